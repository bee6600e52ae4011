/*
 * Room-list response whose data holds paging fields as strings plus a list of RoomListItem
 * entries. Each item gives a room's ID, name, count, creation date, remaining-user sum and
 * user_id, all as strings.
 */
package com.drarano.mnrtclib.bean.net;

import java.util.ArrayList;

//获取房间列表实体
public class NRoomList extends BaseBean {

    public RoomListData data;

    public static class RoomListData extends BaseBean {

        public String total;
        public String pageNum;
        public String prePage;
        public String page_size;
        public String size;
        public String pages;
        public String nextPage;
        /**
         * Nested room list, held apart from the paging strings above it in the same data object.
         */
        public ArrayList<RoomListItem> room;

    }

    public static class RoomListItem extends BaseBean {

        public String room_id;//房间号

        public String room_name;//房间名

        public String count;//房间人数

        public String create_date;//创建时间

        public String room_user_sum;//房间剩余人数

        public String user_id;

    }
}
