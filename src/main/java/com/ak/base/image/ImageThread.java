/*
 * Image pool thread that catches any throwable escaping its runnable. It reports the throwable to
 * the ThreadPoolManager listener if one is set and prints it otherwise, so the thread ends
 * normally.
 */
package com.ak.base.image;

import com.ak.threadpool.ThreadPoolManager;

final class ImageThread extends Thread {


    ImageThread(Runnable r, String threadName){
        super(r, threadName);
    }

    @Override
    public final void run() {
        try {
            super.run();
        } catch (Throwable e) {
            if(ThreadPoolManager.getInstance().getListener() != null){
                ThreadPoolManager.getInstance().getListener().onExceptionCatched(e);
            }else{
                e.printStackTrace();
            }
        }
    }
}
