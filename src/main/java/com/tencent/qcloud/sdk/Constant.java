package com.tencent.qcloud.sdk;

/**
 * 代替 IM 演示模块的 Constant：即时通讯用到的常量
 */
public class Constant {

    /**
     * 系统通知账号的 IM 标识：它的 C2C 消息是系统推送，不作为普通聊天显示
     */
    public static final String IMSDKNAME = "admin";
}
