/*
 * Wraps an AdViewController and exposes one native ad's data and events to callers. Data getters
 * pass the controller's value through check, turning null into a fixed default such as an empty
 * JSONObject, an empty string, -1 or false. Event methods forward clicks, closes, impressions and
 * video changes to the same controller, and the click methods first log the touch geometry through
 * checkArgs. The getters other than getOriginalObj and all event methods dereference
 * mNativeAdapter, so an instance from the no-argument constructor needs that field assigned first.
 */
package com.ak.torch.core.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.base.log.Logger;
import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.base.model.TorchAd;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.dislike.DislikeManager;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

import org.json.JSONObject;

public class TorchNativeAd {

    /**
     * 视频广告状态标记位
     */
    public static final int VIDEO_START = 81; //视频广告开始通知
    public static final int VIDEO_PAUSE = 82; //视频广告暂停通知
    public static final int VIDEO_CONTINUE = 83; //视频广告继续通知
    public static final int VIDEO_EXIT = 84; //视频广告退出通知
    public static final int VIDEO_COMPLETE = 85; //视频广告播放完成通知

    /**
     * 不喜欢
     */
    public static final int DISLIKE_ADID = 1; //不喜欢此广告
    public static final int DISLIKE_INDUSTRY = 2; //不喜欢广告所属行业
    public static final int DISLIKE_DOWNLOAD = 3;
    public static final int DISLIKE_ALL = 4; //不喜欢所有广告

    /**
     * Opaque object held for callers: setOriginal stores it and getOriginalObj returns it, and no
     * other method reads it.
     */
    private Object mOriginal;
    public AdViewController mNativeAdapter; //原生广告处理器
    /**
     * checkArgs treats any coordinate below this, so 0 or negative, as outside the view.
     */
    private int MIN_X_OR_Y = 1; //最小可点击的像素值

    /**
     * default constructor
     */
    public TorchNativeAd() {
    }

    /**
     * 构造器
     */
    public TorchNativeAd(AdViewController nativeAdapter) {
        mNativeAdapter = nativeAdapter;
    }


    /**
     * 检验点击参数
     */
    private void checkArgs(View view, Point downPoint, Point upPoint) {
        // Only logs: a missing or zero-sized view or a missing point returns early, and
        // out-of-range points merely add an error log, so the click is never blocked.
        int touchableX = view == null ? 0 : view.getWidth();
        int touchableY = view == null ? 0 : view.getHeight();
        Logger.info("广告点击：区域" + "\ntouchableX:" + touchableX + "\ntouchableY:" + touchableY);
        if (touchableX == 0 || touchableY == 0) { //为0，无拦截
            Logger.info("广告点击：获取不到点击区域");
            return;
        }

        Logger.info("广告点击：位置" + "\ndownP:" + downPoint + "\nupP:" + upPoint);

        if (downPoint == null || upPoint == null) { //为空，无拦截
            Logger.info("广告点击：获取不到点击位置");
            return;
        }

        Logger.info("广告点击：坐标" + "\ndownP:" + downPoint.x + " " + downPoint.y + "\nupP:" + upPoint.x + " " + upPoint.y);

        // Passes when both points lie in 1..width and 1..height inclusive; e.g. for a 100x50 view,
        // down (10,20) and up (100,50) return here, while up (0,20) or (101,20) falls through to
        // the error log.
        if (!(downPoint.x < MIN_X_OR_Y || downPoint.y < MIN_X_OR_Y
                || downPoint.x > touchableX || downPoint.y > touchableY
                || upPoint.x < MIN_X_OR_Y || upPoint.y < MIN_X_OR_Y
                || upPoint.x > touchableX || upPoint.y > touchableY)) {
            return;
        }
        Logger.info("广告点击：获取点击坐标错误");
    }

    /**
     * T comes from the caller's return type and the cast is unchecked, so the default must match
     * that type; primitive callers receive it unboxed, e.g. a null status gives -1.
     */
    public <T> T check(Object value, Object defValue) {
        return value == null ? (T) defValue : (T) value;
    }

    public JSONObject getAPPInfo() {
        return check(mNativeAdapter.getAPPInfo(), new JSONObject());
    }

    public int getAPPStatus() {
        return check(mNativeAdapter.getAPPStatus(), -1);
    }

    public int getActionType() {
        return check(mNativeAdapter.getActionType(), -1);
    }

    public String getAdSpaceId() {
        return check(mNativeAdapter.getAdSpaceId(), "");
    }

    public String getComponentName() {
        return check(mNativeAdapter.getComponentName(), "");
    }

    public JSONObject getContent() {
        return check(mNativeAdapter.getContent(), new JSONObject());
    }

    public String getKey() {
        // A null controller key becomes the string "-1", which NativeAdHolder.getKey also returns
        // when its adData is this ad.
        return check(mNativeAdapter.getKey(), "-1");
    }

    public Object getOriginalObj() {
        return mOriginal;
    }

    public void setOriginal(Object original) {
        mOriginal = original;
    }

    public String getVideoUrl() {
        return check(mNativeAdapter.getVideoUrl(), "");
    }

    public boolean hasComponent() {
        return check(mNativeAdapter.hasComponent(), false);
    }

    public boolean hasVideo() {
        return check(mNativeAdapter.hasVideo(), false);
    }

    @AJDelete(indate = Indate.OUTER)
    public boolean isPreCache() {
        return check(mNativeAdapter.isPreCache(), false);
    }

    /**
     * actionType and callBack go through untouched; the points are copied so the controller holds
     * its own Point instances, independent of the caller's objects.
     */
    public void onAdClick(Activity activity, View view, int actionType, ActionCallBack callBack, Point downPoint, Point upPoint) {
        checkArgs(view, downPoint, upPoint);
        mNativeAdapter.onAdClick(
                activity,
                view,
                actionType,
                callBack,
                downPoint == null ? null : new Point(downPoint),
                upPoint == null ? null : new Point(upPoint));
    }

    /**
     * 信息流组件点击
     * view:当前点击的View，downPoint/upPoint:按下与抬起的坐标
     */
    public void onAdClick(Activity activity, View view, Point downPoint, Point upPoint) {
        // Same log-then-forward path as the six-argument overload, without action type or
        // callback.
        checkArgs(view, downPoint, upPoint);
        mNativeAdapter.onAdClick(
                activity,
                view,
                downPoint == null ? null : new Point(downPoint),
                upPoint == null ? null : new Point(upPoint));
    }

    public void onAdClosed() {
        // Forwards a fixed reason to the one-argument controller method; unlike the two-argument
        // overload it records nothing with DislikeManager.
        mNativeAdapter.onAdClosed(0x1);
    }

    public void onAdClosed(int reason, String info) {
        mNativeAdapter.onAdClosed(reason, info, 1);

        // Runs after the controller is notified, so getTkBean must return non-null or this step
        // throws once the close is already reported.
        TorchAd bean = mNativeAdapter.getTkBean();
        DislikeManager.getInstance().recordEvent(
                reason,
                bean.getDisplayText(),
                bean.getAdCount(),
                bean.getAdSpaceId());
    }

    public void onAdShowed(View view) {
        mNativeAdapter.onAdShowed(view, false, 1);
    }

    public void onAdShowed(View view, boolean isImageView) {
        mNativeAdapter.onAdShowed(view, isImageView, 1);
    }

    /**
     * 组件点击
     * downPoint:点击坐标
     */
    public void onComClick(Point downPoint) {
        // Passes the caller's point itself, not a copy as the click methods do.
        mNativeAdapter.onComClick(downPoint == null ? null : downPoint, 1);
    }

    /**
     * 信息流组件视频状态改变
     */
    public void onVideoChanged(int videoState, int videoPosition) {
        mNativeAdapter.onVideoChanged(videoState, videoPosition, 1);
    }

    /**
     * 信息流组件视频状态改变
     */
    public void onVideoChanged(View view, int videoState, int videoPosition) {
        mNativeAdapter.onVideoChanged(view, videoState, videoPosition, 1);
    }

    public void updateVideoProgress(int videoProgress) {
        mNativeAdapter.updateVideoProgress(videoProgress);
    }

}
