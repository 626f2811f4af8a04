/*
 * Callback interface that reports a click on the given view to whoever registered it.
 */
package com.ak.torch.core.loader.view.splash;

import android.view.View;

/**
 *@Description:点击回调监听
 */
public interface ViewClickListener {
    void onClicked(View view);
}
