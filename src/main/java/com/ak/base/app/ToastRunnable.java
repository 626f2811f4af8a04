/*
 * Shows its message as a short Toast through the application Context; AppUtils.showToast creates
 * and posts it.
 */
package com.ak.base.app;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

    private String message;

    ToastRunnable(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(AppUtils.getContext(),
                this.message, Toast.LENGTH_SHORT).show();
    }

}
