/*
 * Holds one gateway SMS record as a LitePal row. Because it extends DataSupport, each instance can
 * be saved and queried through LitePal, with each private field stored as a column. The getters
 * and setters read and write the fields directly and do no checks.
 */
package com.draretia.model;

import org.litepal.crud.DataSupport;

/**
 * 随聊天消息一起发出的网关短信记录，smsid 为 IM 消息 id，imid 为对方 IM 标识
 */
public class MWSMSMessage extends DataSupport {

    private String smsid;
    private String imid;
    private String custid;
    private String mobile;
    /**
     * "2"：网关短信
     */
    private String type;
    /**
     * status and desc are free strings set by callers, and nothing here limits their values.
     */
    private String status;
    private String desc;
    /**
     * Stays 0 until setSmsCount is called.
     */
    private int smsCount;

    public String getSmsid() {
        return smsid;
    }

    public void setSmsid(String smsid) {
        this.smsid = smsid;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getSmsCount() {
        return smsCount;
    }

    public void setSmsCount(int smsCount) {
        this.smsCount = smsCount;
    }
}
