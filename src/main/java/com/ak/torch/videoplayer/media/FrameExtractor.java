package com.ak.torch.videoplayer.media;

import com.ak.threadpool.ThreadPoolManager;

import android.graphics.Bitmap;

/**
 * Takes the first frame of a video on the pool, for a cover when the ad has none.
 */
public final class FrameExtractor {

    public static void capture(String videoUrl, Callback callback) {
        ThreadPoolManager.getInstance().execute(new FrameExtractTask(videoUrl, videoUrl, callback));
    }

    public interface Callback {
        void onFrame(Bitmap bitmap);

        void onFailed();
    }
}
