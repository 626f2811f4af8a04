/*
 * This presenter runs third-party social login. It trades a platform authorization from
 * ShareAppChecker for an app user through qqLogin or wechatLogin. Internally, type 2 selects the
 * QQ request and type 1 the WeChat one. start authorizes with checker kind 1 and logs in as type
 * 2; stop authorizes with kind 3 and logs in as type 1. Success, and server codes 1 and 2 that
 * carry a user, finish login through LoginUtils. Other failures become a localized message that is
 * both posted as a LoginSession and shown. Leaving the screen without a logged-in user posts a
 * cancellation event.
 */
package com.ll.melbelix.login.presenter;

import io.reactivex.Single;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.data.bean.QqUserBean;
import com.ll.melbelix.login.data.bean.UserBean;
import com.ll.melbelix.login.data.bean.WechatUserBean;
import com.ll.melbelix.login.data.bean.response.DataResponse;
import com.ll.melbelix.login.data.remote.LoginRepository;
import com.ll.melbelix.login.contract.LoginContract;
import com.ll.melbelix.data.network.error.ApiException;
import com.ll.melbelix.social.ShareAppChecker;
import com.ll.melbelix.social.SocialException;
import com.ll.melbelix.social.model.AuthResult;
import com.ll.melbelix.ui.base.BasePresenter;
import com.ll.freereader2.R;

import java.util.Locale;

public class SocialLoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * These two converters only widen the platform beans to UserBean, so both requests produce
     * Single<UserBean>.
     */
    private static UserBean toLoginUser(WechatUserBean userBean) {
        return userBean;
    }

    private static UserBean toLoginUserInfo(QqUserBean userBean) {
        return userBean;
    }

    private void onLoginSucceeded(int type, UserBean userBean) {
        // Loading is hidden first. LoginUtils then stores the user, posts events and runs any
        // route action, and the view is finished last.
        view.hideLoading();
        LoginUtils.handleLoginSuccess(getActivity(), userBean, type, view.getLoginResult());
        view.finishLogin();
    }

    private void startSocialLogin(final int type, AuthResult result) {
        view.showLoading();
        Single<UserBean> observable = createLoginObservable(type, result);
        // A null observable means the type has no request. It is reported through the normal
        // failure path as an ApiException with code Integer.MIN_VALUE.
        if (observable == null) {
            onLoginFailed(type, new ApiException(Integer.MIN_VALUE, "不支持的类型"));
            return;
        }
        addDisposable(observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((UserBean userBean) -> onLoginSucceeded(type, userBean), (Throwable e) -> onLoginError(type, e)));
    }

    /**
     * Builds the code and text for a failed login. The code defaults to -2 and is replaced by the
     * code of an ApiException or SocialException when there is one.
     */
    private void onLoginFailed(int type, Throwable e) {
        int code = -2;
        if (e instanceof ApiException) {
            code = ((ApiException) e).getCode();
        } else if (e instanceof SocialException) {
            code = ((SocialException) e).getCode();
        }
        String content;
        // SocialException -2 picks a not-installed text by type and -17 picks a cancellation text.
        // Every other case, including any error that is not a SocialException, formats the code
        // and exception message into the generic hint using the default locale.
        if (e instanceof SocialException) {
            final SocialException exception = ((SocialException) e);
            switch (exception.getCode()) {
                case -2:
                    int message;
                    // Type 1 shows the WeChat text, type 2 the QQ text, and any other type a
                    // general text.
                    switch (type) {
                        case 1:
                            message = R.string.user_login_social_login_failed_wechat_not_install;
                            break;
                        case 2:
                            message = R.string.user_login_social_login_failed_qq_not_install;
                            break;
                        default:
                            message = R.string.user_login_social_login_failed_app_not_install;
                            break;
                    }
                    content = getActivity().getString(message);
                    break;
                case -17:
                    content = getActivity().getString(R.string.user_login_social_login_failed_cancel);
                    break;
                default:
                    content = String.format(Locale.getDefault(), getActivity().getString(R.string.user_login_social_login_failed_hint_format),
                            code, e.getMessage());
                    break;
            }
        } else {
            content = String.format(Locale.getDefault(), getActivity().getString(R.string.user_login_social_login_failed_hint_format),
                    code, e.getMessage());
        }
        // The login type goes in as the code and the error code as the status. The view then
        // receives the original throwable together with the text.
        LoginUtils.sendLoginEvent(type, code, null, content, view.getLoginResult());
        view.showError(code, content, e);
    }

    /**
     * Kind 3 authorization from stop continues as login type 1, which is the wechatLogin path.
     */
    private void onBindAuthSuccess(AuthResult reslt) {
        startSocialLogin(1, reslt);
    }

    private void onBindAuthError(Throwable e) {
        onLoginFailed(1, e);
    }

    /**
     * Returns null for any type other than 1 or 2. startSocialLogin turns that null into a
     * failure.
     */
    private Single<UserBean> createLoginObservable(final int type, @NonNull AuthResult result) {
        Single<UserBean> observable = null;
        switch (type) {
            case 2:
                observable = LoginRepository.getInstance().qqLogin(result.getNickname(), result.getAvatarUrl())
                        .map(SocialLoginPresenter::toLoginUserInfo);
                break;
            case 1:
                observable = LoginRepository.getInstance().wechatLogin(result.getNickname())
                        .map(SocialLoginPresenter::toLoginUser);
                break;
            default:
                break;
        }
        return observable;
    }

    /**
     * Server codes 1 and 2 arrive as errors but may carry a user in the exception's data. That
     * user finishes login the same way a success does, and the view then shows a notice.
     */
    private void onLoginError(final int type, Throwable e) {
        view.hideLoading();
        if (e instanceof ApiException) {
            int code = ((ApiException) e).getCode();
            if (code == 1 || code == 2) {
                try {
                    // Unchecked cast. A payload of the wrong type throws ClassCastException here
                    // or when read below, and the catch sends it to onLoginFailed.
                    DataResponse<UserBean> response = (DataResponse<UserBean>) ((ApiException) e).getData();
                    if (response == null || response.getData() == null) {
                        onLoginFailed(type, e);
                        return;
                    }
                    UserBean userBean = response.getData();
                    LoginUtils.handleLoginSuccess(getActivity(), userBean, type, view.getLoginResult());//通知登录成功
                } catch (Throwable t) {
                    onLoginFailed(type, t);
                    return;
                }
                // Reached only after the fallback login succeeded, because every failure branch
                // above returns.
                view.showLoginNotice();
                view.finishLogin();
                return;
            }
        }
        onLoginFailed(type, e);
    }

    /**
     * Kind 1 authorization from start continues as login type 2, which is the qqLogin path.
     */
    private void onLoginAuthSuccess(AuthResult result) {
        startSocialLogin(2, result);
    }

    private void onLoginAuthError(Throwable e) {
        onLoginFailed(2, e);
    }

    private Context getActivity() {
        return view.getContext();
    }

    @Override
    public void start() {
        // Loading is shown before authorization. It is hidden only in onLoginSucceeded or
        // onLoginError, once a login request completes.
        view.showLoading();
        addDisposable(ShareAppChecker.fetchUserInfo(getActivity(), 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onLoginAuthSuccess, this::onLoginAuthError));
    }

    @Override
    public void stop() {
        view.showLoading();
        addDisposable(ShareAppChecker.fetchUserInfo(getActivity(), 3)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onBindAuthSuccess, this::onBindAuthError));
    }

    @Override
    public void detachView() {
        // With no logged-in user, a cancellation event is posted with code -1 and status -9999.
        // This runs before super.detachView, while getLoginResult can still be read from the view.
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginUtils.sendLoginEvent(-1, -9999, null, "登录取消", view.getLoginResult());
        }
        super.detachView();
    }
}
