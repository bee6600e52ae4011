package com.drarano.noticeking.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.drarano.noticeking.ui.fragment.live.roomkit.utils.SocketUtils;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in (part of stubs/server) for the live rooms' socket.io server that the live dispatcher
 * (FixedHosts) names: netty-socketio 1.7 on 127.0.0.1 (socket.io 1.x/2.x, engine.io protocol 3,
 * which the app's socket.io-client 0.6.0 speaks over its websocket transport).
 * The app emits "join" {cmd 1001, roomID, nickName, user_id, ...}, "msg" {cmd, user_id, nickName,
 * msg, data} and "leave"; every member of the room gets "sys" events: the member count (1001 on
 * join, 1002 on leave) and each message relayed with the sender's name and id (chat and danmaku
 * 1004, gift 1005, ...). Heartbeats (2002) are not relayed.
 */
class LiveRooms {

    private SocketIOServer io;
    private int port;

    LiveRooms start() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Configuration conf = new Configuration();
        conf.setHostname("127.0.0.1");
        conf.setPort(port);
        io = new SocketIOServer(conf);
        io.addEventListener("join", Map.class, (client, user, ack) -> {
            String room = String.valueOf(user.get("roomID"));
            client.set("room", room);
            client.set("user", user);
            client.joinRoom(room);
            members(room, SocketUtils.CMD_ENTER_ROOM, user);
        });
        io.addEventListener("msg", Map.class, (client, msg, ack) -> {
            String room = client.get("room");
            Map<?, ?> user = client.get("user");
            if (room == null || Integer.valueOf(SocketUtils.CMD_HEART_BEAT).equals(msg.get("cmd"))) return;
            Map<String, Object> out = new LinkedHashMap<>(cast(msg));
            Map<String, Object> data = msg.get("data") instanceof Map ? new LinkedHashMap<>(cast((Map<?, ?>) msg.get("data"))) : new LinkedHashMap<>();
            data.put("nickname", user.get("nickName"));
            data.put("user_id", user.get("user_id"));
            data.put("msg_id", System.nanoTime());
            out.put("data", data);
            out.put("offline", 0);
            out.put("send_time", System.currentTimeMillis() / 1000);
            io.getRoomOperations(room).sendEvent("sys", out);
        });
        io.addEventListener("leave", Map.class, (client, user, ack) -> leave(client));
        io.addDisconnectListener(this::leave);
        io.start();
        return this;
    }

    /** The address that the dispatcher answers (out_room_ServerAddress). */
    String address() {
        return "http://127.0.0.1:" + port;
    }

    private void leave(SocketIOClient client) {
        String room = client.get("room");
        if (room == null) return;
        client.del("room");
        client.leaveRoom(room);
        members(room, SocketUtils.CMD_EXIT_ROOM, client.get("user"));
    }

    /** 在线人数变化：发给房间里的每个人 */
    private void members(String room, int cmd, Map<?, ?> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("room_online_users", io.getRoomOperations(room).getClients().size());
        data.put("nickname", user.get("nickName"));
        data.put("user_id", user.get("user_id"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cmd", cmd);
        out.put("user_id", user.get("user_id"));
        out.put("nickName", user.get("nickName"));
        out.put("offline", 0);
        out.put("data", data);
        io.getRoomOperations(room).sendEvent("sys", out);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Map<?, ?> m) {
        return (Map<String, Object>) m;
    }
}
