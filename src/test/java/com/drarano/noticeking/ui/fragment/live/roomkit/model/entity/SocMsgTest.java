/*
 * Deserialises room-socket JSON into SocMsg with plain Gson. It covers a text barrage message, a
 * gift, a viewer-count update and a SocketUser round trip. The text message is built with org.json
 * under Robolectric, with MsgBean serialised by GsonUtil as its data, then envelope fields are
 * added. Every field the room uses must come back typed, including the nested data object, which
 * holds fields for each of these message kinds.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.model.entity;

import android.app.Application;

import com.drarano.noticeking.ui.fragment.live.roomkit.bean.MsgBean;
import com.drarano.noticeking.ui.fragment.live.roomkit.utils.GsonUtil;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The room socket's "sys" payloads, read into SocMsg the way SocketModelImpl's handler reads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocMsgTest {

    private final Gson gson = new Gson();

    @Test
    public void barrageTextMessageFromAnotherViewerKeepsSenderFlagsAndBody() throws Exception {
        // The text message as SocketModelImpl.sendTxtMsg emits it (common fields + data from MsgBean),
        // echoed by the room server with its own envelope fields.
        JSONObject emitted = new JSONObject()
                .put("user_type", "100").put("user_id", "u-42").put("gender", 1)
                .put("nickName", "小王").put("cmd", 1004).put("barrage", 1)
                .put("data", new JSONObject(GsonUtil.createGsonString(new MsgBean("大家好"))));
        // Envelope fields that the room server adds on echo; msg_id is a long.
        emitted.put("room_id", 7).put("msg_id", 99L).put("offline", 0).put("sender_head", "http://h/1.png");

        // Plain Gson with no custom adapters, so field names must match the JSON keys exactly.
        SocMsg msg = gson.fromJson(emitted.toString(), SocMsg.class);

        assertEquals(1004, msg.cmd);
        assertEquals("u-42", msg.user_id);
        assertEquals("小王", msg.nickName);
        assertEquals("http://h/1.png", msg.sender_head);
        assertEquals(1, msg.gender);
        assertEquals(1, msg.barrage);
        assertEquals(0, msg.offline);
        assertEquals(99L, msg.msg_id);
        // MsgBean's text lands in data.msgbody.
        assertEquals("大家好", msg.data.msgbody);
        // isLocalMsg is absent from the JSON and keeps its default false.
        assertFalse(msg.isLocalMsg);
    }

    @Test
    public void giftAndViewerPayloadsFillTheDataTheRoomShows() {
        // Gift payload with offline set to 1; the gift id is read into a long field.
        SocMsg gift = gson.fromJson("{\"cmd\":1005,\"user_id\":\"u-1\",\"offline\":1,"
                + "\"data\":{\"id\":9087,\"giftName\":\"爱心\",\"giftNum\":3,\"giftImg\":\"http://g/1.png\"}}", SocMsg.class);
        assertEquals(9087L, gift.data.id);
        assertEquals("爱心", gift.data.giftName);
        assertEquals(3, gift.data.giftNum);
        assertEquals(1, gift.offline);

        // A viewer update whose data holds only the two counts.
        SocMsg viewers = gson.fromJson("{\"cmd\":1001,\"data\":{\"room_online_users\":12,\"total_views\":30}}", SocMsg.class);
        assertEquals(12, viewers.data.room_online_users);
        assertEquals(30, viewers.data.total_views);
    }

    @Test
    public void joinObjectCarriesTheUsersHeadAsBothImageAndSenderHead() {
        // The single head URL given to the constructor must appear as both imgUrl and sender_head
        // after a Gson round trip.
        SocketUser user = new SocketUser("u-9", "主播", "http://h/9.png", 1);
        // The clickable sender built from a received message must round-trip the same head.
        SocketUser sender = gson.fromJson(gson.toJson(user), SocketUser.class);
        assertEquals("http://h/9.png", sender.imgUrl);
        assertEquals("http://h/9.png", sender.sender_head);
    }
}
