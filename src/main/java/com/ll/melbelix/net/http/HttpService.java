/*
 * Holds one process-wide OkHttp client and lazily builds a single Retrofit instance on top of it.
 * That instance uses Retrofit's stock Gson converter factory and RxJava 2 call adapters against a
 * fixed base URL.
 */
package com.ll.melbelix.net.http;

import com.ll.melbelix.data.network.ApiClientProvider;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public final class HttpService {
    /**
     * Taken from ApiClientProvider when the class loads, before any Retrofit is built, and exposed
     * publicly for other callers.
     */
    public static final OkHttpClient okHttpClient = ApiClientProvider.getApiClient();
    private static final String TAG = "HttpService";

    private static Retrofit retrofit;

    /**
     * Synchronized so that concurrent first calls build only one instance; every later call
     * returns the cached one.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl("http://api.zhuishushenqi.com")
                    .build();
        }
        return retrofit;
    }
}
