/*
 * User-profile response whose nested UserInfo holds ID, user ID, name, images, app ID, creation
 * time and balance, all as strings.
 */
package com.drarano.mnrtclib.bean.net;

public class NUserInfo extends BaseBean {

    public UserInfo data;

    public static class UserInfo extends BaseBean {
        public String id;
        public String user_id;
        public String user_name;
        public String images;
        public String app_id;
        public String create_time;
        public String balance;
    }
}
