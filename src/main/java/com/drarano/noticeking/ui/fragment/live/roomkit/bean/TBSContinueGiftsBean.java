/*
 * Mutable queue record pairing a pending combo count and a showing flag with its gift message; the
 * constructor sets only the count and the message, so isShowing starts false.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;

/**
 * 第三种连击礼物（两个礼物布局都被其他连击占用时）在等待队列中的记录：同一用户的同一礼物合并为一条
 */
public class TBSContinueGiftsBean {

    /**
     * 还未展示的连击次数
     */
    public int unShownCount;
    /**
     * 是否已开始展示
     */
    public boolean isShowing;
    public SocMsg gift;

    public TBSContinueGiftsBean(int unShownCount, SocMsg gift) {
        this.unShownCount = unShownCount;
        this.gift = gift;
    }
}
