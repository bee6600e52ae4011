/*
 * Call response whose nested data object carries a room_id string beside code and msg.
 */
package com.drarano.mnrtclib.bean.net;

public class NInitiateCall extends BaseBean{

    public NInitiateCallData data;

    public static class NInitiateCallData extends BaseBean {
        public String room_id;//房间号
    }

}
