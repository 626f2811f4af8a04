/*
 * Builds the overlay views of a BasePlayerView on first request and caches them, so each later
 * call returns the same instance. Each view is made from the player's event listener and the
 * application context of the player's current activity. Seven of the views (current time, loading
 * spinner, progress bar, total time, retry, more link and toolbar) also receive the holder itself.
 * Every getter returns null while the player has no activity, and creates at most one instance per
 * view through a double-checked lock on the holder. release() detaches or releases only the views
 * already built and leaves every cached field set, so later getters still return those same
 * instances.
 */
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
     * The player that supplies the activity and event listener for every getter; it is set once by
     * the constructor, and every getter dereferences it on its first line, so it must be non-null
     * before any getter is called.
     */
    private BasePlayerView player = null;

    /**
     * The cached views, one field per type: each stays null until its getter runs while an
     * activity is present, and none is set back to null afterwards, not even by release().
     */
    private ControlBar controlBar = null;
    private BackgroundLayout backgroundLayout = null;
    private LoadFailedView loadFailedView = null;
    private CurrentTimeView currentTimeView = null;
    private LoadingSpinner loadingSpinner = null;
    private LoadingTextView loadingTextView = null;
    private CenterLayout centerLayout = null;
    private ProgressBarLayout progressBarLayout = null;
    private TotalTimeView totalTimeView = null;
    private RetryView retryView = null;
    private PlayToggleView playToggleView = null;
    private MoreButtonView moreButtonView = null;
    private MoreLinkView moreLinkView = null;
    private SecondaryIconLayout secondaryIconLayout = null;
    private CenterIconLayout centerIconLayout = null;
    private TertiaryIconLayout tertiaryIconLayout = null;
    private ToggleButton toggleButton = null;
    private SkipButton skipButton = null;
    private CountdownView countdownView = null;
    private ToolbarLayout toolbar = null;
    private AdBadge adBadge = null;
    private OverlayMask overlayMask = null;

    /**
     * Instantiates a new Component holder.
     *
     * @param player the player
     */
    public ComponentHolder(BasePlayerView player) {
        // Only the player is stored here; no view is built, so a holder costs nothing until the
        // first getter call.
        this.player = player;
    }

    /**
     * Gets controlbar.
     *
     * @return the controlbar
     */
    public ControlBar getControlBar() {
        // The activity is read on every call, even after the view is cached, so a cached control
        // bar is still withheld and null is returned whenever the player reports no activity at
        // that moment.
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        // Double-checked creation: the outer test skips the lock on the usual cached path, and the
        // inner test under the lock stops two threads that both saw null from each building a
        // control bar.
        if (null == controlBar) {
            synchronized (this) {
                if (null == controlBar) {
                    // The listener is read only when the view is first built; if the player's
                    // event listener changes later, the cached view keeps the listener it was
                    // built with.
                    final PlayerViewListener listener = this.player.getEventListener();
                    // The view is given the application context rather than the activity itself,
                    // so the activity is used here only to reach that context.
                    this.controlBar = new ControlBar(listener, activity.getApplicationContext());
                }
            }
        }
        return controlBar;
    }

    /**
     * Gets overlay mask.
     *
     * @return the overlay mask
     */
    public OverlayMask getOverlayMask() {
        // Same lazy pattern as getControlBar; the mask built here is the view that
        // SizeManager.layoutViews resizes to the fitted video width and height.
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
     * Gets background layout.
     *
     * @return the background layout
     */
    public BackgroundLayout getBackgroundLayout() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == backgroundLayout) {
            // Every getter locks on the same holder instance, so first-time creation of different
            // views is serialized too, not just repeated creation of the same view.
            synchronized (this) {
                if (null == backgroundLayout) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.backgroundLayout = new BackgroundLayout(listener, activity.getApplicationContext());
                }
            }
        }
        return backgroundLayout;
    }

    /**
     * Gets secondary icon layout.
     *
     * @return the secondary icon layout
     */
    public SecondaryIconLayout getSecondaryIconLayout() {
        // Like the centre and tertiary icon layouts, this layout is built from the listener and
        // context only and does not receive the holder.
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == secondaryIconLayout) {
            synchronized (this) {
                if (null == secondaryIconLayout) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.secondaryIconLayout = new SecondaryIconLayout(listener, activity.getApplicationContext());
                }
            }
        }
        return secondaryIconLayout;
    }

    /**
     * Gets center icon layout.
     *
     * @return the center icon layout
     */
    public CenterIconLayout getCenterIconLayout() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == centerIconLayout) {
            synchronized (this) {
                if (null == centerIconLayout) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.centerIconLayout = new CenterIconLayout(listener, activity.getApplicationContext());
                }
            }
        }
        return centerIconLayout;
    }

    /**
     * Gets load failed view.
     *
     * @return the load failed view
     */
    public LoadFailedView getLoadFailedView() {
        final Activity activity = player.getActivity();
        // A null result means only that the activity is missing right now; callers must check for
        // null even after an earlier call returned a view.
        if (null == activity) {
            return null;
        }
        if (null == loadFailedView) {
            synchronized (this) {
                if (null == loadFailedView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.loadFailedView = new LoadFailedView(listener, activity.getApplicationContext());
                }
            }
        }
        return loadFailedView;
    }

    /**
     * Gets current time view.
     *
     * @return the current time view
     */
    public CurrentTimeView getCurrentTimeView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == currentTimeView) {
            synchronized (this) {
                if (null == currentTimeView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // Unlike most views here, the current time view also receives this holder, so
                    // it can call the other public getters of the same holder.
                    this.currentTimeView = new CurrentTimeView(this, listener, activity.getApplicationContext());
                }
            }
        }
        return currentTimeView;
    }

    /**
     * Gets loading spinner.
     *
     * @return the loading spinner
     */
    public LoadingSpinner getLoadingSpinner() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == loadingSpinner) {
            synchronized (this) {
                if (null == loadingSpinner) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // The spinner is built with the holder as well, and is one of the views whose
                    // own release() method is called by release() below.
                    this.loadingSpinner = new LoadingSpinner(this, listener, activity.getApplicationContext());
                }
            }
        }
        return loadingSpinner;
    }

    /**
     * Gets loading text view.
     *
     * @return the loading text view
     */
    public LoadingTextView getLoadingTextView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == loadingTextView) {
            synchronized (this) {
                if (null == loadingTextView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // The loading text view gets only the listener and context, and on release()
                    // only its click and touch listeners are cleared.
                    this.loadingTextView = new LoadingTextView(listener, activity.getApplicationContext());
                }
            }
        }
        return loadingTextView;
    }

    /**
     * Gets center layout.
     *
     * @return the center layout
     */
    public CenterLayout getCenterLayout() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        // This centre layout is the second view, after the overlay mask, that
        // SizeManager.layoutViews sizes to the fitted video box; it is created here on demand if
        // layoutViews asks for it first.
        if (null == centerLayout) {
            synchronized (this) {
                if (null == centerLayout) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.centerLayout = new CenterLayout(listener, activity.getApplicationContext());
                }
            }
        }
        return centerLayout;
    }

    /**
     * Gets progress bar layout.
     *
     * @return the progress bar layout
     */
    public ProgressBarLayout getProgressBarLayout() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == progressBarLayout) {
            synchronized (this) {
                if (null == progressBarLayout) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // The progress bar layout receives the holder, and release() later calls its
                    // own release() rather than clearing its listeners.
                    this.progressBarLayout = new ProgressBarLayout(this, listener, activity.getApplicationContext());
                }
            }
        }
        return progressBarLayout;
    }

    /**
     * Gets total time view.
     *
     * @return the total time view
     */
    public TotalTimeView getTotalTimeView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == totalTimeView) {
            synchronized (this) {
                if (null == totalTimeView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // The total time view receives the holder, in the same way as the current time
                    // view.
                    this.totalTimeView = new TotalTimeView(this, listener, activity.getApplicationContext());
                }
            }
        }
        return totalTimeView;
    }

    /**
     * Gets retry view.
     *
     * @return the retry view
     */
    public RetryView getRetryView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == retryView) {
            synchronized (this) {
                if (null == retryView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // The retry view receives the holder too, while the load failed view built
                    // above does not.
                    this.retryView = new RetryView(this, listener, activity.getApplicationContext());
                }
            }
        }
        return retryView;
    }

    /**
     * Gets play toggle view.
     *
     * @return the play toggle view
     */
    public PlayToggleView getPlayToggleView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == playToggleView) {
            synchronized (this) {
                if (null == playToggleView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // The play toggle is built from the listener and context only.
                    this.playToggleView = new PlayToggleView(listener, activity.getApplicationContext());
                }
            }
        }
        return playToggleView;
    }

    /**
     * Gets more button view.
     *
     * @return the more button view
     */
    public MoreButtonView getMoreButtonView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == moreButtonView) {
            synchronized (this) {
                if (null == moreButtonView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.moreButtonView = new MoreButtonView(listener, activity.getApplicationContext());
                }
            }
        }
        return moreButtonView;
    }

    /**
     * Gets more link view.
     *
     * @return the more link view
     */
    public MoreLinkView getMoreLinkView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == moreLinkView) {
            synchronized (this) {
                if (null == moreLinkView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // The more link view receives the holder, while the more button view built
                    // above does not.
                    this.moreLinkView = new MoreLinkView(this, listener, activity.getApplicationContext());
                }
            }
        }
        return moreLinkView;
    }

    /**
     * Gets tertiary icon layout.
     *
     * @return the tertiary icon layout
     */
    public TertiaryIconLayout getTertiaryIconLayout() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == tertiaryIconLayout) {
            synchronized (this) {
                if (null == tertiaryIconLayout) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.tertiaryIconLayout = new TertiaryIconLayout(listener, activity.getApplicationContext());
                }
            }
        }
        return tertiaryIconLayout;
    }

    /**
     * Gets toggle button.
     *
     * @return the toggle button
     */
    public ToggleButton getToggleButton() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == toggleButton) {
            synchronized (this) {
                if (null == toggleButton) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // The toggle button is built from the listener and context only; on release()
                    // its click and touch listeners are set to null.
                    this.toggleButton = new ToggleButton(listener, activity.getApplicationContext());
                }
            }
        }
        return toggleButton;
    }

    /**
     * Gets skip button.
     *
     * @return the skip button
     */
    public SkipButton getSkipButton() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == skipButton) {
            synchronized (this) {
                if (null == skipButton) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // The skip button is built from the listener and context only, like the
                    // countdown view below.
                    this.skipButton = new SkipButton(listener, activity.getApplicationContext());
                }
            }
        }
        return skipButton;
    }

    /**
     * Gets countdown view.
     *
     * @return the countdown view
     */
    public CountdownView getCountdownView() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == countdownView) {
            synchronized (this) {
                if (null == countdownView) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    this.countdownView = new CountdownView(listener, activity.getApplicationContext());
                }
            }
        }
        return countdownView;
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
                    // The toolbar is the last of the views given the holder; its field is named
                    // toolbar and its getter getToolbar.
                    this.toolbar = new ToolbarLayout(this, listener, activity.getApplicationContext());
                }
            }
        }
        return toolbar;
    }

    /**
     * Gets ad badge.
     *
     * @return the ad badge
     */
    public AdBadge getAdBadge() {
        final Activity activity = player.getActivity();
        if (null == activity) {
            return null;
        }
        if (null == adBadge) {
            synchronized (this) {
                if (null == adBadge) {
                    final PlayerViewListener listener = this.player.getEventListener();
                    // The ad badge is built from the listener and context only.
                    this.adBadge = new AdBadge(listener, activity.getApplicationContext());
                }
            }
        }
        return adBadge;
    }

    /**
     * Destroy.
     */
    @RequiresApi(api = 14)
    public void release() {
        // Every step is guarded by its own null check, so views never requested are skipped, and
        // release() on a holder with no views only logs; a second call repeats the same calls on
        // the same instances because no field is cleared.
        if (null != controlBar) {
            // Three types (this one, loadingSpinner and progressBarLayout) have their own release(). All others
            // only have their click and touch listeners removed.
            controlBar.release();
        }

        if (null != backgroundLayout) {
            // Passing null to both setters removes any click and touch handlers set on the view,
            // so taps after release no longer reach them.
            backgroundLayout.setOnClickListener(null);
            backgroundLayout.setOnTouchListener(null);
        }

        if (null != loadFailedView) {
            loadFailedView.setOnClickListener(null);
            loadFailedView.setOnTouchListener(null);
        }

        if (null != currentTimeView) {
            currentTimeView.setOnClickListener(null);
            currentTimeView.setOnTouchListener(null);
        }

        if (null != loadingSpinner) {
            loadingSpinner.release();
        }

        if (null != loadingTextView) {
            loadingTextView.setOnClickListener(null);
            loadingTextView.setOnTouchListener(null);
        }

        if (null != centerLayout) {
            centerLayout.setOnClickListener(null);
            centerLayout.setOnTouchListener(null);
        }

        if (null != progressBarLayout) {
            // Like the control bar and the spinner, the progress bar layout is released through
            // its own method rather than by clearing its listeners.
            progressBarLayout.release();
        }

        if (null != totalTimeView) {
            totalTimeView.setOnClickListener(null);
            totalTimeView.setOnTouchListener(null);
        }

        if (null != retryView) {
            retryView.setOnClickListener(null);
            retryView.setOnTouchListener(null);
        }

        if (null != playToggleView) {
            playToggleView.setOnClickListener(null);
            playToggleView.setOnTouchListener(null);
        }

        if (null != moreButtonView) {
            moreButtonView.setOnClickListener(null);
            moreButtonView.setOnTouchListener(null);
        }

        if (null != moreLinkView) {
            moreLinkView.setOnClickListener(null);
            moreLinkView.setOnTouchListener(null);
        }

        if (null != secondaryIconLayout) {
            secondaryIconLayout.setOnClickListener(null);
            secondaryIconLayout.setOnTouchListener(null);
        }

        if (null != centerIconLayout) {
            centerIconLayout.setOnClickListener(null);
            centerIconLayout.setOnTouchListener(null);
        }

        if (null != tertiaryIconLayout) {
            tertiaryIconLayout.setOnClickListener(null);
            tertiaryIconLayout.setOnTouchListener(null);
        }

        if (null != toggleButton) {
            toggleButton.setOnClickListener(null);
            toggleButton.setOnTouchListener(null);
        }

        if (null != skipButton) {
            skipButton.setOnClickListener(null);
            skipButton.setOnTouchListener(null);
        }

        if (null != countdownView) {
            countdownView.setOnClickListener(null);
            countdownView.setOnTouchListener(null);
        }

        if (null != toolbar) {
            toolbar.setOnClickListener(null);
            toolbar.setOnTouchListener(null);
        }

        if (null != adBadge) {
            adBadge.setOnClickListener(null);
            adBadge.setOnTouchListener(null);
        }

        // The same message is logged whatever was released; it does not show which views existed.
        Logger.debug("BeanComponent has destroyed");
    }
}
