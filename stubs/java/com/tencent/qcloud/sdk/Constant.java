// Stand-in for the Tencent IM demo module "sdk" (com.tencent.qcloud.sdk), which no registry serves.
package com.tencent.qcloud.sdk;

public class Constant {
    /**
     * IM id of the service account that sends the system pushes (notices, schedules, friend and
     * sign results). Its C2C messages are parsed as pushes instead of being shown as chat.
     */
    public static final String IMSDKNAME = "admin";
}
