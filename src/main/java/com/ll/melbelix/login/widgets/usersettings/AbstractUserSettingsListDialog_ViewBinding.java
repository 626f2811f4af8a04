/*
 * Connects an AbstractUserSettingsListDialog to its inflated layout. The constructor looks up the
 * RecyclerView and the cancel button, stores the first in the dialog's field and routes clicks on
 * the second to onCancelClick. unbind reverses both, and the base dialog calls it in onDestroy
 * through the Unbinder kept from ButterKnife.bind.
 */
package com.ll.melbelix.login.widgets.usersettings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class AbstractUserSettingsListDialog_ViewBinding implements Unbinder {
    private AbstractUserSettingsListDialog target;

    private View cancelView;

    @UiThread
    public AbstractUserSettingsListDialog_ViewBinding(final AbstractUserSettingsListDialog target, View source) {
        this.target = target;

        // Throws if the layout lacks this id, so the layout and the field must stay in step.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_settings_list_dialog_recyclerview, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.user_settings_negative, "method 'onCancelClick'");
        cancelView = view;
        // The debouncing listener ignores repeated clicks in quick succession, so one tap
        // dismisses only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AbstractUserSettingsListDialog target = this.target;
        // A second unbind fails loudly instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
