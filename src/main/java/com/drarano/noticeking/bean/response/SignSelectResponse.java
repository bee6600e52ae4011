/*
 * Declares no fields beyond the base status, so of the sample values shown, only ret, and desc if
 * present, are kept on this object.
 */
package com.drarano.noticeking.bean.response;

public class SignSelectResponse extends BaseResponse {

    /**
     "ret":”0”,
     ”taskid”:"1473730120286201611",
     "emids":"12,3,35,65,77","lng":-34.2423,"lat":33.4453,
     "btm": "2016-7-31 15:20:00", "addr":"示例路1号", “range”:”100米”
     "bdphone": "134****2323"
     */

    public SignSelectResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
