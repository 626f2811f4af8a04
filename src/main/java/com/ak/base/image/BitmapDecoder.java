package com.ak.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 解码本地图片文件;给出宽高时按 2 的幂缩小采样,0,0 表示原尺寸
 */
public final class BitmapDecoder {

    public Bitmap decode(String path, int reqWidth, int reqHeight) {
        return decodeFile(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (reqWidth > 0 && reqHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
