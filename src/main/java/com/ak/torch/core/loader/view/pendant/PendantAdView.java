/*
 * Floating view for one pendant ad. create keeps a new view only if the inherited content parsing
 * succeeds. isLayoutReady lays out the downloaded image with a corner badge, and addToWindow
 * places the view as an application window at a screen position chosen by mode. Window adds and
 * removals are posted as AddViewTask and RemoveViewTask. The badge and dismiss both go through
 * onOrientationChange, and image clicks reach the loader through closeCallback.
 */
package com.ak.torch.core.loader.view.pendant;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ak.base.app.AppUtils;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.BadgeFrameLayout;
import com.ak.torch.core.loader.view.ImageLoadView;
import com.ak.torch.core.loader.view.LayoutHelper;
import com.ak.torch.core.loader.view.NativeAdView;

import java.io.File;

public final class PendantAdView extends NativeAdView{

    private PendantCloseCallback closeCallback;
    private int mode;
    private File imageFile;

    private PendantAdView(Context context, TorchNativeAd requestAd, TorchAdViewLoaderListener listener){
        super(context,requestAd,listener);
    }

    public static PendantAdView create(Context context, TorchNativeAd requestAd, File imageFile, int mode,
                                      PendantCloseCallback closeCallback, TorchAdViewLoaderListener listener){
        PendantAdView ad = new PendantAdView(context,requestAd,listener);
        ad.mode = mode;
        ad.imageFile = imageFile;
        ad.closeCallback = closeCallback;
        // A false result from the inherited parseContent makes create return null, which
        // ImageDownloadListener reports as a parse failure.
        if(ad.parseContent()){
            return ad;
        }else {
            return null;
        }
    }

    @Override
    protected final boolean isLayoutReady() {
        // Only the pendant size gets a layout; any other ad size returns false and adds no views.
        if(adSize.equals(PendantSizes.PENDANT_SIZE)){
            adContainer = new FrameLayout(getContext());
            addView(adContainer, LayoutHelper.DimenConstants.ICON_TOTAL, LayoutHelper.DimenConstants.ICON_TOTAL);
            BadgeFrameLayout settingBadge = new BadgeFrameLayout(getContext());
            settingBadge.setOnClickListener(closeClickListener);
            settingBadge.setAlignCenter();
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(BadgeFrameLayout.getBadgeSize(), BadgeFrameLayout.getBadgeSizeDefault());
            // The badge sits in the container's top right, and its clicks close the pendant
            // instead of opening the ad.
            badgeParams.gravity = Gravity.RIGHT;
            adContainer.addView(settingBadge,badgeParams);

            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(LayoutHelper.DimenConstants.ICON_AREA, LayoutHelper.DimenConstants.ICON_AREA);
            // Insetting the image by ICON_BADGE on the right and top leaves room in that corner
            // for the badge.
            imgParams.rightMargin = LayoutHelper.DimenConstants.ICON_BADGE;
            imgParams.topMargin = LayoutHelper.DimenConstants.ICON_BADGE;
            ImageLoadView img = new ImageLoadView(getContext());
            img.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
            adContainer.addView(img,imgParams);

            bindTouchAndClick(img);
            return true;
        }
        return false;
    }

    @Override
    protected final boolean isOrientationIgnored() {
        return false;
    }

    @Override
    protected final void setupLayout() {

    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching, including through RemoveViewTask, releases the view and drops closeCallback.
        this.release();
    }

    @Override
    public final void release(){
        super.release();
        this.closeCallback = null;
    }

    final void addToWindow(){
        // Skips a second add while the view is already attached.
        if (isAttached()){
            return;
        }
        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams mRules = new WindowManager.LayoutParams();
        mRules.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable and not touch modal, so key input and touches outside the pendant still go
        // to the Activity below.
        mRules.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mRules.format = PixelFormat.TRANSPARENT;
        mRules.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mRules.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner; the center modes
        // switch to CENTER_VERTICAL, where the unset y of zero keeps the view vertically centered.
        mRules.gravity = Gravity.LEFT | Gravity.TOP;
        if(wm != null){
            // mode 1-3: left top/center/bottom, 4-5: right top/center, others: right bottom
            if (mode == 1 || mode == 2){
                mRules.x = LayoutHelper.DimenConstants.MARGIN_SMALL;
                if(mode == 1){
                    mRules.y = LayoutHelper.DimenConstants.MARGIN_LARGE;
                }else {
                    mRules.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                }
            }else if(mode == 5 || mode == 4){
                // The right-side x is the display width minus the pendant width and a small
                // margin; for example, on a 1080-pixel-wide display with ICON_TOTAL 200 and
                // MARGIN_SMALL 20, x is 1080 - 200 - 20 = 860.
                mRules.x = wm.getDefaultDisplay().getWidth() - LayoutHelper.DimenConstants.ICON_TOTAL - LayoutHelper.DimenConstants.MARGIN_SMALL;
                if(mode == 5){
                    mRules.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                }else {
                    mRules.y = LayoutHelper.DimenConstants.MARGIN_LARGE;
                }
            }else {
                // Mode 3 goes left, and any other unmatched mode, such as 0 or 6, goes right; y
                // leaves MARGIN_LARGE below a view ICON_TOTAL tall.
                mRules.x = mode == 3 ? LayoutHelper.DimenConstants.MARGIN_SMALL
                        : wm.getDefaultDisplay().getWidth() - LayoutHelper.DimenConstants.ICON_TOTAL - LayoutHelper.DimenConstants.MARGIN_SMALL;
                mRules.y = wm.getDefaultDisplay().getHeight() - LayoutHelper.DimenConstants.ICON_TOTAL - LayoutHelper.DimenConstants.MARGIN_LARGE;
            }
        }
        // Posted even when wm is null; AddViewTask checks wm and the Activity state before adding.
        AppUtils.post(new AddViewTask(this, wm, mRules));
    }

    public final void dismiss() {
        onOrientationChange();
    }

    @Override
    protected final void onOrientationChange() {
        // Only an attached pendant reports a close and is scheduled for removal.
        if (isAttached()){
            reportClose();
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                AppUtils.post(new RemoveViewTask(this, wm));
            }
        }
    }

    @Override
    protected final void afterClick() {
        // Each ad click makes PendantAdLoader.onAdClicked load a fresh ad.
        this.closeCallback.onAdClicked();
    }

    private View.OnClickListener closeClickListener = new PendantClickListener(this);

}
