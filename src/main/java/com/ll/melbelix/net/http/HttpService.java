package com.ll.melbelix.net.http;

import com.ll.melbelix.e.network.ApiClientProvider;

import e.a.a.h;
import e.t;

import okhttp3.z;

public final class HttpService {
    public static final z okHttpClient = ApiClientProvider.getApiClient();
    private static final String TAG = "HttpService";

    private static t retrofit;

    public static synchronized t getRetrofit() {
        if (retrofit == null) {
            retrofit = new t.a_2()
                    .a(okHttpClient)
                    .a(e.b.a.a_2.a())
                    .a(h.a())
                    .a("http://api.zhuishushenqi.com")
                    .c();
        }
        return retrofit;
    }
}
