/*
 * A dialog fragment that shows the loading layout, optionally with a title carried in its
 * arguments bundle. newInstance stores the title, showSafely attaches the dialog to a fragment
 * manager, and onStart makes the dialog non-cancelable with a transparent window and applies the
 * stored title to the root view. dismiss removes the dialog even after the host's state has been
 * saved.
 */
package com.ll.melbelix.widget.common.loading;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ll.freereader2.R;

public class LoadingDialogFragment extends DialogFragment {

    private static final String TITLE_ARG = "title";

    public static LoadingDialogFragment newInstance(@Nullable CharSequence title) {
        Bundle bundle = new Bundle();
        // A null title is stored as null, so onStart leaves the layout's own text in place.
        bundle.putCharSequence(TITLE_ARG, title);
        LoadingDialogFragment f = new LoadingDialogFragment();
        f.setArguments(bundle);
        return f;
    }

    public static LoadingDialogFragment createWithoutTitle() {
        return newInstance(null);
    }

    public void showSafely(FragmentManager fm) {
        // A null manager or an already added fragment is skipped, so a second call does not show a
        // second dialog; any exception from show is swallowed.
        if (fm == null || isAdded()) {
            return;
        }
        try {
            show(fm, "commonLoadingDialog");
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void dismiss() {
        try {
            // Allowing state loss lets dismiss run after onSaveInstanceState without throwing;
            // anything else thrown is swallowed.
            super.dismissAllowingStateLoss();
        } catch (Throwable ignored) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a CommonLoadingView, because onStart casts getView() to that
        // type.
        return inflater.inflate(R.layout.widget_common_loading_dialog, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart because the dialog and its window exist by then; back presses and
        // outside touches then cannot close it.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        Bundle bundle = getArguments();
        CharSequence title = null;
        if (bundle != null) {
            title = bundle.getCharSequence(TITLE_ARG);
        }
        // Without a title the layout's own text stays.
        if (title != null) {
            ((CommonLoadingView) getView()).setLoadingTitle(title);
        }
    }
}
