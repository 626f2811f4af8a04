package com.ll.melbelix.library.bookparser;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the closed chapter-parser plugin that BookParserLoader loads from files/bookparser.apk
 * (entry class com.ll.melbelix.library.bookparser.Entry, method doLoad). For "method_common_loader" it
 * fetches each chapter's link, as the book API gives it, reads the chapter page ({title, body}) and
 * answers {"chapters":[{title, body}]} with the body's paragraphs one to a line. A chapter that can't
 * be fetched or read makes the whole call fail (null), as the loader expects of the plugin.
 */
public class Entry {

    public JSONObject doLoad(Context context, String method, JSONObject args) {
        if (!"method_common_loader".equals(method)) {
            return null;
        }
        try {
            JSONArray in = args.getJSONArray("chapters");
            JSONArray out = new JSONArray();
            for (int i = 0; i < in.length(); i++) {
                JSONObject chapter = in.getJSONObject(i);
                JSONObject page = new JSONObject(fetch(chapter.getString("link")));
                JSONObject parsed = new JSONObject();
                parsed.put("title", page.optString("title", chapter.optString("title")));
                parsed.put("body", page.getString("body").trim().replaceAll("\\s*\\n\\s*", "\n"));
                out.put(parsed);
            }
            return new JSONObject().put("chapters", out);
        } catch (Exception e) {
            return null;
        }
    }

    private static String fetch(String link) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(link).openConnection();
        try {
            if (conn.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode() + " for " + link);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
