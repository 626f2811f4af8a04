/*
 * Posted when loadAds is called after destroy, it reports failure code 31000001 to the listener if
 * one is still set.
 */
package com.ak.torch.core.loader.view.pendant;

final class NotifyDestroyedTask implements Runnable{

    private PendantAdLoader loaderHolder;

    NotifyDestroyedTask(PendantAdLoader loaderHolder){
        this.loaderHolder = loaderHolder;
    }


    @Override
    public final void run() {
        if(loaderHolder.listener != null){
            loaderHolder.listener.onAdLoadFailed(31000001,"loader已经被销毁");
        }
    }
}
