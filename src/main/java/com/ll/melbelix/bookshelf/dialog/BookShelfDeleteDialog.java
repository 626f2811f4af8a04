/*
 * Confirmation dialog for removing books, anchored to the bottom of the screen. Both buttons share
 * one ButterKnife click handler. Confirm posts a BookShelfConstants event on RxBus for any
 * listener, and both buttons then dismiss the dialog. Views are bound in onCreate and unbound when
 * the window detaches, and are bound again on reattach so the fields are valid whenever the dialog
 * shows.
 */
package com.ll.melbelix.bookshelf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ll.melbelix.RxBus;
import com.ll.melbelix.bookshelf.event.BookShelfConstants;
import com.ll.freereader2.R;

public class BookShelfDeleteDialog extends Dialog {
    private Unbinder unbinder;

    @BindView(R.id.book_shelf_cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.book_shelf_confirm_tv)
    TextView mConfirmTv;

    public BookShelfDeleteDialog(Context context) {
        super(context, R.style.BookShelfDeleteDialog);
    }

    /**
     * Makes the window full width and as tall as its content, pinned to the bottom; onCreate calls
     * it after the content view is set.
     */
    private void setupWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }


    @OnClick({R.id.book_shelf_cancel_tv, R.id.book_shelf_confirm_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            // Only confirm posts the event; cancel goes to the default branch and just dismisses.
            case R.id.book_shelf_confirm_tv:
                RxBus.getInstance().post(new BookShelfConstants());
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_book_shelf_delete);
        unbinder = ButterKnife.bind(this);
        setupWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow nulls the unbinder, so a dialog shown again binds here instead of
        // keeping null views.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
