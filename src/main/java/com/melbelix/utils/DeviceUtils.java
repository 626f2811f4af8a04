package com.melbelix.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ll.melbelix.App;

/**
 * Device Utils
 *
 */
public class DeviceUtils {



  /** the default IMEI placeholder. */
  private static final String DEFAULT_IMEI = "YYZS_DEFAULT_IMEI";
  private static final String IMEI_KEY = "yyzs_imei";

  /** the unique ID of device. */
  private static String imei;

  /** the android ID. */
  private static String androidId;


  /**
   * Gets version name.
   *
   * @return the version name
   */
  public static String
  getVersionName() {
      return "1.7.0";
  }

  /**
   * Gets version code.
   *
   * @return the version code
   */
  public static int getVersionCode() {
        return  170;

  }



  /** the cached IMEI2 value. */
  private static String imei2Cache;
  private static final String IMEI2_KEY = "yyzs_imei2";

  /**
   * Return the IMEI2 of device, cached in memory and in the preferences.
   *
   * @param ctx Activity Context
   *
   * @return the IMEI2 of device
   */
  public static String getImei2(Context ctx) {
    // The value is looked up in order: memory cache, then preferences, then the report SDK. Empty
    // strings count as missing at every step, so an empty result is never kept and is fetched
    // again on the next call.
    if (!TextUtils.isEmpty(imei2Cache)) {
      return imei2Cache;
    } else {

      imei2Cache = Preferences.getInstance().getString(IMEI2_KEY);

      if (!TextUtils.isEmpty(imei2Cache)) {
        return imei2Cache;
      }

      imei2Cache = com.qihoo.sdk.report.StatAgent.getM2(App.getAppContext());


      // The value is written to the preferences unless the imei field equals DEFAULT_IMEI.
      // Otherwise the next call repeats the lookup once the memory cache is gone.
      if (!isDefaultImei()) {
        Preferences.getInstance().putString(IMEI2_KEY,imei2Cache);
      }

      return imei2Cache;
    }


  }

  /**
   * Return the AndroidId of device.
   *
   * @param ctx Activity Context
   * @return the android ID.
   */
  public static String getAndroidId(Context ctx) {
    // An empty or null result is not cached, so the system setting is queried again on the next
    // call.
    if (TextUtils.isEmpty(androidId)) {
      androidId = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
    }
    return androidId;
  }

  /**
   * Return the current unix time by second.
   *
   * @return the current unix time
   */
  public static String getUnixTime() {
    // Milliseconds divided by 1000 gives whole seconds. For example, 1700000000123 ms becomes
    // "1700000000".
    return String.valueOf(System.currentTimeMillis() / 1000);
  }



  private static boolean isDefaultImei() {
    return DEFAULT_IMEI.equals(imei);
  }



}
