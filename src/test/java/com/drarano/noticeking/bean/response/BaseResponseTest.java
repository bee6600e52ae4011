/*
 * Checks isSuccess and the getters on several response beans parsed by Gson, and on one built with
 * the constructor used when the network fails. The middle test covers a server error code and a
 * reply with no ret at all. The last test reads a nested agent array and the cocert string.
 */
package com.drarano.noticeking.bean.response;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 应答由 Gson 按字段名解析：ret "0" 为成功，其余（包括网络失败时构造的 "-1"）都不是。
 */
public class BaseResponseTest {

    private final Gson gson = new Gson();

    @Test
    public void parsedReplyWithRetZeroIsSuccessAndKeepsItsFields() {
        CreateGroupResponse response = gson.fromJson(
                "{\"seqid\":\"s1\",\"ret\":\"0\",\"desc\":\"ok\",\"groupid\":\"g9\"}", CreateGroupResponse.class);

        assertTrue(response.isSuccess());
        assertEquals("s1", response.getSeqid());
        assertEquals("ok", response.getDesc());
        assertEquals("g9", response.getGroupid());
    }

    @Test
    public void serverErrorCodesAndMissingRetAreNotSuccess() {
        // The first reply has an error code in ret and the second has no ret at all, leaving it
        // null; isSuccess must return false in both cases without throwing.
        assertFalse(gson.fromJson("{\"ret\":\"MNWOS1058\",\"desc\":\"x\"}", CreateGroupByNoticeResponse.class).isSuccess());
        assertFalse(gson.fromJson("{\"desc\":\"x\"}", GroupListResponse.class).isSuccess());
    }

    @Test
    public void networkFailureResponseCarriesSeqidRetAndDescInOrder() {
        // The constructor takes seqid, ret and desc in that order, as the getters below confirm.
        RecentPhoneResponse response = new RecentPhoneResponse("s7", "-1", "no network");

        assertFalse(response.isSuccess());
        assertEquals("s7", response.getSeqid());
        assertEquals("-1", response.getRet());
        assertEquals("no network", response.getDesc());
    }

    @Test
    public void personalInfoReplyParsesAgentsAndCertStates() {
        QueryPersonalInfoResponse info = gson.fromJson("{\"ret\":\"0\",\"name\":\"张三\",\"cocert\":\"2\","
                + "\"agent\":[{\"agphone\":\"13800000000\",\"name\":\"李四\"}]}", QueryPersonalInfoResponse.class);

        assertTrue(info.isSuccess());
        assertEquals("2", info.getCocert());
        assertEquals(1, info.getAgent().size());
        assertEquals("13800000000", info.getAgent().get(0).getAgphone());
    }
}
