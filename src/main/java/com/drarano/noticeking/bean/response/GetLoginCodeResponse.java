/*
 * Reply whose only added field, registerState, is not a constructor argument. It stays null until
 * setRegisterState runs, so callers must allow for null.
 */
package com.drarano.noticeking.bean.response;

/**
 * 获取登录验证码
 */
public class GetLoginCodeResponse extends BaseResponse {

    /**
     * 注册状态
     */
    private String registerState;

    public GetLoginCodeResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    /**
     * 注册状态
     */
    public String getRegisterState() {
        return registerState;
    }

    /**
     * 注册状态
     */
    public void setRegisterState(String registerState) {
        this.registerState = registerState;
    }
}
