/*
 * Looks up the cancel, confirm and content TextViews of DeleteReadHistoryDialog in a view tree and
 * assigns them to its fields. Clicks on the two buttons go to the dialog's single onClick(View),
 * which tells them apart by id. unbind reverses all of this, and the dialog calls it on detach.
 */
package com.ll.melbelix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class DeleteReadHistoryDialog_ViewBinding implements Unbinder {
    private DeleteReadHistoryDialog target;

    private View cancelView;
    private View confirmView;

    @UiThread
    public DeleteReadHistoryDialog_ViewBinding(DeleteReadHistoryDialog target) {
        // The one-argument form searches the dialog window's decor view, so it can find the ids
        // only after setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeleteReadHistoryDialog_ViewBinding(final DeleteReadHistoryDialog target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.read_history_delete_cancel_tv, "field 'mCancelTv' and method 'onClick'");
        target.mCancelTv = Utils.castView(view, R.id.read_history_delete_cancel_tv, "field 'mCancelTv'", TextView.class);
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view is passed on so that onClick can switch on its id.
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.read_history_delete_confirm_tv, "field 'mConfirmTv' and method 'onClick'");
        target.mConfirmTv = Utils.castView(view, R.id.read_history_delete_confirm_tv, "field 'mConfirmTv'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.read_history_delete_content_tv, "field 'mContentTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeleteReadHistoryDialog target = this.target;
        // A null target means unbind has already run, and a second call throws here. That is why
        // the dialog nulls its Unbinder after unbinding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCancelTv = null;
        target.mConfirmTv = null;
        target.mContentTv = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
