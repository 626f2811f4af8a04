/*
 * Gathers device, hardware, network and telephony details from Android APIs, sysfs and procfs
 * files, a spawned cat process and reflection. Most identifier getters cache in a static field and
 * turn null into an empty string, and reads that need a permission first call
 * AppUtils.checkPermissions with a tag naming the caller. Derived identifiers build on the raw
 * ones: each hash getter applies MD5 to its raw value, and getUniqueId hashes device ID, Android
 * ID and serial together. Failures are mostly swallowed or logged, so callers get an empty string,
 * zero, null or a fixed default instead of an exception.
 */
package com.velraria.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import com.ak.base.app.AppUtils;
import com.melbelix.utils.Md5Utils;
import com.ak.base.io.IoUtils;
import com.ak.base.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class DeviceInfo {
    /**
     * Caches for the getters below; an empty value counts as not cached, so a getter that ended
     * with "" tries again on its next call.
     */
    private static String subscriberId;
    /**
     * Starts empty so the first getBlockDevicePath call scans; an empty scan result leaves it
     * empty and the scan repeats next time.
     */
    private static String blockDevicePath = "";
    private static String deviceId;
    private static String deviceIdHash;
    private static String androidId;
    private static String androidIdHash;
    private static String serialHash;
    private static String serialNumber;
    private static String uniqueId;
    private static String model;
    private static String osVersion;
    private static String brand;
    private static String manufacturer;
    private static String userAgent;

    public static String getLocale() {
        return Locale.getDefault().toString();
    }


    public static String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            String userAgent;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(AppUtils.getContext());
                } catch (Exception e) {
                    userAgent = System.getProperty("http.agent");
                }
            } else {
                userAgent = System.getProperty("http.agent");
            }

            StringBuffer sb = new StringBuffer();
            for (int i = 0, length = userAgent.length(); i < length; i++) {
                char c = userAgent.charAt(i);
                if (c > 31 && c < 127) {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }

            DeviceInfo.userAgent = sb.toString();
            // Every input char produces output, so this is empty only when the source agent string
            // was empty.
            if (TextUtils.isEmpty(DeviceInfo.userAgent)) {
                return "";
            }
            return DeviceInfo.userAgent;
        }
        // Here userAgent is the cached field, since the local of the same name exists only inside
        // the block above.
        return userAgent;
    }

    public static String getUuid() {
        try {
            return UUID.randomUUID().toString();
        } catch (Throwable e) {
            // Fallback combines the exception's hash code with the current time.
            return String.valueOf(e.hashCode()) + DateUtils.getCurrentTime();
        }
    }

    private static String getBlockDevicePath() {
        // Tries mmcblk0, then mmcblk1, then mmcblk2; each type file that opens and yields a line
        // overwrites path, so the highest-numbered such entry wins.
        if (TextUtils.isEmpty(blockDevicePath)) {
            String path;
            path = "";
            try {
                if (Boolean.valueOf((new BufferedReader(new FileReader("/sys/block/mmcblk0/device/type"))).readLine().toLowerCase().contentEquals("sd")) != null) {
                    path = "/sys/block/mmcblk0/device/";
                }
            } catch (Exception ignored) {
            }
            try {
                if (Boolean.valueOf((new BufferedReader(new FileReader("/sys/block/mmcblk1/device/type"))).readLine().toLowerCase().contentEquals("sd")) != null) {
                    path = "/sys/block/mmcblk1/device/";
                }
            } catch (Exception ignored) {
            }
            try {
                if (Boolean.valueOf((new BufferedReader(new FileReader("/sys/block/mmcblk2/device/type"))).readLine().toLowerCase().contentEquals("sd")) != null) {
                    path = "/sys/block/mmcblk2/device/";
                }
            } catch (Exception ignored) {
            }
            // A found path ends with a slash, so getMmcCid and getMmcName append a file name
            // directly.
            blockDevicePath = path;
        }
        return blockDevicePath;
    }


    /**
     * 读取sys目录下的WlanMac配置文件
     */
    private static String readWlanMacFromFile() {
        // Returned unchanged when the file cannot be opened or read; a file with no line gives
        // null instead.
        String macSerial = "02:00:00:00:00:00";

        try {
            BufferedReader bufferedReader = new BufferedReader(
                    new FileReader(new File("/sys/class/net/wlan0/address")));

            macSerial = bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    private static String getWlanMacFromInterface() {
        try {
            // Only the interface named wlan0, matched case-insensitively, is examined; the first
            // match decides the result, and a null hardware address gives "".
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    return "";
                }

                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // Each byte becomes two uppercase hex digits plus a colon, then the trailing
                    // colon is removed, e.g. bytes 0x0A, 0x1B give 0A:1B.
                    buf.append(String.format("%02X:", aMac));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no wlan0 interface exists or enumeration throws.
        return "02:00:00:00:00:00";
    }

    public static long getTotalStorageMb() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize;
        long totalBlocks;
        // The long getters exist from API 18; older releases use the int getters, widened to long
        // before multiplying so the product cannot overflow int.
        if (AppUtils.isSdkAtLeast(18)) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = (long) stat.getBlockSize();
            totalBlocks = (long) stat.getBlockCount();
        }

        // Bytes are blocks times block size, then divided twice by 1024: 1,000,000 blocks of 4096
        // bytes give 4,096,000,000 bytes, which is 3906 MB after integer division.
        long totalStorage = totalBlocks * blockSize;
        return totalStorage / 1024 / 1024;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager m = (InputMethodManager) AppUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view or a view without a window token makes this a no-op.
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                m.hideSoftInputFromWindow(binder, 0);
            }
        }
    }

    public static boolean isTablet(Context context) {
        // Compares the size bits of screenLayout, so both LARGE and XLARGE screens count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static long getTotalMemoryMb() {
        long totalMem = 0;
        try {
            FileReader stat = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(stat, 8192);
            // Only the first line and its second whitespace-separated token are used, as
            // kilobytes: "MemTotal: 3891056 kB" gives 3891056, divided by 1024 to 3799 MB. An
            // IOException leaves the total at 0.
            String meminfo = reader.readLine();
            String[] strs = meminfo.split("\\s+");
            totalMem = Long.valueOf(strs[1]);
            reader.close();
        } catch (IOException e) {
        }
        totalMem /= 1024;
        return totalMem;
    }

    public static String getMacAddress(Context c) {
        // Picks the source by API level: below 23 WifiManager, exactly 23 the sysfs file, 24 and
        // above the network interface list.
        if (Build.VERSION.SDK_INT < 23) {
            return getWifiMacAddress(c);
        } else if (Build.VERSION.SDK_INT < 24) {
            return readWlanMacFromFile();
        } else {
            return getWlanMacFromInterface();
        }
    }

    public static CellLocation getCellLocation() {
        TelephonyManager manager = AppUtils.getTelephonyManager();

        try {
            if (AppUtils.checkPermissions("getCellLocation", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return manager.getCellLocation();
            }
        } catch (Exception ignored) {
        }
        // Returned when the permission check fails or the telephony call throws.
        return null;
    }

    private static String getWifiMacAddress(Context context) {
        if (context == null) {
            return "02:00:00:00:00:00";
        }

        Context appContext = context.getApplicationContext();
        WifiManager mWifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager == null) {
            return "02:00:00:00:00:00";
        }

        WifiInfo info = null;
        try {
            info = mWifiManager.getConnectionInfo();
        } catch (Exception ignored) {
            // ignored
        }
        // A missing connection info gives null here, unlike the two earlier guards, which return
        // the fixed address.
        if (info == null) {
            return null;
        }

        String mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Locale.ENGLISH keeps the uppercasing independent of the device locale.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }

        return mac;
    }

    public static List<CellInfo> getAllCellInfo() {
        TelephonyManager manager = AppUtils.getTelephonyManager();

        try {
            // getAllCellInfo exists from API 17, so older releases, a failed check or an exception
            // all give null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && AppUtils.checkPermissions("getAllCellInfo", Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return manager.getAllCellInfo();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static List<NeighboringCellInfo> getNeighboringCellInfo() {
        TelephonyManager manager = AppUtils.getTelephonyManager();
        try {
            if (AppUtils.checkPermissions("getNeighboringCellInfo", Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return manager.getNeighboringCellInfo();
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    public static String getOperatorCode() {
        String opCode = "";
        try {
            TelephonyManager manager = AppUtils.getTelephonyManager();
            // CDMA phones report the network operator and others the SIM operator; both branches
            // need SIM_STATE_READY, otherwise the code stays empty.
            if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                opCode = manager.getNetworkOperator();
            } else if (manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                opCode = manager.getSimOperator();
            }
        } catch (Throwable ignored) {
        }

        // Turns a null from TelephonyManager into "", so callers never see null.
        if (TextUtils.isEmpty(opCode)) {
            opCode = "";
        }
        return opCode;
    }

    /**
     * return 0-未知，1-中国移动，2-中国联通，3-中国电信
     */
    public static int getOperatorType() {
        int opType = 0;
        String opCode;
        int code;
        opCode = getOperatorCode();
        try {
            // An empty or non-numeric code throws here and becomes 0, so the type is 0; "46001"
            // parses to 46001 and gives type 2.
            code = Integer.valueOf(opCode);
        } catch (Throwable e) {
            Logger.logThrowable(e);
            code = 0;
        }
        if (code == 46000 || code == 46002) {
            opType = 1;
        } else if (code == 46001) {
            opType = 2;
        } else if (code == 46003) {
            opType = 3;
        }
        return opType;
    }


    public static String getSubscriberId() {
        if (TextUtils.isEmpty(subscriberId)) {
            if (AppUtils.checkPermissions("getSubscriberId", Manifest.permission.READ_PHONE_STATE)) {
                try {
                    subscriberId = AppUtils.getTelephonyManager().getSubscriberId();
                } catch (Throwable ignored) {
                }
            }
        }

        // A null left by a refused or failed read becomes "", which the emptiness check above
        // treats as not cached, so the next call tries again.
        if (subscriberId == null) {
            subscriberId = "";
        }

        return subscriberId;
    }


    public static int getCellId() {
        int cellId = 0;
        TelephonyManager manager = AppUtils.getTelephonyManager();

        CellLocation location;
        // Gives 0 when the permission check fails, no location is known, or the location is
        // neither GSM nor CDMA; this method has no try block, so exceptions from the telephony
        // calls reach the caller.
        if (AppUtils.checkPermissions("getCellId", Manifest.permission.ACCESS_COARSE_LOCATION)) {
            location = manager.getCellLocation();
        } else {
            location = null;
        }

        if (location == null) {
            return cellId;
        }

        if (location instanceof GsmCellLocation) {
            cellId = ((GsmCellLocation) location).getCid();
        } else if (location instanceof CdmaCellLocation) {
            cellId = ((CdmaCellLocation) location).getBaseStationId();
        }

        return cellId;
    }

    /**
     * CPU个数
     */
    public static int getCpuCount() {
        try {
            File files = new File("/sys/devices/system/cpu/");
            // Counts the entries accepted by CpuDirFilter; a null listing or an exception yields
            // 1.
            File[] cpus = files.listFiles(new CpuDirFilter());

            return cpus != null ? cpus.length : 1;
        } catch (Exception e) {
            Logger.logThrowable(e);
            return 1;
        }
    }

    public static String getCpuModel() {
        FileReader fr = null;
        BufferedReader in = null;

        String cpuModel = "";
        try {
            fr = new FileReader("/proc/cpuinfo");
            in = new BufferedReader(fr);
            String str = in.readLine();
            // Only the first line is used; the text after its first colon and following whitespace
            // is the model, so "Processor\t: X" gives "X".
            String[] values = str.split(":\\s+", 2);

            cpuModel = values[1];
        } catch (IOException e) {
            Logger.logThrowable(e);
        } finally {
            // Both readers are closed whatever happened in the try block.
            IoUtils.close(fr);
            IoUtils.close(in);
        }

        return cpuModel;
    }

    public static String getCpuMaxFreq() {
        String result = "";
        InputStream is = null;
        Process process = null;

        try {
            String Result;
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            process = cmd.start();
            is = process.getInputStream();

            // Reads the cat output in 24-byte chunks, appending each chunk as text; the trim below
            // strips surrounding whitespace from the joined result.
            byte[] re = new byte[24];
            while (is.read(re) != -1) {
                Result = new String(re);
                result = result + Result;
            }
        } catch (IOException e) {
            Logger.logThrowable(e);
            // An IOException gives "N/A", and the process is still destroyed in the finally block.
            result = "N/A";
        } finally {
            if (null != process) {
                process.destroy();
            }

            IoUtils.close(is);
        }
        result = result.trim();
        return result;
    }

    public static String getMmcCid() {
        // Reads the first line of the cid file under the found block device directory; an open or
        // read failure is logged and gives "".
        String path = getBlockDevicePath();

        try {
            BufferedReader in = new BufferedReader(new FileReader(path + "cid"));

            String cid = in.readLine();
            in.close();

            return cid;
        } catch (FileNotFoundException e) {
            Logger.logThrowable(e);
        } catch (IOException e) {
            Logger.logThrowable(e);
        }

        return "";
    }

    public static String getMmcName() {
        String path = getBlockDevicePath();

        try {
            // Same as getMmcCid but for the name file.
            BufferedReader in = new BufferedReader(new FileReader(path + "name"));
            String name = in.readLine();
            in.close();

            return name;
        } catch (FileNotFoundException e) {
            Logger.logThrowable(e);
        } catch (IOException e) {
            Logger.logThrowable(e);
        }

        return "";
    }


    public static String getDeviceId() {
        try {
            if (TextUtils.isEmpty(deviceId)) {
                // Read only when READ_PHONE_STATE passes the check; the cached value is reused
                // otherwise.
                if (AppUtils.checkPermissions("getDeviceId", Manifest.permission.READ_PHONE_STATE)) {
                    deviceId = AppUtils.getTelephonyManager().getDeviceId();
                }
            }
        } catch (Throwable ignored) {
        }

        if (deviceId == null) {
            deviceId = "";
        }

        return deviceId;
    }

    public static String getDeviceIdHash() {
        if (TextUtils.isEmpty(deviceIdHash)) {
            // Hashes whatever getDeviceId returns, including "", and is recomputed while the
            // cached hash is empty.
            deviceIdHash = Md5Utils.md5(getDeviceId());
        }

        if (deviceIdHash == null) {
            deviceIdHash = "";
        }

        return deviceIdHash;
    }

    public static String getAndroidId() {
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(AppUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    public static String getAndroidIdHash() {
        try {
            if (TextUtils.isEmpty(androidIdHash)) {
                // Same pattern as getDeviceIdHash, with failures logged instead of thrown.
                androidIdHash = Md5Utils.md5(getAndroidId());
            }
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }

        if (androidIdHash == null) {
            androidIdHash = "";
        }

        return androidIdHash;
    }

    public static String getSerialHash() {
        if (TextUtils.isEmpty(serialHash)) {
            serialHash = Md5Utils.md5(getSerialNumber());
        }

        if (serialHash == null) {
            serialHash = "";
        }

        return serialHash;
    }

    public static String getSerialNumber() {
        if (TextUtils.isEmpty(serialNumber)) {
            try {
                // Reads the ro.serialno system property by reflection on
                // SystemProperties.get(String); any failure leaves the field unchanged.
                @SuppressWarnings("PrivateApi")
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);

                serialNumber = (String) (get.invoke(c, "ro.serialno"));
            } catch (Throwable ignored) {
            }

            // On API 26 and later, when the property gave nothing, falls back to Build.getSerial()
            // invoked reflectively as a static method.
            if (TextUtils.isEmpty(serialNumber) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Class<?> c = Class.forName("android.os.Build");
                    if (c != null) {
                        Method mget = c.getMethod("getSerial");

                        if (mget != null) {
                            mget.setAccessible(true);

                            serialNumber = (String) mget.invoke(null);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        if (serialNumber == null) {
            serialNumber = "";
        }

        return serialNumber;
    }

    public static String getUniqueId() {
        if (TextUtils.isEmpty(uniqueId)) {
            // Hashes the three raw ids joined without a separator, so empty parts add nothing: ids
            // "a", "" and "c" hash the string "ac". The value is computed once and then reused.
            uniqueId = Md5Utils.md5(getDeviceId() + getAndroidId() + getSerialNumber());
        }
        return uniqueId;
    }

    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            // Build constants do not change at run time, so caching them only skips repeated field
            // reads.
            model = android.os.Build.MODEL;
        }
        return model;
    }

    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = android.os.Build.VERSION.RELEASE;
        }
        // Guards against an empty release string so callers always get a non-null value.
        if (TextUtils.isEmpty(osVersion)) {
            return "";
        }
        return osVersion;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = android.os.Build.BRAND;
        }
        if (TextUtils.isEmpty(brand)) {
            return "";
        }
        return brand;
    }

    public static String getManufacturer() {
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = android.os.Build.MANUFACTURER;
        }
        if (TextUtils.isEmpty(manufacturer)) {
            return "";
        }
        return manufacturer;
    }
}
