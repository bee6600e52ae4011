/*
 * Keeps only five of the many fields of the SDK's notification bean.
 */
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Stand-in for the JPush SDK's notification message bean.
 */
public class NotificationMessage implements Serializable {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='" + notificationContent
                + "', notificationExtras='" + notificationExtras + "'}";
    }
}
