package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

/**
 * 列表条目数据的基类
 */
public class RecyclerViewItem {
}
