/*
 * A confirmation dialog for deleting reading history, spanning the width of the screen at its
 * bottom edge. It reports the user's choice on RxBus as a FlagPair and then closes. The clearAll
 * flag passed to the constructor selects the prompt text in onCreate and is carried in the confirm
 * event. Views are bound in onCreate and unbound on detach, and onAttachedToWindow binds again if
 * a detach has cleared the binding.
 */
package com.ll.melbelix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ll.melbelix.RxBus;
import com.ll.melbelix.holder.FlagPair;
import com.ll.freereader2.R;

public class DeleteReadHistoryDialog extends Dialog {
    @BindView(R.id.read_history_delete_confirm_tv)
    TextView mConfirmTv;
    @BindView(R.id.read_history_delete_cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.read_history_delete_content_tv)
    TextView mContentTv;

    private boolean clearAll;
    private Unbinder unbinder;


    public DeleteReadHistoryDialog(Context context, boolean clearAll) {
        super(context, R.style.BookShelfDeleteDialog);
        this.clearAll = clearAll;
    }

    /**
     * MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity make the dialog span the screen
     * width along its bottom edge.
     */
    private void applyWindowLayout() {
        Window window = getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;
        window.setAttributes(p);
    }

    @OnClick({R.id.read_history_delete_confirm_tv, R.id.read_history_delete_cancel_tv})
    public void onClick(View view) {
        // Confirm posts FlagPair(false, clearAll) and cancel posts FlagPair(true, false). For
        // example, confirming with clearAll true posts (false, true). The dialog dismisses
        // afterwards in both cases.
        switch (view.getId()) {
            case R.id.read_history_delete_confirm_tv:
                RxBus.getInstance().post(new FlagPair(false, clearAll));
                break;
            case R.id.read_history_delete_cancel_tv:
                RxBus.getInstance().post(new FlagPair(true, false));
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_history_delete);
        // Binding comes after setContentView so that the ids can be found in the window's view
        // tree.
        unbinder = ButterKnife.bind(this);
        applyWindowLayout();
        if (clearAll) {
            mContentTv.setText("是否清空全部阅读记录？");
        } else {
            mContentTv.setText("是否删除这条阅读记录？");
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the bind in onCreate or onAttachedToWindow. The binding throws if it is unbound a second time.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
