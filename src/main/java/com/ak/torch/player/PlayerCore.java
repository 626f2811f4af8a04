/*
 * Wraps one MediaPlayer in an integer state machine and reports its events to a PlayerListener.
 * Public calls such as play, pause and stop only hand a task to the shared ThreadPoolManager.
 * Those tasks and the MediaPlayer callbacks change the package-level fields while synchronized on
 * this object. A typical path is setDataSource, then play, which prepares with a pending start;
 * onPrepared starts playback, and a Timer-driven ProgressTask reports the position each second.
 * Errors reset to state 0 so a later play can prepare again.
 */
package com.ak.torch.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.ak.threadpool.ThreadPoolManager;

import java.util.Timer;
import java.util.TimerTask;

public final class PlayerCore implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener {
    /**
     * released is set once by release and checked before queuing tasks and at the start of tasks
     * and most callbacks, since mediaPlayer is null afterwards.
     */
    boolean completed, released;
    private TimerTask progressTask;
    private Timer timer;
    private int progressIntervalMs;
    MediaPlayer mediaPlayer;
    PlayerListener listener;
    /**
     * Positions are MediaPlayer milliseconds. savedPosition is the last known position, kept by
     * ticks, pause, stop and release. seekPosition is where the next start from prepared seeks to.
     */
    int lastPosition, savedPosition, seekPosition, duration;
    // -1 destroyed, 0 error, 1 idle, 2 preparing, 3 prepared, 4 started, 6 paused, 7 stopped, 8 completed
    int state;
    /**
     * Lets handleError set the same path again after a reset; it stays empty until setDataSource
     * runs.
     */
    private String dataSource = "";
    /**
     * pendingStart asks onPrepared to start at once; firstFrame stays true until onInfo sees the
     * first rendered frame.
     */
    boolean pendingStart, firstFrame;

    public PlayerCore(PlayerListener listener) {
        progressTask = null;
        released = false;
        pendingStart = false;
        firstFrame = true;
        state = 1;
        lastPosition = 0;
        progressIntervalMs = 1000;
        timer = new Timer();
        savedPosition = seekPosition = duration = 0;
        completed = false;
        this.listener = listener;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        }
    }

    void applyVolume(float leftVolume, float rightVolume) {
        synchronized (this) {
            try {
                mediaPlayer.setVolume(leftVolume, rightVolume);
                Logger.debug("Player set volume");
            } catch (Throwable throwable) {
                handleError(Log.getStackTraceString(throwable));
            }
        }
    }

    /**
     * Prepares only from idle (1), stopped (7), or error (0) with bStart true. From error,
     * seekPosition takes savedPosition: an error at 12000 ms prepares again, and onPrepared then
     * seeks to 12000. Returns 2 on success, -1 when the state is refused, and 0 if prepareAsync
     * throws.
     */
    int prepareAsync(boolean bStart) {
        synchronized (this) {
            switch (state) {
                case 1:
                    break;
                case 7:
                    break;
                case 0:
                    if (bStart) {
                        seekPosition = savedPosition;
                        break;
                    }
                default:
                    return -1;
            }
            try {
                mediaPlayer.prepareAsync();
                Logger.debug("Player prepared Async");
            } catch (Throwable throwable) {
                handleError(Log.getStackTraceString(throwable));
                return state;
            }
            pendingStart = bStart;
            state = 2;
            listener.onBuffering();
            return state;
        }
    }

    /**
     * Turns any failure into state 0: it stops progress ticks, resets the MediaPlayer and sets the
     * stored path again so that prepareAsync may run. Failures during the reset are ignored, and a
     * destroyed player (-1) is left untouched.
     */
    void handleError(String what) {
        synchronized (this) {
            if (state == -1)
                return;

            Logger.debug("Player error,reset: " + what);
            cancelProgressTask();
            try {
                mediaPlayer.reset();
                if (!TextUtils.isEmpty(dataSource)) {
                    mediaPlayer.setDataSource(dataSource);
                }
            } catch (Throwable ignored) {

            }
            state = 0;
        }

        // onError receives savedPosition, the last position the player recorded.
        listener.onError(savedPosition);
    }

    /**
     * Moves toward playing from the current state and returns the resulting state. It returns -1
     * for preparing, destroyed and unlisted states. A Boolean tag also sets sound on the way.
     */
    final int startPlayback(Object tag) {
        synchronized (this) {
            switch (state) {
                case 1:
                case 7:
                case 0:
                    if (tag != null && tag instanceof Boolean) {
                        setSound((Boolean) tag);
                    }
                    // Returns 2 when preparation began, and onPrepared then completes the start.
                    prepareAsync(true);
                    return state;
                case 2:
                    // Already preparing: only marks the start as pending, and the call returns -1.
                    pendingStart = true;
                    break;
                case 6:
                case 9:
                    // Starting from paused rewinds to 0 rather than continuing from the paused
                    // position.
                    seekPosition = 0;
                    // falls through
                case 3:
                    // Starting from prepared seeks to the stored target (0 unless set by an error
                    // recovery), then clears it.
                    mediaPlayer.seekTo(seekPosition);
                    seekPosition = 0;
                    // falls through
                case 8:
                    if (tag != null && tag instanceof Boolean) {
                        setSound((Boolean) tag);
                    }
                    start();
                    return state;
                case 4:
                    // Already playing: restarts from the beginning without stopping and returns 4.
                    seekPosition = 0;
                    mediaPlayer.seekTo(seekPosition);

                    if (tag != null && tag instanceof Boolean) {
                        setSound((Boolean) tag);
                    }
                    return state;
                default:
                    break;
            }

            return -1;
        }
    }

    /**
     * Starts the MediaPlayer and a new ProgressTask ticking every progressIntervalMs from now. A
     * fresh task is needed because a cancelled TimerTask cannot be scheduled again. On failure,
     * handleError has already set state 0.
     */
    final boolean start() {
        if (!startMediaPlayer())
            return false;

        cancelProgressTask();
        progressTask = new ProgressTask(this);
        timer.schedule(progressTask, 0L, (long) progressIntervalMs);
        state = 4;
        return true;
    }

    private boolean startMediaPlayer() {
        try {
            mediaPlayer.start();
            Logger.debug("Player started");
        } catch (Throwable throwable) {
            handleError(Log.getStackTraceString(throwable));
            return false;
        }

        return true;
    }

    final void cancelProgressTask() {
        if (progressTask != null)
            progressTask.cancel();
    }

    /**
     * Pauses without taking the lock or notifying the listener, leaving state 6 and the position
     * in savedPosition.
     */
    void pausePlayer() {
        try {
            mediaPlayer.pause();
            Logger.debug("Player paused");
            savedPosition = mediaPlayer.getCurrentPosition();
        } catch (Throwable throwable) {
            handleError(Log.getStackTraceString(throwable));
            return;
        }
        cancelProgressTask();
        state = 6;
    }

    /**
     * Continues from the paused position with no seek, and onResume is sent only if start
     * succeeded.
     */
    void resumePlayer() {
        if (start()) {
            state = 4;
            listener.onResume(savedPosition);
        }
    }

    /**
     * After a MediaPlayer stop, playing again needs a new prepareAsync, which state 7 allows.
     */
    void stopPlayer() {
        try {
            mediaPlayer.stop();
            Logger.debug("Player stopped");
            savedPosition = mediaPlayer.getCurrentPosition();
        } catch (Throwable throwable) {
            handleError(Log.getStackTraceString(throwable));
            return;
        }
        cancelProgressTask();
        state = 7;
    }

    /**
     * These public methods return at once after release; otherwise they queue a task on the shared
     * pool, so their effect lands later on another thread.
     */
    public final void buffer() {
        if (released)
            return;

        ThreadPoolManager.getInstance().execute(new BufferTask(this, "player_imp_buffer"));
    }

    public final void setVolume(float volume) {
        if (released) {
            return;
        }

        ThreadPoolManager.getInstance().execute(new VolumeTask(this, "player_imp_set_volume", volume));
    }

    public final void play(Object tag) {
        if (released)
            return;

        ThreadPoolManager.getInstance().execute(new PlayTask(this, "player_imp_play", tag));
    }

    public final void setSound(boolean isSound) {
        if (released)
            return;

        // The listener hears the new setting right away, before the MuteTask has run.
        ThreadPoolManager.getInstance().execute(new MuteTask(this, "player_imp_set_sound", isSound));
        listener.onSoundChanged(isSound);
    }

    /**
     * Runs on the caller's thread and leaves state unchanged on success. If reset or setDataSource
     * throws, for example after release when mediaPlayer is null, state becomes -1 and false is
     * returned.
     */
    public final boolean setDataSource(String videoPath) {
        dataSource = videoPath;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(AppUtils.getContext(), Uri.parse(videoPath));
        } catch (Throwable throwable) {
            state = -1;
            return false;
        }

        return true;
    }

    public final void pause() {
        if (released)
            return;

        ThreadPoolManager.getInstance().execute(new PauseTask(this, "player_imp_pause"));
    }

    public final void continuePlay(Object tag) {
        Logger.debug("continuePlay");
        if (released)
            return;

        ThreadPoolManager.getInstance().execute(new ResumeTask(this, "player_imp_continue", tag));
    }

    public final void pausePlayback() {
        if (released)
            return;

        ThreadPoolManager.getInstance().execute(new PrepareTask(this, "player_imp_pause"));
    }

    public final void stop() {
        if (released)
            return;

        ThreadPoolManager.getInstance().execute(new StopTask(this, "player_imp_stop"));
    }

    /**
     * Only the first call tears down, holding the lock. The MediaPlayer is released in finally
     * even if reading the position or stopping throws. onRelease, with the last position, is sent
     * only when the old state was 4, 6 or 9.
     */
    public final void release() {
        int currentState;
        synchronized (this) {
            if (released)
                return;

            released = true;
            timer.cancel();
            timer.purge();
            timer = null;
            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }

            try {
                savedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
            } catch (Throwable throwable) {

            } finally {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            currentState = state;
            state = -1;
            Logger.debug("Player has destroyed");
        }

        if ((currentState == 4) || (currentState == 6) || (currentState == 9)) {
            listener.onRelease(savedPosition);
        }
    }

    public final int getState() {
        synchronized (this) {
            return state;
        }
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer player, int percent) {
        if (released)
            return;

        listener.onBufferingUpdate(percent);
    }

    /**
     * Marks state 8 and reports the end position outside the lock. The second locked block checks
     * released again because release may have run meanwhile and nulled mediaPlayer. Its rewind to
     * 0 lets a later start from 8 play from the beginning.
     */
    @Override
    public final void onCompletion(MediaPlayer player) {
        int position;
        synchronized (this) {
            if (released)
                return;

            cancelProgressTask();
            state = 8;
            position = player.getCurrentPosition();
        }

        listener.onCompletion(position);
        synchronized (this) {
            if (released)
                return;

            seekPosition = 0;
            mediaPlayer.seekTo(seekPosition);
        }

        if (completed)
            return;

        completed = true;
    }

    /**
     * Returning true marks the error handled, so MediaPlayer does not follow it with onCompletion.
     */
    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        if (released) {
            return true;
        }
        handleError("onError what: " + what + " extra: " + extra);
        return true;
    }

    @Override
    public final boolean onInfo(MediaPlayer player, int what, int extra) {
        switch (what) {
            // MEDIA_INFO_VIDEO_RENDERING_START: the first frame sends onStart(0) and one
            // onProgress; later starts are announced by PlayTask or onPrepared instead.
            case 3: {
                if (firstFrame) {
                    listener.onStart(0);
                    listener.onProgress(savedPosition, mediaPlayer.getDuration());
                }
                firstFrame = false;
                break;
            }
            // MEDIA_INFO_BUFFERING_START is ignored without logging.
            case 701: {
                break;
            }
            default: {
                Logger.debug("onInfo ——> what：" + what);
            }
        }

        return false;
    }

    /**
     * Ignores a preparation that finishes outside state 2, such as after an error reset. Otherwise
     * it stores the duration, moves to 3 and, if a start is pending, calls startPlayback, which
     * seeks to seekPosition and normally leaves 4.
     */
    @Override
    public final void onPrepared(MediaPlayer player) {
        int state2;
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();

        Logger.debug("Player has prepared,width: " + videoWidth + " height: " + videoHeight);

        synchronized (this) {
            if (released)
                return;

            if (state != 2) {
                state2 = -1;
            } else {
                duration = player.getDuration();
                state = 3;
                state2 = state;
                if (pendingStart) {
                    pendingStart = false;
                    startPlayback(null);
                    state2 = state;
                }
            }
        }

        // Both 3 and 4 report onPrepared after the lock. 4 also reports the start if the first
        // frame was shown before. A failed pending start leaves 0, so nothing is sent.
        switch (state2) {
            case 3:
                listener.onPrepared(duration, videoWidth, videoHeight);
                return;
            case 4:
                completed = false;
                listener.onPrepared(duration, videoWidth, videoHeight);
                if (firstFrame)
                    return;

                listener.onStart(0);
                listener.onProgress(savedPosition, mediaPlayer.getDuration());
                return;
            default:
        }
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        listener.onVideoSize(width, height);
    }
}
