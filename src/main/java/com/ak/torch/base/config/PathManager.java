/*
 * Builds directory path strings for SDK storage purely by string concatenation, and every returned
 * path ends with File.separator, so callers such as DownloadManager can append a file name
 * directly. Cache-type folders sit under getRootDir, which prefers the external dir path and falls
 * back to the cache dir path. Persistent folders sit under the files dir path plus the "torch"
 * segment. Nothing here creates directories on disk.
 */
package com.ak.torch.base.config;

import android.os.Environment;
import android.text.TextUtils;

import com.velraria.base.utils.PathUtils;

import java.io.File;

public final class PathManager {

    private static String rootDirName = "torch" + File.separator;

    /**
     * An empty or null external path falls back to the cache dir path. The prefix is joined
     * without adding a separator, so the result relies on how PathUtils ends its paths.
     */
    public static String getRootDir() {
        String externalCacheDirPath = PathUtils.getExternalDirPath();
        if (TextUtils.isEmpty(externalCacheDirPath)) {
            externalCacheDirPath = PathUtils.getCacheDirPath();
        }
        return externalCacheDirPath + rootDirName;
    }

    //离线包文件夹
    public static String getOfflineDir(String adId) {
        // With "/" as the separator, adId "42" gives the files dir path + "torch/ol/42/".
        String offlineRootDir = PathUtils.getFilesDirPath() + rootDirName + "ol" + File.separator;
        return offlineRootDir + adId + File.separator;
    }

    //奖励页文件夹
    public static String getRewardDir() {
        return PathManager.getRootDir() + "reward" + File.separator;
    }

    //Apk文件夹
    public static String getApkDir() {
        return PathManager.getRootDir() + "apk" + File.separator;
    }

    //预加载文件夹
    public static String getPrecacheDir() {
        return getRootDir() + "precache" + File.separator;
    }

    //ROOT预加载文件夹
    public static String getRootPrecacheDir() {
        // Unlike getPrecacheDir, this sits directly under the files dir path with no "torch"
        // segment.
        return PathUtils.getFilesDirPath() + "precache" + File.separator;
    }

    //外部储存Apk
    public static String getExternalApkDir() {
        return Environment.getExternalStorageDirectory() + File.separator + rootDirName + "apk" + File.separator;
    }

    //广告物料文件夹
    public static String getAdResPicDir() {
        return PathManager.getRootDir() + "adres" + File.separator + "pic" + File.separator;
    }

    public static String getSharedDir() {
        return getFilesSubDir("shared");
    }

    private static String getFilesSubDir(String name) {
        return PathUtils.getFilesDirPath() + rootDirName + name + File.separator;
    }

    //获取Core文件夹
    public static String getCoreDir() {
        // When resolveVersion returns "1.11" the path is the files dir path + "torch/core/". For
        // any other result, getSdkVersion() is inserted as a further subfolder, e.g. "torch/core/"
        // + version + "/".
        return PathUtils.getFilesDirPath() + rootDirName + "core" + (VersionUtils.resolveVersion("1.11", SdkConfig.getSdkVersion()).equals("1.11") ? "" : (File.separator + SdkConfig.getSdkVersion())) + File.separator;
    }

    //Single目录
    public static String getSingleDir() {
        return getFilesSubDir("single");
    }

    //日志上传文件夹
    public static String getLogCacheDir() {
        return getFilesSubDir("logcache");
    }

    //崩溃日志文件夹
    public static String getCrashLogDir() {
        return getFilesSubDir("carshlog");
    }

    //AdBean存放文件夹
    public static String getAdBeanDir() {
        return getFilesSubDir("adbean");
    }

    //点击跳转未执行的监控地址
    public static String getUnactiveTkDir() {
        return getFilesSubDir("unactivetk");
    }
}
