/*
 * Runnable that applies one countdown string to a CountdownView. Null or empty text makes the view
 * invisible. Otherwise the text is shown with an "s" suffix, so "2" becomes "2s".
 */
package com.ak.torch.videoplayer.splash;

import android.text.TextUtils;
import android.view.View;

import com.ak.torch.videoplayer.overlay.CountdownView;

final class SplashTextUpdater implements Runnable {

    private String text;

    private CountdownView view;

    SplashTextUpdater(String text, CountdownView view) {
        this.text = text;
        this.view = view;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setText(text + "s");
        }
    }
}
