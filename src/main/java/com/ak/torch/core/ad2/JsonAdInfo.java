/*
 * Base TrackUrls implementation holding an ad's JSON object. Every tracking-URL getter and
 * getTrackItems here returns null, so callers get no URLs unless a subclass overrides them; the
 * protected json field is there for subclasses to read.
 */
package com.ak.torch.core.ad2;

import android.support.annotation.NonNull;

import com.ak.torch.base.model.TrackItem;
import com.ak.torch.base.model.TrackUrls;

import java.util.List;

import org.json.JSONObject;

public class JsonAdInfo implements TrackUrls {

    /**
     * Stored as given without parsing; the NonNull annotation states the expectation, but nothing
     * here checks it.
     */
    protected JSONObject json;

    public JsonAdInfo(@NonNull JSONObject json){
        this.json = json;
    }

    @Override
    public List<String> getImpressUrls() {
        // Null rather than an empty list, as in every getter below; callers iterating the result
        // must check for null first.
        return null;
    }

    @Override
    public List<String> getClickUrls() {
        return null;
    }

    @Override
    public List<String> getDownloadStartUrls() {
        return null;
    }

    @Override
    public List<String> getDownloadFinishUrls() {
        return null;
    }

    @Override
    public List<String> getInstallUrls() {
        return null;
    }

    @Override
    public List<String> getOpenUrls() {
        return null;
    }

    @Override
    public List<String> getCloseUrls() {
        return null;
    }

    @Override
    public List<String> getVideoStartUrls() {
        return null;
    }

    @Override
    public List<String> getVideoEndUrls() {
        return null;
    }

    @Override
    public List<String> getVideoPlayUrls() {
        return null;
    }

    @Override
    public List<String> getVideoPauseUrls() {
        return null;
    }

    @Override
    public List<String> getShowUrls() {
        return null;
    }

    @Override
    public List<String> getDeepLinkUrls() {
        return null;
    }

    @Override
    public List<String> getFailUrls() {
        return null;
    }

    @Override
    public List<String> getSuccessUrls() {
        return null;
    }

    @Override
    public List<String> getErrorUrls() {
        return null;
    }

    @Override
    public List<String> getVideoReplayUrls() {
        return null;
    }

    @Override
    public List<TrackItem> getTrackItems() {
        // Track items are also null here, not an empty list.
        return null;
    }
}
