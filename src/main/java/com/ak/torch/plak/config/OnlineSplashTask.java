/*
 * Thread-pool task that, when run, starts a server request for the splash loader's AdRequest and
 * delivers the result through a new SplashResultListener.
 */
package com.ak.torch.plak.config;

import com.ak.threadpool.task.Task;
import com.ak.torch.core.request.AdResponseHandler;
import com.ak.torch.plak.request.ServerAdRequest;

final class OnlineSplashTask extends Task {
    private SplashLoader    loader;

    OnlineSplashTask(SplashLoader loader, String node) {
        super(node, 1);
        this.loader = loader;
    }

    @Override
    public final void run() {
        new AdResponseHandler(new ServerAdRequest(loader.adRequest), new SplashResultListener(loader))
                .start();
    }
}
