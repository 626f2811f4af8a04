/*
 * Exposes the app name as a public string constant.
 */
package com.ll.melbelix.webview;

public class MelbeLixConstants {
    public static final String appName = "melbelix";
}
