/*
 * This presenter backs an account-settings screen. start loads personal info for display, and
 * onBindResult acts on a request code. Codes 7 and 6 run ShareAppChecker authorization with kinds
 * 1 and 3, then call addQq or addWechat. Codes 2, 3 and 4 each send one field through
 * updateUserInfo and leave the other two null. Requests are registered through addDisposable and
 * report to the view on the main thread. Authorization failures become localized tips, and a
 * SocialException with code -17 shows nothing.
 */
package com.ll.melbelix.login.presenter;

import io.reactivex.Single;

import android.support.annotation.Nullable;
import android.util.Pair;

import com.ll.melbelix.login.entity.Gender;
import com.ll.melbelix.login.data.bean.BindUserBean;
import com.ll.melbelix.login.data.bean.response.AddQqResponse;
import com.ll.melbelix.login.data.bean.response.AddWechatResponse;
import com.ll.melbelix.login.data.bean.response.BaseResponse;
import com.ll.melbelix.login.data.bean.response.UpdateUserInfoResponse;
import com.ll.melbelix.login.data.remote.LoginRepository;
import com.ll.melbelix.login.contract.BindContract;
import com.ll.melbelix.social.ShareAppChecker;
import com.ll.melbelix.social.SocialException;
import com.ll.melbelix.social.model.AuthResult;
import com.ll.melbelix.ui.base.BasePresenter;
import com.melbelix.utils.LogUtils;
import com.ll.freereader2.R;

public class ThirdPartyBindPresenter extends BasePresenter<BindContract.View>
        implements BindContract.Presenter {

    /**
     * Chooses the add request for an authorization. Code 7 sends nickname and avatar to addQq;
     * code 6 sends only the nickname to addWechat. It runs inside flatMapSingle, so its
     * RuntimeExceptions become stream errors that handleAuthError shows as messages.
     */
    private static Single createAuthObservable(int requestCode, AuthResult authResult) {
        if (null == authResult) {
            throw new RuntimeException("授权失败");
        }
        final Single observable;
        switch (requestCode) {
            case 7:
                observable = LoginRepository.getInstance().addQq(authResult.getNickname(), authResult.getAvatarUrl())
                        .map((AddQqResponse qqUser) -> toUserInfo(qqUser));
                break;
            case 6:
                observable = LoginRepository.getInstance().addWechat(authResult.getNickname())
                        .map((AddWechatResponse wechatUser) -> toWechatUserInfo(wechatUser));
                break;
            default:
                throw new RuntimeException("内部异常");
        }
        return observable;
    }

    /**
     * These two converters only widen the responses to BaseResponse, which matches the
     * subscriber's Consumer<BaseResponse> cast.
     */
    private static BaseResponse toUserInfo(AddQqResponse response) {
        return response;
    }

    private static BaseResponse toWechatUserInfo(AddWechatResponse response) {
        return response;
    }

    private void notifyResult(final int requestCode, @Nullable Object data, final BaseResponse response) {
        // The view receives only the request code and the object passed to onBindResult.
        view.showBindError(requestCode, data);
    }

    private void notifyUserInfo(final int requestCode, @Nullable Object data, final UpdateUserInfoResponse data2) {
        view.showBindError(requestCode, data);
    }

    /**
     * Update failures are logged, then shown with the throwable's message.
     */
    private void notifyError(final int requestCode, @Nullable Object data, Throwable th) {
        LogUtils.error(th);
        view.showBindMessage(requestCode, data, th.getMessage());
    }

    private void notifyBindSuccess(BindUserBean userBean) {
        // Personal info is applied before the content state is shown. A load failure shows the
        // load-error state instead and drops the throwable.
        view.showBindResult(userBean);
        view.showContent();
    }

    private void onLoadError(Throwable ignored) {
        view.showLoadError();
    }

    /**
     * The type argument is the request code. SocialException -2 means the platform app is missing:
     * 6 gets the WeChat text, 7 the QQ text, and any other code the raw message.
     */
    private void handleAuthError(final int type, @Nullable Object data, final Throwable e) {
        String tips;
        if (e instanceof SocialException) {
            switch (((SocialException) e).getCode()) {
                case -2: {
                    switch (type) {
                        case 6:
                            tips = view.getActivity().getString(R.string.user_settings_update_wechat_not_installed);
                            break;
                        case 7:
                            tips = view.getActivity().getString(R.string.user_settings_update_qq_not_installed);
                            break;
                        default:
                            tips = e.getMessage();
                            break;
                    }
                    break;
                }
                // A cancelled authorization returns without calling the view, so nothing is shown.
                case -17: {
                    return;
                }
                default: {
                    tips = e.getMessage();
                    break;
                }
            }
        } else {
            tips = e.getMessage();
        }
        view.showBindMessage(type, data, tips);
    }

    @Override
    public void start() {
        // Fetches personal info on io and delivers it on the main thread.
        addDisposable(LoginRepository.getInstance()
                .getPersonalInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::notifyBindSuccess, this::onLoadError));
    }

    @Override
    public void attachView(BindContract.View view) {
        super.attachView(view);
    }

    /**
     * result is cast according to requestCode. Code 4 needs a Pair whose first element is an
     * Integer, 3 a String and 2 a Gender. Any other type throws ClassCastException, which the
     * catch below shows as a message.
     */
    @Override
    public void onBindResult(int requestCode, @Nullable Object paramHint, @Nullable Object result) {
        Single loginObservable = null;
        switch (requestCode) {
            case 7:
            case 6:
                try {
                    final int type;
                    // Request 6 authorizes with kind 3 and request 7 with kind 1. These are the
                    // same kinds SocialLoginPresenter uses before wechatLogin and qqLogin.
                    switch (requestCode) {
                        case 6:
                            type = 3;
                            break;
                        case 7:
                            type = 1;
                            break;
                        default:
                            view.showBindMessage(requestCode, result, "不支持该类型");
                            return;
                    }
                    // Authorization and the add request both run on io threads. Only the final
                    // callbacks move to the main thread.
                    addDisposable(ShareAppChecker.fetchUserInfo(view.getActivity(), type)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.schedulers.Schedulers.io())
                            .flatMapSingle(authResult -> createAuthObservable(requestCode, authResult))
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe((io.reactivex.functions.Consumer<BaseResponse>) response -> {
                                notifyResult(requestCode, result, response);
                            }, (io.reactivex.functions.Consumer<Throwable>) err -> {
                                handleAuthError(requestCode, result, err);
                            }));
                    // The catch sees only errors thrown while the chain is built. Errors during
                    // authorization or the request go to handleAuthError instead.
                    return;
                } catch (Throwable th) {
                    LogUtils.error(th);
                    view.showBindMessage(requestCode, result, th.getMessage());
                    return;
                }
            // Codes 4, 3 and 2 share this path with every other value. Unknown codes build no
            // request.
            case 4:
            case 3:
            case 2:
            default:
                try {
                    switch (requestCode) {
                        case 4:
                            // Only the Pair's first element is sent, as the third updateUserInfo
                            // argument. The second element is not read.
                            loginObservable = LoginRepository.getInstance()
                                    .updateUserInfo(null, null, (Integer) ((Pair) result).first);
                            break;
                        case 3:
                            loginObservable = LoginRepository.getInstance()
                                    .updateUserInfo(null, (String) result, null);
                            break;
                        case 2:
                            loginObservable = LoginRepository.getInstance()
                                    .updateUserInfo(((Gender) result).getValue(), null, null);
                            break;
                        default:
                            break;
                    }
                    // Success and failure callbacks both receive the request code and the original
                    // result, so the view can tell which field changed.
                    if (loginObservable != null) {
                        addDisposable(loginObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe((io.reactivex.functions.Consumer<UpdateUserInfoResponse>) response -> {
                                    notifyUserInfo(requestCode, result, response);
                                }, (io.reactivex.functions.Consumer<Throwable>) err -> {
                                    notifyError(requestCode, result, err);
                                }));
                    } else {
                        // Reached for unknown request codes. The view gets a bind message with
                        // null text.
                        view.showBindMessage(requestCode, result, null);
                    }
                    // This break leaves the outer switch and the method ends.
                    break;
                } catch (Throwable e) {
                    LogUtils.error(e);
                    view.showBindMessage(requestCode, result, e.getMessage());
                    return;
                }
        }
    }
}
