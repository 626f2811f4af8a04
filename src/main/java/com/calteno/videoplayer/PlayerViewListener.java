/*
 * One listener object for a player's views. Clicks and touches are routed by the view's class to
 * handlers on the BasePlayerView, and key events go to its FullScreenManager. The constructor also
 * subscribes it to the "torch.intent.action.INNER_CLOSED" action through ConnectivityObserver.
 * onEvent resets the video when such an intent names this app's package and the ad key of the
 * current ad. onKey and onTouch both return false, so the views keep their own handling of each
 * event.
 */
package com.calteno.videoplayer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.app.AppUtils;
import com.ak.base.observer.Event;
import com.ak.base.observer.EventListener;
import com.ak.base.observer.ObserverHub;
import com.ak.base.network.ConnectivityObserver;
import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.control.BasePlayerView;
import com.ak.torch.videoplayer.control.FullScreenManager;
import com.ak.torch.videoplayer.overlay.BackgroundLayout;
import com.ak.torch.videoplayer.overlay.CenterLayout;
import com.ak.torch.videoplayer.overlay.ControlBar;
import com.ak.torch.videoplayer.overlay.CenterIconLayout;
import com.ak.torch.videoplayer.overlay.MoreButtonView;
import com.ak.torch.videoplayer.overlay.MoreLinkView;
import com.ak.torch.videoplayer.overlay.OverlayMask;
import com.ak.torch.videoplayer.overlay.PlayToggleView;
import com.ak.torch.videoplayer.overlay.RetryView;
import com.ak.torch.videoplayer.overlay.SecondaryIconLayout;
import com.ak.torch.videoplayer.overlay.SkipButton;
import com.ak.torch.videoplayer.overlay.TertiaryIconLayout;
import com.ak.torch.videoplayer.overlay.ToggleButton;

public final class PlayerViewListener implements View.OnClickListener, View.OnKeyListener,
        View.OnTouchListener, EventListener {

    private BasePlayerView player = null;

    public PlayerViewListener(BasePlayerView player) {
        this.player = player;
        // The action is registered with the observer and this listener is tagged for it; onEvent
        // acts on no other action.
        ConnectivityObserver.getInstance().registerActions("torch.intent.action.INNER_CLOSED");
        ConnectivityObserver.getInstance().addTag(this, "torch.intent.action.INNER_CLOSED");
    }


    @Override
    public final void onEvent(ObserverHub hub, Event event) {
        // event.data must be an Intent or null; any other data would throw ClassCastException
        // here.
        Intent intent = (Intent) event.data;
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "torch.intent.action.INNER_CLOSED":
                String key = intent.getStringExtra("key_adbean");
                String pgn = intent.getStringExtra("key_package_name");
                // The app's package name is the receiver of equals, so a missing package extra
                // simply compares unequal and the intent is ignored. A missing ad key fails the
                // key check below in the same way.
                if (AppUtils.getContext().getPackageName().equals(pgn)) {
                    AdViewController vad = player.getAdInfo();
                    if (vad == null) {
                        return;
                    }
                    if (vad.getKey().equals(key)) {
                        player.onVideoReset();
                    }
                }
                break;
        }
    }

    @Override
    public final boolean isSynchronized() {
        return false;
    }

    @Override
    public final void onClick(View view) {
        // In this instanceof chain the first matching class wins. If one listed class extends
        // another, the order decides which handler a view reaches.
        if (view instanceof BackgroundLayout) {
            player.onCoverClick();
        } else if (view instanceof CenterLayout) {
        } else if (view instanceof ControlBar) {
            // A CenterLayout click, matched just above, is taken with no action. A ControlBar
            // click counts as a content click, as do VideoPlayerView and OverlayMask below.
            player.onContentClick(view);
        } else if (view instanceof RetryView) {
            player.onRetryClick();
        } else if (view instanceof PlayToggleView) {
            FullScreenManager fullScreenProcessor = player.getFullScreenManager();
            // An unselected toggle enters full screen and a selected one exits it.
            if (!view.isSelected()) {
                fullScreenProcessor.enterFullScreen();
            } else {
                fullScreenProcessor.exitFullScreen();
            }
        } else if (view instanceof MoreButtonView) {
            player.onMoreButtonClick(view);
        } else if (view instanceof MoreLinkView) {
            player.onMoreLinkClick(view);
        } else if (view instanceof SecondaryIconLayout) {
            player.onSecondaryIconClick();
        } else if (view instanceof CenterIconLayout) {
            player.onCenterIconClick();
        } else if (view instanceof TertiaryIconLayout) {
            player.onTertiaryIconClick();
        } else if (view instanceof SkipButton) {
            player.onSkipClick();
        } else if (view instanceof ToggleButton) {
            player.onToggleClick(view);
        } else if (view instanceof VideoPlayerView) {
            player.onContentClick(view);
        } else if (view instanceof OverlayMask) {
            player.onContentClick(view);
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (player.getFullScreenManager() != null) {
            // Keys reach the full-screen manager only when one exists. Returning false leaves the
            // event unconsumed for other handlers.
            player.getFullScreenManager().handleKeyEvent(event);
        }
        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view instanceof MoreButtonView) {
            player.onMoreButtonTouch(event);
        } else if (view instanceof MoreLinkView) {
            player.onMoreLinkTouch(event);
        } else if (view instanceof VideoPlayerView ||
                view instanceof OverlayMask) {
            player.onContentTouch(event);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it and its click
        // listener can still fire.
        return false;
    }

}
