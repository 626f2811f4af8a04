package com.ak.torch.base.result;

import com.ak.torch.base.model.AsyncResult;
import com.ak.torch.base.model.BaseAd;

import java.util.List;

import org.json.JSONObject;

/**
 * 广告结果,包含广告+广告对应来源json
 */
public final class AdResult {

    /**
     * 广告结果
     */
    public AsyncResult<List<BaseAd>> ads;

    /**
     * 来源json
     */
    public JSONObject json;
}
