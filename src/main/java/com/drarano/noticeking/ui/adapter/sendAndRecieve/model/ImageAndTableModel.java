package com.drarano.noticeking.ui.adapter.sendAndRecieve.model;

import android.app.Activity;

/**
 * 二级列表（两列的图片表格）的行模型，收件箱和发件箱共用，沿用基础模型的绑定和跳转
 */
public class ImageAndTableModel extends BaseSendAndRecieveNoticeModel {
    public ImageAndTableModel(Activity context) {
        super(context);
    }
}
