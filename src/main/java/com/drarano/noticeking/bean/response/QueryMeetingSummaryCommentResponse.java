/*
 * Pairs a meetid with a list of MeetingSummaryCommentFeedback entries on top of BaseResponse's
 * status values, storing both exactly as given.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.meeting.MeetingSummaryCommentFeedback;

import java.util.List;

public class QueryMeetingSummaryCommentResponse extends BaseResponse {

    public QueryMeetingSummaryCommentResponse(String result, String code, String message) {
        super(result, code, message);
    }

    /**
     * This constructor implicitly calls BaseResponse's no-argument constructor, so it compiles
     * only while that constructor stays accessible, and the status values are whatever it leaves.
     */
    public QueryMeetingSummaryCommentResponse() {
    }

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
    }

    private String meetid;

    public List<MeetingSummaryCommentFeedback> getFeedbacks() {
        return feedbacks;
    }

    public void setFeedbacks(List<MeetingSummaryCommentFeedback> feedbacks) {
        this.feedbacks = feedbacks;
    }

    private List<MeetingSummaryCommentFeedback> feedbacks;


}
