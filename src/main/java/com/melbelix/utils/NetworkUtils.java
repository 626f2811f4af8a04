/*
 * Static helpers that read the device's active network from ConnectivityManager and reduce it to
 * yes/no answers. The availability and connection checks go through getAppNetworkInfo with the
 * context from App, while isWifiConnected uses a context the caller passes in.
 */
package com.melbelix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ll.melbelix.App;

public class NetworkUtils {
	
	/**
	 * 获取网络连接信息
	 */
	public static NetworkInfo getAppNetworkInfo() {
        Context context = App.getAppContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, and both checks below treat null as false.
		return connectivityManager.getActiveNetworkInfo();
	}

    /**
     * 是不是wifi连接状态
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        // The null checks come before getType, so with no manager or no active network the result
        // is false rather than a NullPointerException.
        return connectivityManager != null
                && connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().getType()
                == ConnectivityManager.TYPE_WIFI;
    }

	
	/**
	 * 返回网络连接是否可用
	 */
	public static boolean isNetworkAvailable() {
        NetworkInfo networkInfo = getAppNetworkInfo();
		return networkInfo != null && networkInfo.isAvailable();
	}

    /**
     * 返回网络连接是否已连接上
     */
    public static boolean isNetworkConnected() {
        NetworkInfo networkInfo = getAppNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
