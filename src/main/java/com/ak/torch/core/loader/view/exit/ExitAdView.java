/*
 * Builds and shows an exit dialog: a full-screen dimmed overlay holding a rounded card with a
 * heading, the native ad laid out for its size, and two buttons. create fills in the texts and the
 * exit loader, and returns the view only if parseContent succeeds. isLayoutReady picks one of
 * three layout types from the ad size and returns false for any other size. show adds the view to
 * the activity's window through a posted ExitViewAdder. onOrientationChange is the dismiss path
 * for ad clicks and both buttons: it reports the close and posts an ExitViewRemover.
 */
package com.ak.torch.core.loader.view.exit;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.base.app.AppUtils;
import com.velraria.base.utils.DisplayUtils;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.DescriptionTextView;
import com.ak.torch.core.loader.view.ImageLoadView;
import com.ak.torch.core.loader.view.LayoutHelper;
import com.ak.torch.core.loader.view.NativeAdView;
import com.ak.torch.core.loader.view.RoundedLinearLayout;
import com.ak.torch.core.loader.view.SizePair;
import com.ak.torch.core.loader.view.TitleTextView;

public final class ExitAdView extends NativeAdView {

    /**
     * Confirm dismisses the dialog and fires onExit through ExitCloseListener; cancel dismisses it
     * and starts a new load through ExitReloadListener.
     */
    private View.OnClickListener confirmClickListener = new ExitCloseListener(this);
    private View.OnClickListener cancelClickListener = new ExitReloadListener(this);
    /**
     * Returned by getClickListener for clicks on the ad itself.
     */
    private View.OnClickListener adClickListener = new ExitAdClickListener(this);
    private LayoutHelper.ViewStyleA layoutConfig; // 布局参数
    /**
     * title2 is the card's heading; the other two are the button labels.
     */
    private String title2, confirmText, cancelText;

    /**
     * Supplied to create; the click handlers call its loadAds and clearExitAdView, and release
     * sets it to null.
     */
    ExitAdLoader exitListener;
    /**
     * Set by show; onOrientationChange does nothing while it is null.
     */
    Activity activity;

    private ExitAdView(Context context, TorchNativeAd nativeAd, TorchAdViewLoaderListener listener) {
        super(context, nativeAd, listener);
    }

    /**
     * Returns null when parseContent reports failure, so callers must check the result before
     * calling show.
     */
    public static ExitAdView create(Context context, TorchNativeAd nativeAd, String title2, String confirmText, String cancelText, ExitAdLoader exitListener, TorchAdViewLoaderListener listener) {
        ExitAdView exitAdView = new ExitAdView(context, nativeAd, listener);
        exitAdView.title2 = title2;
        exitAdView.confirmText = confirmText;
        exitAdView.cancelText = cancelText;
        exitAdView.exitListener = exitListener;
        if (exitAdView.parseContent()) {
            return exitAdView;
        }
        return null;
    }

    @Override
    protected boolean isOrientationIgnored() {
        return true;
    }

    @Override
    protected OnClickListener getClickListener() {
        return adClickListener;
    }

    @Override
    protected void afterClick() {
        // An ad click also dismisses the dialog.
        onOrientationChange();
    }

    @Override
    protected void setupLayout() {

    }

    @Override
    protected void onOrientationChange() {
        // Does nothing until show has set the activity and the attached flag.
        if (activity == null || !isAttached()) {
            return;
        }
        // Reports the close first, then removes the view in a posted ExitViewRemover run rather
        // than inline.
        reportClose();

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        AppUtils.post(new ExitViewRemover(this, windowManager));
    }


    /**
     * 根据尺寸来定义布局
     */
    @Override
    protected boolean isLayoutReady() {
        // A fresh ad container is made on each call. The whole view gets a translucent black
        // background that dims the activity behind the full-screen window.
        adContainer = new FrameLayout(getContext());
        setBackgroundColor(0x99000000);
        // Each branch turns dp values into pixels by multiplying by the density scale and
        // truncating; at scale 1.5 the width 267 becomes 400.
        SizePair adSize = this.adSize;
        layoutConfig = new LayoutHelper.ViewStyleA();
        // Type 0 places one image on the left with title and description to its right. At scale 1
        // this size gives a 267 by 91 ad area with a 50 by 66 image.
        if (adSize.equals(AdSizes.SIZE_150_200)) {
            layoutConfig.type = 0;

            layoutConfig.width = (int) (267.0 * DisplayUtils.getDensityScale());
            layoutConfig.height = (int) (91.0 * DisplayUtils.getDensityScale());
            layoutConfig.imageWidth = (int) (50.0 * DisplayUtils.getDensityScale());
            layoutConfig.imageHeight = (int) (66.0 * DisplayUtils.getDensityScale());
            layoutConfig.margin = (int) (20.0 * DisplayUtils.getDensityScale());

            layoutConfig.maxDescLines = 2;

            layoutConfig.labelMargin = (int) (1.0 * DisplayUtils.getDensityScale());
            layoutConfig.labelBottomMargin = (int) (1.0 * DisplayUtils.getDensityScale());
        } else if (adSize.equals(AdSizes.SIZE_300_250)) {
            layoutConfig.type = 0;

            layoutConfig.width = (int) (267.0 * DisplayUtils.getDensityScale());
            layoutConfig.height = (int) (117.0 * DisplayUtils.getDensityScale());
            layoutConfig.imageWidth = (int) (100.0 * DisplayUtils.getDensityScale());
            layoutConfig.imageHeight = (int) (83.0 * DisplayUtils.getDensityScale());
            layoutConfig.margin = (int) (12.0 * DisplayUtils.getDensityScale());

            layoutConfig.maxDescLines = 2;

            layoutConfig.labelMargin = layoutConfig.margin;
            layoutConfig.labelBottomMargin = (layoutConfig.height - layoutConfig.imageHeight) / 2;
        } else if (adSize.equals(AdSizes.SIZE_720_360)) {
            layoutConfig.type = 2;

            layoutConfig.width = (int) (267.0 * DisplayUtils.getDensityScale());
            layoutConfig.height = (int) (181.0 * DisplayUtils.getDensityScale());
            layoutConfig.imageWidth = (int) (240.0 * DisplayUtils.getDensityScale());
            layoutConfig.imageHeight = (int) (120.0 * DisplayUtils.getDensityScale());

            layoutConfig.verticalMargin = (int) (10.0 * DisplayUtils.getDensityScale());
            layoutConfig.margin = (int) (14.0 * DisplayUtils.getDensityScale());
        } else if (adSize.equals(AdSizes.SIZE_720_405)) {
            layoutConfig.type = 2;

            layoutConfig.width = (int) (267.0 * DisplayUtils.getDensityScale());
            layoutConfig.height = (int) (193.0 * DisplayUtils.getDensityScale());
            layoutConfig.imageWidth = (int) (240.0 * DisplayUtils.getDensityScale());
            layoutConfig.imageHeight = (int) (135.0 * DisplayUtils.getDensityScale());

            layoutConfig.verticalMargin = (int) (10.0 * DisplayUtils.getDensityScale());
            layoutConfig.margin = (int) (14.0 * DisplayUtils.getDensityScale());
        } else if (adSize.equals(AdSizes.SIZE_720_480)) {
            layoutConfig.type = 2;

            layoutConfig.width = (int) (267.0 * DisplayUtils.getDensityScale());
            layoutConfig.height = (int) (217.0 * DisplayUtils.getDensityScale());
            layoutConfig.imageWidth = (int) (240.0 * DisplayUtils.getDensityScale());
            layoutConfig.imageHeight = (int) (160.0 * DisplayUtils.getDensityScale());

            layoutConfig.verticalMargin = (int) (10.0 * DisplayUtils.getDensityScale());
            layoutConfig.margin = (int) (14.0 * DisplayUtils.getDensityScale());
        } else if (adSize.equals(AdSizes.SIZE_200_150)) {
            layoutConfig.type = 0;

            layoutConfig.width = (int) (267.0 * DisplayUtils.getDensityScale());
            layoutConfig.height = (int) (76.0 * DisplayUtils.getDensityScale());
            layoutConfig.imageWidth = (int) (67.0 * DisplayUtils.getDensityScale());
            layoutConfig.imageHeight = (int) (50.0 * DisplayUtils.getDensityScale());
            layoutConfig.margin = (int) (10.0 * DisplayUtils.getDensityScale());

            layoutConfig.maxDescLines = 1;

            layoutConfig.labelAtBottomLeft = true;
        } else if (adSize.equals(AdSizes.SIZE_324_210)) {
            layoutConfig.type = 1;

            layoutConfig.maxDescLines = 1;

            layoutConfig.textSpacing = (int) (4.0 * DisplayUtils.getDensityScale());

            layoutConfig.width = (int) (345.0 * DisplayUtils.getDensityScale());
            layoutConfig.height = (int) (137.0 * DisplayUtils.getDensityScale());
            layoutConfig.imageWidth = (int) (108.0 * DisplayUtils.getDensityScale());
            layoutConfig.imageHeight = (int) (70.0 * DisplayUtils.getDensityScale());

            layoutConfig.verticalMargin = (int) (17.0 * DisplayUtils.getDensityScale());
            layoutConfig.margin = (int) (8.0 * DisplayUtils.getDensityScale());
        } else {
            // Any other ad size has no layout, so the method returns false.
            layoutConfig = null;
        }
        if (layoutConfig == null) {
            return false;
        }

        switch (layoutConfig.type) {
            // At scale 1 for 150 by 200, the image's vertical inset is (91 - 66) / 2 = 12 pixels.
            // The text column and, in the bottom-left case, the label reuse the same inset.
            case 0:
                ImageLoadView picView = new ImageLoadView(getContext());
                picView.loadImage(imageUrl);

                FrameLayout.LayoutParams picP2 = new FrameLayout.LayoutParams(layoutConfig.imageWidth,
                        layoutConfig.imageHeight);
                picP2.leftMargin = layoutConfig.margin;//距离左边的距离
                picP2.topMargin = (layoutConfig.height - layoutConfig.imageHeight) / 2;//让图片的在布局的中心

                adContainer.addView(picView, picP2);

                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                TitleTextView tv_title2 = new TitleTextView(getContext());
                tv_title2.setMaxLines(2);
                tv_title2.setText(title);
                FrameLayout.LayoutParams tv_title_params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.addView(tv_title2, tv_title_params2);

                DescriptionTextView descTV_2 = new DescriptionTextView(getContext());
                descTV_2.setMaxLines(layoutConfig.maxDescLines);
                descTV_2.setText(description);
                FrameLayout.LayoutParams desc_params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // textSpacing is not set for type 0 sizes, so this gap keeps whatever value
                // ViewStyleA starts with.
                desc_params2.topMargin = layoutConfig.textSpacing;
                linearLayout.addView(descTV_2, desc_params2);

                FrameLayout.LayoutParams textLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                textLp.topMargin = (layoutConfig.height - layoutConfig.imageHeight) / 2;
                textLp.bottomMargin = (layoutConfig.height - layoutConfig.imageHeight) / 2;
                // The text column starts one margin past the image's right edge, 12 * 2 + 100 =
                // 124 at scale 1 for 300 by 250. It takes the same top and bottom inset as the
                // image.
                textLp.leftMargin = layoutConfig.margin * 2 + layoutConfig.imageWidth;
                textLp.rightMargin = layoutConfig.margin;
                adContainer.addView(linearLayout, textLp);

                FrameLayout.LayoutParams labelLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        getRadiusPx());
                // The bottom-left label shares the image's left margin and vertical inset.
                if (layoutConfig.labelAtBottomLeft) {
                    labelLp.gravity = Gravity.BOTTOM;
                    labelLp.leftMargin = layoutConfig.margin;
                    labelLp.rightMargin = layoutConfig.margin;
                    labelLp.bottomMargin = (layoutConfig.height - layoutConfig.imageHeight) / 2;
                    adContainer.addView(createLabelView(), labelLp);
                } else {
                    labelLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    labelLp.leftMargin = layoutConfig.labelMargin;
                    labelLp.rightMargin = layoutConfig.labelMargin;
                    labelLp.bottomMargin = layoutConfig.labelBottomMargin;
                    adContainer.addView(createLabelView(), labelLp);
                }
                break;
            case 1:
                TitleTextView tv_title3 = new TitleTextView(getContext());
                tv_title3.setText(title);
                FrameLayout.LayoutParams t_params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                t_params3.topMargin = layoutConfig.verticalMargin - (int) (3.0 * DisplayUtils.getDensityScale());
                t_params3.leftMargin = layoutConfig.margin;
                t_params3.rightMargin = layoutConfig.margin;
                adContainer.addView(tv_title3, t_params3);

                DescriptionTextView descTV_3 = new DescriptionTextView(getContext());
                descTV_3.setMaxLines(layoutConfig.maxDescLines);
                descTV_3.setText(description);
                FrameLayout.LayoutParams f_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

                // The title sits 3 dp above the vertical margin. The description is offset by the
                // title's text size in pixels plus textSpacing, not by a measured height, since
                // none of these views has been laid out yet.
                f_params.topMargin = (int) (layoutConfig.verticalMargin + tv_title3.getTextSize() + layoutConfig.textSpacing);
                f_params.leftMargin = layoutConfig.margin;
                f_params.rightMargin = layoutConfig.margin;
                adContainer.addView(descTV_3, f_params);

                // The three images need imageUrls to hold at least three entries, or get throws.
                // At scale 1 each is 108 wide in a 345 area: the left one spans 8 to 116, the
                // centred one 118 to 226 and the right one 229 to 337.
                ImageLoadView img3_1 = new ImageLoadView(getContext());
                FrameLayout.LayoutParams po1 = new FrameLayout.LayoutParams(layoutConfig.imageWidth, layoutConfig.imageHeight);
                po1.gravity = Gravity.BOTTOM;
                po1.bottomMargin = layoutConfig.verticalMargin;
                po1.leftMargin = layoutConfig.margin;

                adContainer.addView(img3_1, po1);
                img3_1.loadImage(imageUrls.get(0));

                ImageLoadView img3_2 = new ImageLoadView(getContext());
                FrameLayout.LayoutParams po2 = new FrameLayout.LayoutParams(layoutConfig.imageWidth, layoutConfig.imageHeight);
                po2.gravity = Gravity.BOTTOM | Gravity.CENTER;
                po2.bottomMargin = layoutConfig.verticalMargin;
                adContainer.addView(img3_2, po2);
                img3_2.loadImage(imageUrls.get(1));

                ImageLoadView img3_3 = new ImageLoadView(getContext());
                FrameLayout.LayoutParams po3 = new FrameLayout.LayoutParams(layoutConfig.imageWidth, layoutConfig.imageHeight);
                po3.rightMargin = layoutConfig.margin;
                po3.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                po3.bottomMargin = layoutConfig.verticalMargin;
                adContainer.addView(img3_3, po3);
                img3_3.loadImage(imageUrls.get(2));


                FrameLayout.LayoutParams labelLp3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        getRadiusPx());
                labelLp3.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                labelLp3.leftMargin = layoutConfig.margin;
                labelLp3.rightMargin = layoutConfig.margin;
                labelLp3.bottomMargin = layoutConfig.verticalMargin;
                adContainer.addView(createLabelView(), labelLp3);
                break;
            case 2:
                // Title and description are limited to the image width, so all three share the
                // same left edge and width.
                TitleTextView tv_title = new TitleTextView(getContext());
                tv_title.setText(title);
                FrameLayout.LayoutParams t_params = new FrameLayout.LayoutParams(layoutConfig.imageWidth,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                t_params.topMargin = layoutConfig.verticalMargin;
                t_params.leftMargin = layoutConfig.margin;
                t_params.rightMargin = layoutConfig.margin;

                adContainer.addView(tv_title, t_params);

                DescriptionTextView descTV = new DescriptionTextView(getContext());
                descTV.setMaxLines(1);
                descTV.setGravity(Gravity.CENTER_VERTICAL);
                descTV.setText(description);
                FrameLayout.LayoutParams f_params1 = new FrameLayout.LayoutParams(layoutConfig.imageWidth,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // Rows are stacked with fixed heights from LayoutHelper instead of measured ones.
                // The description sits below the title height; the image sits below both heights
                // plus two text gaps.
                f_params1.topMargin = layoutConfig.verticalMargin + layoutConfig.textSpacing + LayoutHelper.TextSizeConstants.TITLE_HEIGHT;
                f_params1.leftMargin = layoutConfig.margin;
                f_params1.rightMargin = layoutConfig.margin;
                adContainer.addView(descTV, f_params1);

                ImageLoadView img = new ImageLoadView(getContext());
                FrameLayout.LayoutParams i_params = new FrameLayout.LayoutParams(layoutConfig.imageWidth,
                        layoutConfig.imageHeight);
                i_params.topMargin = layoutConfig.verticalMargin + layoutConfig.textSpacing * 2 + LayoutHelper.TextSizeConstants.TITLE_HEIGHT + LayoutHelper.TextSizeConstants.DESCRIPTION_HEIGHT;
                i_params.leftMargin = layoutConfig.margin;
                i_params.rightMargin = layoutConfig.margin;

                img.loadImage(imageUrl);

                adContainer.addView(img, i_params);

                FrameLayout.LayoutParams labelLp4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        getRadiusPx());
                labelLp4.gravity = Gravity.RIGHT;
                labelLp4.rightMargin = layoutConfig.margin;
                labelLp4.leftMargin = layoutConfig.margin;
                // The label takes the image's top offset and right margin, so it overlays the
                // image's top-right corner. At scale 1 the image ends at 14 + 240 = 254 and the
                // label's right edge at 267 - 14 = 253.
                labelLp4.topMargin = layoutConfig.verticalMargin + layoutConfig.textSpacing * 2 + LayoutHelper.TextSizeConstants.TITLE_HEIGHT + LayoutHelper.TextSizeConstants.DESCRIPTION_HEIGHT;
                adContainer.addView(createLabelView(), labelLp4);
                break;
        }

        // Only the ad container is passed here; the heading and buttons built below have their own
        // listeners.
        bindTouchAndClick(adContainer);

        // The card is a rounded, translucent white column of heading, divider, ad area, divider
        // and button row, all at the layout's width.
        RoundedLinearLayout rll = new RoundedLinearLayout(getContext());
        rll.setCornerRadius((int) (4.0 * DisplayUtils.getDensityScale()));

        rll.setOrientation(LinearLayout.VERTICAL);
        rll.setBackgroundColor(0xA6FFFFFF);
        TitleTextView titleTV = new TitleTextView(getContext());
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setText(title2);
        // The heading row is ICON_SMALL high; the ad area below gets exactly the width and height
        // chosen above.
        rll.addView(titleTV, layoutConfig.width,
                LayoutHelper.IconSizeConstants.ICON_SMALL);

        rll.addView(LayoutHelper.createDivider(getContext()), LayoutHelper.createDividerLayoutParams());

        rll.addView(adContainer, layoutConfig.width,
                layoutConfig.height);

        // Confirm is grey and cancel is blue; each takes half the row through equal weights,
        // separated by a 1 dp divider.
        TextView confim = new TitleTextView(getContext());
        confim.setGravity(Gravity.CENTER);
        confim.setTextColor(0xFF999999);
        confim.setText(confirmText);
        confim.setOnClickListener(confirmClickListener);
        TextView cancel = new TitleTextView(getContext());
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(0xFF158DFE);
        cancel.setText(cancelText);
        cancel.setOnClickListener(cancelClickListener);
        LinearLayout ll = new LinearLayout(getContext());

        LinearLayout.LayoutParams left_params = new LinearLayout.LayoutParams(0, LayoutHelper.IconSizeConstants.ICON_LARGE);
        left_params.weight = 1f;
        ll.addView(confim, left_params);

        View divider = new View(getContext());
        divider.setBackgroundColor(0xFFDDDDDD);
        ll.addView(divider, new LinearLayout.LayoutParams((int) (1.0 * DisplayUtils.getDensityScale()),
                LayoutHelper.IconSizeConstants.ICON_LARGE));

        LinearLayout.LayoutParams right_params = new LinearLayout.LayoutParams(0, LayoutHelper.IconSizeConstants.ICON_LARGE);
        right_params.weight = 1f;
        ll.addView(cancel, right_params);

        rll.addView(LayoutHelper.createDivider(getContext()), LayoutHelper.createDividerLayoutParams());
        rll.addView(ll);

        // The card is centred in the full-screen view and wraps its content in height.
        FrameLayout.LayoutParams end = new FrameLayout.LayoutParams(
                layoutConfig.width, FrameLayout.LayoutParams.WRAP_CONTENT);
        end.gravity = Gravity.CENTER;
        addView(rll, end);
        return true;
    }

    @Override
    public void release() {
        // Runs the base release first, then drops the activity and exit loader. After this,
        // onOrientationChange returns early and the button handlers skip all loader calls.
        super.release();
        activity = null;
        exitListener = null;
    }

    public boolean show(Activity activity) {
        // A destroyed view is not shown; the method returns false instead.
        if (destroyed) {
            return false;
        }
        this.activity = activity;
        // Set here so onOrientationChange, which checks both, can dismiss the dialog after this
        // call.
        attached = true;

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A full-screen application window. FLAG_NOT_TOUCH_MODAL lets touches outside it reach
        // windows behind, and RGBA_8888 keeps the translucent backgrounds.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.RGBA_8888;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        // The add is posted rather than done inline; ExitViewAdder checks the activity again when
        // it runs.
        if (windowManager == null) return false;
        AppUtils.post(new ExitViewAdder(this, windowManager, params));
        return true;
    }
}
