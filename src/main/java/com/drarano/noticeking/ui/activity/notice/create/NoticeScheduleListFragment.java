/*
 * Holds the schedule entries attached to a notice and shows either the list or an empty
 * placeholder that leads to the schedule editor. setNoticeType and setNoticeId must be called
 * before the view is built, because loadChacheData reads them there. With a notice id the
 * schedules are fetched from the server and arrive through the EventBus subscriber getData.
 * Without one, a draft list is read from a cache kept per notice type and phone number. Lists
 * carry a header row at index 0, which the earliest-alert loops and convertSheduleList skip. Each
 * load records the row whose start minus alert is earliest, and the editor's returned list
 * replaces the data, sets a change flag against the server original and notifies the host
 * activity.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ScheduleBean;
import com.drarano.noticeking.bean.noticeSchedule.NoticeScheduleBean;
import com.drarano.noticeking.bean.response.GetNoticeScheduleResponse;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.notice.send.EditNoticeSendActivity;
import com.drarano.noticeking.ui.adapter.NoticeScheduleListAdapter;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日程列表显示
 */

public class NoticeScheduleListFragment extends BaseFragment {


    /**
     * If non-empty when initView runs, the fragment is in edit mode and loads from the server
     * instead of the cache.
     */
    private String noticeId; //通知的id
    /**
     * "1" selects the meeting cache key and "2" the activity key. Any other value loads nothing
     * from the cache.
     */
    private String noticeType;
    private String noticeSendTime = "";
    /**
     * Set when the schedule screen returns or the list is cleared. Hosts read it through
     * isDataChange.
     */
    private boolean mIsDataChange;
    //日程数据源
    private ArrayList<NoticeScheduleBean> mScheduleList;
    //最早的日程 初始化值
    private long earlistStatTime = 0;
    //最早的提醒时间 初始化值
    private long earlistStartAlterTime = 0;
    /**
     * Together with the two fields above, this holds the last winning row. None of them is reset,
     * so a list with no alert above 0 leaves the previous values in place.
     */
    private long earlyAlterTime = 0;

    private NoticeScheduleListAdapter mNoticeScheduleListAdapter;
    private FrameLayout mFl_empty_layout;
    private LinearLayout mLl_list_contaner;
    //原始日程数据构造
    private ArrayList<NoticeScheduleBean> orginDataList = new ArrayList<>();

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ((TextView) getView(R.id.add_schedule)).setText(Html.fromHtml(getString(R.string.add_schedule)));
        RecyclerView mRv_list_view = (RecyclerView) view.findViewById(R.id.list_view);

        //初始化list
        mRv_list_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        mScheduleList = new ArrayList<>();
        // The adapter is given this very list. Later code therefore changes it in place with clear
        // and addAll and then notifies the adapter.
        mNoticeScheduleListAdapter = new NoticeScheduleListAdapter(mScheduleList);
        mRv_list_view.setAdapter(mNoticeScheduleListAdapter);
        mFl_empty_layout = (FrameLayout) view.findViewById(R.id.fl_empty_layout);
        mLl_list_contaner = (LinearLayout) view.findViewById(R.id.ll_list_contaner);
        mFl_empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCreateNoticeSchedule();
            }
        });
        //读取缓存
        loadChacheData();
        mNoticeScheduleListAdapter.notifyDataSetChanged();
    }

    //设置类型
    public void setNoticeType(String type) {
        this.noticeType = type;
    }

    //设置ID
    public void setNoticeId(String id) {
        this.noticeId = id;
    }

    /**
     * 加载缓存数据
     */

    private void loadChacheData() {
        //判断时候是编辑模式，如果有noticeId ，说明是编辑模式
        if (!TextUtils.isEmpty(noticeId)) {
            // In edit mode the result is not returned here. It arrives as a
            // GetNoticeScheduleResponse in getData, which also dismisses the progress dialog.
            NoticeManager noticeManager = new NoticeManager(mContext);
            showProgressDialog();
            //调用查询通知日程接口
            noticeManager.getNoticeShedule(noticeId);

        } else {
            List<NoticeScheduleBean> scheduleBeanList = new ArrayList<>();
            // The cached object is cast straight to a list of NoticeScheduleBean. The key includes
            // the signed-in user's phone, so each user has a separate draft.
            if ("2".equals(noticeType)) {
                scheduleBeanList = (List<NoticeScheduleBean>) ToolSharedPreference.getInstance(getActivity()).get(App.getContext(), "key_notice_activity_schedule" + LoginResponseUtil.getLoginResonse().getPhone());
            } else if ("1".equals(noticeType)) {
                scheduleBeanList = (List<NoticeScheduleBean>) ToolSharedPreference.getInstance(getActivity()).get(App.getContext(), "key_notice_meeting_schedule" + LoginResponseUtil.getLoginResonse().getPhone());
            }
            // A one-row list holds only the header, so it is treated the same as no data.
            if (scheduleBeanList != null && scheduleBeanList.size() > 1) {
                long earliesTime = Long.MAX_VALUE;
                //计算最早的日程和最早的提醒时间
                for (int i = 1; i < scheduleBeanList.size(); i++) {
                    //如果日程列表项要做相关修改时,这里要同步修改
                    scheduleBeanList.get(i).setItemType(12);
                    NoticeScheduleBean scheduleBean = scheduleBeanList.get(i);
                    // Long.parseLong throws NumberFormatException if the start time is not a
                    // decimal number.
                    long scheduleTime = Long.parseLong(scheduleBean.getStartTime());
                    long remindTime = scheduleBean.getAlterTime();
                    if (remindTime <= 0) {
                        continue;
                    }
                    // The earliest reminder is the smallest start minus alert (minutes, so times
                    // 60), counted only over rows whose alert is above 0. For example, start 1000
                    // with alert 5 gives 700, and start 900 with alert 1 gives 840. The first row
                    // wins, so the start is 1000, the start-alert is 700 and the alert is 5. On a
                    // tie, the earlier row is kept.
                    long earlyTime = scheduleTime - remindTime * 60;
                    if (earlyTime < earliesTime) {
                        earlyAlterTime = remindTime;
                        earlistStatTime = scheduleTime;
                        earlistStartAlterTime = earlyTime;
                        earliesTime = earlyTime;
                    }

                }
                //数据添加到列表
                mScheduleList.addAll(scheduleBeanList);
            }
            // Runs whether or not rows were added, so either the placeholder or the list is shown.
            checkShowList();
        }
    }

    /**
     * 根据返回的日程列表刷新日程显示
     *
     * @param response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(GetNoticeScheduleResponse response) {
        // The dialog is dismissed before success is checked. On failure the list and placeholder
        // visibility are left as they were.
        hideProgressDialog();
        if (response.isSuccess()) {
            if (response.getSchedules() != null && response.getSchedules().size() > 0) {
                //创建一个新的数据源用于展示
                ArrayList<NoticeScheduleBean> addData = new ArrayList<>();
                //添加头文件
                NoticeScheduleBean headerSchedule = generateTitle();
                addData.add(headerSchedule);
                List<ScheduleBean> shedules = response.getSchedules();
                long earliesTime = Long.MAX_VALUE;
                for (int i = 0; i < shedules.size(); i++) {
                    NoticeScheduleBean scheduleBean = converScheduleBeanToNoticeScheduleBean(shedules.get(i));
                    long remindTime = scheduleBean.getAlterTime();
                    // Follows the same earliest-alert rule as the cache path. Here, however, every
                    // row is added to the list, including rows whose alert is 0 or below.
                    if (remindTime > 0) {
                        long scheduleTime = Long.parseLong(scheduleBean.getStartTime());
                        long earlyTime = scheduleTime - remindTime * 60;
                        if (earlyTime < earliesTime) {
                            earlyAlterTime = remindTime;
                            earlistStatTime = scheduleTime;
                            earlistStartAlterTime = earlyTime;
                            earliesTime = earlyTime;
                        }
                    }
                    addData.add(scheduleBean);
                }
                // Kept as the baseline that checkIfListDataChange compares against. It includes
                // the header row.
                orginDataList = addData;
                // Rows are appended to whatever mScheduleList already holds; nothing is cleared
                // first.
                mScheduleList.addAll(addData);
                mNoticeScheduleListAdapter.notifyDataSetChanged();
            }
            checkShowList();
        }
    }

    /**
     * 将服务端ScheduleBean 数据转换本地的
     *
     * @param scheduleBean
     * @return
     */
    public NoticeScheduleBean converScheduleBeanToNoticeScheduleBean(ScheduleBean scheduleBean) {
        NoticeScheduleBean noticeScheduleBean = new NoticeScheduleBean();
        noticeScheduleBean.setScheduleId(scheduleBean.getScheduleId());
        noticeScheduleBean.setItemType(12);
        // The formatted string is for display. The raw seconds string is kept separately by
        // setStarTime so it can be sent back.
        String startTime = getDateString(scheduleBean.getBeginTime());
        noticeScheduleBean.setText01(startTime);
        noticeScheduleBean.setStarTime(scheduleBean.getBeginTime());
        String endTime = getDateString(scheduleBean.getEndTime());
        noticeScheduleBean.setText02(endTime);
        noticeScheduleBean.setEndTime(scheduleBean.getEndTime());
        noticeScheduleBean.setText03(scheduleBean.getScheduleContent());
        noticeScheduleBean.setText04(scheduleBean.getScheduleDces());
        // Requires remindTime to be a decimal integer string, or Integer.parseInt throws.
        noticeScheduleBean.setAlterTime(Integer.parseInt(scheduleBean.getRemindTime()));
        noticeScheduleBean.setNtfyapp(scheduleBean.getNtfyapp());
        noticeScheduleBean.setNtfysms(scheduleBean.getNtfysms());
        noticeScheduleBean.setNtfyphone(scheduleBean.getNtfyphone());
        noticeScheduleBean.setNtfyDate(scheduleBean.getNtfyDate());
        return noticeScheduleBean;
    }

    //将日程时间秒数转成YYYY-MM-DD HH24:mi
    private String getDateString(String timeStamp) {
        // The input is in seconds, so for example "90" becomes 90000 ms. Calendar.getInstance
        // formats in the device's default time zone.
        long time = Long.parseLong(timeStamp) * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return DateUtil.getYYYYMMDD_HHmmByCalendar_(calendar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CreateNoticeScheduleActivity.INTENT_REQUEST_SHEDULE) {
                // The returned list includes the header at index 0. That is why fewer than two
                // rows means there are no schedules.
                ArrayList<NoticeScheduleBean> scheduleBeanArrayList = (ArrayList<NoticeScheduleBean>) data.getSerializableExtra("intent_shedule_result");
                // Compared before mScheduleList is touched. In create mode orginDataList is empty,
                // so any non-empty returned list counts as a change.
                mIsDataChange = checkIfListDataChange(scheduleBeanArrayList);
                //把data中的数据更新到list
                if (mScheduleList != null) {
                    mScheduleList.clear();
                } else {
                    mScheduleList = new ArrayList<>();
                }
                // With fewer than two rows the list stays cleared, and checkShowList then shows
                // the placeholder.
                if (scheduleBeanArrayList.size() >= 2) {
                    long earliesTime = Long.MAX_VALUE;
                    //计算最早的日程和最早的提醒时间
                    for (int i = 1; i < scheduleBeanArrayList.size(); i++) {
                        //如果日程列表项要做相关修改时,这里要同步修改
                        scheduleBeanArrayList.get(i).setItemType(12);
                        NoticeScheduleBean scheduleBean = scheduleBeanArrayList.get(i);
                        long scheduleTime = Long.parseLong(scheduleBean.getStartTime());
                        long remindTime = scheduleBean.getAlterTime();
                        if (remindTime <= 0) {
                            continue;
                        }
                        long earlyTime = scheduleTime - remindTime * 60;
                        if (earlyTime < earliesTime) {
                            earlyAlterTime = remindTime;
                            earlistStatTime = scheduleTime;
                            earlistStartAlterTime = earlyTime;
                            earliesTime = earlyTime;
                        }

                    }
                    mScheduleList.addAll(scheduleBeanArrayList);
                }
                mNoticeScheduleListAdapter.notifyDataSetChanged();
                checkShowList();
                //判断此时是创建还是编辑
                if (getActivity() instanceof CreateBaseNoticeXActivity) {
                    ((CreateBaseNoticeXActivity) getActivity()).isScheduleList();
                } else if (getActivity() instanceof EditNoticeSendActivity) {
                    ((EditNoticeSendActivity) getActivity()).isScheduleList();
                }
            }
        }
    }


    /**
     * 返回的日程列表是否改变
     *
     * @param scheduleBeanArrayList
     */
    private boolean checkIfListDataChange(ArrayList<NoticeScheduleBean> scheduleBeanArrayList) {
        // A different row count, header included, is a change. Otherwise rows are compared field
        // by field, and the method returns at the first difference.
        if (orginDataList.size() != scheduleBeanArrayList.size()) {
            return true;
        }
        // Rows are matched by position, so the same entries in a different order count as a
        // change.
        for (int i = 0; i < scheduleBeanArrayList.size(); i++) {
            NoticeScheduleBean orginScheduleBean = orginDataList.get(i);
            NoticeScheduleBean changeScheduleBean = scheduleBeanArrayList.get(i);
            if (!orginScheduleBean.getStartTime().equals(changeScheduleBean.getStartTime())) {
                return true;
            }
            if (!orginScheduleBean.getEndTime().equals(changeScheduleBean.getEndTime())) {
                return true;
            }
            if (!orginScheduleBean.getText03().equals(changeScheduleBean.getText03())) {
                return true;
            }
            if (!orginScheduleBean.getText04().equals(changeScheduleBean.getText04())) {
                return true;
            }
            //提醒时间
            if (orginScheduleBean.getAlterTime() != changeScheduleBean.getAlterTime()) {
                return true;
            }
            //提醒方式
            if (!orginScheduleBean.getNtfyapp().equals(changeScheduleBean.getNtfyapp())) {
                return true;
            }
            if (!orginScheduleBean.getNtfysms().equals(changeScheduleBean.getNtfysms())) {
                return true;
            }
            if (!orginScheduleBean.getNtfyphone().equals(changeScheduleBean.getNtfyphone())) {
                return true;
            }
            //计划执行时间
            if (!orginScheduleBean.getNtfyDate().equals(changeScheduleBean.getNtfyDate())) {
                return true;
            }
        }

        return false;
    }


    private void checkShowList() {
        // An empty list, even one without a header, shows the tap-to-create placeholder instead of
        // the list.
        if (mScheduleList.size() == 0) {
            mFl_empty_layout.setVisibility(View.VISIBLE);
            mLl_list_contaner.setVisibility(View.GONE);
        } else {
            mFl_empty_layout.setVisibility(View.GONE);
            mLl_list_contaner.setVisibility(View.VISIBLE);
        }
    }


    //把本地的日程模型转成服务的日程模型
    public List<ScheduleBean> convertSheduleList() {
        List<ScheduleBean> result = new ArrayList<>();
        if (mScheduleList == null) {
            return result;
        }
        //排除标题栏的数据
        for (int i = 1; i < mScheduleList.size(); i++) {
            // Index 0 is the header, so the loop starts at 1. A list holding only the header gives
            // an empty result.
            ScheduleBean scheduleBean = converNoticeScheduleBeanToScheduleBean(mScheduleList.get(i));
            result.add(scheduleBean);
        }
        return result;
    }

    /**
     * 生成一个标题栏 用于区分内容与日程数据
     *
     * @return
     */
    private NoticeScheduleBean generateTitle() {
        NoticeScheduleBean titleData = new NoticeScheduleBean();
        //设置标题文字
        titleData.setText01(getString(R.string.create_schedule_star_time));
        titleData.setText02(getString(R.string.create_schedule_end_time));
        titleData.setText03(getString(R.string.title_create_schedule_content));
        titleData.setText04(getString(R.string.title_create_schedule_tips));
        //如果日程列表项要做相关修改时,这里要同步修改
        titleData.setItemType(0);
        return titleData;
    }

    /**
     * 本地日程模型转成ScheduleBEan
     *
     * @param data
     * @return
     */
    public ScheduleBean converNoticeScheduleBeanToScheduleBean(NoticeScheduleBean data) {
        ScheduleBean scheduleBean = new ScheduleBean();
        scheduleBean.setScheduleId(data.getScheduleId());
        scheduleBean.setBeginTime(data.getStartTime());
        scheduleBean.setEndTime(data.getEndTime());
        scheduleBean.setScheduleContent(data.getText03());
        scheduleBean.setScheduleDces(data.getText04());
        scheduleBean.setNtfyapp(data.getNtfyapp());
        scheduleBean.setNtfyDate(data.getNtfyDate());
        scheduleBean.setNtfyphone(data.getNtfyphone());
        scheduleBean.setNtfysms(data.getNtfysms());
        // An alert time of 0 is sent as an empty remindTime. Other values are sent as they are, in
        // minutes.
        if (data.getAlterTime() == 0) {
            scheduleBean.setRemindTime("");
        } else {
            scheduleBean.setRemindTime(data.getAlterTime() + "");
        }
        return scheduleBean;
    }


    public ArrayList<NoticeScheduleBean> getScheduleList() {
        // Returns the live list, header included. A caller that changes it changes what the
        // adapter shows.
        return mScheduleList;
    }

    public boolean isDataChange() {
        return mIsDataChange;
    }

    //清除数据
    public void clearScheduleList() {
        if (mScheduleList != null) {
            mScheduleList.clear();
        }
        checkShowList();
        // After clearing, the sizes differ unless orginDataList is also empty. Edit mode with
        // loaded schedules therefore reports a change, and create mode reports none.
        mIsDataChange = checkIfListDataChange(getScheduleList());
    }

    //去创建日程
    public void toCreateNoticeSchedule() {
        //无noticeId为创建，否则为编辑
        if (TextUtils.isEmpty(noticeId)) {
            // The create path passes no existing schedules. The edit path hands over the current
            // list, header included.
            CreateNoticeScheduleActivity.startActivityFromCreate(getActivity(), noticeType, noticeSendTime);
        } else {
            CreateNoticeScheduleActivity.startActivityFromEdit(getActivity(), noticeType, noticeId, noticeSendTime, mScheduleList);
        }

    }

    public void setNoticeAlterTime(String noticeSendTime) {
        // Stores the value passed to CreateNoticeScheduleActivity as noticeSendTime on both the
        // create and edit paths.
        this.noticeSendTime = noticeSendTime;
    }

    public long getEarlistStatTime() {
        // The start time of the earliest-alert row, in the same seconds as its start string. It
        // stays 0 until a row with an alert above 0 is found.
        return earlistStatTime;
    }

    public long getEarlistStartAlterTime() {
        // The start minus the alert in seconds. For example, a start of 3600 with an alert of 10
        // gives 3000.
        return earlistStartAlterTime;
    }

    public long getEarlyAlterTime() {
        // The alert, in minutes, of that same row.
        return earlyAlterTime;
    }

    /**
     * Loading happens in initView, so nothing is deferred to this hook.
     */
    @Override
    protected void loadDataOnce() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_notice_schedule_list;
    }
}
