/*
 * Holds the code and message from a failed native-ad request and forwards them unchanged to the
 * loader's listener when run, skipping a null listener.
 */
package com.ak.torch.core.loader.view.pendant;

final class NotifyLoadFailTask implements Runnable{

    private NativeAdLoadListener holder;
    private int code;
    private String message;

    NotifyLoadFailTask(NativeAdLoadListener holder, int code, String message){
        this.holder = holder;
        this.code = code;
        this.message = message;
    }


    @Override
    public final void run() {
        if(holder.loader.listener != null){
            holder.loader.listener.onAdLoadFailed(code,message);
        }
    }
}
