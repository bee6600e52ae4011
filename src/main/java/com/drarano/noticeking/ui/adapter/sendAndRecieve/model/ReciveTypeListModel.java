package com.drarano.noticeking.ui.adapter.sendAndRecieve.model;

import android.app.Activity;

/**
 * 列表模式下收到的通知（按发布人显示的行），沿用基础模型的绑定和跳转
 */
public class ReciveTypeListModel extends BaseSendAndRecieveNoticeModel {
    public ReciveTypeListModel(Activity context) {
        super(context);
    }
}
