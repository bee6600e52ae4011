/*
 * Video call record kind whose item type constant is 101, apart from MyVideoCallBean's 201.
 */
package com.drarano.noticeking.bean.videoCall;

public class FailCatchVideoCallBean extends BaseRecordBean {

    public static final int ITEM_TYPE_DEFAULT = 101;

}
