package com.ak.torch.core.loader.nati;

import com.ak.torch.shell.base.TorchAdSpace;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 原生广告加载器
 */
public interface TorchNativeAdLoader {

    TorchNativeAdLoader setRecomApp(String pkgName, String appName);

    TorchNativeAdLoader setExtras(HashMap params);

    TorchNativeAdLoader setKeyWords(HashSet keyWords);

    TorchNativeAdLoader setRecomTagIds(HashSet tagIds);

    TorchNativeAdLoader updateSpace(TorchAdSpace[] spaces);

    void loadAds();

    void loadAds(int loadMode);

    void destroy();
}
