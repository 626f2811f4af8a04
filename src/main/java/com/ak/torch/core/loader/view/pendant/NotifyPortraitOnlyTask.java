/*
 * Posted when loadAds runs while the display is not in portrait orientation, it reports failure
 * 31000002 to the listener if one is set.
 */
package com.ak.torch.core.loader.view.pendant;

final class NotifyPortraitOnlyTask implements Runnable {

    private PendantAdLoader loaderHolder;

    NotifyPortraitOnlyTask(PendantAdLoader loaderHolder){
        this.loaderHolder = loaderHolder;
    }


    @Override
    public final void run() {
        if(loaderHolder.listener != null){
            loaderHolder.listener.onAdLoadFailed(31000002,"挂件广告只在竖屏展示!");
        }
    }
}
