/*
 * Carries the context of one ad click into ClickTracker, so the owning controller can finish that
 * click once tracking reports back. Both callbacks end in the controller's performClickAction,
 * using the activity, click area and listener stored at construction. On a resolved link, it first
 * copies three lists of track URLs into the ad JSON and saves the ad to AdCache. If the listener
 * path still matches the controller's cachedUrl, it also replaces the ad listener with one that
 * points at the resolved path.
 */
package com.ak.torch.plak.interaction;

import android.app.Activity;

import com.velraria.base.utils.JsonUtils;
import com.ak.torch.click.ClickTracker;
import com.ak.torch.base.model.AdListener;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.cache.AdCache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

final class DownloadCallback implements ClickTracker.ClickListener {
    private Activity activity;

    private int position;

    private ActionCallBack callback;

    private PlakAdController owner;

    DownloadCallback(PlakAdController owner, Activity a, int clickarea, ActionCallBack listener) {
        this.owner = owner;
        activity = a;
        position = clickarea;
        callback = listener;
    }

    @Override
    public final void onOpenSuccess() {
        owner.performClickAction(activity, position, callback);
    }

    @Override
    public final void onLinkResolved(String path, String md5) {
        // Each of the three keys is overwritten with a fresh array built from the current track
        // URL list; an empty list stores an empty array.
        JSONObject json = owner.adData.getJson();
        JSONArray array = new JSONArray();
        List<String> list = owner.adData.getDataSource().getTrackUrls().getOpenUrls();
        for (int i = 0; i < list.size(); i++) {
            array.put(list.get(i));
        }
        JsonUtils.putSafely(json, "tk_dl_begin", array);
        array = new JSONArray();
        list = owner.adData.getDataSource().getTrackUrls().getCloseUrls();
        for (int i = 0; i < list.size(); i++) {
            array.put(list.get(i));
        }
        JsonUtils.putSafely(json, "tk_dl_done", array);
        array = new JSONArray();
        list = owner.adData.getDataSource().getTrackUrls().getVideoStartUrls();
        for (int i = 0; i < list.size(); i++) {
            array.put(list.get(i));
        }
        JsonUtils.putSafely(json, "tk_ins", array);

        AdCache.save(owner.adData);
        // cachedUrl was filled from this same listener path on the click, so the swap happens only
        // while the listener is unchanged; the new listener holds the path directly and as a
        // "path" entry in params.
        if (owner.cachedUrl.equals(owner.adData.getDataSource().getAdListener().path)) {
            JSONObject extra = new JSONObject();
            JsonUtils.putSafely(extra, "path", path);
            AdListener toVideoEvent = new AdListener();
            toVideoEvent.path = path;
            toVideoEvent.params = extra;
            owner.adData.getDataSource().setAdListener(toVideoEvent);
        }
        owner.performClickAction(activity, position, callback);
    }
}
