/*
 * Round-robin pool of ads: addAd appends without duplicates, nextAd hands ads out in turn and
 * wraps to the start, and removeAd drops one. The list is a synchronized list, and index is a
 * plain field kept between calls. nextAd catches IndexOutOfBoundsException and returns null in
 * that case.
 */
package com.ak.torch.core.ad2;

import com.ak.torch.base.model.BaseAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 轮询广告池
 */
public final class AdPool {

    private List<BaseAd> ads = Collections.synchronizedList(new ArrayList<BaseAd>());

    private int index = 0;

    public final List<BaseAd> getAds() {
        if (ads == null) {
            ads = Collections.synchronizedList(new ArrayList<BaseAd>());
        }
        return ads;
    }

    public final void addAd(BaseAd baseAd) {
        if (ads == null) {
            ads = Collections.synchronizedList(new ArrayList<BaseAd>());
        }
        // contains compares with equals, so an ad equal to one already in the pool is not added
        // again.
        if (!ads.contains(baseAd)) {
            ads.add(baseAd);
        }
    }

    public final BaseAd nextAd() {
        try {
            if (ads != null && ads.size() > 0) {
                // Resets the cursor after removals shrink the list; index 3 with two ads restarts
                // at 0.
                if (index < 0 || index >= ads.size()) {
                    index = 0;
                }
                // With three ads, successive calls return positions 0, 1, 2, then index 3 is reset
                // to 0 on the next call.
                int temp = index;
                index += 1;
                if (temp < ads.size()) {
                    return ads.get(temp);
                } else {
                    // When the list has shrunk below the saved position, the cursor restarts and
                    // the first ad is returned.
                    index = 0;
                    return ads.get(0);
                }
            }
        } catch (IndexOutOfBoundsException exception) {
        }
        // Null for an empty pool or when an index exception was caught.
        return null;
    }

    public final void removeAd(BaseAd baseAd) {
        if (ads != null && ads.size() > 0) {
            ads.remove(baseAd);
        }
    }

}
