package com.drarano.noticeking.bean.response;

/**
 * Holds only seqid, ret and desc; nothing else from the reply is kept here.
 */
public class SignSetPeopleResponse extends BaseResponse {

    /**
     "ret":"0",
     "taskid":"14567810176973800",
     "ecd":"47610268048",
     "emids":"12,3,35,65,77",
     "lng":-34.2423,"lat":33.4453,
     "starttm": "2016-7-31 15:20",
     "addr":"示例路1号",
     "range":"100米",
     "bdphone":"134****2323"
     */

    public SignSetPeopleResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
