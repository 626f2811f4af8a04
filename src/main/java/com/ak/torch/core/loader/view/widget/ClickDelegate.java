/*
 * Forwards a click on a surrounding container to the wrapped text view, so that view's own click
 * listener handles it.
 */
package com.ak.torch.core.loader.view.widget;

import android.view.View;
import android.widget.TextView;

final class ClickDelegate implements View.OnClickListener {

    private TextView target;

    ClickDelegate(TextView view) {
        target = view;
    }

    @Override
    public final void onClick(View v) {
        target.performClick();
    }

}
