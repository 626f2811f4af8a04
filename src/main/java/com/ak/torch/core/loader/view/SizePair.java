/*
 * Stores a mutable width and height whose equals compares both fields, so any two pairs of 100 by
 * 50 are equal regardless of instance.
 */
package com.ak.torch.core.loader.view;

public final class SizePair {

    public SizePair() {
    }

    public SizePair(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width, height;

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof SizePair) {
            SizePair pair = (SizePair) obj;
            return pair.width == width && pair.height == height;
        } else {
            return false;
        }
    }
}
