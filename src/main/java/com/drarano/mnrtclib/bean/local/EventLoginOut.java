/*
 * Fieldless type whose class alone marks a forced logout; instances carry no data to read.
 */
package com.drarano.mnrtclib.bean.local;

// 帐号强制登出
public class EventLoginOut {
    public EventLoginOut() {
    }
}
