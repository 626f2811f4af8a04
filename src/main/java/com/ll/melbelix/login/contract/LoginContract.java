/*
 * Defines how the login pages switch. The presenter, run between start and stop, tells the view
 * which page to show (login, register, forgot password or bind), reports failures with a code,
 * message and cause, and ends the flow through finishLogin.
 */
package com.ll.melbelix.login.contract;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ll.melbelix.login.data.route.LoginRoute;
import com.ll.melbelix.ui.base.BaseContract;

/**
 * 登录相关页面的切换功能;
 */

public interface LoginContract {
    interface View extends BaseContract.BaseView {
        /**
         * 显示登录页面
         */
        void showLoginView();

        /**
         * 显示注册页面
         */
        void showRegisterView();

        /**
         * 显示忘记密码页面
         */
        void showForgotView();

        /**
         * 显示账号绑定页面
         */
        void showBindView();

        /**
         * @param errorCode 错误代码
         * @param message   错误提示信息
         * @param throwable 错误
         */
        void showError(int errorCode, @Nullable String message, @Nullable Throwable throwable);

        /**
         * Unlike PhoneLoginContract.View, the context here is declared non-null, so a presenter
         * can use it without a null check.
         */
        @NonNull
        Context getContext();

        /**
         * @return 登录页面可能的数据
         */
        @Nullable
        LoginRoute getLoginResult();

        void finishLogin();

        void showLoginNotice();
    }


    interface Presenter extends BaseContract.BasePresenter<View> {
        void start();

        void stop();
    }
}
