/*
 * Notice response whose payload is one data string in addition to code and msg.
 */
package com.drarano.mnrtclib.bean.net;

// 公告返回实体
public class NNotice extends BaseBean {

    public String data;
}
