/*
 * Lazily created single instance that wraps LoginApi and hands its replies to callers as RxJava
 * Singles. Most calls stamp the request with a Unix time from DeviceUtils and unwrap the reply to
 * its inner payload. The bind and mobile-update calls pass the raw reply through. The profile
 * update builds a form map from only the supplied fields, and it fails early when none is given.
 */
package com.ll.melbelix.login.data.remote;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import android.support.annotation.Nullable;

import com.ll.melbelix.App;
import com.ll.melbelix.data.network.ApiClientProvider;
import com.ll.melbelix.login.data.bean.BindUserBean;
import com.ll.melbelix.login.data.bean.EmptyUserBean;
import com.ll.melbelix.login.data.bean.QqUserBean;
import com.ll.melbelix.login.data.bean.RegisteredUserBean;
import com.ll.melbelix.login.data.bean.WechatUserBean;
import com.ll.melbelix.login.data.bean.response.AddQqResponse;
import com.ll.melbelix.login.data.bean.response.AddWechatResponse;
import com.ll.melbelix.login.data.bean.response.LoginResponse;
import com.ll.melbelix.login.data.bean.response.MobileUpdateResponse;
import com.ll.melbelix.login.data.bean.response.OccupationMapResponse;
import com.ll.melbelix.login.data.bean.response.PersonalInfoResponse;
import com.ll.melbelix.login.data.bean.response.QqLoginResponse;
import com.ll.melbelix.login.data.bean.response.SmsResponse;
import com.ll.melbelix.login.data.bean.response.UpdateUserInfoResponse;
import com.ll.melbelix.login.data.bean.response.WechatLoginResponse;
import com.melbelix.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆情况仓库
 *
 */

public class LoginRepository {

    /**
     * Built once in the constructor from ApiClientProvider.getRetrofitWithSign(), so every request
     * goes through that client's setup.
     */
    private LoginApi api;
    private static LoginRepository instance;

    private LoginRepository() {
        api = ApiClientProvider.getRetrofitWithSign().create(LoginApi.class);
    }

    /**
     * Swaps a null SMS payload for a new EmptyUserBean, so the Single emits a value; RxJava's map
     * does not accept a null result.
     */
    private static EmptyUserBean extractData(SmsResponse response) {
        EmptyUserBean data = response.getData();
        if (data == null) {
            return new EmptyUserBean();
        }
        return data;
    }

    /**
     * The first call builds the instance, and later calls return that same object with its api.
     */
    public static LoginRepository getInstance() {
        if (instance == null) {
            instance = new LoginRepository();
        }
        return instance;
    }

    public Single<UpdateUserInfoResponse> updateUserInfo(@Nullable Integer sex, @Nullable String birthday,
                                                     @Nullable Integer occupation) {
        // With nothing to send, returns a Single that fails with a RuntimeException on subscribe,
        // and no request is made.
        if ((sex == null && birthday == null && occupation == null)) {
            return Single.create(LoginRepository::emitEmptyParamError);
        }

        // Only non-null arguments become form keys. For example, sex=1, birthday=null,
        // occupation=5 sends {"sex":"1","occupation":"5"}.
        Map<String, String> map = new HashMap<>(3);
        if (sex != null) {
            map.put("sex", String.valueOf(sex));
        }
        if (birthday != null) {
            map.put("birthday", birthday);
        }
        if (occupation != null) {
            map.put("occupation", String.valueOf(occupation));
        }
        return api.updateUserInfo(map);
    }

    private static void emitEmptyParamError(SingleEmitter emitter) {
        emitter.onError(new RuntimeException("参数为空"));
    }

    public Single<EmptyUserBean> sendSms(String mobile) {
        // Sends the mobile number, DeviceUtils.getImei2 as m2 and the current Unix time as ts,
        // then emits the payload or the EmptyUserBean fallback.
        return api.sendSms(mobile, DeviceUtils.getImei2(App.getAppContext()), DeviceUtils.getUnixTime())
                .map(LoginRepository::extractData);
    }

    public Single<RegisteredUserBean> login(String account, String code) {
        // Emits the RegisteredUserBean from the reply. If "data" is missing, getUserData returns
        // null, and map then turns that into an error.
        return api.login(account, code, DeviceUtils.getUnixTime()).map(LoginResponse::getUserData);
    }

    public Single<BindUserBean> getPersonalInfo() {
        // Stamps ts like login and emits the BindUserBean with mobile, occupation and binding
        // states.
        return api.getPersonalInfo(DeviceUtils.getUnixTime()).map(PersonalInfoResponse::getData);
    }

    public Single<WechatUserBean> wechatLogin(String wechatCode) {
        // WeChat and QQ login send no ts and unwrap the user record the same way as login.
        return api.wechatLogin(wechatCode).map(WechatLoginResponse::getUserData);
    }

    public Single<QqUserBean> qqLogin(String openId, String accessToken) {
        return api.qqLogin(openId, accessToken).map(QqLoginResponse::getUserData);
    }

    public Single<Map<String, String>> getOccupationMap() {
        // Always passes true for skip_all_login_encrypt and emits only the occupation map, which
        // is null-sensitive in the same way as the login payloads.
        return api.getOccupationMap(true).map(OccupationMapResponse::getData);
    }

    public Single<AddWechatResponse> addWechat(String wechatCode) {
        // Bind calls return the raw reply, which has no fields of its own, so callers only learn
        // success or error.
        return api.addWechat(wechatCode);
    }

    public Single<MobileUpdateResponse> updateMobile(String account, String code) {
        // Stamps ts like login but returns the raw reply instead of a user record.
        return api.updateMobile(account, code, DeviceUtils.getUnixTime());
    }

    public Single<AddQqResponse> addQq(String openId, String accessToken) {
        return api.addQq(openId, accessToken);
    }
}
