/*
 * Builds a form for creating a notice with a title, start and end times, an address with a history
 * dropdown, a remind-before setting, and a two-page ViewPager. Page 0 holds a text-content
 * fragment and page 1 holds a schedule-list fragment. initView finds the views, creates both
 * fragments and the pager, sizes the pager, shows a one-time guide overlay and wires the
 * listeners. initData then calls handlerIntent, which prefills fields from voice-search intent
 * extras and so relies on the views and fragments that initView created. The listeners read and
 * write shared fields: latlng, the inherited remindBeforeMeetingMinutes and
 * remindBeforeMeetingWay, and the inherited participants list.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.location.LocationHistoryBean;
import com.drarano.noticeking.bean.noticeSchedule.NoticeScheduleBean;
import com.drarano.noticeking.bean.stack.LimitDeepStack;
import com.drarano.noticeking.controler.history.LocationHistoryController;
import com.drarano.noticeking.ui.activity.notice.ShowLocationActivity;
import com.drarano.noticeking.ui.adapter.popupWindow.BaseHistoryWindowAdapter;
import com.drarano.noticeking.ui.fragment.locateFuntion.LocateManager;
import com.drarano.noticeking.ui.popupWindow.notice.LocationHistoryWindow;
import com.drarano.noticeking.ui.popupWindow.notice.SelectRemindTimeWindow;
import com.drarano.noticeking.ui.view.SelectDateTimeView;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemEnv;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Implements OnTimeSelectListener so the single SelectDateTimeView reports picks to onTimeSelect,
 * which tells the start field from the end field by view id.
 */
public class CreateBaseNoticeXActivity extends CreateBaseNoticeActivity implements TimePickerView.OnTimeSelectListener {

    protected EditText edit_title;
    public NoticeTextContentFragment mTextContentFragment;
    public NoticeScheduleListFragment mNoticeScheduleListFragment;
    private TextView tv_tab_content;
    private TextView tv_tab_schedule;
    private ViewPager mView_page_content;
    private LinearLayout rlContinue;
    private TextView tvContinue;
    private ImageView ivDeleteContent;
    /**
     * Coordinates for the chosen address as one string; initLocation writes it as longitude then
     * latitude joined by a comma, and it is also set from a history row or the location picker
     * result.
     */
    protected String latlng;
    private ImageView iv_address;
    protected TextView tv_address;
    protected EditText edti_address_detail;
    protected TextView tv_start_time;
    protected TextView tv_end_time;
    private SelectDateTimeView selectDateTimeView;
    protected TextView mTvAddressLine;
    private ImageView mIvClearAddress;
    public LocationHistoryController mLocationHistoryController;
    /**
     * Created inside a Runnable posted from initListener, so it is null until that Runnable runs;
     * the text, focus, touch and onPause handlers check it for null first.
     */
    private LocationHistoryWindow mLocationHistoryWindow;
    private BaseHistoryWindowAdapter mLocationHistoryWindowAdapter;
    private SelectRemindTimeWindow mSelectRemindTimeWindow;


    /**
     * Index of the page last applied by setPageNum; starting at 0 means the content tab is styled
     * and shown first.
     */
    private int index = 0;

    @Override
    protected void initView() {
        super.initView();
        edit_title = (EditText) getView(R.id.edit_title);

        mIvRemindMeButton.setVisibility(View.VISIBLE);
        SelectRemindTimeWindow.Builder builder = new SelectRemindTimeWindow.Builder();
        // Despite its name, this value is used only as the number of mHeightSpace rows subtracted
        // when sizing the pager below: 6 for type "2", 5 for type "1", 0 for any other type.
        int remindMinutes = 0;
        if (noticeType.equals("2")) {
            builder.setTitle(getString(R.string.remind_hk_start_activity));
            remindMinutes = 6;
        } else if (noticeType.equals("1")) {
            builder.setTitle(getString(R.string.remind_hk_start_meet));
            remindMinutes = 5;
        }
        builder.setShowCalendar(false);

        mSelectRemindTimeWindow = builder.build(this);

        selectDateTimeView = new SelectDateTimeView(mActivity, TimePickerView.Type.ALL);
        selectDateTimeView.setOnTimeSelectListener(this);
        tv_start_time = (TextView) getView(R.id.tv_start_time);
        tv_end_time = (TextView) getView(R.id.tv_end_time);
        // One Calendar is the base for both defaults: the start text is built with an offset of 30
        // and the end text with an offset of 60, both through DateUtil.getIntCalendar.
        Calendar cal = Calendar.getInstance();
        String start = DateUtil.getYYYYMMDDHHmmByCalendar_
                (DateUtil.getIntCalendar(cal, 30));
        // The start text is applied only when non-empty, while the end text is always set.
        if (!TextUtils.isEmpty(start)) {
            tv_start_time.setText(start);
        }
        tv_start_time.setOnClickListener(getDateListener(tv_start_time));
        String end = DateUtil.getYYYYMMDDHHmmByCalendar_(DateUtil.getIntCalendar(cal, 60));
        tv_end_time.setText(end);
        tv_end_time.setOnClickListener(getDateListener(tv_end_time));
        tv_address = (TextView) getView(R.id.tv_address);
        iv_address = (ImageView) getView(R.id.iv_address);
        iv_address.setOnClickListener(this);
        edti_address_detail = (EditText) getView(R.id.edit_text_address_detail);
        mIvClearAddress = (ImageView) getView(R.id.iv_clear_address);
        mIvClearAddress.setOnClickListener(this);
        mTvAddressLine = (TextView) getView(R.id.tv_address_line);
        rlContinue = (LinearLayout) getView(R.id.rl_continue);
        tvContinue = (TextView) getView(R.id.tv_continue);
        tvContinue.setOnClickListener(this);
        ivDeleteContent = (ImageView) getView(R.id.delete_content);
        ivDeleteContent.setOnClickListener(this);

        tv_tab_content = (TextView) getView(R.id.tv_tab_content);
        tv_tab_content.setOnClickListener(this);
        tv_tab_schedule = (TextView) getView(R.id.tv_tab_schedule);
        tv_tab_schedule.setOnClickListener(this);

        List<Fragment> fragments = new ArrayList<>();
        mTextContentFragment = new NoticeTextContentFragment();
        mTextContentFragment.setNoticeType(noticeType);
        fragments.add(mTextContentFragment);

        // Read before the schedule fragment is built so setNoticeId receives it; the value is null
        // when the extra is missing.
        noticeId = getIntent().getStringExtra("NOTICE_TYPE_ID");

        mNoticeScheduleListFragment = new NoticeScheduleListFragment();
        mNoticeScheduleListFragment.setNoticeType(noticeType);
        mNoticeScheduleListFragment.setNoticeId(noticeId);
        // Passes the delaytm value held at creation; later changes reach the fragment through
        // setDelaytm.
        mNoticeScheduleListFragment.setNoticeAlterTime(delaytm);
        fragments.add(mNoticeScheduleListFragment);

        mView_page_content = (ViewPager) getView(R.id.view_page_content);
        // The list order fixes the page positions: 0 is text content and 1 is the schedule list,
        // which setPageNum, onClick and deleteContent rely on.
        NoticeContentPageAdapter adapter = new NoticeContentPageAdapter(getSupportFragmentManager(), fragments);
        mView_page_content.setAdapter(adapter);

        // Applied before the page-change listener is added, so the initial tab background and the
        // continue-bar state come from isRichText.
        setPageNum(index);

        mView_page_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab backgrounds and the continue bar in step when the user swipes
                // instead of tapping a tab.
                setPageNum(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        //修改ViewPager 高度
        int tab_height = ((LinearLayout.LayoutParams) ((LinearLayout) getView(R.id.ll_tab_tag)).getLayoutParams()).height;
        RelativeLayout ll_view_page_content = (RelativeLayout) getView(R.id.ll_view_page_content);

        // The pager gets whatever screen height the fixed parts leave. For example, screen 1920,
        // mImageHeight 400, mHeightSpace 100 with 5 rows, tab 120, mSendHeight 150 and mLineWide 2
        // give 1920 - (400 + 500 + 120 + 150 + 6 + 5) = 739.
        int newHei = (SystemEnv.getScreenHeight(this)) - (mImageHeight + mHeightSpace * remindMinutes + tab_height + mSendHeight + 3 * mLineWide + 5);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ll_view_page_content.getLayoutParams();
        param.width = LinearLayout.LayoutParams.MATCH_PARENT;
        param.height = newHei;
        ll_view_page_content.setLayoutParams(param);

        // Runs after the views are found because the guide highlights tv_tab_schedule and the
        // inherited tv_setting_more.
        guide();

        initListener();

    }

    // 引导初始化
    private void guide() {
        // Each highlight gets a white dashed ring: a 5 px stroke with 10 px dashes and 10 px gaps,
        // drawn with a radius of half the highlight width plus 20 px.
        HighlightOptions options1 = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint myPaint = new Paint();
                        myPaint.setColor(Color.WHITE);
                        myPaint.setStyle(Paint.Style.STROKE);
                        myPaint.setStrokeWidth(5);
                        myPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                        canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2 + 20, myPaint);
                    }
                })
                .build();
        // The label together with setShowCounts(1) asks the guide library to show this overlay at
        // most once for this label.
        NewbieGuide.with(this)
                .setLabel("createBaseNoticeXActivityGuide")//设置引导层标示，用于区分不同引导层
                .setShowCounts(1)//设置该引导能够展示的次数
                .addGuidePage(
                        GuidePage.newInstance()
                                .setEverywhereCancelable(false)//点击任意区域不关闭引导层
                                .addHighLightWithOptions(tv_setting_more, HighLight.Shape.CIRCLE, options1)
                                .addHighLightWithOptions(tv_tab_schedule, HighLight.Shape.CIRCLE, options1)
                                .setLayoutRes(R.layout.activity_create_x_notice_guide, R.id.iv_i_know)//自定义的引导页面
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        ImageView iv_richeng = (ImageView) view.findViewById(R.id.iv_richeng);
                                        // Measuring with UNSPECIFIED specs gives a measured height
                                        // before layout, which the top margin below needs.
                                        iv_richeng.measure(
                                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_richeng.getLayoutParams();
                                        // Positions the image so its bottom edge sits at
                                        // mImageHeight + 3 * mHeightSpace + mLineWide. For
                                        // example, 400 + 300 + 2 with a measured height of 80
                                        // gives a top margin of 622.
                                        layoutParams.topMargin = mImageHeight + mHeightSpace * 3 + mLineWide - iv_richeng.getMeasuredHeight();
                                        iv_richeng.setLayoutParams(layoutParams);
                                    }
                                })//页面加载的回调
                ).show();
    }

    private void initListener() {

        // Posting defers this work to the view's message queue. Until it runs, the history window,
        // controller and adapter are still null.
        edti_address_detail.post(new Runnable() {
            @Override
            public void run() {
                // 初始化地址输入框历史记录popupWindow
                mLocationHistoryWindow = new LocationHistoryWindow(CreateBaseNoticeXActivity.this);
                mLocationHistoryController = new LocationHistoryController();
                LimitDeepStack<LocationHistoryBean> locationHistoryList = mLocationHistoryController.getSaveController().getHistoryList();
                List<BaseHistoryWindowAdapter.BaseHistoryDataBean> locationListData = new ArrayList<>();
                // Copies the stack's items into a new list owned by the adapter. Clearing the
                // adapter data later empties this list only, not the stored history.
                locationListData.addAll(locationHistoryList);
                mLocationHistoryWindowAdapter = new BaseHistoryWindowAdapter(locationListData, mLocationHistoryController);
                mLocationHistoryWindow.setAdapter(mLocationHistoryWindowAdapter);
                mLocationHistoryWindowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        Object item = adapter.getData().get(position);
                        // Rows that are not LocationHistoryBean entries are ignored, so the cast
                        // below cannot fail.
                        if (!(item instanceof LocationHistoryBean)) {
                            return;
                        }
                        LocationHistoryBean historyBean = (LocationHistoryBean) item;
                        switch (view.getId()) {
                            case R.id.iv_show_more:
                                // Flips the expand state kept by the adapter controller, redraws
                                // the rows so they reflect it, and hides the keyboard.
                                mLocationHistoryController.getAdapterController().changeShowState();
                                mLocationHistoryWindowAdapter.notifyDataSetChanged();
                                KeyboardUtils.hideSoftInput(CreateBaseNoticeXActivity.this);
                                break;
                            case R.id.tv_location:
                                // Fills the area, the coordinates and the detail text from the
                                // row, then puts the cursor at the end of the detail.
                                setTvAddress(historyBean.getArea());
                                latlng = historyBean.getLan();
                                edti_address_detail.setText(historyBean.getLocationDetail());
                                edti_address_detail.setSelection(historyBean.getLocationDetail().length());
                                break;
                            case R.id.layout_delete:
                                new CustomDialog.Builder(mActivity)
                                        .setTitle(R.string.sure_to_clear_all_histroy)
                                        .setCancelable(true)
                                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 1.清空历史记录列表
                                                mLocationHistoryController.getSaveController().deleteHistory();
                                                // 2.更新UI
                                                mLocationHistoryWindowAdapter.getData().clear();
                                                mLocationHistoryWindowAdapter.notifyDataSetChanged();
                                                mLocationHistoryWindow.dismiss();
                                                dialog.dismiss();
                                                dialog.cancel();
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                dialog.cancel();
                                            }
                                        }).create().show();
                                break;
                        }

                    }
                });
            }
        });

        edti_address_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is hidden only when both the detail text and the area are empty.
                // Any non-empty text also closes the history dropdown, so the dropdown is only
                // left open over an empty field.
                if (TextUtils.isEmpty(s) && TextUtils.isEmpty(tv_address.getText())) {
                    mIvClearAddress.setVisibility(View.GONE);
                    return;
                } else {
                    mIvClearAddress.setVisibility(View.VISIBLE);
                    if (mLocationHistoryWindow != null) {
                        mLocationHistoryWindow.dismiss();
                    }
                }
            }
        });
        edti_address_detail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field has focus and there is something to
                // clear; losing focus hides both the icon and the dropdown.
                if (hasFocus) {
                    if (TextUtils.isEmpty(edti_address_detail.getText()) && TextUtils.isEmpty(tv_address.getText())) {
                        mIvClearAddress.setVisibility(View.GONE);
                    } else {
                        mIvClearAddress.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIvClearAddress.setVisibility(View.GONE);

                    if (mLocationHistoryWindow != null) {
                        mLocationHistoryWindow.dismiss();
                    }
                }
            }
        });

        edti_address_detail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on an empty field after the window exists. A tap on an open, expanded
                // dropdown collapses it; a tap while the dropdown is closed opens it under the
                // field.
                if (TextUtils.isEmpty(edti_address_detail.getText()) && mLocationHistoryWindow != null) {
                    if (mLocationHistoryWindow.isShowing()) {
                        if (mLocationHistoryController.getAdapterController().isShow()) {
                            mLocationHistoryController.getAdapterController().changeShowState();
                            mLocationHistoryWindowAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mLocationHistoryWindow.showAsDropDown(edti_address_detail);
                    }
                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });

        mIvRemindMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The window takes seconds, so 15 minutes is passed as 900.
                mSelectRemindTimeWindow.setRemindTime(remindBeforeMeetingMinutes * 60);
                // Maps the stored way code to window flags: 0 is none, 1 is phone, 2 is SMS, and 3
                // is phone OR SMS. Any other code leaves the window's way as it was.
                if (remindBeforeMeetingWay == 0) {
                    mSelectRemindTimeWindow.setRemindWay(0);
                } else if (remindBeforeMeetingWay == 1) {
                    mSelectRemindTimeWindow.setRemindWay(SelectRemindTimeWindow.REMIND_WAY_PHONE);
                } else if (remindBeforeMeetingWay == 2) {
                    mSelectRemindTimeWindow.setRemindWay(SelectRemindTimeWindow.REMIND_WAY_SMS);
                } else if (remindBeforeMeetingWay == 3) {
                    mSelectRemindTimeWindow.setRemindWay(SelectRemindTimeWindow.REMIND_WAY_PHONE | SelectRemindTimeWindow.REMIND_WAY_SMS);
                }

                mSelectRemindTimeWindow.setDelaytm(delaytm);
                mSelectRemindTimeWindow.setNoticeType(noticeType);
                // Gives the window the current start time as produced by getStartTime, so the
                // reminder is judged against the time now shown.
                mSelectRemindTimeWindow.setStartTime(getStartTime());

                mSelectRemindTimeWindow.showAtBottom();
            }
        });

        mSelectRemindTimeWindow.setOnSelectResultListener(new SelectRemindTimeWindow.OnSelectResultListener() {
            @Override
            public void selectResult(int minutes, boolean needPhoneNotice, boolean needSmsNotice, boolean needWXNotice) {
                // The reverse of the mapping in the click handler: phone and SMS together give 3,
                // phone alone 1, SMS alone 2, none 0. The WX flag does not affect the stored code.
                remindBeforeMeetingMinutes = minutes;
                if (needPhoneNotice && needSmsNotice) {
                    remindBeforeMeetingWay = 3;
                } else if (needPhoneNotice) {
                    remindBeforeMeetingWay = 1;
                } else if (needSmsNotice) {
                    remindBeforeMeetingWay = 2;
                } else {
                    remindBeforeMeetingWay = 0;
                }

                // The icon shows the selected state only when a positive lead time is set.
                if (remindBeforeMeetingMinutes > 0) {
                    mIvRemindMeButton.setImageResource(R.drawable.icon_remind_button_select);
                } else {
                    mIvRemindMeButton.setImageResource(R.drawable.icon_remind_button_unselect);
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dropdown when the screen pauses so it is not left open across the pause.
        if (mLocationHistoryWindow != null) {
            mLocationHistoryWindow.dismiss();
        }
    }

    private void setTvAddress(String address) {
        // An empty address clears the text and hides the separator line but leaves tv_address's
        // own visibility unchanged; a non-empty address shows both views.
        if (TextUtils.isEmpty(address)) {
            tv_address.setText("");
            mTvAddressLine.setVisibility(View.GONE);
        } else {
            tv_address.setText(address);
            mTvAddressLine.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Prefilling runs after the base data setup and uses the views built in initView.
        handlerIntent();
    }

    @Override
    protected void destroy() {
        super.destroy();
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_create_x_notice;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own ids first; the switch below covers only this screen's
        // views.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_tab_content:
                setPageNum(0);
                break;
            case R.id.tv_tab_schedule:
                setPageNum(1);
                break;
            case R.id.delete_content:
                String message = getString(R.string.dialog_is_clear);
                // The confirmation text depends on which page is showing, because deleteContent
                // clears only the current page.
                if (mView_page_content.getCurrentItem() == 1) {
                    message = getString(R.string.dialog_is_clear_schedule);
                }
                isClearContent(message);
                break;
            case R.id.tv_continue:
                // Continue acts on the visible page: page 0 edits the text content, and page 1
                // creates a new schedule entry.
                if (mView_page_content.getCurrentItem() == 0) {
                    mTextContentFragment.toEdit();
                } else {
                    mNoticeScheduleListFragment.toCreateNoticeSchedule();
                }
                break;
            case R.id.iv_address: // 添加位置
                Intent intent = new Intent(mContext, ShowLocationActivity.class);
                // The current address and coordinates are passed to the picker only when detail
                // text exists. The picker's reply comes back under request code 256.
                if (!edti_address_detail.getText().toString().isEmpty()) {
                    intent.putExtra("address", edti_address_detail.getText().toString());
                    intent.putExtra("intent_start_lat_and_lng", latlng);
                }

                // Request code 256 must match the case in onActivityResult that reads the picked
                // location.
                startActivityForResult(intent, 256);
                break;
            case R.id.iv_clear_address:
                setTvAddress("");
                edti_address_detail.setText("");
                break;
            default:
                break;
        }
    }

    private void setPageNum(int index) {
        // When the item changes, ViewPager reports it to onPageSelected, which calls back here
        // with the same index; that second setCurrentItem targets the current item and changes
        // nothing more.
        this.index = index;
        mView_page_content.setCurrentItem(index);
        switch (index) {
            case 0:
                tv_tab_content.setBackgroundResource(R.drawable.shape_square_stroke_tab);
                tv_tab_schedule.setBackgroundResource(0);
                isRichText();
                break;
            case 1:
                tv_tab_content.setBackgroundResource(0);
                tv_tab_schedule.setBackgroundResource(R.drawable.shape_square_stroke_tab);
                isScheduleList();
                break;
            default:
                break;
        }
    }

    public void isRichText() {

        // Guards calls made before the fragment exists.
        if (mTextContentFragment == null) return;

        // The continue button's visibility follows isAuth, while the whole bar appears only when
        // the fragment's rich text is non-empty.
        if (!isAuth()) {
            tvContinue.setVisibility(View.INVISIBLE);
        } else {
            tvContinue.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(mTextContentFragment.getRichText2())) {
            rlContinue.setVisibility(View.GONE);
        } else {
            rlContinue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否显示继续发布按钮
     */
    public void isScheduleList() {

        if (mNoticeScheduleListFragment == null) return;
        // A null or empty list hides the bar. A non-empty list shows the bar and the button
        // without checking isAuth, unlike isRichText.
        ArrayList<NoticeScheduleBean> scheduleList = mNoticeScheduleListFragment.getScheduleList();

        if (scheduleList == null) {
            rlContinue.setVisibility(View.GONE);
        } else if (scheduleList.size() > 0) {
            rlContinue.setVisibility(View.VISIBLE);
            tvContinue.setVisibility(View.VISIBLE);
        } else {
            rlContinue.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a missing Intent leaves all address fields as they were.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 256: {
                // The "address" extra becomes the detail text, while the shown area is the "city"
                // extra followed by the "area" extra; city "A" and area "B" display as "AB".
                String area = data.getStringExtra("address");
                String province = data.getStringExtra("province");
                String city = data.getStringExtra("city");
                String address = data.getStringExtra("area");
                String ss = city + address;
                // An empty "address" extra clears the coordinates, the area, the detail and the
                // separator line together.
                if (TextUtils.isEmpty(area)) {
                    latlng = "";
                    tv_address.setText("");
                    edti_address_detail.setText("");
                    mTvAddressLine.setVisibility(View.GONE);
                } else {
                    edti_address_detail.setText(data.getStringExtra("address"));
                    latlng = data.getStringExtra("latlng");
                    tv_address.setText(ss);
                    mTvAddressLine.setVisibility(View.VISIBLE);
                    // Focusing the detail field with the cursor at the end also runs the focus
                    // listener, which shows the clear icon because the field now has text.
                    edti_address_detail.setFocusable(true);
                    edti_address_detail.setFocusableInTouchMode(true);
                    edti_address_detail.requestFocus();
                    edti_address_detail.setSelection(edti_address_detail.getText().length());// 将光标移至文字末尾

                }
            }
            break;
            // Schedule results belong to the schedule fragment and are forwarded to it unchanged.
            case CreateNoticeScheduleActivity.INTENT_REQUEST_SHEDULE: {
                mNoticeScheduleListFragment.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }

    }

    /**
     * Prefills the form from voice-search extras: the title, the address detail, the start and end
     * times, the body text and the receivers.
     */
    private void handlerIntent() {

        Intent intent = getIntent();
        String meetingNoticeText = intent.getStringExtra("intent_meeting_notice_text");
        String meetingLocation = intent.getStringExtra("intent_meeting_location");
        String meetingTime = intent.getStringExtra("intent_meeting_time");
        String meetingTopic = intent.getStringExtra("intent_meeting_topic");
        HashMap<String, List<SearchRecvObjectBean>> meetingConversationList = (HashMap<String, List<SearchRecvObjectBean>>) intent.getSerializableExtra("intent_meeting_rightName");
        StringBuilder stringBuilder = new StringBuilder();
        // The title is the spoken topic if present, otherwise a default word chosen by noticeType;
        // it is applied only on the speech path below.
        if (meetingTopic != null && !TextUtils.isEmpty(meetingTopic)) {
            stringBuilder.append(meetingTopic);
        } else {
            if ("2".equals(noticeType)) {
                stringBuilder.append(getString(R.string.activity));
            } else if ("1".equals(noticeType)) {
                stringBuilder.append(getString(R.string.meet));
            }
        }

        // The location is applied even when no meeting time came with the intent.
        if (meetingLocation != null && !TextUtils.isEmpty(meetingLocation)) {
            edti_address_detail.setText(meetingLocation);
        }

        if (meetingTime != null && !TextUtils.isEmpty(meetingTime)) {

            // A "T" between date and time is replaced by a space so the text matches the
            // "yyyy-MM-dd HH:mm:ss" pattern.
            if (meetingTime.contains("T"))
                meetingTime = meetingTime.replace("T", " ");

            SimpleDateFormat format;
            // Text with a colon is parsed with seconds and text without one as a date only, which
            // gives midnight. A time without seconds does not match; parsing then fails, date
            // stays null and the default times are kept.
            if (meetingTime.contains(":"))
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            else
                format = new SimpleDateFormat("yyyy-MM-dd");

            Date date = null;
            try {
                date = format.parse(meetingTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                String str = DateUtil.getYYYYMMDDHHmmByCalendar_(calendar);
                if (tv_start_time != null) {
                    tv_start_time.setText(str);
                }

                // The end time is derived from the spoken start with the same 60 offset used for
                // the defaults in initView.
                String endStr = DateUtil.getYYYYMMDDHHmmByCalendar_(DateUtil.getIntCalendar(calendar, 60));
                if (tv_end_time != null) {
                    tv_end_time.setText(endStr);
                }
            }
        }

        // Each key is a name as spoken. The first matching contact's name replaces that key in the
        // body text, and every matching contact is added to participants; keys with no matches are
        // skipped.
        if (meetingConversationList != null) {
            Set<String> keySet = meetingConversationList.keySet();
            for (String key : keySet) {
                List<SearchRecvObjectBean> voiceContacts = meetingConversationList.get(key);
                if (voiceContacts != null && voiceContacts.size() > 0) {
                    String recvObjBen_name = voiceContacts.get(0).getName();
                    if (!TextUtils.isEmpty(meetingNoticeText)) {
                        meetingNoticeText = meetingNoticeText.replace(key, recvObjBen_name);
                    }
                    for (int i = 0; i < voiceContacts.size(); i++) {
                        GroupMember groupMember = ContactNameUitls.converSearchContactToGroupMember(voiceContacts.get(i));
                        participants.add(groupMember);
                    }
                }
            }
        }

        // 是否语音跳转来的
        boolean isSpeech = (!TextUtils.isEmpty(meetingTime));
        if (isSpeech) {
            edit_title.setText(stringBuilder.toString());
            mTextContentFragment.setHtml(meetingNoticeText);
            isRichText();
            if (participants.size() > 0) {
                // The receiver count is recomputed only when the loop above added someone.
                receiverCount = countToTollNum();
                setReceiverCount();
            }
        }
    }

    /**
     * 统计接收人数
     */
    private int countToTollNum() {
        // Each member counts as one, except that a member with role "2" or "4" and a non-empty
        // totalNum counts as that number instead. For example, three members, one of them role "2"
        // with totalNum "10", give 3 - 1 + 10 = 12.
        int recCount = participants.size();
        for (GroupMember groupMember : participants) {
            String memType = groupMember.getRole();
            if (memType != null && !"".equals(memType)) {
                if ("2".equals(memType) || "4".equals(memType)) {
                    String memCount = groupMember.getTotalNum();
                    if (memCount != null && !"".equals(memCount)) {
                        recCount--;
                        // Integer.valueOf throws NumberFormatException for text that is not a
                        // decimal integer.
                        recCount += Integer.valueOf(memCount);
                    }
                }
            }
        }
        return recCount;
    }

    protected String getNetContent(String str) {
        // Delegates to the text fragment, which holds the rich-text content.
        return mTextContentFragment.getNetContent(str);
    }

    public void initLocation() {
        // A one-shot fix: after the first non-null callback the locator is released whether or not
        // the fix succeeded. A null location returns before the release.
        LocateManager.getInstance().startLocate(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation location) {

                if (null == location) {
                    return;
                }
                if (location.getErrorCode() == 0) {

                    // Longitude comes first, then latitude, joined by a comma; the picker and
                    // history paths store latlng in this same field.
                    latlng = String.valueOf(String.valueOf(location.getLongitude() + "," + location.getLatitude()));

                    String distric = "";
                    if (!location.getDistrict().isEmpty()) {
                        distric = location.getDistrict();
                    }
                    // The area text is the city followed by the district; the district is appended
                    // only when non-empty.
                    String s = location.getCity() + distric; // 城市+区县
                    if (!TextUtils.isEmpty(s)) {
                        tv_address.setText(s);
                        mTvAddressLine.setVisibility(View.VISIBLE);
                    } else {
                        tv_address.setText("");
                        mTvAddressLine.setVisibility(View.GONE);
                    }
                    // The point-of-interest name fills the detail only when it is empty, so text
                    // the user typed is kept.
                    if (TextUtils.isEmpty(edti_address_detail.getText())) {
                        edti_address_detail.setText(location.getPoiName());
                    }
                }
                LocateManager.getInstance().destryLocate();
            }
        });
    }

    private View.OnClickListener getDateListener(final TextView tv) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the address dropdown and the keyboard before the picker opens over the
                // form.
                mLocationHistoryWindow.dismiss();
                KeyboardUtils.hideSoftInput(CreateBaseNoticeXActivity.this);
                getDate(tv);
            }

        };
    }

    private void getDate(TextView tv) {
        String timeNoticeText = tv.getText().toString();
        Date date;
        // An empty field opens the picker at the current time; otherwise the shown text is parsed
        // back with DateUtil.getDateByStr_.
        if ("".equals(timeNoticeText)) {
            date = new Date(System.currentTimeMillis());
        } else {
            date = DateUtil.getDateByStr_(timeNoticeText);
        }
        // The field is handed to the picker so that onTimeSelect can tell the start field from the
        // end field by its id.
        selectDateTimeView.show(tv, date, 0);
    }

    @Override
    public void onTimeSelect(View view, Calendar calendar) {
        String dateStr = DateUtil.getYYYYMMDDHHmmByCalendar_(calendar);

        switch (view.getId()) {
            case R.id.tv_start_time:

                /**
                 * 选择开始时间后，已设置的提醒将自动失效，需重新选提醒模式及提醒时间
                 */
                if (remindBeforeMeetingMinutes > 0) {
                    if ("1".equals(noticeType)) {
                        ToolToast.showToast(this, getString(R.string.delaytm_start_time_meet_tip));
                    } else {
                        ToolToast.showToast(this, getString(R.string.delaytm_start_time_activity_tip));
                    }
                    remindBeforeMeetingMinutes = 0;
                    remindBeforeMeetingWay = 0;
                    mIvRemindMeButton.setImageResource(R.drawable.icon_remind_button_unselect);
                }
                /**
                 * 发布时间和开始时间不能一樣，开始时间不能在发布时间之前
                 */
                if (!TextUtils.isEmpty(delaytm)) {
                    if (remindBeforeMeetingMinutes != 0) {
                        // The reminder lead is taken off the start first. For example, a start at
                        // 10000 s with 15 minutes gives 9100, so a delaytm of 9500 is rejected.
                        if (Long.parseLong(delaytm) > calendar.getTimeInMillis() / 1000 - remindBeforeMeetingMinutes * 60) {// 开始时间不能在发布时间之前
                            if (noticeType.equals("2")) {
                                ToolToast.showToast(this, getString(R.string.delaytm_start_time_activity));
                            } else {
                                ToolToast.showToast(this, getString(R.string.delaytm_start_time_meet));
                            }
                            return;
                        }
                    } else {
                        if (Long.parseLong(delaytm) > calendar.getTimeInMillis() / 1000) {// 开始时间不能在发布时间之前
                            ToolToast.showToast(this, getString(R.string.delaytm_start_time));
                            return;
                        }
                    }
                }

                // An accepted start also moves the end to start plus the 60 offset. Picks for the
                // end field are not checked against the start.
                tv_start_time.setText(dateStr);
                Calendar calendarOneHourLa = DateUtil.getIntCalendar(calendar, 60);
                String dateStrOneHourLa = DateUtil.getYYYYMMDDHHmmByCalendar_(calendarOneHourLa);
                tv_end_time.setText(dateStrOneHourLa);

                break;
            case R.id.tv_end_time:
                tv_end_time.setText(dateStr);
                break;
        }
    }

    @Override
    protected String getStartTime() {
        // Reads the displayed start text and converts it with DateUtil.getSecondByStr_; the remind
        // window and the base class use this value.
        String startTime = StrUtil.handleStr(tv_start_time.getText());
        return DateUtil.getSecondByStr_(startTime);
    }

    @Override
    protected String getEndTime() {
        String toTime = StrUtil.handleStr(tv_end_time.getText());
        return DateUtil.getSecondByStr_(toTime);
    }

    @Override
    protected String getScheduleStartTime() {
        // The fragment reports 0 when there is no value, and that becomes an empty string;
        // otherwise the number is returned as decimal text.
        return mNoticeScheduleListFragment.getEarlistStatTime() != 0L ? String.valueOf(mNoticeScheduleListFragment.getEarlistStatTime()) : "";
    }

    @Override
    protected String getScheduleTipTime() {
        return mNoticeScheduleListFragment.getEarlyAlterTime() != 0L ? String.valueOf(mNoticeScheduleListFragment.getEarlyAlterTime()) : "";
    }

    @Override
    protected String getScheduleEarlyTime() {
        return mNoticeScheduleListFragment.getEarlistStartAlterTime() != 0L ? String.valueOf(mNoticeScheduleListFragment.getEarlistStartAlterTime()) : "";
    }

    @Override
    protected void setDelaytm(String delaytm) {
        // Empty values are ignored, so the schedule fragment keeps the last non-empty publish
        // time.
        if (!TextUtils.isEmpty(delaytm)) {
            mNoticeScheduleListFragment.setNoticeAlterTime(delaytm);
        }
    }

    @Override
    public boolean getIsCancel() {
        // True only when the title, body, address detail, area, participants, schedules and copy
        // list are all empty; in that case delete() runs before returning. Any content returns
        // false.
        if (StrUtil.isEmpty(edit_title.getText().toString().trim()) &&
                StrUtil.isEmpty(mTextContentFragment.getRichText()) &&
                StrUtil.isEmpty(edti_address_detail.getText().toString().trim()) &&
                StrUtil.isEmpty(tv_address.getText().toString().trim()) && participants.size() <= 0 &&
                mNoticeScheduleListFragment.convertSheduleList().size() <= 0 && copyPhoneList.size() <= 0) {
            delete();
            return true;

        }
        return false;
    }

    @Override
    protected void deleteContent() {
        // Clears only the visible page, then refreshes the continue bar for that page.
        if (mView_page_content.getCurrentItem() == 0) {
            mTextContentFragment.setHtml("");
            isRichText();
        } else {
            deleteScheduleList();
            mNoticeScheduleListFragment.clearScheduleList();
            isScheduleList();
        }
    }

    /**
     * Empty here; deleteContent calls it before the fragment's list is cleared, so an override
     * still sees the schedules.
     */
    public void deleteScheduleList() {

    }

    /**
     * Serves the two fragments built in initView, in list order; getItem returns those same
     * instances rather than creating new ones.
     */
    public class NoticeContentPageAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragmentsList;

        public NoticeContentPageAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
            super(fm);
            this.fragmentsList = fragmentsList;
        }

        @Override
        public Fragment getItem(int position) {

            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
    }

}
