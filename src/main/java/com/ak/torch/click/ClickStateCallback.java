/*
 * Handles the HTTP result of the click request that ClickTracker submits and decides how the
 * tracker's listener goes on. A non-200 status, a transport error or a JSON error is sent to
 * ErrorReporter, tagged with the ad's request id and ad space id, before onOpenSuccess is called.
 * In mode 1, a reply whose ret is "0" instead writes the returned click id into the ad's tracking
 * URLs and calls onLinkResolved. In mode 0, the raw body is stored as a path on the ad's data
 * source.
 */
package com.ak.torch.click;

import android.text.TextUtils;

import com.ak.base.http.HttpCallback;
import com.ak.base.http.HttpTask;
import com.velraria.base.utils.JsonUtils;
import com.ak.torch.base.model.AdListener;
import com.ak.torch.core.stat.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

final class ClickStateCallback implements HttpCallback {
    /**
     * The tracker's adSlot, listener and actionType are read at callback time, so a listener must
     * be set before the reply arrives.
     */
    private ClickTracker tracker;

    ClickStateCallback(ClickTracker adEcho) {
        tracker = adEcho;
    }

    @Override
    public final void onStart(HttpTask task) {

    }

    @Override
    public final void onResponse(HttpTask task, int statusCode) {
        // Each response is reported with its status code, and the listener is told to go on
        // whatever the code is.
        new ErrorReporter(12010005, "广点通点击上报错误,stateCode="  + statusCode).setAdId(tracker.adSlot.getDataSource().getRequestId()).setAdSpaceId(tracker.adSlot.getMeta().getAdSpaceId()).report();
        if (tracker.listener != null)
            tracker.listener.onOpenSuccess();
    }

    @Override
    public final void onError(HttpTask task, Throwable throwable, String message) {
        // On a transport failure the throwable is attached to the report as its cause before the
        // listener continues.
        new ErrorReporter(12010005, "广点通点击上报错误,errMsg=" + message).setAdId(tracker.adSlot.getDataSource().getRequestId()).setAdSpaceId(tracker.adSlot.getMeta().getAdSpaceId()).setCause(throwable).report();
        if (tracker.listener != null)
            tracker.listener.onOpenSuccess();
    }

    @Override
    public final void onData(int stateCode, byte[] data) {
        // Only 200 counts as a usable body; a 404, for example, is reported with its code and ends
        // in onOpenSuccess.
        if (stateCode != 200) {
            new ErrorReporter(12010005, "广点通点击上报错误:stateCode=" + stateCode).setAdId(tracker.adSlot.getDataSource().getRequestId()).setAdSpaceId(tracker.adSlot.getMeta().getAdSpaceId()).report();
            if (tracker.listener != null)
                tracker.listener.onOpenSuccess();
            return;
        }

        try {
            // Expects {"ret":"0","data":{"clickid":...,"dstlink":...}}; a missing or different ret
            // goes on with the ad's own target, as every failure does.
            if (tracker.actionType == 1) {
                JSONObject baseJson = new JSONObject(new String(data));
                String retCode = baseJson.optString("ret");
                if (!TextUtils.isEmpty(retCode) && retCode.equals("0")) {
                    // Unlike optString, getJSONObject throws when "data" is missing or is not an
                    // object, which lands in the catch below and ends in onOpenSuccess.
                    JSONObject jsonObject = baseJson.getJSONObject("data");
                    String clickId = jsonObject.optString("clickid");
                    // The action id is fixed per list: 5 for the open URLs, 7 for close and 6 for
                    // video start. The lists are edited in place, so the ad's stored URLs now
                    // carry the click id.
                    ClickTracker.replaceClickIds(tracker.adSlot.getDataSource().getTrackUrls().getOpenUrls(), "5", clickId);
                    ClickTracker.replaceClickIds(tracker.adSlot.getDataSource().getTrackUrls().getCloseUrls(), "7", clickId);
                    ClickTracker.replaceClickIds(tracker.adSlot.getDataSource().getTrackUrls().getVideoStartUrls(), "6", clickId);
                    // optString yields "" when dstlink is absent, so the listener can receive an
                    // empty link.
                    String dstlink = jsonObject.optString("dstlink");
                    if (tracker.listener != null)
                        tracker.listener.onLinkResolved(dstlink,clickId);
                } else if (tracker.listener != null) {
                    tracker.listener.onOpenSuccess();
                }
            } else if (tracker.actionType == 0) {
                // The whole body is decoded with the platform default charset; a body of "/a/b"
                // gives path "/a/b" and params {"path":"/a/b"}.
                String path = new String(data);
                JSONObject pathObject = new JSONObject();
                JsonUtils.putSafely(pathObject, "path", path);
                AdListener clickResult = new AdListener();
                clickResult.path = path;
                clickResult.params = pathObject;
                // The data source's AdListener model is replaced with one built from this reply
                // before the listener is told to continue.
                tracker.adSlot.getDataSource().setAdListener(clickResult);
                if (tracker.listener != null) {
                    tracker.listener.onOpenSuccess();
                }
            } else {
                // Any other mode is reported and returns without calling the listener.
                new ErrorReporter(12010005, "广点通点击上报错误：actionType=" + tracker.actionType).setAdId(tracker.adSlot.getDataSource().getRequestId()).setAdSpaceId(tracker.adSlot.getMeta().getAdSpaceId()).report();
                return;
            }
        } catch (JSONException jsonException) {
            new ErrorReporter(12010005, "广点通点击上报错误,拼装最终url异常").setAdId(tracker.adSlot.getDataSource().getRequestId()).setAdSpaceId(tracker.adSlot.getMeta().getAdSpaceId()).setCause(jsonException).report();
            if (tracker.listener != null)
                tracker.listener.onOpenSuccess();
        }
    }
}
