/*
 * Keeps only the base status. The taskid in the sample has no field here.
 */
package com.drarano.noticeking.bean.response;

public class SignSettingResponse extends BaseResponse {

    /**
     'taskid':"23453464562456" 签到任务id
     'ret':"0",
     'des':"",
     */

    public SignSettingResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

}
