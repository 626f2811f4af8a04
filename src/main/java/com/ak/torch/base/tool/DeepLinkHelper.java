/*
 * Opens deep links, URLs, app pages and the dialer through Android intents started from the
 * AppUtils context. resolveDeepLink is the main path: it parses the link, tries to start it inside
 * the given package, then checks whether any other handler exists, and returns an AsyncResult
 * whose numeric code and JSON message (deepLink, package, msg) describe the outcome.
 * tryStartIntent performs the launch, and getPackageNames builds the handler report. The other
 * public methods are standalone helpers that return whether a start was made.
 */
package com.ak.torch.base.tool;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.velraria.base.utils.PackageUtils;
import com.ak.torch.base.model.AsyncResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeepLinkHelper {
    /**
     * Codes: 10 launched in the named package, 11 launched with no package given, 20 empty link,
     * 21 only other apps handle it, 22 no handler, 23 exception. The JSON message is built first
     * so that every branch can report the inputs.
     */
    public static AsyncResult resolveDeepLink(String deepLink, String packageName) {
        AsyncResult asyncResult = new AsyncResult();
        JSONObject message = new JSONObject();
        try {
            message.put("deepLink", deepLink);
            message.put("package", packageName);
        } catch (JSONException e) {
        }
        try {
            if (!TextUtils.isEmpty(deepLink)) {
                // URI_INTENT_SCHEME accepts both plain URIs and intent: URIs carrying extras; a
                // malformed link throws URISyntaxException, which leads to the code-23 branch.
                Intent intent = Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME);
                if (!TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                    if (tryStartIntent(intent)) {
                        String filteredPackages = getPackageNames(intent);
                        asyncResult.code = 10;
                        message.put("msg", filteredPackages);
                        asyncResult.message = message.toString();
                        asyncResult.status = AsyncResult.AdStatus.SUCCESS;
                        return asyncResult;
                    }

                    // Let's try without filtering by package:
                    intent.setPackage(null);
                    // Code 21 means the link resolves, but not in the requested app; nothing is
                    // launched on this path.
                    if (AppUtils.getContext().getPackageManager().queryIntentActivities(intent, 1).size() > 0) {
                        // Nice! this link is apparently handled by something else! :
                        String packages = getPackageNames(intent);
                        asyncResult.code = 21;
                        message.put("msg", packages);
                        asyncResult.message = message.toString();
                        asyncResult.status = AsyncResult.AdStatus.FAILED;
                        return asyncResult;
                    }
                    asyncResult.code = 22;
                    // Explains why the named app can't take the link: not installed gives no_app,
                    // otherwise the app is reported as disabled or installed.
                    String msg = PackageUtils.isPackageInstalled(packageName) ? PackageUtils.isAppDisabled(packageName) ? "app had disabled" : "app had installed" : "no_app";
                    message.put("msg", msg);
                    asyncResult.message = message.toString();
                    asyncResult.status = AsyncResult.AdStatus.FAILED;
                    return asyncResult;
                }
                // With no package filter, the link goes to whatever activity resolves it.
                if (tryStartIntent(intent)) {
                    String filteredPackages = getPackageNames(intent);
                    asyncResult.code = 11;
                    message.put("msg", filteredPackages);
                    asyncResult.message = message.toString();
                    asyncResult.status = AsyncResult.AdStatus.SUCCESS;
                    return asyncResult;
                }
                asyncResult.code = 22;
                message.put("msg", "no_app");
                asyncResult.message = message.toString();
                asyncResult.status = AsyncResult.AdStatus.FAILED;
                return asyncResult;
            }
        } catch (Throwable t) {
            Logger.logThrowable(t);
            asyncResult.code = 23;
            try {
                message.put("msg", URLEncoder.encode(String.valueOf(t.getMessage()), "UTF-8"));//上报注意通过UTF8转码
                asyncResult.message = message.toString();
            } catch (UnsupportedEncodingException u) {
                try {
                    message.put("msg", "exception_encode_failed");
                    asyncResult.message = message.toString();
                } catch (JSONException js) {
                    asyncResult.message = "JSONException";
                }
            } catch (JSONException js) {
                asyncResult.message = "JSONException";
            }
            asyncResult.status = AsyncResult.AdStatus.FAILED;
            return asyncResult;
        }
        // Reached only when deepLink is null or empty.
        asyncResult.code = 20;
        try {
            message.put("msg", "link_empty");
            asyncResult.message = message.toString();
        } catch (JSONException js) {
            asyncResult.message = "JSONException";
        }
        asyncResult.status = AsyncResult.AdStatus.FAILED;
        return asyncResult;
    }

    /**
     * Joins package_versionCode pairs with underscores, e.g. a (version 1) and b (version 2) give
     * a_1_b_2; returns an empty string when nothing matches or the lookup throws.
     */
    private static String getPackageNames(Intent intent) {
        StringBuilder packages = new StringBuilder();
        try {
            List<ResolveInfo> resolveInfos = AppUtils.getContext().getPackageManager().queryIntentActivities(intent, 1);
            if (resolveInfos.size() > 0) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    String p = resolveInfo.activityInfo.packageName;
                    int version = PackageUtils.getVersionCode(p);
                    packages.append(p + "_" + version + "_");
                }
                // Drops the trailing underscore the loop appended; the size check keeps an empty
                // builder from being trimmed.
                packages = new StringBuilder(packages.substring(0, packages.length() - 1));
            }
        } catch (Throwable throwable) {
        }

        return packages.toString();
    }

    /**
     * Only checks that some activity resolves the link and launches nothing; returns false on
     * empty input or a parse error.
     */
    public static boolean canResolveUri(String deepLink) {
        try {
            if (!TextUtils.isEmpty(deepLink)) {
                Intent intent = Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME);
                List<ResolveInfo> resolveInfos = AppUtils.getContext().getPackageManager().queryIntentActivities(intent, 1);
                return resolveInfos.size() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Launches only when at least one activity matches, so callers can tell "no handler" apart
     * from a launch. The application_id extra names this app, so a browser can reuse its own
     * window for the link.
     */
    private static boolean tryStartIntent(Intent intent) {
        if (AppUtils.getContext().getPackageManager().queryIntentActivities(intent, 1).size() > 0) {
            intent.setComponent(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.android.browser.application_id", AppUtils.getContext().getPackageName());
            PackageUtils.startIntent(intent);
            return true;
        }
        return false;
    }

    /**
     * Tries the default ACTION_VIEW handler first and, only if none exists, the stock Android
     * browser activity; returns false for an empty URL or when neither is found.
     */
    public static boolean openInBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {

                Intent notSpecifiedBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                // Starting an activity from outside an Activity context requires NEW_TASK.
                notSpecifiedBrowserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtils.getContext().startActivity(notSpecifiedBrowserIntent);
                return true;
            } catch (ActivityNotFoundException activityNotFoundException) {
                try {
                    Intent onlyStockIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    onlyStockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    onlyStockIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    AppUtils.getContext().startActivity(onlyStockIntent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Starts the URL only in the given package: it lists all VIEW handlers and pins the intent to
     * the first matching activity by class name; returns false on blank input, no match or any
     * exception.
     */
    public static boolean openInApp(String packageName, String url) {
        try {
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url)) {
                return false;
            }
            String urlTrim = url.trim();
            Uri photoUrl = Uri.parse(urlTrim);
            Intent intent = new Intent(Intent.ACTION_VIEW, photoUrl);
            List<ResolveInfo> pkg = AppUtils.getContext().getPackageManager().queryIntentActivities(intent, 32);
            if (pkg.size() > 0) {
                for (ResolveInfo info : pkg) {
                    if (packageName.equals(info.activityInfo.packageName)) {
                        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppUtils.getContext().startActivity(intent);
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
        }

        return false;
    }

    /**
     * ACTION_DIAL only prefills the dialer and places no call; a null phone becomes tel:null.
     */
    public static boolean dialPhone(String phone) {
        try {
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
