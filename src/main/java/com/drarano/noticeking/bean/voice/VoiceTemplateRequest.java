/*
 * Voice template list request whose only added field is the op code.
 */
package com.drarano.noticeking.bean.voice;

/**
 * 查询语音模板列表的请求（60020004），op 为操作码："1" 我提交的，"2" 个人，"3" 企业
 */
public class VoiceTemplateRequest extends VoiceRequest {

    private String op;

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }
}
