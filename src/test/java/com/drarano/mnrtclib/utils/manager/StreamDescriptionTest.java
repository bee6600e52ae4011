/*
 * Round-trips stream descriptions between JSON and StreamDescription: fromJson reads signalling
 * JSON, toJson writes what a publisher sends, and the second test feeds one into the other. Device
 * state lives in attributes, where a camera key with the disable status turns cameraEnable off
 * while an absent mic key leaves micEnable on. The last two tests cover queuing a remote ICE
 * candidate while no connection exists, and reading room settings from a token reply with both the
 * url and urls forms of ICE server entries.
 */
package com.drarano.mnrtclib.utils.manager;

import android.app.Application;

import com.drarano.mnrtclib.config.MNCodeConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamDescriptionTest {

    /** 信令里的流：用户、设备状态与浏览器信息在 attributes 中 */
    @Test
    public void readsLicodeStreamFromSignallingJson() throws Exception {
        // userData is itself a JSON string nested inside attributes, hence the double escaping;
        // the camera value comes from the same constant the app writes.
        JSONObject json = new JSONObject("{\"id\":123,\"audio\":true,\"video\":false,\"peerSocket\":\"s1\","
                + "\"attributes\":{\"userID\":\"u1\",\"userData\":\"{\\\"userName\\\":\\\"张三\\\"}\","
                + "\"camera\":\"" + MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_CAMERA_DISABLE + "\","
                + "\"clientInfo\":{\"browser\":\"safari\",\"browser_version\":\"12.0.3\"}}}");
        StreamDescription stream = StreamDescription.fromJson(json, false);

        assertEquals(123L, stream.getId());
        assertEquals("u1", stream.getUserID());
        assertEquals("{\"userName\":\"张三\"}", stream.getUserData());
        assertFalse(stream.isVideo());
        assertEquals("s1", stream.getPeerSocket());
        // Only the camera was reported disabled; the mic has no key in attributes and so stays
        // enabled.
        assertFalse(stream.cameraEnable);
        assertTrue(stream.micEnable);
        assertEquals("safari", stream.clientInfo_brower);
        assertEquals("12.0.3", stream.clientInfo_brower_version);
    }

    /** 发布时发出的描述能被对端按同样的规则读回 */
    @Test
    public void publishedDescriptionReadsBack() {
        StreamDescription local = new StreamDescription(7, true);
        local.setUserIDandData("me", "{}");
        // Marks only the mic disabled; the camera is never touched, so it must read back enabled.
        local.setStatusByType("", MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_MIC_DISABLE, "true");

        StreamDescription remote = StreamDescription.fromJson(local.toJson(), false);

        assertEquals(7L, remote.getId());
        assertEquals("me", remote.getUserID());
        assertTrue(remote.cameraEnable);
        assertFalse(remote.micEnable);
        // A description read with fromJson(..., false) is not local even though it was written by
        // a local one.
        assertFalse(remote.isLocal());
    }

    /** 远端 ICE 的 "a=" 前缀去掉；连接未就绪时先排队 */
    @Test
    public void remoteCandidateQueuesUntilConnectionReady() {
        StreamDescription stream = new StreamDescription(1, false);
        // The stream has just been built with no connection, so the candidate cannot be applied
        // yet and has to wait in queuedRemoteCandidates.
        stream.addRemoteIceCandidate(new org.webrtc.IceCandidate("0", 0, "a=candidate:1 1 udp 1 1.2.3.4 5 typ host"));

        assertEquals(1, stream.queuedRemoteCandidates.size());
        // Only the leading "a=" is removed; the rest of the candidate line is kept unchanged.
        assertEquals("candidate:1 1 udp 1 1.2.3.4 5 typ host", stream.queuedRemoteCandidates.getFirst().sdp);
    }

    /** token 回复里的房间配置：码率、P2P 与 ICE 服务器（url 与 urls 两种写法） */
    @Test
    public void tokenParamsFromRoomReply() throws Exception {
        // The first ICE entry uses the single url key, the second a urls array together with
        // username and credential.
        LicodeSignalingParams.TokenParams params = LicodeSignalingParams.TokenParams.fromJson(new JSONObject(
                "{\"id\":\"r1\",\"p2p\":true,\"maxVideoBW\":600,\"defaultVideoBW\":300,\"iceServers\":["
                        + "{\"url\":\"stun:stun.example:3478\"},"
                        + "{\"urls\":[\"turn:turn.example:3478\"],\"username\":\"u\",\"credential\":\"p\"}]}"));

        assertTrue(params.isP2P);
        assertEquals(600, params.maxVideoBW);
        assertEquals(300, params.defaultVideoBW);
        assertEquals(2, params.iceServers.size());
        assertEquals("turn:turn.example:3478", params.iceServers.get(1).urls.get(0));
        // The credential key is read into the password field.
        assertEquals("p", params.iceServers.get(1).password);
    }
}
