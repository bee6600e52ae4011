/*
 * Status-only response for saving a meeting.
 */
package com.drarano.noticeking.bean.response;

public class SaveMeetingResponse extends BaseResponse {

    public SaveMeetingResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    @Override
    public String toString() {
        // Prints the three inherited status fields, which are read directly from the base class.
        return "SaveMeetingResponse{" +
                "seqid='" + seqid + '\'' +
                ", ret='" + ret + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
