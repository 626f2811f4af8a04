/*
 * Gson maps the response's activity object into the nested Activity class, filling the id, act_url
 * and gift_pop_banner fields. A missing key leaves that field null.
 */
package com.ll.melbelix.modulation.model.bean;

import com.google.gson.annotations.SerializedName;

public class ModulationIndexDataBean {

    @SerializedName("activity")
    Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public static class Activity {
        @SerializedName("id")
        private String id;
        @SerializedName("act_url")
        private String actUrl;
        @SerializedName("gift_pop_banner")
        private String giftPopBanner;

        public String getActUrl() {
            return actUrl;
        }

        public String getGiftPopBanner() {
            return giftPopBanner;
        }

        public String getId() {
            return id;
        }
    }

}
