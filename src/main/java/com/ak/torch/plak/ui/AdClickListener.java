/*
 * Routes clicks inside one ad row by the clicked view's String tag. Icon and name clicks open the
 * landing page directly when the ad bean's style is 122. Every other case hands the click to the
 * ad, together with the activity and the row's icon and name points.
 */
package com.ak.torch.plak.ui;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.action.AdActionHandler;
import com.ak.torch.core.ad.TorchNativeAd;

final class AdClickListener implements View.OnClickListener {
    AdClickListener(NativeAdAdapter adapter, TorchNativeAd ad, InstalledItemView holder) {
        this.adapter = adapter;
        this.ad = ad;
        this.holder = holder;
    }

    private NativeAdAdapter adapter;

    private TorchNativeAd ad;

    private InstalledItemView holder;

    @Override
    public final void onClick(View v) {
        // A view without a tag yields null here, and switching on a null String throws
        // NullPointerException.
        String tag = (String) v.getTag();
        switch (tag) {
            default:
                ad.onAdClick(adapter.activity, holder, holder.getIconPoint(), holder.getNamePoint());
                break;

            case "item_icon":
            case "item_name": {
                BaseAd bean = ad.mNativeAdapter.getAdBean();

                // A missing bean also falls through to onAdClick, so the landing page opens only
                // when a bean exists and its style matches.
                if (bean != null && bean.getDataSource().getAdStyle() == 122) {
                    AdActionHandler.startLandingPage(bean);
                } else {
                    ad.onAdClick(adapter.activity, holder, holder.getIconPoint(), holder.getNamePoint());
                }
                break;
            }
            case "item_dlbtn":
                ad.onAdClick(adapter.activity, holder, holder.getIconPoint(), holder.getNamePoint());
                break;

        }
    }
}
