/*
 * A process-wide singleton that ties the reading screen's ad container to page turns. It keeps
 * weak references to the reading activity and the ad frame, set through the setters, plus a
 * disabled flag and a page-turn counter. shouldShowAd decides on each turn whether an ad page
 * comes next, and for a forward turn it asks the activity to show the ad. layoutAd, hideAd and
 * adjustScrollLayout position or hide the frame according to the page mode stored in
 * ReadSettingsManager.
 */
package com.ll.melbelix.widget.page;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ll.melbelix.model.store.ReadSettingsManager;
import com.ll.melbelix.pangolin.AdConfig;
import com.ll.melbelix.pangolin.AdLayout;
import com.ll.melbelix.ui.activity.ReadActivity;
import com.melbelix.utils.DimenUtils;
import com.ll.melbelix.widget.curl.ChapterLoader.PageDirection;

import java.lang.ref.WeakReference;

public class PageHelper {

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static PageHelper instance;

    /**
     * Weak references keep the helper from holding the activity or the view alive; uses check
     * get() before touching them.
     */
    private WeakReference<ReadActivity> activityRef;

    private WeakReference<FrameLayout> adContainer;

    private boolean adDisabled = false;     // 广告禁用
    /**
     * Advanced only through increaseTurnCount and read in shouldShowAd to space ads out.
     */
    private int pageTurnCount = 0;  // 翻页次数

    private PageHelper() {

    }

    public static PageHelper getInstance() {
        if (instance == null) {
            instance = new PageHelper();
        }
        return instance;
    }


    /**
     * 滚动阅读模式下，调整容器布局
     */
    private void adjustScrollLayout() {
        if (activityRef != null && activityRef.get() != null) {
            // The activity shows the ad first; in scroll mode the container is then pushed down by
            // one full screen height so it starts below the visible area.
            activityRef.get().showPageAd();

            if (PageAnimation.SCROLL.equals(ReadSettingsManager.getInstance().getPageMode())) {
                int h = DimenUtils.getDisplayMetrics().heightPixels;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adContainer.get().getLayoutParams();
                lp.topMargin = h;
                adContainer.get().setLayoutParams(lp);
            }
        }
    }

    /**************** setter *******************/

    public void setAdContainer(FrameLayout adContainer) {
        this.adContainer = new WeakReference<>(adContainer);
    }

    public void setActivity(ReadActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setAdDisabled(boolean state) {
        this.adDisabled = state;
    }

    /**************** methods *******************/

    /**
     * 调整广告在屏幕的位置，使其居中展示
     *
     * @param isConfigChanged true 时调整位置，false 时隐藏广告
     * @param t   可用view高度顶部
     * @param b   可用view高度底部
     */
    public void layoutAd(boolean isConfigChanged, int t, int b) {
        if (adContainer != null && adContainer.get() != null) {
            if (isConfigChanged) {
                // Centres a 278.5dp-tall ad in the space from t to b; with t 100, b 1900 and
                // 278.5dp converting to 836px, the top margin is 100 + (1800 - 836) / 2 = 582.
                float h = ((float) (b - t) - DimenUtils.dpToPx(278.5F)) / 2f;
                int base = (int) h;
                int top = t + base;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adContainer.get().getLayoutParams();
                lp.topMargin = top;
                adContainer.get().setLayoutParams(lp);
            } else {
                // Only a visible container is hidden, together with its first child.
                if (adContainer.get().getVisibility() == View.VISIBLE) {
                    adContainer.get().setVisibility(View.GONE);
                    if (adContainer.get().getChildAt(0) != null)
                        adContainer.get().getChildAt(0).setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * 何时展示广告
     *  广告禁用 -- false
     *  广告页正在加载中 -- true
     *  广告页已展示 -- false
     *  广告页即将展示时 -- true
     *
     * @param direction 翻页方向
     * @return 是否展示
     */
    public boolean shouldShowAd(PageDirection direction) {

        // Order matters: disabled wins, then an ad still loading forces true so the turn stays on
        // the ad page, then an ad already on screen gives false.
        if (adDisabled) {
            return false;
        }

        // 加载中
        if (adContainer != null && adContainer.get() != null) {
            // Only the container's first child is checked for a loading ad.
            if (adContainer.get().getChildCount() > 0 && adContainer.get().getChildAt(0) instanceof AdLayout) {
                if (((AdLayout) adContainer.get().getChildAt(0)).isLoading()) {
                    return true;
                }
            }
        }

        // 广告展示时
        if (adContainer != null && activityRef.get() != null) {
            // A visible container means an ad is already on screen, so no new one is requested.
            if (adContainer.get().getVisibility() == View.VISIBLE) {
                return false;
            }
        }

        // 广告待展示时
        if (PageDirection.NEXT.equals(direction)) {
            // 翻页和翻页次数
            if (pageTurnCount % AdConfig.maxRetryTimes == 0) {

                // Reached only for forward turns when the counter is a multiple of
                // AdConfig.maxRetryTimes; with a value of 5, counts 0, 5 and 10 qualify, so the
                // very first turn does too.
                adjustScrollLayout();

                return true;
            }
        }

        return false;
    }

    /**
     * 翻动次数增加
     */
    public void increaseTurnCount() {
        pageTurnCount++;
    }

    /**
     * hide Ad
     */
    public void hideAd() {
        if (adContainer == null || adContainer.get() == null) {
            return;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adContainer.get().getLayoutParams();
        // Scroll mode drops vertical centring, other modes centre the container, and the top
        // margin is reset to 0, undoing offsets set by layoutAd or adjustScrollLayout.
        if (PageAnimation.SCROLL.equals(ReadSettingsManager.getInstance().getPageMode())) {
            lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        } else {
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
        lp.topMargin = 0;
        adContainer.get().setLayoutParams(lp);

        adContainer.get().setVisibility(View.GONE);
        if (adContainer.get().getChildAt(0) != null) {
            adContainer.get().getChildAt(0).setVisibility(View.GONE);
        }
    }

    /**
     * 非滚动模式下交给阅读页处理
     */
    public void showActivityChrome() {
        // In scroll mode nothing happens; otherwise the reading activity shows its chrome.
        if (!PageAnimation.SCROLL.equals(ReadSettingsManager.getInstance().getPageMode())) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().showChrome();
            }
        }
    }
}
