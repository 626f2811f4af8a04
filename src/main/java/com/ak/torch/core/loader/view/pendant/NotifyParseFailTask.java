/*
 * Posted by NativeAdLoadListener when the ad yields no image URL, it reports parse failure code
 * 11000006 to the loader's listener if one is set.
 */
package com.ak.torch.core.loader.view.pendant;

final class NotifyParseFailTask implements Runnable{

    private NativeAdLoadListener listenerHolder;

    NotifyParseFailTask(NativeAdLoadListener listenerHolder){
        this.listenerHolder = listenerHolder;
    }

    @Override
    public final void run() {
        if(listenerHolder.loader.listener != null){
            listenerHolder.loader.listener.onAdLoadFailed(11000006,"广告解析失败");
        }
    }
}
