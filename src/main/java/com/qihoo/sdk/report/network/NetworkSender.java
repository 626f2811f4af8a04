package com.qihoo.sdk.report.network;

import android.content.Context;

import com.qihoo.sdk.report.common.CommonUtils;
import com.qihoo.sdk.report.common.Env;
import com.qihoo.sdk.report.common.Network;
import com.qihoo.sdk.report.common.SendPrefs;
import com.qihoo.sdk.report.storage.ReportManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts upload JSON to the stats server (Env.reportUrl).
 */
public class NetworkSender {
    private static Context context;

    public static void init(Context c) {
        context = Env.getAppContext(c);
    }

    public static boolean isInitialized() {
        return context != null;
    }

    /**
     * True when the server answered 200.
     */
    public static boolean send(Context c, JSONObject msg) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(Env.reportUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(msg.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            conn.disconnect();
            CommonUtils.log("QHSender", "upload " + code);
            return code == 200;
        } catch (Throwable e) {
            CommonUtils.logError("QHSender", "upload", e);
            return false;
        }
    }

    /**
     * Sends the stored records one by one, each removed once sent; a failure stops the round
     * and is counted, so the record stays for the next one.
     */
    public static void sendPending() {
        for (int i = 0; i < 1000 && !ReportManager.hasNothingToSend(context); i++) {
            byte[] data = ReportManager.readCache(context);
            if (data.length == 0) {
                continue;
            }
            try {
                if (!send(context, new JSONObject(CommonUtils.decode(data)))) {
                    Network.recordCount(context, "fail");
                    return;
                }
            } catch (Throwable e) {
                CommonUtils.logError("QHSender", "", e);
                return;
            }
            ReportManager.discardSent(context);
            SendPrefs.markDate(context, SendPrefs.Key.LastSendDate.name());
        }
    }
}
