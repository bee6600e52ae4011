/*
 * Verification-code response whose payload is a single data string beside code and msg.
 */
package com.drarano.mnrtclib.bean.net;

//判读验证码返回值
public class NVerificationCode extends BaseBean {

    public String data;
}
