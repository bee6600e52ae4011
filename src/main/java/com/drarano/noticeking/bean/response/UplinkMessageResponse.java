package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.UplinkMessageBean;

import java.util.List;

/**
 * 获取会话上行信息
 */
public class UplinkMessageResponse extends BaseResponse {


    /**
     实际返回的报文
     {
     "seqid":"1494992003661",
     “ret”:"0",
     "desc":"",
     "smsmolist":[{"msgid":"1",
     "mobile":"152****6169",
     "content":"内容",
     "sendtime":"时间",
     "unreadcount":"3",
     "sessionid":"10000_03760244_27297568",
     "sendername":"张三",
     svrid:120088,
     "senderimg:"",
     ”senderid":"10001",
     "noticetitle":"活动标题"
     ,"url":""},
     {"msgid":"",
     "mobile":"",
     "content":"",
     "noticetitle":"活动标题",
     "unreadcount":"3",
     "sessionid":"10000_03760244_27297568",
     "sendername":"张三",
     "senderimg:"",
     "url":"",
     "sendtime":"时间",
     ”senderid":"10001"
     ]}

     */

    public UplinkMessageResponse() {
    }

    public UplinkMessageResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    /**
     * Null until setSmsmolist is called. In the sample, entries may have empty msgid and mobile,
     * so don't rely on them being set.
     */
    private List<UplinkMessageBean> smsmolist;

    public List<UplinkMessageBean> getSmsmolist() {
        return smsmolist;
    }

    public void setSmsmolist(List<UplinkMessageBean> smsmolist) {
        this.smsmolist = smsmolist;
    }
}
