/*
 * Thread-pool task with the same run body as OnlineSplashTask: a server request for the loader's
 * AdRequest whose result goes to a new SplashResultListener.
 */
package com.ak.torch.plak.config;

import com.ak.threadpool.task.Task;
import com.ak.torch.core.request.AdResponseHandler;
import com.ak.torch.plak.request.ServerAdRequest;

final class RetrySplashTask extends Task {
    private SplashLoader    loader;

    RetrySplashTask(SplashLoader loader, String node) {
        super(node, 1);
        this.loader = loader;
    }

    @Override
    public final void run() {
        new AdResponseHandler(new ServerAdRequest(loader.adRequest), new SplashResultListener(loader))
                .start();
    }
}
