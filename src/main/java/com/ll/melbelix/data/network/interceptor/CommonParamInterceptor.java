/*
 * Appends device, app and screen details as query parameters to each request, then reports any
 * response whose JSON body has code 403. Parameters already present with a non-empty value are
 * left alone. If adding them fails, the request goes out as it was. The static builder can also
 * decorate a URL outside the interceptor chain.
 */
package com.ll.melbelix.data.network.interceptor;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ll.melbelix.App;
import com.ll.melbelix.data.network.error.ErrorCodes;
import com.ll.melbelix.report.ClickReporter;
import com.melbelix.utils.ChannelUtils;
import com.melbelix.utils.DeviceUtils;
import com.melbelix.utils.DimenUtils;
import com.melbelix.utils.LogUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 将公共参数加到请求url上的interceptor
 */

public class CommonParamInterceptor implements Interceptor {

    private Request applyCommonParams(Request request) {

        try {
            HttpUrl url = request.url();
            // If building fails, the catch below keeps the original request, so the request is
            // still sent without the extra parameters.
            url = buildCommonParams(url).build();

            request = request.newBuilder().url(url).build();
        } catch (Exception e) {
            LogUtils.error(e);
        }

        return request;
    }

    public static HttpUrl.Builder buildCommonParams(HttpUrl url) {
        // A null URL yields null, which makes applyCommonParams fail inside its try and keep the
        // request unchanged.
        if (url == null) return null;
        HttpUrl.Builder urlBuilder = url.newBuilder();
        // Each parameter is added only when the URL lacks it or has it empty. queryParameter reads
        // the first value, so an empty v= leads to a second v being appended.
        if (TextUtils.isEmpty(url.queryParameter("m2"))) {
            try {
                // Lookups that may throw are wrapped one by one, so a failure skips only that
                // parameter.
                urlBuilder.addEncodedQueryParameter("m2", DeviceUtils.getImei2(App.getAppContext()));
            } catch (Throwable ignored) {
            }
        }
        if (TextUtils.isEmpty(url.queryParameter("v"))) {
            urlBuilder.addEncodedQueryParameter("v", DeviceUtils.getVersionName());
        }
        if (TextUtils.isEmpty(url.queryParameter("vc"))) {
            try {
                urlBuilder.addEncodedQueryParameter("vc", String.valueOf(DeviceUtils.getVersionCode()));
            } catch (Throwable ignored) {
            }
        }
        if (TextUtils.isEmpty(url.queryParameter("ts"))) {
            urlBuilder.addEncodedQueryParameter("ts", DeviceUtils.getUnixTime());
        }
        if (TextUtils.isEmpty(url.queryParameter("os"))) {
            urlBuilder.addEncodedQueryParameter("os", String.valueOf(Build.VERSION.SDK_INT));
        }
        if (TextUtils.isEmpty(url.queryParameter("br"))) {
            urlBuilder.addEncodedQueryParameter("br", Build.BRAND);
        }
        if (TextUtils.isEmpty(url.queryParameter("md"))) {
            urlBuilder.addEncodedQueryParameter("md", Build.MODEL);
        }
        if (TextUtils.isEmpty(url.queryParameter("ch"))) {
            urlBuilder.addEncodedQueryParameter("ch", String.valueOf(ChannelUtils.getChannelId(App.getAppContext())));
        }
        if (TextUtils.isEmpty(url.queryParameter("ppi"))) {
            try {
                DisplayMetrics displayMetrics = DimenUtils.getDisplayMetrics(App.getAppContext());
                if (displayMetrics != null) {
                    int screenW = displayMetrics.widthPixels;
                    int screenH = displayMetrics.heightPixels;
                    // Width and height are joined by an underscore, e.g. 1080 by 2340 pixels gives
                    // 1080_2340.
                    String ppi = String.format("%d_%d", screenW, screenH);
                    urlBuilder.addEncodedQueryParameter("ppi", ppi);
                }
            } catch (Throwable ignored) {

            }
        }
        return urlBuilder;
    }

    private void logForbiddenResponse(Request request, Response response) {
        int subCode;
        try {
            // peekBody copies the body without consuming it, so the caller can still read the full
            // response.
            final String bodyContent = response.peekBody(Long.MAX_VALUE).string();
            JSONObject jo = new JSONObject(bodyContent);
            // code takes precedence over errno, and a body with neither counts as 0 and is not
            // reported. A body that is not JSON throws, and the error is ignored.
            if (jo.has("code")) {
                subCode = jo.getInt("code");
            } else if (jo.has("errno")) {
                subCode = jo.getInt("errno");
            } else {
                subCode = 0;
            }
            final int code = subCode;
            if (code == ErrorCodes.StatusCodes.CODE_FORBIDDEN) {
                String url = request.url().toString();

                ClickReporter.of("resp403")
                        .page("cookie")
                        .addParam("url", url)
                        .addParam("ori_body", bodyContent)
                        .report();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // Parameters go on before proceeding, so later interceptors and the server see them.
        request = applyCommonParams(request);

        Response response = chain.proceed(request);
        // This checks the body's code field, not the HTTP status, and the response is returned
        // untouched.
        logForbiddenResponse(request, response);
        return response;
    }

}
