/*
 * Builds the server ad request for one ad slot and turns the reply into ads. buildRequestBody
 * gathers device, app, location and slot data into a JSON object sent as UTF-8 bytes.
 * getHttpConfig adds a cookie and encrypts with the cached AES key, and parse decrypts the reply
 * with the same key before reading its errno and ads array. The key and a device uid are computed
 * once per instance and then reused. Failures in these steps end as error results, a null config
 * or an empty body rather than being thrown.
 */
package com.ak.torch.plak.request;

import android.text.TextUtils;

import com.ak.base.app.AppUtils;
import com.ak.base.crypto.KeyProvider;
import com.melbelix.utils.Md5Utils;
import com.ak.base.http.HttpConfig;
import com.ak.base.log.Logger;
import com.velraria.base.utils.DateUtils;
import com.velraria.base.utils.DeviceInfo;
import com.velraria.base.utils.DisplayUtils;
import com.velraria.base.utils.JsonUtils;
import com.velraria.base.utils.LocationHelper;
import com.velraria.base.utils.NetworkUtils;
import com.velraria.base.utils.PackageUtils;
import com.velraria.base.utils.StringUtils;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.model.AdMeta;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.AsyncResult;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.result.AdResult;
import com.ak.torch.base.tool.KeyedEncryptor;
import com.ak.torch.core.request.BaseAdRequest;
import com.ak.torch.core.stat.ErrorReporter;
import com.ak.torch.plak.ad.AdResponse;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告请求:构建加密请求体并解析服务端返回的广告数据
 */
public final class ServerAdRequest extends BaseAdRequest {

    /**
     * Filled lazily by getAesKey and used both to encrypt the request and to decrypt the response,
     * so both sides use the same key.
     */
    private byte[] aesKey;
    /**
     * Stays empty until getUid succeeds; while it is empty, each call tries again.
     */
    private String uid = "";

    public ServerAdRequest(AdRequest request) {
        super(request);
    }

    /**
     * utag校验
     *
     * @return 校验后的utag字符串，已拼接
     */
    private static String joinUtags(CharSequence separator, HashSet<String> utags) {
        // Returns an empty string for a null set or for a set of more than 20 tags; the whole set
        // is dropped, not cut down to 20. Each tag is trimmed with trimToUtf8Limit and dropped if
        // that leaves it empty, and the order follows HashSet iteration.
        StringBuilder sb = new StringBuilder();
        if (utags == null) return "";

        if (utags.size() > 20) {
            Logger.debug("utag数量超过限制！");
            return "";
        }

        for (String utag : utags) {
            String checked = StringUtils.trimToUtf8Limit(utag);
            if (checked.isEmpty()) {
                continue;
            }
            // Every kept tag gets the separator in front, and the first character is cut off at
            // the end: with "_" and tags a and b the builder holds "_a_b" and the result is "a_b".
            sb.append(separator);
            sb.append(checked);
            Logger.debug("extra \"" + utag + "\" 校验通过");

        }
        // A single tag x gives "_x" of length 2, which passes and returns "x"; only an empty
        // builder returns "".
        if (sb.length() > 1) return sb.substring(1, sb.length());
        else return "";
    }

    /**
     * Copies the caller's extras into a JSON object. A null map or one with more than 20 entries
     * yields an empty object, and pairs whose key or value trims to empty are left out.
     */
    private static JSONObject buildExtra(HashMap<String, String> extras) throws JSONException {
        JSONObject extraObj = new JSONObject();
        if (extras == null) return extraObj;
        if (extras.size() > 20) {
            Logger.debug("extra数量超过限制！");
            return extraObj;
        }
        Set<Map.Entry<String, String>> set = extras.entrySet();
        for (Map.Entry<String, String> stringStringEntry : set) {
            String k = StringUtils.trimToUtf8Limit(stringStringEntry.getKey());
            String v = StringUtils.trimToUtf8Limit(stringStringEntry.getValue());
            if (k.isEmpty() || v.isEmpty()) {
                continue;
            }
            extraObj.put(k, v);
            Logger.debug("extra \"" + k + ":" + v + "\" 校验通过");
        }

        return extraObj;
    }

    private String getUid() {
        if (TextUtils.isEmpty(uid)) {
            try {
                // The uid is the MD5 of the device id, package name and the context's hashCode.
                // Any exception is ignored and leaves uid empty, so the request then sends an
                // empty uid.
                String temp = DeviceInfo.getDeviceId()
                        + AppUtils.getContext().getApplicationInfo().packageName
                        + AppUtils.getContext().hashCode();
                uid = Md5Utils.md5(temp);
            } catch (Exception ignored) {
            }
        }
        return uid;
    }

    private byte[] getAesKey() {
        if (aesKey == null) {
            // Fetched once and cached. A null from KeyProvider is not cached, so the next call
            // asks again.
            aesKey = KeyProvider.getKey();
        }
        return aesKey;
    }

    @Override
    public final String getUrl() {
        // When the torch.server system property is set, it replaces the host in both modes;
        // debugMode only picks the default host.
        if (SdkConfig.debugMode) {
            return System.getProperty("torch.server", "http://test-m.adserver.example") + "/adsdk?pver=4";
        } else {
            return System.getProperty("torch.server", "http://show-m.adserver.example") + "/adsdk?pver=4";
        }
    }

    @Override
    public final int getMethod() {
        return 1;
    }

    @Override
    public final HttpConfig getHttpConfig() {
        HttpConfig httpConfig = super.getHttpConfig();
        // m2id is sent both as this cookie and as a field of the request body.
        httpConfig.setCookie("m2id=" + DeviceInfo.getUniqueId());
        try {
            return KeyedEncryptor.encryptRequest(httpConfig, getAesKey());
        } catch (Throwable th) {
            // A failure to encrypt is reported with code 11000002 and the cause, and the method
            // then returns a null config.
            new ErrorReporter(11000002, "请求加密失败")
                    .setCause(th)
                    .report();
            return null;
        }
    }

    @Override
    public final byte[] buildRequestBody() {
        try {
            // Any exception while building is swallowed and the method returns an empty byte
            // array. This includes a JSONException and a non-numeric longitude or latitude string
            // passed to Double.parseDouble.
            JSONObject postData = new JSONObject();
            postData.put("pver", 4);
            postData.put("sdkv", SdkConfig.getSdkVersion());
            postData.put("sdkcorev", "3090");
            postData.put("channelid", 7);
            postData.put("os", 1);
            postData.put("osv", DeviceInfo.getOsVersion());
            postData.put("osvint", DeviceInfo.getSdkVersion());
            postData.put("imei", DeviceInfo.getDeviceId());
            postData.put("imsi", DeviceInfo.getSubscriberId());
            postData.put("androidid", DeviceInfo.getAndroidId());
            postData.put("mac", DeviceInfo.getMacAddress(AppUtils.getContext()));
            postData.put("model", DeviceInfo.getModel());
            postData.put("sw", DisplayUtils.getShortSide());
            postData.put("sh", DisplayUtils.getLongSide());
            postData.put("dip", DisplayUtils.getDensity());
            postData.put("brand", String.valueOf(DeviceInfo.getBrand()));
            postData.put("serialid", String.valueOf(DeviceInfo.getSerialNumber()));
            postData.put("m2id", DeviceInfo.getUniqueId());
            postData.put("fp", SdkConfig.getFingerPrint());
            postData.put("lon", Double.parseDouble(LocationHelper.getInstance().getLongitude()));
            postData.put("lat", Double.parseDouble(LocationHelper.getInstance().getLatitude()));
            postData.put("carrier", DeviceInfo.getOperatorCode());
            postData.put("so", DisplayUtils.getOrientation());
            postData.put("net", NetworkUtils.getActiveNetworkType());
            postData.put("time", String.valueOf(DateUtils.getCurrentTime()));
            postData.put("bssid", NetworkUtils.getConnectedBssid());
            postData.put("appv", PackageUtils.getVersionName(AppUtils.getContext().getPackageName()));
            postData.put("appvint", PackageUtils.getVersionCode(AppUtils.getContext().getPackageName()));
            postData.put("appname", PackageUtils.getAppLabel(AppUtils.getContext().getPackageName()));
            postData.put("apppkg", AppUtils.getContext().getPackageName());
            // appchannel is sent only when SdkConfig.appName is non-empty.
            if (!TextUtils.isEmpty(SdkConfig.appName)) {
                postData.put("appchannel", SdkConfig.appName);
            }
            postData.put("istest", SdkConfig.debugMode ? 1 : 0);
            postData.put("adtype", adRequest.getIndex());
            // The tag set and the extras go through the checks above. Too many entries therefore
            // send an empty string or an empty object without any error.
            postData.put("utag", joinUtags("_", adRequest.getConfig().getWhiteList()));
            postData.put("extra", buildExtra(adRequest.getConfig().getExtras()));
            /**
             * 广告位请求参数
             */
            AdSlotInfo slot = adRequest.getSlot();
            JSONArray spaceArr = new JSONArray();
            JSONObject spaceObj = new JSONObject();
            JsonUtils.putSafely(spaceObj, "adspaceid", slot.getSpaceId());
            // clampAdNum is given 100 as its limit, and adnum is left out when the result is 0 or
            // below.
            int adcount = adRequest.clampAdNum(100);
            if (adcount > 0) {
                JsonUtils.putSafely(spaceObj, "adnum", adcount);
            }

            // Optional space fields are added only when they are non-null; channel must also be
            // non-empty.
            TorchAdSpace adSpace = adRequest.getAdSpace();
            if (adSpace.getmSizes() != null) {
                JsonUtils.putSafely(spaceObj, "sizes", adSpace.getmSizes());
            }
            if (adSpace.getmAdInfoTypes() != null) {
                JsonUtils.putSafely(spaceObj, "adinfo_type", adSpace.getmAdInfoTypes());
            }
            if (adSpace.getmTestIds() != null) {
                JsonUtils.putSafely(spaceObj, "ab_test_ids", adSpace.getmTestIds());
            }
            if (adSpace.getmKeyWorkds() != null) {
                JsonUtils.putSafely(spaceObj, "keywords", adSpace.getmKeyWorkds());
            }
            if (!TextUtils.isEmpty(adSpace.getmPageChannel())) {
                JsonUtils.putSafely(spaceObj, "channel", adSpace.getmPageChannel());
            }

            // The request always carries exactly one space in the spaces array.
            spaceArr.put(spaceObj);

            postData.put("spaces", spaceArr);

            postData.put("uid", getUid());
            postData.put("reqtype", adRequest.getConfig().getLevel());

            // recom_tagid joins the black list with underscores and is left out for a null or
            // empty list. recom_apppkg is considered only when a label is set.
            if (adRequest.getConfig().getBlackList() != null && adRequest.getConfig().getBlackList().size() > 0) {
                postData.put("recom_tagid", TextUtils.join("_", adRequest.getConfig().getBlackList()));
            }
            if (!TextUtils.isEmpty(adRequest.getConfig().getLabel())) {
                postData.put("recom_appname", adRequest.getConfig().getLabel());
                if (!TextUtils.isEmpty(adRequest.getConfig().getName())) {
                    postData.put("recom_apppkg", adRequest.getConfig().getName());
                }
            }

            // reqtimes is sent for every priority except Integer.MIN_VALUE.
            if (adRequest.getConfig().getPriority() != Integer.MIN_VALUE) {
                postData.put("reqtimes", adRequest.getConfig().getPriority());
            }


            Logger.debug(postData.toString());
            // The body is encoded explicitly as UTF-8, whatever the platform charset is.
            return postData.toString().getBytes("UTF-8");
        } catch (Exception ignored) {
        }
        return new byte[0];
    }

    @Override
    public final AdResult parse(byte[] rsp) {
        byte[] decodeDataBuffer = null;
        AdResult adResult = new AdResult();
        try {
            byte[] aesKey = getAesKey();
            // Without a key or a response, decryption is skipped and an empty buffer goes on. Its
            // empty string then fails JSON parsing and ends as jsonError(11000007).
            if (aesKey != null && aesKey.length > 0 && rsp != null) {
                // NoPadding needs the response length to be a multiple of the 16-byte AES block,
                // otherwise doFinal throws. The IV is fixed, so every response is decrypted with
                // the same key and IV.
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
                byte[] mIv = "7876348472611109".getBytes();
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(mIv));
                decodeDataBuffer = cipher.doFinal(rsp);
            } else {
                decodeDataBuffer = new byte[0];
            }
        } catch (Throwable th) {
            // Any decryption failure, including a key of unsupported length, becomes decryptError
            // carrying the cause.
            adResult.ads = decryptError(th);
            return adResult;
        }
        if (decodeDataBuffer != null) {
            AsyncResult<List<BaseAd>> result = new AsyncResult<>();
            List<BaseAd> ads = new ArrayList<>();
            // The bytes are decoded with the platform default charset. trim removes characters at
            // or below a space at both ends, and this includes any zero bytes there.
            String trim = new String(decodeDataBuffer).trim();
            try {
                JSONObject jsonObject = new JSONObject(trim);
                // The parsed JSON is kept on the result even when errno reports an error.
                adResult.json = jsonObject;
                String errNo = jsonObject.optString("errno");
                // Only errno "0" counts as success. Any other value, including a missing errno
                // read as an empty string, becomes error 11000001 with the errno in the message.
                if ("0".equals(errNo)) {
                    JSONArray adsArray = jsonObject.getJSONArray("ads");
                    if (adsArray == null) {
                        adResult.ads = jsonError(11000008);
                        return adResult;
                    }
                    for (int i = 0; i < adsArray.length(); i++) {
                        JSONObject _adJson = adsArray.optJSONObject(i);
                        // Null or empty ad objects are skipped, but the loop index i is still
                        // passed to AdMeta. Ads at 0 and 2 around an empty entry therefore keep
                        // positions 0 and 2.
                        if (_adJson != null && _adJson.keys().hasNext()) {
                            try {
                                AdResponse ad = new AdResponse(_adJson,
                                        new AdMeta(adRequest.getSlot().getAppKey(),
                                                adRequest.getAdSpaceId(),
                                                adRequest.getSlot().getSpaceId(),
                                                adRequest.getUuid(),
                                                DateUtils.getCurrentTime(),
                                                i,
                                                adRequest.getIndex(),
                                                adRequest.getDisplayType()));
                                ads.add(ad);
                            } catch (JSONException e) {
                                // A malformed ad is reported with code 11000006 and its JSON, and
                                // the remaining ads are still parsed.
                                reportError(11000006, _adJson.toString(), e);
                            }
                        }
                    }
                    Logger.info("广告数据解析完毕:" + ads.size());
                    // An errno of 0 with no usable ads is returned as emptyAd(11000005), not as a
                    // success.
                    if (ads.isEmpty()) {
                        adResult.ads = emptyAd(11000005);
                        return adResult;
                    }
                    // The status is set to SUCCESS before setResult wraps the result with code 0
                    // and the ad list.
                    result.status = AsyncResult.AdStatus.SUCCESS;
                    adResult.ads = setResult(result, 0, "", ads);
                    return adResult;
                } else {
                    adResult.ads = error(11000001, "请求出错:" + errNo);
                    return adResult;
                }
            } catch (JSONException e) {
                // Malformed JSON ends here as jsonError(11000007). So does a missing ads key,
                // because getJSONArray throws for it.
                adResult.ads = jsonError(11000007);
                return adResult;
            }
        } else {
            adResult.ads = decryptError(new NullPointerException("empty result"));
            return adResult;
        }
    }
}
