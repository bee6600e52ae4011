/*
 * Serves every back-end path the app calls from one loopback HTTP server, and `handle` routes each
 * request by its path. Operation-code paths go to `operation`: it hex-decodes the `data` field,
 * decrypts it with the MD5 of seqid + "#" + tm + "007", URL-decodes the result to JSON and runs
 * the registered `Call.Op` while holding the store's lock. `/api/` paths go to `engine`, which
 * keeps rooms and the tokens it issued under the `rooms` lock. `/tzwc/` uploads are kept in
 * `store.files`, and a later GET whose path ends with a kept file's key returns it. Other GETs get
 * an HTML page listing their query, and any exception answers 500 with its text. `start` must run
 * before `baseUrl` or `stop`, because it creates `http`.
 */
package com.drarano.noticeking.server;

import com.drarano.noticeking.util.JiaJie;
import com.drarano.noticeking.util.MA;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own back end: the servers behind ConfigIP's addresses (auth, contacts,
 * business, rich, video, voice, voice notice, upload, recharge, H5 pages, image scan) and the
 * video engine's API (mnrtclib ApiManager.BASE_URL; its socket.io signalling and media are not
 * rebuilt). One HTTP server on 127.0.0.1 answers them all from an in-memory Store.
 *
 * The app is pointed at it by the system property {@value #PROPERTY} (a base URL such as
 * http://127.0.0.1:PORT/), read by ConfigIP and ApiManager. Start it with the README's command
 * (it prints its address) or, in tests, with {@code new StandInServer().start(0)}.
 *
 * Protocol: POST <base>/<service>/v1/<8-digit operation code> with the JSON Message
 * {ver, seqid, tm, langtype, data}, where data = hex(JiaJie.encrypt(URLEncode(json of the request),
 * MD5(seqid + "#" + tm + "007"))) as OkHttpManager.constructMessage builds it; the reply is the
 * plain JSON of the call's response bean (seqid, ret "0" on success, desc, and its fields).
 */
public class StandInServer {

    public static final String PROPERTY = "noticeking.server";

    private static final Pattern OP_PATH = Pattern.compile("^/(auth|sabk|bus|rms|video|voice|voicenotice)/v1/(\\d{8})$");

    private final Store store = new Store();
    private final Map<String, Call.Op> ops = new HashMap<>();
    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    private final Map<String, String> engineTokens = new HashMap<>();
    private HttpServer http;
    boolean verbose;

    public StandInServer() {
        AuthOps.register(ops);
        ContactOps.register(ops);
        NoticeOps.register(ops);
        MediaOps.register(ops, rooms);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.verbose = true;
        System.out.println("stand-in server: " + server.baseUrl() + "  (" + server.ops.size() + " operation codes)");
        System.out.println("point the app at it with -D" + PROPERTY + "=" + server.baseUrl());
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one). */
    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle).getFilters().add(new FixedHosts(store)); // 对象存储、帮助文件、直播调度
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        store.base = baseUrl();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    /** The operation codes it answers. */
    public java.util.Set<String> codes() {
        return ops.keySet();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Matcher m = OP_PATH.matcher(path);
            if (m.matches()) {
                reply(ex, 200, "application/json", operation(m.group(2), body).toString());
            } else if (path.startsWith("/api/")) {
                reply(ex, 200, "application/json", engine(path.substring(1), body).toString());
            } else if (path.startsWith("/tzwp/")) {
                reply(ex, 200, "application/json", Recharge.answer(store, path.substring(6), form(ex, body)).toString());
            } else if (path.startsWith("/tzwc/")) {
                reply(ex, 200, "application/json", upload(path.substring(6), ex, body).toString());
            } else if (path.equals("/jk_returnNoticeMsg.hts")) {      // H5 页的参会/不参会回复
                synchronized (store) {
                    reply(ex, 200, "application/json", NoticeOps.h5Reply(store, form(ex, body)).toString());
                }
            } else if (path.equals("/green/v1/image/scan")) {
                reply(ex, 200, "application/json", scan(body).toString());
            } else if (ex.getRequestMethod().equals("GET")) {
                byte[] file = storedFile(path);
                if (file != null) reply(ex, 200, "application/octet-stream", file);
                else reply(ex, 200, "text/html; charset=utf-8", page(path, ex.getRequestURI().getRawQuery()));
            } else {
                reply(ex, 404, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** Decodes the Message envelope and runs the operation code on it. */
    JsonObject operation(String code, byte[] body) {
        JsonObject msg = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String seqid = Store.str(msg, "seqid"), tm = Store.str(msg, "tm");
        JsonObject req;
        try {
            byte[] plain = JiaJie.decrypt(hex(Store.str(msg, "data")), MA.getMD5(seqid + "#" + tm + "007"));
            req = JsonParser.parseString(URLDecoder.decode(new String(plain, StandardCharsets.UTF_8), "utf-8")).getAsJsonObject();
        } catch (Throwable e) {
            return Call.obj("seqid", seqid, "ret", "MNW9001", "desc", "报文解析失败");
        }
        Call.Op op = ops.get(code);
        JsonObject out;
        synchronized (store) {
            out = op == null ? Call.obj("seqid", seqid, "ret", "MNW9404", "desc", "不支持的操作码 " + code) : op.run(new Call(store, code, req));
        }
        if (verbose) System.out.println(code + " " + Store.str(req, "acc") + " -> " + Store.str(out, "ret") + " " + Store.str(out, "desc"));
        return out;
    }

    /** The video engine's API: {"code":"200","msg":..,"data":{..}}; a token it did not issue answers 475. */
    private JsonObject engine(String path, byte[] body) {
        JsonObject req = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        synchronized (rooms) {
            if (path.equals("api/token/getAccessToken")) {
                String token = UUID.randomUUID().toString().replace("-", "");
                engineTokens.put(token, Store.str(req, "app_id"));
                return engineOk(Call.obj("AccessToken", token));
            }
            if (!engineTokens.containsKey(Store.str(req, "AccessToken"))) return Call.obj("code", "475", "msg", "token invalid", "data", "AccessToken 无效");
            String id = Store.str(req, "room_id");
            JsonObject room = rooms.get(id);
            switch (path) {
                case "api/room/create":
                    String rid = String.valueOf(100000 + rooms.size() + 1);
                    rooms.put(rid, Call.obj("roomId", rid, "roomName", Store.str(req, "room_name"), "user_id", Store.str(req, "user_id"),
                            "maxUserCount", Store.str(req, "room_user_sum"), "p2p", Store.str(req, "p2p"),
                            "password", "0".equals(Store.str(req, "p2p")) ? String.valueOf(1000 + rooms.size()) : "", "create_date", Store.now()));
                    return engineOk(Call.obj("room_id", rid));
                case "api/room/list":
                    JsonArray l = new JsonArray();
                    for (JsonObject r : rooms.values()) {
                        if (Store.str(r, "user_id").equals(Store.str(req, "user_id"))) {
                            l.add(Call.obj("room_id", Store.str(r, "roomId"), "room_name", Store.str(r, "roomName"), "count", "0",
                                    "create_date", Store.str(r, "create_date"), "room_user_sum", Store.str(r, "maxUserCount"), "user_id", Store.str(r, "user_id")));
                        }
                    }
                    return engineOk(Call.obj("total", l.size(), "pageNum", Store.str(req, "page_index"), "page_size", Store.str(req, "page_size"), "size", l.size(), "room", l));
                case "api/user/getVerificationCode": {     // 不发短信：验证码记在 enginecodes 表
                    String code = String.format("%06d", (int) (Math.random() * 1000000));
                    synchronized (store) {
                        store.table("enginecodes").removeIf(o -> Store.str(o, "phone").equals(Store.str(req, "phoneNumber")));
                        store.table("enginecodes").add(Call.obj("phone", Store.str(req, "phoneNumber"), "code", code));
                    }
                    return Call.obj("code", "200", "msg", "success", "data", "验证码已发送");
                }
                case "api/user/login": {
                    JsonObject sent = store.find("enginecodes", "phone", Store.str(req, "user_id"));
                    if (sent == null || !Store.str(sent, "code").equals(Store.str(req, "verification_code"))) return Call.obj("code", "1002", "msg", "fail", "data", "验证码错误");
                    boolean first = !sent.has("used");
                    sent.addProperty("used", "1");
                    return engineOk(Call.obj("loginToken", UUID.randomUUID().toString().replace("-", ""), "first", first ? "1" : "0", "user_id", Store.str(req, "user_id")));
                }
                case "api/room/records": {                 // 该用户开过的房间
                    JsonArray records = new JsonArray();
                    for (JsonObject r : rooms.values()) {
                        if (!Store.str(r, "user_id").equals(Store.str(req, "user_id"))) continue;
                        records.add(Call.obj("room_id", Store.str(r, "roomId"), "type", "0".equals(Store.str(r, "p2p")) ? "p2p" : "mcu", "PhoneNumber", "",
                                "CallName", Store.str(r, "roomName"), "time", Store.str(r, "create_date"), "images", "", "current_count", "0"));
                    }
                    return Call.obj("code", "200", "msg", "success", "data", records);
                }
                default:
                    break;
            }
            if (room == null) return Call.obj("code", "404", "msg", "room not found", "data", "房间不存在");
            switch (path) {
                case "api/room/getInfo":
                    return engineOk(Call.obj("roomName", Store.str(room, "roomName"), "roomId", id, "password", Store.str(room, "password"),
                            "canEnterInto", new com.google.gson.JsonPrimitive(true), "userCount", "0", "p2p", Store.str(room, "p2p"), "maxUserCount", Store.str(room, "maxUserCount")));
                case "api/room/getRoomKey":
                    // 房间密钥：信令服务器地址、令牌与签名（信令与媒体不在替身之内）
                    String tokenId = UUID.randomUUID().toString();
                    JsonObject key = Call.obj("host", "127.0.0.1:" + http.getAddress().getPort(), "tokenId", tokenId,
                            "signature", MA.getMD5Str(tokenId + id), "secure", new com.google.gson.JsonPrimitive(false));
                    return engineOk(Call.obj("roomKey", Base64.getEncoder().encodeToString(key.toString().getBytes(StandardCharsets.UTF_8)),
                            "type", "0".equals(Store.str(room, "p2p")) ? "p2p" : "mcu", "sum_count", Store.str(room, "maxUserCount")));
                case "api/room/edit":
                    room.addProperty("roomName", Store.str(req, "room_name"));
                    return engineOk(new JsonObject());
                case "api/room/delete":
                    rooms.remove(id);
                    return Call.obj("code", "200", "msg", "success", "data", "删除成功");   // NRoomDelete.data 为字符串
                case "api/room/kickOut":
                    synchronized (store) { store.table("kickouts").add(req); }   // 被踢出的人（out_user_id）记下
                    return engineOk(new JsonObject());
                default:
                    return Call.obj("code", "404", "msg", "not supported", "data", "不支持的接口 " + path);
            }
        }
    }

    private static JsonObject engineOk(JsonObject data) {
        return Call.obj("code", "200", "msg", "success", "data", data);
    }

    /** Uploads under UPLOADFILE: files are kept and served back at the path that is answered. */
    private JsonObject upload(String name, HttpExchange ex, byte[] body) {
        Map<String, Object> params = form(ex, body);
        String file = null;
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof Part) {
                Part p = (Part) e.getValue();
                file = "files/" + store.newId("F") + "/" + p.filename.replaceAll("[^A-Za-z0-9._-]", "_");
                synchronized (store) {
                    store.files.put(file, p.bytes);
                }
            }
        }
        switch (name) {
            case "app_cert.hts":
                return file == null ? Call.obj("resultCode", "-1", "errInfo", "未收到文件") : Call.obj("resultCode", "0", "errInfo", "", "imgurl", file);
            case "con_appPcSvt.hts":                      // 敏感词检查（GET）：无词库，全部通过
                return Call.obj("resultCode", "0", "errCode", "0", "errInfo", "");
            case "con_noticeAffair.hts":
            case "not_sendQuickAppSvt.hts":
                if (file == null) return Call.obj("resultCode", "-1", "errInfo", "未收到文件");
                return Call.obj("resultCode", "0", "errInfo", "", "fileUrl", file, "smsSendCount", "0", "previewInfo", String.valueOf(params.getOrDefault("tmpcontent",
                        params.getOrDefault("affairContent", ""))), "badCount", "0", "repeatCount", "0", "badList", new JsonArray());
            case "livestatus.hts": {
                // 开播方的余额：请求带 ufid 时按它找，否则按 liveID 找开播（20000011）的账号，通知的直播（20010023，liveid 为通知 id）找通知的发起人
                JsonObject live = store.find("lives", "liveid", String.valueOf(params.getOrDefault("liveID", "")));
                if (live == null) live = store.find("notices", "noticeid", String.valueOf(params.getOrDefault("liveID", "")));
                JsonObject a = store.accountByUfid(String.valueOf(params.getOrDefault("ufId", params.getOrDefault("ufid", Store.str(live, "owner")))));
                return Call.obj("errCode", a == null ? "MNW9010" : "0", "balance", Store.str(a, "noticePackDut").isEmpty() ? "0" : Store.str(a, "noticePackDut"));
            }
            case "app_noticeConfigSvt.hts":
                return Call.obj("resultCode", "0", "errInfo", "");
            case "con_batchdep.hts":                     // 上传 Excel 建组织
                synchronized (store) {
                    return ContactOps.batchOrg(store, params);
                }
            default:
                return Call.obj("resultCode", "-1", "errInfo", "不支持的上传 " + name);
        }
    }

    private byte[] storedFile(String path) {
        synchronized (store) {
            for (Map.Entry<String, byte[]> e : store.files.entrySet()) if (path.endsWith("/" + e.getKey())) return e.getValue();
        }
        return null;
    }

    /** The image scan that DisYellowRequest posts: every scene answers "pass". */
    private static JsonObject scan(byte[] body) {
        JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray data = new JsonArray();
        for (JsonElement task : req.getAsJsonArray("tasks")) {
            JsonArray results = new JsonArray();
            for (JsonElement scene : req.getAsJsonArray("scenes")) results.add(Call.obj("scene", scene.getAsString(), "suggestion", "pass"));
            data.add(Call.obj("url", Store.str(task.getAsJsonObject(), "url"), "results", results));
        }
        return Call.obj("code", "200", "data", data);
    }

    /** An H5 page that the app loads in a WebView: plain HTML showing what the app passed in. */
    private static String page(String path, String query) throws IOException {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(path)).append("</title></head><body><h3>").append(esc(path)).append("</h3><ul>");
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "utf-8"), v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "utf-8");
                b.append("<li><b>").append(esc(k)).append("</b>: ").append(esc(v)).append("</li>");
            }
        }
        return b.append("</ul></body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static final class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** Query, url-encoded form or multipart parameters (files as Part). */
    static Map<String, Object> form(HttpExchange ex, byte[] body) {
        Map<String, Object> out = new LinkedHashMap<>();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) decodeForm(q, out);
        if (ct != null && ct.startsWith("multipart/")) {
            String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String headers = part.substring(0, h), content = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                out.put(name.group(1), file.find() ? new Part(file.group(1), bytes) : new String(bytes, StandardCharsets.UTF_8));
            }
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), out);
        }
        return out;
    }

    private static void decodeForm(String s, Map<String, Object> out) {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            String v = kv.substring(i + 1);
            try {
                v = URLDecoder.decode(v, "utf-8");
            } catch (Exception e) {
                // 未编码的 %：按原样
            }
            out.put(kv.substring(0, i), v);
        }
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        reply(ex, status, type.contains("charset") ? type : type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
