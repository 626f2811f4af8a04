package com.ak.torch.base.listener;

import android.graphics.Point;
import android.view.View;

/**
 * 激励视频视图事件
 */
public interface RwdVdViewListener {

    void onAdLoadSuccess();

    void onAdLoadFailed(int code, String msg);

    void onAdShow(View adView);

    void onAdClick(View adView, Point downPoint, Point upPoint);

    void onVideoChanged(int status, int duration);

    void updateVideoProgress(int progress);

    void onViewClose(boolean hasReward);
}
