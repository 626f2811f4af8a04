/*
 * Checks runtime permission state against the application context taken at construction, and
 * reports whether any of the given permissions is not granted.
 */
package com.melbelix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {
    private final Context appContext;
    public PermissionChecker(Context context) {
        // Only the application context is kept, so the checker holds no reference to an Activity
        // or other short-lived context it was given.
        appContext = context.getApplicationContext();
    }

    /**
     * 是否被拒绝了权限
     * @param permissionName 权限名称
     * @return 判断结果，true 拒绝， false 没有被拒绝
     */
    private boolean isPermissionDenied(String permissionName) {
        return ContextCompat.checkSelfPermission(appContext, permissionName)
                == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 任何一个权限被拒绝
     * @return true 被拒绝， false 没有
     */
    public boolean anyPermissionDenied(String... permissions) {
        // The loop stops at the first denied permission, and with no arguments it never runs, so
        // the result is false.
        for(String permission : permissions) {
            if(isPermissionDenied(permission)) {
                return true;
            }
        }
        return false;
    }
}
