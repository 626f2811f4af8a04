/*
 * Client-side handle for a video ad player. Each method becomes a numeric command from 77001 to
 * 77017, sent through the inherited invoke to the wrapped BridgeObject. PlayerProxy in this
 * document decodes the same codes into player calls. Getters pass the reply together with a
 * fallback value (false, -1 or null) to check and cast the outcome. Listener setters wrap a
 * non-null listener in a bridge object before sending it. To clear a listener, they send the
 * command with no argument.
 */
package com.ak.torch.shell.player;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.common.bridge.BridgeObjectProxy;

/**
 * 视频广告播放器
 */
public final class TorchVideoAdPlayer extends BridgeObjectProxy {

    public TorchVideoAdPlayer(BridgeObject bridge) {
        super(bridge);
    }

    public final boolean isFull() {
        return (boolean) check(invoke(77012), false);
    }

    /**
     * 获取视频播放器状态
     */
    public final int getStatus() {
        // -1 is the fallback passed along with the reply; PlayerProxy replies null for this
        // command when it has no player.
        return (int) check(invoke(77002), -1);
    }

    /**
     * 获取播放器UI
     */
    public final View getUI() {
        return (View) check(invoke(77001), null);
    }

    /**
     * 告诉播放器开始缓冲数据
     */
    public final void buffer() {
        invoke(77003);
    }

    /**
     * 告诉播放器开始播放
     */
    public final void play(boolean auto) {
        // The flag travels as args[0], which PlayerProxy casts to boolean for player.play.
        invoke(77004, auto);
    }

    /**
     * 告诉播放器继续播放
     */
    public final void continuePlay(boolean continuePlay) {
        invoke(77005, continuePlay);
    }

    /**
     * 告诉播放器暂停
     */
    public final void pause() {
        // PlayerProxy maps this command to the player's onPlayPause.
        invoke(77006);
    }

    /**
     * 告诉播放器停止
     */
    public final void stop() {
        invoke(77007);
    }

    /**
     * 切换至全屏
     */
    public final void full() {
        invoke(77008);
    }

    /**
     * 切换至非全屏
     */
    public final void restore() {
        invoke(77009);
    }

    /**
     * 销毁该播放器
     */
    public final void destroy() {
        // After 77010, PlayerProxy releases and drops its player, so every later command gets null
        // back.
        invoke(77010);
    }

    public interface Callback {
        void onBufferReady(int adType);

        void onVideoPlayed();

        void onVideoStopped(int adType);

        void onVideoPaused(int adType);

        void onVideoContinue(int adType);

        void onVideoCompleted();
    }

    /**
     * 设置播放器的回调
     */
    public final void setCallback(Callback callback) {
        if (callback != null) {
            // PlayerProxy binds args[0] as the player's bridge. When no argument arrives, as in
            // the else branch, it binds null.
            invoke(77011, new CallbackBridge(callback));
        } else {
            invoke(77011);
        }
    }

    public interface OnAdClickListener {
        /**
         * @param url       点击URL
         * @param activity  所在Activity
         * @param view      被点击的View
         * @param downPoint 按下point
         * @param upPoint   抬起point
         */
        void onAdClick(final String url, final Activity activity, final View view, Point downPoint, Point upPoint);
    }

    /**
     * 设置本播放器的广告点击回调
     */
    public final void setOnAdClickListener(OnAdClickListener listener) {
        if (listener != null) {
            invoke(77014, new AdClickBridge(listener));
        } else {
            invoke(77014);
        }
    }

    /**
     * 替换UI
     *
     * @param drawable 替换用的图片
     * @param type     要替换的控件类型
     */
    public final void replaceCompnent(int type, Drawable drawable) {
        // The type comes first and the drawable second. PlayerProxy reads them in that order, as
        // an int and a Drawable, for setPlaceholder.
        invoke(77013, type, drawable);
    }

    public interface OnSkipClickListener {
        void onSkipClick();
    }

    /**
     * 设置跳过点击监听
     */
    public final void setOnSkipClickListener(OnSkipClickListener listener) {
        if (listener != null) {
            invoke(77015, new SkipClickBridge(listener));
        } else {
            invoke(77015);
        }
    }

    /**
     * 设置声音开启关闭
     */
    public final void setSound(boolean enable) {
        invoke(77016, enable);
    }

    public final boolean getSound() {
        return (boolean) check(invoke(77017), false);
    }
}
