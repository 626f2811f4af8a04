package com.ak.torch.videoplayer.listener;

/**
 * Player events passed on to the host (through the bridge callback codes 77501-77506).
 */
public interface VideoCallback {
    void onProgress(int progress);

    void onReady(int progress);

    void onSeek(int progress);

    void onBuffer(int progress);

    void onChanged(int progress);

    void onShowed();

    void onStopped(int progress);
}
