package com.ll.melbelix.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ll.freereader2.R;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.data.route.LoginRoute;
import com.ll.melbelix.login.contract.LoginContract;
import com.ll.melbelix.login.fragments.UserPhoneLoginFragment;
import com.ll.melbelix.login.presenter.SocialLoginPresenter;
import com.melbelix.utils.ToastUtils;

/**
 * The login screen that LoginManager.login starts: phone and SMS code on top, WeChat and QQ below.
 * With a bind style (EXTRA_STYLE 1 or 2) it shows only the phone form, which then binds the number.
 */
public class LoginActivity extends AppCompatActivity implements LoginContract.View {
    public static final String EXTRA_STYLE = "style";
    private final LoginContract.Presenter presenter = new SocialLoginPresenter();
    private LoginRoute route;
    private View loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        route = getIntent().getParcelableExtra(LoginManager.EXTRA_LOGIN_ROUTE);
        int style = getIntent().getIntExtra(EXTRA_STYLE, UserPhoneLoginFragment.styleLogin);
        loading = findViewById(R.id.login_loading);
        findViewById(R.id.login_wechat).setOnClickListener(v -> presenter.stop());
        findViewById(R.id.login_qq).setOnClickListener(v -> presenter.start());
        findViewById(R.id.login_social).setVisibility(style == UserPhoneLoginFragment.styleLogin ? View.VISIBLE : View.GONE);
        presenter.attachView(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_phone_container, UserPhoneLoginFragment.newInstance(route, style)).commit();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showLoginView() {
    }

    @Override
    public void showRegisterView() {
    }

    @Override
    public void showForgotView() {
    }

    @Override
    public void showBindView() {
    }

    @Override
    public void showError(int errorCode, @Nullable String message, @Nullable Throwable throwable) {
        hideLoading();
        ToastUtils.showToast(message);
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Nullable
    @Override
    public LoginRoute getLoginResult() {
        return route;
    }

    @Override
    public void finishLogin() {
        finish();
    }

    @Override
    public void showLoginNotice() {
        ToastUtils.showToastRes(R.string.user_login_dialog_notice_title);
    }
}
