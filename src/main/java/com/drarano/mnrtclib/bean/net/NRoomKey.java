/*
 * Room-key response whose nested data carries roomKey, type and sum_count, all as strings.
 */
package com.drarano.mnrtclib.bean.net;

//获取房间密钥
public class NRoomKey extends BaseBean{

    public NRoomKeyData data;

    public static class NRoomKeyData extends BaseBean {
        public String roomKey;
        public String type;
        public String sum_count;
    }
}
