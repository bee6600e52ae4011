/*
 * Full-width popup listing a title row, remind-time rows produced by RemindmeAdapter and one row
 * of remind-way options; Builder decides which options may show. initData runs inside the
 * constructor after the base constructor and uses mListView, so the base class must have run
 * initView by then. Each time the window shows, initList rebuilds the rows from the current
 * startTime and login account and the adapter is refreshed, while the setters forward values into
 * the adapter. On dismiss, the value of the selected row and the three way selections go to the
 * listener.
 */
package com.drarano.noticeking.ui.popupWindow.notice;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.popupWindow.ListWindowBean;
import com.drarano.noticeking.ui.adapter.popupWindow.RemindmeAdapter;
import com.drarano.noticeking.ui.popupWindow.BasePopupWindow;
import com.drarano.noticeking.util.LoginResponseUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectRemindTimeWindow extends BasePopupWindow {

    /**
     * Bit flags combined in setRemindWay's argument: phone is 1, SMS is 2 and calendar is 4, so 5
     * means phone plus calendar.
     */
    public static int REMIND_WAY_PHONE = 0X01;
    public static int REMIND_WAY_SMS = 0X01 << 1;
    public static int REMIND_WAY_CACENDAR = 0X01 << 2;

    private RecyclerView mListView;
    private RemindmeAdapter mAdapter;
    private List<MultiItemEntity> mList;

    private String startTime;
    private String noticeType;
    private String delaytm = "0";

    private boolean isShowPhone;
    private boolean isSHowSms;
    private boolean isShowCalendar;

    private String titleString;
    OnSelectResultListener mOnSelectResultListener;

    private SelectRemindTimeWindow(Activity activity) {
        super(activity);
    }

    /**
     * Reached through Builder.build; the flags are stored before initData because initList reads
     * them.
     */
    private SelectRemindTimeWindow(Activity activity, String titleString, boolean isShowPhone, boolean isSHowSms, boolean isShowCalendar) {
        super(activity);
        this.titleString = titleString;
        this.isShowPhone = isShowPhone;
        this.isSHowSms = isSHowSms;
        this.isShowCalendar = isShowCalendar;
        initData();
    }


    /**
     * The adapter is built on the empty list, so initList fills the same list the adapter
     * displays; mAdapter must exist before initList calls generateDefaultContent.
     */
    private void initData() {
        mList = new ArrayList<>();
        mAdapter = new RemindmeAdapter(mList);
        initList();
        mListView.setAdapter(mAdapter);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.layout_recycler_view_only;
    }

    @Override
    protected void preSetContentView(Activity activity, View rootView) {
        setWidth(-1);
    }

    @Override
    protected void initListener(View rootView) {
    }

    @Override
    protected void initView(View rootView) {
        mListView = rootView.findViewById(R.id.list_view);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    /**
     * Clears and refills mList in this order: a title item of type 152, the time rows, then one
     * item of type 154 carrying a hide mask. It runs in initData and again on every show, so a
     * startTime set later takes effect.
     */
    private void initList() {
        mList.clear();
        ListWindowBean titleItem = new ListWindowBean();
        titleItem.setTitle(titleString);
        titleItem.setItemType(152);
        mList.add(titleItem);

        // With no start time the adapter's default rows are used, otherwise rows built around
        // startTime.
        if (TextUtils.isEmpty(startTime)) {
            mList.addAll(mAdapter.generateDefaultContent());
        } else {
            mList.addAll(mAdapter.generateDefaultContent(startTime));
        }

        ListWindowBean chatWay = new ListWindowBean();
        chatWay.setItemType(154);
        // Each option that is turned off sets its ListWindowBean HIDE_ bit.
        int hideState = 0;
        if(!isShowPhone){
            hideState = hideState | ListWindowBean.HIDE_PHONE;
        }
        if(!isSHowSms){
            hideState = hideState | ListWindowBean.HIDE_SMS;
        }
        if(!isShowCalendar){
            hideState = hideState | ListWindowBean.HIDE_CALAND;
        }
        /* 账号以 00852 开头时隐藏电话提醒选项 */
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        // The length check means an account of exactly five characters is left alone; an account
        // such as 008521234 gets HIDE_PHONE even when the Builder allowed phone.
        if (!TextUtils.isEmpty(acc)) {
            if (acc.length() > 5 && acc.substring(0, 5).equals("00852")) {
                hideState |= ListWindowBean.HIDE_PHONE;
            }
        }

        chatWay.setHideState(hideState);
        mList.add(chatWay);
    }

    public RemindmeAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Rebuilds the rows on each show, so setStartTime calls and the login made since construction
     * are reflected.
     */
    @Override
    public void onWindowShowUp() {
        super.onWindowShowUp();
        initList();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * getSelectItem is used as an index into the adapter data, which starts with the title row,
     * and that item is cast to ListWindowBean.
     */
    @Override
    public void doOnDismiss() {
        super.doOnDismiss();
        if (mOnSelectResultListener != null) {
            int selectItem = mAdapter.getSelectItem();
            ListWindowBean windowBean = (ListWindowBean) mAdapter.getData().get(selectItem);
            mOnSelectResultListener.selectResult(windowBean.getValue(),
                    mAdapter.isPhoneSelect(), mAdapter.isSmsSelect()
                    , mAdapter.isCalendarSelect());
        }
    }

    public void setDelaytm(String delaytm) {
        this.delaytm = delaytm;
        mAdapter.setDelaytm(delaytm);
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
        mAdapter.setNoticeType(noticeType);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
        mAdapter.setStartTime(startTime);
    }

    /**
     * Clears all ways first, then selects each way whose bit is set; 3 selects phone and SMS and
     * leaves calendar off.
     */
    public void setRemindWay(int remindWay) {
        mAdapter.clearWaySelect();
        if ((remindWay & REMIND_WAY_PHONE) == REMIND_WAY_PHONE) {
            mAdapter.setPhoneSelectOnClick();
        }
        if ((remindWay & REMIND_WAY_SMS) == REMIND_WAY_SMS) {
            mAdapter.setSmsSelectOnClcik();
        }
        if ((remindWay & REMIND_WAY_CACENDAR) == REMIND_WAY_CACENDAR) {
            mAdapter.setCalendarSelectOnClick();
        }
    }

    /**
     * Integer division turns seconds into whole minutes, which become the initial selected index:
     * 900 gives 15 and 59 gives 0.
     */
    public void setRemindTime(int remindSecond) {
        int index = remindSecond / 60;
        mAdapter.setInitSelectItem(index);
    }


    public void setOnSelectResultListener(OnSelectResultListener onSelectResultListener) {
        mOnSelectResultListener = onSelectResultListener;
    }

    public interface OnSelectResultListener {
        void selectResult(int remindSecond, boolean isPhoneSelect, boolean isSmsSelect, boolean isCalendarSelect);
    }

    /**
     * All three options default to shown; build passes the collected values to the private
     * constructor.
     */
    public static class Builder {
        String titleString;
        boolean isShowPhone = true;
        boolean isShowSms = true;
        boolean isShowCalendar = true;

        public Builder(){}

        public Builder setTitle(String title) {
            this.titleString = title;
            return this;
        }

        public Builder setShowPhone(boolean isShow) {
            this.isShowPhone = isShow;
            return this;
        }

        public Builder setShowSms(boolean isShow) {
            this.isShowSms = isShow;
            return this;
        }
        public Builder setShowCalendar(boolean isShow) {
            this.isShowCalendar = isShow;
            return this;
        }

        public SelectRemindTimeWindow build(Activity activity) {
            return new SelectRemindTimeWindow(activity,this.titleString,this.isShowPhone,this.isShowSms,this.isShowCalendar);
        }
    }


}
