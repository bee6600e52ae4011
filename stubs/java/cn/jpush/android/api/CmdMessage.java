package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Stand-in for the JPush SDK's command result bean.
 */
public class CmdMessage implements Serializable {
    public int cmd;
    public int errorCode;
    public String msg;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "'}";
    }
}
