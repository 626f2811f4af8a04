/*
 * Runnable that BannerView posts from its constructor to build the banner. It creates the
 * switcher, ad label, close icon and gesture detector, parses the native ad's content, and sizes
 * the banner from the screen and container widths. It then shows either the 728 by 90 image in the
 * switcher or an InfoBar. After renderView has attached the content, it wires the close, touch and
 * click listeners. Any exception is printed and ends the build, so the later listeners stay unset.
 */
package com.ak.torch.plak.banner.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.base.app.AppUtils;
import com.ak.base.image.ImageLoader;
import com.ak.torch.base.model.AdContent;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.core.loader.view.splash.TapGestureListener;

import org.json.JSONObject;

final class RenderTask implements Runnable {
    private BannerView view;

    RenderTask(BannerView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            this.view.switcher = new AnimatedSwitcher(this.view.activity);
            this.view.switcher.setAnimationStyle(this.view.style);
            this.view.switcher.setClickable(true);
            this.view.adLabel = new TextView(this.view.activity);
            this.view.adLabel.setTextSize(6.0F);
            this.view.adLabel.setTextColor(Color.parseColor("#3F000000"));
            this.view.closeIcon = new CloseIcon(this.view.activity);
            this.view.gestureDetector2 =
                    new GestureDetector(AppUtils.getContext(), new TapGestureListener(this.view.switcher));
            this.view.setVisibility(View.VISIBLE);

            this.view.imageLoader = ImageLoader.getInstance(PathManager.getRootDir());
            JSONObject content = this.view.nativeAd.getContent();
            this.view.adInfo = new AdContent(content);
            AdContent adInfo = this.view.adInfo;
            int screenWidth = AppUtils.getContext().getResources().getDisplayMetrics().widthPixels;
            // sideOffset is the width the container leaves of the screen, taken once. With no
            // container it stays -1, so the later cap is screenWidth + 1 and has no effect.
            if (this.view.container != null) {
                this.view.sideOffset =
                        this.view.sideOffset == -1 ? screenWidth - this.view.container.getMeasuredWidth()
                                : this.view.sideOffset;
            }

            // Width is capped at twice the 728px design width, the screen width and the room the container leaves
            int renderWidth = (int) (Math.min(Math.min((double) screenWidth / 728.0D, 2.0D) * 728.0D,
                    (double) screenWidth));
            // Worked case: a screen of 1080 and a container of 1000 give sideOffset 80,
            // renderWidth 1000 and sizes 1000, 123 and 178, since integer division truncates
            // 90000/728 and 130000/728.
            renderWidth = Math.min(renderWidth, screenWidth - this.view.sideOffset);
            int[] sizes = new int[]{renderWidth, renderWidth * 90 / 728, renderWidth * 130 / 728};
            TextView label = this.view.adLabel;
            // The label reads 广告 alone, or 广告·ext_text when ext_text is non-blank after trimming.
            StringBuilder text = (new StringBuilder()).append("广告");
            String extText = adInfo.getJson(true).optString("ext_text").trim();
            String suffix = TextUtils.isEmpty(extText) ? "" : "·" + extText;
            label.setText(text.append(suffix).toString());
            int adWidth = this.view.adInfo.getJson(true).optInt("w");
            int adHeight = this.view.adInfo.getJson(true).optInt("h");
            ViewGroup adView;
            // Only an ad declared exactly 728 by 90 is shown as an image at sizes[0] by sizes[1];
            // gravity 17 is Gravity.CENTER. Any other size, including a missing w or h that reads
            // as 0, uses the taller InfoBar layout.
            if (adWidth == 728 && adHeight == 90) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sizes[0], sizes[1]);
                params.gravity = 17;
                this.view.setLayoutParams(params);
                ImageLoader loader = this.view.imageLoader;
                String imageUrl = adInfo.getContentImg();
                int imageWidth = sizes[0];
                final int imageHeight = sizes[1];
                // The image goes into the switcher's next view, and showNext plays the in and out
                // animations for the chosen style.
                loader.load(imageUrl, (ImageView) this.view.switcher.getNextView(), imageWidth, imageHeight);
                this.view.switcher.showNext();
                adView = this.view.switcher;
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sizes[0], sizes[2]);
                params.gravity = Gravity.CENTER;
                this.view.setLayoutParams(params);
                // The panel gets sizes[1] as its height, while the banner is sizes[2] tall.
                this.view.infoBar = new InfoBar(this.view.getContext(), this.view.adInfo, sizes[1]);
                this.view.infoBar.loadLogo(this.view.imageLoader);
                adView = this.view.infoBar;
            }

            this.view.renderView(adView);
            // Listeners are attached after renderView, so clicks register only once rendering has
            // run without an exception.
            this.view.closeIcon.setOnClickListener(new CloseClickListener(this.view));
            this.view.switcher.setOnTouchListener(new TouchTracker(this.view));
            this.view.switcher.setOnClickListener(new AdClickListener(this.view));
            if (this.view.infoBar != null) {
                this.view.infoBar.setOnClickListener(new PanelClickListener(this.view));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
