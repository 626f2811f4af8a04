package com.melbelix.utils;

/**
 * Hosts of the book API and of the app's H5 pages. The base URL is the system property
 * melbelix.server, defaulting to the app's server.
 */
public class UrlConfig {
    private static final String DEFAULT_BASE_URL = "http://api.novelapp.example/";

    public static String getBaseUrl() {
        String url = System.getProperty("melbelix.server", DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    private static String page(String name) {
        return getBaseUrl() + "h5/" + name + ".html";
    }

    public static String getFeedbackUrl() {
        return getBaseUrl() + "feedback.html";
    }

    public static String getGiftUrl() {
        return page("gift");
    }

    public static String getWelfareUrl() {
        return page("welfare");
    }

    public static String getHelpUrl() {
        return page("help");
    }

    public static String getMoneyUrl() {
        return page("money");
    }

    public static String getFuliCenterUrl() {
        return page("fulicenter");
    }

    public static String getJuanUrl() {
        return page("juan");
    }

    public static String getCoinDefaultUrl() {
        return page("coin");
    }

    public static String getMyCouponUrl() {
        return page("coupon");
    }

    public static String getUserAgreementUrl() {
        return page("agreement");
    }

    public static String getPrivacyPolicyUrl() {
        return page("privacy");
    }
}
