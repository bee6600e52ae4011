/*
 * Removes filler words from a recognized name by plain substring replacement. One list holds words
 * about everyone or all members, and the other holds connectives placed between names. The helper
 * is reached through a lazily created singleton that destory resets.
 */
package com.drarano.noticeking.util.XunfeiVoice.contact;

import android.text.TextUtils;

/**
 * 名字处理过滤
 *
 */
public class NameFliterHelper {
    static NameFliterHelper instence;
    private NameFliterHelper() {
    }
    public static NameFliterHelper getInstance() {
        if (instence == null) {
            instence = new NameFliterHelper();
            synchronized (NameFliterHelper.class) {
                if (instence == null) {
                    instence = new NameFliterHelper();
                }
            }
        }
        return instence;
    }
    /**
     * 过滤“所有”相关词
     */
    String[] allPeopleWordSimple = {"部门所有人员", "部门全体人员","全体人员","全体成员","全部人员","全部成员","所有成员","整个部门","部门全体","所有人","大家","全体","全部","所有"};
    /**
     * 名字连接起来的词过滤掉
     */
    String[] nameAndSimgple = {"以及","还有"};
  
    /**
     * 过滤 “部门所有人员” 等词
     */
    public String fliterAllPeople(String mName) {
        return doFliter(mName, allPeopleWordSimple);
    }

    /**
     * 过滤 “以及” & “还有” 等词
     */
    public String fliterAnd(String mName) {
        return doFliter(mName, nameAndSimgple);
    }


    /**
     * Removes every occurrence of each word in array order, so the longer phrases listed first go
     * before their shorter parts. For example, "部门所有人员张三" becomes "张三" instead of leaving
     * "部门人员张三". Empty or null input returns an empty string.
     */
    private String doFliter(String mName, String[] allwords) {
        if (TextUtils.isEmpty(mName)) {
            return new String();
        }
        for (int i = 0; i < allwords.length; i++) {
            String needHiddenWord = allwords[i];
            if (mName.contains(needHiddenWord)) {
                mName = mName.replace(needHiddenWord, "");
            }
        }
        return mName;
    }

    /**
     * After this call, the next getInstance creates a fresh instance.
     */
    public static void  destory(){
        instence=null;
    }
}
