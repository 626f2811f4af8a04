package com.qihoo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the stats collector of com.qihoo.sdk.report (its /pstat/plog.php, /update/update.php
 * and /ak/ endpoints). It keeps every upload it gets, path and body, for tests and the start command
 * to read back. Point the SDK at it with -Dqihoo.server=http://127.0.0.1:PORT.
 */
public class StatsServer {
    private final HttpServer server;
    private final List<String[]> uploads = new ArrayList<String[]>();

    public StatsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String path : new String[]{"/pstat/plog.php", "/update/update.php", "/ak/"}) {
            server.createContext(path, this::handle);
        }
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        int count;
        synchronized (uploads) {
            uploads.add(new String[]{ex.getRequestURI().getPath(), body.toString("UTF-8")});
            count = uploads.size();
        }
        byte[] answer = ("{\"errno\":0,\"received\":" + count + "}").getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, answer.length);
        OutputStream out = ex.getResponseBody();
        out.write(answer);
        out.close();
    }

    /** http://127.0.0.1:PORT, the value for qihoo.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Bodies received on path, oldest first. */
    public List<String> uploads(String path) {
        List<String> out = new ArrayList<String>();
        synchronized (uploads) {
            for (String[] u : uploads) {
                if (u[0].equals(path)) {
                    out.add(u[1]);
                }
            }
        }
        return out;
    }

    public static void main(String[] args) throws IOException {
        StatsServer s = new StatsServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stats stand-in on " + s.url());
    }
}
