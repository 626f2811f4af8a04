package com.ll.melbelix.login.data.remote;

import io.reactivex.Single;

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

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 登陆页面主要接口
 *
 */

public interface LoginApi {

    /**
     * 发送短信
     */
    @FormUrlEncoded
    @POST("/account/sendsms")
    Single<SmsResponse> sendSms(
            @Field("mobile") String mobile,
            @Field("m2") String m2,
            @Field("ts") String ts
    );

    /**
     * 登陆
     */
    @FormUrlEncoded
    @POST("/account/login")
    Single<LoginResponse> login(
            @Field("account") String account,
            @Field("code") String code,
            @Field("ts") String ts
    );

    /**
     * 更新用户资料
     */
    @FormUrlEncoded
    @POST("/account/updateUserInfo")
    Single<UpdateUserInfoResponse> updateUserInfo(
            @FieldMap Map<String, String> params
    );

    /**
     * 个人信息数据获取
     */
    @FormUrlEncoded
    @POST("/account/personalInfo")
    Single<PersonalInfoResponse> getPersonalInfo(
            @Field("ts") String ts
    );

    /**
     * 更新手机号
     */
    @FormUrlEncoded
    @POST("/account/updateMobile")
    Single<MobileUpdateResponse> updateMobile(
            @Field("account") String account,
            @Field("code") String code,
            @Field("ts") String ts
    );

    /**
     * 微信登陆
     */
    @FormUrlEncoded
    @POST("/account/wechatLogin")
    Single<WechatLoginResponse> wechatLogin(
            @Field("wechat_code") String wechatCode
    );

    /**
     * 微信绑定
     */
    @FormUrlEncoded
    @POST("/account/addWechat")
    Single<AddWechatResponse> addWechat(
            @Field("wechat_code") String wechatCode
    );

    /**
     * qq登陆
     */
    @FormUrlEncoded
    @POST("/account/qqLogin")
    Single<QqLoginResponse> qqLogin(
            @Field("openid") String openId,
            @Field("access_token") String accessToken
    );

    /**
     * qq绑定
     */
    @FormUrlEncoded
    @POST("/account/addQQ")
    Single<AddQqResponse> addQq(
            @Field("openid") String openId,
            @Field("access_token") String accessToken
    );

    /**
     * 获取职业表
     */
    @GET("/account/occupationMap")
    Single<OccupationMapResponse> getOccupationMap(@Query(
            value = "skip_all_login_encrypt")
            boolean skipAllLoginEncrypt);
}
