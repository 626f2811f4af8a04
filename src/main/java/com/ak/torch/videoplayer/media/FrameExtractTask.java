/*
 * Reads one still frame from the start of the video at videoUrl and reports it to the callback:
 * onFrame with the bitmap, or onFailed when no option yields a frame or any step throws. run does
 * all the work on whatever thread invokes it.
 */
package com.ak.torch.videoplayer.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.ak.threadpool.task.Task;

import java.util.HashMap;

/**
 * 视频抽取任务
 */
final class FrameExtractTask extends Task {

    private String videoUrl;
    private FrameExtractor.Callback callback;

    FrameExtractTask(String key, String videoUrl, FrameExtractor.Callback callback) {
        super(key, 99);
        this.videoUrl = videoUrl;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Requires API level 14 or above; on older levels run returns without calling either
        // callback method.
        if (Build.VERSION.SDK_INT > 13) {
            Bitmap bitmap = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoUrl, new HashMap<String, String>());
                //依次尝试不同的取帧方式，直到拿到图片
                bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
                // Every attempt asks for time 0 µs, and a later option runs only when all earlier
                // ones returned null.
                if (bitmap == null) {
                    bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                }
                if (bitmap == null) {
                    bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
                }
                if (bitmap == null) {
                    bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);
                }
            } catch (Exception e) {
                bitmap = null;
            } finally {
                // release runs on success and failure alike; an error from it is dropped, so the
                // outcome stays as decided above.
                try {
                    retriever.release();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (bitmap != null) {
                callback.onFrame(bitmap);
            } else {
                callback.onFailed();
            }
        }
    }
}
