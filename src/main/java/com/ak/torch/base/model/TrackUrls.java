/*
 * Groups, per ad event, the URLs to report as separate lists. The events are impression, click,
 * download start and finish, install, open, close, show, deep link, success, fail, error, and
 * video start, end, play, pause and replay. A separate list holds TrackItem entries.
 */
package com.ak.torch.base.model;

import java.util.List;

/**
 * tk url,保存不同事件对应上报urls.
 */
public interface TrackUrls {

    List<String> getImpressUrls();

    List<String> getClickUrls();

    List<String> getDownloadStartUrls();

    List<String> getDownloadFinishUrls();

    List<String> getInstallUrls();

    List<String> getOpenUrls();

    List<String> getCloseUrls();

    List<String> getVideoStartUrls();

    List<String> getVideoEndUrls();

    List<String> getVideoPlayUrls();

    List<String> getVideoPauseUrls();

    List<String> getShowUrls();

    List<String> getDeepLinkUrls();

    List<String> getFailUrls();

    List<String> getSuccessUrls();

    List<String> getErrorUrls();

    List<String> getVideoReplayUrls();

    List<TrackItem> getTrackItems();
}
