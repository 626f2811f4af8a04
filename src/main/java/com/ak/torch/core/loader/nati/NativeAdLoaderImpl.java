/*
 * Loads native ads for one ad space. The setters store targeting data in an AdConfig, and the set*
 * interface methods just forward to the put* ones. loadAds writes the load mode as priority,
 * builds an AdRequest from the config, space and display type, and picks the platform index list
 * for that type. It then starts a NativeAdRequest that calls back into this object's listener.
 * destroy resets the config and drops every reference.
 */
package com.ak.torch.core.loader.nati;

import android.content.Context;

import com.ak.torch.base.config.PlatformSupport;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.model.AdConfig;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.BaseAdRequest;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 原生 广告加载器 实现。
 * 在 {@link #loadAds()} 或者 {@link #loadAds(int)} 时使用
 */
public final class NativeAdLoaderImpl implements TorchNativeAdLoader {

    /**
     * Used as the request's display type; the default 4 selects the cache platform list.
     */
    private int adCount = 4;
    private AdConfig requestParams = new AdConfig();
    private TorchAdSpace adSpace;
    TorchAdLoaderListener<List<TorchNativeAd>> listener;
    Context context;

    /**
     * Replaced on every loadAds; only the latest request is held.
     */
    private BaseAdRequest loader;

    public NativeAdLoaderImpl(Context context, TorchAdSpace adSpace, TorchAdLoaderListener<List<TorchNativeAd>> listener) {
        this.adSpace = adSpace;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final TorchNativeAdLoader setRecomApp(String pkgName, String appName) {
        return putRecomApp(pkgName, appName);
    }

    @Override
    public final TorchNativeAdLoader setExtras(HashMap params) {
        return putExtras(params);
    }

    @Override
    public final TorchNativeAdLoader setKeyWords(HashSet appWhiteList) {
        return putKeyWords(appWhiteList);
    }

    @Override
    public final TorchNativeAdLoader setRecomTagIds(HashSet tagIds) {
        return putRecomTagIds(tagIds);
    }

    /**
     * 设置广告请求参数
     *
     * @param params 请求参数
     */
    public NativeAdLoaderImpl putExtras(HashMap<String, String> params) {
        requestParams.setExtras(params);
        return this;
    }

    /**
     * 设置关键词
     *
     * @param appWhiteList 标签
     */
    public NativeAdLoaderImpl putKeyWords(HashSet<String> appWhiteList) {
        requestParams.setWhiteList(appWhiteList);
        return this;
    }

    /**
     * 设置广告展示类型
     *
     * @param value 展示类型
     */
    public void setAdCount(int value) {
        this.adCount = value;
    }

    /**
     * 设置推荐应用包名和名称
     *
     * @param pkgName 包名
     * @param appName app名
     */
    public NativeAdLoaderImpl putRecomApp(String pkgName, String appName) {
        requestParams.setName(pkgName);
        requestParams.setLabel(appName);
        return this;
    }

    /**
     * 设置已经填充的广告标签
     *
     * @param tagIds 标签
     */
    public NativeAdLoaderImpl putRecomTagIds(HashSet<String> tagIds) {
        requestParams.setBlackList(tagIds);
        return this;
    }

    /**
     * [保留]
     */
    @Override
    public TorchNativeAdLoader updateSpace(TorchAdSpace[] space) {
        // Does nothing and returns null, so calls cannot be chained after it.
        return null;
    }

    /**
     * 请求广告
     */
    @Override
    public void loadAds() {
        loadAds(-1);
    }

    /**
     * 加载广告
     *
     * @param loadMode 加载模式
     */
    @Override
    public final void loadAds(int loadMode) {
        // The load mode is stored as priority on the shared config before the config is attached
        // to the new request.
        requestParams.setPriority(loadMode);
        // 重新构造广告参数
        AdRequest request = new AdRequest(3)
                .setConfig(requestParams).setAdSpace(adSpace).setDisplayType(adCount);
        // Only types 4, 7, 8 and 9 set platform indexes; any other value leaves the AdRequest's
        // indexes untouched.
        switch (adCount) {
            case 4:
                request.setAdIndexes(PlatformSupport.getCachePlatforms());
                break;
            case 7:
                request.setAdIndexes(PlatformSupport.getDrawPlatforms());
                break;
            case 8:
                request.setAdIndexes(PlatformSupport.getFullScreenPlatforms());
                break;
            case 9:
                request.setAdIndexes(PlatformSupport.getInterstitialPlatforms());
                break;
        }
        // The request reads listener and context from this loader when it calls back, not at
        // construction.
        loader = new NativeAdRequest(this, request);
        loader.startRequest();

    }

    @Override
    public final void destroy() {
        // The config is reset before it is dropped.
        adSpace = null;
        listener = null;
        requestParams.reset();
        requestParams = null;
        loader = null;
    }
}
