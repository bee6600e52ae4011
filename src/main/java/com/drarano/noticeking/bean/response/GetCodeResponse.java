/*
 * Reply carrying a checkcode string beside the base values. The constructor leaves it null, so it
 * is present only after setCheckcode runs.
 */
package com.drarano.noticeking.bean.response;

public class GetCodeResponse extends BaseResponse {

    private String checkcode;

    public GetCodeResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }


    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }
}
