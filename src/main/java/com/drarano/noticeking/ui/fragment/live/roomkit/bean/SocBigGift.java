/*
 * Serializable wrapper for a list of MsgBean entries.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;
import java.util.List;

public class SocBigGift implements Serializable {
    public List<MsgBean> itemlist;

}
