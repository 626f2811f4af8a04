package com.ak.torch.plak.ui;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.core.loader.nati.NativeAdLoaderGroup;
import com.ak.torch.core.loader.nati.TorchNativeAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

final class LoadAdsCallable implements Callable {

    private InstalledActivity activity;

    LoadAdsCallable(InstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object call() throws InterruptedException {
        // Two requests: both callbacks, success or failure, must count down or call() blocks
        // forever.
        final CountDownLatch countDownLatch = new CountDownLatch(2);
        String adSpaceId;
        for (int i = 0; i < 2; i++) {
            // Index 0 uses id 0; index 1 uses id 1, or id 0 again when only one exists.
            // Example: length 1 gives ids [0, 0].
            adSpaceId = SdkConfig.installedAdSpaceIds[i == 1 ? (SdkConfig.installedAdSpaceIds.length == 1 ? 0 : 1) : i];
            TorchNativeAdLoader adLoader = new NativeAdLoaderGroup(
                    activity.getActivity(), new AdLoaderCallback(activity, countDownLatch, i), new TorchAdSpace(adSpaceId).addAdSize(200, 200));
            if (i == 1 && activity.appInfo != null) {
                // appInfo is null here if the package was not found.
                adLoader.setRecomApp(activity.appInfo.getTitle(), null);
            }
            adLoader.loadAds();
        }
        // Blocks the background thread until both loads report; there is no timeout.
        countDownLatch.await();
        return null;
    }
}
