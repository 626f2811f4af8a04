/*
 * Requests the first of an ad's click URLs once and routes the reply to ClickStateCallback, which
 * reads this object's adSlot, listener and actionType. actionType is taken from the data source's
 * position and picks both the task type and how the reply is parsed. setListener should come
 * before clickUp so that the callback has someone to notify.
 */
package com.ak.torch.click;

import com.ak.base.http.HttpCallback;
import com.ak.base.http.HttpConfig;
import com.ak.base.http.HttpExecutor;
import com.ak.base.http.HttpGetTask;
import com.ak.base.http.UrlEchoTask;
import com.ak.base.log.Logger;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.model.BaseAd;

import java.util.List;

public final class ClickTracker {
    /**
     * The field initializer runs before the constructor body, so the callback only holds this
     * reference; the other fields are read when the reply comes in.
     */
    private HttpCallback callback = new ClickStateCallback(this);
    private List<String> urls;
    BaseAd adSlot;
    ClickListener listener;
    int actionType;

    public ClickTracker(BaseAd adSlot, List<String> urls) {
        this.adSlot = adSlot;
        this.urls = urls;
        actionType = adSlot.getDataSource().getPosition();
    }

    /**
     * Edits each entry in place, so the list must support set. With value "5" and clickId "ab",
     * "a=__ACTION_ID__&c=__CLICK_ID__" becomes "a=5&c=ab".
     */
    static void replaceClickIds(List<String> list, String value, String clickId) {
        int i = 0;
        while (i < list.size()) {
            list.set(i, list.get(i).replace("__ACTION_ID__", value).replace("__CLICK_ID__", clickId));
            i++;
        }
    }

    public final ClickTracker setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    public final void clickUp() {
        HttpConfig config = null;
        // Only urls.get(0) is requested; null or empty urls skip the request, and the listener is
        // never called.
        if (urls != null && urls.size() > 0) {
            String cUrl = urls.get(0);
            config = new HttpConfig(cUrl, "");
            config.disableRedirects();
            config.retryOnce();
            config.setReadTimeout(SdkConfig.retryInterval);
            config.setConnectTimeout(SdkConfig.retryInterval);
        }

        if (config != null) {
            HttpGetTask task = null;
            // 0: the response body is a path, 1: the response is JSON carrying the click id
            switch (actionType) {
                case 0:
                    task = new UrlEchoTask(config);
                    break;
                case 1:
                    task = new HttpGetTask(config);
                    break;
                default:
                    break;
            }
            // An actionType other than 0 or 1 leaves task null, so nothing is sent and no callback
            // follows.
            if (task != null) {
                task.setListener(callback);
                HttpExecutor.getInstance().submit(task);
            }
        } else {
            Logger.debug("clickUp Property null");
        }
    }

    public interface ClickListener {
        void onOpenSuccess();

        void onLinkResolved(String dstLink,String clickId);
    }
}
