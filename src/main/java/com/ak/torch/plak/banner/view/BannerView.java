/*
 * Hosts one banner ad in the given container. The constructor stores its inputs and takes focus in
 * touch mode so it can receive key events. It then posts a RenderTask that fills the package-level
 * fields, builds the content and calls renderView. Click, touch and close helpers in this package
 * read those fields. close reports the close to the listener and the ad adapter and empties the
 * container; BannerController calls it with false, while back presses and the close icon call it
 * with true.
 */
package com.ak.torch.plak.banner.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.app.AppUtils;
import com.ak.base.image.ImageLoader;
import com.ak.base.log.Logger;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdContent;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.widget.GestureLayout;
import com.ak.torch.core.loader.view.widget.WidgetStyler;
import com.ak.torch.plak.ui.registry.Releasable;

public final class BannerView extends GestureLayout implements View.OnKeyListener {
    Activity activity;
    AnimatedSwitcher switcher;
    TextView adLabel;
    TorchNativeAd nativeAd;
    FrameLayout container;
    TorchAdViewLoaderListener listener;
    CloseIcon closeIcon;
    private Releasable callback;
    int style;
    Point upPoint;
    Point downPoint;
    GestureDetector gestureDetector2;
    ImageLoader imageLoader;
    AdContent adInfo;
    InfoBar infoBar;
    /**
     * -1 marks the gap between screen and container width as not yet measured; RenderTask fills it
     * in.
     */
    int sideOffset = -1;
    /**
     * Set on back key down, so that only a full down-up pair closes the banner.
     */
    private boolean backPressed = false;

    public BannerView(Activity activity, FrameLayout container, TorchNativeAd nativeAd,
            TorchAdViewLoaderListener listener, int style,
            Releasable callback) {
        super(activity);
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.container = container;
        this.listener = listener;
        this.style = style;
        this.callback = callback;
        setFocusableInTouchMode(true);
        setOnKeyListener(this);

        AppUtils.post(new RenderTask(this));
    }

    /**
     * The view joins the container before its content, close button and label are added, and the
     * show callbacks fire last. A Throwable at any step is only logged, which leaves whatever was
     * already added.
     */
    final void renderView(View view) {
        try {
            container.addView(this);
            setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(view, params);
            WidgetStyler.addCloseButton(this, closeIcon, true);
            WidgetStyler.addCornerText(this, adLabel);
            listener.onAdShow();
            nativeAd.mNativeAdapter.onAdShowed(this, false, 0);
        } catch (Throwable throwable) {
            Logger.debug("banner渲染过程出现异常：" + throwable);
        }
    }

    /**
     * Only user-driven closes (true) release the callback, which stops the controller's refresh
     * timer. Each reference is cleared after use, so a second call does nothing. removeAllViews
     * empties the whole container, not only this view.
     */
    public final void close(boolean fromBackPress) {
        if(fromBackPress && callback != null){
            callback.release();
        }

        callback = null;

        adInfo = null;

        if (listener != null) {
            listener.onAdClose();
            listener = null;
        }

        if (nativeAd != null) {
            nativeAd.mNativeAdapter.onAdClosed(0);
            nativeAd = null;
        }

        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns true for every key, so all key events reaching this listener are consumed.
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backPressed = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (backPressed) {
                    backPressed = false;
                    close(true);
                }
            }
        }

        return true;
    }

    /**
     * Back also closes here. If onKey has already closed the view, the cleared fields make this
     * second close a no-op.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
