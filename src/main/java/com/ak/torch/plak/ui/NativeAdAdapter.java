/*
 * Supplies one InstalledItemView per TorchNativeAd to an adapter view. getView reuses or creates
 * the row, binds the ad with the shared image loader, reports an impression and gives the icon,
 * name and download button each a new AdClickListener. activity is package-visible because
 * AdClickListener reads it, and the ads list is kept as passed, so getCount follows changes to it.
 */
package com.ak.torch.plak.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ak.base.image.ImageLoader;
import com.ak.torch.core.ad.TorchNativeAd;

import java.util.List;

public final class NativeAdAdapter extends BaseAdapter {

    private List<TorchNativeAd> ads;

    private ImageLoader imageLoader;



    public NativeAdAdapter(Activity act, List<TorchNativeAd> ads, ImageLoader imageLoader) {
        this.activity = act;
        this.ads = ads;
        this.imageLoader = imageLoader;
    }

    Activity activity;

    private boolean firstShown = false;

    @Override
    public final int getCount() {
        return ads.size();
    }

    @Override
    public final Object getItem(int position) {
        return ads.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        InstalledItemView itemView;
        if (convertView == null) {
            itemView = new InstalledItemView(activity);
            convertView = itemView;
            itemView.setTag(itemView);

            if (position == 0) {
                // Only fresh creations at position 0 flip the flag. The first turns it true and
                // skips the impression, the second turns it false and reports it, and a recycled
                // view leaves it unchanged.
                firstShown = !firstShown;
            }

        }

        itemView = (InstalledItemView) convertView.getTag();
        TorchNativeAd torchNativeAd = ads.get(position);
        itemView.bindAd(torchNativeAd, imageLoader);
        // The first item's impression is reported only on every other creation of its view
        if (position != 0 || !firstShown) {
            torchNativeAd.onAdShowed(itemView);
        }

        // Each bind installs new listeners over the old ones, so a recycled row's clicks always
        // reach the ad now shown in it.
        itemView.icon.setOnClickListener(createClickListener(itemView, torchNativeAd));
        itemView.name.setOnClickListener(createClickListener(itemView, torchNativeAd));
        itemView.downloadButton.setOnClickListener(createClickListener(itemView, torchNativeAd));

        return convertView;
    }

    private View.OnClickListener createClickListener(InstalledItemView itemView, TorchNativeAd torchNativeAd) {
        return new AdClickListener(this, torchNativeAd, itemView);
    }
}
