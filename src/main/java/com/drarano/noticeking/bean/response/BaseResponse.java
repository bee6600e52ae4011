/*
 * Common status part of server replies. Subclasses add their own payload fields, and callers check
 * isSuccess before reading that payload.
 */
package com.drarano.noticeking.bean.response;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 服务器应答的公共部分：seqid 与请求对应，ret 为返回码（"0" 为成功），desc 为说明。
 * Gson 按字段名解析，所以字段名就是应答里的 JSON 键。
 * 登录、个人信息、通知详情等应答会整条存入本地库（LitePal），所以继承 DataSupport。
 */
public class BaseResponse extends DataSupport implements Serializable {

    /**
     * 成功的返回码
     */
    public static final String RET_SUCCESS = "0";

    protected String seqid;
    protected String ret;
    protected String desc;

    public BaseResponse() {
    }

    public BaseResponse(String seqid, String ret, String desc) {
        this.seqid = seqid;
        this.ret = ret;
        this.desc = desc;
    }

    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The constant is compared first, so a null ret gives false instead of throwing: "0" is true,
     * while "-1" or null are false.
     */
    public boolean isSuccess() {
        return RET_SUCCESS.equals(ret);
    }

    @Override
    public String toString() {
        // Prints only the three status fields, so a subclass that does not override it prints no
        // payload.
        return "BaseResponse{" +
                "seqid='" + seqid + '\'' +
                ", ret='" + ret + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
