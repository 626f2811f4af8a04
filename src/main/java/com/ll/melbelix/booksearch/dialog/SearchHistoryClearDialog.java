/*
 * Shows a bottom-anchored dialog that asks whether to clear the search history. After onCreate
 * inflates the layout, ButterKnife binds the two text buttons, and a click on either one dismisses
 * the dialog. Only the confirm button first posts a SearchHistoryClearEvent on RxBus and passes a
 * click count to ReportUtils. The dialog clears nothing itself; whatever subscribes to that event
 * does the work. Bindings are released when the window detaches and made again on the next attach,
 * so the unbinder field records whether the views are currently bound.
 */
package com.ll.melbelix.booksearch.dialog;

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

import com.ll.melbelix.App;
import com.ll.melbelix.RxBus;
import com.ll.melbelix.booksearch.event.SearchHistoryClearEvent;
import com.melbelix.utils.ReportUtils;
import com.ll.freereader2.R;

import java.util.HashMap;

public class SearchHistoryClearDialog extends Dialog {

    @BindView(R.id.search_history_clear_cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.search_history_clear_confirm_tv)
    TextView mConfirmTv;

    private Unbinder unbinder;

    public SearchHistoryClearDialog(Context context) {
        super(context, R.style.BookShelfDeleteDialog);
    }

    /**
     * Stretches the window to full width and content height and pins it to the bottom of the
     * screen. It runs from onCreate after the content view is set.
     */
    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    @OnClick({R.id.search_history_clear_cancel_tv, R.id.search_history_clear_confirm_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_history_clear_cancel_tv:
                break;
            case R.id.search_history_clear_confirm_tv:
                RxBus.getInstance().post(new SearchHistoryClearEvent());
                HashMap<String, String> args = new HashMap<>();
                args.put("curpage_id", "");
                ReportUtils.count(App.getAppContext(), "search_hiscan_0_click", args);
                break;
        }
        // Both ids reach this line, so cancel only closes the dialog, while confirm closes it
        // after posting the event.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_history_clear);
        unbinder = ButterKnife.bind(this);
        setupWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds again only after onDetachedFromWindow has cleared the unbinder, as happens when
        // the same instance is shown again. On the first show, onCreate has already bound the
        // views, and this check prevents a second bind.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbind throws if it is called twice, so the null check and the reset keep a repeated
        // detach from failing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

}
