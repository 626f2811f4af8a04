/*
 * Process-wide singleton facade over the core bridge: fetchAd and showAd forward their arguments
 * under fixed command codes to CoreBridgeLoader.invoke, which returns null when the bridge class
 * cannot be loaded.
 */
package com.ak.torch.core.bridge;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.request2.AdRequestListener;

import org.json.JSONObject;

/**
 * 核心层接口
 */
public class CoreAdApi extends CoreBridgeLoader {

    private static volatile CoreAdApi instance;

    private CoreAdApi() {

    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static CoreAdApi getInstance() {
        if (instance == null) {
            synchronized (CoreAdApi.class) {
                if (instance == null) {
                    instance = new CoreAdApi();
                }
            }
        }
        return instance;
    }

    @Nullable
    public final BaseAd fetchAd(int s, JSONObject jsonObject) {
        // Null when the bridge is absent or returns null; a result that is not a BaseAd throws
        // ClassCastException at this cast.
        return (BaseAd) invoke(102007, s, jsonObject);
    }

    public final void showAd(AdRequest adRequest, Activity activity, AdRequestListener adRequestListener, TorchAdViewLoaderListener adViewLoadListener) {
        invoke(102016, adRequest, activity, adRequestListener, adViewLoadListener);
    }

}
