/*
 * Fieldless type: an instance holds no state, so only its class identifies this event.
 */
package com.drarano.mnrtclib.bean.local;

// 帐号修改密码成功
public class EventAccountChangePwd {
    public EventAccountChangePwd() {
    }
}
