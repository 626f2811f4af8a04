/*
 * Shows a splash ad's linked image and reports its clicks and impressions. The constructor loads
 * the picture and makes the view its own click listener; onTouchEvent stores the down and up
 * coordinates that onClick passes to onAdClick, and becoming visible reports an impression.
 * External click, long-click and touch listeners are dropped, so those paths stay fixed.
 */
package com.ak.torch.core.builder.view.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ak.base.image.BitmapDecoder;
import com.ak.base.image.ImageLoader;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;

import java.io.File;
import java.net.URI;

public final class SplashImageView extends ImageView implements View.OnClickListener {
    private Activity activity;
    private TorchNativeSplashAd splashAd;
    private TorchAdViewListener listener;
    private Point downPoint;
    private Point upPoint;

    public SplashImageView(Activity activity, TorchNativeSplashAd splash, TorchAdViewListener splashAdListener) {
        super(activity);
        this.activity = activity;
        this.splashAd = splash;
        this.listener = splashAdListener;
        String picPath = splashAd.getLinkedImage();
        if (picPath.startsWith("file://")) {
            Bitmap bitmap = new BitmapDecoder().decode(new File(URI.create(picPath)).getAbsolutePath(), 0, 0);
            setImageBitmap(bitmap);
        } else {
            ImageLoader.getInstance(PathManager.getRootDir()).load(picPath, this);
        }
        // Uses super because this class's own setOnClickListener does nothing.
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        //屏蔽外部触摸监听，点击坐标由 onTouchEvent 记录
    }

    @Override
    public void onClick(View v) {
        splashAd.mNativeAdapter.setClickTkFrom(0);
        // Either point is null if no such touch was recorded; checkArgs then only logs and null
        // reaches the controller.
        splashAd.onAdClick(activity, this, downPoint, upPoint);
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are view-local, truncated to int to match checkArgs's bounds; the event
        // still goes to super, which recognises the click after upPoint is stored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint = new Point((int)event.getX(), (int)event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upPoint = new Point((int)event.getX(), (int)event.getY());
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs for every visibility change reported as VISIBLE, including ones from ancestor
        // views, so each return to visible reports another impression.
        if (visibility == VISIBLE) {
            splashAd.mNativeAdapter.onAdShowed(this);
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }
}
