/*
 * Lets the user build a list of schedule rows (start, end, content, description, alert settings)
 * for a group notice. Rows can be typed by hand, imported from a picked xls, xlsx, txt or csv
 * file, loaded from a per-user cache, or passed in for editing. mScheduleList backs the main
 * adapter, with a header row at index 0 and schedule rows after it. mScheduleDataOnSelect holds
 * the row last touched, so the alert popup and the date picker know which row to write. On finish,
 * rows are checked on a background thread and then cached and returned, returned as they are, or
 * uploaded with the answer arriving through an EventBus subscriber; back navigation compares the
 * rows with a snapshot taken at the end of initView.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ScheduleBean;
import com.drarano.noticeking.bean.noticeSchedule.NoticeScheduleBean;
import com.drarano.noticeking.bean.popupWindow.ListWindowBean;
import com.drarano.noticeking.bean.response.CreateNoticeTransactionResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.NoticeScheduleListAdapter;
import com.drarano.noticeking.ui.adapter.popupWindow.ScheduleAlterAdapter;
import com.drarano.noticeking.ui.popupWindow.BasePopupWindow;
import com.drarano.noticeking.ui.popupWindow.ListWindow;
import com.drarano.noticeking.ui.popupWindow.notice.ShowAllTextWindow;
import com.drarano.noticeking.ui.view.SelectDateTimeView;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.FileManagerUtil;
import com.drarano.noticeking.util.FileParse.FileUtils;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.notice.NoticeContentFliterUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description:创建，编辑群发通知日程页面
 */
public class CreateNoticeScheduleActivity extends BaseActivity
{

    private final static String TAG = "CreateNoticeScheduleAct";

    /**
     * 日程列表
     */
    private RecyclerView mRy_schedule_list_view;
    /**
     * Backing list of mNoticeScheduleListAdapter. Index 0 holds the header row built in initView
     * (item type 0). Rows added by hand or received for editing are type 10, and rows read from a
     * file are type 11. Loops over schedules start at index 1 to skip the header.
     */
    private ArrayList<NoticeScheduleBean> mScheduleList;

    /**
     * 日程适配器
     **/
    private NoticeScheduleListAdapter mNoticeScheduleListAdapter;

    /**
     * 日程提醒弹出框
     */
    private ListWindow mAlterWindow;
    /**
     * Row that the last child click in the list landed on. The alert popup's dismiss listener and
     * timeSelector both write into it, so it must be set before either is shown. Both are opened
     * only from that click handler, which sets it first.
     */
    private NoticeScheduleBean mScheduleDataOnSelect;

    /**
     * Date-time picker shared by the start and end cells; timeSelector tells them apart by the id
     * of the view it receives.
     */
    private SelectDateTimeView selectDateTimeView;

    public static final String TYPE_INFO_FROM_CREATE = "type_info_from_create"; //从创建通知过来的
    public static final String TYPE_INFO_FROM_H5_DETAIL = "type_info_from_h5_detail";//从H5会议页面过来
    public static final String TYPE_INFO_FROM_EDIT = "type_info_from_edit";//编辑已有日程
    public static final String KEY_NOTICE_INFO_FROM = "key_notice_type_from";//编辑类型的key
    /**
     * Filled from KEY_NOTICE_INFO_FROM in handlerIntent. It decides whether cached rows are loaded
     * and which save path finish takes.
     */
    private String mTypeInfoFrom = "";
    public static final String KEY_SCHEDULE_LIST = "key_schedule_list";

    /**
     * Extra holding the notice send time as a string of epoch seconds. checkAlterTIme parses it,
     * and handlerIntent puts "0" in its place when it is absent.
     */
    public static final String KEY_NOTICE_SEND_TIME = "key_notice_sand_time";

    //日程缓存的key前缀，后接登录手机号
    public static final String KEY_NOITCE_ACTIVITY6_SCHEUDLE = "key_notice_activity_schedule";
    /**
     * The meeting key pairs with noticeType "1" and the activity key with "2", both in saveData
     * and in loadChacheData.
     */
    public static final String KEY_NOITCE_MEETING_SCHEUDLE = "key_notice_meeting_schedule";


    /***日程原始数据**/
    private ArrayList<NoticeScheduleBean> oringinalScheduleList = new ArrayList<>();


    /**
     * Collapsible help section in the second footer; tapping tv_text_desc switches it between
     * VISIBLE and GONE.
     */
    private LinearLayout mLl_desc;

    /**
     * Request code used by all three start methods, so the caller can match this screen's result,
     * which carries mScheduleList under INTENT_SHEDULE_RESULT.
     */
    public static final int INTENT_REQUEST_SHEDULE = 709;
    public static final String INTENT_SHEDULE_RESULT = "intent_shedule_result";
    /**
     * Path of the file picked in onActivityResult; parseFile reads this field, so it must be set
     * before parseFile runs.
     */
    private String filePath;

    private NoticeApi noticeApi;

    /**
     * Entry for a notice still being created. No notice id is passed, so on finish the rows are
     * cached per user and returned instead of uploaded. The second argument goes under the key
     * that handlerIntent reads as noticeType.
     */
    public static void startActivityFromCreate(Activity activity, String noticeContentId, String noticeSendTime)
    {
        Intent intent = new Intent(activity, CreateNoticeScheduleActivity.class);
        intent.putExtra("KEY_NOTICE_TYPE_DRARANO", noticeContentId);
        intent.putExtra(KEY_NOTICE_SEND_TIME, noticeSendTime);
        intent.putExtra(KEY_NOTICE_INFO_FROM, TYPE_INFO_FROM_CREATE);
        activity.startActivityForResult(intent, INTENT_REQUEST_SHEDULE);

    }

    /**
     * Entry for editing an existing list. scheduleList is expected to start with a header entry,
     * since handlerIntent drops its first element before showing the rest. When noticeId is not
     * empty, finish returns the rows without caching or uploading them.
     */
    public static void startActivityFromEdit(Activity activity, String noticeType, String noticeId, String noticeSendTime, ArrayList<NoticeScheduleBean> scheduleList)
    {
        Intent intent = new Intent(activity, CreateNoticeScheduleActivity.class);
        intent.putExtra("KEY_NOTICE_TYPE_DRARANO", noticeType);
        intent.putExtra("KEY_NOTICE_ID_DRARANO", noticeId);
        intent.putExtra(KEY_NOTICE_SEND_TIME, noticeSendTime);
        intent.putExtra(KEY_NOTICE_INFO_FROM, TYPE_INFO_FROM_EDIT);
        intent.putExtra(KEY_SCHEDULE_LIST, scheduleList);
        activity.startActivityForResult(intent, INTENT_REQUEST_SHEDULE);
    }

    /**
     * Entry from the H5 detail page. No send time is passed, so noticeSendTime becomes "0". With a
     * notice id, finish uploads the rows through uploadShedule.
     */
    public static void startActivityFromH5Detail(Activity activity, String noticeType, String noticeId)
    {
        Intent intent = new Intent(activity, CreateNoticeScheduleActivity.class);
        intent.putExtra("KEY_NOTICE_TYPE_DRARANO", noticeType);
        intent.putExtra("KEY_NOTICE_ID_DRARANO", noticeId);
        intent.putExtra(KEY_NOTICE_INFO_FROM, TYPE_INFO_FROM_H5_DETAIL);
        activity.startActivityForResult(intent, INTENT_REQUEST_SHEDULE);


    }

    @Override
    protected int bindLayout()
    {
        return R.layout.activity_create_shedule;
    }

    /**
     * Builds the header row, the alert popup, the two footers and the picker, and wires the click
     * handlers before loading data. The order at the end matters. handlerIntent adds to
     * mScheduleList and notifies the adapter, so the adapter must already exist. The cache is read
     * only when not editing, and the back-press snapshot is taken last so it covers whatever was
     * loaded.
     */
    @Override
    protected void initView()
    {

        LinearLayout linear_back = findViewById(R.id.linear_back);
        linear_back.setOnClickListener(onClickLister);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.title_add_schedule);

        TextView tvRight = findViewById(R.id.tv_right);
        // The right-hand toolbar text is the finish action; onClickLister handles it under
        // tv_right, next to the back view.
        tvRight.setOnClickListener(onClickLister);
        tvRight.setText(R.string.finish);

        /**
         * 日程列表
         */
        mRy_schedule_list_view = findViewById(R.id.ry_schedule_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this)
        {
        };
        mRy_schedule_list_view.setLayoutManager(linearLayoutManager);
        mRy_schedule_list_view.setHasFixedSize(false);


        /**
         * 生成表头
         */
        mScheduleList = new ArrayList<>();
        // The header is an ordinary data item of type 0 holding the column titles. That is why it
        // shares the adapter with the schedule rows and sits at index 0.
        NoticeScheduleBean headerData = new NoticeScheduleBean();
        headerData.setText01(getString(R.string.create_schedule_star_time));
        headerData.setText02(getString(R.string.create_schedule_end_time));
        headerData.setText03(getString(R.string.title_create_schedule_content));
        headerData.setText04(getString(R.string.title_create_schedule_tips));
        headerData.setItemType(0);
        mScheduleList.add(headerData);
        // From here on the screen changes mScheduleList directly and then calls
        // notifyDataSetChanged, rather than adding items through the adapter.
        mNoticeScheduleListAdapter = new NoticeScheduleListAdapter(mScheduleList);
        mRy_schedule_list_view.setAdapter(mNoticeScheduleListAdapter);

        /**
         * 提醒设置弹窗
         */
        mAlterWindow = new ListWindow(this);
        ArrayList<MultiItemEntity> alterList = new ArrayList<>();
        ScheduleAlterAdapter alterAdapter = new ScheduleAlterAdapter(alterList);
        ListWindowBean headerAlterBean = new ListWindowBean();
        headerAlterBean.setTitle(getString(R.string.schedule_alter_time_setting));
        headerAlterBean.setItemType(152);
        alterList.add(headerAlterBean);
        alterList.addAll(alterAdapter.generateDefaultContent());
        ListWindowBean footerAlterBean = new ListWindowBean();
        footerAlterBean.setItemType(154);
        alterList.add(footerAlterBean);
        mAlterWindow.setAdapter(alterAdapter);
        alterAdapter.notifyDataSetChanged();
        mAlterWindow.setItemOnclickListener(new OnItemClickListener()
        {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // setSelectItem records every click, including positions outside 2 to 6, and
                // onDismiss turns whatever is recorded into the row's alert time. When a timed
                // choice is picked with no channel on, SMS is switched on, so picking a time does
                // not leave all three channels off.
                alterAdapter.setSelectItem(position);
                if (position > 1 && position < 7)
                {
                    if (!alterAdapter.isCalendarSelect() && !alterAdapter.isPhoneSelect() && !alterAdapter.isSmsSelect())
                    {
                        alterAdapter.setSmsSelectOnClcik();
                    }
                    alterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Each channel tile flips only its own flag in the popup. The selected row is
                // updated later, when the popup closes.
                switch (view.getId())
                {
                    case R.id.linear_calendar:
                        alterAdapter.setCalendarSelectOnClick();
                        alterAdapter.notifyDataSetChanged();
                        break;
                    case R.id.linear_sms:
                        alterAdapter.setSmsSelectOnClcik();
                        alterAdapter.notifyDataSetChanged();
                        break;
                    case R.id.linear_phone:
                        alterAdapter.setPhoneSelectOnClick();
                        alterAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });

        mAlterWindow.setOnWindowDismissListener(new BasePopupWindow.OnWindowDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Maps the recorded popup position to minutes before the start: 2→5, 3→15, 4→30,
                // 5→60, 6→1440. Position 1 or below stores 0, which preSendCheck skips when
                // checking alert timing. A position above 6 matches no case and leaves the row's
                // previous value.
                int selectPosition = alterAdapter.getSelectItem();
                if (selectPosition > 1)
                {
                    switch (selectPosition)
                    {
                        case 2:
                            mScheduleDataOnSelect.setAlterTime(5);
                            break;
                        case 3:
                            mScheduleDataOnSelect.setAlterTime(15);
                            break;
                        case 4:
                            mScheduleDataOnSelect.setAlterTime(30);
                            break;
                        case 5:
                            mScheduleDataOnSelect.setAlterTime(60);
                            break;
                        case 6:
                            mScheduleDataOnSelect.setAlterTime(1440);
                            break;
                    }
                } else
                {
                    mScheduleDataOnSelect.setAlterTime(0);
                }

                // Channel flags are copied whatever time was chosen, so they are stored even when
                // the alert time is 0.
                if (alterAdapter.isSmsSelect())
                {
                    mScheduleDataOnSelect.setNtfysms(NoticeScheduleBean.SELECT_YES);
                } else
                {
                    mScheduleDataOnSelect.setNtfysms(NoticeScheduleBean.SELECT_NO);
                }

                if (alterAdapter.isPhoneSelect())
                {
                    mScheduleDataOnSelect.setNtfyphone(NoticeScheduleBean.SELECT_YES);
                } else
                {
                    mScheduleDataOnSelect.setNtfyphone(NoticeScheduleBean.SELECT_NO);
                }


                // The calendar tile drives two fields at once, and ntfyDate and ntfyapp are always
                // given the same value.
                if (alterAdapter.isCalendarSelect())
                {
                    mScheduleDataOnSelect.setNtfyDate(NoticeScheduleBean.SELECT_YES);
                    mScheduleDataOnSelect.setNtfyapp(NoticeScheduleBean.SELECT_YES);
                } else
                {
                    mScheduleDataOnSelect.setNtfyapp(NoticeScheduleBean.SELECT_NO);
                    mScheduleDataOnSelect.setNtfyDate(NoticeScheduleBean.SELECT_NO);
                }

                mNoticeScheduleListAdapter.notifyDataSetChanged();

            }
        });

        /**
         * 尾部增加行
         */
        View footerAdd = View.inflate(this, R.layout.item_layout_text_center, null);
        TextView bt_alter = footerAdd.findViewById(R.id.tv_text);
        bt_alter.setText(R.string.input_by_hand);
        mNoticeScheduleListAdapter.addFooterView(footerAdd);
        footerAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Size 1 means only the header is present, so the new row starts now. With 2 to 20
                // entries the new row starts at the previous row's end time, which keeps rows back
                // to back. At 21 entries (header plus 20 rows) a toast refuses. Example: the last
                // row ends at 50000, so the new row runs from 50000 to 53600.
                if (mScheduleList.size() == 1)
                {

                    NoticeScheduleBean addBean = generateNoticeScheduleByStartTime(DateUtil.getTimeStmp());
                    mScheduleList.add(addBean);
                    notifyDataSetChanged();
                } else if (mScheduleList.size() > 1 && mScheduleList.size() <= 20)
                {
                    String lastBeanEndTime = mScheduleList.get(mScheduleList.size() - 1).getEndTime();
                    NoticeScheduleBean addBean = generateNoticeScheduleByStartTime(lastBeanEndTime);
                    mScheduleList.add(addBean);
                    notifyDataSetChanged();
                } else
                {
                    ToolToast.showToast(CreateNoticeScheduleActivity.this, getString(R.string.alter_max_shedule_num));

                }
            }

            // A null start, such as a previous row without an end time, falls back to now. Start
            // and end are stored as epoch-second strings, with the end set to start plus 3600.
            // Text01 and Text02 hold the same two times formatted for display.
            private NoticeScheduleBean generateNoticeScheduleByStartTime(String startTime)
            {
                if (startTime == null)
                {
                    startTime = DateUtil.getTimeStmp();
                }
                NoticeScheduleBean addBean = new NoticeScheduleBean();
                addBean.setItemType(10);
                Long startTimeDate = Long.valueOf(startTime);
                String startTimeStr = DateUtil.getYYYYMMDD_HHmmByCalendar_(DateUtil.getCalendarBySecond(startTime));
                addBean.setText01(startTimeStr);
                addBean.setStarTime(startTime);

                // 默认一小时后
                String endTime = (startTimeDate + 3600) + "";
                String endTimeStr = DateUtil.getYYYYMMDD_HHmmByCalendar_(DateUtil.getCalendarBySecond(endTime));
                addBean.setText02(endTimeStr);
                addBean.setEndTime(endTime);
                return addBean;
            }
        });

        /**
         * 尾部增加提示btn
         */
        View footerAddDesc = View.inflate(this, R.layout.layout_notice_shedule_desc, null);
        TextView tv_add_file = footerAddDesc.findViewById(R.id.tv_add_file);
        TextView tv_text_desc = footerAddDesc.findViewById(R.id.tv_text_desc);
        mLl_desc = footerAddDesc.findViewById(R.id.ll_desc);
        tv_add_file.setOnClickListener(onClickLister);
        tv_text_desc.setOnClickListener(onClickLister);

        RecyclerView listviewDesc = footerAddDesc.findViewById(R.id.listview_desc);
        listviewDesc.setLayoutManager(new LinearLayoutManager(this));

        List<NoticeScheduleBean> listData = new ArrayList<>();
        NoticeScheduleBean headerData2 = new NoticeScheduleBean();
        headerData2.setText01(getString(R.string.create_schedule_star_time));
        headerData2.setText02(getString(R.string.create_schedule_end_time));
        headerData2.setText03(getString(R.string.title_create_schedule_content));
        headerData2.setText04(getString(R.string.title_create_schedule_tips));
        headerData2.setItemType(0);
        listData.add(headerData2);


        NoticeScheduleBean data1 = new NoticeScheduleBean();
        data1.setText01(getString(R.string.schedule_desc_text01));
        data1.setText02(getString(R.string.schedule_desc_text02));
        data1.setText03(getString(R.string.schedule_desc_text03));
        data1.setText04(getString(R.string.schedule_desc_text04));
        data1.setItemType(12);
        listData.add(data1);
        NoticeScheduleListAdapter adapter = new NoticeScheduleListAdapter(listData);
        listviewDesc.setAdapter(adapter);
        mNoticeScheduleListAdapter.addFooterView(footerAddDesc);
        notifyDataSetChanged();


        /**日历弹窗**/
        selectDateTimeView = new SelectDateTimeView(mActivity, TimePickerView.Type.ALL);
        // The picker's result goes to timeSelector, which writes into mScheduleDataOnSelect and
        // into the cell that opened it.
        selectDateTimeView.setOnTimeSelectListener(timeSelector);

        // Every child click first records the row in mScheduleDataOnSelect and then acts by view
        // id. et_01 and et_02 open the picker instead of the keyboard; et_03 and et_04 only make
        // the cursor visible.
        mRy_schedule_list_view.addOnItemTouchListener(new OnItemChildClickListener()
        {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                List<NoticeScheduleBean> data = adapter.getData();
                mScheduleDataOnSelect = data.get(position);
                switch (view.getId())
                {
                    case R.id.iv_alter:
                        KeyboardUtils.hideSoftInput(CreateNoticeScheduleActivity.this);
                        // Loads this row's alert time and channels into the popup before showing
                        // it. Each channel setter is called only when the popup's state differs
                        // from the row's, which brings every flag to the row's value whatever the
                        // previously opened row left behind.
                        alterAdapter.setInitSelectItem(mScheduleDataOnSelect.getAlterTime());
                        if (NoticeScheduleBean.SELECT_YES.equals(mScheduleDataOnSelect.getNtfyDate()))
                        {
                            if (!alterAdapter.isCalendarSelect())
                            {
                                alterAdapter.setCalendarSelectOnClick();
                            }
                        } else
                        {
                            if (alterAdapter.isCalendarSelect())
                            {
                                alterAdapter.setCalendarSelectOnClick();
                            }
                        }


                        if (NoticeScheduleBean.SELECT_YES.equals(mScheduleDataOnSelect.getNtfysms()))
                        {
                            if (!alterAdapter.isSmsSelect())
                            {
                                alterAdapter.setSmsSelectOnClcik();
                            }
                        } else
                        {
                            if (alterAdapter.isSmsSelect())
                            {
                                alterAdapter.setSmsSelectOnClcik();
                            }
                        }


                        if (NoticeScheduleBean.SELECT_YES.equals(mScheduleDataOnSelect.getNtfyphone()))
                        {
                            if (!alterAdapter.isPhoneSelect())
                            {
                                alterAdapter.setPhoneSelectOnClick();
                            }
                        } else
                        {
                            if (alterAdapter.isPhoneSelect())
                            {
                                alterAdapter.setPhoneSelectOnClick();
                            }
                        }

                        mAlterWindow.showAtBottom();
                        break;
                    case R.id.iv_show_text03:
                        // The full-text window opens only when the row has content; an empty cell
                        // does nothing.
                        if (!TextUtils.isEmpty(data.get(position).getText03()))
                        {
                            KeyboardUtils.hideSoftInput(CreateNoticeScheduleActivity.this);
                            NoticeScheduleBean scheObj = data.get(position);
                            ShowAllTextWindow window = new ShowAllTextWindow(CreateNoticeScheduleActivity.this);
                            window.setText(scheObj.getText03());
                            window.showAtCenter();
                        }
                        break;
                    case R.id.iv_delete:
                        NoticeScheduleBean item = data.get(position);
                        //如果该条日程的内容都为空，则不显示是否删除二次确认对话框，直接删除即可
                        if (TextUtils.isEmpty(item.getText01()) && TextUtils.isEmpty(item.getText02())
                                && TextUtils.isEmpty(item.getText03()) && TextUtils.isEmpty(item.getText04()))
                        {
                            mScheduleList.remove(position);
                            notifyDataSetChanged();
                            return;
                        }

                        // A row with any text needs confirmation. The positive button removes the
                        // entry at this position and redraws; the negative button only closes the
                        // dialog.
                        new CustomDialog.Builder(CreateNoticeScheduleActivity.this).setTitle(R.string.title_is_delete_this_schedule)
                                .setCancelable(true).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                mScheduleList.remove(position);
                                notifyDataSetChanged();
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }).create().show();
                        break;
                    case R.id.et_01:
                        // The start and end cells open the picker with their current text, and the
                        // keyboard is hidden so it does not cover the picker.
                        getDate((TextView) view);
                        KeyboardUtils.hideSoftInput(CreateNoticeScheduleActivity.this);
                        break;
                    case R.id.et_02:
                        getDate((TextView) view);
                        KeyboardUtils.hideSoftInput(CreateNoticeScheduleActivity.this);
                        break;
                    case R.id.et_03:
                        ((EditText) view).setCursorVisible(true);
                        break;
                    case R.id.et_04:
                        ((EditText) view).setCursorVisible(true);
                        break;
                    default:
                        break;
                }
            }
        });

        handlerIntent();
        // Editing shows only the passed list. Every other entry also appends the rows cached for
        // this notice type and user.
        if (!mTypeInfoFrom.equals(TYPE_INFO_FROM_EDIT))
        {
            loadChacheData();
        }
        // The snapshot is taken after all loading, so closing the screen without edits matches it.
        craeteOriginalDataList();
        mNoticeScheduleListAdapter.notifyDataSetChanged();


    }

    /**
     * Copies only the four display texts of every entry, header included, turning null or empty
     * into "". Because the snapshot never holds null, checkIfNoDataChange can call equals on it
     * directly. Alert time and channel flags are not copied, so changing only those does not count
     * as a change.
     */
    private void craeteOriginalDataList()
    {
        for (int i = 0; i < mScheduleList.size(); i++)
        {
            String text01 = "";
            String text02 = "";
            String text03 = "";
            String text04 = "";

            if (!TextUtils.isEmpty(mScheduleList.get(i).getText01()))
            {
                text01 = new String(mScheduleList.get(i).getText01());
            }
            if (!TextUtils.isEmpty(mScheduleList.get(i).getText02()))
            {
                text02 = new String(mScheduleList.get(i).getText02());
            }
            if (!TextUtils.isEmpty(mScheduleList.get(i).getText03()))
            {
                text03 = new String(mScheduleList.get(i).getText03());
            }
            if (!TextUtils.isEmpty(mScheduleList.get(i).getText04()))
            {
                text04 = new String(mScheduleList.get(i).getText04());
            }

            NoticeScheduleBean bean = new NoticeScheduleBean();
            bean.setText01(text01);
            bean.setText02(text02);
            bean.setText03(text03);
            bean.setText04(text04);

            oringinalScheduleList.add(bean);
        }
    }

    private void notifyDataSetChanged()
    {
        mNoticeScheduleListAdapter.notifyDataSetChanged();
    }

    /**
     * 通知类型："1"会议，"2"活动
     **/
    private String noticeType;

    private String noticeId;
    private String noticeSendTime;

    /**
     * Reads the extras into fields. noticeSendTime defaults to "0" so checkAlterTIme can always
     * parse it. For edits, the passed list's first element is dropped as its header, since this
     * screen already put its own header at index 0. The remaining rows become type 10, so they are
     * treated like rows added by hand, for example by replaceOldFileInput.
     */
    private void handlerIntent()
    {
        noticeType = getIntent().getStringExtra("KEY_NOTICE_TYPE_DRARANO");
        noticeId = getIntent().getStringExtra("KEY_NOTICE_ID_DRARANO");

        noticeSendTime = getIntent().getStringExtra(KEY_NOTICE_SEND_TIME);
        if (TextUtils.isEmpty(noticeSendTime))
        {
            noticeSendTime = "0";
        }

        mTypeInfoFrom = getIntent().getStringExtra(KEY_NOTICE_INFO_FROM);

        if (mTypeInfoFrom.equals(TYPE_INFO_FROM_EDIT))
        {
            ArrayList<NoticeScheduleBean> listExtra = (ArrayList<NoticeScheduleBean>) getIntent().getSerializableExtra(KEY_SCHEDULE_LIST);
            if (listExtra.size() > 0)
            {
                listExtra.remove(0);//去除第一条
            }
            for (int i = 0; i < listExtra.size(); i++)
            {
                listExtra.get(i).setItemType(10);
            }
            mScheduleList.addAll(listExtra);
            mNoticeScheduleListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initData()
    {
        noticeApi = new NoticeApi(this);
    }

    @Override
    public void onBackPressed()
    {
        handlerBackPress();
    }

    /**
     * Leaves at once when the rows match the snapshot; otherwise it asks, and only the positive
     * button finishes. Both the back key and the toolbar back view come here, and neither path
     * sets a result.
     */
    private void handlerBackPress()
    {
        if (checkIfNoDataChange())
        {
            finish();
            return;
        }
        new CustomDialog.Builder(CreateNoticeScheduleActivity.this).setTitle(R.string.title_schedule_not_save)
                .setCancelable(true).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                dialog.cancel();
                finish();

            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                dialog.cancel();
            }
        }).create().show();
    }


    /**
     * Sizes must be equal first; then the four texts are compared entry by entry, with a null
     * current text counting as "". Example: a cell typed in and cleared back to empty matches an
     * original "", so that row counts as unchanged.
     */
    private boolean checkIfNoDataChange()
    {
        if (oringinalScheduleList.size() != mScheduleList.size())
        {
            return false;
        }
        int size = oringinalScheduleList.size();
        for (int i = 0; i < size; i++)
        {
            NoticeScheduleBean originalOne = oringinalScheduleList.get(i);
            NoticeScheduleBean currentOne = mScheduleList.get(i);

            if (!originalOne.getText01().equals(currentOne.getText01() == null ? "" : currentOne.getText01()))
            {
                return false;
            }
            if (!originalOne.getText02().equals(currentOne.getText02() == null ? "" : currentOne.getText02()))
            {
                return false;
            }
            if (!originalOne.getText03().equals(currentOne.getText03() == null ? "" : currentOne.getText03()))
            {
                return false;
            }
            if (!originalOne.getText04().equals(currentOne.getText04() == null ? "" : currentOne.getText04()))
            {
                return false;
            }
        }
        return true;
    }


    /**
     * True when any entry came from a file (type 11). tv_add_file uses it to ask before a new
     * import replaces those rows.
     */
    private boolean checkHasInputFile()
    {
        for (int i = 0; i < mScheduleList.size(); i++)
        {
            NoticeScheduleBean tmpBean = mScheduleList.get(i);
            if (tmpBean.getItemType() == 11)
            {
                return true;
            }
        }
        return false;
    }

    private View.OnClickListener onClickLister = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.linear_back:
                    handlerBackPress();
                    break;
                // Validation runs on a new single-thread executor. Saving and every UI step go
                // back through runOnUiThread.
                case R.id.tv_right:
                    // The progress dialog shown here is hidden on every path except the H5 upload,
                    // where onCreateSchedule hides it. After validation there are three outcomes.
                    // With no notice id the rows are cached and returned; the H5 entry with an id
                    // uploads them; any other entry with an id returns them as they are.
                    showProgressDialog();
                    Executors.newSingleThreadExecutor().submit(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (preSendCheck())
                            {

                                if (TextUtils.isEmpty(noticeId))
                                {
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // saveData clears mScheduleList when it holds only the
                                            // header, so the result then carries an empty list.
                                            // The list is put into the intent after saveData for
                                            // this reason.
                                            saveData();
                                            notifyDataSetChanged();
                                            hideProgressDialog();
                                            Intent intent = new Intent();
                                            intent.putExtra(INTENT_SHEDULE_RESULT, mScheduleList);
                                            setResult(RESULT_OK, intent);
                                            CreateNoticeScheduleActivity.this.finish();
                                        }
                                    });

                                } else if (mTypeInfoFrom.equals(TYPE_INFO_FROM_H5_DETAIL))
                                {
                                    // Runs on the executor thread. This path neither hides the
                                    // progress dialog nor finishes; onCreateSchedule does both
                                    // when a CreateNoticeTransactionResponse arrives, and finishes
                                    // only on success.
                                    uploadShedule();

                                } else
                                {

                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            hideProgressDialog();
                                            Intent intent = new Intent();
                                            intent.putExtra(INTENT_SHEDULE_RESULT, mScheduleList);
                                            setResult(RESULT_OK, intent);
                                            CreateNoticeScheduleActivity.this.finish();
                                        }
                                    });
                                }
                            } else
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        hideProgressDialog();
                                    }
                                });
                            }
                        }
                    });

                    break;
                case R.id.tv_add_file:

                    if (checkHasInputFile())
                    {
                        // The positive button is labelled cancel and only closes the dialog. The
                        // negative button, labelled OK, requests camera and storage permission and
                        // opens the file manager in the same step.
                        new CustomDialog.Builder(CreateNoticeScheduleActivity.this).setTitle(R.string.alert_over_write_input_file)
                                .setCancelable(true).setPositiveButton(getString(R.string.cancel),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        dialog.cancel();
                                    }
                                }).setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // 动态获取相机和存储读取权限
                                ActivityCompat.requestPermissions(CreateNoticeScheduleActivity.this, new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE}, 154);

                                FileManagerUtil.OpenFileManager(CreateNoticeScheduleActivity.this);
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }).create().show();
                    } else
                    {
                        // 动态获取相机和存储读取权限
                        ActivityCompat.requestPermissions(CreateNoticeScheduleActivity.this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 154);
                        FileManagerUtil.OpenFileManager(CreateNoticeScheduleActivity.this);
                    }

                    break;
                case R.id.tv_text_desc:
                    // setCompoundDrawables uses the drawable's existing bounds, so they are set to
                    // its minimum size first. The arrow shows the drop-down icon while the help is
                    // hidden and the drop-up icon while it is shown.
                    TextView descTextView = (TextView) v;

                    if (mLl_desc.getVisibility() == View.VISIBLE)
                    {
                        mLl_desc.setVisibility(View.GONE);
                        Drawable nav_upDrawable = getDrawable(R.drawable.icon_notice_shedule_drop_down);
                        nav_upDrawable.setBounds(0, 0, nav_upDrawable.getMinimumWidth(), nav_upDrawable.getMinimumHeight());
                        descTextView.setCompoundDrawables(null, null, nav_upDrawable, null);
                    } else
                    {
                        mLl_desc.setVisibility(View.VISIBLE);
                        Drawable nav_upDrawable = getDrawable(R.drawable.icon_notice_shedule_drop_up);
                        nav_upDrawable.setBounds(0, 0, nav_upDrawable.getMinimumWidth(), nav_upDrawable.getMinimumHeight());
                        descTextView.setCompoundDrawables(null, null, nav_upDrawable, null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the executor thread, so each toast is posted with runOnUiThread. It checks each row
     * after the header in this order and stops at the first failure: start text, end text,
     * content, alert timing when alterTime is above 0, the keyword filter on content and
     * description, and finally end before start. A missing start or end counts as 0. Example: only
     * an end of 100 gives 100 < 0, which is false, so the row passes.
     */
    private boolean preSendCheck()
    {

        for (int i = 1; i < mScheduleList.size(); i++)
        {
            NoticeScheduleBean tmpBean = mScheduleList.get(i);
            if (TextUtils.isEmpty(tmpBean.getText01()))
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        ToolToast.showToast(CreateNoticeScheduleActivity.this, getString(R.string.alter_select_schedule_start_time));
                    }
                });
                return false;
            }

            if (TextUtils.isEmpty(tmpBean.getText02()))
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        ToolToast.showToast(CreateNoticeScheduleActivity.this, getString(R.string.alter_select_schedule_end_time));
                    }
                });
                return false;
            }

            if (TextUtils.isEmpty(tmpBean.getText03()))
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        ToolToast.showToast(CreateNoticeScheduleActivity.this, getString(R.string.alter_input_schedule_content));
                    }
                });
                return false;
            }

            // An alert time of 0 means no alert, so the timing check is skipped for that row.
            if (tmpBean.getAlterTime() > 0)
            {
                if (!checkAlterTIme(tmpBean))
                {
                    return false;
                }
            }
            // The filter writes details into stringBuffer, which is then logged. The description
            // is checked only when the content passed, and both checks share the same buffer.
            StringBuffer stringBuffer = new StringBuffer();
            if (NoticeContentFliterUtil.triggerKeyWordLibByType(tmpBean.getText03(), stringBuffer)
                    || NoticeContentFliterUtil.triggerKeyWordLibByType(tmpBean.getText04(), stringBuffer))
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ToolToast.showToast(mContext, getString(R.string.triggerkeyword));
                    }
                });
                MontLog.e(TAG, stringBuffer.toString());
                return false;
            }

            long endTimeStmp = 0;
            long starTimeStmp = 0;
            if (tmpBean.getStartTime() != null)
            {
                starTimeStmp = Long.valueOf(tmpBean.getStartTime());
            }

            if (tmpBean.getEndTime() != null)
            {
                endTimeStmp = Long.valueOf(tmpBean.getEndTime());
            }

            if (endTimeStmp < starTimeStmp)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ToolToast.showToast(CreateNoticeScheduleActivity.this, getString(R.string.alert_start_late_than_end));
                    }
                });
                return false;

            }
        }
        return true;
    }

    /**
     * Times are in epoch seconds and alterTime is in minutes. The alert fires at start minus
     * alterTime, converted to seconds first. For example, start 10000 with alterTime 1 gives
     * 9940. That moment must be later than the notice send time and later than now. Separately,
     * the start itself must be more than 300 s from now.
     */
    private boolean checkAlterTIme(NoticeScheduleBean bean)
    {
        long nowDate = System.currentTimeMillis() / 1000;
        long startDateTime = Long.parseLong(bean.getStartTime());
        long alterTimeMills = bean.getAlterTime() * 60L;
        long realAlterTimeSeconds = startDateTime - alterTimeMills;

        // With noticeSendTime at its default of "0", this check passes for any positive alert
        // moment, so it matters only when a send time was passed in.
        if (realAlterTimeSeconds <= Long.parseLong(noticeSendTime))
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {

                    ToolToast.showToast(mContext, getString(R.string.plan_time_later_than_start_time));
                }
            });
            return false;

        }

        if (realAlterTimeSeconds <= nowDate)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {

                    ToolToast.showToast(mContext, getString(R.string.schedule_alter_early_than_current_time));
                }
            });

            return false;
        }

        // Example: with now at 1000, a start of 1300 gives 1000 >= 1000 and is rejected, while a
        // start of 1301 passes this check.
        if (nowDate >= startDateTime - 5 * 60)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {

                    ToolToast.showToast(mContext, getString(R.string.plan_time_should_be_5_minute_after_now));
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Turns each row after the header into a ScheduleBean and passes the list with noticeId to
     * NoticeManager. It uses the stored epoch-second start and end rather than the display texts,
     * plus content, description and the four channel flags; alterTime is not copied. An empty id
     * returns before anything is built.
     */
    private void uploadShedule()
    {
        if (TextUtils.isEmpty(noticeId))
        {
            return;
        }

        NoticeManager manager = new NoticeManager(this);
        List<ScheduleBean> scheduleBeanList = new ArrayList<>();
        if (mScheduleList.size() >= 1)
        {
            for (int i = 1; i < mScheduleList.size(); i++)
            {
                NoticeScheduleBean tmpBean = mScheduleList.get(i);


                ScheduleBean scheduleBean = new ScheduleBean();
                scheduleBean.setBeginTime(tmpBean.getStartTime());
                scheduleBean.setEndTime(tmpBean.getEndTime());
                scheduleBean.setScheduleContent(tmpBean.getText03());
                scheduleBean.setScheduleDces(tmpBean.getText04());
                scheduleBean.setNtfyapp(tmpBean.getNtfyapp());
                scheduleBean.setNtfyDate(tmpBean.getNtfyDate());
                scheduleBean.setNtfyphone(tmpBean.getNtfyphone());
                scheduleBean.setNtfysms(tmpBean.getNtfysms());

                scheduleBeanList.add(scheduleBean);
            }
        }
        manager.craeteNoticeShedule(mContext, noticeId, scheduleBeanList);
    }

    /**
     * A list holding only the header is cleared, so the cache holds either nothing or a header
     * followed by rows, which loadChacheData relies on when it drops the first element. Rows are
     * stored under the meeting or activity key plus the login phone. Any other noticeType saves
     * nothing.
     */
    private void saveData()
    {
        if (mScheduleList.size() < 2)
            mScheduleList.clear();
        if ("1".equals(noticeType))
        {
            ToolSharedPreference.getInstance(this).set(mActivity,
                    KEY_NOITCE_MEETING_SCHEUDLE + LoginResponseUtil.getLoginResonse().getPhone(), mScheduleList);
        } else if ("2".equals(noticeType))
        {
            ToolSharedPreference.getInstance(this).set(mActivity,
                    KEY_NOITCE_ACTIVITY6_SCHEUDLE + LoginResponseUtil.getLoginResonse().getPhone(), mScheduleList);
        }
    }

    /**
     * Reads the cache for noticeType and the logged-in phone. When the stored list has more than
     * one element, its first is dropped as the saved header and the rest go after the header
     * already in mScheduleList. saveData never stores a one-element list. Any other noticeType
     * leaves tmpData empty, so nothing is added.
     */
    private void loadChacheData()
    {
        List<NoticeScheduleBean> tmpData = new ArrayList<>();
        if ("2".equals(noticeType))
        {
            tmpData = (List<NoticeScheduleBean>) ToolSharedPreference.getInstance(this).get(mActivity,
                    KEY_NOITCE_ACTIVITY6_SCHEUDLE + LoginResponseUtil.getLoginResonse().getPhone());
        } else if ("1".equals(noticeType))
        {
            tmpData = (List<NoticeScheduleBean>) ToolSharedPreference.getInstance(this).get(mActivity,
                    KEY_NOITCE_MEETING_SCHEUDLE + LoginResponseUtil.getLoginResonse().getPhone());
        }

        if (tmpData != null)
        {
            if (tmpData.size() > 1)
            {
                tmpData.remove(0);//去除表头
            }
            mScheduleList.addAll(tmpData);
        }
    }


    /**
     * An empty cell opens the picker at the current time; otherwise the cell's text is parsed with
     * DateUtil.getDateByStr and used as the starting point.
     */
    private void getDate(TextView et)
    {
        Date date;
        String timeStr = et.getText().toString();
        if ("".equals(timeStr))
            date = new Date(System.currentTimeMillis());
        else
            date = DateUtil.getDateByStr(timeStr);


        selectDateTimeView.show(et, date, 0);
    }

    /**
     * Receives the picked time for the start or end cell and writes the formatted text and the
     * Calendar tag onto that view. The cell is chosen by view id. Epoch seconds are derived from
     * the same formatted string through StrUtil.handleStr and getTimeTag.
     */
    private TimePickerView.OnTimeSelectListener timeSelector = new TimePickerView.OnTimeSelectListener()
    {

        @Override
        public void onTimeSelect(View view, Calendar calendar)
        {
            String date = DateUtil.getYYYYMMDD_HHmmByCalendar_(calendar);
            NoticeScheduleBean oneBean = mScheduleDataOnSelect;

            if (view instanceof TextView)
            {
                if (view.getId() == R.id.et_01)
                {
                    //跳转时间判断

                    long starTimeStmp = 0;
                    String handledDate = StrUtil.handleStr(date).toString();
                    String startTimeString = getTimeTag(handledDate);
                    long endTimeStmp = 0;
                    long startTime = Long.parseLong(startTimeString);

                    // With no end time yet, endTimeStmp stays 0 and the start is taken as picked.
                    if (!TextUtils.isEmpty(oneBean.getEndTime()))
                    {
                        endTimeStmp = Long.parseLong(oneBean.getEndTime());
                    }

                    // starTimeStmp is 0 here, so this branch runs when the row has an end time and
                    // the new start is after it. The end is then moved to one hour after the new
                    // start. Example: end 7200 and new start 9000 give end 12600, and text02 is
                    // reformatted from it. Otherwise only the start cell changes.
                    if (endTimeStmp > starTimeStmp && startTime > endTimeStmp)
                    {
                        Long endTimeStmpOnAlter = Long.valueOf(startTimeString) + 60 * 60;
                        String textEdit02 = endTimeStmpOnAlter + "";
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTimeInMillis(endTimeStmpOnAlter * 1000);
                        String endTimeStmpOnAlterStr = DateUtil.getYYYYMMDD_HHmmByCalendar_(calendar2);

                        mScheduleDataOnSelect.setEndTime(textEdit02);
                        mScheduleDataOnSelect.setText02(endTimeStmpOnAlterStr);

                        ((TextView) view).setText(date);
                        view.setTag(calendar);

                        notifyDataSetChanged();
                    } else
                    {
                        ((TextView) view).setText(date);
                        view.setTag(calendar);

                        notifyDataSetChanged();
                    }

                }

                if (view.getId() == R.id.et_02)
                {
                    String handledDate = StrUtil.handleStr(date).toString();
                    String endTimeString = getTimeTag(handledDate);
                    long starTimeStmp = 0;
                    long endTimeStmp = 0;

                    if (!TextUtils.isEmpty(oneBean.getStartTime()))
                    {
                        starTimeStmp = Long.parseLong(oneBean.getStartTime());
                    }
                    endTimeStmp = Long.parseLong(endTimeString);

                    // An end before a known start is refused with a toast, and the cell keeps its
                    // old text. With no start yet (0), any end is accepted.
                    if (starTimeStmp > 0 && starTimeStmp > endTimeStmp)
                    {
                        ToolToast.showToast(mContext, mContext.getString(R.string.alert_start_late_than_end));
                    } else
                    {
                        ((TextView) view).setText(date);
                        view.setTag(calendar);
                        notifyDataSetChanged();
                    }
                }
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the file manager request are handled here. The extension is the text
        // after the last dot, lower-cased, so "plan.XLSX" gives "xlsx". A path without a dot
        // yields the whole path, which fails the check. Only xls, xlsx, txt and csv go on to
        // parseFile.
        if (requestCode == FileManagerUtil.REQUEST_CODE && resultCode == RESULT_OK)
        {
            if (data == null)
                return;
            filePath = "";
            filePath = FileUtil.getFilePath(this, data.getData());
            if (TextUtils.isEmpty(filePath))
                return;

            String tmpFileType = filePath.substring(filePath.lastIndexOf(".") + 1);
            tmpFileType = tmpFileType.toLowerCase();

            if (tmpFileType.equals("xls") || tmpFileType.equals("xlsx") || tmpFileType.equals("txt") || tmpFileType.equals("csv"))
            {
                //读取文件
                ArrayList<NoticeScheduleBean> fileList = parseFile();
                replaceOldFileInput(fileList);
            } else
            {
                ToolToast.showToast(mContext, mContext.getString(R.string.phone_select_file_error));
            }

        }
    }

    /**
     * Merges imported rows into mScheduleList under a cap counting the header and type-10 rows.
     * When earlier file rows exist, the list is walked from the end down to index 1. Trailing
     * type-10 rows are lifted out in order, file rows are removed, and the walk stops at the first
     * type-10 row above the file block. Example: [H, M1, F1, F2, M2] becomes [H, M1], then the new
     * file rows, then M2. Walking backward means each removal shifts only entries already visited.
     */
    private void replaceOldFileInput(ArrayList<NoticeScheduleBean> fileList)
    {
        boolean hasInputOne = false;
        // 21 means the header plus 20 rows, the same total the hand-input footer allows.
        int maxLimit = 21;
        int currLimit = 0;

        for (int i = 0; i < mScheduleList.size(); i++)
        {
            NoticeScheduleBean tmpBean = mScheduleList.get(i);
            if (tmpBean.getItemType() == 0)
            {
                currLimit++;
            }
            if (tmpBean.getItemType() == 10)
            {
                currLimit++;
            }
            if (tmpBean.getItemType() == 11)
            {
                hasInputOne = true;

            }
        }
        if (hasInputOne)
        {
            LinkedList beansNotFileInput = new LinkedList();

            boolean removeOldFile = false;
            int indexRemove = mScheduleList.size() - 1;
            while (indexRemove > 0)
            {
                NoticeScheduleBean tmpBean = mScheduleList.get(indexRemove);
                if (tmpBean.getItemType() == 10)
                {
                    if (removeOldFile)
                    {
                        break;
                    }
                    beansNotFileInput.addFirst(tmpBean);
                    mScheduleList.remove(tmpBean);
                }
                if (tmpBean.getItemType() == 11)
                {
                    removeOldFile = true;
                    mScheduleList.remove(tmpBean);
                }

                indexRemove--;
            }
            if (fileList.size() + currLimit <= maxLimit)
            {
                mScheduleList.addAll(fileList);
            } else
            {
                // When the import would pass the cap, only the first maxLimit minus currLimit file
                // rows are kept. Example: a header plus 2 hand rows gives currLimit 3, so a 20-row
                // file keeps 18 and the toast shows.
                int thisMax = maxLimit - currLimit;
                for (int j = 0; j < thisMax; ++j)
                {
                    NoticeScheduleBean tmpBean = fileList.get(j);
                    mScheduleList.add(tmpBean);
                }
                ToolToast.showToast(mActivity, getString(R.string.alter_system_max_20_schedule));
            }

            if (beansNotFileInput.size() > 0)
            {
                mScheduleList.addAll(beansNotFileInput);
            }
            notifyDataSetChanged();

        } else
        {
            // With no earlier file rows, the imported rows are simply appended after everything
            // already present, under the same cap.
            if (fileList.size() + currLimit <= maxLimit)
            {
                mScheduleList.addAll(fileList);
            } else
            {
                int thisMax = maxLimit - currLimit;
                for (int j = 0; j < thisMax; ++j)
                {
                    NoticeScheduleBean tmpBean = fileList.get(j);
                    mScheduleList.add(tmpBean);
                }
                ToolToast.showToast(mActivity, getString(R.string.alter_system_max_20_schedule));
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Reads filePath into lines with FileUtils.parseFile and builds type-11 rows from them. An
     * empty read, or a first line with more than four comma fields, shows a toast and gives an
     * empty list. Only the first 20 lines are read. A line is kept only if its first field, with
     * full-width colons turned into ":", matches a format that checkTimeStringFormat accepts.
     */
    private ArrayList<NoticeScheduleBean> parseFile()
    {
        ArrayList<NoticeScheduleBean> resultBeans = new ArrayList<>();

        List<String> readList = FileUtils.parseFile(filePath);

        if (readList == null || readList.size() <= 0)
        {
            ToolToast.showToast(mActivity, getString(R.string.alter_schedule_file_is_empty));
            return resultBeans;
        }

        // Only the first line's field count is checked. Later lines with more fields still pass,
        // and their fields past the fourth are ignored.
        String[] first = readList.get(0).split(",");
        if (first.length > 4)
        {
            ToolToast.showToast(this, getString(R.string.alter_shedule_file_not_in_format));
            return resultBeans;
        }

        // Example: a 35-line file reads its first 20 lines and a 12-line file reads all 12.
        // Skipped blank lines still use up this budget.
        int maxLines = 20;
        if (readList.size() <= 20)
        {
            maxLines = readList.size();
        }

        for (int i = 0; i < maxLines; i++)
        {
            NoticeScheduleBean newBean = new NoticeScheduleBean();
            String oneLineStr = readList.get(i);

            //空行不进行处理
            if (checkContent(oneLineStr)) continue;

            // String.split drops trailing empty fields. A line holding only a start and an end
            // followed by commas therefore yields two fields, and the row gets no content or
            // description.
            String[] oneLineStrType = oneLineStr.split(",");
            if (oneLineStrType == null || oneLineStrType.length == 0)
            {
                continue;
            }
            String startTimeStrOnFile = StrUtil.handleStr(oneLineStrType[0].replace("：", ":"));
            //开始时间格式是否正确
            if (!checkTimeStringFormat(startTimeStrOnFile, false))
            {
                continue;
            }

            // Fields map by position: 0 start, 1 end, 2 content, 3 description. The continue
            // inside the switch moves on to the next field, so a bad end time leaves the end unset
            // while the row is still added. Content and description are cut to 100 characters.
            for (int j = 0; j < oneLineStrType.length; j++)
            {
                String thisItemStr = "";
                switch (j)
                {
                    case 0:
                        String replace = oneLineStrType[0].replace("：", ":");
                        String time01Str = StrUtil.handleStr(replace);
                        if (checkTimeStringFormat(time01Str, true))
                        {
                            newBean.setText01(time01Str);

                            newBean.setStarTime(getTimeTag(StrUtil.handleStr(time01Str)));


                        } else
                        {
                            continue;
                        }
                        break;
                    case 1:
                        String replace1 = oneLineStrType[1].replace("：", ":");
                        String time02Str = StrUtil.handleStr(replace1);
                        if (checkTimeStringFormat(time02Str, true))
                        {
                            newBean.setText02(time02Str);
                            newBean.setEndTime(getTimeTag(StrUtil.handleStr(time02Str)));
                        } else
                        {
                            continue;
                        }
                        break;
                    case 2:
                        thisItemStr = oneLineStrType[j];
                        if (TextUtils.isEmpty(thisItemStr))
                        {
                            // Empty content only raises a toast; the empty value is still stored
                            // on the row.
                            ToolToast.showToast(this, getString(R.string.please_input_format_file));
                        }

                        if (thisItemStr.length() > 100)
                        {
                            ToolToast.showToast(mContext, getString(R.string.schedule_content_100_limit));
                            thisItemStr = thisItemStr.substring(0, 100);
                        }
                        newBean.setText03(thisItemStr);
                        break;
                    case 3:
                        thisItemStr = oneLineStrType[j];
                        if (thisItemStr.length() > 100)
                        {
                            ToolToast.showToast(mContext, getString(R.string.schedule_desc_100_limit));
                            thisItemStr = thisItemStr.substring(0, 100);
                        }
                        newBean.setText04(thisItemStr);
                        break;
                }
            }
            newBean.setItemType(11);
            resultBeans.add(newBean);
        }
        return resultBeans;
    }

    /**
     * True for lines that are empty or only commas once spaces are removed: "", ",", ",," and
     * ",,,". Example: " , , , " becomes ",,," and is skipped. Only plain spaces are removed, not
     * tabs.
     */
    private boolean checkContent(String oneLineStr)
    {
        String currentSpaceReplace = oneLineStr.replace(" ", "");
        if (currentSpaceReplace.equals(",,,"))
        {
            return true;

        } else if (currentSpaceReplace.equals(","))
        {
            return true;
        } else if (currentSpaceReplace.equals(",,"))
        {
            return true;
        } else if (currentSpaceReplace.equals(""))
        {
            return true;
        }
        return false;
    }

    /**
     * Converts a time string into the second count that the rest of the screen stores, using the
     * DateUtil parser for whichever pattern matches first. Anything else gives "". It accepts the
     * same four patterns, in the same order, as checkTimeStringFormat. Between date and time, the
     * dash form and the form ending in a two-to-four-digit year allow one whitespace; the other
     * two forms allow one or more.
     */
    private String getTimeTag(String str)
    {
        String result = "";

        if (str.matches("\\d{4}\\-\\d{1,2}\\-\\d{1,2}\\s\\d{1,2}\\:\\d{1,2}"))
        {
            result = DateUtil.getSecondByStr_conect(str);
        } else if (str.matches("\\d{1,2}\\/\\d{1,2}\\/\\d{2,4}\\s\\d{1,2}\\:\\d{1,2}"))
        {
            result = DateUtil.getSecondByStrYearAfter(str);
        } else if (str.matches("\\d{4}\\/\\d{1,2}\\/\\d{1,2}\\s{1,}\\d{1,2}\\:\\d{1,2}"))
        {
            result = DateUtil.getSecondByStr(str);
        } else if (str.matches("\\d{4}年\\d{1,2}月\\d{1,2}日\\s{1,}\\d{1,2}\\:\\d{1,2}"))
        {
            result = DateUtil.getSecondByStr_(str);
        }

        return result;
    }

    /**
     * needToast is false for the first-field screening in parseFile, so a skipped line is silent.
     * It is true for the per-field checks, where a bad start or end shows the format toast.
     */
    private boolean checkTimeStringFormat(String currentSpaceReplace, boolean needToast)
    {
        //2017-11-11 11:11
        if (currentSpaceReplace.matches("\\d{4}\\-\\d{1,2}\\-\\d{1,2}\\s\\d{1,2}\\:\\d{1,2}"))
        {
            return true;
        } else if (currentSpaceReplace.matches("\\d{1,2}\\/\\d{1,2}\\/\\d{2,4}\\s\\d{1,2}\\:\\d{1,2}"))
        {
            return true;
        } else if (currentSpaceReplace.matches("\\d{4}\\/\\d{1,2}\\/\\d{1,2}\\s{1,}\\d{1,2}\\:\\d{1,2}"))
        {
            return true;
        } else if (currentSpaceReplace.matches("\\d{4}年\\d{1,2}月\\d{1,2}日\\s{1,}\\d{1,2}\\:\\d{1,2}"))
        {
            return true;
        } else
        {
            if (needToast)
            {
                ToolToast.showToast(this, getString(R.string.please_input_format_file));
            }
            return false;
        }
    }


    /**
     * Runs on the main thread for each CreateNoticeTransactionResponse posted to EventBus. It
     * hides the progress dialog first. Only a success sets RESULT_OK with mScheduleList and
     * finishes; otherwise the screen stays open with its rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateSchedule(CreateNoticeTransactionResponse response)
    {
        hideProgressDialog();
        if (response.isSuccess())
        {

            Intent intent = new Intent();
            intent.putExtra(INTENT_SHEDULE_RESULT, mScheduleList);
            setResult(RESULT_OK, intent);
            finish();

        }
    }

    @Override
    protected void destroy()
    {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture)
    {

    }

}
