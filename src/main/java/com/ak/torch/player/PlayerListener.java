/*
 * Events from PlayerCore and its tasks, arriving on pool, timer or MediaPlayer threads. onProgress
 * is sent once at start, while onProgressChanged comes from the timer.
 */
package com.ak.torch.player;

public interface PlayerListener {
    void onBuffering();

    void onBufferingUpdate(int percent);

    void onPause(int position);

    void onProgress(int position, int duration);

    void onProgressChanged(int position, int duration);

    void onCompletion(int position);

    void onStopped(int position);

    void onRelease(int position);

    void onError(int position);

    void onSoundChanged(boolean sound);

    void onStart(int position);

    void onPrepared(int duration, int videoWidth, int videoHeight);

    void onVideoSize(int videoWidth, int videoHeight);

    void onResume(int position);
}
