package com.ak.torch.core.loader.view.splash;

import android.app.Activity;

import com.ak.base.app.AppUtils;
import com.ak.torch.base.config.PlatformSupport;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.bridge.CoreAdApi;
import com.ak.torch.core.request2.BaseAdRequest;
import com.ak.torch.core.request2.Releasable;
import com.ak.torch.shell.base.TorchAdSpace;
import com.velraria.base.utils.PackageUtils;

/**
 * 渲染开屏广告:按平台取得开屏适配器(102009)并请求,成功后把开屏画在 Activity 的内容区
 */
public final class SplashAdLoader extends BaseAdRequest<TorchNativeSplashAd> implements TorchRenderSplashAdLoader {

    private Activity activity;
    private TorchAdViewLoaderListener listener;

    public SplashAdLoader(Activity activity, TorchAdSpace adSpace, TorchAdViewLoaderListener listener) {
        super(new AdRequest(7).setAdSpace(adSpace).setDisplayType(5).setAdIndexes(PlatformSupport.getRewardPlatforms()));
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void loadAds() {
        startRequest();
    }

    @Override
    protected void requestAd(AdRequest spaceInfo) {
        Object adapter = CoreAdApi.getInstance().invoke(102009, spaceInfo, activity,
                PackageUtils.getAppLabel(AppUtils.getContext().getPackageName()), "", this, listener, true, null);
        if (adapter instanceof Releasable) {
            ((Releasable) adapter).request();
        } else {
            onPlatformFailed(spaceInfo.getSlotAdCount(), true, 1104002, "not support the ad type.");
        }
    }

    @Override
    public void onSuccess(AdResult<TorchNativeSplashAd> result) {
        if (isRunning()) {
            cancel();
            super.onSuccess(result);
            ((Releasable) result.next).show();
            final TorchAdViewLoaderListener l = listener;
            final String key = result.data.getKey();
            if (l != null) {
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onAdLoadSuccess(key);
                    }
                });
            }
        }
    }

    @Override
    public void onRequestFailed(final int errCode, String errMsg) {
        super.onRequestFailed(errCode, errMsg);
        final TorchAdViewLoaderListener l = listener;
        if (isRunning()) {
            cancel();
            final String msg = getErrorMessage();
            if (l != null) {
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onAdLoadFailed(errCode, msg);
                    }
                });
            }
        }
    }

    @Override
    public void destroy() {
        cancel();
        activity = null;
        listener = null;
    }
}
