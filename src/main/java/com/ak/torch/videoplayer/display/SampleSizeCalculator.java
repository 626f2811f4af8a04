package com.ak.torch.videoplayer.display;

import android.graphics.BitmapFactory;

/**
 * The largest power-of-two sample size that keeps both sides at least the requested size.
 */
final class SampleSizeCalculator {

    static int calculate(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sampleSize;
        }
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
