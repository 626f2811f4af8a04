/*
 * Fills a splash area with either a video or an image creative, plus a small ad label along the
 * bottom. A non-empty video URL selects the video player. Otherwise the image is either decoded
 * directly from a file URI or fetched from any other URL through the shared image loader. The view
 * lays itself out between the parent's top and the sibling whose id is adapterId. release stops
 * the video, and isVideoPlaying checks the player state.
 */
package com.ak.torch.core.loader.view.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.app.AppUtils;
import com.ak.base.image.BitmapDecoder;
import com.ak.base.image.ImageLoader;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.player.PlayerCallback;
import com.ak.torch.player.VideoPlayerView;

import java.io.File;
import java.net.URI;

/**
 *@Description:闪屏视图
 */
public final class SplashAdView extends RelativeLayout {

    private ImageView imageView;

    private VideoPlayerView videoView;

    /**
     * Image constructor: it passes no video URL, so init always takes the image branch.
     */
    public SplashAdView(Context context, int adapterId, String imgUrl, String appName) {
        super(context);
        init(adapterId, imgUrl, appName, null, null, false);
    }

    /**
     * Video constructor: the image URL is empty because the image branch runs only when videoUrl
     * is empty.
     */
    public SplashAdView(Context context, int adapterId, String appName, String videoUrl, PlayerCallback callback, boolean videoMute) {
        super(context);
        init(adapterId, "", appName, videoUrl, callback, videoMute);
    }

    private void init(int adapterId, String imgUrl, String appName, String videoUrl, PlayerCallback callback, boolean videoMute) {

        if (!TextUtils.isEmpty(videoUrl)) {
            videoView = new VideoPlayerView(getContext());
            videoView.setScaleMode(1);
            videoView.setMute(videoMute);
            addView(videoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            videoView.setCallback(callback);
            videoView.setDataSource(videoUrl);
        } else {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (imgUrl.startsWith("file://")) {
                new BitmapDecoder();
                Bitmap bitmap = BitmapDecoder.decodeFile(new File(URI.create(imgUrl)).getAbsolutePath(), 0, 0);
                imageView.setImageBitmap(bitmap);
            } else {
                // Any other URL is handed to the image loader rooted at the configured root
                // directory, which sets the result on imageView.
                ImageLoader mImageLoader = ImageLoader.getInstance(PathManager.getRootDir());
                mImageLoader.load(imgUrl, imageView);
            }
            addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        //广告标识
        TextView adMark = new TextView(AppUtils.getContext());
        // The label shows the ad marker alone, or the marker, a dash and the app name when a name
        // is given.
        adMark.setText(TextUtils.isEmpty(appName) ? "广告" : "广告-" + appName);
        adMark.setTextColor(Color.parseColor("#FFFFFF"));
        adMark.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        adMark.setMaxLines(1);
        adMark.setEllipsize(TextUtils.TruncateAt.END);
        // Padding and margins here are raw pixels, not dp.
        adMark.setPadding(10, 5, 10, 5);

        LayoutParams ALLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ALLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        ALLayoutParams.setMargins(10, 10, 10, 10);
        GradientDrawable drawable = new GradientDrawable();
        // Semi-transparent grey: in the #AARRGGBB form, B1 is the alpha.
        drawable.setColor(Color.parseColor("#B1858585"));
        drawable.setCornerRadius(5);
        adMark.setBackgroundDrawable(drawable);
        addView(adMark, ALLayoutParams);

        LayoutParams rllayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Places this view above the sibling whose id is adapterId and stretches it up to the
        // parent's top, so the two views share the parent vertically.
        rllayoutParams.addRule(ABOVE, adapterId);
        rllayoutParams.addRule(ALIGN_PARENT_TOP);
        setLayoutParams(rllayoutParams);
    }

    public final void release() {
        // Only a video needs stopping; an image creative holds nothing to release.
        if (videoView != null) {
            videoView.stop();
        }
    }

    public final boolean isVideoPlaying() {
        // Only playback state 1 counts as playing, and with no video this is always false.
        return (videoView != null && (videoView.getPlaybackState() == 1));
    }

}
