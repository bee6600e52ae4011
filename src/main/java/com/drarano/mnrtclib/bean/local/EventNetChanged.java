/*
 * Pairs a connected flag with a notify code. The only constructor overwrites both field
 * initializers, so notifyCode holds whatever the caller passes, not necessarily one of the 0 to 2
 * constants.
 */
package com.drarano.mnrtclib.bean.local;

// 网络变化事件消息
public class EventNetChanged {
    public int notifyCode = -1;
    public boolean connect = true;

    public static final int NET_CHANGED_TO_UNKNOWN = 0;
    public static final int NET_CHANGED_TO_WIFI = 1;
    public static final int NET_CHANGED_TO_MOBILE = 2;

    public EventNetChanged(boolean connect, int notifyCode) {
        this.notifyCode = notifyCode;
        this.connect = connect;
    }
}
