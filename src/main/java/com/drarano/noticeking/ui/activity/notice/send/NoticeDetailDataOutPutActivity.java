/*
 * Lets the user export one notice's recipients as a CSV file, filtered by the recipient statuses
 * listed on screen and, when enabled, by a date range. The intent supplies the notice type, the
 * view kind (fragmenttype), the status list and the range setting; the export button joins the
 * non-empty status values and sends one NoticeApi query chosen from the notice type and view kind.
 * The reply arrives in getData as a NoticeDetailDataOutBean, where each attender becomes a row
 * whose columns depend on the view kind; writeFileToSDCard then puts a header row first and writes
 * every row. The fields fileName, allCount, filePath, isCard and isEmail carry state from getData
 * into the writer and the result dialog. That dialog either just closes or returns the file path
 * to the caller.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import static com.drarano.noticeking.ui.activity.notice.send.ExportUplinkMsgActivity.csvField;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Attender;
import com.drarano.noticeking.bean.CustomSignUpBean;
import com.drarano.noticeking.bean.NoticeDetailDataOutPutBean;
import com.drarano.noticeking.bean.NoticeDetailStatuBean;
import com.drarano.noticeking.bean.request.ActivityNoticeDetailStatuRequest;
import com.drarano.noticeking.bean.request.GetSendDetailRequest;
import com.drarano.noticeking.bean.request.QueryActivityNoticeSignRequest;
import com.drarano.noticeking.bean.request.QueryExpressNoticeDetailRequest;
import com.drarano.noticeking.bean.request.QueryFileLookSendDetailRequest;
import com.drarano.noticeking.bean.request.QueryMeetingNoticeAttendMeetingRequest;
import com.drarano.noticeking.bean.request.QueryMeetingNoticeSendDetailRequest;
import com.drarano.noticeking.bean.request.QueryMeetingNoticeSignRequest;
import com.drarano.noticeking.bean.response.NoticeDetailDataOutBean;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.GirdRecyclerViewNoticeDetailStatuAdapter;
import com.drarano.noticeking.ui.view.SelectDateTimeView;
import com.drarano.noticeking.ui.view.dialog.Custom2Dialog;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.FileParse.FileExecutionContext;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.ToolToast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeDetailDataOutPutActivity extends BaseActivity {

    private final String TAG = "NoticeDetailDataOutPutActivity";

    /**
     * Both helpers are built in initData from this activity; the click handlers use them, so no
     * export can start before initData has run.
     */
    private NoticeApi noticeApi;

    private NoticeManager noticeManager;

    private TextView tvTitle;
    private TextView tvOutPut;
    private TextView tvCancle;
    private TextView tvSelectTimeStart;
    private TextView tvSelectTimeEnd;

    private LinearLayout llSelectTime;

    /**
     * fragmentType chooses both the query and the CSV columns: send, look, attend, sign or report.
     * Its default of send is replaced by the intent extra in initData.
     */
    private String title;
    private String fragmentType = "send";

    private RecyclerView recyclerView;

    /**
     * Replaced in initData by the statuList intent extra; the grid shows it and the export button
     * reads each bean's status value from it.
     */
    protected List<NoticeDetailStatuBean> statuBeanList = new ArrayList<NoticeDetailStatuBean>();
    private GirdRecyclerViewNoticeDetailStatuAdapter adapter;

    /**
     * Read from the isshowtime extra; only when true is the date row shown and the picker created.
     */
    private boolean isVisible;

    /**
     * Range bounds in epoch seconds, kept as strings because they go straight into the report and
     * sign requests. With the date row hidden, startTime keeps the intent value and endTime stays
     * null.
     */
    private String startTime;
    private String endTime;

    private SelectDateTimeView selectDateTimeView;

    /**
     * noticeId identifies the notice in every request. enrollfalg is read only for report exports,
     * where its third and fourth characters switch the id-card and email columns.
     */
    private String noticeType;
    private String noticeId;
    private String enrollfalg = "";

    /**
     * Attender status codes as compared in getData; each view kind maps them to its own label
     * strings, and not every kind checks all three.
     */
    private static final String SUCCESS = "2";
    private static final String SUCCESSING = "3";
    private static final String FAIL = "1";

    /**
     * Set by writeFileToSDCard, then shown in the dialog and returned to the caller on share.
     */
    private String filePath;

    /**
     * Prefix of the CSV name, set in getData from the view kind before the file is written.
     */
    private String fileName = "";

    /**
     * Number of data rows, taken before the header is inserted: three attenders give 3 here and
     * four lines in the file.
     */
    private int allCount = 0;

    /**
     * Set from enrollfalg during report exports and never reset, so once true they stay true for
     * this activity. The header row and the data rows test the same flags, which keeps their
     * columns aligned.
     */
    private boolean isCard = false;
    private boolean isEmail = false;

    @Override
    protected int bindLayout() {
        return R.layout.activity_notice_detail_data_output;
    }

    @Override
    protected void initView() {

        tvTitle = (TextView) findViewById(R.id.title);
        tvOutPut = (TextView) findViewById(R.id.positiveButton);
        tvCancle = (TextView) findViewById(R.id.negativeButton);
        tvSelectTimeStart = (TextView) findViewById(R.id.tv_time_select_1);
        tvSelectTimeEnd = (TextView) findViewById(R.id.tv_time_select_2);
        llSelectTime = (LinearLayout) findViewById(R.id.ll_time_select);
        recyclerView = (RecyclerView) findViewById(R.id.status_recyclerview);

        // Statuses lay out two per row; initData later sets an explicit height when there are more
        // than two.
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);

        tvOutPut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 获取选择了的状态的值
                String statusValueStr = "";
                // Non-empty values are joined with commas and empty ones skipped. For values 1,
                // empty, 3: index 0 gives "1,", index 1 is skipped, and the last index gives
                // "1,3".
                for (int i = 0; i < statuBeanList.size(); i++) {
                    String statuValue = statuBeanList.get(i).getStatuValue();
                    if (!TextUtils.isEmpty(statuValue)) {
                        if (i == 0) {
                            statusValueStr = statuValue + ",";
                        } else if (i == statuBeanList.size() - 1) {
                            statusValueStr = statusValueStr + statuValue;
                        } else if (i < statuBeanList.size() - 1) {
                            statusValueStr = statusValueStr + statuValue + ",";
                        }
                    }
                }
                // With no non-empty value there is nothing to export, so no progress dialog is
                // shown and no request goes out.
                if (TextUtils.isEmpty(statusValueStr)) {
                    ToolToast.showToast(mContext, getString(R.string.notice_output_null));
                    return;
                }
                // A trailing comma remains when only index 0 contributes, or when the last index
                // is empty: values 1, 2, empty give "1,2,". Removing it leaves a plain list such
                // as "1,2".
                if (",".equals(String.valueOf(statusValueStr.charAt(statusValueStr.length() - 1)))) {
                    statusValueStr = statusValueStr.substring(0, statusValueStr.length() - 1);
                }

                // The dialog stays up until getData handles the reply.
                showProgressDialog();

                // The query depends on both noticeType and fragmentType; a pair with no branch
                // here sends no request. Each request is built by noticeManager from noticeId and
                // the joined statuses.
                if ("3".equals(noticeType)) {
                    // 快递通知
                    // 发件箱
                    requestExpress(statusValueStr);
                } else if ("4".equals(noticeType)) {
                    if ("send".equals(fragmentType)) {
                        // 发件箱
                        request(statusValueStr);
                    } else if ("look".equals(fragmentType)) {
                        // 查看功能
                        QueryFileLookSendDetailRequest queryFileLookSendDetailRequest = noticeManager.getQueryFileLookSendDetailRequest(noticeId, statusValueStr, 1, "0");
                        noticeApi.queryFileNoticeSendDetail(queryFileLookSendDetailRequest, true);
                    }
                } else if ("2".equals(noticeType)) {
                    if ("send".equals(fragmentType)) {
                        // 发件箱
                        requestActivity(statusValueStr);
                    } else if ("report".equals(fragmentType)) {
                        // 报名
                        ActivityNoticeDetailStatuRequest request = noticeManager.getActivityNoticeDetailStatuRequest(noticeId, statusValueStr, 1, 1, "1", startTime, endTime);
                        noticeApi.queryActivityNoticeDetailStatu(request, true);
                    } else if ("sign".equals(fragmentType)) {
                        // 签到
                        QueryActivityNoticeSignRequest queryActivityNoticeSignRequest = noticeManager.getQueryActivityNoticeSignRequest(noticeId, statusValueStr, 1, 1, "1", startTime, endTime);
                        noticeApi.queryActivityNoticeDetailSign(queryActivityNoticeSignRequest, true);
                    }
                } else if ("1".equals(noticeType)) {

                    if ("send".equals(fragmentType)) {
                        // 发件箱
                        request(statusValueStr);
                    } else if ("attend".equals(fragmentType)) {
                        // 参会情况
                        QueryMeetingNoticeAttendMeetingRequest request = noticeManager.getQueryMeetingNoticeAttendMeetingRequest(noticeId, statusValueStr, 1, 1, "1");
                        noticeApi.queryMeetingNoticeAttendMeeting(request, true);
                    } else if ("sign".equals(fragmentType)) {
                        // 签到
                        QueryMeetingNoticeSignRequest signRequest = noticeManager.getQueryMeetingNoticeSignRequest(noticeId, statusValueStr, 1, 1, "1", startTime, endTime);
                        noticeApi.queryMeetingNoticeSign(signRequest, true);
                    }
                }

            }
        });

        // Closes without exporting. No result is set, so the caller gets Android's default
        // canceled result; finish comes before the close transition from AnimUtil.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtil.fromCloseNUll(mActivity);
            }
        });

        tvSelectTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the day parsed from the label, or on now when the label is
                // empty. selectDateTimeView exists only when initData took the visible branch.
                String time = tvSelectTimeStart.getText().toString();
                Date date;
                if (!TextUtils.isEmpty(time)) {
                    date = DateUtil.getyyyyMMddToDate(time);
                } else {
                    date = new Date(System.currentTimeMillis());
                }
                selectDateTimeView.show(tvSelectTimeStart, date, 0);
            }
        });

        tvSelectTimeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label view is passed to show so that onTimeSelect can tell by its id which
                // bound the pick belongs to.
                String time = tvSelectTimeEnd.getText().toString();
                Date date;
                if (!TextUtils.isEmpty(time)) {
                    date = DateUtil.getyyyyMMddToDate(time);
                } else {
                    date = new Date(System.currentTimeMillis());
                }
                selectDateTimeView.show(tvSelectTimeEnd, date, 0);
            }
        });


    }

    /**
     * Uses tvTitle, llSelectTime, both date labels and recyclerView, so initView must already have
     * found them.
     */
    @Override
    protected void initData() {

        noticeApi = new NoticeApi(this);
        noticeManager = new NoticeManager(this);

        Intent intent = getIntent();

        title = intent.getStringExtra("title");
        fragmentType = intent.getStringExtra("fragmenttype");
        isVisible = intent.getBooleanExtra("isshowtime", false);
        startTime = intent.getStringExtra("starttime");
        noticeType = intent.getStringExtra("noticetype");
        noticeId = intent.getStringExtra("noticeid");
        enrollfalg = intent.getStringExtra("reportenrollfalg");

        // The statuList extra must be present: a missing one leaves the list null, and both the
        // adapter and the size check below use it.
        statuBeanList = (List<NoticeDetailStatuBean>) intent.getSerializableExtra("statuList");

        tvTitle.setText(title);

        // 是否显示时间选择
        if (isVisible) {
            llSelectTime.setVisibility(View.VISIBLE);

            // 当天零点与当天结束时刻（毫秒）
            Calendar todayStart = Calendar.getInstance();
            todayStart.set(Calendar.HOUR_OF_DAY, 0);
            todayStart.set(Calendar.MINUTE, 0);
            todayStart.set(Calendar.SECOND, 0);
            todayStart.set(Calendar.MILLISECOND, 0);
            long currentTime = todayStart.getTimeInMillis();
            // End is one millisecond before the next midnight, so in seconds it is start plus
            // 86399: a start of 1700000000 gives an end of 1700086399, the last second of that
            // day.
            long endTimeMillis = currentTime + (1000 * 60 * 60 * 24) - 1;

            // The intent's starttime is overwritten, so with the row shown the range always starts
            // at today's midnight.
            startTime = String.valueOf(currentTime / 1000);
            if (!TextUtils.isEmpty(startTime) && !"0".equals(startTime)) {
                tvSelectTimeStart.setText(DateUtil.getYYYYMMDDByCalendar(DateUtil.getCalendarBySecond(startTime)));
            }
            // The end label comes from the current timestamp, while endTime is today's last
            // second; both fall on today.
            tvSelectTimeEnd.setText(DateUtil.getDataString(DateUtil.getTimeStmpLong()));
            this.endTime = String.valueOf(endTimeMillis / 1000);

            selectDateTimeView = new SelectDateTimeView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            selectDateTimeView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(View v, Calendar calendar) {
                    // A pick that would put start after end is refused with a toast, and both
                    // bounds and labels stay as they were; equal bounds are allowed. Example: with
                    // endTime 1700086399, a start pick of 1700100000 seconds is refused.
                    switch (v.getId()) {
                        case R.id.tv_time_select_1:
                            if (calendar.getTimeInMillis() / 1000 > Long.parseLong(endTime)) {
                                ToolToast.showToast(mContext, getString(R.string.notice_output_start_time));
                                return;
                            }
                            startTime = String.valueOf(calendar.getTimeInMillis() / 1000);

                            tvSelectTimeStart.setText(DateUtil.getYYYYMMDDByCalendar(calendar));
                            break;
                        case R.id.tv_time_select_2:
                            if (Long.parseLong(startTime) > calendar.getTimeInMillis() / 1000) {
                                ToolToast.showToast(mContext, getString(R.string.notice_output_end_time));
                                return;
                            }
                            // The picked calendar is stored as it is, with no end-of-day
                            // adjustment.
                            endTime = String.valueOf(calendar.getTimeInMillis() / 1000);
                            tvSelectTimeEnd.setText(DateUtil.getYYYYMMDDByCalendar(calendar));
                            break;
                    }
                }
            });

        } else {
            llSelectTime.setVisibility(View.GONE);
        }

        adapter = new GirdRecyclerViewNoticeDetailStatuAdapter(this, statuBeanList);
        recyclerView.setAdapter(adapter);

        // More than two statuses need a second grid row, so the height is set to two rows of 40dp;
        // with two or fewer the layout height is kept.
        if (statuBeanList.size() > 2) {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = CommonUtil.dip2px(getActivity(), 40) * 2;
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    // 快递通知发件箱
    private void requestExpress(String statuID) {

        // 快递发件箱
        QueryExpressNoticeDetailRequest queryExpressNoticeDetailRequest = noticeManager.getQueryExpressNoticeDetailRequest(noticeId, statuID, 1, 1, "1");
        // Used for every express notice, whatever fragmentType is.
        noticeApi.queryExpressNoticeDetail(queryExpressNoticeDetailRequest, true);

    }

    // 活动通知发件箱
    private void requestActivity(String statusValueStr) {

        // 活动发件箱
        GetSendDetailRequest request = noticeManager.getGetSendDetailRequest(noticeId, statusValueStr, 1, 1, "1");
        // Used only for notice type 2 with the send view.
        noticeApi.queryActivityNoticeSendDetail(request, true);
    }


    /**
     * Shared by notice types 1 and 4 in the send view: both send the same meeting send-detail
     * query.
     */
    private void request(String pstatus) {

        QueryMeetingNoticeSendDetailRequest queryMeetingNoticeSendDetailRequest = noticeManager.getQueryMeetingNoticeSendDetailRequest(noticeId, pstatus, 1, 1, "1");
        noticeApi.queryMeetingNoticeSendDetail(queryMeetingNoticeSendDetailRequest, true);
    }

    /**
     * Receives the export reply on the main thread, so it can touch the dialog and views. Each
     * path hides the progress dialog. On success each attender becomes a row with a 1-based
     * number, name and phone, plus columns that depend on fragmentType; empty optional fields
     * become a single space.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(NoticeDetailDataOutBean bean) {

        // A failed reply shows the reply's description and writes nothing.
        if (!bean.isSuccess()) {
            hideProgressDialog();
            ToolToast.showToast(mContext, bean.getDesc());
        } else {
            List<Attender> attenders = bean.getAttenders();
            // A successful reply with a null or empty attender list ends with a toast and writes
            // no file.
            if (attenders != null && attenders.size() > 0) {

                List<NoticeDetailDataOutPutBean> phoneContacts = new ArrayList<NoticeDetailDataOutPutBean>();

                // A fragmentType matching no branch leaves the list empty and fileName unchanged;
                // writeFileToSDCard then returns false and only the progress dialog is hidden.
                if ("send".equals(fragmentType)) {
                    fileName = getString(R.string.notice_send_statu);
                    for (int i = 0; i < attenders.size(); i++) {
                        NoticeDetailDataOutPutBean bookContract = new NoticeDetailDataOutPutBean();
                        Attender attender = attenders.get(i);
                        bookContract.setNumber((i + 1) + "");
                        bookContract.setName(attender.getName());
                        bookContract.setPhone(attender.getPhone());
                        // Here and in the attend, sign and look branches, a status matching none
                        // of the checked codes leaves the row's status unset.
                        if (SUCCESS.equals(attender.getStatus())) {
                            bookContract.setStatus(getString(R.string.notice_send_statu_success1));
                        } else if (SUCCESSING.equals(attender.getStatus())) {
                            bookContract.setStatus(getString(R.string.notice_send_statu_sending1));
                        } else if (FAIL.equals(attender.getStatus())) {
                            bookContract.setStatus(getString(R.string.notice_send_statu_fail1));
                        }
                        phoneContacts.add(bookContract);
                    }

                } else if ("attend".equals(fragmentType)) {
                    fileName = getString(R.string.notice_meet_statu);
                    for (int i = 0; i < attenders.size(); i++) {
                        NoticeDetailDataOutPutBean bookContract = new NoticeDetailDataOutPutBean();
                        Attender attender = attenders.get(i);
                        bookContract.setNumber((i + 1) + "");
                        bookContract.setName(attender.getName());
                        bookContract.setPhone(attender.getPhone());
                        // A blank department becomes a single space, so the CSV field is never
                        // empty.
                        if (!TextUtils.isEmpty(attender.getDep())) {
                            bookContract.setDep(attender.getDep());
                        } else {
                            bookContract.setDep(" ");
                        }
                        if (SUCCESS.equals(attender.getStatus())) {
                            bookContract.setStatus(getString(R.string.notice_meet_statu_success1));
                        } else if (SUCCESSING.equals(attender.getStatus())) {
                            bookContract.setStatus(getString(R.string.notice_meet_statu_unreply1));
                        } else if (FAIL.equals(attender.getStatus())) {
                            bookContract.setStatus(getString(R.string.notice_meet_statu_fail1));
                        }
                        phoneContacts.add(bookContract);
                    }
                } else if ("sign".equals(fragmentType)) {
                    fileName = getString(R.string.notice_sign_statu);
                    for (int i = 0; i < attenders.size(); i++) {
                        NoticeDetailDataOutPutBean bookContract = new NoticeDetailDataOutPutBean();
                        Attender attender = attenders.get(i);
                        bookContract.setNumber((i + 1) + "");
                        bookContract.setName(attender.getName());
                        bookContract.setPhone(attender.getPhone());
                        if (!TextUtils.isEmpty(attender.getDep())) {
                            bookContract.setDep(attender.getDep());
                        } else {
                            bookContract.setDep(" ");
                        }
                        if (SUCCESS.equals(attender.getStatus())) {
                            bookContract.setStatus(getString(R.string.notice_sign_statu_success1));
                        } else if (FAIL.equals(attender.getStatus())) {
                            bookContract.setStatus(getString(R.string.notice_sign_statu_fail1));
                        }
                        // The sign time arrives in seconds and is formatted through a Calendar; a
                        // missing time becomes a space.
                        if (TextUtils.isEmpty(attender.getTime())) {
                            bookContract.setTime(" ");
                        } else {
                            String timeStr = DateUtil.getYYYYMMDD_HHmmByCalendar_(DateUtil.getCalendarBySecond(attender.getTime()));
                            bookContract.setTime(timeStr);
                        }
                        phoneContacts.add(bookContract);
                    }
                } else if ("look".equals(fragmentType)) {
                    fileName = getString(R.string.notice_look_statu);
                    for (int i = 0; i < attenders.size(); i++) {
                        NoticeDetailDataOutPutBean bookContract = new NoticeDetailDataOutPutBean();
                        Attender attender = attenders.get(i);
                        bookContract.setNumber((i + 1) + "");
                        bookContract.setName(attender.getName());
                        bookContract.setPhone(attender.getPhone());
                        if (SUCCESS.equals(attender.getStatus())) {
                            bookContract.setStatus(getString(R.string.notice_look_statu_success1));
                        } else if (FAIL.equals(attender.getStatus())) {
                            bookContract.setStatus(getString(R.string.notice_look_statu_fail1));
                        }
                        phoneContacts.add(bookContract);
                    }
                } else if ("report".equals(fragmentType)) {

                    // The third and fourth characters of the flag switch the id-card and email
                    // columns, so a non-empty flag must be at least four characters long. Example:
                    // "0023" has 2 then 3, which turns both columns on.
                    if (!TextUtils.isEmpty(enrollfalg)) {
                        String substring = enrollfalg.substring(2, 3);
                        String substring1 = enrollfalg.substring(3, 4);

                        if ("2".equals(substring) || "3".equals(substring)) {
                            isCard = true;
                        }
                        if ("2".equals(substring1) || "3".equals(substring1)) {
                            isEmail = true;
                        }
                    }

                    fileName = getString(R.string.notice_enter_statu);
                    for (int i = 0; i < attenders.size(); i++) {

                        NoticeDetailDataOutPutBean bookContract = new NoticeDetailDataOutPutBean();
                        Attender attender = attenders.get(i);
                        bookContract.setNumber((i + 1) + "");
                        bookContract.setName(attender.getName());
                        bookContract.setPhone(attender.getPhone());
                        if (!TextUtils.isEmpty(attender.getDep())) {
                            bookContract.setDep(attender.getDep());
                        } else {
                            bookContract.setDep(" ");
                        }
                        if (!TextUtils.isEmpty(attender.getPosition())) {
                            bookContract.setPosition(attender.getPosition());
                        } else {
                            bookContract.setPosition(" ");
                        }
                        if (!TextUtils.isEmpty(attender.getIdcard())) {
                            bookContract.setIdcard(attender.getIdcard());
                        } else {
                            bookContract.setIdcard(" ");
                        }

                        if (!TextUtils.isEmpty(attender.getEmail())) {
                            bookContract.setEmail(attender.getEmail());
                        } else {
                            bookContract.setEmail(" ");
                        }
                        // Custom answers are kept only when present; the writer reads the first
                        // row's list for the header labels.
                        ArrayList<CustomSignUpBean> customizes = attender.getCustomizes();
                        if (customizes != null && customizes.size() > 0) {
                            bookContract.setCustomizes(customizes);
                        }
                        // Report alone gives any status other than the three codes a fallback
                        // label.
                        if (SUCCESS.equals(attender.getStatus())) {
                            bookContract.setStatus(getString(R.string.notice_enter_statu_success2));
                        } else if (FAIL.equals(attender.getStatus())) {
                            bookContract.setStatus(getString(R.string.notice_enter_statu_unreport));
                        } else if (SUCCESSING.equals(attender.getStatus())) {
                            bookContract.setStatus(getString(R.string.notice_enter_statu_unreview1));
                        } else {
                            bookContract.setStatus(getString(R.string.notice_enter_statu_fail1));
                        }
                        if (TextUtils.isEmpty(attender.getTime())) {
                            bookContract.setTime(" ");
                        } else {
                            String timeStr = DateUtil.getYYYYMMDD_HHmmByCalendar_(DateUtil.getCalendarBySecond(attender.getTime()));
                            bookContract.setTime(timeStr);
                        }
                        phoneContacts.add(bookContract);
                    }
                }

                // Counted before the header row is added, so the dialog reports attenders only.
                allCount = phoneContacts.size();
                // 将人员列表写入SDCard
                if (writeFileToSDCard(phoneContacts)) {
                    // Only a written file opens the result dialog; a false result just hides the
                    // progress dialog.
                    hideProgressDialog();
                    createDialog();
                } else {
                    hideProgressDialog();
                }
            } else {
                hideProgressDialog();
                ToolToast.showToast(mContext, getString(R.string.notice_output_no_people));
            }
        }
    }

    //写入SDCard文件
    private boolean writeFileToSDCard(List<NoticeDetailDataOutPutBean> phoneContacts) {
        // Returns true only when every line was written and the writers closed. A null or empty
        // list returns false at once. The list passed in is changed: a header row is inserted at
        // index 0, so the loop writes the header first, then the data rows.
        boolean isSuccess = false;

        if (null == phoneContacts || phoneContacts.size() == 0) {
            return isSuccess;
        }

        try {

            // 创建文件
            filePath = GlobalConstant.Config.FilePath + fileName + DateUtil.getYYYYMMDDHHmmssByMillis(System.currentTimeMillis()) + ".csv";
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            //标题头
            NoticeDetailDataOutPutBean bookContract = new NoticeDetailDataOutPutBean();
            if ("send".equals(fragmentType)) {
                bookContract.setNumber(getString(R.string.output_head_tag_num));
                bookContract.setName(getString(R.string.output_head_tag_name));
                bookContract.setPhone(getString(R.string.output_head_tag_phone));
                bookContract.setStatus(getString(R.string.output_head_tag_statu));

            } else if ("attend".equals(fragmentType)) {
                bookContract.setNumber(getString(R.string.output_head_tag_num));
                bookContract.setName(getString(R.string.output_head_tag_name));
                bookContract.setPhone(getString(R.string.output_head_tag_phone));
                bookContract.setDep(getString(R.string.output_head_tag_dep));
                bookContract.setStatus(getString(R.string.output_head_tag_look));
            } else if ("sign".equals(fragmentType)) {
                bookContract.setNumber(getString(R.string.output_head_tag_num));
                bookContract.setName(getString(R.string.output_head_tag_name));
                bookContract.setPhone(getString(R.string.output_head_tag_phone));
                bookContract.setDep(getString(R.string.output_head_tag_dep));
                bookContract.setStatus(getString(R.string.output_head_tag_sign_statu));
                bookContract.setTime(getString(R.string.output_head_tag_sign_time));

            } else if ("look".equals(fragmentType)) {
                bookContract.setNumber(getString(R.string.output_head_tag_num));
                bookContract.setName(getString(R.string.output_head_tag_name));
                bookContract.setPhone(getString(R.string.output_head_tag_phone));
                bookContract.setStatus(getString(R.string.output_head_tag_look));
            } else {
                bookContract.setNumber(getString(R.string.output_head_tag_num));
                bookContract.setName(getString(R.string.output_head_tag_name));
                bookContract.setPhone(getString(R.string.output_head_tag_phone));
                // Custom column labels come from the first data row only, each passed through
                // csvField and followed by a comma, so the string can sit directly before the
                // status column.
                ArrayList<CustomSignUpBean> customizes = phoneContacts.get(0).getCustomizes();
                String cStr = "";
                if (customizes != null && customizes.size() > 0) {
                    for (int i = 0; i < customizes.size(); i++) {
                        CustomSignUpBean customSignUpBean = customizes.get(i);
                        String paramDesc = customSignUpBean.getParamDesc();
                        if (TextUtils.isEmpty(paramDesc)) {
                            paramDesc = " ";
                        }
                        cStr = cStr + csvField(paramDesc) + ",";
                    }
                }
                bookContract.setCustomizesStr(cStr);

                // Id-card and email labels are set only when the matching flag is on, the same
                // test the row writer uses.
                if (isCard) {
                    bookContract.setIdcard(getString(R.string.output_head_tag_card));
                }
                if (isEmail) {
                    bookContract.setEmail(getString(R.string.output_head_tag_email));
                }
                bookContract.setDep(getString(R.string.output_head_tag_dep));
                bookContract.setPosition(getString(R.string.output_head_tag_position));
                bookContract.setStatus(getString(R.string.output_head_tag_report_statu));
                bookContract.setTime(getString(R.string.output_head_tag_report_time));
            }

            // From here on index 0 is the header, which the report branch of the loop treats
            // specially.
            phoneContacts.add(0, bookContract);

            OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");

            // Opened in append mode; every line below goes through this writer and ends with
            // newLine.
            BufferedWriter bfw = new BufferedWriter(new FileWriter(file, true));

            //循环写入
            for (int i = 0; i < phoneContacts.size(); i++) {

                // Send and look share the four-column layout: number, name, phone, status.
                if ("send".equals(fragmentType) || "look".equals(fragmentType)) {

                    bfw.write(csvField(phoneContacts.get(i).getNumber()) + "," + csvField(phoneContacts.get(i).getName()) + "," + csvField(phoneContacts.get(i).getPhone()) + "," + csvField(phoneContacts.get(i).getStatus()));

                } else if ("attend".equals(fragmentType)) {

                    // Attend adds the department before status; sign below also adds the time
                    // after status.
                    bfw.write(csvField(phoneContacts.get(i).getNumber()) + "," + csvField(phoneContacts.get(i).getName()) + "," + csvField(phoneContacts.get(i).getPhone()) + "," + csvField(phoneContacts.get(i).getDep()) + "," + csvField(phoneContacts.get(i).getStatus()));

                } else if ("sign".equals(fragmentType)) {

                    bfw.write(csvField(phoneContacts.get(i).getNumber()) + "," + csvField(phoneContacts.get(i).getName()) + "," + csvField(phoneContacts.get(i).getPhone()) + "," + csvField(phoneContacts.get(i).getDep()) + "," + csvField(phoneContacts.get(i).getStatus()) + "," + csvField(phoneContacts.get(i).getTime()));

                } else {
                    // Report rows: index 0 takes the prebuilt header string, while data rows build
                    // their custom values from paramValue, each followed by a comma. A row with no
                    // custom answers adds nothing here.
                    String customsStr = "";

                    ArrayList<CustomSignUpBean> customizes1 = phoneContacts.get(i).getCustomizes();
                    if (i == 0) {
                        customsStr = phoneContacts.get(i).getCustomizesStr();
                    } else {
                        if (customizes1 != null && customizes1.size() > 0) {
                            for (int j = 0; j < customizes1.size(); j++) {
                                CustomSignUpBean customSignUpBean = customizes1.get(j);
                                String paramValue = customSignUpBean.getParamValue();
                                if (TextUtils.isEmpty(paramValue)) {
                                    paramValue = " ";
                                }
                                customsStr = customsStr + csvField(paramValue) + ",";
                            }
                        }
                    }
                    // Columns are number, name, phone, department, position, then id card and
                    // email when switched on, then the custom values, status and time. Example:
                    // isCard on, isEmail off and one custom field give 9 fields per line.
                    if (isCard) {
                        if (isEmail) {
                            bfw.write(csvField(phoneContacts.get(i).getNumber()) + "," + csvField(phoneContacts.get(i).getName()) + "," + csvField(phoneContacts.get(i).getPhone()) + "," + csvField(phoneContacts.get(i).getDep()) + "," + csvField(phoneContacts.get(i).getPosition()) + "," + csvField(phoneContacts.get(i).getIdcard()) + "," + csvField(phoneContacts.get(i).getEmail()) + "," + customsStr + csvField(phoneContacts.get(i).getStatus()) + "," + csvField(phoneContacts.get(i).getTime()));
                        } else {
                            bfw.write(csvField(phoneContacts.get(i).getNumber()) + "," + csvField(phoneContacts.get(i).getName()) + "," + csvField(phoneContacts.get(i).getPhone()) + "," + csvField(phoneContacts.get(i).getDep()) + "," + csvField(phoneContacts.get(i).getPosition()) + "," + csvField(phoneContacts.get(i).getIdcard()) + "," + customsStr + csvField(phoneContacts.get(i).getStatus()) + "," + csvField(phoneContacts.get(i).getTime()));
                        }
                    } else {
                        if (isEmail) {
                            bfw.write(csvField(phoneContacts.get(i).getNumber()) + "," + csvField(phoneContacts.get(i).getName()) + "," + csvField(phoneContacts.get(i).getPhone()) + "," + csvField(phoneContacts.get(i).getDep()) + "," + csvField(phoneContacts.get(i).getPosition()) + "," + csvField(phoneContacts.get(i).getEmail()) + "," + customsStr + csvField(phoneContacts.get(i).getStatus()) + "," + csvField(phoneContacts.get(i).getTime()));
                        } else {
                            bfw.write(csvField(phoneContacts.get(i).getNumber()) + "," + csvField(phoneContacts.get(i).getName()) + "," + csvField(phoneContacts.get(i).getPhone()) + "," + csvField(phoneContacts.get(i).getDep()) + "," + csvField(phoneContacts.get(i).getPosition()) + "," + customsStr + csvField(phoneContacts.get(i).getStatus()) + "," + csvField(phoneContacts.get(i).getTime()));
                        }
                    }


                }
                // newLine writes the platform line separator.
                bfw.newLine();
            }

            // Closing flushes the buffered lines to the file; only after both closes succeed is
            // the write counted as done.
            bfw.close();

            write.close();

            isSuccess = true;
        } catch (Exception e) {
            // Any exception while opening or writing is logged here, and the method returns false.
            FileExecutionContext.error(e, "文件写SDCard失败");
        }

        return isSuccess;
    }

    /**
     * 创建dialog
     */
    private void createDialog() {
        // The title shows allCount and the message shows the full file path, both set by the write
        // just before. Confirm only closes; share hands filePath back to the caller as the
        // filePath extra with RESULT_OK, and any sharing is left to the caller.
        final Custom2Dialog.Builder customBuilder = new Custom2Dialog.Builder(mContext);
        customBuilder.setTitle(String.format(getString(R.string.phone_add_success_out), allCount + ""));
        customBuilder.setMessage(getString(R.string.phone_add_success_out_file) + filePath);
        customBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        customBuilder.setNegativeButton(getString(R.string.share), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                Intent i = new Intent();
                i.putExtra("filePath", filePath);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        customBuilder.create().show();
    }

    @Override
    protected void destroy() {

    }
}
