/*
 * History-list response whose data is a list of RecordInfo entries. Each entry holds a room ID,
 * type, phone number, call name, time, images and current count, all as strings, so counts and
 * times need parsing before use.
 */
package com.drarano.mnrtclib.bean.net;

import java.util.ArrayList;

//获取历史记录列表
public class NRecordInfo extends BaseBean {
    public ArrayList<RecordInfo> data;

    public static class RecordInfo extends BaseBean {
        public String room_id;

        public String type;

        public String PhoneNumber;

        public String CallName;

        public String time;

        public String images;

        public String current_count;//房间当前人数
    }
}
