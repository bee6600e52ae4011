/*
 * Fieldless type whose class alone marks a successful account deletion; instances carry no data.
 */
package com.drarano.mnrtclib.bean.local;

// 帐号删除成功
public class EventAccountDel {
    public EventAccountDel() {
    }
}
