/*
 * Drives a Lottie coin animation on a page, choosing the clip by login state. refresh decides:
 * when logged in it asks the repository for the remaining time and plays the login clip for a
 * number of 30-unit cycles, or shows a still coin; when logged out it plays the logout clip. Each
 * of these paths binds a click that opens the coin rule dialog and reports the click. pauseAnim
 * pauses the view, and a later refresh with unchanged login resumes an unfinished animation; the
 * time request is added to the caller's CompositeDisposable.
 */
package com.ll.melbelix.model.store;

import io.reactivex.SingleObserver;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.model.api.BookRepository;
import com.ll.melbelix.report.ClickReporter;
import com.ll.melbelix.ui.dialog.FishCoinRuleDialog;
import com.ll.freereader2.R;

/**
 * 加币动画控制器
 **/

public class CoinAnimController  {

    private LottieAnimationView animView;
    /**
     * Login state seen by the last refresh that acted on it.
     */
    private boolean isLoggedIn = false;
    /**
     * False only between the start of an animation and its end or cancel.
     */
    private boolean animationFinished = true;
    /**
     * Owned by the caller; disposing it cancels a pending remaining-time request.
     */
    private io.reactivex.disposables.CompositeDisposable disposable;
    private Dialog ruleDialog;
    private Activity activity;
    private String pageId;
    // 是否首次刷新
    private boolean firstCheck = true;

    public CoinAnimController(Activity activity,LottieAnimationView animView, io.reactivex.disposables.CompositeDisposable disposable, String pageId){
        this.animView = animView;
        this.disposable = disposable;
        this.activity = activity;
        this.pageId = pageId;
    }

    /**
     * 按每段30换算剩余时间需要播放的动画段数（向上取整），用于LottieAnimationView的repeatCount属性。
     * @param seconds
     * @return
     */
    private int calcCoinCycles(Long seconds) {
        if (seconds != null && seconds > 0) {
            // Worked values: 60 gives 2, 61 gives 3, 29 gives 1; null, 0 or negative gives -1.
            return (int) (seconds % 30 == 0 ? seconds / 30 :  seconds / 30 + 1);
        }
        return -1;
    }

    /**
     * 播放登陆后的金币动画
     */
    private void playLoginAnim(int repeatCount) {
        // Cancelling first stops the previous clip, and its listener marks it finished.
        animView.cancelAnimation();
        // calcCoinCycles never returns 0, so a count from loadLoginReward is always set; the view
        // repeats that many times after the first play.
        if(repeatCount!=0){
            animView.setRepeatCount(repeatCount);
        }
        animView.setAnimation(R.raw.bg_reader_add_coin_login);
        // The listener is added before playAnimation so onAnimationStart clears animationFinished.
        addAnimListener();
        bindClick();
        animView.playAnimation();
    }

    private void trackDisposable(io.reactivex.disposables.Disposable d) {
        // Tracked so the caller can cancel the request with the rest of its subscriptions.
        this.disposable.add(d);
    }

    private void showRuleDialog(View view) {
        // A new dialog on each click; only the latest one is kept for dismissDialog.
        ruleDialog = new FishCoinRuleDialog(activity, pageId);
        ruleDialog.show();
        // Reports the click together with the current page ID.
        ClickReporter.of("ybdh")
                .addParam("curpage_id", pageId)
                .report();
    }

    /**
     * 获取登录后的奖励时间
     */
    private void loadLoginReward(){
        // Fetched on the io scheduler and delivered on the main thread, since the results touch
        // the view.
        BookRepository.getInstance().getRemainingTime()
                .subscribeOn( io.reactivex.schedulers.Schedulers.io() )
                .observeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        trackDisposable( d );
                    }

                    public void handleRemainingTime(Long time) {
                        // For example 45 gives 2 cycles; -1 means no positive time, which shows
                        // the still coin.
                        int repeatCount = calcCoinCycles(time);
                        // 符合条件，播放动画
                        if (repeatCount >= 0) {
                            playLoginAnim(repeatCount);
                        } else {
                            // 不符合条件，显示静止的金币
                            showStaticCoin();
                        }
                    }

                    // A failed request is treated like no remaining time.
                    @Override
                    public void onError(Throwable e) {
                        // 没有加载到剩余时间，显示静止的金币
                        showStaticCoin();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleRemainingTime((Long)o);
                    }
                });
    }

    /**
     * 显示静止的金币
     */
    private void showStaticCoin() {
        // Progress 1 shows the last frame without playing, and animationFinished is left as it
        // was.
        animView.setProgress(1);
        bindClick();
    }

    /**
     * 播放登出后的金币动画
     */
    private void playLogoutAnim() {
        animView.cancelAnimation();
        // Repeat count 1, so the logout clip plays once more after its first run.
        animView.setRepeatCount(1);
        animView.setAnimation(R.raw.bg_reader_add_coin_logout);
        addAnimListener();
        bindClick();
        animView.playAnimation();
    }

    private void addAnimListener() {
        // Old listeners are removed first so they do not pile up across refreshes.
        animView.removeAllAnimatorListeners();
        animView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animationFinished = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationFinished = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled clip counts as finished, so refresh will not try to resume it.
                animationFinished = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void bindClick() {
        // 点击弹出金币规则对话框
        animView.setOnClickListener(view -> showRuleDialog(view));
    }

    public void refresh() {
        // 登陆状态有变化或首次刷新
        boolean loginStatusChanged = isLoggedIn != LoginManager.getInstance().isLoggedIn();
        if (loginStatusChanged || firstCheck) {
            firstCheck = false;
            isLoggedIn = LoginManager.getInstance().isLoggedIn();
            if (LoginManager.getInstance().isLoggedIn()) {
                loadLoginReward();
            } else {
                playLogoutAnim();
            }
        } else {
            // Login unchanged: only a clip that was paused before finishing is resumed.
            if (!animationFinished) {
                animView.resumeAnimation();
            }
        }
    }

    public void pauseAnim() {
        animView.pauseAnimation();
    }

    public void dismissDialog() {
        // Only the latest dialog is dismissed, and only while it is showing.
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
        }
    }



}
