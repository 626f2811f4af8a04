/*
 * LRU bitmap cache whose capacity is in kilobytes, since sizeOf weighs each bitmap as its pixel
 * bytes / 1024.
 */
package com.ak.base.image;

import android.graphics.Bitmap;

import android.util.LruCache;

final class BitmapSizeCache extends LruCache<String, Bitmap> {

    BitmapSizeCache(int size) {
        super(size);
    }

    @Override
    protected final int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

}
