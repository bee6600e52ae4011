/*
 * Room details response. canEnterInto is the only boolean, while userCount and maxUserCount are
 * strings, so comparing occupancy against the limit needs parsing first. The p2p string holds the
 * room type.
 */
package com.drarano.mnrtclib.bean.net;

//创建房间、查询房间返回实体
public class NRoomInfo extends BaseBean {

    public NRoomInfoData data;

    public static class NRoomInfoData extends BaseBean {

        public String roomName;//房间名称
        public String roomId;//房间号
        public String password;//房间密码
        public boolean canEnterInto;//成员可否自行加入
        public String userCount;//房间当前人数
        public String p2p;//房间类型
        public String maxUserCount;//房间最大人数
    }
}
