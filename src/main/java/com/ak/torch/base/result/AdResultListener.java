package com.ak.torch.base.result;

import com.ak.torch.base.model.BaseAd;

import org.json.JSONObject;

import java.util.List;

/**
 * 广告请求结果回调
 */
public interface AdResultListener {

    void onResponse(JSONObject json);

    void onAdsLoaded(List<BaseAd> ads);

    void onError(int code, String msg);
}
