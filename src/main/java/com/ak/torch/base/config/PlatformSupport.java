/*
 * Decides which ad platform ids each rendering form may use. Every form has a fixed candidate
 * list, and its getter narrows that list once to the ids present in ModuleLoader.moduleTypes, also
 * dropping id 9 below API level 19. The result is stored in the matching cached field and returned
 * on every later call. So changes to moduleTypes after the first call are not picked up, and all
 * callers receive the same mutable list object.
 */
package com.ak.torch.base.config;

import android.os.Build;

import com.ak.base.log.Logger;
import com.ak.torch.base.module.ModuleLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *     desc   :该类用于检测渲染形式支持的广告平台列表
 * </pre>
 */
public final class PlatformSupport {
    //开屏
    private static List<Integer> splashPlatforms = Arrays.asList(1);

    //信息流
    private static List<Integer> feedPlatforms = Arrays.asList(1, 9);

    //Banner条
    private static List<Integer> bannerPlatforms = Arrays.asList(1, 9);

    //插屏
    private static List<Integer> interstitialPlatforms = Arrays.asList(1, 2, 3, 6, 7, 4, 9);

    //视频
    private static List<Integer> rewardPlatforms = Arrays.asList(1, 2, 3);

    //Native原生
    private static List<Integer> nativePlatforms = Arrays.asList(1, 2, 3, 6, 7, 4, 5, 9);

    //短视频
    private static List<Integer> drawPlatforms = Arrays.asList(1);

    //全屏视频
    private static List<Integer> fullScreenPlatforms = Arrays.asList(1);

    //激励视频缓存和插屏缓存和短视频缓存
    private static List<Integer> cachePlatforms = Arrays.asList(1);

    //视频预加载
    private static List<Integer> previewPlatforms = Arrays.asList(1);

    //保存缓存  获取的平台列表
    private static List<Integer> cachedSplashPlatforms = null;
    private static List<Integer> cachedFeedPlatforms = null;
    private static List<Integer> cachedBannerPlatforms = null;
    private static List<Integer> cachedInterstitialPlatforms = null;
    private static List<Integer> cachedRewardPlatforms = null;
    private static List<Integer> cachedNativePlatforms = null;
    private static List<Integer> cachedDrawPlatforms = null;
    private static List<Integer> cachedFullScreenPlatforms = null;
    private static List<Integer> cachedCachePlatforms = null;
    private static List<Integer> cachedPreviewPlatforms = null;

    /**
     * Caching keys on null, so even an empty filter result is stored and never recomputed; every
     * getter below follows this pattern.
     */
    public static List<Integer> getSplashPlatforms() {
        if (cachedSplashPlatforms == null) {
            cachedSplashPlatforms = filterPlatforms(splashPlatforms);
        }
        return cachedSplashPlatforms;
    }

    /**
     * Copies the candidate list before retainAll, so the static lists stay untouched;
     * Arrays.asList lists are fixed-size and would reject removal anyway. The copy keeps the
     * candidate order, not the module order. Example: candidates [1, 2, 3, 6, 7, 4, 9] with
     * moduleTypes holding 1, 3 and 9 give [1, 3] on API 18, and [1, 3, 9] on API 19 or higher.
     */
    private static List<Integer> filterPlatforms(List<Integer> supportPlatforms) {
        Logger.debug("SDK聚合支持的平台：" + ModuleLoader.moduleTypes.toString());
        Logger.debug("当前渲染形式支持的广告平台：" + supportPlatforms.toString());
        List<Integer> resultList = new ArrayList<>();
        resultList.addAll(supportPlatforms);
        resultList.retainAll(ModuleLoader.moduleTypes);
        if (resultList.contains(9) && Build.VERSION.SDK_INT < 19) {
            // Boxing to Integer selects List.remove(Object). A plain remove(9) would be taken as
            // an index and remove the tenth element or throw.
            resultList.remove(new Integer(9)); // API 19 以下移除平台9
        }
        return resultList;
    }

    public static List<Integer> getFeedPlatforms() {
        if (cachedFeedPlatforms == null) {
            cachedFeedPlatforms = filterPlatforms(feedPlatforms);
        }
        return cachedFeedPlatforms;
    }

    public static List<Integer> getBannerPlatforms() {
        if (cachedBannerPlatforms == null) {
            cachedBannerPlatforms = filterPlatforms(bannerPlatforms);
        }
        return cachedBannerPlatforms;
    }

    public static List<Integer> getInterstitialPlatforms() {
        if (cachedInterstitialPlatforms == null) {
            cachedInterstitialPlatforms = filterPlatforms(interstitialPlatforms);
        }
        return cachedInterstitialPlatforms;
    }

    public static List<Integer> getRewardPlatforms() {
        if (cachedRewardPlatforms == null) {
            cachedRewardPlatforms = filterPlatforms(rewardPlatforms);
        }
        return cachedRewardPlatforms;
    }

    /**
     * The native list has the largest candidate set, so it is the one most shaped by which modules
     * are loaded.
     */
    public static List<Integer> getNativePlatforms() {
        if (cachedNativePlatforms == null) {
            cachedNativePlatforms = filterPlatforms(nativePlatforms);
        }
        return cachedNativePlatforms;
    }

    public static List<Integer> getDrawPlatforms() {
        if (cachedDrawPlatforms == null) {
            cachedDrawPlatforms = filterPlatforms(drawPlatforms);
        }
        return cachedDrawPlatforms;
    }

    public static List<Integer> getFullScreenPlatforms() {
        if (cachedFullScreenPlatforms == null) {
            cachedFullScreenPlatforms = filterPlatforms(fullScreenPlatforms);
        }
        return cachedFullScreenPlatforms;
    }

    public static List<Integer> getCachePlatforms() {
        if (cachedCachePlatforms == null) {
            cachedCachePlatforms = filterPlatforms(cachePlatforms);
        }
        return cachedCachePlatforms;
    }

    public static List<Integer> getPreviewPlatforms() {
        if (cachedPreviewPlatforms == null) {
            cachedPreviewPlatforms = filterPlatforms(previewPlatforms);
        }
        return cachedPreviewPlatforms;
    }

}
