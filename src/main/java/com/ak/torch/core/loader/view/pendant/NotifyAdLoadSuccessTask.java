/*
 * Posted after a pendant view is built, it passes the native ad's key to the loader's listener as
 * a load success and skips a null listener.
 */
package com.ak.torch.core.loader.view.pendant;

final class NotifyAdLoadSuccessTask implements Runnable{

    private ImageDownloadListener holder;

    NotifyAdLoadSuccessTask(ImageDownloadListener holder){
        this.holder = holder;
    }


    @Override
    public final void run() {
        if(this.holder.holder.loader.listener != null){
            this.holder.holder.loader.listener.onAdLoadSuccess(this.holder.holder.loader.nativeAd.getKey());
        }
    }
}
