package com.ll.melbelix.net.api.sign;

import com.ll.melbelix.data.network.interceptor.CommonParamInterceptor;
import com.ll.melbelix.data.network.interceptor.SignInterceptor;

import okhttp3.HttpUrl;

/**
 * The signed parameters an H5 page sends with its own calls to a host: the app's common query
 * parameters and their sign, as "k=v&...&sign=...".
 */
public class SignatureUtils {

    public static String getSignatureInfo(String host) {
        HttpUrl url = HttpUrl.parse(host);
        if (url == null) {
            url = HttpUrl.parse("http://" + host);
        }
        if (url == null) {
            return "";
        }
        String query = CommonParamInterceptor.buildCommonParams(url).build().encodedQuery();
        return query + "&sign=" + SignInterceptor.signParams(query);
    }
}
