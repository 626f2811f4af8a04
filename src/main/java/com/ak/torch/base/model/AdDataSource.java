/*
 * Describes what a concrete ad source supplies: validity and expiry, shown, clicked and closed
 * flags with mark methods to set them, and display data such as title, button text, URL and
 * template. It also provides the listener, view controller, content, tracking URLs and creation
 * time. BaseAd asks its subclass for one per ad and copies several of these values into the ad's
 * TorchAd.
 */
package com.ak.torch.base.model;

import org.json.JSONObject;

/**
 * ad data source
 */
public interface AdDataSource {

    int getSource();

    boolean isValid();

    void markShown();

    void markClicked();

    void markClosed();

    boolean isShowed();

    boolean isClicked();

    boolean isExpired();

    ViewController getAdViewController();

    AdListener getAdListener();

    AdContent getAdResult();

    String getRequestId();

    String getTitle();

    String getBtnText();

    String getUrl();

    String getPackageName();

    String getTemplate();

    JSONObject getExtraJson();

    boolean isDownloadable();

    boolean isDirect();

    int getPosition();

    void setPosition(int position);

    String getExtra(String key);

    int getAdStyle();

    int getDisplayType();

    void updateState(boolean isValid, int resCode, String interactionId);

    void setStatus(int status);

    int getIndex();

    void setAdListener(AdListener adListener);

    void setAdType(int icAdType);

    long getCreateTime();

    TrackUrls getTrackUrls();
}
