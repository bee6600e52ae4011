/*
 * Holds a keyword-check result: a TriggerKeywordEntry list, a chkresult string, and a group flag
 * with its group text. isTriggerKeyword turns chkresult into a boolean, and every other member is
 * a plain accessor.
 */
package com.drarano.noticeking.bean.response;

import android.text.TextUtils;

import com.drarano.noticeking.bean.TriggerKeywordEntry;

import java.util.List;

public class KeywordResp extends BaseResponse {
    /**
     * An instance field, not static, so each response carries its own copy of the constant "2".
     */
    private final String TAG_TRIGGER_KEY_WORD          = "2"; // 触发关键词标记

    private List<TriggerKeywordEntry>               keywordlist;     //关键字列表；
    private String                                  chkresult;       //判断结果
    //分割群发色短信
    private boolean isGroup;
    private String  mGroupIMTxt;

    /**
     * Leaves every field at its default: null references and false for isGroup.
     */
    public KeywordResp() {
    }

    public KeywordResp(String ret, String desc, String seqid) {
        super(ret, desc, seqid);
    }

    /**
     * True only when chkresult is exactly "2". For example, null or "" fails the isEmpty test and
     * gives false, "1" gives false, and "2" gives true. The isEmpty check adds nothing beyond what
     * equals already does, because equals returns false for null.
     */
    public boolean isTriggerKeyword() {
        return !TextUtils.isEmpty(chkresult) && TAG_TRIGGER_KEY_WORD.equals(chkresult);
    }

    public List<TriggerKeywordEntry> getKeywordlist() {
        return keywordlist;
    }

    public void setKeywordlist(List<TriggerKeywordEntry> keywordlist) {
        this.keywordlist = keywordlist;
    }

    public String getChkresult() {
        return chkresult;
    }

    public void setChkresult(String chkresult) {
        this.chkresult = chkresult;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getGroupIMTxt() {
        return mGroupIMTxt;
    }

    public void setGroupIMTxt(String groupIMTxt) {
        mGroupIMTxt = groupIMTxt;
    }
}
