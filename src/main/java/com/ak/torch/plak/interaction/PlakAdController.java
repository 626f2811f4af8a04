/*
 * Reports the life of one ad to its tracking endpoints and carries out its clicks. Show, close,
 * click and video events each build an AdEventRequest from the track URLs captured at
 * construction; for show, close and ad clicks these requests go out only when the ad's meta cache
 * type is 0. Clicks follow the data source's process id: "0" acts at once, while "203" first sends
 * the click URL through ClickTracker and finishes in DownloadCallback. The video callbacks share
 * videoPosition and lastReportedPosition, which decide when timed track items are reported.
 */
package com.ak.torch.plak.interaction;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.base.log.Logger;
import com.ak.torch.click.ClickTracker;
import com.ak.torch.click.ClickUrlMacros;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.model.TrackItem;
import com.ak.torch.base.model.TrackUrls;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.cache.AdCache;
import com.ak.torch.core.controller.BaseAdController;
import com.ak.torch.core.stat.AdTracker;
import com.ak.torch.core.stat.TrackUrlQueue;
import com.ak.torch.plak.ad.AdEventRequest;
import com.ak.torch.plak.ad.AdItem;

import java.util.ArrayList;
import java.util.List;

public class PlakAdController extends BaseAdController {

    public BaseAd adData;

    /**
     * Track URLs fetched once in the constructor; every event request built here uses this same
     * object.
     */
    private TrackUrls reportRecord;

    /**
     * Set from the ad listener path on the first "203" click and reused by later ones;
     * DownloadCallback compares against it to decide whether to replace the listener.
     */
    String cachedUrl = "";

    private TrackUrlQueue videoPlayer;

    /**
     * Latest playback position passed in by the video callbacks, sent as view time with click and
     * video trackers.
     */
    private int videoPosition = 0;

    /**
     * Upper end of the last reported progress window, in ms; -1 lets an item timed at 0 s fire on
     * the first update, since 0 > -1.
     */
    private int lastReportedPosition = -1;

    /**
     * Ensures pending track URLs are queued only on the first status 81 seen while the data source
     * is valid.
     */
    private boolean firstStart = true;

    public PlakAdController(BaseAd ba, int position) {
        super(ba, position);
        adData = ba;
        reportRecord = adData.getDataSource().getTrackUrls();
    }

    /**
     * Sends event 80 for each track item whose time in ms falls in (lastReportedPosition,
     * currentPosition]. With last 4000 and current 6000, an item at 5 s (5000) fires and one at 4
     * s does not. A position that does not move forward changes nothing, so seeking back repeats
     * no item until status 84 or 85 resets the window. Products are taken in long so large seconds
     * values cannot overflow int.
     */
    private void reportProgressEvents(int currentPosition) {
        if (currentPosition > lastReportedPosition) {
            List<TrackItem> list = reportRecord.getTrackItems();
            for (int i = 0; i < list.size(); i++) {
                TrackItem report = list.get(i);
                if ((((long) lastReportedPosition) < ((long) report.timeSeconds * 1000)) && ((((long) report.timeSeconds) * 1000) <= ((long) currentPosition))) {
                    AdEventRequest request = new AdEventRequest(80, reportRecord, adData.getDataSource());
                    request.withComponentType(report.componentType);
                    request.send();
                }
            }

            lastReportedPosition = currentPosition;
        }
    }

    @Override
    public boolean isPreCache() {
        return adData != null && adData.getMeta().getCacheType() == 1;
    }

    /**
     * A process id other than "0" or "203" leaves the click with no effect.
     */
    @Override
    public void onAdClick(Activity activity, View view, int clickarea, ActionCallBack listener, Point downpoint, Point uppoint) {
        if (adData == null)
            return;
        String processId = ((AdItem) adData.getDataSource()).getProcessId();
        if (processId.equals("0")) {
            // Only data source positions 0 and 1 record the click in AdCache.
            switch (adData.getDataSource().getPosition()) {
                case 0:
                case 1:
                    AdCache.recordClick(adData);
                    break;
            }

            if (!TextUtils.isEmpty(adData.getDataSource().getUrl())) {
                AdCache.save(adData);
            }
            Logger.info("广告点击:" + (adData.getMeta().getTorchSpaceId()) + "\n位置:" + adData.getMeta().getIndex());
            AdTracker tracker = new AdTracker(adData.getTorchAd(), 21, mapClickArea(clickarea), adPosition).setTouchInfo(view, downpoint, uppoint).setCacheType(cacheType).setCacheStatus(adData.getMeta().getCacheType());
            if (hasVideo()) {
                tracker.setViewTime(videoPosition);
            }
            tracker.send();

            if (adData.getMeta().getCacheType() == 0) {
                AdEventRequest request = new AdEventRequest(21, reportRecord, adData.getDataSource(), clickarea);
                request.withComponentType(0);
                if (uppoint != null) {
                    request.withOffset(uppoint.x, uppoint.y);
                }
                request.send();
            }

            performClickAction(activity, clickarea, listener);
        } else if (processId.equals("203")) {
            super.onAdClick(activity, view, clickarea, listener, downpoint, uppoint);
            if (adData == null)
                return;
            if (adData.getMeta().getCacheType() == 0) {
                AdEventRequest request = new AdEventRequest(21, reportRecord, adData.getDataSource(), clickarea);
                if (uppoint != null) {
                    request.withOffset(uppoint.x, uppoint.y);
                }
                request.send();
            }
            List<String> urlList = new ArrayList<String>();
            if (TextUtils.isEmpty(cachedUrl)) {
                cachedUrl = adData.getDataSource().getAdListener().path;
            }
            urlList.add(cachedUrl);
            // The single URL has its macros filled from the view and touch points before
            // ClickTracker fires it; DownloadCallback performs the click action afterwards, so
            // this branch never calls it directly.
            urlList = ((ClickUrlMacros) new ClickUrlMacros().setUrls(urlList)).fillMacros(adData, view, downpoint, uppoint).build();
            new ClickTracker(adData, urlList).setListener(new DownloadCallback(this, activity, clickarea, listener)).clickUp();
        }
    }

    @Override
    public void onAdClosed(int id) {
        super.onAdClosed(id);

        if (adData.getMeta().getCacheType() == 0) {
            new AdEventRequest(31, reportRecord, adData.getDataSource()).send();
        }
    }

    @Override
    public void onAdClosed(int id, String name, int probability) {
        super.onAdClosed(id, name, probability);

        if (adData.getMeta().getCacheType() == 0) {
            new AdEventRequest(31, reportRecord, adData.getDataSource()).withDislikeTag(id, name).send();
        }
    }

    @Override
    public void onAdShowed(View root, boolean hasWindowFocus, int visibility) {

        if (adData.getMeta().getCacheType() == 0) {
            // Secondary controllers send event 11 and others send 10; component type is 1 only
            // when the window has focus and the data source is already marked clicked.
            AdEventRequest request = this.secondary ? new AdEventRequest(11, reportRecord, adData.getDataSource()) : new AdEventRequest(
                    10, reportRecord, adData.getDataSource());
            request.withComponentType(hasWindowFocus && adData.getDataSource().isClicked() ? 1 : 0).send();
        }

        super.onAdShowed(root, hasWindowFocus, visibility);
    }

    @Override
    public void onComClick(Point uppoint, int clickarea) {
        // Component clicks act only for process id "0"; the tracker is handed to
        // performComponentClick rather than sent here.
        if (!hasComponent()) {
            return;
        }
        String processId = ((AdItem) adData.getDataSource()).getProcessId();
        if (processId.equals("0")) {
            Logger.info("广告点击:" + (adData.getMeta().getTorchSpaceId()) + "\n位置:" + adData.getMeta().getIndex());
            AdTracker tracker = new AdTracker(adData.getTorchAd(), 22, 0, clickarea).setCacheType(cacheType);
            if (hasVideo()) {
                tracker.setViewTime(videoPosition);
            }
            AdEventRequest request = new AdEventRequest(22, reportRecord, adData.getDataSource(), 0);
            if (uppoint != null) {
                request.withOffset(uppoint.x, uppoint.y);
            }
            request.withComponentType(1);
            request.send();
            performComponentClick(tracker);
        }
    }

    @Override
    public void onVideoChanged(int status, int currentPosition, int duration) {
        // Delegates with a null view, which is then what the pending track queue receives on
        // status 81.
        onVideoChanged(null, status, currentPosition, duration);
    }

    @Override
    public void onVideoChanged(View videoView, int status, int currentPosition, int duration) {
        Logger.debug("onVideoChanged,status:" + status + " currentPosition:" + currentPosition + "  view:" + videoView);
        if (!hasVideo())
            return;
        videoPosition = currentPosition;

        // Every status, known or not, goes out both as an event request and as a tracker event
        // carrying the duration, before the switch handles it.
        new AdEventRequest(status, reportRecord, adData.getDataSource()).send();

        new AdTracker(adData.getTorchAd(), status, 0, duration).setViewTime(videoPosition).send();
        switch (status) {
            case 81:
                Logger.debug("onVideoChanged,VideoStart dsp id:" + adData.getDataSource().getIndex() + " isFirstStart:" + firstStart);
                if (adData.getDataSource().isValid() && firstStart) {
                    videoPlayer = new TrackUrlQueue(adData.getDataSource().getTrackUrls()).sendPendingTracks(videoView);
                    firstStart = false;
                }
                break;
            case 82:
                reportProgressEvents(currentPosition);
                break;
            case 85:
                if (videoPlayer != null)
                    videoPlayer.stopTracks();
                videoPlayer = null;
                // falls through: report remaining progress and reset it
            case 84:
                // Resetting to -1 after the final report lets a replay report the timed items
                // again.
                reportProgressEvents(currentPosition);
                lastReportedPosition = -1;
                break;
        }
    }

    @Override
    public void updateVideoProgress(int currentPosition) {
        // Reports timed items as status 82 does, but sends no event request or tracker of its own.
        Logger.debug("updateVideoProgress, currentPosition:" + currentPosition);
        if (!hasVideo())
            return;
        videoPosition = currentPosition;
        reportProgressEvents(currentPosition);
    }
}
