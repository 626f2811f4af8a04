/*
 * Posted when PendantAdView.create returns null for a downloaded image, it reports the same
 * 11000006 parse failure code to the loader's listener.
 */
package com.ak.torch.core.loader.view.pendant;

final class NotifyPendantParseFailTask implements Runnable{

    private ImageDownloadListener holder;

    NotifyPendantParseFailTask(ImageDownloadListener holder){
        this.holder = holder;
    }


    @Override
    public final void run() {
        if(holder.holder.loader.listener != null){
            holder.holder.loader.listener.onAdLoadFailed(11000006,"广告解析失败");
        }
    }
}
