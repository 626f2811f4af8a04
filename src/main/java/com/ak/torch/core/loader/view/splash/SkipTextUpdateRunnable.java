/*
 * Sets the skip button's text to the skip label with the remaining seconds on a second line. For
 * example, 3 gives the label followed by 3s. The countdown runs it through AppUtils.post.
 */
package com.ak.torch.core.loader.view.splash;

/**
 * @Description: 更新跳过时间
 */
final class SkipTextUpdateRunnable implements Runnable {

    private SplashSkipView owner;
    private String text;

    SkipTextUpdateRunnable(SplashSkipView owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.skipText.setText("跳过\n" + text + "s");
    }
}
