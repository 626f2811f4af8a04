/*
 * This presenter drives phone-number login and mobile binding with SMS verification codes.
 * getCaptcha checks the phone, starts the view's countdown and asks for an SMS. login checks
 * phone, code and the agreement box, then uses view.getStyle() to choose a login request or an
 * updateMobile request. Requests run on the io scheduler and call back on the main thread. Their
 * disposables are registered through addDisposable. Login results go through LoginUtils, so a
 * LoginSession is posted. Bind results reach only the view.
 */
package com.ll.melbelix.login.presenter;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import android.content.Context;
import android.text.TextUtils;

import com.ll.melbelix.login.data.bean.EmptyUserBean;
import com.ll.melbelix.login.data.bean.RegisteredUserBean;
import com.ll.melbelix.login.data.bean.response.MobileUpdateResponse;
import com.ll.melbelix.login.data.remote.LoginRepository;
import com.ll.melbelix.login.contract.PhoneLoginContract;
import com.ll.melbelix.data.network.error.ApiException;
import com.ll.melbelix.ui.base.BasePresenter;
import com.melbelix.utils.LogUtils;

public class PhoneCodeLoginPresenter extends BasePresenter<PhoneLoginContract.View>
        implements PhoneLoginContract.Presenter {

    /**
     * login needs exactly this many characters, but getCaptcha rejects only shorter input. So a
     * 12-character number can request a code but fails login with input error 2.
     */
    public static final int PHONE_LENGTH = 11;

    /**
     * A code must be exactly six characters. For example, "12345" produces input error 3.
     */
    private static final int CAPTCHA_LENGTH = 6;

    private Context getContext() {
        return view.getContext();
    }

    /**
     * The countdown is already running before the request is sent, so nothing on the view changes
     * here.
     */
    private static void onCodeSent(final EmptyUserBean responseBody) {
        // 验证码发送成功，无需处理
    }

    private void handleLoginSuccess(RegisteredUserBean userBean) {
        // Login type 0 is passed, so the posted LoginSession carries code 0. The route from the
        // view decides any navigation afterwards.
        LoginUtils.handleLoginSuccess(getContext(), userBean, 0, view.getLoginResult());
        view.showLoginSuccess(userBean);
    }

    /**
     * The bind result skips LoginUtils. No LoginSession is posted and the current user is not
     * replaced.
     */
    private void handleLoginSuccess(MobileUpdateResponse response) {
        view.showBindSuccess(response);
    }

    private void handleLoginError(Throwable e) {
        // Errors that are not ApiException get code -1.
        int code = -1;
        if (e instanceof ApiException) {
            code = ((ApiException) e).getCode();
        }
        view.showLoginError(code, e.getMessage());
        // The error code becomes the session status, with code 0 for the type. Bus listeners
        // therefore learn of the failure as well as the view.
        LoginUtils.sendLoginEvent(0, code, null, e.getMessage(), view.getLoginResult());
    }

    /**
     * Used by the bind styles. It shows the error on the view only, using -1 for errors that are
     * not ApiException, and posts no event.
     */
    private void handleCodeError(Throwable e) {
        int code = -1;
        if (e instanceof ApiException) {
            code = ((ApiException) e).getCode();
        }
        view.showPhoneBindError(code, e.getMessage());
    }

    private void handleLoginFailure(Throwable e) {
        handleCodeError(e);
    }

    private void handleLoginFailureRaw(Throwable e) {
        handleLoginError(e);
    }

    /**
     * Captcha failures are logged first. An ApiException supplies its own msg field rather than
     * the Throwable message.
     */
    private void handleRequestError(Throwable e) {
        LogUtils.error(e.getMessage());
        if (e instanceof ApiException) {
            final ApiException baseError = (ApiException) e;
            view.showCaptchaError(baseError.getCode(), baseError.getMsg());
        } else {
            view.showCaptchaError(-1, e.getMessage());
        }
    }

    private void onLoginSuccess(RegisteredUserBean userBean) {
        handleLoginSuccess(userBean);
    }

    private void onLoginSuccess(MobileUpdateResponse response) {
        handleLoginSuccess(response);
    }

    @Override
    public void getCaptcha(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            view.showInputError(0, null);
            return;
        }
        if (phone.length() < PHONE_LENGTH) {
            view.showInputError(2, null);
            return;
        }
        // The countdown starts before the network call. A failed send only shows an error; this
        // code does not stop the countdown.
        view.updateCaptchaCountdown();
        final Single<EmptyUserBean> observable = LoginRepository.getInstance()
                .sendSms(phone);
        addDisposable(observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(PhoneCodeLoginPresenter::onCodeSent, this::handleRequestError));
    }

    @Override
    public void login(final String phone, final String code) {
        // The checks run in a fixed order and stop at the first failure. They report 0 for an
        // empty phone, 1 for an empty code, 2 for a wrong phone length, 3 for a wrong code length
        // and 4 for an unchecked agreement.
        if (TextUtils.isEmpty(phone)) {
            view.showInputError(0, null);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            view.showInputError(1, null);
            return;
        }
        if (phone.length() != PHONE_LENGTH) {
            view.showInputError(2, null);
            return;
        }
        if (code.length() != CAPTCHA_LENGTH) {
            view.showInputError(3, null);
            return;
        }
        if (!view.isAgreementChecked()) {
            view.showInputError(4, null);
            return;
        }
        // Raw types let the branches hold Singles and Consumers of different element types. Each
        // branch pairs a cast Consumer with its own request, so a mismatched pair would fail only
        // at runtime.
        Single observable;
        Consumer onSuccessAction;
        Consumer onErrorAction;
        switch (view.getStyle()) {
            // Style 0 logs in, and posts login events on both success and error.
            case 0:
                observable = LoginRepository.getInstance().login(phone, code)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                onSuccessAction = (Consumer<RegisteredUserBean>) result -> PhoneCodeLoginPresenter.this.onLoginSuccess(result);
                onErrorAction = (Consumer<Throwable>) e -> PhoneCodeLoginPresenter.this.handleLoginFailureRaw(e);
                break;
            // Styles 1 and 2 both bind the number through updateMobile. They report errors only to
            // the view.
            case 1:
            case 2:
                observable = LoginRepository.getInstance().updateMobile(phone, code)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                onSuccessAction = (Consumer<MobileUpdateResponse>) result -> PhoneCodeLoginPresenter.this.onLoginSuccess(result);
                onErrorAction = (Consumer<Throwable>) e -> PhoneCodeLoginPresenter.this.handleLoginFailure(e);
                break;
            // Any other style leaves observable null. Nothing is sent and the view gets no
            // callback.
            default:
                onSuccessAction = null;
                onErrorAction = null;
                observable = null;
                break;
        }
        if (observable != null) {
            addDisposable(observable.subscribe(onSuccessAction, onErrorAction));
        }
    }
}
