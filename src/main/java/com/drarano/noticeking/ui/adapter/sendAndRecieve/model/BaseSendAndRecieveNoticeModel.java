/*
 * Serves as the shared helper behind the send/receive notice list adapters. It fills row views
 * from a Notice: titles, cover images, status and unread badges, clock icons and join/reply
 * controls. It formats epoch-second time strings for display. It routes clicks to the create,
 * sent-detail, received-detail, live, summary, share, file and contact screens. The receive flag
 * selects the side: "2" is the received side and "1" the sent side. Two pieces of state are shared
 * between calls. setNoticeList stores a list copy that jumpToRecievedNotice trims and passes on.
 * requestMeetingJoinState sets mTempNotice and joinState, which meetingJoinStateCallBack reads and
 * then resets. Network replies reach the UI through Activity.runOnUiThread or EventBus.
 */
package com.drarano.noticeking.ui.adapter.sendAndRecieve.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Alm;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.bean.noticeSchedule.NoticeScheduleBean;
import com.drarano.noticeking.bean.popupWindow.ListWindowBean;
import com.drarano.noticeking.bean.request.NoticeAlreadyReadRequest;
import com.drarano.noticeking.bean.request.QueryLiveInfoRequest;
import com.drarano.noticeking.bean.response.BaseResponse;
import com.drarano.noticeking.bean.response.GetRecieveNoticeAlterSetInfoResponse;
import com.drarano.noticeking.bean.response.QueryActivityNoticeDetailResponse;
import com.drarano.noticeking.bean.response.SetMeetingJoinStateResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.controler.notice.RecieveAndSendNoticeListController;
import com.drarano.noticeking.event.RefreshReceiveMeetingEvent;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.notice.CommonWebViewRecieveNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateActivityNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateExpressNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateFileNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateMeetingNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.live.StartLiveActivity;
import com.drarano.noticeking.ui.activity.notice.send.MeetingSummaryReadActivity;
import com.drarano.noticeking.ui.activity.notice.send.MeetingSummaryUploadActivity;
import com.drarano.noticeking.ui.activity.notice.send.ReadFileDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewActivityNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewExpressNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewFileNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewMeetingNoticeDetailActivity;
import com.drarano.noticeking.ui.adapter.popupWindow.ScheduleAlterAdapter;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.BaseSendAndRecieveAdapter;
import com.drarano.noticeking.ui.popupWindow.BasePopupWindow;
import com.drarano.noticeking.ui.popupWindow.ListWindow;
import com.drarano.noticeking.ui.view.DraranoImageView;
import com.drarano.noticeking.ui.view.dialog.Custom6Dialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.NoticeCreateCacheUtil;
import com.drarano.noticeking.util.ShareUtil.ShareToUtils;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the hosting Activity plus a NoticeManager and NoticeApi made from it. The Activity
 * supplies strings, starts screens and runs callback work on the UI thread. The fields are
 * protected so subclasses can use the same instances.
 */
public class BaseSendAndRecieveNoticeModel {
    private static final String TAG = "BaseSendAndRecieveNotic";

    public static final int KEY_REQUEST_DETAIL = 652;
    /**
     * Scroll position passed to setNoticeList together with the list; it is stored here and not
     * read again inside this class.
     */
    public int mPositionInNoticeList;
    protected Activity mContext;
    protected NoticeManager noticeManager;
    /**
     * Null until setNoticeList runs. Afterwards it is this model's own list, which
     * jumpToRecievedNotice may shorten in place before handing it to the received-detail screen.
     */
    public ArrayList<Notice> noticeList;
    protected NoticeApi noticeApi;
    /**
     * Every model builds its own NoticeManager and NoticeApi for the given Activity.
     * shareActivityImage and requestMeetingJoinState still create fresh managers of their own.
     */
    public BaseSendAndRecieveNoticeModel(Activity context) {
        mContext = context;
        noticeManager = new NoticeManager(context);
        noticeApi = new NoticeApi(context);
    }

    /**
     * The list is copied so that the trimming in jumpToRecievedNotice never changes the caller's
     * list. addAll makes a shallow copy, so the Notice objects are shared, and edits such as
     * setIsreaded are visible to the caller's rows. A null list throws from addAll.
     */
    public void setNoticeList(List<Notice> list, int scrollPosition) {
        this.mPositionInNoticeList = scrollPosition;
        ArrayList<Notice> arrayList = new ArrayList<>();
        arrayList.addAll(list);
        noticeList = arrayList;
    }

    /**
     * Only position 0 (or a negative position) gets a 10dp top gap, converted to pixels by dip2px.
     * Every other row is set back to 0, so a recycled view that was once the first row loses the
     * gap.
     */
    public void setFirstLineLayout(View view, int position) {
        if (position < 1) {
            setTopItemMargin(view, SystemUtil.dip2px(mContext, 10));
        } else {
            setTopItemMargin(view, 0);
        }
    }

    /**
     * Left, right and bottom margins are always forced to 0. Layout params of any other class, or
     * null params, fail both instanceof checks, and the view is left unchanged.
     */
    public void setTopItemMargin(View view, int topMargin) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams layoutParams1 = (GridLayoutManager.LayoutParams) layoutParams;
            layoutParams1.setMargins(0, topMargin, 0, 0);
            // Assigning the params back makes the view request a layout, so the new margin takes
            // effect.
            view.setLayoutParams(layoutParams1);
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) layoutParams;
            layoutParams1.setMargins(0, topMargin, 0, 0);
            view.setLayoutParams(layoutParams1);
        }
    }

    public void setText(TextView textView, String text) {
        textView.setText(text);
    }

    /**
     * Start and end are always parsed as epoch-second strings. The two limit strings are optional
     * and stay null when empty, and all four values are then handed to the Calendar overload.
     */
    public String getStartAndEndTime(String startTime, String endTime, String startLimitTime, String endLimitTime) {
        //得到开始
        Calendar startCalendar = DateUtil.getCalendarBySecond(startTime);
        //得到结束
        Calendar endCalendar = DateUtil.getCalendarBySecond(endTime);

        Calendar startLimit = null;
        Calendar endLimit = null;
        if (!TextUtils.isEmpty(startLimitTime)) {
            startLimit = DateUtil.getCalendarBySecond(startLimitTime);
        }
        if (!TextUtils.isEmpty(endLimitTime)) {
            endLimit = DateUtil.getCalendarBySecond(endLimitTime);
        }
        return getStartAndEndTime(startCalendar, endCalendar, startLimit, endLimit);
    }

    /**
     * Builds a month/day label using the month and day suffix strings from resources.
     * Calendar.MONTH is 0-based, hence the +1 below. On the same day the start time is added in
     * HH:mm form, and also -HH:mm when the end differs. On different days only the two dates are
     * shown. For example, 3 May 09:05 to 3 May 10:30 gives 5<month>3<day> 09:05-10:30. Years are
     * compared but never printed, so 30 Dec to 2 Jan gives 12<month>30<day> - 1<month>2<day>.
     */
    public String getStartAndEndTime(Calendar startCalendar, Calendar endCalendar, Calendar startLimitCalendar, Calendar endLimitCalendar) {
        //如果当前是同一天...
        if (startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
                && startCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)
                && startCalendar.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH)) {
            int startMonth = startCalendar.get(Calendar.MONTH) + 1;
            int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
            int startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
            int startMinute = startCalendar.get(Calendar.MINUTE);

            int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
            int endMinute = endCalendar.get(Calendar.MINUTE);

            // Hours and minutes are compared as "h:m" strings, and seconds are ignored. So a start
            // and end of 09:05:00 and 09:05:59 show a single time rather than a range.
            if ((startHour + ":" + startMinute).equals(endHour + ":" + endMinute)) {
                return startMonth + mContext.getString(R.string.time_month) + startDay + mContext.getString(R.string.time_day) + " " +
                        hourMinuteZero(startHour, startMinute);
            } else {
                return startMonth + mContext.getString(R.string.time_month) + startDay + mContext.getString(R.string.time_day) + " " +
                        hourMinuteZero(startHour, startMinute) + "-" + hourMinuteZero(endHour, endMinute);
            }
        } else {
            // The dates differ, so the clock times are dropped and only a month/day range is
            // returned.
            int startMonth = startCalendar.get(Calendar.MONTH) + 1;
            int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
            int endMonth = endCalendar.get(Calendar.MONTH) + 1;
            int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);

            return startMonth + mContext.getString(R.string.time_month) + startDay + mContext.getString(R.string.time_day) + " - "
                    + endMonth + mContext.getString(R.string.time_month) + endDay + mContext.getString(R.string.time_day);
        }
    }

    /**
     * Pads each field to two digits by prefixing 0 when it is below 10. For example, (9, 5) gives
     * 09:05 and (14, 30) gives 14:30.
     */
    public String hourMinuteZero(int hour, int minute) {
        String hourStr = "";
        String minuteStr = "";
        if (hour >= 10) {
            hourStr = Integer.toString(hour);
        } else {
            hourStr = String.format("0%s", Integer.toString(hour));
        }
        if (minute >= 10) {
            minuteStr = Integer.toString(minute);
        } else {
            minuteStr = String.format("0%s", Integer.toString(minute));
        }

        return hourStr + ":" + minuteStr;
    }

    /**
     * 跳转到通知详情
     *
     * @param receiveFlag 是否是接收状态
     * @param notice      Notice
     * @param position
     */
    public void jumpToNoticeDetail(String receiveFlag, Notice notice, int position) {
        // Only the flag "2" opens the received detail, with the type parsed through
        // StrUtil.getIntByStr. Any other flag takes the sent side, where a draft reopens its
        // create screen and anything else opens the sent detail. A null receiveFlag throws here.
        if (receiveFlag.equals("2")) {
            //跳转接收到通知详情
            jumpToRecievedNotice(notice, StrUtil.getIntByStr(notice.getNoticetype()), receiveFlag, position);
        } else {
            // A notice whose status equals the cache-type constant is treated as an unsent draft
            // and goes to the create screens instead of a detail screen.
            if (NoticeCreateCacheUtil.CACHETYPE.equals(notice.getNoticestatus())) {
                jumpToCreateNotice(notice);
            } else {
                jumpToSendedNotice(notice);
            }
        }
    }

    /**
     * 跳转到已经创建的介绍
     *
     * @param notice
     */
    private void jumpToCreateNotice(Notice notice) {
        // Picks the create screen by type string; no notice data is put on the intent. Types "3"
        // and "302" both open the express create screen. An unlisted type starts nothing, and a
        // null type throws NullPointerException from the String switch.
        switch (notice.getNoticetype()) {
            case "1":
                //会议
                Intent intentCreateMeeting = new Intent(mContext, CreateMeetingNoticeNewActivity.class);
                mContext.startActivity(intentCreateMeeting);
                break;
            case "2":
                //活动
                Intent intentCreateNoticeIndex = new Intent(mContext, CreateActivityNoticeNewActivity.class);
                mContext.startActivity(intentCreateNoticeIndex);
                break;
            case "3":
            {
                //速告
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", 2);
                Intent intent = new Intent(mContext, CreateExpressNoticeNewActivity.class);
                mContext.startActivity(intent);
            }
                break;
            case "302":
            {
                //速告
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", 0);
                Intent intent = new Intent(mContext, CreateExpressNoticeNewActivity.class);
                mContext.startActivity(intent);
            }
                break;
            case "4":
                //文件
                Intent intentCreateFile = new Intent(mContext, CreateFileNoticeNewActivity.class);
                mContext.startActivity(intentCreateFile);
                break;
        }
    }


    /**
     * 跳转到已发送详情
     *
     * @param notice
     */
    private void jumpToSendedNotice(Notice notice) {
        // Chooses the sent-detail screen by the numeric type. Integer.parseInt throws
        // NumberFormatException for a null or non-numeric type, so non-numeric types must not
        // reach this path.
        Intent intent = new Intent();
        //KEY_NOTICE_DRARANO
        switch (Integer.parseInt(notice.getNoticetype())) {
            case 1:
                intent.setClass(mContext, SendNewMeetingNoticeDetailActivity.class);
                break;
            case 2:
                intent.setClass(mContext, SendNewActivityNoticeDetailActivity.class);
                break;
            case 3:
                intent.setClass(mContext, SendNewExpressNoticeDetailActivity.class);
                break;
            case 4:
                intent.setClass(mContext, SendNewFileNoticeDetailActivity.class);
                break;
            default:
                break;
        }
        // The full Notice travels as an extra under KEY_NOTICE_DRARANO. The live, summary and web
        // screens launched from this class use the same key.
        intent.putExtra("KEY_NOTICE_DRARANO", notice);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到接收详情
     */
    public void jumpToRecievedNotice(Notice notice, int noticeType, String receiveFlag, int position) {
        //标记已读
        if ("1".equals(notice.getIsreaded())) {
            // An isreaded value of "1" marks an unread notice. The read request is sent without a
            // callback, and the local flag becomes "2" at once without waiting for the server.
            // Because the Notice object is shared with the adapter's list, that row shows as read
            // on its next bind.
            NoticeAlreadyReadRequest request = noticeManager.getNoticeAlreadyRequest(notice);
            noticeApi.noticeAlreadyRead(request);
            notice.setIsreaded("2");
        }
        String detaitlUrl = "";
        // For types 1 to 3 the H5 detail URL acts as a guard: when it is empty the method returns
        // and nothing opens. Type 4 and any unlisted type skip the check.
        switch (noticeType) {
            case 1:
                detaitlUrl = CommonUtil.getMeetingDetailH5(notice);
                if (StrUtil.isEmpty(detaitlUrl))
                    return;
                break;
            case 2:
                detaitlUrl = CommonUtil.getActivityDetailH5(notice);
                if (StrUtil.isEmpty(detaitlUrl))
                    return;
                break;
            case 3:
                detaitlUrl = notice.getH5url();
                if (StrUtil.isEmpty(detaitlUrl))
                    return;
                break;
            case 4:
                break;
        }

        Intent intent = new Intent();
        // All four types open the same web-view detail screen; only the guard above differs by
        // type.
        intent.setClass(mContext, CommonWebViewRecieveNoticeDetailActivity.class);
        /**
         * 下一个上一个页面通知对象 列表
         */
        if (noticeList != null) {
            // Only 100 notices go into the intent for the previous/next paging. Entries are
            // dropped from the front, at most as many as precede the clicked one, and the rest
            // from the end; the position is shifted by the number dropped from the front. For
            // example, with 130 notices and position 120, 30 are removed and the position becomes
            // 90.
            if (noticeList.size() > 100) {
                int removeSize = Math.min(noticeList.size() - 100, position);
                for (int i = 0; i < removeSize; i++) {
                    noticeList.remove(0);
                }
                // This loop cuts from the end whatever the front removal left above 100. For
                // example, with 130 notices and position 10, 10 are removed from the front, 20
                // from the end, and the position becomes 0. The removals change noticeList itself,
                // so later clicks see the shortened list until setNoticeList runs again.
                while (noticeList.size() > 100) {
                    noticeList.remove(noticeList.size() - 1);
                }
                position = position - removeSize;
            }
            intent.putExtra("intent_notice_list", noticeList);
            intent.putExtra("intent_notice_position", position);
        }
        // Without a prior setNoticeList, the screen opens with neither the list extra nor the
        // position extra.
        mContext.startActivity(intent);
    }

    /**
     * A livestream value of "1" hides the icon and clears its click listener. A value of "2" shows
     * the icon and the text. Its click then watches the stream on the received side ("2") or opens
     * StartLiveActivity on the sent side ("1"). Other livestream values and other flags leave both
     * views as the last bind set them. txtView is only ever made visible here, never hidden.
     */
    public void handlerLiveData(final Notice mNotice, String receiveFlag, View iconView, View txtView) {
        String livestream = mNotice.getLivestream();
        switch (StrUtil.getIntByStr(livestream)) {
            case 1:
                iconView.setVisibility(View.GONE);
                iconView.setOnClickListener(null);
                break;
            case 2:
                if (receiveFlag.equals("2")) {
                    iconView.setVisibility(View.VISIBLE);
                    txtView.setVisibility(View.VISIBLE);

                    //watch
                    iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //观看直播
                            watchLive(mNotice);
                        }
                    });

                } else if (receiveFlag.equals("1")) {
                    iconView.setVisibility(View.VISIBLE);
                    txtView.setVisibility(View.VISIBLE);
                    //live
                    iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //start live
                            Intent intent = new Intent(mContext, StartLiveActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("KEY_NOTICE_DRARANO", mNotice);
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Builds a live-info query with the argument "2" and sends it through the model's NoticeApi.
     * No callback is given here, so this method only issues the request.
     */
    private void watchLive(Notice notice) {
        QueryLiveInfoRequest queryLiveInfoRequest = noticeManager.getQueryPushUrlRequest(notice, "2");
        noticeApi.queryLiveInfo(queryLiveInfoRequest);
    }

    /**
     * An isrecode value of "2" (the archived state, as in handlerMeetingSummary) opens the
     * read-only summary. Any other value, including null, opens the upload screen.
     */
    public void jumpToMeetingSummary(Notice notice) {
        if ("2".equals(notice.getIsrecode())) {
            Intent intent = new Intent(mContext, MeetingSummaryReadActivity.class);
            intent.putExtra("KEY_NOTICE_DRARANO", notice);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, MeetingSummaryUploadActivity.class);
            intent.putExtra("KEY_NOTICE_DRARANO", notice);
            mContext.startActivity(intent);
        }
    }

    /**
     * Meetings ("1") go straight to the share activity. Activities ("2") first load their full
     * detail in shareActivityImage. Every other type opens the share window at once, using the
     * notice's title, content and H5 URL.
     */
    public void jumpToShare(final Notice notice, final String receivedState) {
        if ("1".equals(notice.getNoticetype())) {
            ShareToUtils.toShareActivity(mContext, notice, receivedState);
        } else if ("2".equals(notice.getNoticetype())) {
            shareActivityImage(notice, receivedState);
        } else {
            ShareBean shareBean = new ShareBean();
            shareBean.setContent(notice.getContent());
            shareBean.setTitle(notice.getTitle());
            shareBean.setUrl(notice.getH5url());
            ShareToUtils.toShareWindow(mContext, notice, receivedState, shareBean);
        }
    }

    /**
     * Fetches the activity's detail with a fresh NoticeManager and an API bound to the application
     * context. The response is posted on EventBus whenever it parses, even when isSuccess is
     * false. Only a successful response copies the detail fields into the shared Notice and then
     * opens the share window.
     */
    private void shareActivityImage(final Notice notice, final String receivedState) {
        NoticeManager manager = new NoticeManager(mContext);
        NoticeApi api = new NoticeApi(App.getContext());
        api.queryActivityNoticeDetail(manager.getQueryActivityNoticeDetailRequest(notice.getNoticeid(), "2"), new ICommonCallBack() {
            Gson mGson = new Gson();

            @Override
            public void onSuccess(Call call, String json) {
                MontLog.e(TAG, "保存日历 查询活动通知详情成功 : " + json);
                try {
                    if (!StrUtil.isEmpty(json)) {
                        QueryActivityNoticeDetailResponse queryActivityNoticeDetailResponse = mGson.fromJson(json, QueryActivityNoticeDetailResponse.class);
                        EventBus.getDefault().post(queryActivityNoticeDetailResponse);
                        //切换到主线程
                        if (queryActivityNoticeDetailResponse.isSuccess()) {

                            // The alert defaults to "0" minutes when the response carries no
                            // alarms; otherwise the first alarm's almtm is used.
                            String alertMind = "0";
                            if (queryActivityNoticeDetailResponse.getAlms() != null && queryActivityNoticeDetailResponse.getAlms().size() > 0) {
                                Alm alertBean = queryActivityNoticeDetailResponse.getAlms().get(0);
                                alertMind = alertBean.getAlmtm();
                            }
                            notice.setTitle(queryActivityNoticeDetailResponse.getTitle());
                            notice.setContent(queryActivityNoticeDetailResponse.getContent());
                            notice.setStarttm(queryActivityNoticeDetailResponse.getStarttm());
                            notice.setEndtm(queryActivityNoticeDetailResponse.getEndtm());
                            notice.setNoticetype("2");
                            // Location and detail address are joined with no separator; for
                            // example, "Hall A" and "Room 2" become "Hall ARoom 2".
                            notice.setLocation(queryActivityNoticeDetailResponse.getLocation() + queryActivityNoticeDetailResponse.getDetailaddr());
                            notice.setAlerMinute(alertMind);
                            notice.setH5rooturl(queryActivityNoticeDetailResponse.getH5rooturl());
                            notice.setNh5url(queryActivityNoticeDetailResponse.getNh5url());
                            notice.setH5tmplurl(queryActivityNoticeDetailResponse.getH5tmplurl());

                            ShareBean shareBean = new ShareBean();
                            shareBean.setContent(notice.getContent());
                            shareBean.setTitle(notice.getTitle());
                            shareBean.setUrl(notice.getH5url());
                            // The share window touches UI, so it is posted through runOnUiThread
                            // from the network callback.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ShareToUtils.toShareWindow(mContext, notice, receivedState, shareBean);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or copying fields is only logged, and no share
                    // window appears.
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object e) {
                // A failed request is only logged; the user gets no share window and no toast.
                MontLog.e(TAG, "分享图片 查询活动通知详情失败: " + e);
            }
        });
    }

    /**
     * Only the notice id is passed, under "filenotice", rather than the whole Notice used by the
     * other screens.
     */
    public void jumpToReadFile(Notice notice) {
        Intent intent = new Intent();
        intent.setClass(mContext, ReadFileDetailActivity.class);
        intent.putExtra("filenotice", notice.getNoticeid());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * On the all-types page, checked through RecieveAndSendNoticeListController, the title is
     * prefixed with a bracketed type label from resources; elsewhere the plain title is shown. An
     * unlisted type leaves the TextView with its previous text, and noReceiveTwoLine is not
     * changed here.
     */
    public void setNoticeTitle(TextView tvTitle, View noReceiveTwoLine, String receivedState, Notice notice) {
        switch (notice.getNoticetype()) {
            case "1":
                if (RecieveAndSendNoticeListController.checkIsAllNoticeTypePage(receivedState)) {
                    tvTitle.setText("【" + mContext.getString(R.string.meet) + "】" + notice.getTitle());
                } else {
                    tvTitle.setText(notice.getTitle());
                }
                break;

            case "2":
                if (RecieveAndSendNoticeListController.checkIsAllNoticeTypePage(receivedState)) {
                    tvTitle.setText("【" + mContext.getString(R.string.activity) + "】" + notice.getTitle());
                } else {
                    tvTitle.setText(notice.getTitle());
                }
                break;
            case "3":
                String titleStr = notice.getTitle();
                //标题为空时，截取内容前15个文字显示    我发的速告  也截取内容
                if (StrUtil.isEmpty(titleStr) || "2".equals(notice.getSubtype())) {
                    titleStr = notice.getContent();
                    if (titleStr.length() > 15) {
                        titleStr = titleStr.substring(0, 15);
                    }
                }
                if (RecieveAndSendNoticeListController.checkIsAllNoticeTypePage(receivedState)) {
                    tvTitle.setText("【" + mContext.getString(R.string.express) + "】" + titleStr);
                } else {
                    tvTitle.setText(titleStr);
                }
                break;
            case "4":
                if (RecieveAndSendNoticeListController.checkIsAllNoticeTypePage(receivedState)) {
                    tvTitle.setText("【" + mContext.getString(R.string.file) + "】" + notice.getTitle());
                } else {
                    tvTitle.setText(notice.getTitle());
                }
                break;
        }
    }

    /**
     * Each type has its own default drawable. It is set directly when posterurl is empty, and it
     * serves as Glide's error image when loading fails. DiskCacheStrategy.ALL keeps both the
     * downloaded and the resized image on disk. An unlisted type leaves the previous image in
     * place.
     */
    public void setCoverImage(Notice notice, ImageView imageView) {
        switch (notice.getNoticetype()) {
            case "1":
                if (StrUtil.isEmpty(notice.getPosterurl())) {
                    imageView.setImageResource(R.drawable.default_meet);
                } else {
                    Glide.with(mContext).load(notice.getPosterurl()).error(R.drawable.default_meet)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }
                break;
            case "2":
                if (StrUtil.isEmpty(notice.getPosterurl())) {
                    imageView.setImageResource(R.drawable.default_activity);
                } else {
                    Glide.with(mContext).load(notice.getPosterurl()).error(R.drawable.default_activity)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }
                break;
            case "3":
                if (StrUtil.isEmpty(notice.getPosterurl())) {
                    imageView.setImageResource(R.drawable.default_express);
                } else {
                    Glide.with(mContext).load(notice.getPosterurl()).error(R.drawable.default_express)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }
                break;
            case "4":
                if (StrUtil.isEmpty(notice.getPosterurl())) {
                    imageView.setImageResource(R.drawable.default_file);
                } else {
                    Glide.with(mContext).load(notice.getPosterurl()).error(R.drawable.default_file)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }
                break;
        }
    }

    /**
     * The sent side ("1") always shows the summary views and hides the small replay view. On any
     * other side they appear only for an archived record (isrecode "2"), and the replay view
     * appears only when recordrd is "1". Everything else hides all three views.
     */
    public void handlerMeetingSummary(Notice notice, String receiveState, View tvSummary, View viewSummary, View viewSmallReplay) {

        String isrecode = notice.getIsrecode();

        if ("1".equals(receiveState)) {
            viewSummary.setVisibility(View.VISIBLE);
            tvSummary.setVisibility(View.VISIBLE);
            viewSmallReplay.setVisibility(View.GONE);

        } else if ("2".equals(isrecode)) {//归档状态
            tvSummary.setVisibility(View.VISIBLE);
            viewSummary.setVisibility(View.VISIBLE);

            if ("1".equals(notice.getRecordrd())) {
                viewSmallReplay.setVisibility(View.VISIBLE);
            } else {
                viewSmallReplay.setVisibility(View.GONE);
            }
        } else {
            tvSummary.setVisibility(View.GONE);
            viewSummary.setVisibility(View.GONE);
            viewSmallReplay.setVisibility(View.GONE);
        }
    }

    /**
     * When either time is empty the method returns and tvTime keeps its last state; non-numeric
     * times throw from Long.valueOf. An isjoin of "1" shows the gray decline label. An isjoin of
     * "2" shows to_attend before the start and have_attend from the start onward, on green until
     * the end passes and on gray after. For example, with start 1000 and end 2000, now 1500 gives
     * green have_attend and now 2500 gives gray. Any other isjoin hides the view.
     */
    public void setMeetingJoinSate(TextView tvTime, Notice notice, int noticeStatus, int joinStatus) {
        //这个状态是加入会议的状态
        if (TextUtils.isEmpty(notice.getStarttm())) {
            return;
        }
        if (TextUtils.isEmpty(notice.getEndtm())) {
            return;
        }
        Long startTime = Long.valueOf(notice.getStarttm());
        Long endTime = Long.valueOf(notice.getEndtm());
        Long aLong = DateUtil.getTimeStmpLong();

        String isjoin = notice.getIsjoin();
        if ("1".equals(isjoin)) {
            tvTime.setText(mContext.getString(R.string.notice_meet_statu_fail1));
            tvTime.setBackgroundResource(R.drawable.shape_round_2dp_bg_gray_8c8c8c);
            tvTime.setVisibility(View.VISIBLE);
        } else if ("2".equals(isjoin)) {
            //结束
            if (aLong > endTime) {
                tvTime.setText(mContext.getString(R.string.have_attend));
                tvTime.setBackgroundResource(R.drawable.shape_round_2dp_bg_gray_8c8c8c);
            } else {
                //开始
                if (aLong < startTime) {
                    tvTime.setText(mContext.getString(R.string.to_attend));
                } else {
                    tvTime.setText(mContext.getString(R.string.have_attend));
                }
                tvTime.setBackgroundResource(R.drawable.shape_round_2dp_bg_green_18ba4c);
            }

            tvTime.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }


    /**
     * Status "9" shows the gray cancelled badge on either side. Status "11" shows the timed-send
     * badge except on the received side ("2"). All other statuses hide the badge.
     */
    public void setNoticeState(TextView state, TextView stateTime, Notice notice, String receiveState) {
        String status = notice.getNoticestatus();
        //通知状态  接收方注意
        if ("9".equals(status)) {
            state.setText(mContext.getString(R.string.have_cancel));
            state.setBackgroundResource(R.drawable.shape_round_2dp_bg_gray_8c8c8c);
            state.setVisibility(View.VISIBLE);
        } else if ("11".equals(status)) {
            if ("2".equals(receiveState)) {
                state.setVisibility(View.GONE);
            } else {
                state.setVisibility(View.VISIBLE);

                //定时发送
                state.setBackgroundResource(R.drawable.shape_round_2dp_bg_dytime);
                state.setText(mContext.getString(R.string.notice_state_set_time_to_send));
            }
        } else {
            state.setVisibility(View.GONE);
        }
    }

    /**
     * Each type sets only some of the views. Type "1" leaves clock alone, types "1" and "2" leave
     * nothing else unset, and types "3" and "4" leave photo alone, so those views keep whatever an
     * earlier bind gave them. An unlisted type changes nothing.
     */
    public void setIconVisibleByNoticeType(Notice notice, TextView meet, View activity, View express, View file, View id, View photo, View clock) {
        //1-会议, 2-活动, 3-速告, 4-文件
        switch (notice.getNoticetype()) {
            case "1":
                meet.setVisibility(View.VISIBLE);
                activity.setVisibility(View.VISIBLE);
                express.setVisibility(View.GONE);
                file.setVisibility(View.GONE);
                id.setVisibility(View.VISIBLE);
                photo.setVisibility(View.VISIBLE);
                break;
            case "2":
                clock.setVisibility(View.GONE);
                meet.setVisibility(View.VISIBLE);
                activity.setVisibility(View.VISIBLE);
                express.setVisibility(View.GONE);
                file.setVisibility(View.GONE);
                id.setVisibility(View.VISIBLE);
                photo.setVisibility(View.VISIBLE);
                break;
            case "3":
                activity.setVisibility(View.GONE);
                clock.setVisibility(View.GONE);
                meet.setVisibility(View.VISIBLE);
                express.setVisibility(View.VISIBLE);
                file.setVisibility(View.GONE);
                id.setVisibility(View.GONE);
                break;
            case "4":
                activity.setVisibility(View.GONE);
                clock.setVisibility(View.GONE);
                meet.setVisibility(View.VISIBLE);
                express.setVisibility(View.GONE);
                file.setVisibility(View.VISIBLE);
                id.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * An empty endtm stays 0, so the icon is hidden. Otherwise the icon is shown until the current
     * epoch second passes endtm. For example, with endtm 5000, now 5000 still shows the icon and
     * now 5001 hides it.
     */
    private void setShareVisibleByTime(View shareicon, Notice notice) {
        Date time = Calendar.getInstance().getTime();
        long currentTimeStamp = time.getTime() / 1000;
        String endtm = notice.getEndtm();
        long endTime = 0;
        if (!TextUtils.isEmpty(endtm)) {
            endTime = Long.valueOf(endtm);
        }

        if (currentTimeStamp > endTime) {
            shareicon.setVisibility(View.GONE);
        } else {
            shareicon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理活动报名
     */
    public void handlerActivityReportNameState(Notice notice, TextView state) {
        // Enroll "3" shows the yellow opening badge, "4" the red notthrough badge and "2" the
        // green alreadypassed badge. Any other value, including null, hides the badge.
        String enroll = notice.getEnroll();
        if ("3".equals(enroll)) {
            state.setText(mContext.getString(R.string.opening));
            state.setBackgroundResource(R.drawable.shape_round_2dp_bg_yellow_fe9a18);
            state.setVisibility(View.VISIBLE);
        } else if ("4".equals(enroll)) {
            state.setText(mContext.getString(R.string.notthrough));
            state.setBackgroundResource(R.drawable.shape_round_2dp_bg_red_f93601);
            state.setVisibility(View.VISIBLE);
        } else if ("2".equals(enroll)) {
            state.setText(mContext.getString(R.string.alreadypassed));
            state.setBackgroundResource(R.drawable.shape_round_2dp_bg_green_18ba4c);
            state.setVisibility(View.VISIBLE);
        } else {
            state.setVisibility(View.GONE);
        }
    }

    /**
     * 设置未读数
     */
    public void setUnreadPoint(Notice notice, String receiveState, TextView unRead) {
        // An isreaded value of "1" shows the unread badge on both sides. Otherwise
        // setAffaireUnread decides whether a refresh badge appears instead.
        if ("1".equals(notice.getIsreaded())) {
            unRead.setVisibility(View.VISIBLE);
            unRead.setText(mContext.getString(R.string.unread));
            unRead.setBackgroundResource(R.drawable.shape_round_2dp_bg_unread);
        } else {
            setAffaireUnread(notice, receiveState, unRead);
        }
    }

    /**
     * The sent side ("1") always hides the badge. On the received side only meetings and
     * activities (types 1 and 2) can show has_refresh. It appears when isreaded equals
     * Notice.STATE_NOT_READ or, failing that, when affairReadState does. Other types always hide
     * the badge. A null receiveState throws from equals.
     */
    public void setAffaireUnread(Notice notice, String receiveState, TextView unRead) {
        int intByStr = StrUtil.getIntByStr(notice.getNoticetype());
        String isreaded = notice.getIsreaded();
        if (receiveState.equals("1")) {
            unRead.setVisibility(View.GONE);
        } else {
            String affairReadState = notice.getAffairReadState();
            if (Notice.STATE_NOT_READ.equals(isreaded)) {
                //刷新
                if (intByStr == 1 || intByStr == 2) {
                    unRead.setVisibility(View.VISIBLE);
                    unRead.setText(mContext.getString(R.string.has_refresh));
                    unRead.setBackgroundResource(R.drawable.shape_round_2dp_bg_update);
                } else {
                    unRead.setVisibility(View.GONE);
                }
            } else {
                if (Notice.STATE_NOT_READ.equals(affairReadState)) {
                    //刷新
                    if (intByStr == 1 || intByStr == 2) {
                        unRead.setVisibility(View.VISIBLE);
                        unRead.setText(mContext.getString(R.string.has_refresh));
                        unRead.setBackgroundResource(R.drawable.shape_round_2dp_bg_update);
                    } else {
                        unRead.setVisibility(View.GONE);
                    }
                } else {
                    unRead.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置是否可见
     */
    public void setSelectVisible(boolean isSelectMode, DraranoImageView select) {
        if (isSelectMode) {
            select.setVisibility(View.VISIBLE);
        } else {
            select.setVisibility(View.GONE);
        }
    }

    /**
     * Shows srcTime exactly as given; compare setDateText, which parses the string as epoch
     * seconds first.
     */
    public void setTimeData(TextView timeText, String srcTime, Notice notice) {
        timeText.setText(srcTime);
    }

    /**
     * 设置月日 几点时间
     *
     * @param timeText
     * @param srcTime
     */
    public void setDateText(TextView timeText, String srcTime) {
        //月 日
        Calendar calendarBySecond = DateUtil.getCalendarBySecond(srcTime);
        // Produces the same month/day HH:mm form as a same-day range. For example, 7 Mar 08:04
        // becomes 3<month>7<day> 08:04.
        int startMonth = calendarBySecond.get(Calendar.MONTH) + 1;
        int startDay = calendarBySecond.get(Calendar.DAY_OF_MONTH);
        //时间
        int startHour = calendarBySecond.get(Calendar.HOUR_OF_DAY);
        int startMinute = calendarBySecond.get(Calendar.MINUTE);
        timeText.setText(startMonth + mContext.getString(R.string.time_month) + startDay + mContext.getString(R.string.time_day) + " " +
                hourMinuteZero(startHour, startMinute));
    }

    /**
     * 闹钟icon提示是否开启消息
     */
    public void setClockIcon(View clockPanel, View clockIcon, Notice notice, String receiveState) {
        // The sent side and the express and file types hide the panel. For meetings and
        // activities, checkCanClockIconVisiable decides visibility. The receiver's own alarm is
        // preferred over the notice's alarm when choosing the icon, and the normal icon is used
        // when there is neither. clockIcon is only ever made visible here.
        if ("1".equals(receiveState)) {
            clockPanel.setVisibility(View.GONE);
            return;
        } else {
            //速告 文件 隐藏
            if ("3".equals(notice.getNoticetype()) || "4".equals(notice.getNoticetype())) {
                clockPanel.setVisibility(View.GONE);
            } else {
                //接收的才有
                boolean can = checkCanClockIconVisiable(notice);
                if (can) {
                    clockIcon.setVisibility(View.VISIBLE);
                    clockPanel.setVisibility(View.VISIBLE);
                    // findViewById returns null when the panel has no iv_clock child, which is why
                    // every icon update below checks for null.
                    ImageView imageView = (ImageView) clockPanel.findViewById(R.id.iv_clock);
                    if (notice.getReceiverAlms() != null && notice.getReceiverAlms().size() > 0) {
                        setClockByTime(notice, imageView, notice.getReceiverAlms().get(0));
                    } else if (notice.getAlms() != null && notice.getAlms().size() > 0) {
                        setClockByTime(notice, imageView, notice.getAlms().get(0));
                    } else if (imageView != null) {
                        imageView.setImageResource(R.drawable.icon_remind_nor);
                    }
                } else {
                    clockPanel.setVisibility(View.GONE);
                }
                //过期状态覆盖    过期icon 显示
                boolean notEnded = checkNotEnded(Long.parseLong(notice.getEndtm()));
                if (notEnded && can) {
                    clockPanel.setVisibility(View.VISIBLE);
                } else {
                    clockPanel.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * The icon turns orange while the alarm moment, the start minus almtm minutes in seconds, is
     * still in the future; otherwise it stays normal. For example, start 10000 with almtm 15 gives
     * an alarm at 9100, so now 9000 is orange and now 9200 is normal. An almtm of 0 always ends in
     * the normal icon. Both strings must be numeric.
     */
    private void setClockByTime(Notice notice, ImageView imageView, Notice.AlterBean bean) {
        String almtm = bean.getAlmtm();

        Long startTime = Long.valueOf(notice.getStarttm());
        Long almszMinute = Long.valueOf(almtm);
        Long aLong = DateUtil.getTimeStmpLong();
        if (startTime - almszMinute * 60 > aLong) {
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_remind_orange);
            }
        } else {
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_remind_nor);
            }
        }
        if (almszMinute == 0) {
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_remind_nor);
            }
        }
    }

    /**
     * Builds the window's rows in this order: a title row (item type 152) naming a meeting or an
     * activity, the adapter's default time options for starttm, then a calendar row (item type
     * 154). When a bean is given, its SMS and phone flags and its almtm preselect the adapter, so
     * those fields must be non-null and almtm must be numeric.
     */
    public ListWindow initClockSelectTimeWindow(Activity activity, Notice notice, Notice.AlterBean bean) {
        ListWindow mListWindow = new ListWindow(activity);
        ArrayList<MultiItemEntity> data = new ArrayList<>();
        ScheduleAlterAdapter alterAdapter = new ScheduleAlterAdapter(data);

        ListWindowBean listWindowTitle = new ListWindowBean();
        if ("1".equals(notice.getNoticetype())) {
            listWindowTitle.setTitle(activity.getString(R.string.title_alter_me_before_meeting));
        } else if ("2".equals(notice.getNoticetype())) {
            listWindowTitle.setTitle(activity.getString(R.string.title_alter_me_befor_activity));
        }

        listWindowTitle.setItemType(152);//不用设置value
        data.add(listWindowTitle);
        data.addAll(alterAdapter.generateDefaultContent(notice.getStarttm()));
        ListWindowBean calendar = new ListWindowBean();
        calendar.setHideState(ListWindowBean.HIDE_CALAND);
        calendar.setItemType(154);//不用设置value
        data.add(calendar);

        if (bean != null) {
            if (bean.getNtfysms().equals(GetRecieveNoticeAlterSetInfoResponse.ON_USE)) {
                alterAdapter.setSmsSelectOnClcik();
            }
            if (bean.getNtfphone().equals(GetRecieveNoticeAlterSetInfoResponse.ON_USE)) {
                alterAdapter.setPhoneSelectOnClick();
            }

            alterAdapter.setInitSelectItem(Integer.valueOf(bean.getAlmtm()));
        }

        mListWindow.setAdapter(alterAdapter);
        alterAdapter.notifyDataSetChanged();

        mListWindow.setItemOnclickListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row whose value is -1 selects index 1, which handlerOnCloclWindowSelect turns
                // into 0 minutes. Indices 2 to 6 are the timed choices (5, 15, 30, 60 and 1440
                // minutes). Choosing one while no calendar, phone or SMS channel is on switches
                // SMS on.
                if (((ListWindowBean) adapter.getData().get(position)).getValue() == -1) {
                    alterAdapter.setSelectItem(1);
                    alterAdapter.notifyDataSetChanged();
                } else {
                    alterAdapter.setSelectItem(position);

                    if (position > 1 && position < 7) {
                        if (!alterAdapter.isCalendarSelect() && !alterAdapter.isPhoneSelect() && !alterAdapter.isSmsSelect()) {
                            alterAdapter.setSmsSelectOnClcik();
                        }
                        alterAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each channel row calls its own adapter setter and then refreshes the list so the
                // selection marks redraw.
                switch (view.getId()) {
                    case R.id.linear_calendar:
                        alterAdapter.setCalendarSelectOnClick();
                        alterAdapter.notifyDataSetChanged();
                        break;
                    case R.id.linear_phone:
                        alterAdapter.setPhoneSelectOnClick();
                        alterAdapter.notifyDataSetChanged();
                        break;
                    case R.id.linear_sms:
                        alterAdapter.setSmsSelectOnClcik();
                        alterAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        return mListWindow;
    }

    /**
     * Starts from true, and each independent check can only turn it false. The result is false
     * once the start has passed, when the status is cancelled ("9"), when the user declined
     * (isjoin "1") or when enrollment failed (enroll "4"). A start equal to now still counts as
     * not started. starttm must be numeric.
     */
    protected boolean checkCanClockIconVisiable(Notice notice) {
        //是否开始  是否过期 是否删除 是否参加 是否不参加
        boolean result = true;
        Long aLong = DateUtil.getTimeStmpLong();
        Long startTime = Long.valueOf(notice.getStarttm());
        String noticestatus = notice.getNoticestatus();
        String isjoin = notice.getIsjoin();
        String enroll = notice.getEnroll();

        if (startTime < aLong) {
            result = false;
        }

        //取消
        if ("9".equals(noticestatus)) {
            result = false;
        }
        //不参加
        if ("1".equals(isjoin)) {
            result = false;
        }

        //报名失败
        if ("4".equals(enroll)) {
            result = false;
        }
        return result;
    }

    /**
     * Waits for the window to close, then turns the adapter's selection into one AlterBean.
     * Indices 2 to 6 become 5, 15, 30, 60 and 1440 minutes, and 1 or below becomes "0". SMS and
     * phone map to SELECT_YES or SELECT_NO. The calendar choice is not written into the bean.
     */
    public void handlerOnCloclWindowSelect(ListWindow window, BaseSendAndRecieveAdapter receiveAdapter, NoticeManager manager, final int position) {
        final ScheduleAlterAdapter alterAdapter = (ScheduleAlterAdapter) window.getAdapter();
        window.setOnWindowDismissListener(new BasePopupWindow.OnWindowDismissListener() {
            @Override
            public void onDismiss() {
                Notice.AlterBean bean = new Notice.AlterBean();
                int selectItem = alterAdapter.getSelectItem();
                if (selectItem > 1) {
                    switch (selectItem) {
                        case 2:
                            bean.setAlmtm("5");
                            break;
                        case 3:
                            bean.setAlmtm("15");
                            break;
                        case 4:
                            bean.setAlmtm("30");
                            break;
                        case 5:
                            bean.setAlmtm("60");
                            break;
                        case 6:
                            bean.setAlmtm("1440");
                            break;
                    }
                } else {
                    bean.setAlmtm("0");
                }

                if (alterAdapter.isSmsSelect()) {
                    bean.setNtfysms(NoticeScheduleBean.SELECT_YES);
                } else {
                    bean.setNtfysms(NoticeScheduleBean.SELECT_NO);
                }

                if (alterAdapter.isPhoneSelect()) {
                    bean.setNtfphone(NoticeScheduleBean.SELECT_YES);
                } else {
                    bean.setNtfphone(NoticeScheduleBean.SELECT_NO);
                }
                // The row is looked up by position when the window closes, so position must still
                // index the same notice in the adapter at that time.
                Notice notice = receiveAdapter.getData().get(position);
                List<Notice.AlterBean> alterBeanList = new ArrayList<>();
                alterBeanList.add(bean);

                manager.setRecieverNoticeAlter(notice.getNoticeid(), alterBeanList, new ICommonCallBack() {
                    Gson mGson = new Gson();

                    @Override
                    public void onSuccess(Call call, String result) {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        // An empty reply returns silently. A reply that does not parse makes
                        // fromJson throw inside the callback, because no try block surrounds it
                        // here.
                        BaseResponse baseResponse = mGson.fromJson(result, BaseResponse.class);
                        if (baseResponse.isSuccess()) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread because it edits the adapter's data.
                                    // almtm goes through Long and back, so it must be numeric. The
                                    // new receiverAlms is what setClockIcon prefers on the next
                                    // bind.
                                    Long almValue = Long.valueOf(alterBeanList.get(0).getAlmtm());
                                    alterBeanList.get(0).setAlmtm(almValue + "");
                                    receiveAdapter.getData().get(position).setReceiverAlms(alterBeanList);
                                    receiveAdapter.notifyDataSetChanged();
                                }
                            });

                        } else {
                            // When the server rejects the change, its desc text is shown as a
                            // toast and the row keeps its old alarm.
                            ToolToast.showToast(App.getInstance(), baseResponse.getDesc());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Object e) {
                        ToolToast.showToast(App.getInstance(), mContext.getResources().getString(R.string.not_network_connection));
                    }
                });
            }
        });
    }

    public void setTitleColorByTime(List<Notice> dataList, int position, TextView title) {
        // get(position) throws for an out-of-range position before the null check is reached.
        Notice notice = dataList.get(position);
        long endTime = 0;
        if (notice == null) {
            return;
        }
        Date time = Calendar.getInstance().getTime();
        long currentTimeStamp = time.getTime() / 1000;
        endTime = getEndTime(notice);

        // Titles stay dark while getEndTime is still ahead of now and turn gray afterwards, so
        // express and file notices stay dark for one extra day.
        if (checkNotEnded(endTime)) {
            title.setTextColor(App.getInstance().getColor(R.color._1a1a1a));
        } else {
            title.setTextColor(App.getInstance().getColor(R.color.color_999999));
        }
    }

    /**
     * A null, empty or non-numeric endtm is logged and treated as 0. Express ("3") and file ("4")
     * notices get 86,400 seconds added. For example, endtm 1000 of type 3 gives 87400, and an
     * empty endtm of type 4 gives 86400, which already counts as ended. A null type throws.
     */
    public long getEndTime(Notice notice) {
        long endTime = 0;

        try {
            endTime = Long.parseLong(notice.getEndtm());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (notice.getNoticetype().equals("3") || notice.getNoticetype().equals("4")) {
            endTime += 24 * 60 * 60;
        }
        return endTime;
    }

    /**
     * Returns true while endTime (seconds since the epoch) is still ahead of the current time, and
     * false once it has passed. An endTime equal to now counts as passed.
     */
    public boolean checkNotEnded(long endTime) {
        Date time = Calendar.getInstance().getTime();
        long currentTimeStamp = time.getTime() / 1000;
        return endTime > currentTimeStamp;
    }

    public void setCreatorHeadIcon(ImageView creatorIcon, String fileUrl) {
        // The default head drawable appears when the load fails. No disk cache strategy is set, so
        // Glide's default applies.
        Glide.with(mContext).load(fileUrl)
                .error(R.drawable.icon_head_schedule_mode_portrait).into(creatorIcon);
    }

    public void setCreateTime(TextView time, String tm) {
        time.setText(DateUtil.getYYYYMMDDHHmmBySecond(tm));
    }

    /**
     * Handles the reply for requestMeetingJoinState. A resultCode of "0" posts a
     * RefreshReceiveMeetingEvent on the UI thread, carrying mTempNotice's id and the pending
     * joinState. Every other outcome, including a parse exception and a network failure, only
     * resets joinState to "3". An empty reply changes nothing.
     */
    ICommonCallBack meetingJoinStateCallBack = new ICommonCallBack() {
        Gson gson = new Gson();

        @Override
        public void onSuccess(Call call, String result) {
            MontLog.e(TAG, "回复是否参加会议成功 : " + result);
            try {
                if (!StrUtil.isEmpty(result)) {
                    SetMeetingJoinStateResponse joinStateResponse = gson.fromJson(result, SetMeetingJoinStateResponse.class);

                    if (joinStateResponse.getResultCode().equals("0")) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //EventBus刷新
                                RefreshReceiveMeetingEvent event = new RefreshReceiveMeetingEvent();
                                if (mTempNotice != null) {
                                    event.noticeId = mTempNotice.getNoticeid();
                                }
                                // The event is filled before the reset below, so joinTag carries
                                // "1" or "2" and not the idle "3".
                                event.joinTag = joinState;
                                EventBus.getDefault().post(event);
                                joinState = "3";
                            }
                        });
                    } else {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                joinState = "3";
                            }
                        });
                    }

                }
            } catch (Exception e) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        joinState = "3";
                    }
                });
                MontLog.e(TAG, "数据解析失败" + e);
            }
        }

        @Override
        public void onFailure(Call call, Object e) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    joinState = "3";
                }
            });
        }
    };
    //临时记录
    private Notice mTempNotice;
    /**
     * "3" is the idle value. The pending answers "2" (join) and "1" (decline) match the isjoin
     * values that setMeetingJoinSate reads.
     */
    private String joinState = "3";

    /**
     * 记录是否参加会议
     */
    public void requestMeetingJoinState(final boolean joinState, final Notice mNotice, String content) {
        // joinState is set before the request is sent, so the callback can read the answer when
        // the reply comes back.
        if (joinState) {
            this.joinState = "2";
        } else {
            this.joinState = "1";
        }
        mTempNotice = mNotice;
        NoticeManager noticeManager = new NoticeManager(mContext);
        // The meeting's H5 detail URL is sent with the answer, along with the id, the type and the
        // reply text.
        String jumpUrl = CommonUtil.getMeetingDetailH5(mNotice);
        noticeManager.questMeetingJoinState(joinState, mNotice.getNoticeid(), jumpUrl, mNotice.getNoticetype(), content, meetingJoinStateCallBack);
    }


    /**
     * 不参加/参加
     */
    public void setLayoutRejectAndJoin(View rejectLayout, View paddding, Notice notice, String receiveState) {
        // An empty endtm returns without touching either view. A non-empty endtm must be numeric
        // for parseLong below.
        if (TextUtils.isEmpty(notice.getEndtm())) {
            return;
        }
        //接收状态
        if (receiveState.equals("2")) {
            // On the received side both views are shown first and then hidden again once the
            // notice has ended or when it is cancelled ("9"). The sent side always hides them.
            rejectLayout.setVisibility(View.VISIBLE);
            paddding.setVisibility(View.VISIBLE);
            long endTime = Long.parseLong(notice.getEndtm());
            boolean notEnded = checkNotEnded(endTime);
            if (!notEnded) {
                rejectLayout.setVisibility(View.GONE);
                paddding.setVisibility(View.GONE);
            }
            if ("9".equals(notice.getNoticestatus())) {
                rejectLayout.setVisibility(View.GONE);
                paddding.setVisibility(View.GONE);
            }

        } else {
            rejectLayout.setVisibility(View.GONE);
            paddding.setVisibility(View.GONE);
        }

    }

    public void setLoaction(TextView location, String text, Notice notice) {
        setText(location, text);
    }

    /**
     * The sent side ("1") hides the button and returns before a listener is attached. On the
     * received side, a click on a non-meeting, an ended meeting or a cancelled meeting opens the
     * owner's contact screen. Only an active meeting opens the reply dialog.
     */
    public void setBindReplyButton(View v, final Notice mNotice, String receiveState) {
        if ("1".equals(receiveState)) {
            v.setVisibility(View.GONE);
            return;
        } else {
            v.setVisibility(View.VISIBLE);
        }
        //回复
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity context = mContext;
                if ("1".equals(mNotice.getNoticetype())) {//会议才回复
                    String endTime = mNotice.getEndtm();
                    // endtm must be numeric here; parseLong throws on empty or null input inside
                    // the click handler.
                    long longTime = Long.parseLong(endTime);
                    boolean notEnded = checkNotEnded(longTime);
                    if (!notEnded) {
                        ActivityUtil.goContactActivity(mContext, mNotice.getOwnerPhone(), mNotice.getOwnername(),true);
                    } else {
                        if ("9".equals(mNotice.getNoticestatus())) {
                            ActivityUtil.goContactActivity(mContext, mNotice.getOwnerPhone(), mNotice.getOwnername(),true);
                        } else {
                            Custom6Dialog.Builder builder = new Custom6Dialog.Builder(context);
                            builder.setTitle(App.getContext().getString(R.string.notice_replay) + mNotice.getOwnername())
                                    .setPositiveButton(App.getInstance().getString(R.string.optout),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Null or empty text becomes "". Text over 140
                                                    // characters shows a toast and keeps the dialog
                                                    // open, while exactly 140 is accepted.
                                                    String contnet = builder.getContnet();
                                                    if (TextUtils.isEmpty(contnet)) {
                                                        contnet = "";
                                                    }
                                                    //回复内容不能超过140字
                                                    if (contnet.length() > 140) {
                                                        ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.again_content_num));
                                                    } else {
                                                        // The positive button, labelled optout, sends a
                                                        // decline, which becomes joinState "1".
                                                        BaseSendAndRecieveNoticeModel.this.requestMeetingJoinState(false, mNotice, contnet);
                                                        dialog.dismiss();
                                                        dialog.cancel();
                                                    }
                                                }
                                            }).setNegativeButton(App.getInstance().getString(R.string.attend),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            //发请求
                                            String contnet = builder.getContnet();
                                            if (TextUtils.isEmpty(contnet)) {
                                                contnet = "";
                                            }
                                            //回复内容不能超过140字
                                            if (contnet.length() > 140) {
                                                ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.again_content_num));
                                            } else {
                                                // The negative button, labelled attend, sends a
                                                // join, which becomes joinState "2".
                                                BaseSendAndRecieveNoticeModel.this.requestMeetingJoinState(true, mNotice, contnet);
                                                dialog.dismiss();
                                                dialog.cancel();
                                            }
                                        }
                                    }).setPhoneButton(App.getContext().getString(R.string.phone_to),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            ActivityUtil.goContactActivity(mContext, mNotice.getOwnerPhone(), mNotice.getOwnername(),true);
                                            dialogInterface.dismiss();
                                            dialogInterface.cancel();
                                        }
                                    }).create().show();
                            // The hint is set on the dialog's edit field only after
                            // create().show() has returned.
                            builder.getEtContent().setHint(App.getContext().getString(R.string.notice_meet_join_hint));

                        }
                    }

                } else {
                    ActivityUtil.goContactActivity(mContext, mNotice.getOwnerPhone(), mNotice.getOwnername(),true);
                }
            }
        });

    }
}
