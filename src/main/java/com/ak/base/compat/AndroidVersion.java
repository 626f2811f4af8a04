/*
 * Checks whether the app holds a given permission, picking the check by the device API level and
 * the app's target SDK. The target SDK is read once from the package manager and kept in a static
 * field. On API 23 and above with a target below 23, a permission the manifest grants must also
 * pass its AppOps operation. Otherwise checkSelfPermission or PackageManager.checkPermission
 * decides. Any throwable is logged and gives false.
 */
package com.ak.base.compat;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;

public final class AndroidVersion {

	/**
	 * 0 means not read yet; if the package lookup fails it stays 0, and the next call tries again.
	 */
	private static int targetSdkVersion;

	public static int getTargetSdkVersion() {
		if (targetSdkVersion != 0) {
			return targetSdkVersion;
		}
		try {
			targetSdkVersion = AppUtils.getContext().getPackageManager().getPackageInfo(AppUtils.getContext().getPackageName(), 0).applicationInfo.targetSdkVersion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return targetSdkVersion;
	}

	/**
	 *
	 * @param permission 权限的常量字符串，例如:(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
	 * @return true=有权限 false=无权限
	 */
	public static boolean hasPermission(String permission) {
		try{
			boolean isGranted = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// For targets below 23, checkPermission can report granted for a manifest
				// permission, so the AppOps mode is consulted as well before granting.
				if (getTargetSdkVersion() < 23) {
					Context context = AppUtils.getContext();
					int pid = Process.myPid();//获取进程ID
					int uid = Process.myUid();//获取当前程序Uid
					String packageName = context.getPackageName();//获取程序包名称
					int result = context.checkPermission(permission, pid, uid);//判断该应用是否有该权限
					// Flag values: -1 not granted, -2 AppOps did not allow it, 0 granted; only 0
					// sets isGranted.
					int flag = -1;//先设定为无权限
					if (result != PackageManager.PERMISSION_DENIED) {//有权限
						if (Build.VERSION.SDK_INT >= 23) {
							String mode = AppOpsManager.permissionToOp(permission);//获取该权限对应的 AppOps 操作数
							if (null != mode) {
								if (packageName == null) {
									String[] packages = context.getPackageManager().getPackagesForUid(uid);
									if (null != packages && packages.length > 0) {
										packageName = packages[0];
									} else {
										mode = null;
									}
								}
								if (null != mode) {//找不到包名时保持无权限
									int version;
									if (Build.VERSION.SDK_INT >= 23) {
										// noteProxyOp returns the op's mode and records the
										// operation; any mode other than MODE_ALLOWED gives -2.
										version = context.getSystemService(AppOpsManager.class).noteProxyOp(mode, packageName);
									} else {
										version = 1;
									}
									if (version != AppOpsManager.MODE_ALLOWED) {
										flag = -2;
									} else {
										flag = 0;
									}
								}
							} else {//没有对应的 AppOps 操作，视为有权限
								flag = 0;
							}
						}
					}
					if (flag == 0) {
						isGranted = true;
					}
				}else {
					int checkSelfPermission = AppUtils.getContext().checkSelfPermission(permission);
					if (PackageManager.PERMISSION_GRANTED == checkSelfPermission) {
						isGranted = true;
					}
				}
			}else{
				if(PackageManager.PERMISSION_GRANTED == AppUtils.getContext().getPackageManager().checkPermission(permission, AppUtils.getContext().getPackageName())){
					isGranted = true;
				}
			}
			return isGranted;
		}catch (Throwable e){
			Logger.logThrowable(e);
		}
		return false;
	}
}
