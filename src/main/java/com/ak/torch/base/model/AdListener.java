package com.ak.torch.base.model;

import org.json.JSONObject;

/**
 * 广告的动作信息(落地页地址、应用包信息)
 */
public class AdListener {
    public String path;
    public String appPkg;
    public String appName;
    public String appMd5;
    public int appVc;
    public JSONObject info;
    public JSONObject params;
}
