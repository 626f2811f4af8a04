/*
 * A round skip button for splash screens that counts down and reports a skip once. The first
 * constructor starts a Timer that ticks once a second from 5 down to 0 and then fires the
 * callback. The byte overload builds the button without a timer, and its text comes only from
 * setCountdown. A click cancels any timer and fires the callback. finish clears the callback after
 * its first use, so the timer's end and a click together still report a single skip.
 */
package com.ak.torch.core.loader.view.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.velraria.base.utils.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 开屏跳过按钮（倒计时）
 */
public final class SplashSkipView extends RelativeLayout implements View.OnClickListener {

    /**
     * Package-visible so that SkipTextUpdateRunnable can set its text.
     */
    TextView skipText;
    private Timer timer;
    private SkipCallback callback;

    public interface SkipCallback {
        void onSkipped();
    }

    public SplashSkipView(Context context, SkipCallback callback) {
        super(context);
        this.callback = callback;
        timer = new Timer();
        try {
            // Runs at once and then every 1000 ms; the task holds this view only through a weak
            // reference.
            timer.schedule(new CountdownTask(this), 0, 1000);
        } catch (Throwable throwable) {
            Logger.logThrowable(throwable);
        }
        initViews();
        setOnClickListener(this);
    }

    /**
     * The byte argument only selects this overload. timer stays null here, so cancelTimer and
     * onClick skip it.
     */
    public SplashSkipView(Context context, SkipCallback callback, byte worn) {
        super(context);
        initViews();
        this.callback = callback;
        setOnClickListener(this);
    }

    private void setCountdownText(String text) {
        AppUtils.post(new SkipTextUpdateRunnable(this, text));
    }

    private void initViews() {
        skipText = new TextView(getContext());
        skipText.setTextColor(Color.WHITE);
        // A size given without a unit is in sp.
        skipText.setTextSize(15);
        skipText.setGravity(Gravity.CENTER);
        addView(skipText);
        setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(ImageUtils.dpToPx(60), ImageUtils.dpToPx(60));
        params.setMargins(0, ImageUtils.dpToPx(15), ImageUtils.dpToPx(15), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(params);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#B1858585"));
        // A 255 px radius exceeds half the 60dp side on common screens, so the background draws as
        // a circle; at density 1.5 the side is 90 px and half of it is 45.
        drawable.setCornerRadius(255);
        setBackgroundDrawable(drawable);
    }

    /**
     * The callback is nulled after one call, so a later tick or click reports nothing.
     */
    private void finish() {
        if (callback != null) {
            callback.onSkipped();
            callback = null;
        }
    }

    public final void cancelTimer() {
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Throwable throwable) {
                Logger.logThrowable(throwable);
            }
        }
    }

    public final void setCountdown(int num) {
        setCountdownText(String.valueOf(num));
    }

    @Override
    public void onClick(View view) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        finish();
    }

    /**
     * Counts down from 5 on the timer thread; it posts each value and fires the skip at zero.
     */
    static final class CountdownTask extends TimerTask {

        private WeakReference<SplashSkipView> ownerRef;
        private int countdown;

        CountdownTask(SplashSkipView owner) {
            ownerRef = new WeakReference<>(owner);
            countdown = 5;
        }

        @Override
        public void run() {
            SplashSkipView owner = ownerRef.get();
            if (owner != null) {
                if (countdown == 0) {
                    // At zero the task stops itself and fires the skip; the text still shows 0
                    // afterwards. Starting from 5, the ticks show 5, 4, 3, 2, 1 and then 0 at
                    // about five seconds.
                    cancel();
                    owner.finish();
                }
                owner.setCountdownText(countdown + "");
                countdown--;
            } else {
                // Once the view has been garbage-collected, the task cancels itself instead of
                // ticking on.
                cancel();
            }

        }
    }
}
