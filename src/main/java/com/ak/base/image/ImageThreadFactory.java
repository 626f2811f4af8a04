/*
 * Makes ImageThreads named ImageLoader_1, ImageLoader_2 and so on; the atomic counter keeps the
 * numbers distinct across concurrent calls.
 */
package com.ak.base.image;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class ImageThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable r) {
        return new ImageThread(r, "ImageLoader_" + threadCount.getAndIncrement());
    }
}
