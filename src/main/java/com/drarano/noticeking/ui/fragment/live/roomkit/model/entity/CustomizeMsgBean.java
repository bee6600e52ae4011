/*
 * Serializable payload with a type code and a back_run flag; the constructor sets only the type,
 * leaving back_run at 0.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.model.entity;

import java.io.Serializable;

/**
 * 定制消息（cmd 1055）的数据：800-主播主动下线，801-主播前后台切换（back_run 为 1 时回到前台）
 */
public class CustomizeMsgBean implements Serializable {

    public int customize_type;
    public int back_run;

    public CustomizeMsgBean(int customize_type) {
        this.customize_type = customize_type;
    }
}
