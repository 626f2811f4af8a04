/*
 * Click handler for the info panel. It reports the click with the panel as the clicked view and
 * the points TouchTracker recorded on the switcher, then submits PanelClickCallable.
 */
package com.ak.torch.plak.banner.view;

import android.view.View;

import com.ak.threadpool.task.Task;

final class PanelClickListener implements View.OnClickListener {
    final BannerView view;

    PanelClickListener(BannerView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        this.view.nativeAd.mNativeAdapter.setClickTkFrom(0);
        this.view.nativeAd.mNativeAdapter
                .onAdClick(this.view.activity, this.view.infoBar, this.view.downPoint, this.view.upPoint);
        Task.submit(new PanelClickCallable(this));
    }
}
