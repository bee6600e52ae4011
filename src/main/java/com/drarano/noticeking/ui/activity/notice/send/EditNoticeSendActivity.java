/*
 * Drives a screen for editing and re-sending an existing meeting notice or activity notice.
 * initData reads the notice passed in the launching Intent, keeps its old values as a baseline,
 * and fills the form and a two-page pager (rich-text content, schedule list). The user edits
 * title, times, location, poster, reminders and settings; sendEditNotice validates the form,
 * counts what changed and opens a confirm dialog, then a send-preview screen. The preview result
 * builds a signed edit request for NoticeApi, and the EventBus response subscriber refreshes other
 * screens and closes this one. Results from the settings, photo, location and schedule screens
 * come back through onActivityResult and update the shared fields.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.util.EmojiFilter;
import com.common.util.HtmlUtil;
import com.common.util.disyellow.DisYellowRequest;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ActFile;
import com.drarano.noticeking.bean.Alm;
import com.drarano.noticeking.bean.CustomSignUpBean;
import com.drarano.noticeking.bean.ProtectNameList;
import com.drarano.noticeking.bean.SendCommonMessage;
import com.drarano.noticeking.bean.TelAndReportBean;
import com.drarano.noticeking.bean.location.LocationHistoryBean;
import com.drarano.noticeking.bean.noticeSchedule.NoticeScheduleBean;
import com.drarano.noticeking.bean.request.CreateActivityNoticeRequest;
import com.drarano.noticeking.bean.request.CreateEditActivityNoticeRequest;
import com.drarano.noticeking.bean.request.CreateEditMeetingNoticeRequest;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.bean.response.EditNoticeResponse;
import com.drarano.noticeking.bean.response.QueryActivityNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeDetailResponse;
import com.drarano.noticeking.bean.stack.LimitDeepStack;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.controler.history.LocationHistoryController;
import com.drarano.noticeking.event.EditRefreshEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.SelectPhotoActivity;
import com.drarano.noticeking.ui.activity.notice.CommonWebView4CreateActivity;
import com.drarano.noticeking.ui.activity.notice.ShowLocationActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateNoticeScheduleActivity;
import com.drarano.noticeking.ui.activity.notice.create.NoticeScheduleListFragment;
import com.drarano.noticeking.ui.activity.notice.create.NoticeTextContentFragment;
import com.drarano.noticeking.ui.activity.notice.create.PhotoModelActivity;
import com.drarano.noticeking.ui.activity.notice.create.ReportNameSettingsActivity;
import com.drarano.noticeking.ui.activity.notice.create.setting.ActivitySettingsActivity;
import com.drarano.noticeking.ui.activity.notice.create.setting.MeetSettingsActivity;
import com.drarano.noticeking.ui.adapter.popupWindow.BaseHistoryWindowAdapter;
import com.drarano.noticeking.ui.fragment.locateFuntion.LocateManager;
import com.drarano.noticeking.ui.popupWindow.notice.LocationHistoryWindow;
import com.drarano.noticeking.ui.popupWindow.notice.SelectRemindTimeWindow;
import com.drarano.noticeking.ui.view.SelectDateTimeView;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.ui.view.dialog.CustomAgainDialog;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonDialogUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.MD5;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemEnv;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;
import com.drarano.noticeking.util.aliyunOSS.AliyunOSSUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for most views and as the time picker's listener, so onClick and
 * onTimeSelect dispatch on the id of the view that fired. Two EventBus subscribers named getData,
 * told apart by parameter type, bring in report settings and the server's edit result.
 */
public class EditNoticeSendActivity extends BaseActivity implements TimePickerView.OnTimeSelectListener,View.OnClickListener{

    private final String TAG = "EditNoticeSendActivity";
    /**
     * Request code for the cropped-photo picker; the template picker uses the literal 110, and
     * onActivityResult lets 110 fall through into this code's case.
     */
    private final int REQUEST_CODE_IMAGE = 101;
    /**
     * Request code for the meeting or activity settings screen; its result rewrites the reminder
     * fields, the phone-reminder count and openNotice.
     */
    private final int REQUEST_CODE_MORE_SETTING = 800;
    /**
     * Request code for SendPreviewDialog, the only result that triggers the actual edit request to
     * the server.
     */
    private final int REQUEST_CODE_SEND_PREVIEW = 103;
    /**
     * Only one of responseM and responseA is set by initData, matching noticeType "1" or "2"; the
     * edit request builders read the one for their own type and dereference it without a null
     * check.
     */
    private QueryMeetingNoticeDetailResponse responseM;
    private QueryActivityNoticeDetailResponse responseA;

    private TextView tvStartTime,tvEndTime,tvAddress,tvSettingMore,tvTitle,
            tvTabContent, tvTabSchedule, tvContinue;
    /**
     * The old* strings are a snapshot of the notice as loaded, used by sendEditNotice to decide
     * which parts changed and by getIsCancel-style checks; latlng and posterurl are working values
     * that later screens overwrite.
     */
    private String noticeId = "", oldTitle = "", oldStarttime = "", oldEndtime = "",
            oldLocation = "", oldDetailAdd = "", latlng = "", oldContent = "", posterurl = "";
    private String livestream = "1";//是否直播 2直播
    private int liveType = 0;//直播方式
    private String livePwd = "";//直播在线观看密码
    private String oldDeal = "";
    /**
     * Phone-reminder count from the notice's ntfphnum; in the meeting request, 0 maps to ntfphone
     * "1" and any other value to "2".
     */
    private int remindTime = 0;
    private LinearLayout rlContinue;
    private EditText editTitle,editAddressDetail;
    private SelectDateTimeView selectDateTimeView;
    private Button btnPreview,btnSendImmediately;

    private ImageView ivPhoto ;
    private ImageButton ibCamcar;
    private ImageView ivDeleteContent;
    private ImageView mIvClearAddress;
    private ImageView mIvRemindMeButton;//会议提醒

    private CustomAgainDialog cancelDialog;

    private AliyunOSSUtil ossUtil;


    /**
     * Read from the notice's noticeurg and forwarded to the meeting settings screen; the edit
     * requests copy noticeurg from the loaded response rather than from this field.
     */
    private int urgentNotice = 1;//是否紧急通知
    /**
     * Together with remindBeforeMeetingWay this decides whether an Alm entry is sent: both must be
     * non-zero, otherwise the request carries an empty alms list.
     */
    private int remindBeforeMeetingMinutes = 0;//会议提醒 0：不需要提醒   单位：分钟
    private int remindBeforeMeetingWay = 0;//会议提醒   0：不提醒  1：手机 2：短信 3：都提醒
    private View llReport;

    @Override
    protected int bindLayout() {
        return R.layout.activity_editnotice_send;
    }

    @Override
    protected void destroy() {

    }

    /**
     * oldContact is the baseline; contact is the working value, changed only by the
     * TelAndReportBean subscriber, and an empty value blocks sending an activity.
     */
    private String oldContact = "";
    private String contact = "";
    private String enroll = "";
    /**
     * Holds the registration deadline as received from the notice's deadtm or the report settings
     * event, and is sent as deadtm unchanged.
     */
    private String reportTime = "";//截至时间
    // 是否公开方案
    private int openNotice = 2;
    /**
     * openNotice defaults to 2 when the notice carries no value; oldOpenNotice copies the loaded
     * value and is read only into a local in sendEditNotice.
     */
    private int oldOpenNotice = 2;
    /**
     * Kept as a string; an empty value is sent as empty rather than as zero, and a change only
     * counts when the deadline itself did not change.
     */
    private String reportNum = "";//报名人数上限
    private String oldReportNum = "";

    /**
     * Every type branch in the class compares against "1" and "2"; getParams_2 treats anything
     * other than "1" as an activity.
     */
    private String noticeType = "1";//1= 会议 2=活动
    /**
     * Size of the loaded participant list, passed to the preview screen as totalnum.
     */
    private int receiverTotalNum = 0;

    /**
     * Custom registration items, taken from the activity notice or the report settings event and
     * passed back out to the settings screens and the activity request.
     */
    private ArrayList<CustomSignUpBean> mCustomList;
    /**
     * Set from the preview result: 3 and 2 both send with wayType, 2 additionally triggers sendSMS
     * after a successful edit; any other value sends without SMS.
     */
    private int sendType = 1;
    /**
     * Cleaned rich-text content captured by sendEditNotice; the edit request builders read this
     * field, so sendEditNotice must have run before either of them.
     */
    private String mContent = "";
    private ViewPager mViewPageContent;
    /**
     * Page 0 of the pager; onClick, deleteContent and isRichText assume this index.
     */
    public NoticeTextContentFragment mTextContentFragment;
    /**
     * Page 1 of the pager; its isDataChange, convertSheduleList and getScheduleList feed change
     * detection, requests and the continue row.
     */
    public NoticeScheduleListFragment mNoticeScheduleListFragment;
    private BaseHistoryWindowAdapter mLocationHistoryWindowAdapter;
    private LocationHistoryWindow mLocationHistoryWindow;
    private LocationHistoryController mLocationHistoryController;
    private TextView mTvAddressLine;
    private SelectRemindTimeWindow mSelectRemindTimeWindow;

    /**
     * Binds views and click listeners only; the history popup, the remind window and the pager
     * adapter are created later in initData and initListener, so listeners here must not touch
     * them unguarded.
     */
    @Override
    protected void initView() {
        findViewById(R.id.linear_back).setOnClickListener(this);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.content_edit));
        ivPhoto = (ImageView)getView(R.id.create_notice_top_image_iv);
        ibCamcar = (ImageButton)getView(R.id.create_notice_top_image_ib_camear);
        ibCamcar.setOnClickListener(this);
        getView(R.id.create_notice_top_image_iv_progress).setVisibility(View.GONE);
        mIvRemindMeButton = (ImageView)findViewById(R.id.create_notice_top_remind_me);
        mIvRemindMeButton.setVisibility(View.VISIBLE);
        llReport = getView(R.id.layout_activity_report_setting);
        llReport.setOnClickListener(this);

        editTitle = (EditText)getView(R.id.edit_title);

        // One picker instance serves both time fields; getDate passes the tapped TextView so
        // onTimeSelect can tell which one to update.
        selectDateTimeView = new SelectDateTimeView(mActivity, TimePickerView.Type.ALL);
        selectDateTimeView.setOnTimeSelectListener(this);
        tvStartTime = (TextView)getView(R.id.tv_start_time);
        tvEndTime = (TextView)getView(R.id.tv_end_time);
        tvStartTime.setOnClickListener(getDateListener(tvStartTime));
        tvEndTime.setOnClickListener(getDateListener(tvEndTime));
        tvAddress = (TextView)getView(R.id.tv_address);
        ivAddress = (ImageView) getView(R.id.iv_address);
        ivAddress.setOnClickListener(this);

        mIvClearAddress = (ImageView) getView(R.id.iv_clear_address);
        mIvClearAddress.setOnClickListener(this);
        editAddressDetail = (EditText)getView(R.id.edit_text_address_detail);
        mTvAddressLine = (TextView)getView(R.id.tv_address_line);
        rlContinue = (LinearLayout) getView(R.id.rl_continue);
        tvContinue = (TextView) getView(R.id.tv_continue);
        tvContinue.setOnClickListener(this);
        ivDeleteContent = (ImageView) getView(R.id.delete_content);
        ivDeleteContent.setOnClickListener(this);

        tvTabContent = (TextView)getView(R.id.tv_tab_content);
        tvTabContent.setOnClickListener(this);
        tvTabSchedule = (TextView)getView(R.id.tv_tab_schedule);
        tvTabSchedule.setOnClickListener(this);

        // Swipes route through setPageNum as well, so tab styling and the continue row match
        // whether the page changed by swipe or by tapping a tab.
        mViewPageContent = (ViewPager) getView(R.id.view_page_content);
        mViewPageContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                setPageNum(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        getView(R.id.create_notice_more_setting_ll).setOnClickListener(this);
        btnPreview = (Button)getView(R.id.btn_preview);
        btnPreview.setOnClickListener(this);

        btnSendImmediately = (Button)getView(R.id.btn_send_immediately);
        btnSendImmediately.setOnClickListener(this);

    }

    /**
     * Number of title-height rows subtracted in initSize: initData sets 4 for meetings and 5 for
     * activities, where the report-setting row is also shown.
     */
    private int line = 4;

    /**
     * 计算适配
     */

    private void initSize(){

        int top = ((FrameLayout.LayoutParams)((RelativeLayout)getView(R.id.create_notice_top_image_rl)).getLayoutParams()).height;

        int content = ((LinearLayout.LayoutParams)((LinearLayout)getView(R.id.ll_title)).getLayoutParams()).height;

        int centent = ((LinearLayout.LayoutParams)((LinearLayout)getView(R.id.ll_tab_tag)).getLayoutParams()).height;

        int bottom = ((LinearLayout.LayoutParams)btnSendImmediately.getLayoutParams()).height;

        int padding = SystemUtil.dip2px(this,7);

        RelativeLayout layout= (RelativeLayout) getView(R.id.ll_view_page_content);
        // The result is not clamped, so a small screen can yield a zero or negative height.
        int height = SystemEnv.getScreenHeight(this)-(top+(content*line)+centent+bottom+padding*3);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = height;
        layout.setLayoutParams(params);

    }

    /**
     * Must run after initData builds mSelectRemindTimeWindow, since the last listener here is
     * attached to it directly.
     */
    private void initListener() {

        // Posting defers building the history popup and its adapter until after the current layout
        // pass, so the field can anchor it; until then mLocationHistoryWindow is null and the
        // touch, focus and text listeners skip it.
        editAddressDetail.post(new Runnable() {
            @Override
            public void run() {
                mLocationHistoryWindow = new LocationHistoryWindow(EditNoticeSendActivity.this);
                mLocationHistoryController = new LocationHistoryController();
                LimitDeepStack<LocationHistoryBean> bean = mLocationHistoryController.getSaveController().getHistoryList();
                List<BaseHistoryWindowAdapter.BaseHistoryDataBean> list = new ArrayList<>();
                list.addAll(bean);
                mLocationHistoryWindowAdapter = new BaseHistoryWindowAdapter(list, mLocationHistoryController);
                mLocationHistoryWindow.setAdapter(mLocationHistoryWindowAdapter);
                mLocationHistoryWindowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Only LocationHistoryBean rows react; any other item type in the
                        // adapter's data is ignored.
                        Object tag = adapter.getData().get(position);
                        if (!(tag instanceof LocationHistoryBean)){
                            return;
                        }
                        LocationHistoryBean bean = (LocationHistoryBean)tag;
                        switch (view.getId()){
                            case R.id.iv_show_more:
                                mLocationHistoryController.getAdapterController().changeShowState();
                                mLocationHistoryWindowAdapter.notifyDataSetChanged();
                                KeyboardUtils.hideSoftInput(EditNoticeSendActivity.this);
                                break;
                            case R.id.layout_delete:
                                // 删除
                                new CustomDialog.Builder(mActivity)
                                        .setTitle(R.string.sure_to_clear_all_histroy)
                                        .setCancelable(true)
                                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Clearing storage, the adapter's list and closing
                                                // the popup together keeps the saved history and
                                                // what is shown in step.
                                                mLocationHistoryController.getSaveController().deleteHistory();
                                                mLocationHistoryWindowAdapter.getData().clear();
                                                mLocationHistoryWindowAdapter.notifyDataSetChanged();
                                                mLocationHistoryWindow.dismiss();
                                                dialog.dismiss();
                                                dialog.cancel();
                                            }
                                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        dialog.cancel();
                                    }
                                }).create().show();
                                break;
                            // Picking a history row fills the area, the stored coordinates and the
                            // detail field, and moves the cursor to the end of the detail text.
                            case R.id.tv_location:
                                // 选择
                                setTvAddress(bean.getArea());
                                latlng = bean.getLan();
                                editAddressDetail.setText(bean.getLocationDetail());
                                editAddressDetail.setSelection(bean.getLocationDetail().length());
                                break;
                        }
                    }
                });
            }
        });

        // The clear icon shows whenever either the area or the detail has text; typing anything
        // closes the history popup so it only appears for an empty field.
        editAddressDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable) && TextUtils.isEmpty(tvAddress.getText())){
                    mIvClearAddress.setVisibility(View.GONE);
                }else{
                    mIvClearAddress.setVisibility(View.VISIBLE);
                    if (mLocationHistoryWindow != null) {
                        mLocationHistoryWindow.dismiss();
                    }
                }
            }
        });
        // On focus the icon follows the same empty rule as the text watcher; on losing focus the
        // icon is always hidden and the popup closed.
        editAddressDetail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    if (TextUtils.isEmpty(editAddressDetail.getText())){
                        if (TextUtils.isEmpty(tvAddress.getText())){
                            mIvClearAddress.setVisibility(View.GONE);
                            return;
                        }
                    }
                    mIvClearAddress.setVisibility(View.VISIBLE);
                }else {
                    mIvClearAddress.setVisibility(View.GONE);
                    if (mLocationHistoryWindow != null) {
                        mLocationHistoryWindow.dismiss();
                    }
                }
            }
        });

        // The popup is offered only while the detail field is empty: a tap opens it below the
        // field, or, if it is already open with its expanded state on, collapses it.
        editAddressDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (TextUtils.isEmpty(editAddressDetail.getText())){
                    if (mLocationHistoryWindow == null) {
                       return false;
                    }
                    if (mLocationHistoryWindow.isShowing()){
                        if (mLocationHistoryController.getAdapterController().isShow()){
                            mLocationHistoryController.getAdapterController().changeShowState();
                            mLocationHistoryWindowAdapter.notifyDataSetChanged();
                        }
                    }else {
                        mLocationHistoryWindow.showAsDropDown(editAddressDetail);
                    }
                }
                // Returning false leaves the touch to the EditText, so cursor placement and the
                // keyboard still work.
                return false;
            }
        });

        // Seeds the remind window from the current fields before showing it; its result comes back
        // through the listener attached below.
        mIvRemindMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the minutes multiplied by 60, so a 30-minute reminder goes in as 1800.
                mSelectRemindTimeWindow.setRemindTime((remindBeforeMeetingMinutes * 60));
                if (remindBeforeMeetingWay == 0){
                    mSelectRemindTimeWindow.setRemindWay(0);
                }else if (remindBeforeMeetingWay == 1){
                    mSelectRemindTimeWindow.setRemindWay(SelectRemindTimeWindow.REMIND_WAY_PHONE);
                }else if (remindBeforeMeetingWay == 2){
                    mSelectRemindTimeWindow.setRemindWay(SelectRemindTimeWindow.REMIND_WAY_SMS);
                }else if (remindBeforeMeetingWay == 3){
                    // Way 3 is both channels, expressed to the window as the two flags OR-ed
                    // together.
                    mSelectRemindTimeWindow.setRemindWay(SelectRemindTimeWindow.REMIND_WAY_PHONE | SelectRemindTimeWindow.REMIND_WAY_SMS);
                }
                mSelectRemindTimeWindow.setDelaytm("");
                mSelectRemindTimeWindow.setNoticeType(noticeType);
                mSelectRemindTimeWindow.setStartTime(getStartTime());
                mSelectRemindTimeWindow.showAtBottom();
            }
        });

        // Maps the window's two booleans back to the way code: phone and SMS gives 3, phone only
        // 1, SMS only 2, neither 0, then updates the bell icon.
        mSelectRemindTimeWindow.setOnSelectResultListener(new SelectRemindTimeWindow.OnSelectResultListener() {
            @Override
            public void selectResult(int min, boolean phone, boolean sms, boolean dialog) {
                remindBeforeMeetingMinutes = min;
                if (phone && sms){
                    remindBeforeMeetingWay = 3;
                }else if (phone){
                    remindBeforeMeetingWay = 1;
                }else if (sms){
                    remindBeforeMeetingWay = 2;
                }else {
                    remindBeforeMeetingWay = 0;
                }
                // The icon reflects minutes only, so a non-zero time with way 0 still shows as
                // selected.
                if (remindBeforeMeetingMinutes > 0){
                    mIvRemindMeButton.setImageResource(R.drawable.icon_remind_button_select);
                }else {
                    mIvRemindMeButton.setImageResource(R.drawable.icon_remind_button_unselect);
                }
            }
        });
    }

    /**
     * Order matters here: fields are filled from the Intent, the remind window is built, line is
     * chosen per type, fragments are attached, and only then initListener and initSize run, since
     * both read what the earlier steps set.
     */
    @Override
    protected void initData() {
        ossUtil = new AliyunOSSUtil(mContext);
        // Used in uploadFile to scan each uploaded poster URL before it is accepted.
        imageSyncScanRequest = new DisYellowRequest();

        // Moving focus to the title bar keeps the address and title fields from taking focus, and
        // so opening the keyboard or history popup, when the screen first appears.
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.requestFocus();

        // The extra must be one of the two detail responses; any other type leaves all fields at
        // their defaults, noticeType "1" and responseM null.
        Serializable noticeSend = getIntent().getSerializableExtra("KEY_NOTICE_SEND");
        if(noticeSend instanceof QueryMeetingNoticeDetailResponse){
            responseM = (QueryMeetingNoticeDetailResponse) noticeSend;
            noticeId = responseM.getMeetid();
            posterurl = responseM.getPosterurl();
            oldTitle = responseM.getTitle();
            oldStarttime = responseM.getStarttm();
            oldEndtime = responseM.getEndtm();
            oldLocation = responseM.getLocation();
            oldDetailAdd = responseM.getDetailaddr();
            latlng = responseM.getLonlat();
            oldContent = responseM.getContent();
            noticeType = "1";

            // openNotice keeps its default of 2 when the notice carries an empty value, and
            // oldOpenNotice copies whichever value results.
            if(!TextUtils.isEmpty(responseM.getOpenNotice())) {
                openNotice = Integer.parseInt(responseM.getOpenNotice());
            }
            oldOpenNotice = openNotice;

            // Live type and password are only read when livestream is "2" and the type is
            // non-empty; Integer.parseInt expects a decimal string there.
            livestream  = responseM.getLivestream();
            if("2".equals(livestream)){
                if(!"".equals(responseM.getLivetype())){
                    liveType = Integer.parseInt(responseM.getLivetype());
                    livePwd = responseM.getLivepwd();
                }
            }
            if(responseM.getNoticeurg() != null && !"".equals(responseM.getNoticeurg()))
                urgentNotice = Integer.parseInt(responseM.getNoticeurg());

            if(responseM.getNtfphnum() != null && !"".equals(responseM.getNtfphnum()))
                remindTime = Integer.parseInt(responseM.getNtfphnum());

            // Only the first Alm is read. The channel pair is decoded with "2" as on and "1" as
            // off: SMS 2 and phone 1 gives way 2, SMS 1 and phone 2 gives way 1, both 2 gives 3,
            // and any other pair leaves the way at 0.
            if (responseM.getAlms() != null && responseM.getAlms().size() > 0){
                Alm alm = responseM.getAlms().get(0);
                if (alm != null) {
                    remindBeforeMeetingMinutes = Integer.parseInt(alm.getAlmtm());

                    if ("2".equals(alm.getNtfysms()) && "1".equals((alm.getNtfphone()))) {
                        remindBeforeMeetingWay = 2; //短信
                    } else if ("1".equals(alm.getNtfysms()) && "2".equals((alm.getNtfphone()))) {
                        remindBeforeMeetingWay = 1;//电话
                    } else if ("2".equals(alm.getNtfysms()) && "2".equals((alm.getNtfphone()))) {
                        remindBeforeMeetingWay = 3;//都提醒
                    }
                }
            }


            // Assumes the participants list is present; its size is the recipient count shown by
            // the preview screen.
            receiverTotalNum = responseM.getParticipants().size();

        }else if(noticeSend instanceof QueryActivityNoticeDetailResponse){
            responseA = (QueryActivityNoticeDetailResponse) noticeSend;
            noticeId = responseA.getActiveid();
            posterurl = responseA.getPosterurl();
            oldTitle = responseA.getTitle();
            oldStarttime = responseA.getStarttm();
            oldEndtime = responseA.getEndtm();
            oldLocation = responseA.getLocation();
            oldDetailAdd = responseA.getDetailaddr();
            latlng = responseA.getLonlat();
            oldContent = responseA.getContent();
            noticeType = "2";

            //是不是公开
            if(!TextUtils.isEmpty(responseA.getOpenNotice())) {
                openNotice = Integer.parseInt(responseA.getOpenNotice());
            }
            oldOpenNotice = openNotice;
            // reportNum stays empty when the notice has no enroll limit, and oldReportNum copies
            // that value so an unchanged empty limit does not count as a change.
            if(!TextUtils.isEmpty(responseA.getEnrollNum())){
                reportNum = responseA.getEnrollNum();
            }
            oldReportNum = reportNum;
            livestream  = responseA.getLivestream();
            if("2".equals(livestream)){
                if(!"".equals(responseA.getLivetype())){
                    liveType = Integer.parseInt(responseA.getLivetype());
                    livePwd = responseA.getLivepwd();
                }
            }
            if(responseA.getNoticeurg() != null && !"".equals(responseA.getNoticeurg()))
                urgentNotice = Integer.parseInt(responseA.getNoticeurg());
            if (responseA.getAlms() != null && responseA.getAlms().size() > 0) {
                Alm alm = responseA.getAlms().get(0);
                if (alm != null) {
                    remindBeforeMeetingMinutes = Integer.parseInt(alm.getAlmtm());

                    if ("2".equals(alm.getNtfysms()) && "1".equals((alm.getNtfphone()))) {
                        remindBeforeMeetingWay = 2; //短信
                    } else if ("1".equals(alm.getNtfysms()) && "2".equals((alm.getNtfphone()))) {
                        remindBeforeMeetingWay = 1;//电话
                    } else if ("2".equals(alm.getNtfysms()) && "2".equals((alm.getNtfphone()))) {
                        remindBeforeMeetingWay = 3;//都提醒
                    }
                }
            }

            oldContact = responseA.getContact();
            contact = responseA.getContact();
            enroll = responseA.getEnrollfalg();

            /**活动报名截止时间*/
            oldDeal = responseA.getDeadtm();
            // reportTime starts equal to oldDeal, so the deadline counts as changed only after the
            // report settings event replaces it.
            reportTime = oldDeal;
            mCustomList = responseA.getCustomizes();
            receiverTotalNum = responseA.getParticipants().size();

        }

        //加载 图片

        Glide.with(this)
                .load(posterurl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.default_activity)
                .into(ivPhoto);

        // The loaded times are converted for display; sendEditNotice converts the displayed text
        // back with DateUtil.getSecondByStr_ and compares it with oldStarttime and oldEndtime.
        editTitle.setText(oldTitle);

        if(oldStarttime != null && !oldStarttime.equals("") ){
            tvStartTime.setText(DateUtil.getYYYYMMDDHHmmBySecondday(oldStarttime));
        }

        if(oldEndtime != null && !oldEndtime.equals("") ){
            tvEndTime.setText(DateUtil.getYYYYMMDDHHmmBySecondday(oldEndtime));
        }
        if (!TextUtils.isEmpty(oldLocation)){
            mTvAddressLine.setVisibility(View.VISIBLE);
        }else{
            mTvAddressLine.setVisibility(View.GONE);
        }
        tvAddress.setText(oldLocation);
        editAddressDetail.setText(oldDetailAdd);



        // The window is built before the type-specific title is set on the builder below.
        SelectRemindTimeWindow.Builder builder = new SelectRemindTimeWindow.Builder();
        builder.setShowCalendar(false);
        mSelectRemindTimeWindow = builder.build(this);

        // The activity branch also reveals the report-setting row, which is why it uses five rows
        // in initSize.
        if ("1".equals(noticeType)) {
            builder.setTitle(getString(R.string.remind_hk_start_meet));
            line = 4;
            editTitle.setHint(getString(R.string.meeting_input_title));
        } else if ("2".equals(noticeType)) {
            builder.setTitle(getString(R.string.remind_hk_start_activity));
            llReport.setVisibility(View.VISIBLE);
            line = 5;
            editTitle.setHint(getString(R.string.activity_input_title));
        }



        // The schedule fragment gets the notice id so it can load this notice's schedules; the
        // order of adds fixes page 0 as text and page 1 as schedule.
        List<Fragment> fragmentList = new ArrayList<>();
        mTextContentFragment = new NoticeTextContentFragment();
        mTextContentFragment.setNoticeType(noticeType);
        mTextContentFragment.setHtml(oldContent);
        fragmentList.add(mTextContentFragment);
        mNoticeScheduleListFragment = new NoticeScheduleListFragment();
        mNoticeScheduleListFragment.setNoticeType(noticeType);
        mNoticeScheduleListFragment.setNoticeId(noticeId);
        mNoticeScheduleListFragment.setNoticeAlterTime("");
        fragmentList.add(mNoticeScheduleListFragment);
        NoticeContentPageAdapter adapter = new NoticeContentPageAdapter(getSupportFragmentManager(),fragmentList);
        mViewPageContent.setAdapter(adapter);

        // Applies tab styling and the continue row for page 0 before any swipe or tab tap.
        setPageNum(0);

        initListener();
        initSize();
    }
    private DisYellowRequest imageSyncScanRequest;
    private ImageView ivAddress;
    /**
     * 编辑群发
     */
    private void sendEditNotice() {
        // Validates the form in a fixed order, returning at the first failure with a toast, while
        // counting changes and appending one phrase per changed part to the confirm text. Only
        // when everything passes does it build the dialog, whose confirm leads to the preview
        // screen.
        int change=0;
        StringBuilder hintContentSend =new StringBuilder();
        // The confirm text opens with the old title in quotes and the notice wording; each changed
        // part then appends its own phrase.
        hintContentSend.append(getString(R.string.old)+"\""+oldTitle+"\""+getString(R.string.de)+getString(R.string.notice));

        String title = StrUtil.handleStr(editTitle.getText());
        String startTime ;
        if (title.length() <= 0) {
            ToolToast.showToast(getApplicationContext(),
                    getString(R.string.input_title));
            return;
        }
        final String finalTitle=title;
        if (!oldTitle.equals(title)) {
            change++;
            hintContentSend.append(getString(R.string.edit_send_title));
        }
        // Times are compared as digit strings: for two values with the same number of digits, such
        // as 1700000000 against 1700003600, string order equals numeric order, so a start not
        // before the end is rejected.
        startTime = DateUtil.getSecondByStr_(tvStartTime.getText().toString());
        long startTimeLong = StrUtil.getLongByStr(startTime);
        String endTime = DateUtil.getSecondByStr_(tvEndTime.getText().toString());
        if (startTime.compareToIgnoreCase(endTime) >= 0) {
            if ("1".equals(noticeType)) {
                ToolToast.showToast(mContext, getString(R.string.meeting_time_than_end));
            } else if ("2".equals(noticeType)) {
                ToolToast.showToast(mContext, getString(R.string.activity_time_than_end));
            }
            return;
        }
        long endTimeLong = StrUtil.getLongByStr(endTime);
        //结束时间小于 当前时间
        long currentTime = System.currentTimeMillis();
        // The end time is in seconds and the clock in milliseconds, hence the multiplication by
        // 1000 before comparing.
        if (currentTime > endTimeLong * 1000L) {
            if ("1".equals(noticeType)) {
                ToolToast.showToast(mContext, getString(R.string.meeting_currenttime_than_end));
            } else if ("2".equals(noticeType)) {
                ToolToast.showToast(mContext, getString(R.string.activity_currenttime_than_end));
            }
            return;
        }
        if (!oldStarttime.equals(startTime)||!oldEndtime.equals(endTime)) {
            change++;
            hintContentSend.append(getString(R.string.edit_send_time));
        }

        // At least one of the area or the detail must be non-empty, and neither may contain emoji.
        final String tvAddresss = StrUtil.handleStr(tvAddress.getText());
        final String editAddressDetails = StrUtil.handleStr(editAddressDetail.getText());
        if (tvAddresss.length() <= 0 && editAddressDetails.length() <= 0) {
            ToolToast.showToast(getApplicationContext(), getString(R.string.input_location));
            return;
        }
        if (EmojiFilter.containsEmoji(tvAddresss) || EmojiFilter.containsEmoji(editAddressDetails)) {
            ToolToast.showToast(mContext, getString(R.string.location_not_emoji));
            return;
        }
        if (!oldLocation.equals(tvAddresss)||!oldDetailAdd.equals(editAddressDetails)) {
            change++;
            hintContentSend.append(getString(R.string.edit_send_address));
        }
        // Schedule edits are detected by the fragment itself rather than compared here.
        if (mNoticeScheduleListFragment.isDataChange()){
            change++;
            hintContentSend.append(getString(R.string.edit_send_schedule));
        }

        final int postip = openNotice;
        final int oleIsPublic = oldOpenNotice;
        final String address = editAddressDetails;
        // Activity-only rules: a contact is required, a changed deadline adds the report phrase,
        // and a changed limit adds that same phrase only when the deadline did not change, so it
        // never appears twice.
        if ("2".equals(noticeType)){
            if (StrUtil.handleStr(contact).length() == 0) {
                ToolToast.showToast(getApplicationContext(),
                        getString(R.string.notice_phone));
                return;
            }else if(!oldContact.equals(contact)){
                change++;
                hintContentSend.append(getString(R.string.edit_send_tel));
            }
            if (!oldDeal.equals(reportTime)){
                change++;
                hintContentSend.append(getString(R.string.edit_send_report));
            }

            if (!oldReportNum.equals(reportNum) && oldDeal.equals(reportTime)){
                change++;
                hintContentSend.append(getString(R.string.edit_send_report));
            }

        }

        // Spaces are stripped from the HTML before the empty check, the 10000-character limit and
        // the comparison with oldContent; the result is also kept in mContent for the request
        // builders.
        String content = HtmlUtil.delSpace(StrUtil.handleStr(mTextContentFragment.getRichText()));
        mContent = content;
        if (content.length()<=0){
            ToolToast.showToast(getApplicationContext(),getString(R.string.input_content));
            return;
        }
        if (StrUtil.handleStr(content).length() >10000){
            ToolToast.showToast(mContext, getString(R.string.input_content_long));
            return;
        }
        // When nothing at all changed, the content phrase is still appended so the confirm text
        // names at least one part.
        if (!oldContent.equals(content)){
            change++;
            hintContentSend.append(getString(R.string.edit_send_content));
        }else if (change ==0){
            hintContentSend.append(getString(R.string.edit_send_content));
        }
       // Reminder lead time must fit before the start. Example: a 30-minute reminder allows
       // 1,800,000 ms; a start 20 minutes away leaves 1,200,000 ms, which is not more, so sending
       // is refused.
       if (remindBeforeMeetingMinutes != 0 && remindBeforeMeetingWay != 0 ){
           if ((startTimeLong * 1000 - System.currentTimeMillis()) <= remindBeforeMeetingMinutes * 60 * 1000) {
               ToolToast.showToast(mContext, String.format(getString(R.string.activity_time_less), CommonUtil.getWellFormat(remindBeforeMeetingMinutes)));
               return;
           }
       }
        String hintContent = hintContentSend.toString();
        // Drops the last character of the accumulated text before adding the SMS wording, so each
        // appended phrase is expected to end with one separator character.
        String hintContent2 = hintContent.substring(0, hintContent.length() - 1)+getString(R.string.edit_notice_sms_model);
        cancelDialog = CommonDialogUtil.createDialog(mContext, "",getString(R.string.makesuer_modify_content), hintContent2, false,
                new CommonDialogUtil.OnClickPositiveListener() {
                    @Override
                    public void onPositiveClick(SendCommonMessage smsCommonMsg) {
                        // Way type 2 requires isSendSMS to pass before continuing; other way types
                        // go straight to preview.
                        if (smsCommonMsg.getWaytype() == 2) {
                            if (!isSendSMS()){
                                return;
                            }
                        }
                        // The keyword handed to the preview screen is title, content and detail
                        // address joined with no separator.
                        smsCommonMsg.setKeyWord(finalTitle + mContent+ address);
                        Intent intent = new Intent(mContext, SendPreviewDialog.class);
                        intent.putExtra("KEY_CREATE_MEETING_REQUEST", smsCommonMsg);
                        intent.putExtra("totalnum", receiverTotalNum);
                        intent.putExtra("KEY_SEND_TYPE", smsCommonMsg.getWaytype());
                        startActivityForResult(intent, REQUEST_CODE_SEND_PREVIEW);
                        AnimUtil.fromDownToUp(mActivity);
                    }
                });
        cancelDialog.show();
    }

    /**
     * Maps each uploaded local path to its remote URL; entries are added only for images that pass
     * the scan.
     */
    private HashMap<String , String> urlMap = new HashMap<String, String>(0);

    /**
     * 发送预览
     */
    public Serializable getParams_2() {
        // Builds a preview request from the live form, not from the values captured by
        // sendEditNotice, so the preview can be opened before any send attempt.
        if("1".equals(noticeType)){
            return createPreviewMeeting();
        }else{
            return createPreviewActivity();
        }
    }

    /**
     * Content passes through the text fragment's getNetContent before being sent; a null posterurl
     * is replaced by the default meeting poster base URL and written back to the field.
     */
    private CreateMeetingNoticeRequest createPreviewMeeting(){
        String title = StrUtil.handleStr(editTitle.getText());
        String content = getNetContent( HtmlUtil.delSpace(StrUtil.handleStr(mTextContentFragment.getRichText())));
        String time = DateUtil.getSecondByStr_(StrUtil.handleStr(tvStartTime.getText()));
        String endTime = DateUtil.getSecondByStr_(StrUtil.handleStr(tvEndTime.getText()));
        String addrss = tvAddress.getText().toString();
        CreateMeetingNoticeRequest requestContent = new CreateMeetingNoticeRequest();
        requestContent.setTitle(title);
        requestContent.setContent(content);
        requestContent.setStarttm(time);
        requestContent.setEndtm(endTime);
        requestContent.setLocation(addrss);

        requestContent.setLonlat(latlng);
        requestContent.setLivestream(livestream);
        requestContent.setDetailaddr(StrUtil.handleStr(editAddressDetail.getText()));

        posterurl = posterurl == null ? "https://posters.example/poster/m/" : posterurl;
        requestContent.setPosterurl(posterurl);

        requestContent.setLangtype(getLanguage());
        requestContent.setOpenNotice(openNotice + "");
        requestContent.setSchedules(mNoticeScheduleListFragment.convertSheduleList());
        return requestContent;
    }
    /**
     * Mirrors createPreviewMeeting with the activity fields: deadline, contact, enroll flag,
     * custom items and limit; an empty limit is normalised to an empty string.
     */
    private CreateActivityNoticeRequest createPreviewActivity(){
        CreateActivityNoticeRequest requestContent = new CreateActivityNoticeRequest();
        String title = StrUtil.handleStr(editTitle.getText());
        String content = getNetContent(HtmlUtil.delSpace(StrUtil.handleStr(mTextContentFragment.getRichText())));
        String stattTime = DateUtil.getSecondByStr_(StrUtil.handleStr(tvStartTime.getText()));
        String endTime = DateUtil.getSecondByStr_(StrUtil.handleStr(tvEndTime.getText()));

        requestContent.setTitle(title);
        requestContent.setContent(content);
        requestContent.setStarttm(stattTime);
        requestContent.setEndtm(endTime);
        requestContent.setDeadtm(reportTime);

        String room = StrUtil.handleStr(editAddressDetail.getText());
        requestContent.setLonlat(latlng);
        requestContent.setLocation(tvAddress.getText().toString());
        requestContent.setDetailaddr(room);
        requestContent.setContact(contact);

        requestContent.setEnrollfalg(enroll);
        requestContent.setLivestream(livestream);
        requestContent.setPosterurl(posterurl == null ? "https://posters.example/poster/a/" : posterurl);
        requestContent.setLangtype(getLanguage());
        requestContent.setCustomizes(mCustomList);
        requestContent.setOpenNotice(openNotice + "");
        if(TextUtils.isEmpty(reportNum)) {
            reportNum = "";
        }
        requestContent.setEnrollNum(reportNum);
        requestContent.setSchedules(mNoticeScheduleListFragment.convertSheduleList());
        return requestContent;

    }

    /**
     * Runs on the main thread. An empty tel falls back to the logged-in user's phone and name
     * joined by a space; the custom items, deadline and limit are taken as sent, including empty
     * values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(TelAndReportBean telAndReportBean) {
        contact = telAndReportBean.getTel();
        if (StrUtil.isEmpty(contact)) {
            contact = getLoginResponse().getPhone() + " " + getLoginResponse().getName();
        }
        mCustomList = telAndReportBean.getCostrmItemList();

        reportTime = telAndReportBean.getReportTime();
        reportNum = telAndReportBean.getReportNum();
    }

    /**
     * Most controls dispatch here; the remind button and the two time fields use their own
     * listeners set elsewhere.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_continue:
                // The continue row acts on whichever page is current: edit the rich text on page
                // 0, add a schedule on page 1.
                if (mViewPageContent.getCurrentItem() == 0) {
                    mTextContentFragment.toEdit();
                }else {
                    mNoticeScheduleListFragment.toCreateNoticeSchedule();
                }
                break;
            case R.id.create_notice_top_image_ib_camear:
                getPhoto();
                break;
            case R.id.btn_send_immediately://立即发送
                sendEditNotice();
                break;
            case R.id.btn_preview:
                // The preview screen receives the request built from the current form under the
                // same key the send path uses for its message.
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_CREATE_MEETING_REQUEST", getParams_2());
                forward(CommonWebView4CreateActivity.class, bundle);
                break;
            case R.id.create_notice_more_setting_ll:
                moreSettings();
                break;
            case R.id.delete_content:
                String dialogTitle = getString(R.string.dialog_is_clear);
                if (mViewPageContent.getCurrentItem() == 1) {
                    dialogTitle = getString(R.string.dialog_is_clear_schedule);
                }
                isClearContent(dialogTitle);
                break;
            case R.id.linear_back:
                cancel();
                break;
            // Opens the location screen with request code 256, passing the current detail text
            // only when it is non-empty.
            case R.id.iv_address:
                //定位选择
                Intent showLocationIntent = new Intent(mContext, ShowLocationActivity.class);
                if (!editAddressDetail.getText().toString().isEmpty()) {
                    showLocationIntent.putExtra("address", editAddressDetail.getText().toString());
                }
                startActivityForResult(showLocationIntent, 256);
                break;
            // Reached only from the row made visible for activities in initData.
            case R.id.layout_activity_report_setting:
                reportSetting();
                break;
            // Clearing the area through setTvAddress also hides its underline; latlng is left as
            // it was.
            case R.id.iv_clear_address:
                setTvAddress("");
                editAddressDetail.setText("");
                break;
            case R.id.tv_tab_content:
                setPageNum(0);
                break;
            case R.id.tv_tab_schedule:
                setPageNum(1);
                break;
            default:
                break;
        }
    }

    /**
     * 如果地址为空 那么进行判断是否要隐藏 底下的线
     */
    private void setTvAddress(String address){
        // An empty value clears the area and hides the underline; any other value shows text,
        // underline and the area view itself.
        if (TextUtils.isEmpty(address)){
            tvAddress.setText("");
            mTvAddressLine.setVisibility(View.GONE);
        }else {
            tvAddress.setText(address);
            mTvAddressLine.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        // Closes the history popup whenever the screen leaves the foreground, so it is not left
        // showing over another screen.
        super.onPause();
        if (mLocationHistoryWindow != null) {
            mLocationHistoryWindow.dismiss();
        }
    }

    /**
     * Only successful results that carry an Intent are handled; a cancelled picker or settings
     * screen leaves every field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (RESULT_OK == resultCode && null != intent) {

            switch (requestCode) {
                // Missing extras fall back to 0 for both reminder fields and the phone count and
                // to 2 for openNotice, then the bell icon is refreshed.
                case REQUEST_CODE_MORE_SETTING:
                    remindBeforeMeetingMinutes = intent.getIntExtra("REMIND_BEFORE_MEETING_MIN", 0);
                    remindBeforeMeetingWay = intent.getIntExtra("REMIND_BEFORE_MEETING_WAY", 0);
                    remindTime = intent.getIntExtra("TEL_REMIND_TIME", 0);
                    openNotice = intent.getIntExtra("openNotice", 2);
                    setRemindTimeButton();
                    break;
                case 110:
                    // The template screen hands back the chosen poster URL as "modelurl".
                    intent.putExtra("picpath", intent.getStringExtra("modelurl"));
                // Reached by case 110 falling through as well as by the photo picker, so both end
                // in getPhotoPath reading picpath.
                case REQUEST_CODE_IMAGE:
                    getPhotoPath(intent);
                    break;
                // cancelDialog is set by sendEditNotice, the only path that starts the preview
                // screen with this request code.
                case REQUEST_CODE_SEND_PREVIEW:
                    showProgressDialog();
                    cancelDialog.dismiss();
                    // Translates the preview choice into request flags: 3 gives wayType "1" and
                    // smsFlag "2", 2 gives "2" and "2", anything else an empty wayType and "1". A
                    // missing extra counts as 3.
                    sendType = intent.getIntExtra("KEY_SEND_TYPE", 3);
                    String wayType = "";
                    String smsFlag = "";
                    if (sendType == 3) {
                        wayType = "1";
                        smsFlag = "2";
                    } else if (sendType == 2) {
                        wayType = "2";
                        smsFlag = "2";
                    } else {
                        wayType = "";
                        smsFlag = "1";
                    }

                    // The call returns nothing here; the outcome arrives through the
                    // EditNoticeResponse subscriber, which hides the progress dialog shown above.
                    NoticeApi api = new NoticeApi(mContext);
                    if ("1".equals(noticeType)) {
                        //发布会议
                        api.EditMeetNotice(createEditMeetingRequest(wayType, smsFlag));
                    } else if ("2".equals(noticeType)) {
                        //发布活动
                        api.EditActivityNotice(createEditActivityRequest(wayType, smsFlag));
                    }
                    break;
                // An empty address extra clears the area, detail, coordinates and underline.
                // Otherwise the area shows the city and area extras joined with no separator, the
                // address extra becomes the detail, and focus moves to the detail field with the
                // cursor at the end.
                case 256://定位页面返回
                    String area = intent.getStringExtra("address");
                    String city = intent.getStringExtra("city");
                    String addressDetail = intent.getStringExtra("area");
                    String tempResult = city + addressDetail;
                    if (TextUtils.isEmpty(area)){
                        latlng = "";
                        tvAddress.setText("");
                        editAddressDetail.setText("");
                        mTvAddressLine.setVisibility(View.GONE);
                    }else {
                        tvAddress.setText(tempResult);
                        editAddressDetail.setText(intent.getStringExtra("address"));
                        latlng = intent.getStringExtra("latlng");
                        mTvAddressLine.setVisibility(View.VISIBLE);
                        editAddressDetail.setFocusable(true);
                        editAddressDetail.setFocusableInTouchMode(true);
                        editAddressDetail.requestFocus();
                        editAddressDetail.setSelection(editAddressDetail.getText().length());
                    }
                    break;
                // Schedule results are handed to the schedule fragment, which owns that list.
                case CreateNoticeScheduleActivity.INTENT_REQUEST_SHEDULE:
                    mNoticeScheduleListFragment.onActivityResult(requestCode,resultCode,intent);
                    break;
            }


        }
    }

	/**
	 * True only when title, mContent, area and detail are all empty. mContent is filled only by
	 * sendEditNotice, so until a send has been attempted this check sees content as empty.
	 */
	public boolean getIsCancel(){
		return StrUtil.isEmpty(editTitle.getText().toString().trim())
				&& StrUtil.isEmpty(mContent)
				&& (StrUtil.isEmpty(tvAddress.getText().toString().trim()) && StrUtil.isEmpty(StrUtil.handleStr(editAddressDetail.getText())));
	}
    /**
     * Leaves at once when getIsCancel holds; otherwise asks for confirmation before finishing.
     * Both the back bar and the system back key come through here.
     */
    private void cancel(){
        if (getIsCancel()){
            finish();
        } else {
            new CustomDialog.Builder(this)
                    .setTitle(R.string.dialog_is_quit_edit)
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dialog.cancel();
                            finish();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }).create().show();
        }
    }
    @Override
    public void onBackPressed() {
        cancel();
    }

    /**
     * 更多设置
     */
    private void moreSettings(){
        // Each type's settings screen gets the current values; the activity screen also gets end
        // time, deadline, enroll flag, contact, limit and custom items, the meeting screen the
        // phone count and urgent flag. Both receive isEdit as true and return under
        // REQUEST_CODE_MORE_SETTING.
        Intent intent = new Intent();
        if(noticeType.equals("2")){
            intent.setClass(mContext, ActivitySettingsActivity.class);
            intent.putExtra("KEY_NOTICE_TYPE_DRARANO",noticeType);
            intent.putExtra("REMIND_BEFORE_MEETING_MIN", remindBeforeMeetingMinutes);
            intent.putExtra("REMIND_BEFORE_MEETING_WAY", remindBeforeMeetingWay);
            intent.putExtra("startTime", getStartTime());
            intent.putExtra("endTime", getEndTime());
            intent.putExtra("reportTime", reportTime);
            intent.putExtra("enroll", enroll);
            intent.putExtra("contact", contact);
            intent.putExtra("ENROLL_MAX_NUM", reportNum);
            intent.putExtra("intent_key_costum_item_list", mCustomList);
            intent.putExtra("openNotice", openNotice);
            intent.putExtra("isEdit", true);

        }else if(noticeType.equals("1")){
            intent.setClass(mContext, MeetSettingsActivity.class);
            intent.putExtra("KEY_NOTICE_TYPE_DRARANO",noticeType);
            intent.putExtra("TEL_REMIND_TIME", remindTime);
            intent.putExtra("REMIND_BEFORE_MEETING_MIN", remindBeforeMeetingMinutes);
            intent.putExtra("REMIND_BEFORE_MEETING_WAY", remindBeforeMeetingWay);
            intent.putExtra("URGENT_PERSON", urgentNotice);
            intent.putExtra("startTime", getStartTime());
            intent.putExtra("openNotice", openNotice);
            intent.putExtra("isEdit", true);

        }
        startActivityForResult(intent, REQUEST_CODE_MORE_SETTING);
    }
    /**
     * Converts the displayed start time back to the seconds string used in requests and
     * comparisons.
     */
    private String getStartTime() {
        return DateUtil.getSecondByStr_(StrUtil.handleStr(tvStartTime.getText()));
    }
    private String getEndTime() {
        return DateUtil.getSecondByStr_(StrUtil.handleStr(tvEndTime.getText()));
    }
    /**
     * 报名设置
     * */
    private void reportSetting(){

        // Started without a request code; the only place in this class that writes contact,
        // reportTime, reportNum and mCustomList after loading is the TelAndReportBean subscriber.
        Intent intent = new Intent(mContext,ReportNameSettingsActivity.class);
        intent.putExtra("contact", contact);
        intent.putExtra("enroll",enroll);
        intent.putExtra("endTime", getEndTime());
        intent.putExtra("reportTime",reportTime);
        intent.putExtra("ENROLL_MAX_NUM",reportNum);
        intent.putExtra("KEY_NOTICE_TYPE_DRARANO",noticeType);
        intent.putExtra("isEdit", true);
        intent.putExtra("intent_key_costum_item_list", mCustomList);
        intent.putExtra("KEY_NOTICE_TYPE_DRARANO",noticeType);
        startActivity(intent);

    }
    /**
     * 会议修改发送
     */
    private CreateEditMeetingNoticeRequest createEditMeetingRequest(String wayType,String smsFlag){
        // Requires responseM, so only valid for meeting notices. The signature is computed from
        // the user id, app token and a fresh timestamp, and each call gets a new random sequence
        // id.
        CreateEditMeetingNoticeRequest request = new CreateEditMeetingNoticeRequest();

        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String acc = getLoginResponse().getAcc();
        String login = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign2 = CommonUtil.getSign(ufid, login, tm);


        request.setSeqid(seqid);
        request.setTm(tm);
        request.setAcc(acc);
        request.setUfid(ufid);
        request.setSign(sign2);

        String title = StrUtil.handleStr(editTitle.getText());
        String content = getNetContent(StrUtil.handleStr(mContent));
        String time = DateUtil.getSecondByStr_(StrUtil.handleStr(tvStartTime.getText()));
        String endTime = DateUtil.getSecondByStr_(StrUtil.handleStr(tvEndTime.getText()));
        String addrss = tvAddress.getText().toString();
        // Server-side fields such as delay, notify flags, company, department, charge account,
        // live settings and urgency are copied from the loaded notice, not from the form.
        request.setMeetid(responseM.getMeetid());
        // A null poster falls back to the default meeting poster base URL and is written back to
        // posterurl.
        posterurl = posterurl == null ? "https://posters.example/poster/m/" : posterurl;
        request.setPosterurl(posterurl);

        request.setTitle(title);
        request.setStarttm(time);
        request.setEndtm(endTime);
        request.setLocation(addrss);
        request.setLonlat(latlng);
        request.setDetailaddr(StrUtil.handleStr(editAddressDetail.getText()));
        request.setContent(content);
        /**定时*/
        request.setDelaytm(responseM.getDelaytm());
        request.setNtfyapp(responseM.getNtfyapp());
        request.setNtfysms(responseM.getNtfysms());
        request.setNtytitular(responseM.getNtytitular());
        request.setCorpid(responseM.getCorpid());
        request.setDepid(responseM.getDepid());
        request.setChargeacc(responseM.getChargeacc());
        request.setLangtype(getLanguage());

        request.setOpenNotice(openNotice + "");

        // remindTime 0 means no phone reminder ("1"); any other count means phone reminder on
        // ("2"), and the count itself is sent as ntfphnum.
        if(remindTime == 0){
            request.setNtfphone("1");
        }else{
            request.setNtfphone("2");
        }
        request.setNtfphnum(remindTime + "");
        // At most one Alm is sent, and only when minutes and way are both non-zero; way 1, 2 and 3
        // set the phone and SMS flags to 2/1, 1/2 and 2/2, and the app flag is always 2.
        List<Alm> alms = new ArrayList<>(0);
        int isAlarmWay = remindBeforeMeetingWay;
        if(remindBeforeMeetingMinutes != 0 && isAlarmWay !=0){
            Alm a = new Alm();
            if (isAlarmWay == 2){
                a.setNtfysms("2");
                a.setNtfphone("1");
            }else if (isAlarmWay == 1){
                a.setNtfphone("2");
                a.setNtfysms("1");
            }else if (isAlarmWay == 3){
                a.setNtfphone("2");
                a.setNtfysms("2");
            }

            a.setNtfyapp("2");
            a.setAlmtm(remindBeforeMeetingMinutes + "");
            alms.add(a);
        }

        request.setAlms(alms);

        request.setLivetype(responseM.getLivetype());
        request.setLivepwd(responseM.getLivepwd());
        request.setLivestream(responseM.getLivestream());
        request.setLivehosts(new ArrayList<>());

        //noticeurg紧急通知
        request.setNoticeurg(responseM.getNoticeurg());

        // The old title is sent along with the new one; smsFlag and wayType come from the preview
        // choice in onActivityResult.
        request.setOldtitle(oldTitle);
        request.setSmsmodifyflag(smsFlag);//是否使用短信
        request.setWaytype(wayType);//发送类型
        request.setDevice("2");
        // The schedule list is converted by the fragment at request time, so edits made after the
        // confirm dialog are still included.
        request.setSchedules(mNoticeScheduleListFragment.convertSheduleList());
        MontLog.i(TAG,request.toString());
        return request;
    }

    /**
     * Activity counterpart of createEditMeetingRequest and requires responseA; it signs the same
     * way and builds the Alm entry with the same mapping.
     */
    private CreateEditActivityNoticeRequest createEditActivityRequest(String wayType,String smsFlag){
        CreateEditActivityNoticeRequest request = new CreateEditActivityNoticeRequest();

        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String acc = getLoginResponse().getAcc();
        String login = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign2 = CommonUtil.getSign(ufid, login, tm);


        request.setSeqid(seqid);
        request.setTm(tm);
        request.setAcc(acc);
        request.setUfid(ufid);
        request.setSign(sign2);

        String title = StrUtil.handleStr(editTitle.getText());
        String content = getNetContent(StrUtil.handleStr(mContent));
        String time = DateUtil.getSecondByStr_(StrUtil.handleStr(tvStartTime.getText()));
        String endTime = DateUtil.getSecondByStr_(StrUtil.handleStr(tvEndTime.getText()));
        String addrss = tvAddress.getText().toString();
        // A null poster falls back to the default activity poster base URL and is written back to
        // posterurl.
        request.setActiveid(responseA.getActiveid());
        posterurl = posterurl == null ? "https://posters.example/poster/a/" : posterurl;
        request.setPosterurl(posterurl);

        request.setTitle(title);
        request.setStarttm(time);
        request.setEndtm(endTime);
        request.setLocation(addrss);
        request.setLonlat(latlng);
        request.setDetailaddr(StrUtil.handleStr(editAddressDetail.getText()));
        request.setContent(content);

        // Deadline, contact, enroll flag, limit and custom items come from the working fields; the
        // template URL and other server-side values come from the loaded notice.
        request.setDeadtm(reportTime);
        request.setH5code("");
        request.setH5tmplurl(responseA.getH5tmplurl());
        request.setDelaytm(responseA.getDelaytm());
        request.setNtfyapp(responseA.getNtfyapp());
        request.setNtfysms(responseA.getNtfysms());
        request.setNtytitular(responseA.getNtytitular());
        request.setCorpid(responseA.getCorpid());
        request.setDepid(responseA.getDepid());
        request.setChargeacc(responseA.getChargeacc());
        request.setLangtype(getLanguage());
        request.setNtfphone(responseA.getNtfphone());//是否电话提醒
        // Phone reminder flag is copied from the loaded notice while the count is fixed at "0".
        request.setNtfphnum("0");

        request.setOpenNotice(openNotice + "");

        // An empty limit is normalised to an empty string before being sent.
        if(TextUtils.isEmpty(reportNum)) {
            reportNum = "";
        }
        request.setEnrollNum(reportNum);
        request.setContact(contact);
        request.setEnrollfalg(enroll);
        request.setCustomizes(mCustomList);


        List<Alm> alms = new ArrayList<>(0);
        int isAlarmWay = remindBeforeMeetingWay;
        if(remindBeforeMeetingMinutes != 0 && isAlarmWay !=0){
            Alm a = new Alm();
            if (isAlarmWay == 2){
                a.setNtfysms("2");
                a.setNtfphone("1");
            }else if (isAlarmWay == 1){
                a.setNtfphone("2");
                a.setNtfysms("1");
            }else if (isAlarmWay == 3){
                a.setNtfphone("2");
                a.setNtfysms("2");
            }

            a.setNtfyapp("2");
            a.setAlmtm(remindBeforeMeetingMinutes + "");
            alms.add(a);
        }

        request.setAlms(alms);

        request.setLivetype(responseA.getLivetype());
        request.setLivepwd(responseA.getLivepwd());
        request.setLivestream(responseA.getLivestream());
        request.setLivehosts(new ArrayList<>());

        //noticeurg紧急通知
        request.setNoticeurg(responseA.getNoticeurg());

        // The old title and the send flags follow the same rules as the meeting request.
        request.setOldtitle(oldTitle);
        request.setSmsmodifyflag(smsFlag);//是否使用短信
        request.setWaytype(wayType);//发送类型
        request.setDevice("2");
        request.setSchedules(mNoticeScheduleListFragment.convertSheduleList());
        MontLog.i(TAG,request.toString());
        return request;
    }

    /**
     *  编辑 成功 或者失败
     * @param editNoticeResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(EditNoticeResponse editNoticeResponse){
        // On success, an EditRefreshEvent carrying the notice type is posted so other screens can
        // reload; when the preview chose way 2, the returned message list and protect list are
        // passed to sendSMS before the screen closes.
        if (editNoticeResponse.isSuccess()) {
            //通知刷新
            EditRefreshEvent event = new EditRefreshEvent(noticeType);
            EventBus.getDefault().post(event);
            //短信
            if (sendType == 2) {
                sendSMS(editNoticeResponse.getNoticemsglist(), new ProtectNameList(editNoticeResponse.getProtectList(),"2"));
            }
            ToolToast.showToast(mContext, getString(R.string.modify_success));
            hideProgressDialog();
            finish();
        }else{
            // On failure the screen stays open with the server's description shown, so the user
            // can change the form and send again.
            hideProgressDialog();
            ToolToast.showToast(mContext, editNoticeResponse.getDesc());
        }

    }
    /**
     *  发布会议 选择背景
     * */
    private void getPhoto(){
        // When isAuth() is false only the template picker is offered, returning under code 110;
        // otherwise the photo picker is opened with a 2:1 crop and returns under
        // REQUEST_CODE_IMAGE.
        if (!isAuth()) {
            startActivityForResult(new Intent(this, PhotoModelActivity.class), 110);
        } else {
            Intent intent = new Intent(this, SelectPhotoActivity.class);
            intent.putExtra("width",2);
            intent.putExtra("height",1);
            intent.putExtra("model",true);
            intent.putExtra("isCut",true);//跳转裁剪界面
            startActivityForResult(intent, REQUEST_CODE_IMAGE);
            AnimUtil.anim_fade_out(this);
        }
    }
    /**
     * A URL path is used directly as the poster; a local path is uploaded first; an empty or
     * missing path falls back to a random default poster.
     */
    private void getPhotoPath(Intent data){
        String photoPath = data.getStringExtra("picpath");
        MontLog.i("EditNoticeSendActivity", photoPath);
        if (photoPath != null && !photoPath.equals("")) {
            // The error placeholder differs by notice type, meeting or activity.
            if (Validator.isWebPage(photoPath)) {
                posterurl = photoPath;
                if ("1".equals(noticeType)) {
                    Glide.with(this)
                            .load(photoPath)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.default_meet)
                            .into(ivPhoto);
                } else if ("2".equals(noticeType)) {
                    Glide.with(this)
                            .load(photoPath)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.default_activity)
                            .into(ivPhoto);

                }
            } else {
                ArrayList<String> list = new ArrayList<>(0);
                list.add(photoPath);
                uploadFile(list);
            }


        } else {
            setDefaultPhoto();
        }
    }

    /**
     * Picks one of twenty default posters. Math.random() gives [0, 1), so the index is 1 to 20:
     * for 0.37, 7.4 truncates to 7 and becomes 8.
     */
    private void setDefaultPhoto(){
        //随机系统图片
        String photoUrl = "";
        int i = (int)(Math.random()*20)+1;
        if("1".equals(noticeType)){
            photoUrl = "https://posters.example/poster/m/m"+i+".jpg";
            Glide.with(this)
                    .load(photoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.default_meet)
                    .into(ivPhoto);
        }else if("2".equals(noticeType)){
            photoUrl =  "https://posters.example/poster/a/a"+i+".jpg";
            Glide.with(this)
                    .load(photoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.default_activity)
                    .into(ivPhoto);
        }
        // An unknown noticeType leaves photoUrl empty, so posterurl becomes an empty string and
        // nothing is loaded.
        posterurl = photoUrl;
    }

	/**
	 * 上传阿里云OSS
	 * @param imagePaths
	 */
	private void uploadFile(final ArrayList<String> imagePaths) {
		// Uploads on a background thread, scans each uploaded image by its URL and keeps only
		// images that pass; every UI change is posted back with runOnUiThread, and the progress
		// dialog shown here is hidden on each exit path.
		showProgressDialog();
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> urls = new ArrayList<>(0);
				for (int i = 0; i < imagePaths.size(); i++) {
					final String imagePath = imagePaths.get(i);
					File file = new File(imagePath);
					// Files over 5 MiB, 5,242,880 bytes, stop the whole batch with a toast; this
					// path hides the progress dialog itself because it returns before the final
					// hide.
					if (file.length() > 5*1024*1024){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgressDialog();
								ToolToast.showToast(mContext,getString(R.string.upload_file_max));
							}
						});
						return;
					}
					try {
						// Takes the name after the last slash and the extension after the last
						// dot; with no dot, lastIndexOf gives -1 and the whole name becomes the
						// extension.
						final String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
						String extName = fileName.substring(fileName.lastIndexOf(".") + 1);

						// The remote folder is chosen by notice type, with "act" as the fallback.
						String path = "act";
						if ("1".equals(noticeType)){
							path = "meet";
						}else if ("2".equals(noticeType)){
							path = "act";
						}
						// The remote name is generated by CommonUtil.getFilePath2 and only keeps
						// the local extension, so uploads with the same local name do not share a
						// remote name.
						String fileName2 = CommonUtil.getFilePath2() + "." + extName;
						OSSProgressCallback<PutObjectRequest> listener = new OSSProgressCallback<PutObjectRequest>() {
							@Override
							public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
								if (currentSize == totalSize) {
									MontLog.i("EditNoticeSendActivity", "上传" + fileName + "成功");
								}
							}
						};
						// syncUpload blocks this background thread until the upload ends; the
						// progress callback only logs when the uploaded size reaches the total.
						Map<String, String> uploadResultMap = ossUtil.syncUpload(path, fileName2, imagePath, listener);
						/** 上传成功 */
						String url = uploadResultMap.get("aliUrl");

						ActFile pictureBean = new ActFile();
						pictureBean.setFname(fileName);
						pictureBean.setSize(String.valueOf(file.length()));
						pictureBean.setType("2");
						pictureBean.setMd5(MD5.getFileMD5(file));
						pictureBean.setUrl(url);
						pictureBean.setLocalPath(imagePath);
						MontLog.i("EditNoticeSendActivity", "url : " + url);
						// The uploaded URL is checked synchronously and the verdict stored on the
						// bean, which decides whether the image is kept.
						pictureBean.setDisYellow(CommonUtil.isYellow(imageSyncScanRequest.disYellowSync(url)));


						// A flagged image is removed from storage by its object key and its local
						// path collected so one warning toast can follow the loop.
						if (pictureBean.isYellow()) {
							//删除oss 图片
							urls.add(imagePath);
							String key = uploadResultMap.get("ALI_OBJ_KEY");
							ossUtil.delObject(key);
						} else {
							// An accepted image becomes the poster URL, and the preview shows the
							// local file decoded on the UI thread.
							urlMap.put(imagePath, url);
							posterurl = url;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
									ivPhoto.setImageBitmap(bitmap);
								}
							});
						}

					} catch (Exception ex) {
						// A failure for one file is logged and the loop moves on to the next path.
						MontLog.e("EditNoticeSendActivity","上传失败：");
						ex.printStackTrace();
					}
				}
				if (urls.size() > 0){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToolToast.showToast(mContext,getString(R.string.photo_violation));
						}
					});

				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
					}
				});
			}
		});

	}

    /**
     * Delegates to the text fragment, which turns the edited content into the form sent over the
     * network.
     */
    private String getNetContent(String content){
        return mTextContentFragment.getNetContent(content);
    }



    /**
     * 定位当前位置
     */

    public void initLocation(){
        // Fills the location from a one-shot device fix; on error code 0 it stores coordinates and
        // shows city plus district and the point of interest, then stops locating.
        LocateManager.getInstance().startLocate(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                //地址名称
                if(aMapLocation == null){
                    return;
                }
                if (aMapLocation.getErrorCode() == 0  ){
                    // Latitude comes first, joined by a comma, for example "31.2,121.4".
                    latlng = String.valueOf(aMapLocation.getLatitude())+","+String.valueOf(aMapLocation.getLongitude());
                    String area = "";
                    if (!aMapLocation.getDistrict().isEmpty()){
                        area = aMapLocation.getDistrict();
                    }
                    //城市名称
                    String city = aMapLocation.getCity()+area;
                    // When city and district are both empty the area is cleared and its underline
                    // hidden.
                    if (!TextUtils.isEmpty(city)){
                        tvAddress.setText(city);
                        mTvAddressLine.setVisibility(View.VISIBLE);
                    }else{
                        tvAddress.setText("");
                        mTvAddressLine.setVisibility(View.GONE);
                    }
                    editAddressDetail.setText(aMapLocation.getPoiName());
                }
                // Stops locating after the first non-null callback, whether or not it succeeded.
                LocateManager.getInstance().destryLocate();
            }

        });
    }

    /**
     * Closes the history popup and the keyboard before the picker so neither sits over it.
     */
    private View.OnClickListener getDateListener(final TextView tv) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocationHistoryWindow != null) {
                    mLocationHistoryWindow.dismiss();
                }
                KeyboardUtils.hideSoftInput(EditNoticeSendActivity.this);
                getDate(tv);
            }
        };
    }

    /**
     * An empty field opens the picker at the current time; otherwise at the time parsed from the
     * field.
     */
    private void getDate(TextView tv){
        String str = tv.getText().toString();
        Date date = "".equals(str) ?
                new Date(System.currentTimeMillis())
                : DateUtil.getDateByStr_(str);
        selectDateTimeView.show(tv,date, 0);
    }

    /**
     * Picking a new start clears any reminder with a toast, since the lead time was chosen against
     * the old start, and resets the end to the value DateUtil.getIntCalendar derives from the
     * start with 60. Picking an end changes only the end.
     */
    @Override
    public void onTimeSelect(View v,Calendar date) {
        String time = DateUtil.getYYYYMMDDHHmmByCalendar_(date);
        int id = v.getId();
        if (id == R.id.tv_start_time) {
            if (remindBeforeMeetingMinutes > 0){
                if ("1".equals(noticeType)){
                    ToolToast.showToast(this, getString(R.string.delaytm_start_time_meet_tip));
                }else {
                    ToolToast.showToast(this, getString(R.string.delaytm_start_time_activity_tip));
                }
                remindBeforeMeetingMinutes = 0;
                remindBeforeMeetingWay = 0;
                mIvRemindMeButton.setImageResource(R.drawable.icon_remind_button_unselect);
            }
            tvStartTime.setText(time);
            Calendar calendar = DateUtil.getIntCalendar(date, 60);
            String endTime = DateUtil.getYYYYMMDDHHmmByCalendar_(calendar);
            tvEndTime.setText(endTime);
        } else if (id == R.id.tv_end_time) {
            tvEndTime.setText(time);
        }
    }

    /**
     * Confirm-only wrapper: deleteContent runs only from the positive button.
     */
    public void isClearContent(String content){
        new CustomDialog.Builder(this)
                .setTitle(content)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        deleteContent();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        }).create().show();
    }

    /**
     * Clears only the current page, text on page 0 or schedules on page 1, then refreshes the
     * continue row for that page.
     */
    protected void deleteContent(){
        if (mViewPageContent.getCurrentItem() == 0) {
            mTextContentFragment.setHtml("");
            isRichText();
        }else {
            mNoticeScheduleListFragment.clearScheduleList();
            isScheduleList();
        }
    }

    /**
     * Indexes other than 0 and 1 move the pager but change neither tab nor continue row.
     */
    private void setPageNum(int index) {
        mViewPageContent.setCurrentItem(index);
        switch (index) {
            case 0:
                tvTabContent.setBackgroundResource(R.drawable.shape_square_stroke_tab);
                tvTabSchedule.setBackgroundResource(0);
                isRichText();
                break;
            case 1:
                tvTabContent.setBackgroundResource(0);
                tvTabSchedule.setBackgroundResource(R.drawable.shape_square_stroke_tab);
                isScheduleList();
                break;
        }
    }
    /**
     * The guard covers calls before initData creates the fragment. The continue button is hidden
     * but keeps its space when isAuth() is false, and the whole row is gone while the rich text is
     * empty.
     */
    public void isRichText() {
        if (mTextContentFragment==null){
            return;
        }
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
     * The continue row shows only when the schedule list has at least one entry; null and empty
     * both hide it.
     */
    public void isScheduleList() {
        if (mNoticeScheduleListFragment==null){
            return;
        }
        ArrayList<NoticeScheduleBean> list = mNoticeScheduleListFragment.getScheduleList();
        if (list == null) {
            rlContinue.setVisibility(View.GONE);
        } else if (list.size() <= 0) {
            rlContinue.setVisibility(View.GONE);
        } else {
            rlContinue.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same icon rule as the remind window's listener: selected when the minutes are above zero.
     */
    private void setRemindTimeButton(){
        if (remindBeforeMeetingMinutes > 0){
            mIvRemindMeButton.setImageResource(R.drawable.icon_remind_button_select);
        }else {
            mIvRemindMeButton.setImageResource(R.drawable.icon_remind_button_unselect);
        }
    }

    /**
     * Serves a fixed list of fragments by position; the list order built in initData decides which
     * page is text and which is schedule.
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
