/*
 * Lazily builds and caches two Retrofit and OkHttp pairs that share one base URL, converter
 * factory and RxJava2 call adapter. The plain pair's client adds common query parameters, and the
 * signed pair's client also runs SignInterceptor. Each getter creates its object on the first call
 * and returns the same instance afterwards. Both clients keep cookies through a WebCookieJar and
 * resolve hosts with the Dns returned by getCookieJar.
 */
package com.ll.melbelix.data.network;

import com.ll.melbelix.data.network.cookie.WebCookieJar;
import com.ll.melbelix.data.network.interceptor.CommonParamInterceptor;
import com.ll.melbelix.data.network.interceptor.SignInterceptor;
import com.ll.melbelix.net.gson.HttpSettings;
import com.melbelix.utils.UrlConfig;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class ApiClientProvider {

    /**
     * Dns resolver shared by both clients, set to Dns.SYSTEM on the first call to getCookieJar.
     */
    private static Dns cookieJar;
    private static Retrofit retrofit;
    private static Retrofit retrofitWithSign;
    private static OkHttpClient apiClient;
    private static OkHttpClient apiClientWithSign;

    public static synchronized Dns getCookieJar() {
        if (cookieJar == null) {
            cookieJar = Dns.SYSTEM;
        }
        return cookieJar;
    }

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(getApiClient())
                    .addConverterFactory(HttpSettings.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(UrlConfig.getBaseUrl())
                    .build();
        }
        return retrofit;
    }

    public static synchronized Retrofit getRetrofitWithSign() {
        if (retrofitWithSign == null) {
            // Same setup as getRetrofit but built on the signing client, so calls made through
            // this instance pass through SignInterceptor.
            retrofitWithSign = new Retrofit.Builder()
                    .client(getApiClientWithSign())
                    .addConverterFactory(HttpSettings.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(UrlConfig.getBaseUrl())
                    .build();
        }
        return retrofitWithSign;
    }

    public static OkHttpClient getApiClient() {
        if (apiClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamInterceptor())
                .dns(getCookieJar());
            builder.cookieJar(new WebCookieJar());
            apiClient = builder.build();
        }
        return apiClient;
    }

    public static OkHttpClient getApiClientWithSign() {
        if (apiClientWithSign == null) {
            // OkHttp runs interceptors in the order they were added. The URL that SignInterceptor
            // signs therefore already carries the parameters added by CommonParamInterceptor.
            apiClientWithSign = new OkHttpClient.Builder()
                    .addInterceptor(new CommonParamInterceptor())
                    .addInterceptor(new SignInterceptor())
                    .cookieJar(new WebCookieJar())
                    .dns(getCookieJar())
                    .build();
        }
        return apiClientWithSign;
    }

}
