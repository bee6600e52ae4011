/*
 * Share response whose data string holds the invite link.
 */
package com.drarano.mnrtclib.bean.net;

public class NRoomShareUrl extends BaseBean {

    public String data;//邀请链接
}
