/*
 * Turns the tk_* arrays of an ad's JSON object into lists for the TrackUrls getters, parsing each
 * key at most once and caching the list in a field named after that key. Each getter returns the
 * field that matches its key, not its method name: for example, getClickUrls returns the
 * tk_imp_slide list and getDownloadStartUrls returns the tk_clk list. tk_v_imp is the one key
 * whose entries become TrackItem objects instead of strings. Cached lists are handed out as they
 * are, so changes a caller makes to one are seen by later calls.
 */
package com.ak.torch.plak.ad;

import android.support.annotation.NonNull;

import com.velraria.base.utils.JsonUtils;
import com.ak.torch.base.model.TrackItem;
import com.ak.torch.core.ad2.JsonAdInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrackingUrls extends JsonAdInfo {

    private List<String> impUrls = null;
    private List<String> impSlideUrls = null;
    private List<String> clickUrls = null;
    private List<String> adCloseUrls = null;
    private List<String> dlBtnUrls = null;
    private List<String> dlBeginUrls = null;
    private List<String> dlDoneUrls = null;
    private List<String> installUrls = null;
    private List<String> activateUrls = null;
    private List<String> openUrls = null;
    private List<String> dpSuccessUrls = null;
    private List<String> dpFailUrls = null;
    private List<TrackItem> videoImpItems = null;
    private List<String> videoStartUrls = null;
    private List<String> videoPauseUrls = null;
    private List<String> videoContinueUrls = null;
    private List<String> videoExitUrls = null;
    private List<String> videoCompleteUrls = null;

    public TrackingUrls(@NonNull JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Keeps the array order, one string per element. The loop calls length() on whatever
     * JsonUtils.getArray returns, so a missing key must yield an array rather than null.
     */
    private List<String> parseUrls(String key) {
        List<String> urlList = new ArrayList<>();
        JSONArray jsonArray = JsonUtils.getArray(json, key);
        for (int i = 0; i < jsonArray.length(); i++) {
            urlList.add(jsonArray.optString(i));
        }
        return urlList;
    }

    @Override
    public final List<String> getImpressUrls() {
        // null, not an empty list, marks "not parsed yet", so a key with no entries is parsed once
        // and its empty list is cached.
        if (impUrls == null) {
            impUrls = parseUrls("tk_imp");
        }
        return impUrls;
    }

    @Override
    public final List<String> getClickUrls() {
        if (impSlideUrls == null) {
            impSlideUrls = parseUrls("tk_imp_slide");
        }
        return impSlideUrls;
    }

    @Override
    public final List<String> getDownloadStartUrls() {
        if (clickUrls == null) {
            clickUrls = parseUrls("tk_clk");
        }
        return clickUrls;
    }

    @Override
    public final List<String> getDownloadFinishUrls() {
        if (adCloseUrls == null) {
            adCloseUrls = parseUrls("tk_ad_close");
        }
        return adCloseUrls;
    }

    @Override
    public final List<String> getInstallUrls() {
        if (dlBtnUrls == null) {
            dlBtnUrls = parseUrls("tk_dl_btn");
        }
        return dlBtnUrls;
    }

    @Override
    public final List<String> getOpenUrls() {
        if (dlBeginUrls == null) {
            dlBeginUrls = parseUrls("tk_dl_begin");
        }
        return dlBeginUrls;
    }

    @Override
    public final List<String> getCloseUrls() {
        if (dlDoneUrls == null) {
            dlDoneUrls = parseUrls("tk_dl_done");
        }
        return dlDoneUrls;
    }

    @Override
    public final List<String> getVideoStartUrls() {
        // tk_ins and tk_act back getVideoStartUrls and getVideoEndUrls.
        if (installUrls == null) {
            installUrls = parseUrls("tk_ins");
        }
        return installUrls;
    }

    @Override
    public final List<String> getVideoEndUrls() {
        if (activateUrls == null) {
            activateUrls = parseUrls("tk_act");
        }
        return activateUrls;
    }

    @Override
    public final List<String> getVideoPlayUrls() {
        if (openUrls == null) {
            openUrls = parseUrls("tk_open");
        }
        return openUrls;
    }

    @Override
    public final List<String> getVideoPauseUrls() {
        // tk_dp_suc and tk_dp_fail back getVideoPauseUrls and getShowUrls.
        if (dpSuccessUrls == null) {
            dpSuccessUrls = parseUrls("tk_dp_suc");
        }
        return dpSuccessUrls;
    }

    @Override
    public final List<String> getShowUrls() {
        if (dpFailUrls == null) {
            dpFailUrls = parseUrls("tk_dp_fail");
        }
        return dpFailUrls;
    }

    @Override
    public final List<TrackItem> getTrackItems() {
        if (videoImpItems == null) {
            videoImpItems = new ArrayList<>();
            JSONArray jsonArray = JsonUtils.getArray(json, "tk_v_imp");
            // Each element is fetched as an object through JsonUtils.getObjectAt and wrapped in a
            // TrackItem, in array order.
            for (int i = 0; i < jsonArray.length(); i++) {
                videoImpItems.add(new TrackItem(JsonUtils.getObjectAt(jsonArray, i)));
            }
        }
        return videoImpItems;
    }


    @Override
    public final List<String> getDeepLinkUrls() {
        // The video keys tk_v_start, tk_v_pause, tk_v_conti, tk_v_exit and tk_v_comp back
        // getDeepLinkUrls, getFailUrls, getSuccessUrls, getErrorUrls and getVideoReplayUrls, in
        // that order.
        if (videoStartUrls == null) {
            videoStartUrls = parseUrls("tk_v_start");
        }
        return videoStartUrls;
    }

    @Override
    public final List<String> getFailUrls() {
        if (videoPauseUrls == null) {
            videoPauseUrls = parseUrls("tk_v_pause");
        }
        return videoPauseUrls;
    }

    @Override
    public final List<String> getSuccessUrls() {
        if (videoContinueUrls == null) {
            videoContinueUrls = parseUrls("tk_v_conti");
        }
        return videoContinueUrls;
    }

    @Override
    public final List<String> getErrorUrls() {
        if (videoExitUrls == null) {
            videoExitUrls = parseUrls("tk_v_exit");
        }
        return videoExitUrls;
    }

    @Override
    public final List<String> getVideoReplayUrls() {
        if (videoCompleteUrls == null) {
            videoCompleteUrls = parseUrls("tk_v_comp");
        }
        return videoCompleteUrls;
    }

}
