package com.ak.torch.core.stat;

import com.ak.base.app.AppUtils;
import com.ak.torch.base.config.SdkConfig;
import com.velraria.base.utils.DateUtils;
import com.velraria.base.utils.DeviceInfo;
import com.velraria.base.utils.NetworkUtils;
import com.velraria.base.utils.PackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监测与错误上报的数据体,含设备、应用与 SDK 公共字段
 */
public final class TrackParams extends JSONObject {

    public void fillAllParams() throws JSONException {
        String pkg = AppUtils.getContext().getPackageName();
        put("sdkv", SdkConfig.getSdkVersion());
        put("sdkcorev", "3090");
        put("os", 1);
        put("osv", DeviceInfo.getOsVersion());
        put("m2id", DeviceInfo.getUniqueId());
        put("model", DeviceInfo.getModel());
        put("brand", DeviceInfo.getBrand());
        put("net", NetworkUtils.getActiveNetworkType());
        put("carrier", DeviceInfo.getOperatorCode());
        put("apppkg", pkg);
        put("appv", PackageUtils.getVersionName(pkg));
        put("appname", SdkConfig.appName);
        put("time", DateUtils.getCurrentTime());
    }
}
