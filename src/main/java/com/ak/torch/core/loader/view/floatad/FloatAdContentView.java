/*
 * Builds a floating native ad that slides into its own window at the top of the screen and slides
 * out again. create returns the view only when the parent's parseContent succeeds. isLayoutReady
 * picks a layout from the ad size, adds image, title, description and badge children to
 * adContainer, and posts an AddViewRunnable to add the view as a window. Attaching starts a 500 ms
 * slide-down and schedules message 0 on RemoveHandler ten seconds later; that message or
 * afterClick calls onOrientationChange, whose slide-up ends in RemoveAnimationListener removing
 * the window.
 */
package com.ak.torch.core.loader.view.floatad;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.ak.base.app.AppUtils;
import com.velraria.base.utils.DisplayUtils;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.BadgeFrameLayout;
import com.ak.torch.core.loader.view.DescriptionTextView;
import com.ak.torch.core.loader.view.ImageLoadView;
import com.ak.torch.core.loader.view.LayoutHelper;
import com.ak.torch.core.loader.view.NativeAdView;
import com.ak.torch.core.loader.view.SizePair;
import com.ak.torch.core.loader.view.TitleTextView;

import java.lang.ref.WeakReference;

public final class FloatAdContentView extends NativeAdView {

    /**
     * Written by isLayoutReady and read by setupLayout, so setupLayout depends on isLayoutReady
     * having returned true first.
     */
    private LayoutHelper.LayoutInfo layoutInfo;
    /**
     * Main-looper handler that delivers auto-dismiss message 0 while holding this view only
     * weakly.
     */
    private RemoveHandler removeHandler;
    /**
     * Turns true once the slide-out starts and is never reset, so the exit animation runs at most
     * once per view.
     */
    private boolean hidden;

    /**
     * Private so instances come only from create, which discards views whose content fails to
     * parse.
     */
    private FloatAdContentView(Context context, TorchNativeAd nativeAd, TorchAdViewLoaderListener listener) {
        super(context, nativeAd, listener);
        removeHandler = new RemoveHandler(this);
        hidden = false;
    }

    /**
     * Returns null instead of a half-built view when parseContent fails, so callers must check the
     * result.
     */
    public static FloatAdContentView create(Context context, TorchNativeAd nativeAd, TorchAdViewLoaderListener listener) {
        FloatAdContentView adView = new FloatAdContentView(context, nativeAd, listener);
        if (adView.parseContent()) {
            return adView;
        } else {
            return null;
        }
    }

    /**
     * Static with a weak reference so a pending ten-second message does not keep a removed view
     * alive; if the view is collected first, the message is ignored.
     */
    private static class RemoveHandler extends Handler {
        private WeakReference<FloatAdContentView> weakReference;

        private RemoveHandler(FloatAdContentView floatAdContentView) {
            // Bound to the main looper so handleMessage, and the slide-out it starts, run on the
            // UI thread whatever thread created the view.
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(floatAdContentView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && weakReference.get() != null) {
                weakReference.get().onOrientationChange();
            }
        }
    }

    @Override
    protected final boolean isOrientationIgnored() {
        return false;
    }

    /**
     * Starts dismissal only for a view that is attached and not yet hidden: reports the close,
     * cancels the timer and slides the container up, after which RemoveAnimationListener removes
     * the window.
     */
    @Override
    protected final void onOrientationChange() {
        if (hidden) {
            return;
        }
        if (!attached) {
            return;
        }
        reportClose();
        // The auto-dismiss timer is no longer needed once a dismissal has begun.
        removeHandler.removeMessages(0);
        // Y moves from 0 to -1 of the container's own height, taking it fully above its starting
        // position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(500);
        animation.setAnimationListener(new RemoveAnimationListener(this));
        adContainer.startAnimation(animation);
        // Any later call, from the timer or a click, now returns at the first check.
        hidden = true;
    }

    /**
     * Builds the whole layout: chooses a LayoutInfo from adSize, adds the children, hides the
     * container and posts the window add. Returns false when adSize matches none of the five float
     * sizes.
     */
    @Override
    protected final boolean isLayoutReady() {
        adContainer = new FrameLayout(getContext());
        // Alpha 0xB3 is 179 of 255, roughly 70% opacity over a light grey.
        adContainer.setBackgroundColor(0xB3F0F0F0);
        //根据广告尺寸计算布局参数
        SizePair size = adSize;
        LayoutHelper.LayoutInfo info = new LayoutHelper.LayoutInfo();
        if (size.equals(FloatAdSizes.SIZE_LARGE_IMAGE)) {
            info.style = 0;
            info.height = (int) (DisplayUtils.getDensity() * 138.0);
            info.imageHeight = (int) (DisplayUtils.getDensity() * 120.0);
            info.sideMargin = (int) (DisplayUtils.getDensity() * 6.0);
            // At density 2.0 this gives height 276, imageHeight 240, sideMargin 12 and
            // bottomMargin 276 - 240 + 12 = 48 px, so the label's bottom edge sits 12 px above the
            // image's bottom edge.
            info.bottomMargin = info.height - info.imageHeight + info.sideMargin;
        } else if (size.equals(FloatAdSizes.SIZE_SQUARE_ICON)) {
            info.style = 1;
            info.height = (int) (DisplayUtils.getDensity() * 93.0);
            info.imageWidth = (int) (DisplayUtils.getDensity() * 66.0);
            info.imageHeight = (int) (DisplayUtils.getDensity() * 66.0);
            // At density 2.0, height 186 and image 132 give (186 - 132) / 2 = 27 px, the same gap
            // the vertically centred image leaves below it, so the label's bottom lines up with
            // the image's.
            info.sideMargin = (info.height - info.imageHeight) / 2;
            info.bottomMargin = (info.height - info.imageHeight) / 2;
            info.maxLines = 2;
        } else if (size.equals(FloatAdSizes.SIZE_SMALL_ICON)) {
            info.style = 1;
            info.height = (int) (DisplayUtils.getDensity() * 77.0);
            info.imageWidth = (int) (DisplayUtils.getDensity() * 66.0);
            info.imageHeight = (int) (DisplayUtils.getDensity() * 50.0);
            // Unlike the other icon sizes, these margins are fixed at 1 and 2 dp rather than
            // derived from the height gap.
            info.sideMargin = (int) (DisplayUtils.getDensity() * 1.0);
            info.bottomMargin = (int) (DisplayUtils.getDensity() * 2.0);
            info.maxLines = 2;
        } else if (size.equals(FloatAdSizes.SIZE_TALL_ICON)) {
            info.style = 1;
            info.height = (int) (DisplayUtils.getDensity() * 93.0);
            info.imageWidth = (int) (DisplayUtils.getDensity() * 50.0);
            info.imageHeight = (int) (DisplayUtils.getDensity() * 66.0);
            info.sideMargin = (info.height - info.imageHeight) / 2;
            info.bottomMargin = (info.height - info.imageHeight) / 2;
            info.maxLines = 2;
        } else if (size.equals(FloatAdSizes.SIZE_THREE_IMAGES)) {
            // Style 2 stacks a title, a description and three equally sized images along the
            // bottom.
            info.style = 2;
            info.height = (int) (DisplayUtils.getDensity() * 122.0);
            info.imageWidth = (int) (DisplayUtils.getDensity() * 108.0);
            info.imageHeight = (int) (DisplayUtils.getDensity() * 70.0);
            info.horizontalMargin = (int) (DisplayUtils.getDensity() * 12.0);
            info.topMargin = (int) (DisplayUtils.getDensity() * 10.0);
            info.sideMargin = (int) (DisplayUtils.getDensity() * 12.0);
            info.bottomMargin = (int) (DisplayUtils.getDensity() * 10.0);
            info.maxLines = 1;
        } else {
            // An unknown size leaves layoutInfo null, so the method returns before any child is
            // added.
            info = null;
        }
        layoutInfo = info;
        if (layoutInfo == null) {
            return false;
        }
        // The style chosen above selects which set of children is built.
        switch (layoutInfo.style) {
            case 0: {
                ImageLoadView imageView = new ImageLoadView(getContext());
                imageView.loadImage(imageUrl);
                FrameLayout.LayoutParams imgLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutInfo.imageHeight);
                adContainer.addView(imageView, imgLP);

                DescriptionTextView textView = new DescriptionTextView(getContext());
                textView.setMaxLines(1);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setText(description);
                // The description fills whatever height the image leaves, for example 138 - 120 =
                // 18 dp at this size.
                FrameLayout.LayoutParams desLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutInfo.height - layoutInfo.imageHeight);
                desLp.topMargin = layoutInfo.imageHeight;
                desLp.leftMargin = layoutInfo.edgeMargin;
                desLp.rightMargin = layoutInfo.edgeMargin;
                adContainer.addView(textView, desLp);
            }
            break;
            case 1: {
                ImageLoadView imageView = new ImageLoadView(getContext());
                imageView.loadImage(imageUrl);
                FrameLayout.LayoutParams imgLP = new FrameLayout.LayoutParams(layoutInfo.imageWidth, layoutInfo.imageHeight);
                imgLP.gravity = Gravity.CENTER_VERTICAL;
                // The left inset equals the vertical gap, so the image has the same space above,
                // below and to its left.
                imgLP.leftMargin = (layoutInfo.height - layoutInfo.imageHeight) / 2;
                adContainer.addView(imageView, imgLP);

                TitleTextView titleTextView = new TitleTextView(getContext());
                titleTextView.setText(title);
                FrameLayout.LayoutParams titleLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleLP.topMargin = (layoutInfo.height - layoutInfo.imageHeight) / 2;
                // Text starts after the image plus an equal gap on each side: at density 2.0 for
                // the square icon, 186 - 132 + 132 = 186 px.
                titleLP.leftMargin = layoutInfo.height - layoutInfo.imageHeight + layoutInfo.imageWidth;
                titleLP.rightMargin = layoutInfo.edgeMargin;
                adContainer.addView(titleTextView, titleLP);

                DescriptionTextView desTextView = new DescriptionTextView(getContext());
                desTextView.setMaxLines(layoutInfo.maxLines);
                desTextView.setText(description);
                FrameLayout.LayoutParams desLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The description starts below the title by the title's text size in pixels plus
                // edgeMargin, since the title has not been measured yet.
                desLp.topMargin = (int) ((layoutInfo.height - layoutInfo.imageHeight) / 2 + titleTextView.getTextSize() + layoutInfo.edgeMargin);
                desLp.leftMargin = layoutInfo.height - layoutInfo.imageHeight + layoutInfo.imageWidth;
                desLp.rightMargin = layoutInfo.edgeMargin;
                adContainer.addView(desTextView, desLp);
            }
            break;
            case 2: {
                TitleTextView titleTextView = new TitleTextView(getContext());
                titleTextView.setText(title);
                // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT.
                FrameLayout.LayoutParams titleLP = new FrameLayout.LayoutParams(-1, -2);
                titleLP.topMargin = layoutInfo.topMargin;
                titleLP.leftMargin = layoutInfo.horizontalMargin;
                titleLP.rightMargin = layoutInfo.horizontalMargin;
                adContainer.addView(titleTextView, titleLP);

                DescriptionTextView textView = new DescriptionTextView(getContext());
                textView.setMaxLines(layoutInfo.maxLines);
                textView.setText(description);
                FrameLayout.LayoutParams desLp = new FrameLayout.LayoutParams(-1, -2);
                desLp.topMargin = (int) (layoutInfo.topMargin + titleTextView.getTextSize() + layoutInfo.edgeMargin);
                desLp.leftMargin = layoutInfo.horizontalMargin;
                desLp.rightMargin = layoutInfo.horizontalMargin;
                adContainer.addView(textView, desLp);

                //三张图片
                ImageLoadView imageView1 = new ImageLoadView(getContext());
                // This branch reads indices 0 to 2, so it needs at least three image URLs.
                imageView1.loadImage(imageUrls.get(0));
                FrameLayout.LayoutParams imgLP1 = new FrameLayout.LayoutParams(layoutInfo.imageWidth, layoutInfo.imageHeight);
                imgLP1.gravity = Gravity.BOTTOM;
                // Images are bottom-aligned and lifted by topMargin, so their bottom gap mirrors
                // the title's top gap.
                imgLP1.bottomMargin = layoutInfo.topMargin;
                imgLP1.leftMargin = layoutInfo.horizontalMargin;
                adContainer.addView(imageView1, imgLP1);

                ImageLoadView imageView2 = new ImageLoadView(getContext());
                imageView2.loadImage(imageUrls.get(1));
                FrameLayout.LayoutParams imgLP2 = new FrameLayout.LayoutParams(layoutInfo.imageWidth, layoutInfo.imageHeight);
                // The three images sit left, centre and right, with horizontalMargin applied only
                // on the two outer ones.
                imgLP2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                imgLP2.bottomMargin = layoutInfo.topMargin;
                adContainer.addView(imageView2, imgLP2);

                ImageLoadView imageView3 = new ImageLoadView(getContext());
                imageView3.loadImage(imageUrls.get(2));
                FrameLayout.LayoutParams imgLP3 = new FrameLayout.LayoutParams(layoutInfo.imageWidth, layoutInfo.imageHeight);
                imgLP3.rightMargin = layoutInfo.horizontalMargin;
                imgLP3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                imgLP3.bottomMargin = layoutInfo.topMargin;
                adContainer.addView(imageView3, imgLP3);
            }
            break;
            default:
                break;
        }
        bindTouchAndClick(this);
        // The badge gets the parent's clickListener and is placed at the top-right corner.
        BadgeFrameLayout frameLayout = new BadgeFrameLayout(getContext());
        frameLayout.setOnClickListener(clickListener);
        FrameLayout.LayoutParams badgeLP = new FrameLayout.LayoutParams(BadgeFrameLayout.getBadgeSize(), BadgeFrameLayout.getBadgeSizeDefault());
        badgeLP.gravity = Gravity.RIGHT;
        adContainer.addView(frameLayout, badgeLP);
        // Kept GONE until onAttachedToWindow starts the slide-in, so nothing shows before the
        // animation.
        adContainer.setVisibility(GONE);
        addView(adContainer, -1, -1);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        // An application-level window that never takes focus and lets touches outside its bounds
        // reach the windows behind it; it spans the width at the top with the chosen layout
        // height.
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowParams.format = PixelFormat.TRANSPARENT;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.TOP;
        windowParams.height = layoutInfo.height;
        // The add is posted instead of done inline; AddViewRunnable checks the Activity again when
        // it runs.
        AppUtils.post(new AddViewRunnable(this, windowManager, windowParams));
        return true;
    }

    /**
     * Adds the label at the container's bottom-right corner, its height from getRadiusPx and its
     * margins from the size's sideMargin and bottomMargin.
     */
    @Override
    protected final void setupLayout() {
        FrameLayout.LayoutParams labelLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getRadiusPx());
        labelLP.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        labelLP.leftMargin = layoutInfo.sideMargin;
        labelLP.rightMargin = layoutInfo.sideMargin;
        labelLP.bottomMargin = layoutInfo.bottomMargin;
        View view = createLabelView();
        adContainer.addView(view, labelLP);
    }

    /**
     * A click dismisses the ad with the same slide-out as the timer.
     */
    @Override
    protected final void afterClick() {
        onOrientationChange();
    }

    /**
     * Removes the window at once without the slide-out and without setting hidden, but still
     * reports the close and cancels the timer.
     */
    protected final void removeFromWindow() {
        if (!attached) {
            return;
        }
        reportClose();
        removeHandler.removeMessages(0);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        AppUtils.post(new RemoveViewRunnable(this, windowManager));
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Y moves from -1 to 0 of the container's height, the reverse of the exit animation.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(500);
        adContainer.startAnimation(animation);
        adContainer.setVisibility(VISIBLE);
        //10秒后自动收起
        removeHandler.sendEmptyMessageDelayed(0, 10000);
    }

    /**
     * Runs after either removal path; cancelling message 0 keeps a still-pending timer from acting
     * on a detached view, and the parent's release follows.
     */
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeHandler.removeMessages(0);
        release();
    }

}
