/*
 * A centred dialog about fish coin rewards, whose title and button text depend on whether the user
 * is logged in when it is created. Tapping the button starts login for a logged-out user, reports
 * the click with the button text and the page id given to the constructor, and then closes the
 * dialog. onCreate also reports that the dialog was shown. On detach the view binding is released
 * and, when the dialog's context wraps an Activity, ActivityUtils is told that the dialog closed.
 */
package com.ll.melbelix.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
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

import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.report.ClickReporter;
import com.ll.melbelix.report.BaseReporter;
import com.melbelix.utils.ActivityUtils;
import com.ll.freereader2.R;

public class FishCoinRuleDialog extends Dialog {

    @BindView(R.id.fish_coin_rule_confirm_tv)
    TextView mConfirmTv;
    @BindView(R.id.fish_coin_rule_title)
    TextView mTitleTv;

    private Unbinder unbinder;
    private String pageId;

    public FishCoinRuleDialog(Context context, String pageId) {
        super(context, R.style.common_dialog_theme);
        this.pageId = pageId;
    }

    private void applyWindowLayout() {
        Window window = getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
    }

    @OnClick({R.id.fish_coin_rule_confirm_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fish_coin_rule_confirm_tv:
                // Login state is checked again at click time. A user who logged in while the
                // dialog was open is not sent to login, even though the button text was chosen at
                // creation.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    LoginManager.login(getContext());
                }
                break;
            default:
                break;
        }
        // The attr value is the button's current text, so the report records which of the two
        // labels was showing when the button was tapped.
        ClickReporter.of("gzsmtc")
                .addParam("attr", mConfirmTv.getText().toString())
                .addParam("curpage_id", pageId)
                .report();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fish_coin_rule);
        unbinder = ButterKnife.bind(this);
        if (LoginManager.getInstance().isLoggedIn()) {
            mTitleTv.setText("奖励规则");
            mConfirmTv.setText("我知道了");
        } else {
            mTitleTv.setText("登录后阅读可得鱼币");
            mConfirmTv.setText("登录赚鱼币");
        }
        applyWindowLayout();
        BaseReporter.show("gzsmtc")
                .addParam("curpage_id", pageId)
                .report();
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
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        Context context = getContext();
        // Only one level of ContextThemeWrapper is unwrapped. If its base context is not itself an
        // Activity, the notification is skipped.
        if (context instanceof ContextThemeWrapper) {
            Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                ActivityUtils.onDialogClosed((Activity) baseContext);
            }
        }
    }
}
