/*
 * Static lookups of Wi-Fi and connectivity details through AppUtils' system services, each gated
 * by a permission check. The Wi-Fi getters catch every Throwable and fall back to "", 0 or an
 * empty list or array. getActiveNetworkType condenses the active network into a small integer
 * code, and isNetworkConnected reports availability.
 */
package com.velraria.base.utils;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkUtils {
    public static String getConnectedBssid() {
        try {
            if (AppUtils.checkPermissions("getConnectedBssid", Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiInfo info = AppUtils.getWifiManager().getConnectionInfo();
                // Returns "" when the permission is missing, there is no connection info, the
                // BSSID is empty or any call throws.
                if (info != null && !TextUtils.isEmpty(info.getBSSID())) {
                    return info.getBSSID();
                }
            }
        } catch (Throwable ignored) {

        }

        return "";
    }

    public static int getConnectedRssi() {
        int rssi = 0;
        try {
            if (AppUtils.checkPermissions("getConnectedRssi", Manifest.permission.ACCESS_WIFI_STATE)) {
                // A missing permission or any throw, such as from null connection info, leaves 0.
                rssi = AppUtils.getWifiManager().getConnectionInfo().getRssi();
            }
        } catch (Throwable ignored) {

        }

        return rssi;
    }

    public static String getConnectedSsid() {
        try {
            if (AppUtils.checkPermissions("getConnectedSsid", Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiInfo info = AppUtils.getWifiManager().getConnectionInfo();
                if (info != null && !TextUtils.isEmpty(info.getSSID())) {
                    // Passed on as the platform gives it, which for a UTF-8 name includes
                    // surrounding double quotes.
                    return info.getSSID();
                }
            }
        } catch (Throwable ignored) {

        }

        return "";
    }

    public static JSONArray getScanResultsJson() {
        JSONArray jsonArray = new JSONArray();
        try {
            List<ScanResult> results = getWifiList();
            if (results != null) {
                for (ScanResult result : results) {
                    JSONObject item = new JSONObject();
                    try {
                        // Each network becomes its own object keyed by SSID with the BSSID as
                        // value, as in [{"home":"b1"},{"office":"b2"}]; if put fails, the empty
                        // object is still added.
                        item.put(result.SSID, result.BSSID);
                    } catch (JSONException e) {
                        Logger.logThrowable(e);
                    }
                    jsonArray.put(item);
                }
            }
        } catch (Throwable throwable) {
            Logger.logThrowable(throwable);
        }

        return jsonArray;
    }

    public static int getActiveNetworkType() {
        if (AppUtils.checkPermissions("getActiveNetworkInfo", Manifest.permission.ACCESS_NETWORK_STATE)) {
            NetworkInfo info = null;
            ConnectivityManager cm = AppUtils.getConnectivityManager();
            if (cm != null) {
                info = cm.getActiveNetworkInfo();
            }

            // Returns 0 without permission, without an active connected network, and for connected
            // types other than Wi-Fi (1) and mobile (0).
            if (info != null && info.isConnected()) {
                if (info.getType() == 1) {
                    return 1;
                } else {
                    if (info.getType() == 0) {
                        String subTypeName = info.getSubtypeName();
                        // Grouped by the platform's NETWORK_TYPE constants: GPRS, EDGE, CDMA,
                        // 1xRTT and iDEN give 2; UMTS, the EVDO revisions, HSDPA, HSUPA, HSPA,
                        // eHRPD and HSPA+ give 3; LTE gives 4; UNKNOWN gives 5.
                        switch (info.getSubtype()) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                return 2;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                                return 3;
                            case 13:
                                return 4;
                            case 0:
                                return 5;
                            default:
                                // Unlisted subtypes fall back on their name; one named "TD-SCDMA"
                                // gives 3, and an unmatched name gives 5.
                                if (subTypeName.equalsIgnoreCase("GSM")) {
                                    return 2;
                                } else if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA") || subTypeName.equalsIgnoreCase("CDMA2000")) {
                                    return 3;
                                }

                                return 5;
                        }
                    }
                }
            }
        }

        return 0;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = AppUtils.getConnectivityManager();
        if (AppUtils.checkPermissions("isNetworkConnected", Manifest.permission.ACCESS_NETWORK_STATE)) {
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            if (netinfo != null) {
                // Checks availability, not an established connection; false without permission or
                // an active network.
                return netinfo.isAvailable();
            }
        }

        return false;
    }

    private static List<ScanResult> getWifiList() {
        try {
            if (AppUtils.checkPermissions("getWifiList", Manifest.permission.ACCESS_WIFI_STATE)) {
                // An empty list stands in when the permission is missing or the call throws.
                return AppUtils.getWifiManager().getScanResults();
            }
        } catch (Throwable throwable) {
            Logger.logThrowable(throwable);
        }

        return new ArrayList<>();
    }
}
