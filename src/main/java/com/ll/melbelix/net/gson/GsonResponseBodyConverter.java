/*
 * Turns a JSON response body into a typed value and treats any reply whose status code is not zero
 * as an error. parseResponse reads the whole body as text and takes a numeric code from "code", or
 * else from "errno". It takes a message from "msg", or else from "errmsg", then runs the 403
 * handling. It then either throws an ApiException that carries the code, the message, the raw text
 * and, when it parses, the typed payload, or it parses the text with the bound adapter. The
 * finally block closes the body on every path.
 */
package com.ll.melbelix.net.gson;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.data.network.error.ApiException;

import retrofit2.Converter;

import lombok.SneakyThrows;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Only code 403 has an effect: it logs the user out through the shared LoginManager. The
     * response text is accepted but not used.
     */
    private void handleErrorCode(int code, @Nullable String response) {
        if (code == 403) {
            LoginManager.getInstance().logout();
        }
    }

    @SneakyThrows
    public T parseResponse(ResponseBody value) {
        String response = null;
        try {
            response = value.string();
            if (TextUtils.isEmpty(response)) {
                throw new ApiException(Integer.MIN_VALUE, "empty response", response);
            }
            // Integer.MIN_VALUE stands for "no code found" and stays in place unless a field below
            // supplies a code.
            int errorCode = Integer.MIN_VALUE;
            String errorMessage = "response format error";
            try {
                JSONObject json = new JSONObject(response);
                errorCode = json.optInt("code", Integer.MIN_VALUE);
                if (errorCode == Integer.MIN_VALUE) {
                    errorCode = json.optInt("errno", Integer.MIN_VALUE);
                }
                // A JSON object that has neither "code" nor "errno" is reported as a format error
                // together with the raw text.
                if (errorCode == Integer.MIN_VALUE) {
                    throw new ApiException(errorCode, errorMessage, response);
                }
                errorMessage = json.optString("msg");
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = json.optString("errmsg");
                }
            } catch (JSONException e) {
                // When the body is not a JSON object, the parser's message replaces the default
                // and errorCode stays at MIN_VALUE. For example, a body of "[1,2]" reaches the
                // nonzero check below and becomes an ApiException.
                errorMessage = e.getMessage();
            }

            handleErrorCode(errorCode, response);

            // Any nonzero code is an error, including the MIN_VALUE marker. For example,
            // {"code":403,"msg":"x"} first logs out above and then throws ApiException(403, "x",
            // raw text).
            if (errorCode != 0) {
                ApiException exception = new ApiException(errorCode, errorMessage, response);
                // The typed parse here only lets callers read server data attached to an error.
                // Its failure is swallowed so that the ApiException is still thrown.
                try {
                    T data = adapter.fromJson(response);
                    exception.setData(data);
                } catch (Throwable t) {
                    // ignore
                }
                throw exception;
            }

            T result = null;
            try {
                result = adapter.fromJson(response);
            } catch (Exception e) {
                // Any adapter failure on a code-0 reply is rethrown as an ApiException that
                // carries the raw text, not as the adapter's own exception.
                throw new ApiException(Integer.MIN_VALUE, "Json parse error!", response);
            }
            return result;
        } finally {
            // Closing in finally releases the body even when reading, the code check or parsing
            // throws.
            value.close();
        }
    }

    @Override
    public T convert(ResponseBody value) {
        return parseResponse(value);
    }
}
