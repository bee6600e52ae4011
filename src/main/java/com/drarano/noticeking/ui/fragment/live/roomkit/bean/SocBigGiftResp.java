/*
 * Socket response whose data payload is a SocBigGift list wrapper.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

public class SocBigGiftResp extends SocBaseResp {
    public SocBigGift data;
}
