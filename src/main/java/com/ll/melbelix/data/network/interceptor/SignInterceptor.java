/*
 * Signs selected requests before they are sent, choosing by the first path segment. For paths
 * under account, it computes an MD5 sign over the sorted form fields and appends it to the body.
 * It then encrypts the whole body with AesUtils and replaces it with a single Base64 param field.
 * For three book paths, it appends an MD5 sign of the sorted query parameters to the URL. Requests
 * with a non-empty skip parameter, and any request whose rewrite fails, go out unchanged.
 */
package com.ll.melbelix.data.network.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.ll.melbelix.data.network.crypto.AesUtils;
import com.melbelix.utils.LogUtils;
import com.melbelix.utils.Md5Utils;

import okio.Buffer;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    public static final String SKIP_SIGN_PARAM = "skip_all_login_encrypt";
    /**
     * Both salts are stored shifted and are used only after passing through shiftChars.
     */
    private static final String signSalt = "T(UV'%T\"W#'\"(')(*$!V&%'#W&%%\"V)!";
    private static final String bodySalt = "W$\"(#\"!'%U)$URU%";

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        Request request = chain.request();

        Request newReq = null;
        List<String> segments = request.url().pathSegments();

        if (segments.size() > 0 && TextUtils.isEmpty(request.url().queryParameter(SKIP_SIGN_PARAM))) {
            switch (segments.get(0).toLowerCase()) {
                case "account":
                    try {

                        // The cast fails for bodies that are not FormBody, and an empty form makes
                        // signFormBody throw. Either way the catch leaves newReq null, and the
                        // original request is sent.
                        FormBody formBody = (FormBody) request.body();
                        String formSign = signFormBody(formBody, shiftChars(signSalt));

                        // The plain body text and its sign are encrypted together, e.g.
                        // a=1&sign=<md5>. The result is Base64 encoded and becomes the value of
                        // param.
                        String bodyStr = "param=" + Base64.encodeToString(
                            AesUtils.encrypt(
                                readBodyString(request.body()) + "&sign=" + formSign,
                                shiftChars(bodySalt) //登录加密的key
                            ).getBytes("UTF-8"), Base64.DEFAULT);

                        RequestBody newBody = FormBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), bodyStr);
                        newReq = request.newBuilder().post(newBody).build();

                    } catch (Throwable e) {
                        LogUtils.error(e);
                    }
                    break;
                case "book":
                    // The second segment is matched without regard to case, e.g.
                    // /book/addBookshelf is signed while /book/list is not.
                    if (segments.size() > 1 && (
                        "readBookRecord".equalsIgnoreCase(segments.get(1).toLowerCase())
                            || "addBookshelf".equalsIgnoreCase(segments.get(1).toLowerCase())
                            || "addRecentBook".equalsIgnoreCase(segments.get(1).toLowerCase()))) {
                        try {
                            newReq = request.newBuilder().url(signUrl(request.url())).build();
                        } catch (Exception ignored) {
                        }
                    }
            }
        }
        return newReq != null ? chain.proceed(newReq) : chain.proceed(request);
    }

    private String readBodyString(RequestBody requestBody) {

        try {
            Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                return buffer.readUtf8();
            }
            return "";
        } catch (IOException e) {
            return "";
        }
    }

    private String signFormBody(FormBody body, String key) {

        Map<String, String> map = new TreeMap<>();
        for (int i = 0; i < body.size(); i++) {
            // TreeMap sorts the names, so the sign does not depend on field order. A repeated name
            // keeps only its last value.
            map.put(body.name(i), body.value(i));
        }

        StringBuilder sb = new StringBuilder();
        for (String k : map.keySet()) {
            sb.append(k).append("=").append(map.get(k)).append("&");
        }

        // Drops the trailing & before the salt is appended. For example, fields b=2 and a=1 give
        // a=1&b=2 followed by the salt, which is then hashed.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(key);

        return Md5Utils.md5(sb.toString());
    }

    private HttpUrl signUrl(HttpUrl url) {

        Map<String, String> map = new TreeMap<>();
        for (int i = 0; i < url.querySize(); i++) {
            map.put(url.queryParameterName(i), url.queryParameterValue(i));
        }

        StringBuilder sb = new StringBuilder();
        for (String k : map.keySet()) {
            sb.append(k).append("=").append(map.get(k)).append("&");
        }

        sb.deleteCharAt(sb.length() - 1);
        sb.append(shiftChars(signSalt));
        return url.newBuilder().addEncodedQueryParameter("sign", Md5Utils.md5(sb.toString())).build();
    }

    /**
     * Computes the same query sign from a raw string such as a=1&b=2, for callers outside the
     * interceptor. A pair without a value, such as a=, throws on keyValue[1], and the method then
     * returns an empty string.
     */
    public static String signParams(String url) {
        try {
            Map<String, String> map = new TreeMap<>();

            String paramStr = url;
            String[] params = paramStr.split("&");
            if (params != null) {
                for (String p : params) {
                    String[] keyValue = p.split("=");
                    map.put(keyValue[0], keyValue[1]);
                }
            }

            StringBuilder sb = new StringBuilder();
            for (String k : map.keySet()) {
                sb.append(k).append("=").append(map.get(k)).append("&");
            }

            sb.deleteCharAt(sb.length() - 1);
            sb.append(shiftChars(signSalt));
            return Md5Utils.md5(sb.toString());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Raises every character code by 15, e.g. 'A' (65) becomes 'P' (80).
     */
    private static String shiftChars(String string) {
        StringBuilder sb = new StringBuilder();
        int shift = 15;
        for (int i = 0; i < string.length(); ++i) {
            char ch = (char) (string.charAt(i) + shift);
            sb.append(ch);
        }
        return sb.toString();
    }
}
