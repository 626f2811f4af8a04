/*
 * Fetches native ads from the server and wraps each BaseAd in a TorchNativeAd around a
 * PlakAdController; the activity, frame and reward loaders use it as their network step. A loaded
 * batch goes to onSuccess unless every ad has a direct data source, in which case it goes to
 * onBackupSuccess. A network error falls back to the ad cached for the ad space and reports a
 * platform failure only when no cached ad exists. After either delivery, preDownload may pass ads
 * to CoreAdApi.invoke(8002, ...).
 */
package com.ak.torch.plak.config;

import android.text.TextUtils;

import com.velraria.base.utils.NetworkUtils;
import com.velraria.base.utils.PackageUtils;
import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.base.result.AdResultListener;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.bridge.CoreAdApi;
import com.ak.torch.core.cache.AdCache;
import com.ak.torch.core.cache.AdCacheManager;
import com.ak.torch.core.request.AdResponseHandler;
import com.ak.torch.core.request2.AdRequestListener;
import com.ak.torch.core.request2.AdRequestListener.AdResult;
import com.ak.torch.core.task.settings.CloudSwitchCache;
import com.ak.torch.plak.interaction.PlakAdController;
import com.ak.torch.plak.request.ServerAdRequest;
import com.calteno.videoplayer.WeakReferenceCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class NativeAdLoader implements AdResultListener, com.ak.torch.core.request2.AdRequest {
    private AdRequestListener<List<TorchNativeAd>> listener;
    private AdRequest       adRequest;

    public NativeAdLoader(AdRequest adRequest, AdRequestListener<List<TorchNativeAd>> listener) {
        this.adRequest = adRequest;
        this.listener = listener;
    }

    @Override
    public final void onAdsLoaded(List<BaseAd> bases) {
        List<TorchNativeAd> nativeAds = toNativeAds(bases);

        // Starts true, so an empty list also counts as direct and goes to onBackupSuccess; a
        // single non-direct ad switches the whole batch to onSuccess.
        boolean isDirect = true;
        for (TorchNativeAd ad : nativeAds) {
            isDirect = isDirect && ad.mNativeAdapter.getAdBean().getDataSource().isDirect();
        }

        if (isDirect) {
            listener.onBackupSuccess(
                    new AdResult<>(this, true, -1, nativeAds));
        } else {
            listener.onSuccess(new AdResult<>(this, 1, true, nativeAds));
        }

        preDownload(bases);
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        boolean backupSucc = false;

        List<BaseAd> cacheAds = new ArrayList<>();
        // Only one cached ad is looked up, by the ad space id; that batch is delivered with -2,
        // where a direct online batch uses -1.
        BaseAd backupAd = AdCacheManager.getInstance().getAd(adRequest.getAdSpace().getmAdSpaceId());
        if (backupAd != null) {
            cacheAds.add(backupAd);
            List<TorchNativeAd> nativeAds = toNativeAds(cacheAds);
            listener.onBackupSuccess(new AdResult<>(this, true, -2, nativeAds));
            backupSucc = true;

            preDownload(cacheAds);
        }

        if (!backupSucc) {
            listener.onPlatformFailed(1, true, errorCode, errorMessage);
        }
    }

    @Override
    public final void request() {
        AdResponseHandler adTask = new AdResponseHandler(new ServerAdRequest(adRequest), this);
        adTask.start();
    }

    @Override
    public final void onResponse(JSONObject resultJson) {
        // 请求时这里不作任何处理
    }

    private static void preDownload(List<BaseAd> bases) {
        // The network check comes first, so no ad is inspected when the active network type is not
        // 1.
        if (NetworkUtils.getActiveNetworkType() != 1) {
            return;
        }

        for (BaseAd ad : bases) {
            // Only ads with display type 1, a non-empty app package, position 1 and download
            // source 0 reach the list check; null entries are skipped.
            if (ad == null || ad.getDataSource().getDisplayType() != 1) {
                continue;
            }

            if (TextUtils.isEmpty(ad.getDataSource().getAdListener().appPkg)
                    || ad.getDataSource().getPosition() != 1
                    || ad.getMeta().getDlSourceFrom() != 0) {
                continue;
            }

            // 只对指定包名的广告物料预下载
            String pdlString = CloudSwitchCache.getString("pre_dl_list", "");
            List<String> pdl = null;
            if (!TextUtils.isEmpty(pdlString)) {
                pdl = new ArrayList<>();
                pdl.addAll(Arrays.asList(pdlString.split(",")));
            }
            if (pdl != null
                    && pdl.size() > 0
                    && pdl.contains(ad.getDataSource().getAdListener().appPkg)) {
                // Packages already installed are skipped, so only missing apps are passed to
                // CoreAdApi.
                if (!PackageUtils.isPackageInstalled(ad.getDataSource().getAdListener().appPkg)) {
                    CoreAdApi.getInstance().invoke(8002, ad);
                }
            }
        }
    }

    private static List<TorchNativeAd> toNativeAds(List<BaseAd> ads) {
        List<TorchNativeAd> nativeAds = new ArrayList<>();

        for (BaseAd ad : ads) {
            // Each ad gets its own controller; video ads are also saved to AdCache and put in
            // WeakReferenceCache under the controller key.
            AdViewController adapter = new PlakAdController(ad, 0);
            if (adapter.hasVideo()) {
                AdCache.save(ad);
                WeakReferenceCache.put(adapter.getKey(), adapter);
            }
            nativeAds.add(new TorchNativeAd(adapter));
        }
        return nativeAds;
    }
}
