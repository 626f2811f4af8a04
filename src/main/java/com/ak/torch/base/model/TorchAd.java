/*
 * Ad object built from an ad request or a BaseAd. Identifiers, count, type and display type are
 * set at construction; descriptive values come through chained setters. Getters for listener, view
 * controller, extra JSON and extra text create and keep a default when unset, so they never return
 * null. getDisplayText derives and caches an md5-based text from the content when no button text
 * was set.
 */
package com.ak.torch.base.model;

import android.text.TextUtils;

import com.melbelix.utils.Md5Utils;

import org.json.JSONObject;

/**
 * ad广告对象
 */
public final class TorchAd {

    /**
     * -1 means no status has been set.
     */
    private int status = -1;
    /**
     * 渲染的类型.
     */
    private int displayType;
    /**
     * ad的类型.
     */
    private int adType;
    private int showType = 0;
    /**
     * app key.
     */
    private String appKey;
    private String adSpaceId;
    /**
     * torch广告位id.
     */
    private String torchSpaceId;
    /**
     * 广告个数.
     */
    private int adCount;
    /**
     * 标题.
     */
    private String title;
    /**
     * 描述.
     */
    private String desc;
    /**
     * 广告内容.
     */
    private AdContent content;
    private ViewController viewController;
    /**
     * 回调.
     */
    private AdListener adListener;
    private JSONObject extraJson;
    /**
     * 是否有效.
     */
    private boolean available = false;
    private String splashTemplate;

    private boolean autoPlay = false;
    private String btnText;
    private int clickTkFrom = 0;
    private String extraText;


    /**
     * cname is stored as the ad space id and id as the torch space id.
     */
    public TorchAd(String ak, String cname, String id, int count, int adType, boolean avail, int displayType) {
        this.appKey = ak;
        this.adSpaceId = cname;
        this.torchSpaceId = id;
        this.adCount = count;
        this.adType = adType;
        this.available = avail;
        this.displayType = displayType;
    }

    /**
     * get torch ad from ad request
     */
    public static TorchAd fromAdRequest(AdRequest request) {
        String ak = request.getSlot().getAppKey();
        String cname = request.getAdSpaceId();
        String id = request.getSlot().getSpaceId();
        // Instances from a request always start with ad type 0 and unavailable. They need the
        // request's ad space and slot already set.
        return new TorchAd(ak, cname, id, request.getSlotAdCount(), 0, false, request.getDisplayType());
    }

    public TorchAd setStatus(int status) {
        this.status = status;
        return this;
    }

    public TorchAd setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public TorchAd setContent(AdContent adResult) {
        this.content = adResult;
        return this;
    }

    public TorchAd setViewController(ViewController viewController) {
        this.viewController = viewController;
        return this;
    }

    public TorchAd setTitle(String title) {
        this.title = title;
        return this;
    }

    public TorchAd setExtraJson(JSONObject jsonObject) {
        this.extraJson = jsonObject;
        return this;
    }

    public JSONObject getContentJson(boolean isOriginal) {
        // Requires setContent first, because content has no default.
        return content.getJson(isOriginal);
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * get the ad type.
     */
    public int getAdType() {
        return adType;
    }

    public TorchAd setShowType(int showType) {
        this.showType = showType;
        return this;
    }

    public TorchAd setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public TorchAd setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public TorchAd setClickTkFrom(int clickTkFrom) {
        this.clickTkFrom = clickTkFrom;
        return this;
    }

    public TorchAd setBtnText(String btnText) {
        this.btnText = btnText;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }

    /**
     * Returns void, so this setter cannot sit in a chain.
     */
    public void setSplashTemplate(String templateName) {
        this.splashTemplate = templateName;
    }

    public TorchAd setExtraText(String templateName) {
        this.extraText = templateName;
        return this;
    }

    public String getTorchSpaceId() {
        return torchSpaceId;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 未设置时取内容的标题或内容图片，并做md5.
     */
    public String getDisplayText() {
        // Computed once and cached in btnText: the localized title, or else the localized content
        // image, is md5-hashed, and if both are empty the result is "". A value set through
        // setBtnText is returned as is, unhashed. Content must be set while btnText is null. For
        // example, title "Sale" yields md5("Sale") on this and every later call.
        if (btnText == null) {
            if (!TextUtils.isEmpty(content.getTitle())) {
                btnText = content.getTitle();
            } else if (!TextUtils.isEmpty(content.getContentImg())) {
                btnText = content.getContentImg();
            }
            if (btnText == null) {
                btnText = "";
            } else {
                btnText = Md5Utils.md5(btnText);
            }
        }
        return btnText;
    }

    public AdListener getAdListener() {
        if (adListener == null) {
            // The created listener is kept, so later calls return the same instance.
            adListener = new AdListener();
        }
        return adListener;
    }

    public int getStatus() {
        return status;
    }

    public ViewController getViewController() {
        if (viewController == null) {
            viewController = new ViewController();
        }
        return viewController;
    }

    public JSONObject getExtraJson() {
        if (extraJson == null) {
            extraJson = new JSONObject();
        }
        return extraJson;
    }

    public String getExtraText() {
        if (extraText == null) {
            extraText = "";
        }
        return extraText;
    }

    /**
     * get template name for splash ad.
     */
    public String getSplashTemplate() {
        return splashTemplate;
    }

    public int getShowType() {
        return showType;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void useStyleSix() {
        // Overrides the display type given at construction, and nothing in this class restores it.
        this.displayType = 6;
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getClickTkFrom() {
        return clickTkFrom;
    }
}
