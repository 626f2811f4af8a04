/*
 * Runnable that sets one drawable as the background of one overlay component of a ComponentHolder,
 * chosen by type: 1 secondary icon, 2 center icon, 3 tertiary icon, 4 loading spinner, 5 more
 * link. Any other type does nothing. PlayerDrawableSetter builds it and hands it to AppUtils.post.
 * A component that the holder returns as null is skipped.
 */
package com.calteno.videoplayer;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.bean.ComponentHolder;
import com.ak.torch.videoplayer.overlay.CenterIconLayout;
import com.ak.torch.videoplayer.overlay.LoadingSpinner;
import com.ak.torch.videoplayer.overlay.MoreLinkView;
import com.ak.torch.videoplayer.overlay.SecondaryIconLayout;
import com.ak.torch.videoplayer.overlay.TertiaryIconLayout;

final class DrawableUpdateTask implements Runnable {

    private int type = -1;
    private ComponentHolder player = null;
    private Drawable drawable = null;

    DrawableUpdateTask(int type, ComponentHolder player, Drawable drawable) {
        this.type = type;
        this.player = player;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        // Cases 1 to 4 repeat the same resize-then-set-background steps, each on a different
        // holder getter.
        switch (type) {
            case 1: {
                SecondaryIconLayout va = player.getSecondaryIconLayout();
                Drawable d = this.drawable;
                if (va != null) {
                    // The cast assumes the component sits in a RelativeLayout; another parent's
                    // params would throw ClassCastException. -2 is WRAP_CONTENT, so width and
                    // height follow the content and background rather than any earlier fixed size.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) va.getLayoutParams();
                    lp.width = -2;
                    lp.height = -2;
                    va.requestLayout();
                    va.setBackgroundDrawable(d);
                }
            }
            break;
            case 2: {
                CenterIconLayout ba = player.getCenterIconLayout();
                Drawable d = this.drawable;
                if (ba != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ba.getLayoutParams();
                    lp.width = -2;
                    lp.height = -2;
                    ba.requestLayout();
                    ba.setBackgroundDrawable(d);
                }
            }
            break;
            case 3: {
                TertiaryIconLayout ca = player.getTertiaryIconLayout();
                Drawable d = this.drawable;
                if (ca != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ca.getLayoutParams();
                    lp.width = -2;
                    lp.height = -2;
                    ca.requestLayout();
                    ca.setBackgroundDrawable(d);
                }
            }
            break;
            case 4: {
                LoadingSpinner da = player.getLoadingSpinner();
                Drawable d = this.drawable;
                if (da != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) da.getLayoutParams();
                    lp.width = -2;
                    lp.height = -2;
                    da.requestLayout();
                    // clearAnimation stops any animation attached to the spinner before its
                    // background is changed.
                    da.clearAnimation();
                    da.setBackgroundDrawable(d);
                }
            }
            break;
            case 5: {
                MoreLinkView ea = player.getMoreLinkView();
                Drawable d = this.drawable;
                if (ea != null) {
                    // The more link only gets its background; its layout size is left as it is.
                    ea.setBackgroundDrawable(d);
                }
            }
            break;
            default:
                break;
        }
    }
}
