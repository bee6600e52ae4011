/*
 * Turns the room JSON returned when a token is accepted into a plain TokenParams holder: room id,
 * bandwidth values, P2P flag and WebRTC ICE server objects, ready for building peer connections.
 */
package com.drarano.mnrtclib.utils.manager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Licode 房间的信令参数：token 被房间接受后，服务端在回复里给出的房间配置
 */
public class LicodeSignalingParams {

    /**
     * token 回复中的房间配置：码率上限与默认码率（kbps）、是否 P2P 房间、ICE 服务器
     */
    public static class TokenParams {
        public String roomId;
        public int maxVideoBW;
        public int defaultVideoBW;
        public boolean isP2P;
        public List<PeerConnection.IceServer> iceServers = new ArrayList<>();

        /**
         * 解析 token 回复，如
         * {"id":"r1","p2p":false,"maxVideoBW":600,"defaultVideoBW":300,
         *  "iceServers":[{"url":"stun:host:3478"},{"urls":["turn:host:3478"],"username":"u","credential":"p"}]}
         */
        public static TokenParams fromJson(JSONObject json) {
            // Null input yields a null roomId, zero bandwidths, P2P off and an empty server list.
            TokenParams params = new TokenParams();
            if (json == null) {
                return params;
            }
            // Missing keys fall back to opt defaults: empty string, 0 or false.
            params.roomId = json.optString("id");
            params.maxVideoBW = json.optInt("maxVideoBW");
            params.defaultVideoBW = json.optInt("defaultVideoBW");
            params.isP2P = json.optBoolean("p2p");
            JSONArray servers = json.optJSONArray("iceServers");
            if (servers != null) {
                for (int i = 0; i < servers.length(); i++) {
                    JSONObject server = servers.optJSONObject(i);
                    if (server == null) continue;
                    List<String> urls = new ArrayList<>();
                    // Accepts three forms, in this order: a urls array, a single urls string, or a
                    // url string.
                    JSONArray urlArray = server.optJSONArray("urls");
                    if (urlArray != null) {
                        for (int j = 0; j < urlArray.length(); j++) urls.add(urlArray.optString(j));
                    } else if (server.has("urls")) {
                        urls.add(server.optString("urls"));
                    } else if (server.has("url")) {
                        urls.add(server.optString("url"));
                    }
                    // Entries that are not objects or carry no URL are skipped rather than failing
                    // the parse.
                    if (urls.isEmpty()) continue;
                    // An absent username or credential becomes an empty string; in the example,
                    // the first server gets its stun URL with empty credentials, the second its
                    // turn URL with u and p.
                    params.iceServers.add(PeerConnection.IceServer.builder(urls)
                            .setUsername(server.optString("username"))
                            .setPassword(server.optString("credential"))
                            .createIceServer());
                }
            }
            return params;
        }
    }
}
