/*
 * Posted from ImageDownloadListener.onFailure, it reports image failure code 11000010 to the
 * loader's listener when that listener is not null.
 */
package com.ak.torch.core.loader.view.pendant;

final class NotifyImageDownloadFailTask implements Runnable {

    private ImageDownloadListener holder;

    NotifyImageDownloadFailTask(ImageDownloadListener holder){
        this.holder = holder;
    }


    @Override
    public final void run() {
        if(holder.holder.loader.listener != null){
            holder.holder.loader.listener.onAdLoadFailed(11000010,"广告图片下载失败");
        }
    }
}
