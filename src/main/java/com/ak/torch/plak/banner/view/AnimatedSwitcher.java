/*
 * ImageSwitcher whose in and out animations are chosen by a numeric style. The constructor
 * installs style 1 and a SwitcherViewFactory, and RenderTask then applies the banner's own style
 * before calling showNext. Each style pairs an entering and a leaving animation of 400 each, built
 * as sets that share one interpolator, so the slide and the fade run together.
 */
package com.ak.torch.plak.banner.view;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageSwitcher;

final class AnimatedSwitcher extends ImageSwitcher {

    public AnimatedSwitcher(Context context) {
        super(context);
        Animations animations = new Animations();
        setAnimationStyle(1);
        setFactory(new SwitcherViewFactory(context));
    }

    /**
     * Style values outside 0 to 5 match no case and leave the current animations untouched, so a
     * style of 9 keeps the style-1 animations set in the constructor. Translate mode 2 is
     * Animation.RELATIVE_TO_PARENT, so 0.5 means half and 1.0 means the full width or height of
     * the parent.
     */
    public final void setAnimationStyle(int style) {
        // Style 0 falls back to style 2
        if (style == 0) {
            style = 2;
        }

        AnimationSet animOut;
        Animation translate;
        AnimationSet set;
        switch (style) {
            // Style 1: the new image slides in from half the parent width to the right, and the
            // old one slides half a width to the left; both fade.
            case 1:
                set = new AnimationSet(true);
                translate = new TranslateAnimation(2, 0.5F, 2, 0.0F, 2, 0.0F, 2, 0.0F);
                translate.setDuration(400L);
                set.addAnimation(translate);
                set.addAnimation(Animations.fadeIn());
                setInAnimation(set);
                animOut = new AnimationSet(true);
                translate = new TranslateAnimation(2, 0.0F, 2, -0.5F, 2, 0.0F, 2, 0.0F);
                translate.setDuration(400L);
                animOut.addAnimation(translate);
                animOut.addAnimation(Animations.fadeOut());
                setOutAnimation(animOut);
                break;
            // Style 2 mirrors style 1: entry from half a width on the left, exit to the right.
            case 2:
                set = new AnimationSet(true);
                translate = new TranslateAnimation(2, -0.5F, 2, 0.0F, 2, 0.0F, 2, 0.0F);
                translate.setDuration(400L);
                set.addAnimation(translate);
                set.addAnimation(Animations.fadeIn());
                setInAnimation(set);
                animOut = new AnimationSet(true);
                translate = new TranslateAnimation(2, 0.0F, 2, 0.5F, 2, 0.0F, 2, 0.0F);
                translate.setDuration(400L);
                animOut.addAnimation(translate);
                animOut.addAnimation(Animations.fadeOut());
                setOutAnimation(animOut);
                break;
            // Style 3: the new image drops in from one parent height above, while the old one
            // moves down a full height.
            case 3:
                set = new AnimationSet(true);
                translate = new TranslateAnimation(2, 0.0F, 2, 0.0F, 2, -1.0F, 2, 0.0F);
                translate.setDuration(400L);
                set.addAnimation(translate);
                set.addAnimation(Animations.fadeIn());
                setInAnimation(set);
                animOut = new AnimationSet(true);
                translate = new TranslateAnimation(2, 0.0F, 2, 0.0F, 2, 0.0F, 2, 1.0F);
                translate.setDuration(400L);
                animOut.addAnimation(translate);
                animOut.addAnimation(Animations.fadeOut());
                setOutAnimation(animOut);
                break;
            // Style 4 reverses style 3: entry from below, exit upward.
            case 4:
                set = new AnimationSet(true);
                translate = new TranslateAnimation(2, 0.0F, 2, 0.0F, 2, 1.0F, 2, 0.0F);
                translate.setDuration(400L);
                set.addAnimation(translate);
                set.addAnimation(Animations.fadeIn());
                setInAnimation(set);
                animOut = new AnimationSet(true);
                translate = new TranslateAnimation(2, 0.0F, 2, 0.0F, 2, 0.0F, 2, -1.0F);
                translate.setDuration(400L);
                animOut.addAnimation(translate);
                animOut.addAnimation(Animations.fadeOut());
                setOutAnimation(animOut);
                break;
            // Style 5 only fades; it falls through into default, which just breaks.
            case 5:
                setInAnimation(Animations.fadeIn());
                setOutAnimation(Animations.fadeOut());
            default:
                break;
        }
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }

    /**
     * Each call returns a new AlphaAnimation, so each set gets its own instance; the 400 duration
     * matches the slides.
     */
    static final class Animations {
        private static Animation fadeIn() {
            Animation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(400L);
            return animation;
        }

        private static Animation fadeOut() {
            Animation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(400L);
            return animation;
        }
    }
}
