/*
 * Share request parsed from a JSON object: the platform code from "target", a numeric content type
 * from "type", and the text, URL and media fields. With a null object every field keeps its
 * default, so platform and contentType are 0 and the strings are null. Only the platform can be
 * changed after construction.
 */
package com.ll.melbelix.social.model;

import org.json.JSONObject;

public class ShareContent {

    private String title;
    private int platform;
    private String summary;
    private String shareUrl;
    private String imageUri;
    private String videoUri;
    private String prePage;
    private String curPage;
    private int contentType;

    public ShareContent(JSONObject obj) {
        if (obj != null) {
            // A missing "target" gives 0, which ShareAppChecker treats as an unsupported platform.
            platform = obj.optInt("target", 0);
            // Maps type names to codes 1, 2, 4 and 5; for example, "image" becomes 2. A missing
            // key gives an empty string from optString, which falls to the default of 0.
            switch (obj.optString("type")) {
                case "text":
                    contentType = 1;
                    break;
                case "image":
                    contentType = 2;
                    break;
                case "video":
                    contentType = 4;
                    break;
                case "website":
                    contentType = 5;
                    break;
                default:
                    contentType = 0;
                    break;
            }
            // Missing keys here give an empty string through optString, not null.
            title = obj.optString("title");
            summary = obj.optString("summary");
            shareUrl = obj.optString("shareUrl");
            imageUri = obj.optString("imageURI");
            videoUri = obj.optString("videoURI");
            prePage = obj.optString("prepage","");
            curPage = obj.optString("curpage","");
        }
    }

    public String getTitle() {
        return title;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getSummary() {
        return summary;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public int getPlatform() {
        return platform;
    }

    public int getContentType() {
        return contentType;
    }

    public String getPrePage() {
        return prePage;
    }

    public String getCurPage() {
        return curPage;
    }
}
