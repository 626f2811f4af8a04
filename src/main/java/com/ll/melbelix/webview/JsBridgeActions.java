/*
 * Holds the string action names a web page can request (share, toggling sharing, copying to the
 * clipboard, closing or jumping pages, reading client info), five mode integers from 0 to 4, and
 * two string flags; all are package-private statics.
 */
package com.ll.melbelix.webview;

public class JsBridgeActions {
    /**
     * 分享
     */
    static final String shareAction = "share";

    /**
     * 控制前端是否可以分享
     */
    static final String shareEnableAction = "shareEnable";

    /**
     * 复制到剪切板
     */
    static final String copyToClipboardAction = "copyToClipboard";

    /**
     * 关闭页面
     */
    static final String closePageAction = "closePage";

    /**
     * 跳页
     */
    static final String jumpPageAction = "jumpPage";

    /**
     * 获取App的相关信息
     */
    static final String getClientInfoAction = "getClientInfo";

    static final int MODE_NONE = 0;
    static final int MODE_FIRST = 1;
    static final int MODE_SECOND = 2;
    static final int MODE_THIRD = 3;
    static final int MODE_FOURTH = 4;

    /**
     * Flags are carried as the strings "0" and "1" rather than booleans.
     */
    static final String FALSE_FLAG = "0";
    static final String TRUE_FLAG = "1";

}
