/*
 * Login response whose nested data carries loginToken, a string named first and user_id, all held
 * as strings.
 */
package com.drarano.mnrtclib.bean.net;

//判断登录返回值
public class NLogin extends BaseBean {

    public NLoginData data;

    public static class NLoginData extends BaseBean{
        public String loginToken;
        public String first;
        public String user_id;
    }

}
