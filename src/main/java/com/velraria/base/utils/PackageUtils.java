/*
 * Package-manager helpers for installing an APK, looking up installed apps, their labels, versions
 * and enabled state, launching them, and probing for the support library's notification builder.
 * installApk picks the route. When requested and available, it uses a third-party app store
 * reached through that store's content provider. Otherwise it uses the system installer through an
 * ACTION_VIEW intent, with a file URI on older systems and a content URI on newer ones. Most
 * helpers catch failures and return a default such as 0, false, "" or null, so callers must check
 * the returned value.
 */
package com.velraria.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.app.AppUtils;
import com.ak.base.compat.AndroidVersion;
import com.ak.base.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class PackageUtils {

    /**
     * Null until hasSupportLibrary first runs, then holds that answer for the rest of the process.
     */
    private static Boolean supportLibAvailable;

    /**
     * Returns 1 when an activity can handle the install intent and was started, and 0 when none
     * can or an exception is thrown.
     */
    @SuppressLint("WrongConstant")
    private static int startInstall(Uri fileUri, boolean isAyncInstall) {
        try {
            Logger.debug("Start installing .apk,uri: " + fileUri);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setType("application/vnd.android.package-archive");
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, isAyncInstall);
            intent.setData(fileUri);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7.0 the installer needs a read grant to open a content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // Checks first that some activity resolves the intent, so startActivity isn't called
            // with no handler.
            if (AppUtils.getContext().getPackageManager()
                    .queryIntentActivities(intent, PackageManager.GET_ACTIVITIES).size() > 0) {
                startIntent(intent);
                return 1;
            } else {
                return 0;
            }
        } catch (Throwable t) {
            Logger.logThrowable(t);
            return 0;
        }
    }

    /**
     * Returns 0 on failure, 1 when the system installer was launched and 2 when the app store
     * accepted the request; a null or missing file gives 0 at once.
     */
    public static int installApk(File apkFile, String providerAuthorities, boolean useAppStore, Uri apkUri, boolean isAyncInstall) {
        if (apkFile == null || !apkFile.exists()) {
            return 0;
        } else {
            StringBuilder apkPathSb = new StringBuilder("Apk path: ");
            apkPathSb.append(apkFile);
            // The brand match ignores case, and SDK_INT > 27 means API 28 and up.
            boolean isHuaWei = Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Honor");
            if (isHuaWei && Build.VERSION.SDK_INT > 27) {
                // 安卓9+ 华为及荣耀手机强制不使用360助手安装
                useAppStore = false;
            }
            boolean installSucceed;
            // Short-circuit order matters: the store is probed only while useAppStore is still
            // true, and the install request is sent only if the probe succeeds. If any step fails,
            // control falls through to the system installer below instead of returning 0.
            if (useAppStore && isAppStoreAvailable() && installViaAppStore(apkFile)) {
                installSucceed = true;
            } else {
                Uri fileUri;
                // Content URIs are used from API 24 onward, except that on exactly API 24 the
                // target SDK must be above 23; e.g. API 24 with target 23 still gets a file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        && (Build.VERSION.SDK_INT != Build.VERSION_CODES.N || AndroidVersion.getTargetSdkVersion() > 23)) {
                    if (apkUri != null) {
                        fileUri = apkUri;
                        Logger.debug("自定义FileProvider apk uri: " + apkUri);
                    } else if (!TextUtils.isEmpty(providerAuthorities)) {
                        fileUri = Uri.parse("content://" + providerAuthorities + apkFile.getAbsolutePath());
                    } else {
                        Logger.debug("未正确配置TorchProvider");
                        return 0;
                    }
                } else {
                    fileUri = Uri.fromFile(apkFile);
                }
                // Returns the startInstall code directly, so this branch yields only 0 or 1.
                return startInstall(fileUri, isAyncInstall);
            }
            return installSucceed ? 2 : 0;
        }
    }

    /**
     * Scans this app's declared content providers for one whose class name equals
     * receiverClassName and whose authority ends with suffix. If several match, the last one wins;
     * no match or any error gives "".
     */
    public static String getProviderAuthority(String receiverClassName, String suffix) {
        String curAuthority = "";
        try {
            PackageInfo packageInfo = AppUtils.getContext().getPackageManager().getPackageInfo(AppUtils.getContext().getPackageName(), PackageManager.GET_PROVIDERS);
            ProviderInfo[] providers = packageInfo.providers;
            if (providers != null) {
                for (ProviderInfo info : providers) {
                    if (receiverClassName.equals(info.name) && info.authority.endsWith(suffix)) {
                        curAuthority = info.authority;
                    }
                }
            }
        } catch (Throwable t) {
        }
        return curAuthority;
    }

    /**
     * Keeps user-installed apps and system apps that have received updates, and skips unmodified
     * system apps. Exceptions from the package manager are not caught here.
     */
    public static List<PackageInfo> getUserPackages() {
        PackageManager packageManager = AppUtils.getContext().getPackageManager();
        List<PackageInfo> packages = new ArrayList<>();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        for (PackageInfo info : packageInfos) {
            boolean isSystemApp = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            boolean isUpdatedSystemApp = (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
            if (isSystemApp && !isUpdatedSystemApp) {
                continue;
            }
            packages.add(info);
        }

        return packages;
    }

    /**
     * Starts the intent in a new task.
     */
    public static void startIntent(@NonNull Intent intent) {
        // Mutates the caller's intent, adding NEW_TASK so the start also works from a non-activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getContext().startActivity(intent);
    }

    /**
     * First brings the store's UI to the front. It then sends the store a JSON request holding the
     * file path, the package name and version code read from the APK, and install type 1, through
     * ContentResolver.call on the store's provider. Success means only that the provider returned
     * a non-null Bundle.
     */
    private static boolean installViaAppStore(File apkFilePath) {
        try {
            Context context = AppUtils.getContext();
            if (context != null) {
                Intent intent = new Intent();
                intent.setClassName("com.qihoo.appstore", "com.qihoo.appstore.keepalive.StartActivityForUI");
                // NEW_TASK is added only when the context is not an activity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            }

            JSONObject reqObj = new JSONObject();
            String apkPath = apkFilePath.getPath();
            reqObj.put("apkFile", apkPath);
            reqObj.put("packageName", getApkPackageName(apkPath));
            // The version code is sent as a string; an unreadable APK gives "" for the name and
            // "0" for the code.
            reqObj.put("versionCode", String.valueOf(getApkVersionCode(apkPath)));
            reqObj.put("installType", 1);
            String reqJson = reqObj.toString();
            Bundle data = new Bundle();
            data.putString("data", reqJson);
            Uri uri = Uri.parse("content://com.qihoo.appstore.provider.GlobalContentProviderAuthorities");
            Bundle result = AppUtils.getContext().getContentResolver().call(uri, "method_download", "install", data);
            return result != null;
        } catch (Throwable t) {
            Logger.logThrowable(t);
            return false;
        }
    }

    public static boolean isPackageInstalled(String packageName) {
        boolean isInstalled = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // An unknown package makes getPackageInfo throw NameNotFoundException, which is
                // swallowed and leaves false.
                PackageInfo packageInfo = AppUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
                isInstalled = packageInfo != null;
            } catch (Throwable e) {
            }
        }

        return isInstalled;
    }

    public static boolean hasSupportLibrary() {
        // The outcome, true or false, is stored on the first call, so the class lookup runs once.
        if (supportLibAvailable == null) {
            supportLibAvailable = false;
            try {
                Class builderClazz = Class.forName("android.support.v4.app.NotificationCompat$Builder");
                if (builderClazz != null) {
                    supportLibAvailable = true;
                }
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }
        }

        return supportLibAvailable;
    }

    public static boolean launchApp(String packageName) {
        boolean launched = false;
        try {
            if (!TextUtils.isEmpty(packageName)) {
                PackageManager pm = AppUtils.getContext().getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    startIntent(intent);
                    launched = true;
                }
            }
        } catch (Throwable e) {
        }
        return launched;
    }

    public static boolean hasChannelIdSupport() {
        boolean channelIdSupport = false;

        try {
            // Unlike hasSupportLibrary, this probe isn't cached; an older support library without
            // setChannelId throws NoSuchMethodException, which gives false.
            Class builderClazz = Class.forName("android.support.v4.app.NotificationCompat$Builder");
            if (builderClazz != null) {
                if (builderClazz.getMethod("setChannelId", String.class) != null) {
                    channelIdSupport = true;
                }
            }
        } catch (Throwable e) {
        }
        return channelIdSupport;
    }

    public static boolean isAppDisabled(String packageName) {
        boolean isDisabled = false;
        try {
            if (!TextUtils.isEmpty(packageName)) {
                PackageManager pm = AppUtils.getContext().getPackageManager();
                ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
                // An unknown package also ends as false, because the lookup exception is
                // swallowed, so false does not prove the app is installed.
                isDisabled = !applicationInfo.enabled;
            }
        } catch (Throwable e) {
        }
        return isDisabled;
    }

    public static String getAppLabel(String packageName) {
        String label = "";
        try {
            PackageInfo packageInfo = AppUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
            // Appending to "" turns the CharSequence label into a String; a failed lookup is
            // logged and leaves "".
            label += packageInfo.applicationInfo.loadLabel(AppUtils.getContext().getPackageManager());
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }

        return label;
    }

    /**
     * Probes the store by calling its provider with an empty argument; an uninstalled store, a
     * null result, an exception or API below 11 all count as unavailable.
     */
    private static boolean isAppStoreAvailable() {
        if (!isPackageInstalled("com.qihoo.appstore")) {
            return false;
        } else {
            Bundle result = null;

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    Bundle data = new Bundle();
                    Uri uri = Uri.parse("content://com.qihoo.appstore.provider.GlobalContentProviderAuthorities");
                    result = AppUtils.getContext().getContentResolver().call(uri, "method_download", "", data);
                }
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }

            return result != null;
        }
    }

    public static String getVersionName(String packageName) {
        String curVersionName = "";

        try {
            PackageManager packageManager = AppUtils.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // An unknown package gives "", while a package that declares no versionName gives
            // null.
            curVersionName = packageInfo.versionName;
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }

        return curVersionName;
    }

    public static int getVersionCode(String packageName) {
        int curVersionCode = 0;

        try {
            PackageManager packageManager = AppUtils.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // 0 is also what a failed lookup returns.
            curVersionCode = packageInfo.versionCode;
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }

        return curVersionCode;
    }

    public static String getApkPackageName(String apkPath) {
        try {
            if (!TextUtils.isEmpty(apkPath)) {
                PackageManager packageManager = AppUtils.getContext().getPackageManager();
                // Reads the APK file without installing it; an empty path, an archive that can't
                // be parsed or any error gives "".
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    return packageInfo.packageName;
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    public static PackageInfo getPackageInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = AppUtils.getContext().getPackageManager();
            // Unknown packages give null, after the exception is logged.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }
        return packageInfo;
    }

    private static int getApkVersionCode(String apkPath) {
        try {
            if (!TextUtils.isEmpty(apkPath)) {
                PackageManager packageManager = AppUtils.getContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    return packageInfo.versionCode;
                }
            }
        } catch (Throwable e) {
        }
        return 0;
    }
}
