package com.drarano.noticeking.ui.adapter.sendAndRecieve.model;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.controler.notice.RecieveAndSendNoticeListController;

/**
 * 图片模式和发出列表的行模型：在基础模型上加通知类型标签
 */
public class SendTypeListModel extends BaseSendAndRecieveNoticeModel {

    public SendTypeListModel(Activity context) {
        super(context);
    }

    /**
     * 混合类型的页（全部、我的关注）显示通知类型标签，单一类型的页隐藏
     *
     * @param pageType 页类型
     * @param notice   通知
     * @param typeTag  类型标签
     */
    public void setNoticeTileType(String pageType, Notice notice, TextView typeTag) {
        if (typeTag == null) {
            return;
        }
        String typeName = getNoticeTypeName(notice);
        if (RecieveAndSendNoticeListController.checkIsAllNoticeTypePage(pageType) && typeName != null) {
            typeTag.setVisibility(View.VISIBLE);
            typeTag.setText(typeName);
        } else {
            typeTag.setVisibility(View.GONE);
        }
    }

    /**
     * 通知类型名：会议、活动、速递（富信）、文件，其他类型为null
     */
    public String getNoticeTypeName(Notice notice) {
        String noticeType = notice.getNoticetype();
        if ("1".equals(noticeType)) {
            return mContext.getString(R.string.meet);
        } else if ("2".equals(noticeType)) {
            return mContext.getString(R.string.activity);
        } else if ("3".equals(noticeType)) {
            if (RecieveAndSendNoticeListController.checkIsRichNotice(notice)) {
                return mContext.getString(R.string.rich);
            }
            return mContext.getString(R.string.express);
        } else if ("302".equals(noticeType)) {
            return mContext.getString(R.string.rich);
        } else if ("4".equals(noticeType)) {
            return mContext.getString(R.string.file);
        }
        return null;
    }
}
