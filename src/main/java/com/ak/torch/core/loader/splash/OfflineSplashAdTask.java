/*
 * Starts the offline splash task for one ad space by invoking CoreAdApi with the ad space and a
 * mobile-download flag. The setter returns this so it can be chained before startTask.
 */
package com.ak.torch.core.loader.splash;

import com.ak.torch.core.bridge.CoreAdApi;
import com.ak.torch.shell.base.TorchAdSpace;

public final class OfflineSplashAdTask implements TorchOfflineSplashAdTask {

    /**
     * Defaults to true, so calling startTask without setMobileDownPic passes true.
     */
    private boolean mobileDownPic = true;

    private TorchAdSpace adSpace;

    public OfflineSplashAdTask(TorchAdSpace adSpace) {
        this.adSpace = adSpace;
    }

    @Override
    public final TorchOfflineSplashAdTask setMobileDownPic(boolean wwanDown) {
        this.mobileDownPic = wwanDown;
        return this;
    }

    @Override
    public final TorchOfflineSplashAdTask startTask() {
        CoreAdApi.getInstance().invoke(102011, adSpace, mobileDownPic);
        return this;
    }
}
