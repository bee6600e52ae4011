/*
 * Builds request beans with positional constructors, serialises them with Gson and checks each
 * argument under its expected JSON key. Swapping two String parameters would still compile and
 * still give valid JSON, so these key-by-key checks are what ties each position to its key.
 */
package com.drarano.noticeking.bean.request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * 请求按位置构造，再由 Gson 按字段名发给服务器：位置与 JSON 键须一一对应。
 */
public class RequestJsonTest {

    private final Gson gson = new Gson();

    @Test
    public void organisationListRequestSendsEachArgumentUnderItsKey() {
        JsonObject json = gson.toJsonTree(new GetOrganzitionListRequest(
                "seq", "100", "uf", "acc1", "0", "100", "1", "sig")).getAsJsonObject();

        assertEquals("seq", json.get("seqid").getAsString());
        assertEquals("100", json.get("tm").getAsString());
        assertEquals("uf", json.get("ufid").getAsString());
        assertEquals("acc1", json.get("acc").getAsString());
        assertEquals("0", json.get("orgid").getAsString());
        assertEquals("100", json.get("count").getAsString());
        assertEquals("1", json.get("index").getAsString());
        assertEquals("sig", json.get("sign").getAsString());
    }

    @Test
    public void uplinkMessageRequestSendsPageIndexBeforePageSize() {
        // Unlike the organisation request, this constructor takes index ("2") before count ("20").
        UplinkMessageRequest request = new UplinkMessageRequest("seq", "100", "uf", "acc1", "sig", "2", "20");
        // noticeId is set through its setter, not the constructor, and must still be serialised.
        request.setNoticeId("n1");
        JsonObject json = gson.toJsonTree(request).getAsJsonObject();

        assertEquals("2", json.get("index").getAsString());
        assertEquals("20", json.get("count").getAsString());
        assertEquals("n1", json.get("noticeId").getAsString());
    }
}
