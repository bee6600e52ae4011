/*
 * Generic response whose payload is a single data string beside code and msg.
 */
package com.drarano.mnrtclib.bean.net;

public class NCommonBean extends BaseBean {

    public String data;
}
