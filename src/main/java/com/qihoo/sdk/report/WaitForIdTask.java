/*
 * Runs subclass code through onReady, optionally after waiting for a device id.
 */
package com.qihoo.sdk.report;

import android.text.TextUtils;

import com.qihoo.sdk.report.common.CommonUtils;
import com.qihoo.sdk.report.common.Env;

/** 执行前最多等待 5 秒，直到 id 可用 */
public abstract class WaitForIdTask implements Runnable{

    private boolean waitForDeviceId;

    public WaitForIdTask(boolean waitForDeviceId){
        this.waitForDeviceId = waitForDeviceId;
    }

    public abstract void onReady();

    @Override
    public void run(){
        try {
            // With waiting on and no id yet, polls every 500 ms for at most about 5000 ms,
            // blocking the running thread. onReady then runs whether or not an id appeared, and
            // any Throwable, including one from onReady, is swallowed.
            if(TextUtils.isEmpty(CommonUtils.getDeviceId(Env.getContext())) && waitForDeviceId){
                for (long ts = System.currentTimeMillis(); System.currentTimeMillis() - ts < 5000 && TextUtils.isEmpty(CommonUtils.getDeviceId(Env.getContext())); Thread.sleep(500));
            }
            onReady();
        }catch(Throwable e){}
    }
}
