/*
 * Fills size and touch-point macros in the tracking URLs held by its TrackTask base, then returns
 * itself so the filled task can be passed on.
 */
package com.ak.torch.click;

import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.model.TrackUrls;
import com.ak.torch.core.stat.TrackTask;

import java.util.HashMap;
import java.util.Map;

public final class ClickUrlMacros extends TrackTask {
    private String missingValue = "-999";

    public ClickUrlMacros() {

    }

    public ClickUrlMacros(int op, TrackUrls urls) {
        super(op, urls);
    }

    public final TrackTask fillMacros(BaseAd adSlot, View view, Point downPoint, Point upPoint) {
        // A null view gives 0 for __WIDTH__ and __HEIGHT__.
        int width = view == null ? 0 : view.getWidth();
        int height = view == null ? 0 : view.getHeight();
        int[] defaultSize = DefaultSize.getDefaultSize();

        Map<String, Object> map = new HashMap<>();
        // Ad type 3 requests with the view's own size; other types use the density default. A
        // 300x250 view on a 480 dpi screen sends 640x960 here but 300x250 as __WIDTH__/__HEIGHT__.
        map.put("__REQ_WIDTH__", String.valueOf(adSlot.getMeta().getAdType() == 3 ? width : defaultSize[0]));
        map.put("__REQ_HEIGHT__", String.valueOf(adSlot.getMeta().getAdType() == 3 ? height : defaultSize[1]));
        map.put("__WIDTH__", String.valueOf(width));
        map.put("__HEIGHT__", String.valueOf(height));
        // Each coordinate of a null point becomes -999, which stays distinct from a real touch at
        // 0.
        map.put("__DOWN_X__", downPoint == null ? missingValue : String.valueOf(downPoint.x));
        map.put("__DOWN_Y__", downPoint == null ? missingValue : String.valueOf(downPoint.y));
        map.put("__UP_X__", upPoint == null ? missingValue : String.valueOf(upPoint.x));
        map.put("__UP_Y__", upPoint == null ? missingValue : String.valueOf(upPoint.y));

        replaceParams(urls, map);
        return this;
    }

    @Override
    public final void init() {

    }
}
