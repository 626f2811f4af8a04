/*
 * Keeps one device identifier in a static cache, backed by two stored copies: a system settings
 * entry under the key "sfp" and a hidden file .sfp/.sfp under the external directory path.
 * initFingerprint reconciles the copies: when only one holds a value it is copied to the other,
 * and when neither does, a new value is built and written to both. getFingerprint returns the
 * cache or loads it from settings, then the file, and never writes. Failures while reading or
 * writing either copy are swallowed.
 */
package com.velraria.base.utils;

import android.Manifest;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ak.base.app.AppUtils;
import com.ak.base.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 同一设备唯一标识
 */
public final class DeviceFingerprint {
    /**
     * Null until initFingerprint assigns it or getFingerprint loads it; once set, getFingerprint
     * returns it without reading storage again.
     */
    private static String fingerprint;

    public static void initFingerprint() {
        String settings = loadFromSettings();
        String file = loadFromFile();

        // When both copies already hold values, no branch runs and the field stays unset, so the
        // first getFingerprint call loads it and prefers the settings copy.
        if (!TextUtils.isEmpty(settings) && TextUtils.isEmpty(file)) {
            fingerprint = settings;
            saveToFile(fingerprint);
        } else if (TextUtils.isEmpty(settings) && !TextUtils.isEmpty(file)) {
            fingerprint = file;
            saveToSettings(fingerprint);
        } else if (TextUtils.isEmpty(settings) && TextUtils.isEmpty(file)) {
            // Three parts joined by underscores: the MD5-based unique id, a random UUID and the
            // current time in milliseconds, so two devices with equal hardware ids still get
            // different values.
            fingerprint = DeviceInfo.getUniqueId() + "_" + UUID.randomUUID().toString() + "_" + System.currentTimeMillis();
            saveToFile(fingerprint);
            saveToSettings(fingerprint);
        }
    }

    private static void saveToSettings(String key) {
        try {
            if (AppUtils.checkPermissions("saveSettingsFp", Manifest.permission.WRITE_SETTINGS)) {
                // The settings copy is written only below API 23 and only when the permission
                // check passes; otherwise only the file copy persists the value.
                if (DeviceInfo.getSdkVersion() < Build.VERSION_CODES.M) {
                    Settings.System.putString(AppUtils.getContext().getContentResolver(), "sfp", key);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public static String getFingerprint() {
        if (fingerprint != null) {
            return fingerprint;
        }

        String settings = loadFromSettings();
        String file = loadFromFile();


        if (TextUtils.isEmpty(settings)) {
            if (!TextUtils.isEmpty(file)) {
                fingerprint = file;
            } else {
                // An empty string is cached too, so later calls return it without reading storage
                // again.
                fingerprint = "";
            }
        } else {
            fingerprint = settings;
        }

        return fingerprint;
    }

    private static void saveToFile(String fingerprint) {
        // The base path is concatenated without a separator, so it is expected to end with one.
        File dir = new File(PathUtils.getExternalDirPath() + ".sfp/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(PathUtils.getExternalDirPath() + ".sfp/.sfp");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ignored) {
            }
        }

        try {
            FileUtils.writeString(file, fingerprint);
        } catch (IOException ignored) {
        }
    }

    private static String loadFromSettings() {
        try {
            return Settings.System.getString(AppUtils.getContext().getContentResolver(), "sfp");
        } catch (Throwable ignored) {
            // ignored
        }
        // Reached only when the read throws; a key that is simply absent yields the null that
        // Settings returns.
        return "";
    }

    private static String loadFromFile() {
        try {
            return FileUtils.readString(new File(PathUtils.getExternalDirPath() + ".sfp/.sfp"));
        } catch (IOException ignored) {
        }
        return "";
    }
}
