/*
 * Contract for phone-number login with a captcha, used both to log in and to bind a phone. The
 * presenter takes the number and captcha, and reads view state such as getStyle and
 * isAgreementChecked. It then answers through the input, captcha, login or bind error callbacks,
 * or through a success callback.
 */
package com.ll.melbelix.login.contract;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ll.melbelix.login.data.bean.UserBean;
import com.ll.melbelix.login.data.bean.response.MobileUpdateResponse;
import com.ll.melbelix.login.data.route.LoginRoute;
import com.ll.melbelix.ui.base.BaseContract;

/**
 * 手机号登录，包括登录和绑定
 */
public interface PhoneLoginContract {
    interface View extends BaseContract.BaseView {
        /**
         * May return null, so presenters must check it before use.
         */
        @Nullable
        Context getContext();

        void showInputError(int errorCode, @Nullable String message);

        void updateCaptchaCountdown();

        void showLoginError(int errorCode, @Nullable String message);

        void showCaptchaError(int errorCode, @Nullable String message);

        boolean isAgreementChecked();

        @Nullable
        LoginRoute getLoginResult();

        void finishActivity();

        int getStyle();

        void showBindSuccess(MobileUpdateResponse response);

        /**
         * @param errorCode 错误代码
         * @param message   错误提示信息
         */
        void showPhoneBindError(int errorCode, @Nullable String message);

        void showLoginSuccess(UserBean bean);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getCaptcha(String phoneNumber);

        void login(String phoneNumber, String captcha);
    }
}
