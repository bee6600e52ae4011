package com.drarano.noticeking.ui.adapter.sendAndRecieve.model;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.labelview.LabelView;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

/**
 * 时间轴（日程）模式的行模型：时间线、时间冲突标记、未读角标和发布人头像
 */
public class TimeScheduleModel extends SendTypeListModel {

    public TimeScheduleModel(Activity context) {
        super(context);
    }

    /**
     * 时间线：第一条不画上半截，最后一条不画下半截；圆点按是否已结束变色
     */
    public void setTimeLine(View lineUp, View viewDot, View lineDown, List<Notice> dataList, int position) {
        lineUp.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        lineDown.setVisibility(position == dataList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        if (checkNotEnded(getEndTime(dataList.get(position)))) {
            viewDot.setBackgroundResource(R.drawable.shape_round_59ceff);
        } else {
            viewDot.setBackgroundResource(R.drawable.shape_round_aeb8c4);
        }
    }

    /**
     * 与其他日程时间冲突的通知，圆点标红
     */
    public void handlerConflictItem(Notice notice, View viewDot) {
        if (Notice.STATE_OVER_LAPPING_TRUE.equals(notice.getIsOverlapping())) {
            viewDot.setBackgroundResource(R.drawable.shape_round_f56c6c);
        }
    }

    /**
     * 收到的未读通知显示未读角标，其余隐藏
     *
     * @param syncType 1 发出的 2 收到的
     */
    public void setUnreadLabel(Notice notice, String syncType, LabelView unreadLabel) {
        if (unreadLabel == null) {
            return;
        }
        if ("2".equals(syncType) && Notice.STATE_NOT_READ.equals(notice.getIsreaded())) {
            unreadLabel.setVisibility(View.VISIBLE);
            unreadLabel.setText(mContext.getString(R.string.unread));
        } else {
            unreadLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 发布人头像，已结束的通知显示为灰色
     */
    public void setUserHeadIcon(Notice notice, ImageView headIcon) {
        if (headIcon == null) {
            return;
        }
        if (checkNotEnded(getEndTime(notice))) {
            headIcon.clearColorFilter();
        } else {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            headIcon.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
        if (StrUtil.isEmpty(notice.getOwnerurl())) {
            headIcon.setImageResource(R.drawable.icon_head_schedule_mode_portrait);
        } else {
            Glide.with(mContext)
                    .load(notice.getOwnerurl())
                    .error(R.drawable.icon_head_schedule_mode_portrait)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(headIcon);
        }
    }
}
