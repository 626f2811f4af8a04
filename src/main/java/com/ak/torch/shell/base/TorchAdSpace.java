/*
 * Mutable description of one ad request slot, built by chaining calls that each return the same
 * instance. The constructor encodes the app-facing id with AppKeyEncoder. The list-valued settings
 * are JSONArrays created on first use and appended to on each later call, so they accumulate
 * instead of being replaced. The getters hand out those same arrays, or null when nothing was
 * added.
 */
package com.ak.torch.shell.base;

import com.ak.torch.base.tool.AppKeyEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TorchAdSpace {

    public TorchAdSpace(String APPAdSpaceId) {
        // getmAdSpaceId later returns this encoded value, not the string passed in.
        this.adSpaceId = AppKeyEncoder.encode(APPAdSpaceId);
    }

    public TorchAdSpace addAdInfoType(int... adInfoTypes) {
        if (adInfoTypes != null) {
            // A null argument leaves the field untouched, but an empty call such as
            // addAdInfoType() still creates an empty array, so the getter then returns [] instead
            // of null.
            if (this.adInfoTypes == null) {
                this.adInfoTypes = new JSONArray();
            }
            for (int type : adInfoTypes) {
                this.adInfoTypes.put(type);
            }
        }
        return this;
    }

    public TorchAdSpace addAdSize(int width, int height) {
        if (sizes == null) {
            sizes = new JSONArray();
        }
        JSONObject size = new JSONObject();
        try {
            size.put("w", width);
            size.put("h", height);
            // Each call appends one object with keys w and h, and duplicates are kept: calling
            // addAdSize(320, 50) twice leaves two equal entries.
            this.sizes.put(size);
        } catch (JSONException e) {
        }
        return this;
    }

    public JSONArray getmAdInfoTypes() {
        return adInfoTypes;
    }

    public int getmAdNum() {
        return adNum;
    }

    public String getmAdSpaceId() {
        return adSpaceId;
    }

    public JSONArray getmKeyWorkds() {
        return keyWords;
    }

    public String getmPageChannel() {
        return pageChannel;
    }

    public JSONArray getmSizes() {
        return sizes;
    }

    public JSONArray getmTestIds() {
        return this.testIds;
    }

    public TorchAdSpace setABTest(int... id) {
        if (null != id) {
            if (null == this.testIds) {
                this.testIds = new JSONArray();
            }
            for (int i : id) {
                this.testIds.put(i);
            }
        }
        return this;
    }

    public TorchAdSpace setAdNum(int adNum) {
        this.adNum = adNum;
        return this;
    }

    public TorchAdSpace setKeyWords(String... keyWords) {
        if (keyWords != null) {
            if (this.keyWords == null) {
                this.keyWords = new JSONArray();
            }
            for (String keyword : keyWords) {
                this.keyWords.put(keyword);
            }
        }
        return this;
    }

    public TorchAdSpace setPageChannel(String pageChannel) {
        this.pageChannel = pageChannel;
        return this;
    }

    public static int INFO_SINGLE_IMG = 1;
    public static int INFO_LINKAGE_IMG = 2;
    public static int INFO_MULTI_IMG = 3;
    public static int INFO_VIDEO = 4;
    private String adSpaceId;
    /**
     * Stays -1 until setAdNum is called.
     */
    private int adNum = -1;
    private JSONArray adInfoTypes;
    private JSONArray keyWords;
    private String pageChannel;
    private JSONArray sizes;
    private JSONArray testIds;
}
