/*
 * Serializable room lookup result: out_roomID and the server address come from the constructor,
 * while join_notice and end_show_type are filled by direct assignment.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;

public class RoomIdResp implements Serializable {
    /**
     * A fixed id keeps previously serialized instances readable after recompiling, as long as
     * field changes stay compatible.
     */
    private static final long serialVersionUID = 6152485657970569388L;

    // 房间id
    public int out_roomID = 0;
    public String out_room_ServerAddress;
    public String join_notice;
    /**
     * Has no initializer, so it is 0 until assigned.
     */
    public int end_show_type ;

    public RoomIdResp(int out_roomID,  String out_room_ServerAddress) {
        this.out_roomID = out_roomID;
        this.out_room_ServerAddress = out_room_ServerAddress;
    }

    public int getOut_roomID() {
        return out_roomID;
    }

    public void setOut_roomID(int out_roomID) {
        this.out_roomID = out_roomID;
    }

    public String getOut_room_ServerAddress() {
        return out_room_ServerAddress;
    }

    public void setOut_room_ServerAddress(String out_room_ServerAddress) {
        this.out_room_ServerAddress = out_room_ServerAddress;
    }

    @Override
    public String toString() {
        // join_notice and end_show_type are not printed.
        return "RoomIdResp{" +
                "out_roomID=" + out_roomID +
                ", out_room_ServerAddress='" + out_room_ServerAddress + '\'' +
                '}';
    }
}
