/*
 * Runs on the main executor after both ad requests have finished and turns adResults into the
 * page's two ad lists. Entry 0 feeds the recommend list and entry 1 the installed list. Each list
 * keeps only ads with action type 2 and ad style 122 whose app package is not on the device, and
 * then drops duplicates. The second list also loses any app already shown in the first, and a
 * section is hidden whenever its list ends up empty.
 */
package com.ak.torch.plak.ui;

import android.util.SparseArray;

import com.ak.async.threadpool.Continuation;
import com.ak.async.threadpool.Task;
import com.velraria.base.utils.PackageUtils;
import com.ak.torch.core.ad.TorchNativeAd;

import java.util.ArrayList;
import java.util.List;

final class AdsLoadedContinuation implements Continuation<Void, Object> {

    private InstalledActivity activity;

    AdsLoadedContinuation(InstalledActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object then(Task<Void> task) {
        final SparseArray<List<TorchNativeAd>> adResults = activity.adResults;
        // If the page is already closing when the loads complete, the views are left untouched.
        if (activity.getActivity().isFinishing()) {
            return null;
        }
        // Size is 0 only when neither request stored a list, for example when both failed; one
        // success is enough to reach the else branch, where the missing index yields null from
        // get.
        if (adResults.size() == 0) {
            activity.installedView.showRecommend(false);
            activity.installedView.showInstalled(false);
        } else {
            List<TorchNativeAd> ads = adResults.get(0);
            List<TorchNativeAd> recommends = new ArrayList<>();
            if (ads != null && ads.size() > 0) {
                for (TorchNativeAd ad : ads) {
                    if (ad.getActionType() == 2 && ad.mNativeAdapter.getAdBean().getDataSource().getAdStyle() == 122) {
                        // optString returns "" when app_pkg is missing, and that empty name is
                        // passed to the installed check as is.
                        if (!PackageUtils.isPackageInstalled(ad.getAPPInfo().optString("app_pkg"))) {
                            recommends.add(ad);
                        }
                    }
                }
                recommends = InstalledActivity.distinctAds(recommends);
                if (recommends.size() > 0) {
                    NativeAdAdapter adapter = new NativeAdAdapter(activity.getActivity(), recommends, activity.imageLoader);
                    activity.installedView.getRecommendList().setAdapter(adapter);
                    activity.installedView.showRecommend(true);
                    activity.installedView.getRecommendList().refresh();
                } else {
                    activity.installedView.showRecommend(false);
                }
            } else {
                activity.installedView.showRecommend(false);
            }

            ads = adResults.get(1);
            if (ads != null && ads.size() > 0) {
                List<TorchNativeAd> installeds = new ArrayList<>();
                for (TorchNativeAd ad : ads) {
                    if (ad.getActionType() == 2 && ad.mNativeAdapter.getAdBean().getDataSource().getAdStyle() == 122) {
                        if (!PackageUtils.isPackageInstalled(ad.getAPPInfo().optString("app_pkg"))) {
                            installeds.add(ad);
                        }
                    }
                }
                // recommends is the filtered, deduplicated list from index 0, or empty, so an app
                // shown in the recommend list is not shown again here. Example: recommends holds
                // package a and index 1 yields a and b, so only b remains.
                installeds = InstalledActivity.excludeInstalled(recommends, InstalledActivity.distinctAds(installeds));
                if (installeds.size() > 0) {
                    NativeAdAdapter adapter = new NativeAdAdapter(activity.getActivity(), installeds, activity.imageLoader);
                    activity.installedView.getInstalledList().setAdapter(adapter);
                    activity.installedView.showInstalled(true);
                    activity.installedView.getInstalledList().refresh();
                } else {
                    activity.installedView.showInstalled(false);
                }
            } else {
                activity.installedView.showInstalled(false);
            }
        }
        return null;
    }
}
