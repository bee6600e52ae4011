/*
 * Room-creation response whose nested data object carries the room_id string.
 */
package com.drarano.mnrtclib.bean.net;

public class NRoomCreate extends BaseBean {

    public RoomCreateData data;

    public static class RoomCreateData extends BaseBean {
        public String room_id;
    }
}
