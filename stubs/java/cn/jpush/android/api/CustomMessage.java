/*
 * Lacks SDK bean fields such as appId and senderId.
 */
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Stand-in for the JPush SDK's custom (in-app) message bean.
 */
public class CustomMessage implements Serializable {
    public String messageId;
    public String title;
    public String message;
    public String contentType;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', contentType='" + contentType + "', extra='" + extra + "'}";
    }
}
