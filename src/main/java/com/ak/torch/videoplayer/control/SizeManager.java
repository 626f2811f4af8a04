/*
 * Keeps the player's PlayerSize in step with the player width and the video aspect ratio, and
 * resizes the player plus two overlay views to match. setWidth derives the height from the screen
 * ratio (16/9 unless changed) and updates the player's layout params; if the player has children,
 * it calls layoutViews. setAspectRatio stores the video ratio and calls layoutViews once a player
 * size is known. layoutViews fits the video inside the box and applies that size to the overlay
 * mask and the centre layout, posting each change through AppUtils.post.
 */
package com.ak.torch.videoplayer.control;

import android.support.annotation.RequiresApi;
import android.view.ViewGroup;
import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.ak.torch.videoplayer.bean.PlayerSize;
import com.ak.torch.videoplayer.listener.SizeListener;
import com.ak.torch.videoplayer.overlay.CenterLayout;
import com.ak.torch.videoplayer.overlay.OverlayMask;

/**
 * The type Base size manager.
 */
public final class SizeManager implements SizeListener {
    /**
     * Default width-to-height ratio of 16/9 ≈ 1.778, so setWidth turns a width of 1920 into a
     * height of 1080.
     */
    private static float DEFAULT_RATIO = 16f / 9f;
    private BasePlayerView player = null;

    /**
     * Instantiates a new Base size manager.
     *
     * @param player the player
     */
    public SizeManager(BasePlayerView player) {
        this(player, DEFAULT_RATIO);
    }

    private SizeManager(BasePlayerView player, float ratio) {
        this.player = player;
        // Seeds the screen ratio, so setWidth does not divide by the 0.0 that a new PlayerSize
        // starts with.
        this.player.getPlayerStats().setScreenRatio(ratio);
    }

    @Override
    public final void destroy() {
        Logger.debug("BaseSizeManager has destroyed");
    }

    @RequiresApi(api = 14)
    @Override
    public final void setWidth(int width) {
        final PlayerSize stats = player.getPlayerStats();
        // A zero width or an unchanged width is ignored, so repeated calls with the same value
        // cause no relayout.
        if (width == 0 || width == stats.getWidth()) {
            return;
        }

        // calculate the player size and layout it
        stats.setWidth(width);
        stats.setHeight((int) (width / stats.getScreenRatio()));

        ViewGroup.LayoutParams vpParams = player.getLayoutParams();
        if (null != vpParams) {
            vpParams.width = stats.getWidth();
            vpParams.height = stats.getHeight();
            AppUtils.post(new PlayerLayoutRunnable(player));
            Logger.debug("layout player: " + vpParams.width + " " + vpParams.height);
        }

        // Fitting the video is skipped while the player has no children.
        final boolean hasViews = player.getChildCount() != 0;
        if (hasViews) {
            final int viewW = stats.getWidth();
            final int viewH = stats.getHeight();
            if (viewW == 0 || viewH == 0) {
                return;
            }
            layoutViews(viewW, viewH);
        }
    }

    @RequiresApi(api = 14)
    @Override
    public final void layoutViews(int width, int height) {
        final PlayerSize stats = this.player.getPlayerStats();
        if (0 == stats.getAspectRatio()) {
            return;
        }

        // Fits the video in the box while keeping its ratio: a 1080x1080 box with ratio 16/9 gives
        // width 1080 and height 607, and a 1920x1080 box with ratio 4/3 gives height 1080 and
        // width 1440.
        if ((float) width / (float) height < stats.getAspectRatio()) {
            stats.setVideoWidth(width);
            stats.setVideoHeight((int) (width / stats.getAspectRatio()));
        } else {
            stats.setVideoHeight(height);
            stats.setVideoWidth((int) (height * stats.getAspectRatio()));
        }

        final OverlayMask surface = player.getComponentHolder().getOverlayMask();
        if (null != surface) {
            ViewGroup.LayoutParams vpParams = surface.getLayoutParams();
            if (null != vpParams) {
                vpParams.width = stats.getVideoWidth();
                vpParams.height = stats.getVideoHeight();
                AppUtils.post(new SurfaceLayoutRunnable(surface));
                Logger.debug("layout video: " + vpParams.width + " " + vpParams.height);
            }
        }

        final CenterLayout poster = player.getComponentHolder().getCenterLayout();
        if (null != poster) {
            ViewGroup.LayoutParams vpParams = poster.getLayoutParams();
            if (null != vpParams) {
                vpParams.width = stats.getVideoWidth();
                vpParams.height = stats.getVideoHeight();
                AppUtils.post(new PosterLayoutRunnable(poster));
            }
        }
    }

    @RequiresApi(api = 14)
    @Override
    public final void setAspectRatio(int videoWidth, int videoHeight) {
        final PlayerSize stats = this.player.getPlayerStats();
        // The ratio is stored even before a player size is known, so a later setWidth can apply
        // it; a videoHeight of 0 gives an infinite or NaN ratio rather than an exception.
        stats.setAspectRatio((float) videoWidth / (float) videoHeight);
        final int viewW = stats.getWidth();
        final int viewH = stats.getHeight();
        if (viewW == 0 || viewH == 0) {
            return;
        }
        layoutViews(viewW, viewH);
    }
}
