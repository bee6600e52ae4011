package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.GroupMember;

import java.util.ArrayList;

/**
 * Sign-in roster. totalNum is a string, so parse it before doing arithmetic, and each
 * participant's state is a string such as "0" or "1".
 */
public class SignPeopleResponse extends BaseResponse {

    /**
     * "税局测试签到1","tmem": 57,
     * "spnum": 112,
     * "ecd": "47606647825",
     * "ret": "0",
     * "ststm": "2016-08-10 09:41",
     * "endtm": "2016-08-10 10:25",
     * "address": "示例市示例区示例路1号",
     * "cunit": "5公里以内",
     * "longitude": 42.0,
     * "latitude": -42.0,
     * "participants": "[{"phone":"13800000000",
        "ctmnm":"张三",
        "apptype":"user_0001",
        "nkname":"1345",
        "icon":"",
        "state":"0"},
         {"phone":"13800000000",
         "ctmnm":"张三",
         "apptype":"user_0001",
         "nkname":"1345",
         "icon":"",
         "state":"1"}]"
     * }
     */

    private String totalNum;

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public ArrayList<GroupMember> getParticipants() {
        return participants;
    }

    public void setParticipants(ArrayList<GroupMember> participants) {
        this.participants = participants;
    }

    /**
     * Null until setParticipants is called. The list is stored by reference.
     */
    private ArrayList<GroupMember> participants;

    public SignPeopleResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
