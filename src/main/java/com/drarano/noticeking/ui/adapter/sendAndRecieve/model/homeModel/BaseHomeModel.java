/*
 * Fills the views of a home-screen notice row from a Notice, one overridden or added setter per
 * view, each taking the views it changes and the notice. Most choices hang on string codes:
 * noticetype, where 1 and 2 are meetings and activities with start and end timestamps, and 3 and 4
 * are plain notices and greeting cards whose content is shown instead of a title; and pageType,
 * which hides the clock area or the scheduled-send flag on some pages. Timestamps are numeric
 * strings compared with DateUtil.getTimeStmpLong(), and labels, colors and drawables come from
 * mContext resources or App.getInstance().
 */
package com.drarano.noticeking.ui.adapter.sendAndRecieve.model.homeModel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.controler.notice.RecieveAndSendNoticeListController;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.model.BaseSendAndRecieveNoticeModel;
import com.drarano.noticeking.ui.view.textView.ExpandableTextView;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.NoticeCreateCacheUtil;

import java.util.List;

public class BaseHomeModel extends BaseSendAndRecieveNoticeModel {
    public BaseHomeModel(Activity context) {
        super(context);
    }

    /**
     * 设置消息标题
     *
     * @param noticeTitleTV 标题
     * @param clockIcon     闹钟
     */
    @Override
    public void setNoticeTitle(TextView noticeTitleTV, View clockIcon, String pageType, Notice notice) {
        // Types 1 and 2 put the title in the title slot and hide the clock icon, types 3 and 4 put
        // the content there, and any other type code leaves the TextView as it was.
        switch (notice.getNoticetype()) {
            case "1":
                //如果是会议信息
                if (RecieveAndSendNoticeListController.checkIsAllNoticeTypePage(pageType)) {
                    if (clockIcon != null) {
                        clockIcon.setVisibility(View.GONE);
                    }
                    noticeTitleTV.setText(notice.getTitle());
                } else {
                    noticeTitleTV.setText(notice.getTitle());
                    if (clockIcon != null) {
                        clockIcon.setVisibility(View.GONE);
                    }
                }
                break;
            case "2":
                //如果是活动信息
                if (RecieveAndSendNoticeListController.checkIsAllNoticeTypePage(pageType)) {
                    noticeTitleTV.setText(notice.getTitle());
                    if (clockIcon != null) {
                        clockIcon.setVisibility(View.GONE);
                    }
                } else {
                    noticeTitleTV.setText(notice.getTitle());
                    if (clockIcon != null) {
                        clockIcon.setVisibility(View.GONE);
                    }
                }
                break;
            case "3":
                //如果是普通通知信息
                String describe = notice.getContent();
                if (RecieveAndSendNoticeListController.checkIsAllNoticeTypePage(pageType)) {
                    noticeTitleTV.setText(describe);
                } else {
                    noticeTitleTV.setText(describe);
                }
                break;
            case "4":
                //如果是贺卡信息
                if (RecieveAndSendNoticeListController.checkIsAllNoticeTypePage(pageType)) {
                    noticeTitleTV.setText(notice.getContent());
                } else {
                    noticeTitleTV.setText(notice.getContent());
                }
                break;
        }
    }

    /**
     * 设置消息是否是闹钟下提醒
     *
     * @param rlSummaryclock 闹钟
     * @param tvClocknum
     * @param notice
     * @param pageType
     */
    @Override
    public void setClockIcon(View rlSummaryclock, View tvClocknum, Notice notice, String pageType) {
        //如果是首页的活动消息和会议消息才要显示闹钟提示
        if ("1".equals(pageType)) {
            // On pageType 1 the clock area is hidden for every notice type and the method stops,
            // so the alarm icon is never set on that page.
            rlSummaryclock.setVisibility(View.GONE);
            return;
        }
        // Any type code other than 3 and 4 goes on to the alarm logic below, not only meetings and
        // activities.
        if ("3".equals(notice.getNoticetype()) || "4".equals(notice.getNoticetype())) {
            //不是活动消息或会议消息
            rlSummaryclock.setVisibility(View.GONE);
        } else {
            // When shown, the icon comes from the receiver's first alarm if there is one,
            // otherwise the sender's first alarm, otherwise the plain remind drawable; only the
            // first entry of each list is read.
            if (checkCanClockIconVisiable(notice)) {
                //如果还没超过活动或会议开始时间
                tvClocknum.setVisibility(View.VISIBLE);
                rlSummaryclock.setVisibility(View.VISIBLE);
                ImageView iv_clock = (ImageView) rlSummaryclock.findViewById(R.id.iv_clock);
                if (notice.getReceiverAlms() != null && notice.getReceiverAlms().size() > 0) {
                    //如果存在接收者设置的提醒
                    setClockByTime(notice, iv_clock, notice.getReceiverAlms().get(0));
                }
                //如果是发送者，没有提醒信息
                else if (notice.getAlms() != null && notice.getAlms().size() > 0) {
                    //如果存在发送者设置的提醒
                    setClockByTime(notice, iv_clock, notice.getAlms().get(0));

                } else if (iv_clock != null) {
                    iv_clock.setImageResource(R.drawable.icon_home_notice_bt_remind);
                }
            } else {
                rlSummaryclock.setVisibility(View.GONE);
            }
            //如果超过活动或会议的结束时间,显示已结束
            if (checkNotEnded(Long.parseLong(notice.getEndtm())) && checkCanClockIconVisiable(notice)) {
                rlSummaryclock.setVisibility(View.VISIBLE);
            } else if (!checkCanClockIconVisiable(notice)) {
                rlSummaryclock.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 根据时间判断图片提醒状态
     *
     * @param notice
     * @param iv_clock
     * @param alterBean
     */
    private void setClockByTime(Notice notice, ImageView iv_clock, Notice.AlterBean alterBean) {
        // The reminder moment is the start time minus almtm times 60: for starttm 10000 and almtm
        // 30 that is 10000 - 1800 = 8200, so at now 8000 the pre-remind icon shows and at now 8500
        // the plain one. Both starttm and almtm must parse as longs.
        String alterTime = alterBean.getAlmtm();
        Long startTimeL = Long.valueOf(notice.getStarttm());
        Long wathAlterTimeL = Long.valueOf(alterTime);
        Long nowTimeL = DateUtil.getTimeStmpLong();
        if (startTimeL - wathAlterTimeL * 60l > nowTimeL) {
            //还没到提醒时间
            if (iv_clock != null) {
                iv_clock.setImageResource(R.drawable.icon_home_notice_bt_remind_pre);
            }
        } else {
            //已经到提醒时间了
            if (iv_clock != null) {
                iv_clock.setImageResource(R.drawable.icon_home_notice_bt_remind);
            }
        }
        //如果不提醒
        if (wathAlterTimeL == 0) {
            if (iv_clock != null) {
                iv_clock.setImageResource(R.drawable.icon_home_notice_bt_remind);
            }
        }
    }

    /**
     * 设置附件文件名
     *
     * @param tvPushname 文件名
     * @param notice
     */
    public void setFileName(TextView tvPushname, Notice notice) {
        // All attached file names are joined with commas, e.g. a.pdf and b.doc give "a.pdf,b.doc";
        // a null or empty list hides the view instead.
        if (notice.getFilelist() != null && notice.getFilelist().size() > 0) {
            List<FileBean> fileBeanList = notice.getFilelist();
            int size = fileBeanList.size();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                //最后一条后面不加‘,’
                stringBuilder.append(fileBeanList.get(i).getName());
                if (i < size - 1) {
                    stringBuilder.append(",");
                }
            }
            tvPushname.setText(stringBuilder.toString());
            tvPushname.setVisibility(View.VISIBLE);
        } else {
            tvPushname.setVisibility(View.GONE);
        }
    }

    /**
     * 设置底部状态
     *
     * @param roleFlag          底部图标
     * @param tvNoticeStateShow 消息底部状态
     */
    @Override
    public void setNoticeState(TextView tvNoticeStateShow, TextView roleFlag, Notice notice, String pageType) {
        // Status 9 shows the cancelled badge in gray; status 11 shows the scheduled-send flag in
        // roleFlag unless pageType is 2, leaving tvNoticeStateShow untouched; any other status
        // hides tvNoticeStateShow and leaves roleFlag untouched.
        String noticestatus = notice.getNoticestatus();
        if ("9".equals(noticestatus)) {
            //如果是已撤销
            tvNoticeStateShow.setText(mContext.getString(R.string.have_cancel));
            tvNoticeStateShow.setTextColor(mContext.getResources().getColor(R.color.gray_BCC4CC));
            tvNoticeStateShow.setBackgroundResource(R.drawable.bg_solid_gray);
            tvNoticeStateShow.setVisibility(View.VISIBLE);
        } else if ("11".equals(noticestatus)) {
            //是否是定时
            if ("2".equals(pageType)) {
                roleFlag.setVisibility(View.GONE);
            } else {
                roleFlag.setVisibility(View.VISIBLE);
                roleFlag.setBackgroundResource(R.drawable.shape_round_2dp_bg_dytime);
                roleFlag.setText(mContext.getString(R.string.notice_state_set_time_to_send));
            }
        } else {
            //其他情况不显示
            tvNoticeStateShow.setVisibility(View.GONE);
        }
    }

    /**
     * 设置未读消息提示点
     *
     * @param notice
     * @param pageType
     * @param tvUnReadnum
     */
    @Override
    public void setUnreadPoint(Notice notice, String pageType, TextView tvUnReadnum) {
        // Adds nothing to the parent's unread-dot logic.
        super.setUnreadPoint(notice, pageType, tvUnReadnum);
    }

    @Override
    public void setMeetingJoinSate(TextView tvNoticeMeetingState, Notice notice, int statusType, int meetingJoinPersonnum) {
        // A missing start or end time returns before any view is touched, so the state view keeps
        // whatever text and visibility it had.
        if (TextUtils.isEmpty(notice.getStarttm())) {
            return;
        }
        if (TextUtils.isEmpty(notice.getEndtm())) {
            return;
        }
        Long startTime = Long.valueOf(notice.getStarttm());
        Long endTime = Long.valueOf(notice.getEndtm());
        Long nowTime = DateUtil.getTimeStmpLong();
        String isJoin = notice.getIsjoin();
        tvNoticeMeetingState.setVisibility(View.VISIBLE);
        // isjoin 1 shows the fail1 badge in red. isjoin 2 picks by time: with start 100 and end
        // 200, now 50 shows to_attend in green, while now 150 or 250 shows have_attend in blue.
        // Any other isjoin hides the view.
        if ("1".equals(isJoin)) {
            tvNoticeMeetingState.setText(mContext.getString(R.string.notice_meet_statu_fail1));
            tvNoticeMeetingState.setTextColor(mContext.getResources().getColor(R.color.red_FD5F5D));
            tvNoticeMeetingState.setBackgroundResource(R.drawable.bg_solid_red);
            tvNoticeMeetingState.setVisibility(View.VISIBLE);
        } else if ("2".equals(isJoin)) {
            //如果已经过了会议截止时间，不显示待参会
            if (nowTime > endTime) {
                tvNoticeMeetingState.setText(mContext.getString(R.string.have_attend));
                tvNoticeMeetingState.setTextColor(mContext.getResources().getColor(R.color.text_blue_175BA8));
                tvNoticeMeetingState.setBackgroundResource(R.drawable.bg_solid_blue);
            } else {
                //会议还没到开始时间，显示待参会，未过截止时间显示已参会
                if (nowTime < startTime) {
                    tvNoticeMeetingState.setText(mContext.getString(R.string.to_attend));
                    tvNoticeMeetingState.setTextColor(mContext.getResources().getColor(R.color.green_02AB49));
                    tvNoticeMeetingState.setBackgroundResource(R.drawable.bg_solid_grenn);
                } else {
                    tvNoticeMeetingState.setText(mContext.getString(R.string.have_attend));
                    tvNoticeMeetingState.setTextColor(mContext.getResources().getColor(R.color.text_blue_175BA8));
                    tvNoticeMeetingState.setBackgroundResource(R.drawable.bg_solid_blue);
                }
                tvNoticeMeetingState.setVisibility(View.VISIBLE);
            }
        } else {
            //其他情况不显示
            tvNoticeMeetingState.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTimeData(TextView tvOperatTime, String titleTime, Notice notice) {
        // Only meetings (1) and activities (2) get their label put before titleTime; every other
        // type clears the text.
        String timestr = "";
        //是会议
        if ("1".equals(notice.getNoticetype())) {
            timestr = App.getInstance().getString(R.string.activity_meet_time) + titleTime;
        }
        //活动
        else if ("2".equals(notice.getNoticetype())) {
            timestr = App.getInstance().getString(R.string.activity_start_time) + titleTime;
        }
        tvOperatTime.setText(timestr);
    }

    @Override
    public void setLoaction(TextView tvSendNum, String location, Notice notice) {
        // Type 1 gives the meeting word, the location word, a colon and the location; type 2 the
        // same with the activity word; other types an empty string, which is then passed to the
        // inherited setText helper.
        String locationStr = "";
        //是会议
        if ("1".equals(notice.getNoticetype())) {
            locationStr = App.getInstance().getString(R.string.meet) + App.getInstance().getString(R.string.ai_key_word_location2) + ":" + location;
        }
        //活动
        else if ("2".equals(notice.getNoticetype())) {
            locationStr = App.getInstance().getString(R.string.activity) + App.getInstance().getString(R.string.ai_key_word_location2) + ":" + location;
        }
        setText(tvSendNum, locationStr);
    }

    /**
     * 设置消息类型标签
     *
     * @param noticeTypeTag
     * @param notice
     */
    public void setNoticeTag(TextView noticeTypeTag, Notice notice) {
        // A null tag view is skipped; types other than 1 and 2 leave the tag's text and style
        // unchanged.
        if (noticeTypeTag == null) {
            return;
        }
        if ("1".equals(notice.getNoticetype())) {
            noticeTypeTag.setText(mContext.getString(R.string.meet));
            noticeTypeTag.setTextColor(App.getInstance().getColor(R.color.color_4991F2));
            noticeTypeTag.setBackgroundResource(R.drawable.shape_bg_notice_tag_meeting);
        } else if ("2".equals(notice.getNoticetype())) {
            noticeTypeTag.setText(mContext.getString(R.string.activity));
            noticeTypeTag.setTextColor(App.getInstance().getColor(R.color.color_50A050));
            noticeTypeTag.setBackgroundResource(R.drawable.shape_bg_notice_tag_activity);
        }
    }


    /**
     * The notice is bound to the expandable view before its text is set. Card codes 2 and 3 show
     * their own icon and prefix the content with the five_space string; any other code hides the
     * icon and shows the content as is.
     */
    public void addExpressTag(ExpandableTextView tvNoticeContent, ImageView ivGreetingcard, Notice notice) {
        //添加展开关闭
        tvNoticeContent.bind(notice);
        if ("2".equals(notice.getCard())) {
            //如果是贺卡
            ivGreetingcard.setVisibility(View.VISIBLE);
            ivGreetingcard.setImageResource(R.drawable.icon_tag_greeting_card);
            tvNoticeContent.setContent(mContext.getString(R.string.five_space) + notice.getContent());
        } else if ("3".equals(notice.getCard())) {
            //如果是普通卡片
            ivGreetingcard.setVisibility(View.VISIBLE);
            ivGreetingcard.setImageResource(R.drawable.icon_tag_normal_card);
            tvNoticeContent.setContent(mContext.getString(R.string.five_space) + notice.getContent());
        } else {
            ivGreetingcard.setVisibility(View.GONE);
            tvNoticeContent.setContent(notice.getContent());
        }
    }

    /**
     * The draft tag is only ever shown here, when the status equals
     * NoticeCreateCacheUtil.CACHETYPE; for other statuses its visibility is left unchanged.
     */
    public void setCachTag(TextView cachNoticeTag, Notice notice) {
        if (NoticeCreateCacheUtil.CACHETYPE.equals(notice.getNoticestatus())) {
            //如果是是草稿箱提醒
            cachNoticeTag.setVisibility(View.VISIBLE);
            cachNoticeTag.setBackgroundResource(R.drawable.shape_round_2dp_bg_cache);
            cachNoticeTag.setText(mContext.getString(R.string.cache_notice));
        }
    }
}
