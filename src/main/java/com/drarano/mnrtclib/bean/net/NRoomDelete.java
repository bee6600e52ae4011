/*
 * Room-deletion response whose payload is a single data string beside code and msg.
 */
package com.drarano.mnrtclib.bean.net;

public class NRoomDelete extends BaseBean {
    public String data;
}
