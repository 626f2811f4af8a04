package com.ll.melbelix.e.network;

import com.ll.melbelix.e.network.cookie.WebCookieJar;
import com.ll.melbelix.e.network.interceptor.CommonParamInterceptor;
import com.ll.melbelix.e.network.interceptor.SignInterceptor;
import com.ll.melbelix.data.network.settings.HttpSettings;
import com.melbelix.utils.UrlConfig;

import e.a.a.h;
import e.t;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class ApiClientProvider {

    private static Dns cookieJar;
    private static t retrofit;
    private static t retrofitWithSign;
    private static OkHttpClient apiClient;
    private static OkHttpClient apiClientWithSign;

    public static synchronized Dns getCookieJar() {
        if (cookieJar == null) {
            cookieJar = Dns.SYSTEM;
        }
        return cookieJar;
    }

    public static synchronized t getRetrofit() {
        if (retrofit == null) {
            retrofit = new t.a_2()
                    .a(getApiClientWithSign())
                    .a(HttpSettings.create())
                    .a(h.a())
                    .a(UrlConfig.getBaseUrl())
                    .c();
        }
        return retrofit;
    }

    public static synchronized t getRetrofitWithSign() {
        if (retrofitWithSign == null) {
            retrofitWithSign = new t.a_2()
                    .a(getApiClient())
                    .a(HttpSettings.create())
                    .a(h.a())
                    .a(UrlConfig.getBaseUrl())
                    .c();
        }
        return retrofitWithSign;
    }

    public static OkHttpClient getApiClient() {
        if (apiClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .a(new CommonParamInterceptor())
                .dns(getCookieJar());
            builder.cookieJar(new WebCookieJar());
            apiClient = builder.build();
        }
        return apiClient;
    }

    public static OkHttpClient getApiClientWithSign() {
        if (apiClientWithSign == null) {
            apiClientWithSign = new OkHttpClient.Builder()
                    .a(new CommonParamInterceptor())
                    .a(new SignInterceptor())
                    .cookieJar(new WebCookieJar())
                    .dns(getCookieJar())
                    .build();
        }
        return apiClientWithSign;
    }

}
