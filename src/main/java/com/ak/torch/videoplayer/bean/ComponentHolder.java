package com.ak.torch.videoplayer.bean;

import android.app.Activity;
import android.support.annotation.RequiresApi;

import com.ak.base.log.Logger;
import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.control.BasePlayerView;
import com.ak.torch.videoplayer.overlay.AdBadge;
import com.ak.torch.videoplayer.overlay.BackgroundLayout;
import com.ak.torch.videoplayer.overlay.CenterIconLayout;
import com.ak.torch.videoplayer.overlay.CenterLayout;
import com.ak.torch.videoplayer.overlay.ControlBar;
import com.ak.torch.videoplayer.overlay.CountdownView;
import com.ak.torch.videoplayer.overlay.CurrentTimeView;
import com.ak.torch.videoplayer.overlay.LoadFailedView;
import com.ak.torch.videoplayer.overlay.LoadingSpinner;
import com.ak.torch.videoplayer.overlay.LoadingTextView;
import com.ak.torch.videoplayer.overlay.MoreButtonView;
import com.ak.torch.videoplayer.overlay.MoreLinkView;
import com.ak.torch.videoplayer.overlay.OverlayMask;
import com.ak.torch.videoplayer.overlay.PlayToggleView;
import com.ak.torch.videoplayer.overlay.ProgressBarLayout;
import com.ak.torch.videoplayer.overlay.RetryView;
import com.ak.torch.videoplayer.overlay.SecondaryIconLayout;
import com.ak.torch.videoplayer.overlay.SkipButton;
import com.ak.torch.videoplayer.overlay.ToggleButton;
import com.ak.torch.videoplayer.overlay.ToolbarLayout;
import com.ak.torch.videoplayer.overlay.TotalTimeView;
import com.ak.torch.videoplayer.overlay.TertiaryIconLayout;

/**
 * Lazily creates and holds the overlay views of a player.
 */
public final class ComponentHolder {
    /**
     * Owner of all views created here. Its activity and event listener are read on every creation.
     */
    private BasePlayerView player = null;

    private ControlBar controlBar = null;
    private BackgroundLayout playButton = null;
    private LoadFailedView titleBar = null;
    private CurrentTimeView backButton = null;
    private LoadingSpinner loadingView = null;
    private LoadingTextView errorView = null;
    private CenterLayout posterView = null;
    private ProgressBarLayout endView = null;
    private TotalTimeView replayView = null;
    private RetryView networkTip = null;
    private PlayToggleView timeView = null;
    private MoreButtonView seekBar = null;
    private MoreLinkView volumeView = null;
    private SecondaryIconLayout progressView = null;
    private CenterIconLayout brightnessView = null;
    private TertiaryIconLayout statusView = null;
    private ToggleButton watermark = null;
    private SkipButton controlView = null;
    private CountdownView pauseView = null;
    private ToolbarLayout toolbar = null;
    private AdBadge shareView = null;
    private OverlayMask overlayMask = null;

    /**
     * Instantiates a new Component holder.
     *
     * @param player the player
     */
    public ComponentHolder(BasePlayerView player) {
        this.player = player;
    }

    /**
     * Gets controlbar.
     *
     * @return the controlbar
     */
    public ControlBar getControlBar() {
        // While the player has no activity, every getter returns null and creates nothing. Callers
        // must handle null.
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        // Double-checked creation under the holder's own lock, so each view is built at most once
        // and is then reused for the holder's life.
        if (null == controlBar) {
            synchronized (this) {
                if (null == controlBar) {
                    // The listener is read only at creation time. A listener set on the player
                    // later is not passed to an already created view.
                    final PlayerViewListener listener = this.player.getEventListener();
                    // Views are built with the application context rather than the activity. This
                    // keeps them from holding the activity itself.
                    this.controlBar = new ControlBar(listener, activity.getApplicationContext());
                }
            }
        }
        return controlBar;
    }

    /**
     * Gets video surface.
     *
     * @return the video surface
     */
    public OverlayMask getVideoSurface() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == overlayMask) {
            synchronized (this) {
                if (null == overlayMask) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.overlayMask = new OverlayMask(listener, activity.getApplicationContext());
                }
            }
        }
        return overlayMask;
    }

    /**
     * Gets playbtn.
     *
     * @return the playbtn
     */
    public BackgroundLayout getPlayButton() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == playButton) {
            synchronized (this) {
                if (null == playButton) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.playButton = new BackgroundLayout(listener, activity.getApplicationContext());
                }
            }
        }
        return playButton;
    }

    /**
     * Gets progressview.
     *
     * @return the progressview
     */
    public SecondaryIconLayout getProgressView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == progressView) {
            synchronized (this) {
                if (null == progressView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.progressView = new SecondaryIconLayout(listener, activity.getApplicationContext());
                }
            }
        }
        return progressView;
    }

    /**
     * Gets brightnessview.
     *
     * @return the brightnessview
     */
    public CenterIconLayout getBrightnessView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == brightnessView) {
            synchronized (this) {
                if (null == brightnessView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.brightnessView = new CenterIconLayout(listener, activity.getApplicationContext());
                }
            }
        }
        return brightnessView;
    }

    /**
     * Gets title bar.
     *
     * @return the title bar
     */
    public LoadFailedView getTitleBar() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == titleBar) {
            synchronized (this) {
                if (null == titleBar) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.titleBar = new LoadFailedView(listener, activity.getApplicationContext());
                }
            }
        }
        return titleBar;
    }

    /**
     * Gets backbtn.
     *
     * @return the backbtn
     */
    public CurrentTimeView getBackButton() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == backButton) {
            synchronized (this) {
                if (null == backButton) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // This view also receives the holder itself, so it can reach the other
                    // components through these getters.
                    this.backButton = new CurrentTimeView(this, listener, activity.getApplicationContext());
                }
            }
        }
        return backButton;
    }

    /**
     * Gets loadingview.
     *
     * @return the loadingview
     */
    public LoadingSpinner getLoadingView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == loadingView) {
            synchronized (this) {
                if (null == loadingView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // It receives the holder as well, and has its own release() that is called
                    // from release().
                    this.loadingView = new LoadingSpinner(this, listener, activity.getApplicationContext());
                }
            }
        }
        return loadingView;
    }

    /**
     * Gets errorview.
     *
     * @return the errorview
     */
    public LoadingTextView getErrorView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == errorView) {
            synchronized (this) {
                if (null == errorView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.errorView = new LoadingTextView(listener, activity.getApplicationContext());
                }
            }
        }
        return errorView;
    }

    /**
     * Gets videoposter.
     *
     * @return the videoposter
     */
    public CenterLayout getPosterView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == posterView) {
            synchronized (this) {
                if (null == posterView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.posterView = new CenterLayout(listener, activity.getApplicationContext());
                }
            }
        }
        return posterView;
    }

    /**
     * Gets endview.
     *
     * @return the endview
     */
    public ProgressBarLayout getEndView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == endView) {
            synchronized (this) {
                if (null == endView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // It is given the holder too, and is released through its own release() rather
                    // than by clearing listeners.
                    this.endView = new ProgressBarLayout(this, listener, activity.getApplicationContext());
                }
            }
        }
        return endView;
    }

    /**
     * Gets replayview.
     *
     * @return the replayview
     */
    public TotalTimeView getReplayView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == replayView) {
            synchronized (this) {
                if (null == replayView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // It is given the holder, so it can look up sibling views lazily.
                    this.replayView = new TotalTimeView(this, listener, activity.getApplicationContext());
                }
            }
        }
        return replayView;
    }

    /**
     * Gets network tip.
     *
     * @return the network tip
     */
    public RetryView getNetworkTip() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == networkTip) {
            synchronized (this) {
                if (null == networkTip) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // It is given the holder, so it can look up sibling views lazily.
                    this.networkTip = new RetryView(this, listener, activity.getApplicationContext());
                }
            }
        }
        return networkTip;
    }

    /**
     * Gets timeview.
     *
     * @return the timeview
     */
    public PlayToggleView getTimeView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == timeView) {
            synchronized (this) {
                if (null == timeView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.timeView = new PlayToggleView(listener, activity.getApplicationContext());
                }
            }
        }
        return timeView;
    }

    /**
     * Gets seekbar.
     *
     * @return the seekbar
     */
    public MoreButtonView getSeekBar() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == seekBar) {
            synchronized (this) {
                if (null == seekBar) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.seekBar = new MoreButtonView(listener, activity.getApplicationContext());
                }
            }
        }
        return seekBar;
    }

    /**
     * Gets volumeview.
     *
     * @return the volumeview
     */
    public MoreLinkView getVolumeView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == volumeView) {
            synchronized (this) {
                if (null == volumeView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // It is given the holder, so it can look up sibling views lazily.
                    this.volumeView = new MoreLinkView(this, listener, activity.getApplicationContext());
                }
            }
        }
        return volumeView;
    }

    /**
     * Gets status view.
     *
     * @return the status view
     */
    public TertiaryIconLayout getStatusView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == statusView) {
            synchronized (this) {
                if (null == statusView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.statusView = new TertiaryIconLayout(listener, activity.getApplicationContext());
                }
            }
        }
        return statusView;
    }

    /**
     * Gets watermark.
     *
     * @return the watermark
     */
    public ToggleButton getWatermark() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == watermark) {
            synchronized (this) {
                if (null == watermark) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.watermark = new ToggleButton(listener, activity.getApplicationContext());
                }
            }
        }
        return watermark;
    }

    /**
     * Gets control view.
     *
     * @return the control view
     */
    public SkipButton getControlView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == controlView) {
            synchronized (this) {
                if (null == controlView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.controlView = new SkipButton(listener, activity.getApplicationContext());
                }
            }
        }
        return controlView;
    }

    /**
     * Gets pause view.
     *
     * @return the pause view
     */
    public CountdownView getPauseView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == pauseView) {
            synchronized (this) {
                if (null == pauseView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.pauseView = new CountdownView(listener, activity.getApplicationContext());
                }
            }
        }
        return pauseView;
    }

    /**
     * Gets toolbar layout.
     *
     * @return the toolbar layout
     */
    public ToolbarLayout getToolbar() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == toolbar) {
            synchronized (this) {
                if (null == toolbar) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // It is given the holder, so it can look up sibling views lazily.
                    this.toolbar = new ToolbarLayout(this, listener, activity.getApplicationContext());
                }
            }
        }
        return toolbar;
    }

    /**
     * Gets sharebtn.
     *
     * @return the sharebtn
     */
    public AdBadge getShareView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == shareView) {
            synchronized (this) {
                if (null == shareView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.shareView = new AdBadge(listener, activity.getApplicationContext());
                }
            }
        }
        return shareView;
    }

    /**
     * Destroy.
     */
    @RequiresApi(api = 14)
    public void release() {
        if (null != controlBar) {
            // Three types (this one, loadingView and endView) have their own release(). All others
            // only have their click and touch listeners removed.
            controlBar.release();
        }

        if (null != playButton) {
            // Dropping the listeners stops these views from dispatching into the player's listener
            // after teardown.
            playButton.setOnClickListener(null);
            playButton.setOnTouchListener(null);
        }

        if (null != titleBar) {
            titleBar.setOnClickListener(null);
            titleBar.setOnTouchListener(null);
        }

        if (null != backButton) {
            backButton.setOnClickListener(null);
            backButton.setOnTouchListener(null);
        }

        if (null != loadingView) {
            loadingView.release();
        }

        if (null != errorView) {
            errorView.setOnClickListener(null);
            errorView.setOnTouchListener(null);
        }

        if (null != posterView) {
            posterView.setOnClickListener(null);
            posterView.setOnTouchListener(null);
        }

        if (null != endView) {
            endView.release();
        }

        if (null != replayView) {
            replayView.setOnClickListener(null);
            replayView.setOnTouchListener(null);
        }

        if (null != networkTip) {
            networkTip.setOnClickListener(null);
            networkTip.setOnTouchListener(null);
        }

        if (null != timeView) {
            timeView.setOnClickListener(null);
            timeView.setOnTouchListener(null);
        }

        if (null != seekBar) {
            seekBar.setOnClickListener(null);
            seekBar.setOnTouchListener(null);
        }

        if (null != volumeView) {
            volumeView.setOnClickListener(null);
            volumeView.setOnTouchListener(null);
        }

        if (null != progressView) {
            progressView.setOnClickListener(null);
            progressView.setOnTouchListener(null);
        }

        if (null != brightnessView) {
            brightnessView.setOnClickListener(null);
            brightnessView.setOnTouchListener(null);
        }

        if (null != statusView) {
            statusView.setOnClickListener(null);
            statusView.setOnTouchListener(null);
        }

        if (null != watermark) {
            watermark.setOnClickListener(null);
            watermark.setOnTouchListener(null);
        }

        if (null != controlView) {
            controlView.setOnClickListener(null);
            controlView.setOnTouchListener(null);
        }

        if (null != pauseView) {
            pauseView.setOnClickListener(null);
            pauseView.setOnTouchListener(null);
        }

        if (null != toolbar) {
            toolbar.setOnClickListener(null);
            toolbar.setOnTouchListener(null);
        }

        if (null != shareView) {
            shareView.setOnClickListener(null);
            shareView.setOnTouchListener(null);
        }

        // The log runs even when no view was ever created.
        Logger.debug("BeanComponent has destroyed");
    }
}
