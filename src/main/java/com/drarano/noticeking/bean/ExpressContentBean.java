/*
 * Holds template message data in four public mutable fields with no accessors. content and
 * templteid start as empty strings rather than null.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * E讯模板数据的实体类
 */
public class ExpressContentBean implements Serializable {
    public static final String EDITTEMPLATE = "1";//自编辑
    public static final String SMSTEMPLATE = "2";//短信模板
    public static final String INTELLIGENT = "3";//智能发短
    public static final String TRANSACTION = "4";//转发短信
    public static final String CARDTEMPLATE = "5";//卡片
    public static final String MAIN = "6";//主卡片
    public String templteid = "";
    public String content = "";
    /**
     * Defaults to EDITTEMPLATE, one of the six type codes declared above.
     */
    public String templtetype = EDITTEMPLATE;
    public String fromWhere = "2";

}
