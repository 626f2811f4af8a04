package com.ll.melbelix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for the reader's book API (UrlConfig.getBaseUrl(), system property melbelix.server).
 * It holds a small catalogue (BookCatalogue) and answers every endpoint the app calls from it and
 * from what it was sent: lists with filters and paging, book info, chapters and their text,
 * search, the homepage templates, and per user (uid, else the device's m2) the shelf, recent
 * books, reading time, coins, tasks and gender. Answers use the app's envelope {code, msg, data};
 * an unknown book or a missing parameter answers a non-zero code. The /account/* sign-in is plain:
 * it does not read the encrypted body and signs every device in as its own stand-in user.
 */
public class BookServer {
    public static final int ERR_PARAM = 1000;
    public static final int ERR_NOT_FOUND = 1001;
    public static final int ERR_COINS = 1002;
    private static final int PAGE_SIZE = 3;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject release = version(170, "1.7.0", "", false);
    private JsonObject parser;

    /** What the server keeps for one user. */
    public static class User {
        public final Set<String> shelf = new LinkedHashSet<>();
        public final List<String> recent = new ArrayList<>();
        public final Map<String, JsonObject> bookRecords = new LinkedHashMap<>();
        public final Set<String> doneTasks = new LinkedHashSet<>();
        public long readMillis;
        public int coins;
        public int videoTasks;
        public String gender;
        public String interests;
        public final Set<String> bound = new LinkedHashSet<>();
        public boolean giftTaken;
    }

    public BookServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:PORT/, the value for melbelix.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Publishes a new app version; a client whose vc is older is offered its apk (served at /files/). */
    public synchronized void publishRelease(int code, String name, String message, boolean force, byte[] apk) {
        release = version(code, name, message, force);
        release.addProperty("md5", md5(apk));
        release.addProperty("size", String.valueOf(apk.length));
        files.put("app-" + code + ".apk", apk);
    }

    /** Publishes a chapter-parser plugin, offered with its md5 beside every update config. */
    public synchronized void publishParser(byte[] apk) {
        parser = new JsonObject();
        parser.addProperty("filename", "bookparser.apk");
        parser.addProperty("md5", md5(apk));
        parser.addProperty("ts", System.currentTimeMillis() / 1000);
        files.put("bookparser-" + parser.get("md5").getAsString() + ".apk", apk);
    }

    private static JsonObject version(int code, String name, String message, boolean force) {
        JsonObject v = new JsonObject();
        v.addProperty("versioncode", code);
        v.addProperty("versionname", name);
        v.addProperty("is_force", force ? "1" : "0");
        v.addProperty("message", message);
        return v;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data kept for a user (uid or m2), created on first use. */
    public synchronized User user(String key) {
        return users.computeIfAbsent(key == null ? "" : key, k -> new User());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        byte[] raw = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            q.putAll(params(new String(raw, StandardCharsets.UTF_8)));
        } else if (type.startsWith("multipart/form-data")) {
            q.putAll(multipart(raw, type.substring(type.indexOf("boundary=") + 9)));
        }
        String path = ex.getRequestURI().getPath().toLowerCase();
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        byte[] file;
        synchronized (this) {
            file = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
        }
        if (file != null) {
            ex.sendResponseHeaders(200, file.length);
            ex.getResponseBody().write(file);
            ex.close();
            return;
        }
        JsonObject answer;
        try {
            synchronized (this) {
                answer = route(path, q, host);
            }
        } catch (ApiError e) {
            answer = envelope(e.code, e.getMessage(), null);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer.has("code") || path.startsWith("/chapter/") ? 200 : 404, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JsonObject route(String path, Map<String, String> q, String host) {
        switch (path) {
            case "/rank/bookinfo":
                return ok(bookDetail(book(q.get("book_id"))));
            case "/rank/bookchapter": {
                BookCatalogue.Book b = book(q.get("book_id"));
                JsonObject data = new JsonObject();
                data.addProperty("_id", b.id);
                JsonArray chapters = new JsonArray();
                for (int i = 0; i < b.chapters.length; i++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("link", host + "/chapter/" + b.id + "/" + (i + 1));
                    c.addProperty("title", b.chapters[i][0]);
                    c.addProperty("chapter_id", String.valueOf(i + 1));
                    chapters.add(c);
                }
                data.add("chapters", chapters);
                return ok(data);
            }
            case "/rank/bookrelation": {
                BookCatalogue.Book b = book(q.get("book_id"));
                JsonArray list = new JsonArray();
                for (BookCatalogue.Book o : BookCatalogue.BOOKS) {
                    if (o != b && o.male == b.male) {
                        JsonObject r = new JsonObject();
                        r.addProperty("_id", o.id);
                        r.addProperty("title", o.title);
                        r.addProperty("cover", o.cover);
                        list.add(r);
                    }
                }
                return ok(list);
            }
            case "/rank/getbookcategory": {
                JsonObject data = new JsonObject();
                data.add("male", categories(c -> c.male && c.pid == 0));
                data.add("female", categories(c -> !c.male && c.pid == 0));
                return ok(data);
            }
            case "/rank/getbookbymajorid": {
                String major = q.get("major");
                JsonObject data = new JsonObject();
                data.add("category", categories(c -> major != null && String.valueOf(c.pid).equals(major)));
                data.add("list", page(filter(q, major), q));
                return ok(data);
            }
            case "/rank/index":
                return ok(page(filter(q, q.get("major")), q));
            case "/rank/search": {
                String word = require(q, "query");
                JsonArray list = new JsonArray();
                for (BookCatalogue.Book b : BookCatalogue.BOOKS) {
                    if (b.title.contains(word) || b.author.contains(word)) {
                        JsonObject r = book2(b);
                        r.addProperty("cat", b.category().name);
                        r.addProperty("brief_intro", b.intro);
                        r.addProperty("attr", "search");
                        r.addProperty("word_count", b.words);
                        list.add(r);
                    }
                }
                return ok(list);
            }
            case "/book/getbookid":
                return ok(obj("bookId", book(q.get("b_id")).id));
            case "/book/addbookshelf":
            case "/book/delbookshelf": {
                JsonObject data = JsonParser.parseString(require(q, "data")).getAsJsonObject();
                User u = user(userKey(data));
                for (JsonElement id : data.getAsJsonArray("book_id")) {
                    if (path.endsWith("addbookshelf")) {
                        u.shelf.add(book(id.getAsString()).id);
                    } else {
                        u.shelf.remove(id.getAsString());
                    }
                }
                return ok(null);
            }
            case "/book/addrecentbook": {
                JsonObject data = JsonParser.parseString(require(q, "data")).getAsJsonObject();
                User u = user(userKey(data));
                for (JsonElement id : data.getAsJsonArray("book_id")) {
                    u.recent.remove(id.getAsString());
                    u.recent.add(0, book(id.getAsString()).id);
                }
                return ok(null);
            }
            case "/book/readbookrecord": {
                JsonObject data = JsonParser.parseString(require(q, "data")).getAsJsonObject();
                User u = user(userKey(data));
                for (JsonElement t : data.getAsJsonArray("read_time")) {
                    JsonObject span = t.getAsJsonObject();
                    u.readMillis += span.get("end_time").getAsLong() - span.get("start_time").getAsLong();
                }
                JsonObject records = data.getAsJsonObject("book_record");
                for (String bookId : records.keySet()) {
                    u.bookRecords.put(bookId, records.getAsJsonObject(bookId));
                }
                return ok(null);
            }
            case "/book/getbookshelfinfo":
                return ok(shelfCards(user(userKey(q))));
            case "/book/userinfo": {
                User u = user(userKey(q));
                JsonObject data = new JsonObject();
                data.addProperty("total_read_time", u.readMillis / 60000 + "分钟");
                data.addProperty("coin_num", u.coins);
                data.addProperty("coins", u.coins);
                data.addProperty("juan_num", u.videoTasks);
                data.addProperty("money", String.format("%.2f", u.coins / 10000.0));
                data.addProperty("coin_url", host + "/h5/coin.html");
                return ok(data);
            }
            case "/book/remainingtime":
                return ok(obj("remaining_time", Math.max(0, 600 - user(userKey(q)).readMillis / 1000)));
            case "/voucher/getuserfreetime": {
                long now = System.currentTimeMillis();
                JsonObject data = new JsonObject();
                data.addProperty("current_time", now);
                data.addProperty("expire_time", now + user(userKey(q)).videoTasks * 30 * 60000L);
                return ok(data);
            }
            case "/welfaretask/videotask":
                user(userKey(q)).videoTasks++;
                return ok(null);
            case "/welfaretask/newusertask":
                return ok(new JsonObject());
            case "/welfaretask/newusergift": {
                User u = user(userKey(q));
                if (u.giftTaken) {
                    throw new ApiError(1, "新人礼包已领取");
                }
                u.giftTaken = true;
                JsonObject gift = new JsonObject();
                gift.addProperty("fish_coin", "100鱼币");
                gift.addProperty("fish_juan", "5鱼券");
                gift.addProperty("cash", "1元");
                return ok(gift);
            }
            case "/welfaretask/personalwelfare": {
                JsonArray items = new JsonArray();
                for (String[] t : BookCatalogue.TASKS) {
                    JsonObject i = new JsonObject();
                    i.addProperty("type", user(userKey(q)).doneTasks.contains(t[0]) ? 1 : 0);
                    i.addProperty("url", "function@" + t[0]);
                    i.addProperty("title", t[1]);
                    i.addProperty("description", t[2]);
                    i.addProperty("button_text", "+" + t[3]);
                    i.addProperty("icon_url", host + "/img/task.png");
                    items.add(i);
                }
                return ok(obj("items", items));
            }
            case "/welfaretask/unfinishedwelfare": {
                int left = BookCatalogue.TASKS.length - user(userKey(q)).doneTasks.size();
                return ok(obj("content", "还有" + left + "个福利任务未完成"));
            }
            case "/config/getguidconfig": {
                JsonArray items = new JsonArray();
                for (String[] t : BookCatalogue.TASKS) {
                    JsonObject i = new JsonObject();
                    i.addProperty("title", t[1]);
                    i.addProperty("desc", t[2]);
                    i.addProperty("coins", Integer.parseInt(t[3]));
                    i.addProperty("eid", String.valueOf(java.util.Arrays.asList(BookCatalogue.TASKS).indexOf(t) + 1));
                    i.addProperty("show_times", 3);
                    i.addProperty("duration", 10);
                    i.addProperty("need_login", 0);
                    i.addProperty("login_show", 1);
                    i.addProperty("act_url", "function@" + t[0]);
                    i.addProperty("button", "领取");
                    items.add(i);
                }
                JsonObject group = new JsonObject();
                group.addProperty("type", 1);
                group.add("items", items);
                JsonArray groups = new JsonArray();
                groups.add(group);
                return ok(groups);
            }
            case "/task/check": {
                String[] task = task(require(q, "eid"));
                User u = user(userKey(q));
                int coins = u.doneTasks.add(task[0]) ? Integer.parseInt(task[3]) : 0;
                u.coins += coins;
                return ok(obj("coins", coins));
            }
            case "/task/exchange": {
                String[] task = task(require(q, "eid"));
                User u = user(userKey(q));
                if (u.coins < Integer.parseInt(task[3])) {
                    throw new ApiError(ERR_COINS, "not enough coins");
                }
                u.coins -= Integer.parseInt(task[3]);
                return ok(null);
            }
            case "/gender/record":
                user(userKey(q)).gender = require(q, "gender");
                return ok(null);
            case "/gender/category":
                user(userKey(q)).interests = require(q, "category");
                return ok(null);
            case "/book/home":
                return home(q, host);
            case "/config/getupdateconfig": {
                JsonObject v = release.deepCopy();
                if (q.containsKey("vc") && Integer.parseInt(q.get("vc")) < v.get("versioncode").getAsInt()) {
                    v.addProperty("url", host + "/files/app-" + v.get("versioncode").getAsInt() + ".apk");
                }
                JsonObject answer = ok(v);
                if (parser != null) {
                    JsonObject p = parser.deepCopy();
                    p.addProperty("url", host + "/files/bookparser-" + p.get("md5").getAsString() + ".apk");
                    answer.add("book_parser", p);
                }
                return answer;
            }
            default:
                if (path.startsWith("/chapter/")) {
                    String[] parts = path.split("/");
                    BookCatalogue.Book b = book(parts[2]);
                    int n = Integer.parseInt(parts[3]);
                    if (n < 1 || n > b.chapters.length) {
                        throw new ApiError(ERR_NOT_FOUND, "no such chapter");
                    }
                    JsonObject c = new JsonObject();
                    c.addProperty("title", b.chapters[n - 1][0]);
                    c.addProperty("body", b.chapters[n - 1][1]);
                    return c;
                }
                if (path.startsWith("/account/")) {
                    return account(path.substring(9), q);
                }
                return obj("error", "unknown path " + path);
        }
    }

    /** The plain sign-in stand-in: each device is its own user, named after its m2. */
    private JsonObject account(String op, Map<String, String> q) {
        String m2 = q.containsKey("m2") ? q.get("m2") : "";
        JsonObject user = new JsonObject();
        user.addProperty("uid", "u" + Integer.toHexString(m2.hashCode()));
        user.addProperty("nick_name", "读者" + Integer.toHexString(m2.hashCode()));
        user.addProperty("avatar", "");
        user.addProperty("sex", user(userKey(q)).gender == null ? "0" : user(userKey(q)).gender);
        user.addProperty("type", "0");
        switch (op) {
            case "occupationmap": {
                JsonObject map = new JsonObject();
                map.addProperty("1", "学生");
                map.addProperty("2", "上班族");
                map.addProperty("3", "自由职业");
                return ok(map);
            }
            case "personalinfo": {
                JsonObject wechat = new JsonObject();
                wechat.addProperty("state", user(userKey(q)).bound.contains("wechat") ? 1 : 0);
                wechat.addProperty("wechat_name", "微信用户");
                JsonObject qq = new JsonObject();
                qq.addProperty("state", user(userKey(q)).bound.contains("qq") ? 1 : 0);
                qq.addProperty("qq_name", "QQ用户");
                user.add("wechat", wechat);
                user.add("qq", qq);
                return ok(user);
            }
            case "addwechat":
            case "addqq":
                // the account (in the encrypted body) is not read; the user is marked as bound to the platform
                user(userKey(q)).bound.add(op.substring(3));
                return ok(new JsonObject());
            case "sendsms":
            case "updateuserinfo":
                return ok(new JsonObject());
            default:
                return ok(user);
        }
    }

    private JsonObject home(Map<String, String> q, String host) {
        String from = q.containsKey("from") ? q.get("from") : "yyzs_index";
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        List<BookCatalogue.Book> books = new ArrayList<>();
        for (BookCatalogue.Book b : BookCatalogue.BOOKS) {
            if ((!from.contains("male") || b.male == !from.contains("female"))
                    && (!from.contains("serial") || !b.finished) && (!from.contains("finished") || b.finished)) {
                books.add(b);
            }
        }
        JsonArray templates = new JsonArray();
        if (page == 1) {
            if (from.equals("yyzs_index")) {
                JsonArray banners = new JsonArray();
                for (BookCatalogue.Book b : books.subList(0, Math.min(2, books.size()))) {
                    JsonObject banner = new JsonObject();
                    banner.addProperty("banner_url", b.cover);
                    banner.addProperty("act_url", "webview@" + host + "/page/book/" + b.id);
                    banner.addProperty("is_login", "0");
                    banners.add(item(2710, banner));
                }
                templates.add(card(2711, "", banners));
                templates.add(card(7050, "", new JsonArray()));
            }
            JsonArray items = new JsonArray();
            for (BookCatalogue.Book b : books) {
                items.add(item(7100, bookDetail(b)));
            }
            templates.add(card(7010, "精选", items));
        } else if (page == 2 && !books.isEmpty()) {
            JsonArray items = new JsonArray();
            items.add(item(7101, bookDetail(books.get(0))));
            for (BookCatalogue.Book b : books.subList(1, books.size())) {
                items.add(item(7100, bookDetail(b)));
            }
            templates.add(card(7020, "热门", items));
        }
        JsonObject data = new JsonObject();
        if (page == 1 && from.equals("yyzs_index")) {
            JsonObject gift = new JsonObject();
            gift.addProperty("id", "1");
            gift.addProperty("act_url", "webview@" + host + "/page/gift");
            gift.addProperty("gift_pop_banner", host + "/img/gift.png");
            data.add("activity", gift);
            JsonObject widget = new JsonObject();
            widget.addProperty("title", "福利");
            widget.addProperty("bg_img_url", host + "/img/float.png");
            widget.addProperty("action_url", "webview@" + host + "/page/welfare");
            widget.addProperty("need_login", false);
            data.add("activity3", widget);
        }
        JsonObject answer = envelope(0, "", data);
        answer.add("templates", templates);
        answer.addProperty("action_num", books.size());
        answer.addProperty("action_page", page);
        answer.addProperty("action_type", 0);
        return answer;
    }

    private static JsonObject card(int type, String title, JsonArray items) {
        JsonObject attr = new JsonObject();
        attr.addProperty("title", title);
        JsonObject card = new JsonObject();
        card.addProperty("card_type", type);
        card.addProperty("min_capacity", 0);
        card.addProperty("max_capacity", 10);
        card.add("card_attr", attr);
        card.add("items", items);
        return card;
    }

    private static JsonObject item(int type, JsonObject attr) {
        JsonObject item = new JsonObject();
        item.addProperty("item_type", type);
        item.add("item_attr", attr);
        return item;
    }

    private JsonArray shelfCards(User u) {
        JsonArray groups = new JsonArray();
        JsonObject time = new JsonObject();
        time.addProperty("duration_text", "今日阅读" + u.readMillis / 60000 + "分钟");
        time.addProperty("text", "书架上有" + u.shelf.size() + "本书");
        groups.add(group(101, time));
        JsonObject sign = new JsonObject();
        sign.addProperty("text", "签到领金币");
        sign.addProperty("button_text", u.doneTasks.contains("sign") ? "已签到" : "签到");
        sign.addProperty("act_url", "function@sign");
        sign.addProperty("state", u.doneTasks.contains("sign") ? "1" : "0");
        sign.addProperty("days", String.valueOf(u.doneTasks.contains("sign") ? 1 : 0));
        groups.add(group(102, sign));
        JsonObject news = new JsonObject();
        news.addProperty("text", "新书上架：" + BookCatalogue.BOOKS[BookCatalogue.BOOKS.length - 1].title);
        news.addProperty("act_url", "function@gotoBookStore");
        groups.add(group(103, news));
        return groups;
    }

    private static JsonObject group(int type, JsonObject item) {
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject g = new JsonObject();
        g.addProperty("type", type);
        g.add("items", items);
        return g;
    }

    /** Books matching gender, major (category id or name), minor, is_over and count_type, sorted by type. */
    private List<BookCatalogue.Book> filter(Map<String, String> q, String major) {
        List<BookCatalogue.Book> out = new ArrayList<>();
        for (BookCatalogue.Book b : BookCatalogue.BOOKS) {
            String gender = q.get("gender");
            if (gender != null && !gender.isEmpty() && b.male != (gender.equals("1") || gender.equals("male"))) {
                continue;
            }
            if (major != null && !b.inCategory(major)) {
                continue;
            }
            if (q.get("minor") != null && !b.inCategory(q.get("minor"))) {
                continue;
            }
            if (q.get("is_over") != null && b.finished != q.get("is_over").equals("1")) {
                continue;
            }
            if (q.get("count_type") != null && b.countType() != Integer.parseInt(q.get("count_type"))) {
                continue;
            }
            out.add(b);
        }
        out.sort("new".equals(q.get("type")) ? Comparator.comparing((BookCatalogue.Book b) -> b.updated).reversed()
                : Comparator.comparingInt((BookCatalogue.Book b) -> b.readers).reversed());
        return out;
    }

    private JsonArray page(List<BookCatalogue.Book> books, Map<String, String> q) {
        int start = q.containsKey("start") ? Integer.parseInt(q.get("start")) : 0;
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(books.size(), start + limit); i++) {
            list.add(book2(books.get(i)));
        }
        return list;
    }

    private JsonArray categories(Predicate<BookCatalogue.Category> which) {
        JsonArray out = new JsonArray();
        for (BookCatalogue.Category c : BookCatalogue.CATEGORIES) {
            if (which.test(c)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("pid", c.pid);
                o.addProperty("name", c.name);
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject book2(BookCatalogue.Book b) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", b.id);
        o.addProperty("title", b.title);
        o.addProperty("author", b.author);
        o.addProperty("cover", b.cover);
        o.addProperty("brief", b.intro);
        o.addProperty("des_count", b.readers);
        o.addProperty("category", b.category().name);
        o.addProperty("status", b.finished ? "1" : "0");
        o.addProperty("word_count", String.valueOf(b.words));
        return o;
    }

    private JsonObject bookDetail(BookCatalogue.Book b) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", b.id);
        o.addProperty("book_id", b.id);
        o.addProperty("title", b.title);
        o.addProperty("author", b.author);
        o.addProperty("cover", b.cover);
        o.addProperty("short_intro", b.intro);
        o.addProperty("brief_intro", b.intro);
        o.addProperty("word_count", b.words);
        o.add("tags", gson.toJsonTree(new String[]{b.category().name, b.finished ? "完结" : "连载"}));
        o.add("source", gson.toJsonTree(new String[]{"zssq"}));
        o.addProperty("from", "zssq");
        o.addProperty("updated", b.updated);
        o.addProperty("chapters_count", b.chapters.length);
        o.addProperty("last_chapter", b.chapters[b.chapters.length - 1][0]);
        return o;
    }

    private static BookCatalogue.Book book(String id) {
        if (id == null || id.isEmpty()) {
            throw new ApiError(ERR_PARAM, "book_id missing");
        }
        for (BookCatalogue.Book b : BookCatalogue.BOOKS) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        throw new ApiError(ERR_NOT_FOUND, "book not found: " + id);
    }

    /** A task by its name, or by its number (1-based) as the app's task calls send it. */
    private static String[] task(String eid) {
        for (String[] t : BookCatalogue.TASKS) {
            if (t[0].equals(eid) || eid.equals(String.valueOf(java.util.Arrays.asList(BookCatalogue.TASKS).indexOf(t) + 1))) {
                return t;
            }
        }
        throw new ApiError(ERR_NOT_FOUND, "task not found: " + eid);
    }

    private static String userKey(Map<String, String> q) {
        return q.containsKey("uid") && !q.get("uid").isEmpty() ? q.get("uid") : q.get("m2");
    }

    private static String userKey(JsonObject data) {
        return data.has("uid") ? data.get("uid").getAsString() : data.has("m2") ? data.get("m2").getAsString() : "";
    }

    private static String require(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) {
            throw new ApiError(ERR_PARAM, key + " missing");
        }
        return v;
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(0, "", data);
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> out = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return out;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** The text parts of a multipart body, by name. */
    private static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> out = new HashMap<>();
        for (String part : new String(body, StandardCharsets.UTF_8).split("--" + boundary)) {
            int nameAt = part.indexOf("name=\"");
            int content = part.indexOf("\r\n\r\n");
            if (nameAt >= 0 && content >= 0) {
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(content + 4);
                out.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts the stand-in on the given port (default 0) and prints its URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(new BookServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }
}
