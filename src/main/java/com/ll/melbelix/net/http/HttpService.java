package com.ll.melbelix.net.http;

import com.ll.melbelix.e.network.ApiClientProvider;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public final class HttpService {
    public static final OkHttpClient okHttpClient = ApiClientProvider.getApiClient();
    private static final String TAG = "HttpService";

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .a(okHttpClient)
                    .a(retrofit2.converter.gson.GsonConverterFactory.a())
                    .a(RxJava2CallAdapterFactory.a())
                    .a("http://api.zhuishushenqi.com")
                    .c();
        }
        return retrofit;
    }
}
