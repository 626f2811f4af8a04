package com.ak.torch.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the torch ad platform: the strategy config (POST /external/app/info), the cloud
 * switches (POST /), the encrypted ad API (POST /adsdk?pver=4&skey=...), app details, the
 * tracking endpoints (/track/..., /aggregate, /videotrace, /error: every hit is kept) and the
 * material files its ads name (/material/...), a GDT-style click API (/click/link?adid=..&x=..&y=..
 * redirects to the ad's landing page, /click/app answers a click id made from the ad and the press
 * point, and the APK link of the ad's package) and a generated APK (/material/demo.apk,
 * 64 KiB, with Range for resumed downloads). Config, switches and ads come from
 * stubs/com/ak/torch/stub/ads.json; "__SERVER__" in it becomes this server's address. It makes its
 * own RSA key pair: point the SDK at it with -Dtorch.server=url() and -Dtorch.server.key=publicKey().
 */
public class AdServer {
    private static final File DIR = new File("stubs/com/ak/torch/stub");
    private final HttpServer server;
    private final KeyPair keys;
    private final JSONObject data;
    private final List<String[]> hits = new ArrayList<>();
    private final List<JSONObject> adRequests = new ArrayList<>();
    private volatile int failNext;
    private final List<String> ranges = new ArrayList<>();
    private final byte[] apk = new byte[65536];
    private volatile java.util.concurrent.CountDownLatch hold;
    private volatile java.util.concurrent.CountDownLatch held;

    public AdServer(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "ads.json").toPath()), "UTF-8")
                .replace("__SERVER__", url()));
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + i / 256);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:PORT, the value for torch.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The public half of this server's key, X.509 in Base64: the value for torch.server.key. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Path and query of every hit, oldest first. */
    public List<String> hits() {
        List<String> out = new ArrayList<>();
        synchronized (hits) {
            for (String[] hit : hits) {
                out.add(hit[0]);
            }
        }
        return out;
    }

    /** Bodies of the hits on path (tracking posts), oldest first. */
    public List<String> bodies(String path) {
        List<String> out = new ArrayList<>();
        synchronized (hits) {
            for (String[] hit : hits) {
                if (hit[0].startsWith(path + "?") || hit[0].equals(path)) {
                    out.add(hit[1]);
                }
            }
        }
        return out;
    }

    /** The decrypted JSON of every ad request, oldest first. */
    public List<JSONObject> adRequests() {
        synchronized (adRequests) {
            return new ArrayList<>(adRequests);
        }
    }

    /** The next ad request gets this HTTP status (e.g. 500) instead of ads. */
    public void failNextAdRequest(int status) {
        failNext = status;
    }

    /** The Range header of every APK request ("" when none), oldest first. */
    public List<String> ranges() {
        synchronized (ranges) {
            return new ArrayList<>(ranges);
        }
    }

    /** The bytes /material/demo.apk serves. */
    public byte[] apk() {
        return apk.clone();
    }

    /** The next APK answer sends half of the file, then waits until release() before the rest. */
    public void holdApk() {
        hold = new java.util.concurrent.CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = read(ex.getRequestBody());
        synchronized (hits) {
            hits.add(new String[]{query == null ? path : path + "?" + query, new String(body, "UTF-8")});
        }
        try {
            if (path.equals("/external/app/info")) {
                send(ex, 200, new JSONObject().put("code", 10000).put("message", "ok")
                        .put("data", data.getJSONObject("config")).toString().getBytes("UTF-8"));
            } else if (path.equals("/")) {
                send(ex, 200, new JSONObject().put("switch", data.getJSONObject("switch")).toString().getBytes("UTF-8"));
            } else if (path.equals("/adsdk")) {
                if (failNext != 0) {
                    int status = failNext;
                    failNext = 0;
                    send(ex, status, new byte[0]);
                } else {
                    send(ex, 200, answerAds(query, body));
                }
            } else if (path.equals("/external/app/detail")) {
                send(ex, 200, detail(query).toString().getBytes("UTF-8"));
            } else if (path.equals("/click/link") && ad(param(query, "adid")) != null) {
                ex.getResponseHeaders().set("Location", url() + "/landing/" + param(query, "adid") + ".html?clickid=" + clickId(query));
                send(ex, 302, new byte[0]);
            } else if (path.equals("/click/app") && ad(param(query, "adid")) != null) {
                String pkg = ad(param(query, "adid")).getJSONObject("action").optString("app_pkg");
                send(ex, 200, new JSONObject().put("ret", "0").put("data", new JSONObject().put("clickid", clickId(query))
                        .put("dstlink", url() + "/material/demo.apk?pkg=" + pkg)).toString().getBytes("UTF-8"));
            } else if (path.startsWith("/click/")) {
                send(ex, 404, new byte[0]);
            } else if (path.equals("/material/demo.apk")) {
                sendApk(ex);
            } else if (path.startsWith("/material/")) {
                File file = new File(DIR, "material/" + new File(path).getName());
                send(ex, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            } else {
                send(ex, 200, new byte[0]);
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e).getBytes("UTF-8"));
        }
    }

    /**
     * Reads the AES key from skey (RSA with this server's private key), the request from the body
     * (Base64, AES/CBC, gzip) and answers the ads of each requested space, AES-encrypted with the
     * same key, as raw bytes.
     */
    private byte[] answerAds(String query, byte[] body) throws Exception {
        String skey = param(query, "skey");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] aesKey = rsa.doFinal(Base64.getUrlDecoder().decode(skey));
        byte[] zipped = aes(Cipher.DECRYPT_MODE, aesKey, Base64.getDecoder().decode(body));
        JSONObject request = new JSONObject(new String(read(new GZIPInputStream(new ByteArrayInputStream(zipped))), "UTF-8"));
        synchronized (adRequests) {
            adRequests.add(request);
        }
        JSONArray ads = new JSONArray();
        JSONArray spaces = request.optJSONArray("spaces");
        for (int i = 0; spaces != null && i < spaces.length(); i++) {
            JSONObject space = spaces.getJSONObject(i);
            JSONArray list = data.getJSONObject("ads").optJSONArray(space.optString("adspaceid"));
            int max = space.optInt("adnum", Integer.MAX_VALUE);
            for (int j = 0; list != null && j < list.length() && j < max; j++) {
                ads.put(new JSONObject(list.getJSONObject(j).toString()));
            }
        }
        byte[] plain = new JSONObject().put("errno", "0").put("ads", ads).toString().getBytes("UTF-8");
        byte[] padded = new byte[(plain.length + 15) / 16 * 16];
        java.util.Arrays.fill(padded, (byte) ' ');
        System.arraycopy(plain, 0, padded, 0, plain.length);
        return aes(Cipher.ENCRYPT_MODE, aesKey, padded);
    }

    /** The ad of ads.json with this adid, or null. */
    private JSONObject ad(String adid) throws Exception {
        JSONObject all = data.getJSONObject("ads");
        for (java.util.Iterator<String> it = all.keys(); it.hasNext(); ) {
            JSONArray list = all.getJSONArray(it.next());
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).optString("adid").equals(adid)) {
                    return list.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The click id of a resolve: the ad and the press point that the click URL names. */
    private static String clickId(String query) throws IOException {
        return "ck_" + param(query, "adid") + "_" + param(query, "x") + "_" + param(query, "y");
    }

    private static String param(String query, String name) throws IOException {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    /** {"data":[{name, desc, icon, imgs}]} of the ad whose app package is asked for. */
    private JSONObject detail(String query) throws Exception {
        String pkg = query == null ? "" : URLDecoder.decode(query.replaceFirst("^packageName=", ""), "UTF-8");
        JSONArray found = new JSONArray();
        JSONObject all = data.getJSONObject("ads");
        for (java.util.Iterator<String> it = all.keys(); it.hasNext(); ) {
            JSONArray list = all.getJSONArray(it.next());
            for (int i = 0; i < list.length(); i++) {
                JSONObject ad = list.getJSONObject(i);
                JSONObject info = ad.optJSONObject("ad_info");
                if (found.length() == 0 && pkg.equals(ad.optJSONObject("action").optString("app_pkg"))) {
                    found.put(new JSONObject().put("name", info.optString("title")).put("desc", info.optString("desc"))
                            .put("icon", info.optString("icon")).put("imgs", new JSONArray().put(info.optString("contentimg"))));
                }
            }
        }
        return new JSONObject().put("data", found);
    }

    private void sendApk(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        synchronized (ranges) {
            ranges.add(range == null ? "" : range);
        }
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
        }
        ex.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
        OutputStream out = ex.getResponseBody();
        java.util.concurrent.CountDownLatch latch = hold;
        hold = null;
        if (latch != null) {
            held = latch;
        }
        int half = latch == null ? apk.length : Math.max(from, apk.length / 2);
        try {
            out.write(apk, from, half - from);
            out.flush();
            if (latch != null) {
                latch.await(10, java.util.concurrent.TimeUnit.SECONDS);
                out.write(apk, half, apk.length - half);
            }
            out.close();
        } catch (Exception e) {
            // the client went away (a paused download)
        }
        ex.close();
    }

    private static byte[] aes(int mode, byte[] key, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec("7876348472611109".getBytes("UTF-8")));
        return cipher.doFinal(input);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] answer) throws IOException {
        ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        if (answer.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(answer);
            out.close();
        }
        ex.close();
    }

    /** Starts the server on the given port (default 0) and prints its two settings. */
    public static void main(String[] args) throws Exception {
        AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-Dtorch.server=" + server.url() + " -Dtorch.server.key=" + server.publicKey());
    }
}
