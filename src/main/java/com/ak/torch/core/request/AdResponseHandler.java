/*
 * Runs one ad HTTP request and turns its outcome into AdResultListener calls. start builds a GET
 * or POST task from the request's method and config, registers itself as callback and submits it
 * to HttpExecutor. Response bytes are parsed by the request object, and the raw JSON reaches
 * onResponse before either onAdsLoaded or onError; status callbacks and transport failures become
 * onError.
 */
package com.ak.torch.core.request;

import com.ak.base.http.HttpCallback;
import com.ak.base.http.HttpExecutor;
import com.ak.base.http.HttpGetTask;
import com.ak.base.http.HttpPostTask;
import com.ak.base.http.HttpTask;
import com.ak.torch.base.model.AsyncResult;
import com.ak.torch.base.result.AdHttpRequest;
import com.ak.torch.base.result.AdResult;
import com.ak.torch.base.result.AdResultListener;

import java.util.List;

public final class AdResponseHandler implements HttpCallback {

    private AdHttpRequest parser;
    private AdResultListener listener;

    public AdResponseHandler(AdHttpRequest parser, AdResultListener listener) {
        this.parser = parser;
        this.listener = listener;
    }

    public final void start() {
        HttpTask httpTask = null;
        // Method 2 selects GET and 1 selects POST; any other value creates no task, so nothing is
        // sent and this handler never calls the listener.
        if (parser.getMethod() == 2) {
            httpTask = new HttpGetTask(parser.getHttpConfig());
        } else if (parser.getMethod() == 1) {
            httpTask = new HttpPostTask(parser.getHttpConfig());
        }
        if (httpTask != null) {
            httpTask.setListener(this);
            HttpExecutor.getInstance().submit(httpTask);
        }
    }

    @Override
    public void onStart(HttpTask task) {
    }

    @Override
    public void onData(int responseCode, byte[] bytes) {
        AdResult adResult = parser.parse(bytes);
        listener.onResponse(adResult.json);
        AsyncResult asyncResult = adResult.ads;
        if (asyncResult.status == AsyncResult.AdStatus.SUCCESS) {
            listener.onAdsLoaded((List) asyncResult.data);
        } else {
            listener.onError(asyncResult.code, asyncResult.message);
        }
    }

    @Override
    public void onResponse(HttpTask task, int responseCode) {
        // The status is added to a base code, e.g. status 404 gives 11041404.
        listener.onError(11041000 + responseCode, "http request stateCode:" + responseCode);
    }

    @Override
    public void onError(HttpTask task, Throwable e, String msg) {
        // Transport failures use one fixed code and pass the message through; the Throwable is not
        // forwarded.
        listener.onError(11040000, msg);
    }
}
