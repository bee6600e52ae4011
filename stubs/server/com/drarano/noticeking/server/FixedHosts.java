package com.drarano.noticeking.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in (part of stubs/server) for the hosts that the app's code names outright and that
 * ConfigIP.at(..) sends here when the noticeking.server setting is given:
 * - the object store (Aliyun OSS SDK 2.9.5, endpoint 127.0.0.1): PUT stores an object under its
 *   key, DELETE removes it, and StandInServer's GET serves it back at base + key, the address the
 *   app stores (AliyunOSSUtil). With an IP endpoint the SDK sends PUT //key (no bucket in the path).
 * - small plain files: the help centre's ManualUpdate.txt (the address of the manual) and the
 *   manual, the voice assistant's help texts, the e-signature templates;
 * - the live dispatcher (POST dispatcher.action, cmd=lb): a room id for the live and the address
 *   of the socket.io room server (LiveRooms).
 * Anything else goes on to StandInServer.
 */
class FixedHosts extends Filter {

    /** 直播 id -> 房间号 */
    private final Map<String, Integer> liveRooms = new java.util.HashMap<>();
    private final Store store;
    private LiveRooms rooms;

    FixedHosts(Store store) {
        this.store = store;
    }

    @Override
    public void doFilter(HttpExchange ex, Chain chain) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        String key = path.replaceFirst("^/+", "");
        if (method.equals("PUT") || method.equals("DELETE")) {          // 对象存储
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (store) {
                if (method.equals("PUT")) store.files.put(key, body);
                else store.files.remove(key);
            }
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", store.newId("R"));
            StandInServer.reply(ex, method.equals("PUT") ? 200 : 204, "application/xml", new byte[0]);
        } else if (method.equals("GET") && key.startsWith("help/")) {
            String file = file(key, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
            if (file == null) StandInServer.reply(ex, 404, "text/plain", "no file " + key);
            else StandInServer.reply(ex, 200, key.contains("/app/") ? "text/plain; charset=gbk" : "text/plain; charset=utf-8",
                    file.getBytes(key.contains("/app/") ? "GBK" : "UTF-8"));
        } else if (key.equals("dispatcher.action")) {
            Map<String, Object> form = StandInServer.form(ex, ex.getRequestBody().readAllBytes());
            JsonObject out;
            synchronized (liveRooms) {
                if (rooms == null) rooms = new LiveRooms().start();
                String live = String.valueOf(form.getOrDefault("liveID", ""));
                if (!"lb".equals(form.get("cmd")) || live.isEmpty()) {
                    out = Call.obj("out_roomID", 0, "out_room_ServerAddress", "");
                } else {
                    Integer room = liveRooms.computeIfAbsent(live, k -> 1000 + liveRooms.size() + 1);
                    out = Call.obj("out_roomID", room, "out_room_ServerAddress", rooms.address());
                }
            }
            StandInServer.reply(ex, 200, "application/json", out.toString());
        } else {
            chain.doFilter(ex);
        }
    }

    /** The plain files under help/: base is the address this server was reached at. */
    static String file(String key, String base) {
        switch (key) {
            case "help/app/ManualUpdate.txt":             // 内容是使用手册的地址（GBK）
                return base + "help/app/manual.txt\r\n";
            case "help/app/manual.txt":
                return "使用手册\r\n1. 发通知：首页点“+”，选择通知类型，填写内容后发送。\r\n2. 查看回执：在通知详情里查看已读、签到与回复。\r\n";
            case "help/voice/help_main.txt":
                return "[" + main("create_meeting", "创建会议通知", "通知全体明早九点到二楼开晨会")
                        + "," + main("create_activity", "创建活动通知", "发个周六上午爬山的活动通知")
                        + "," + main("create_express", "快递通知", "通知王五来前台取快递")
                        + "," + main("phone_call", "打电话", "给李四打电话") + "]";
            case "help/voice/help_scene.txt":
                return "[{\"index\":\"1\",\"scene\":\"create_meeting\",\"element\":\"time\",\"state\":\"1\",\"onScreen\":\"1\",\"onVoice\":\"1\","
                        + "\"text\":\"会议几点开始？比如明早九点\",\"state_remarks\":\"缺少开始时间\"}]";
            default:
                if (key.startsWith("help/templates/")) return key.substring(15) + "\r\n（模版）请按说明填写后盖章上传。\r\n";
                return null;
        }
    }

    private static String main(String scene, String title, String text) {
        return Call.obj("scene", scene, "title", title, "text", text, "onDefault", "1").toString();
    }

    @Override
    public String description() {
        return "object store, help files and live dispatcher";
    }
}
