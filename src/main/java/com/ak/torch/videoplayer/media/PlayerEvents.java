package com.ak.torch.videoplayer.media;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks and touches on the player's layers, as PlayerViewListener reports them.
 */
public interface PlayerEvents {
    void onCoverClick();

    void onRetryClick();

    void onSecondaryIconClick();

    void onCenterIconClick();

    void onTertiaryIconClick();

    void onSkipClick();

    void onContentClick(View view);

    void onMoreButtonClick(View view);

    void onMoreLinkClick(View view);

    void onToggleClick(View view);

    void onContentTouch(MotionEvent event);

    void onMoreButtonTouch(MotionEvent event);

    void onMoreLinkTouch(MotionEvent event);
}
