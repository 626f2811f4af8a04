/*
 * Click handler for the image switcher. It marks the click source as 0 and reports the click with
 * the last touch-down and touch-up points, then submits AdClickCallable to notify the listener.
 */
package com.ak.torch.plak.banner.view;

import android.view.View;

import com.ak.threadpool.task.Task;

final class AdClickListener implements View.OnClickListener {
    final BannerView view;

    AdClickListener(BannerView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        this.view.nativeAd.mNativeAdapter.setClickTkFrom(0);
        this.view.nativeAd.mNativeAdapter
                .onAdClick(this.view.activity, this.view.switcher, this.view.downPoint, this.view.upPoint);
        Task.submit(new AdClickCallable(this));
    }
}
