package com.ak.torch.landingpage;

import android.view.KeyEvent;
import android.view.View;

/**
 * 返回键由 LandingPageView.dispatchKeyEvent 处理(后退或关闭),这里只把它从 WebView 拦下
 */
final class KeyHandler implements View.OnKeyListener {

    KeyHandler(LandingPageView view) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
