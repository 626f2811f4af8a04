/*
 * Scheduler task that, when executed, starts one loader's load, passing the priority computed by
 * NativeAdLoaderGroup as its load mode.
 */
package com.ak.torch.core.loader.nati;

import com.ak.base.task.Task;

final class LoadTask extends Task {

    private TorchNativeAdLoader loader;
    private int loadMode;

    LoadTask(TorchNativeAdLoader loader, int loadMode) {
        this.loader = loader;
        this.loadMode = loadMode;
    }

    @Override
    protected void execute() {
        loader.loadAds(loadMode);
    }
}
