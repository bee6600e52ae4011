/*
 * Socket response that carries a CustomizeMsgBean as its data payload.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.CustomizeMsgBean;

public class SocCustomizeResp extends SocBaseResp {
    public CustomizeMsgBean data;
}
