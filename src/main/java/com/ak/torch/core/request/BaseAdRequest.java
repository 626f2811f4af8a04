/*
 * Base for ad HTTP requests: subclasses supply the body and URL, while this class builds the
 * HttpConfig with timeouts chosen by the request's index. Static helpers create FAILED
 * AsyncResults carrying a code and message for JSON, decrypt, empty-ad and general errors, and
 * reportError sends a code, message and throwable through ErrorReporter.
 */
package com.ak.torch.core.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.http.HttpConfig;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.AsyncResult;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.result.AdHttpRequest;
import com.ak.torch.core.stat.ErrorReporter;

import java.util.List;

public abstract class BaseAdRequest implements AdHttpRequest {

    protected AdRequest adRequest;

    public BaseAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    /**
     * Each failure helper builds a fresh result, marks it FAILED and fills it through setResult
     * with null data, so no instance is shared between calls.
     */
    protected static AsyncResult<List<BaseAd>> jsonError(int errCode) {
        AsyncResult<List<BaseAd>> adResult = new AsyncResult<>();
        adResult.status = AsyncResult.AdStatus.FAILED;
        return setResult(adResult, errCode, "JSON解析错误", null);
    }

    protected static AsyncResult<List<BaseAd>> error(int errCode, String errMsg) {
        AsyncResult<List<BaseAd>> adResult = new AsyncResult<>();
        adResult.status = AsyncResult.AdStatus.FAILED;
        return setResult(adResult, errCode, errMsg, null);
    }

    /**
     * Overwrites code, message and data but leaves status as the caller set it, which is why the
     * helpers set FAILED first.
     */
    protected static AsyncResult<List<BaseAd>> setResult(AsyncResult<List<BaseAd>> result, int code, String msg, List<BaseAd> data) {
        result.code = code;
        result.message = msg;
        result.data = data;
        return result;
    }

    protected static AsyncResult<List<BaseAd>> decryptError(Throwable e) {
        AsyncResult<List<BaseAd>> adResult = new AsyncResult<>();
        adResult.status = AsyncResult.AdStatus.FAILED;
        // The exception's message is appended, e.g. "bad padding" yields "decrypt failed: bad
        // padding"; a null message appears as "null".
        return setResult(adResult, 11000003, "decrypt failed: " + e.getMessage(), null);
    }

    public static void reportError(
            @NonNull int code,
            @NonNull String message,
            Throwable exception) {
        ErrorReporter errorReporter = new ErrorReporter(code, message);
        errorReporter.setThrowable(exception);
        if (!TextUtils.isEmpty(null)) {
            errorReporter.setMessage(null);
        }
        if (!TextUtils.isEmpty(null)) {
            errorReporter.setExtra(null);
        }
        errorReporter.report();
    }

    protected static AsyncResult<List<BaseAd>> emptyAd(int errCode) {
        AsyncResult<List<BaseAd>> adResult = new AsyncResult<>();
        adResult.status = AsyncResult.AdStatus.FAILED;
        return setResult(adResult, errCode, "广告数据为空", null);
    }

    /**
     * Called by getHttpConfig each time a config is built, so the body is rebuilt for every
     * request.
     */
    public abstract byte[] buildRequestBody();

    @Override
    public HttpConfig getHttpConfig() {
        HttpConfig config = new HttpConfig(getUrl(), buildRequestBody());
        new String(config.getBody());
        // Index 7 takes its timeouts from SdkConfig.connectTimeout and readTimeout, every other
        // index from requestTimeout and socketTimeout.
        if(adRequest.getIndex() == 7) {
            config.setReadTimeout(SdkConfig.connectTimeout);
            config.setConnectTimeout(SdkConfig.readTimeout);
        } else {
            config.setReadTimeout(SdkConfig.requestTimeout);
            config.setConnectTimeout(SdkConfig.socketTimeout);
        }

        return config;
    }

}
