/*
 * Holds one contact-selection result: the chosen contact entry, a name recorded as wrong, and a
 * phone-display flag kept as a string. All accessors are plain, with no checks or defaults, so
 * unset fields read as null.
 */
package com.drarano.noticeking.util.XunfeiVoice.bean.aiconsole;

import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;

/**
 * 联系人选择bean
 *
 */
public class AiContactSelectBean {
    SearchRecvObjectBean mContactData;      //联系人数据
    String mWrongName;         //错误的联系人名字
    private String isShowPhone;//是否显示手机号
    public void  setWrongName( String mWrongName ){
        this.mWrongName=mWrongName;
    }
    public  String getWrongName(){
        return  mWrongName;
    }

    public void setContactData(SearchRecvObjectBean mContactData) {
        this.mContactData = mContactData;
    }

    public SearchRecvObjectBean getContactData() {
        return mContactData;
    }

    public String getIsShowPhone() {
        return isShowPhone;
    }

    public void setIsShowPhone(String isShowPhone) {
        this.isShowPhone = isShowPhone;
    }
}
