/*
 * Builds a table of recipients and their values for the parameters of a rich message template, and
 * saves it. initData derives the parameter kinds, placeholder template and highlight ranges from
 * the intent's content, then loads saved rows. Recipients from voice search, the clipboard, the
 * contact picker or EventBus member responses are appended through addPeopleList. A cell holding
 * the "same" string inherits the real value of the row above, and refreshData keeps this in step.
 * Clicking a cell runs its column's span from map; fillParams then stores the result, re-renders
 * the preview and moves to the next empty column, using the shared position and id fields.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.PaintDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.bigkoo.pickerview.TimePickerView;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.AnswerRange;
import com.drarano.noticeking.bean.CopyPhoneStringBean;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.Parsms;
import com.drarano.noticeking.bean.ParsmsInfo;
import com.drarano.noticeking.bean.response.GetGroupMemberListResponse;
import com.drarano.noticeking.bean.response.GetOrgListResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.notice.CopyPhoneNumActivity;
import com.drarano.noticeking.ui.activity.notice.VoiceSearchContactActivity;
import com.drarano.noticeking.ui.adapter.CommonViewHolder;
import com.drarano.noticeking.ui.adapter.ParamsAdapter;
import com.drarano.noticeking.ui.fragment.contact.ContactMissionManger;
import com.drarano.noticeking.ui.popupWindow.SelectTagTypeWindow;
import com.drarano.noticeking.ui.view.HRecyclerView;
import com.drarano.noticeking.ui.view.SelectDateTimeView;
import com.drarano.noticeking.ui.view.dialog.Custom4Dialog;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ParamsDBUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 富信参数编辑
 */
@SuppressLint("ResourceType")
public class CreateRichParamsActivity extends BaseActivity implements View.OnClickListener, TimePickerView.OnTimeSelectListener {
    /**
     * Tag passed to MontLog for the diagnostic lines written by initData and log.
     */
    private final String TAG = "CreateRichParamsActivity";
    /**
     * Character cap for text cells; TextClickableSpan copies it into inputLength before opening
     * the input bar.
     */
    private final int MAX_TEXT_LENGTH = 20;
    /**
     * Character cap for number cells, copied into inputLength by NumClickableSpan.
     */
    private final int MAX_NUM_LENGTH = 20;
    /**
     * Request code for VoiceSearchContactActivity, matched in onActivityResult.
     */
    private final int REQUEST_VOICE_CONTACT = 107;
    /**
     * Result code handed back to the caller once the table has been saved.
     */
    private final int RESULT_CODE_RICHPARAMS = 110;

    /**
     * Intent extra key for the help text shown by the right-hand title button; when it is absent,
     * the dialog falls back to a built-in description.
     */
    public static final String PARAM_HELP_DESC_CONTENT = "helpDecsContent";
    private final int PHONENAME = 0;
    /**
     * Upper bound on table rows. initData replaces it according to the launch type and stored
     * preferences, and the three recipient pickers receive this bound minus the current row count.
     */
    private int RICH_SELECT_PEOPLE_MAX = 500;
    /**
     * Recomputed on each picker launch as RICH_SELECT_PEOPLE_MAX minus the current row count.
     */
    private int maxSelect; //记录最多可以添加的人数

    /**
     * Input field of the shared bottom input bar, built once in initPopupWindow and reused for
     * text and number cells.
     */
    private EditText etInput;
    private PopupWindow popupWindow;
    private InputMethodManager inputMethodManager;
    /**
     * Maps a column index (1 for the first parameter) to the span that edits that column. Cell
     * views carry the same index as their view id, so the adapter click handler looks the span up
     * by view id.
     */
    private HashMap<Integer, ClickableSpan> map = new HashMap<>();
    /**
     * Row index of the cell being edited; the spans, the input bar and the pickers read it when
     * they store a value.
     */
    private int position;
    /**
     * Column index of the cell being edited. It indexes a row's Parsms list, where 0 is the name
     * cell.
     */
    private int id;
    /**
     * Picker kind for the activity-level onTimeSelect: 3 means date, and any other value is
     * treated as time.
     */
    private int inputType;
    private TextView tvContent;
    private TextView tvFinish;
    private HRecyclerView recyclerView;
    private ParamsAdapter adapter;
    /**
     * Maximum length enforced by the input bars' text watchers; the span that opens the bar sets
     * it.
     */
    private int inputLength = 0;
    /**
     * Template text worked on by setTvContent, which looks for "{11}" for the first parameter
     * cell, "{12}" for the second, and so on.
     */
    private String contentId;
    /**
     * One range per parameter, marking where its text lies in the preview. setTvContent shifts the
     * ranges as values change length, and setTextColor colors them.
     */
    private List<AnswerRange> rangeList;
    private String helpDecsContent;
    /**
     * Parameter kinds in template order. fillParams and isShowPopup treat params.length as the
     * last column index.
     */
    private String[] params;
    /**
     * Launch type from the intent. It selects the row limit and is passed to ParamsDBUtil when
     * rows are loaded and saved.
     */
    private String type = "1";
    private ArrayList<ParsmsInfo> mDataModels = new ArrayList<>();
    /**
     * Sequence ids of the group member requests issued by the latest addPeopleContact call;
     * replies carrying other ids are ignored.
     */
    private List<String> groupRequestSqidList=new ArrayList<>();
    /**
     * Sequence id most recently generated for a group request.
     */
    private String sqidGroupRequest;
    /**
     * Template content from the intent with HTML removed. setFinishCount keeps it to rebuild the
     * ranges and the preview when the table empties.
     */
    private String tempContentParams;
    /**
     * Row count recorded at the start of addPeopleContact; dissProgress compares the table size
     * with this plus numPeople.
     */
    private int oldNumPeople=0;
    /**
     * Receiver count that ActivityUtil.getReceiverCount read from the latest voice or contact
     * picker result.
     */
    private int numPeople=0;
    private ContactApi contactApi;
    @Override
    protected int bindLayout() {
        return R.layout.activity_create_rich_params;
    }


    @Override
    protected void destroy() {
    }

    @Override
    protected void initView() {
        // The back arrow goes through cancel, which asks for confirmation when rows exist.
        getView(R.id.linear_back).setOnClickListener(this);
        TextView tvTitle = getView(R.id.tv_title);
        tvTitle.setText(getString(R.string.richparamstitle));
        // The right-hand title button opens the help dialog in onClick.
        LinearLayout linearRight = getView(R.id.linear_right);
        linearRight.setOnClickListener(this);
        ImageView imageView = getView(R.id.iv_right);
        imageView.setImageResource(R.drawable.selector_ai_help_icon);


        tvContent = getView(R.id.activity_create_rich_params_tv);
        //让textview的链接中的文字可以被点击
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The finish button saves the table; setFinishCount appends the row count to its label.
        tvFinish = getView(R.id.activity_create_rich_params_tv_finish);
        tvFinish.setOnClickListener(this);
        recyclerView = getView(R.id.hrecyclerview);
        // Three recipient sources: voice search, numbers copied from the clipboard, and the
        // contact picker.
        getView(R.id.activity_create_rich_params_select_voice).setOnClickListener(this);
        getView(R.id.activity_create_rich_params_select_copy).setOnClickListener(this);
        getView(R.id.activity_create_rich_params_select_contact).setOnClickListener(this);
        // Creates the shared input bar that the text and number spans show.
        initPopupWindow();
    }

    @Override
    protected void initData() {
        // ContactApi sends the organisation and group member requests; their replies come back
        // through the EventBus subscribers further down.
        contactApi=new ContactApi(this);
        ToolSharedPreference preference = new ToolSharedPreference(mContext);
        type = getIntent().getStringExtra("INTENTTYPE");
        // Type "3" fixes the row limit at 500, and type "2" keeps the field's current value. Any
        // other type, including a missing extra (which gives null), reads the limit stored under
        // "RICH_COUNT_SEND_MAX", falling back to the current value.
        if ("3".equals(type)){
            RICH_SELECT_PEOPLE_MAX = 500;
        }else if(!"2".equals(type)){
            RICH_SELECT_PEOPLE_MAX = Integer.valueOf(preference.getStringData("RICH_COUNT_SEND_MAX",RICH_SELECT_PEOPLE_MAX + ""));
        }
        MontLog.e(TAG,"rich select people max "+RICH_SELECT_PEOPLE_MAX);

        // Without content there is nothing to parameterise. The activity closes and the rest of
        // initData is skipped, so the table and the spans are not built.
        tempContentParams = getIntent().getStringExtra("RICHCONTNENT");
        if (!TextUtils.isEmpty(tempContentParams)){
            //如果html中有特殊字符,过滤
            tempContentParams = Html.fromHtml(tempContentParams).toString();
            tvContent.setText(tempContentParams);
            helpDecsContent = getIntent().getStringExtra(PARAM_HELP_DESC_CONTENT);
        }else {
            finish();
            return;
        }

        rangeList = new ArrayList<>();
        // getContentInputId fills rangeList with one range per parameter and returns the
        // placeholder template. getContentParams lists the parameter kinds, which the code pairs
        // with those ranges in the same order.
        contentId = StrUtil.getContentInputId(tempContentParams,rangeList);
        List<String> contentParams = StrUtil.getContentParams(tempContentParams);
        params = new String[contentParams.size()];
        contentParams.toArray(params);
        // clickSetMap prepares one editing span per column; getDataModels then loads saved rows on
        // a background thread.
        clickSetMap();
        getDataModels();
        // The header row shows an add-people column followed by one column per parameter kind.
        recyclerView.setHeaderListData(new String[]{getString(R.string.add_people)},params);
        recyclerView.setShow(true);
        // Clicking a parameter header opens SelectTagTypeWindow. The chosen key is applied to that
        // column in every row by setTagData, which adds one to the header index to skip the name
        // cell.
        recyclerView.setTagClickListener(new HRecyclerView.onItemTagClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                MontLog.e("onClick", "onClick" + position);
                SelectTagTypeWindow selectTagTypeWindow = new SelectTagTypeWindow(CreateRichParamsActivity.this);
                selectTagTypeWindow.setOnModelSelectListener(new SelectTagTypeWindow.OnModelSelectListener() {
                    @Override
                    public void onSelect(String key) {
                        setTagData(position,key);
                    }
                });

                selectTagTypeWindow.showAsDropDown(view);
            }
        });
        adapter = new ParamsAdapter(this, mDataModels, R.layout.item_layout_table, new CommonViewHolder.onItemCommonClickListener() {
            @Override
            public void onItemLongClickListener(int position) {

            }

            @Override
            public void onItemClickListener(View view, int position) {
                switch (view.getId()) {
                    case R.id.item_layout_table_delete:
                        // Deleting the first row promotes row 1 to the top, where its "same" cells
                        // would have no row to inherit from. They are turned into explicit values:
                        // their real value when one is set, otherwise the edit-input placeholder.
                        // refreshData then re-propagates from row 1 downward.
                        if (position == 0) {
                            if (mDataModels.size() > 1) {
                                List<Parsms> list = mDataModels.get(1 + position).list;
                                // Starts at 1 because cell 0 holds the name and phone, not a
                                // parameter.
                                for (int i = 1; i < list.size(); i++) {
                                    Parsms parsms = list.get(i);
                                    if (getString(R.string.same).equals(parsms.getValue())) {
                                        if (TextUtils.isEmpty(parsms.getRealValue())){
                                            parsms.setValue(getString(R.string.edit_input));
                                        }else {
                                            parsms.setValue(parsms.getRealValue());
                                        }
                                    }
                                }
                                refreshData(1 + position, list);
                            }

                        } else {
                            // Runs before the row is removed, so the rows after the deleted one
                            // re-inherit starting from the row above it. Example: deleting row 2
                            // of 4 makes row 3's "same" cells copy from row 1.
                            deleteRefreshData(position);
                        }
                        // Keeps the adapter's selected row and selected cell pointing at the same
                        // data after removal. A selection on the deleted row is cleared, and one
                        // below it moves up by one.
                        if (adapter.getSelectPosition() == position) {
                            adapter.setSelectPosition(-1);
                        } else if (adapter.getSelectPosition() > position) {
                            adapter.setSelectPosition(adapter.getSelectPosition() - 1);
                        }
                        if (adapter.getSelectTextViewPosition() == position) {
                            adapter.setSelectPositionAndId(-1, -1);
                        } else if (adapter.getSelectTextViewPosition() > position) {
                            adapter.setSelectPositionAndId(adapter.getSelectTextViewPosition() - 1, adapter.getSelectTextViewId());
                        }

                        // Rows after the removed one change adapter position, so they are rebound
                        // as well. Nothing needs rebinding when the last row was removed.
                        mDataModels.remove(position);
                        adapter.notifyItemRemoved(position);
                        if (position != mDataModels.size()) {
                            adapter.notifyItemRangeChanged(position, mDataModels.size() - position);
                        }
                        // Refreshes the finish counter and, if the table is now empty, restores
                        // the original preview.
                        setFinishCount();
                        log();
                        break;
                    default:
                    {
                        // Views with a negative id are not parameter cells and are ignored.
                        if (view.getId() < 0) {
                            return;
                        }
                        // The preview is re-rendered only when the clicked row differs from the
                        // row of the adapter's selected cell.
                        if (adapter.getSelectTextViewPosition() != position) {
                            setTvContent(mDataModels.get(position));
                        }
                        setViewBackground(view);
                        adapter.setSelectPositionAndId(position, view.getId());
                        // position must be set before the span runs, because the span and the
                        // input bar read the row from this field.
                        CreateRichParamsActivity.this.position = position;
                        // The cell's view id is its column index, so this finds the span that
                        // opens the matching editor. onClick gets no view, since none of these
                        // spans use it.
                        ClickableSpan clickableSpan = map.get(view.getId());
                        clickableSpan.onClick(null);
                    }
                    break;
                }

            }
        }, new ParamsAdapter.CommonListener() {
            @Override
            public void selectDataChange(int position) {
                setTvContent(mDataModels.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        // setFinishCount sets visibility again once the saved rows have loaded.
        if (mDataModels.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.GONE);
        }
        guide();
        // When the keyboard hides, the input bar is dismissed too, so it does not stay at the
        // bottom without a keyboard.
        KeyboardUtils.observeKeyboardShow(this, new KeyboardUtils.KeyboardChangeListener() {
            @Override
            public void onKeyboardChange(boolean visible, int keyboardSize) {
                if (!visible){
                    dissPopup();
                }
            }
        });
    }

    /**
     * Edits a text column: applies the text length cap, then shows the shared input bar with a
     * text keyboard and the text hint for its column.
     */
    private class TextClickableSpan extends ClickableSpan {
        private int id;

        public TextClickableSpan(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            inputLength = MAX_TEXT_LENGTH;
            showPopup(id, InputType.TYPE_CLASS_TEXT, GlobalConstant.Notice.TEXT1);
        }

        /**
         * An empty override leaves out ClickableSpan's default link color and underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            //不修改
        }
    }

    /**
     * Edits a number column like the text span, but with the number cap and a numeric keyboard.
     */
    private class NumClickableSpan extends ClickableSpan {
        private int id;

        public NumClickableSpan(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            inputLength = MAX_NUM_LENGTH;
            showPopup(id, InputType.TYPE_CLASS_NUMBER, GlobalConstant.Notice.NUM1);

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //不修改
        }
    }

    /**
     * 日期时间选择器
     */
    private class DateTimerClickableSpan extends ClickableSpan implements TimePickerView.OnTimeSelectListener, TimePickerView.OnTimeCancelListener {
        /**
         * Column index this span edits.
         */
        private int id;
        /**
         * 3 for a date column and 4 for a time column, as assigned in clickSetMap.
         */
        private int inputType;

        public DateTimerClickableSpan(int id, int inputType) {
            this.id = id;
            this.inputType = inputType;
        }

        @Override
        public void onClick(View widget) {
            // Date columns get a year-month-day picker; any other kind gets hours and minutes.
            TimePickerView.Type type = (3 == inputType) ? TimePickerView.Type.YEAR_MONTH_DAY : TimePickerView.Type.HOURS_MINS;
            SelectDateTimeView pvTime = new SelectDateTimeView(CreateRichParamsActivity.this, type);
            pvTime.setOnTimeSelectListener(this);
            // Reads this column's current value in the row held in position, which the caller sets
            // before onClick.
            String value = mDataModels.get(position).list.get(id).getValue();
            // Sets the picker's start time. For a date that contains the year string resource, it
            // parses the value as is with midnight appended. For a date without it, it prefixes
            // the current year. For a time, it joins the value to today's date. An empty or "same"
            // value starts at the current moment.
            pvTime.show(null, (!TextUtils.isEmpty(value) && !getString(R.string.same).equals(value)) ? (3 == inputType ? (value.contains(getString(R.string.year)) ? DateUtil.getDateByStr_(value + " 00:00") : DateUtil.getDateByStr_(Calendar.getInstance().get(Calendar.YEAR) + getString(R.string.year) + value + " 00:00")) : DateUtil.getDateByStr_(DateUtil.getYYYYMMDDHHmmByCalendar2(Calendar.getInstance()) + " " + value)) : new Date(System.currentTimeMillis()), 0);

        }

        @Override
        public void onTimeSelect(View v, Calendar c) {
            String str;
            // Shortens dates in the current year: when the first four characters equal the current
            // year, they and the character after them are dropped, so only dates in other years
            // keep their year.
            if (3 == inputType) {
                str = DateUtil.getYYYYMMDDHHmmByCalendar2(c);
                if (String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).equals(str.substring(0, 4))) {
                    str = str.substring(5, str.length());
                }
            } else {
                str = DateUtil.getTimeStrByCalendar(c);
            }
            // Stores the result in this span's column of the row in position, and editing then
            // advances to the next empty column.
            fillParams(str, id, position);
        }

        @Override
        public void onTimeCancel(View v) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //不修改
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //选择语音输入号码
            case R.id.activity_create_rich_params_select_voice:
                // Remaining capacity, clamped at zero so voice search is not given a negative
                // count.
                maxSelect = RICH_SELECT_PEOPLE_MAX-mDataModels.size();
                if (maxSelect < 0) {
                    maxSelect = 0;
                }
                VoiceSearchContactActivity.startActivity(this, new ArrayList<GroupMember>(), maxSelect, null, REQUEST_VOICE_CONTACT);
                break;
            case R.id.activity_create_rich_params_select_copy:
                // The clipboard import uses request code 461, which onActivityResult handles.
                maxSelect = RICH_SELECT_PEOPLE_MAX-mDataModels.size();
                CopyPhoneNumActivity.startActivity(this, 461,
                        new ArrayList<>(), maxSelect);
                break;
            case R.id.activity_create_rich_params_select_contact:
                //还可以选择的人数
                maxSelect = RICH_SELECT_PEOPLE_MAX-mDataModels.size();
                //把此数字丢到全局变量里面,以便联系人界面动态设置
                ContactMissionManger.RICH_SELECT_MEMBER = maxSelect;
                ActivityUtil.goParticipant(this, new ArrayList<>(), "3", null,"5");
                break;

            //完成
            case R.id.activity_create_rich_params_tv_finish:
                // Saving runs on a background thread. Only after it completes does mHandler, on
                // the main thread, set RESULT_CODE_RICHPARAMS and finish, so the caller gets the
                // result after the rows are stored.
                showProgressDialog();
                //回调到富信编辑界面
                BackgroundExecutor.execute(()->{
                    ParamsDBUtil.saveTablePeople(mDataModels,type);
                    mHandler.post(()->{
                        hideProgressDialog();
                        setResult(RESULT_CODE_RICHPARAMS, new Intent());
                        finish();
                    });
                });
                break;
            case R.id.linear_back:
                cancel();
                break;
            // The help dialog shows the help text passed by the caller, or the built-in
            // rich-message description when none was passed.
            case R.id.linear_right:
                Custom4Dialog dialog = new Custom4Dialog(getActivity());
                dialog.setTitle(getString(R.string.text_operate_des));
                if(TextUtils.isEmpty(helpDecsContent)){
                    dialog.setFormVisible(getString(R.string.notice_rich_desc),"rich");
                }else {
                    dialog.setFormVisible(helpDecsContent,"rich");
                }

                dialog.show();
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data change nothing.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        ArrayList<GroupMember> participant;
        switch (requestCode) {
            // Voice search returns the chosen members under "intent_result_contact_list".
            // numPeople is read before the rows are added, so dissProgress can tell when the
            // organisation and group members fetched later have arrived.
            case REQUEST_VOICE_CONTACT:
                participant = (ArrayList<GroupMember>) data.getSerializableExtra("intent_result_contact_list");
                numPeople = ActivityUtil.getReceiverCount(data);
                addPeopleContact(participant);
                break;
            // Request code 19 returns members under "participant" and is handled like the voice
            // results.
            case 19:
                participant = (ArrayList<GroupMember>) data.getSerializableExtra("participant");
                numPeople = ActivityUtil.getReceiverCount(data);
                addPeopleContact(participant);
                break;
            // Copied numbers carry no names; addPeopleCopy looks the names up in local contacts.
            case 461:
                //剪切板获取的号码
                ArrayList<CopyPhoneStringBean> copyPhoneList = (ArrayList<CopyPhoneStringBean>) data.getSerializableExtra("key_intent_copy_phone_result");
                addPeopleCopy(copyPhoneList);
                break;
            default:
                break;
        }
    }



    /**
     * Builds one table row. Cell 0 (type 0) shows the name and keeps the phone as its real value.
     * It is followed by one cell per recognised parameter kind: type 1 text, 2 number, 3 date, 4
     * time; a parameter of another kind adds no cell. Parameter cells start with nodifyValue,
     * normally the "same" string.
     */
    private ParsmsInfo createDataBean(String phone, String name, String nodifyValue) {
        ParsmsInfo bean=new ParsmsInfo();
        bean.phone=phone;
        ArrayList<Parsms> list = new ArrayList<>();
        Parsms model = new Parsms();
        model.setType(0);
        model.setValue(name);
        model.setRealValue(phone);
        list.add(model);
        for (int i = 0; i < params.length; i++) {
            Parsms modelTable = new Parsms();
            if (GlobalConstant.Notice.TEXT1.equals(params[i])) {
                modelTable.setType(1);
                // When the current last row carries a tag in this text column, the new row follows
                // it. "model_send" copies that row's real value, while any other tag uses this
                // recipient's own name. The model type is copied too, so rows added after it
                // follow the tag as well.
                if (mDataModels != null && mDataModels.size() > 0) {
                    // Index 1 + i skips the name cell of the last row.
                    Parsms lastModel = mDataModels.get(mDataModels.size() - 1).list.get(1 + i);
                    if (!TextUtils.isEmpty(lastModel.getModelType())){
                        String value;
                        if ("model_send".equals(lastModel.getModelType())){
                            value =  lastModel.getRealValue();
                        }else {
                            value =  name;
                        }
                        modelTable.setRealValue(value);
                        modelTable.setValue(value);
                        modelTable.setModelType(lastModel.getModelType());
                    }else {
                        modelTable.setValue(nodifyValue);
                    }

                }else {
                    modelTable.setValue(nodifyValue);
                }
                list.add(modelTable);
            } else if (GlobalConstant.Notice.NUM1.equals(params[i])) {
                modelTable.setType(2);
                modelTable.setValue(nodifyValue);
                list.add(modelTable);
            } else if (GlobalConstant.Notice.DATE1.equals(params[i])) {
                modelTable.setType(3);
                modelTable.setValue(nodifyValue);
                list.add(modelTable);
            } else if (GlobalConstant.Notice.TIME1.equals(params[i])) {
                modelTable.setType(4);
                modelTable.setValue(nodifyValue);
                list.add(modelTable);
            }
        }
        bean.list = list;
        return bean;
    }


    private void clickable(int id, int position, int inputType, String inputHit) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_sms_template_input, null);
        view.setBackgroundColor(getColor(R.color.white));
        final EditText et_answer = view.findViewById(R.id.et_answer);
        Button btn_fill_blank = view.findViewById(R.id.btn_fill_blank);
        et_answer.setInputType(inputType);
        et_answer.setHint(inputHit);
        et_answer.setFocusable(true);
        et_answer.setFocusableInTouchMode(true);
        et_answer.requestFocus();
        String value = mDataModels.get(position).list.get(id).getValue();
        if (!TextUtils.isEmpty(value) && !getString(R.string.same).equals(value) && !getString(R.string.edit_input).equals(value)) {
            et_answer.setText(value);
            et_answer.setSelection(value.length());
        }


        et_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入框监听
                if (s.toString().length() > inputLength) {
                    int selectionEnd = Selection.getSelectionEnd(s);
                    String str = s.toString().substring(0, inputLength);
                    et_answer.setText(str);
                    Editable newSpan = et_answer.getText();
                    Selection.setSelection(newSpan, (selectionEnd > newSpan.length()) ? newSpan.length() : selectionEnd);
                    ToolToast.showToast(App.getContext(),
                            String.format(App.getContext().getString(R.string.fill_tag_max_length), "" + inputLength));
                }
            }
        });

        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(mContext, 40));
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(tvContent, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
        btn_fill_blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = et_answer.getText().toString();
                fillParams(str, id, position);
                popupWindow.dismiss();
            }
        });

        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //显示或者隐藏输入法
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void clickTime(View view, int position, int inputType) {
        this.position = position;
        this.inputType = inputType;
        TimePickerView.Type type = (3 == inputType) ? TimePickerView.Type.YEAR_MONTH_DAY : TimePickerView.Type.HOURS_MINS;
        SelectDateTimeView pvTime = new SelectDateTimeView(this, type);
        pvTime.setOnTimeSelectListener(this);
        String value = mDataModels.get(position).list.get(view.getId()).getValue();
        pvTime.show(view, (!TextUtils.isEmpty(value) && !getString(R.string.same).equals(value)) ? (3 == inputType ? (value.contains(getString(R.string.year)) ? DateUtil.getDateByStr_(value + " 00:00") : DateUtil.getDateByStr_(Calendar.getInstance().get(Calendar.YEAR) + getString(R.string.year) + value + " 00:00")) : DateUtil.getDateByStr_(DateUtil.getYYYYMMDDHHmmByCalendar2(Calendar.getInstance()) + " " + value)) : new Date(System.currentTimeMillis()), 0);
    }

    /**
     * Formats the result like DateTimerClickableSpan, but reads the picker kind from the inputType
     * field and the column from the picker's view id.
     */
    @Override
    public void onTimeSelect(View v, Calendar c) {
        String str;
        if (3 == inputType) {
            str = DateUtil.getYYYYMMDDHHmmByCalendar2(c);
            if (String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).equals(str.substring(0, 4))) {
                str = str.substring(5, str.length());
            }
        } else {
            str = DateUtil.getTimeStrByCalendar(c);
        }
        fillParams(str, v.getId(), position);
    }

    /**
     * 填参数
     */
    private void fillParams(String str, int id, int position) {
        // Writes an explicit value: value and real value both become str, so the cell stops
        // inheriting. The rows below then re-inherit from this row before the preview is
        // re-rendered.
        ParsmsInfo model = mDataModels.get(position);
        Parsms modelTable = model.list.get(id);
        modelTable.setValue(str);
        modelTable.setRealValue(str);
        adapter.notifyItemChanged(position);
        editRefreshData(position);
        setTvContent(model);
        // After the last column (id == params.length) the input bar closes; otherwise editing
        // moves on, and isShowPopup skips cells that already hold their own value. Example: with
        // three parameters, confirming column 2 opens column 3, and confirming column 3 closes the
        // bar.
        if (id == params.length) {
            popupWindow.dismiss();
        } else {
            this.id = id + 1;
            isShowPopup(this.id);
        }
        log();
    }

    /**
     * Shows content with each parameter range colored. The ranges must describe this exact text,
     * which is why setTvContent updates rangeList before calling it.
     */
    public void setTextColor(String content) {
        // 高亮参数区域
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        for (int i = 0; i < rangeList.size(); i++) {
            AnswerRange answerRange = rangeList.get(i);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4f89ff")), answerRange.start, answerRange.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(builder);
    }

    /**
     * 预置setspan点击事件和InputType
     */
    private void clickSetMap() {
        // Columns are numbered from 1 to match the row's cell indexes, since cell 0 is the name.
        // The counter also advances for an unknown kind, so later columns keep their index and the
        // unknown one gets no entry. Example: params TEXT1, DATE1 gives 1 for a text span and 2
        // for a date span of type 3.
        int position = 1;
        for (String param : params) {
            ClickableSpan span;
            if (GlobalConstant.Notice.TEXT1.equals(param)) {
                span = new TextClickableSpan(position);
                map.put(position, span);
            } else if (GlobalConstant.Notice.NUM1.equals(param)) {
                span = new NumClickableSpan(position);
                map.put(position, span);
            } else if (GlobalConstant.Notice.TIME1.equals(param)) {
                span = new DateTimerClickableSpan(position, 4);
                map.put(position, span);
            } else if (GlobalConstant.Notice.DATE1.equals(param)) {
                span = new DateTimerClickableSpan(position, 3);
                map.put(position, span);
            }
            position += 1;
        }
    }

    /**
     * Moves the highlight: clears the background of the previously selected cell view, if there is
     * one, colors this view and records it in the adapter.
     */
    private void setViewBackground(View view) {
        if (adapter.getSelectTextView() != null) {
            adapter.getSelectTextView().setBackground(null);
        }
        view.setBackgroundColor(getColor(R.color.color_a1cdff));
        adapter.setSelectTextView(view);
    }


    /**
     * Builds the bottom input bar once; showPopup reconfigures and shows it for each text or
     * number cell.
     */
    private void initPopupWindow() {
        View outView = LayoutInflater.from(this).inflate(R.layout.layout_sms_template_input, null);
        Button btn_fill_blank = outView.findViewById(R.id.btn_fill_blank);
        etInput = outView.findViewById(R.id.et_answer);
        etInput.addTextChangedListener(new TextWatcher() {  //为编辑框设置文本监听
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Enforces inputLength. Longer text is cut to its first inputLength characters, and
            // the cursor returns to where it was, or to the end if that now lies past the text; a
            // toast then names the limit. Example: pasting 25 characters with a cap of 20 keeps
            // the first 20, and the cursor ends at 20. The setText call fires this watcher again,
            // but the text is then within the cap, so nothing further happens.
            @Override
            public void afterTextChanged(Editable s) {
                //输入框监听
                if (s.toString().length() > inputLength) {
                    int selectionEnd = Selection.getSelectionEnd(s);
                    String str = s.toString().substring(0, inputLength);
                    etInput.setText(str);
                    Editable newSpan = etInput.getText();
                    Selection.setSelection(newSpan, (selectionEnd > newSpan.length()) ? newSpan.length() : selectionEnd);
                    ToolToast.showToast(App.getContext(),
                            String.format(App.getContext().getString(R.string.fill_tag_max_length), "" + inputLength));
                }
            }
        });

        // 40 dp tall and full width. It is focusable so the EditText inside can take keyboard
        // input, and ADJUST_RESIZE lets the bar make room for the keyboard.
        popupWindow = new PopupWindow(outView, WindowManager.LayoutParams.MATCH_PARENT, dp2px(40));
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // On dismissal the field is cleared and dissPopup hides the keyboard.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                etInput.setText("");
                dissPopup();
            }
        });
        // Confirm stores the text in the current cell and clears the field. fillParams then either
        // closes the bar or opens the next column, whose stored value showPopup loads afresh.
        btn_fill_blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = etInput.getText().toString();
                fillParams(str, id, position);
                etInput.setText("");
            }
        });
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void showPopup(int id, int inputType, String inputHit) {
        // Recorded first because the confirm button reads this.id when storing the text.
        this.id = id;
        etInput.setInputType(inputType);
        etInput.setHint(inputHit);
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();
        // toggleSoftInput would hide a keyboard that is already up, so it is called only when
        // isSoftShowing reports no keyboard.
        if (inputMethodManager != null && !isSoftShowing()) {
            //显示或者隐藏输入法
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        popupWindow.showAtLocation(tvContent, Gravity.BOTTOM, 0, 0);
        // Prefills only a cell's own value; empty cells, "same" cells and the edit-input
        // placeholder open with an empty field.
        String value = mDataModels.get(position).list.get(id).getValue();
        if (!TextUtils.isEmpty(value) && !getString(R.string.same).equals(value) && !getString(R.string.edit_input).equals(value)) {
            etInput.setText(value);
            etInput.setSelection(value.length());
        }
    }

    private void dissPopup() {
        // getCurrentFocus returns null when no view has focus. That exception, like any other
        // here, is swallowed, so the bar is still dismissed afterwards.
        try {
            if (inputMethodManager != null) {
                /**隐藏软键盘*/
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {

        }
        popupWindow.dismiss();
    }

    private void isShowPopup(int id) {
        // Finds the next column in the current row that needs a value, starting at id, and opens
        // its editor. Cells holding their own value are skipped by recursing, one call per
        // remaining column. Example: after column 1 is filled, if column 2 holds an explicit value
        // and column 3 holds "same", column 3 is opened.
        if (id > params.length) {
            popupWindow.dismiss();
            return;
        }
        String value = mDataModels.get(position).list.get(id).getValue();
        if (!TextUtils.isEmpty(value) && !getString(R.string.same).equals(value) && !getString(R.string.edit_input).equals(value)) {
            this.id = id + 1;
            isShowPopup(this.id);
        } else {
            if (map.get(id) != null) {
                // Date and time columns use a picker instead of the input bar, so the bar is
                // closed first.
                if (map.get(id) instanceof DateTimerClickableSpan) {
                    popupWindow.dismiss();
                }
                // With more than two parameters, adapter.toMove is asked to move the table to
                // columns from 3 up to params.length - 1.
                if (params.length > 2 && id > 2 && id < params.length) {
                    adapter.toMove(recyclerView, id);
                }
                // Selecting the cell before the span runs keeps the highlight on the column being
                // edited.
                adapter.setSelectPositionAndId(position, id);
                map.get(id).onClick(null);
            } else {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * 键盘是否显示
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //考虑到虚拟导航栏的情况（虚拟导航栏情况下：screenHeight = rect.bottom + 虚拟导航栏高度）
        //选取screenHeight*2/3进行判断
        return screenHeight * 2 / 3 > rect.bottom;
    }


    private int dp2px(float dp) {
        // Converts dp to pixels with the display density and truncates the result; at density 3,
        // 40 dp gives 120 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    private void addPeopleContact(ArrayList<GroupMember> list) {
        // The pending group ids are reset and the old row count is recorded, so later replies and
        // dissProgress refer to this batch.
        groupRequestSqidList.clear();
        oldNumPeople = mDataModels.size();
        if (list != null && list.size() > 0) {
            ArrayList<ParsmsInfo> newList = new ArrayList<>();
            for (GroupMember member : list) {

                // Organisation members (role "2") and groups (role "4") are expanded by server
                // requests and added later by the EventBus subscribers. Other members become rows
                // at once, with "same" parameter cells.
                if ("2".equals(member.getRole())) {
                    showProgressDialog();
                    // Requests page 1 of the organisation's members, with the row limit as the
                    // page size; the reply arrives in GetOrgListResponse.
                    contactApi.getOrgMemberListSearch(RandomNumberUtil.getRandomReqNo(),1,""+RICH_SELECT_PEOPLE_MAX,"",member.getTargetid(),"");
                } else if ("4".equals(member.getRole())) {
                    showProgressDialog();
                    // Each group request gets a new sequence id, recorded in groupRequestSqidList,
                    // which getGroupMemberListResponse checks before accepting a reply. The
                    // request itself is sent after 500 ms.
                    sqidGroupRequest= RandomNumberUtil.getRandomReqNo();
                    groupRequestSqidList.add(sqidGroupRequest);
                    //延迟500毫秒
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            contactApi.getGroupMemberList(sqidGroupRequest, 1, member.getTargetid(), "2");
                        }
                    },500);
                } else {
                    newList.add(createDataBean(member.getTargetid(), member.getName(), getString(R.string.same)));
                }
            }
            // Direct members are appended even while organisation or group requests are still
            // outstanding.
            addPeopleList(newList);
        }
    }

    private void addPeopleCopy(ArrayList<CopyPhoneStringBean> list) {
        if (list != null && list.size() > 0) {
            ArrayList<ParsmsInfo> newList = new ArrayList<>();
            String name;
            for (CopyPhoneStringBean copyBean : list) {
                // The phone number serves as the name unless a local contact matches it, in which
                // case the first match's name is used.
                name = copyBean.getPhone();
                //从本地联系人中获取名称
                List<SearchRecvObjectBean> searchRecvObjectBeanList = ContactNameUitls.searchNameFromAllNameListByPhone(copyBean.getPhone());
                if (searchRecvObjectBeanList != null && searchRecvObjectBeanList.size() > 0)
                    name = searchRecvObjectBeanList.get(0).getName();
                //目标跟名称取一样的
                newList.add(createDataBean(copyBean.getPhone(), name, getString(R.string.same)));
            }
            addPeopleList(newList);
        }
    }

    private synchronized void addPeopleList(ArrayList<ParsmsInfo> newList) {
        // Appends rows at the end of the table after fixing their inherited values, then refreshes
        // the adapter, scrolls to the last row and updates the counter.
        if (newList != null && newList.size() > 0) {
            //如果列表无数据，则第一条设置为编辑输入，首次需要编辑参数
            if (mDataModels.size() == 0) {
                List<Parsms> list = newList.get(0).list;
                for (int i = 1; i < list.size(); i++) {
                    Parsms parsms = list.get(i);
                    parsms.setValue(getString(R.string.edit_input));
                    parsms.setRealValue("");
                }
                // There is no row yet to inherit from, so every new row's parameter real values
                // start empty.
                for (ParsmsInfo bean : newList) {
                    list = bean.list;
                    for (int i = 1; i < list.size(); i++) {
                        Parsms parsms = list.get(i);
                        parsms.setRealValue("");
                    }
                }
            }else{
                //添加数据后，刷新数据
                addRefreshData(newList);
            }
            int positionStart = mDataModels.size();
            mDataModels.addAll(positionStart, newList);
            adapter.notifyItemRangeInserted(positionStart, newList.size());
            adapter.notifyItemRangeChanged(positionStart, newList.size());
            // Scrolls so the newest row is visible.
            recyclerView.getRecyclerView().scrollToPosition(mDataModels.size() - 1);
            setFinishCount();
            log();
        }
    }

    private void addRefreshData(ArrayList<ParsmsInfo> newList) {
        //添加数据时刷新数据需要更新为最后一条的RealValue
        List<Parsms> lastParsms = mDataModels.get(mDataModels.size() - 1).list;
        for (ParsmsInfo bean : newList) {
            List<Parsms> list = bean.list;
            for (int i = 1; i < list.size(); i++) {
                Parsms parsms = list.get(i);
                if (getString(R.string.same).equals(parsms.getValue())) {
                    parsms.setRealValue(lastParsms.get(i).getRealValue());
                }
            }
        }

    }

    /**
     * 删除操作后，刷新数据，后面同步修改
     */
    private void deleteRefreshData(int position) {
        // The source is the row just above the one being deleted, so the rows below it skip over
        // the deleted row.
        refreshData(position, mDataModels.get(position - 1).list);
    }

    /**
     * 编辑操作后，刷新数据，后面同步修改
     */
    private void editRefreshData(int position) {
        // The edited row itself is the source for the rows below it.
        refreshData(position, mDataModels.get(position).list);
    }

    /**
     * 刷新数据，后面同步修改
     */
    private void refreshData(int position, List<Parsms> parsmsList) {
        // Walks from position + 1 to the end. Each "same" cell copies the real value of the same
        // column in the row directly above, and that row becomes the source for the next. A value
        // thus flows down through consecutive "same" rows until a row with its own value takes
        // over. Example: with rows "A", same, "B", same, changing row 0 to "C" gives row 1 "C",
        // while row 3 keeps "B".
        List<Parsms> startList = parsmsList;
        for (int i = 1 + position; i < mDataModels.size(); i++) {
            List<Parsms> list = mDataModels.get(i).list;
            for (int j = 1; j < list.size(); j++) {
                Parsms parsms = list.get(j);
                Parsms startParsms = startList.get(j);
                if (parsms.getValue().equals(getString(R.string.same))) {
                    parsms.setRealValue(startParsms.getRealValue());
                }
            }
            startList = list;
        }

    }


    private void setTvContent(ParsmsInfo paramsInfo) {
        // Rebuilds the preview from contentId. The placeholder "{i+10}" of cell i becomes the
        // cell's real value, or, when that is empty, the label for the cell's kind.
        String content = contentId;

        String replaceStr = "";
        for (int i = 1; i < paramsInfo.list.size(); i++) {
            replaceStr = "{"+ (i + 10)+"}";
            String value = paramsInfo.list.get(i).getRealValue();
            if (!TextUtils.isEmpty(value)) {
                content = content.replace(replaceStr, value);
            } else {
                value = "";
                if (1 == paramsInfo.list.get(i).getType()) {
                    value = GlobalConstant.Notice.TEXT;
                } else if (2 == paramsInfo.list.get(i).getType()) {
                    value = GlobalConstant.Notice.NUM;
                } else if (3 == paramsInfo.list.get(i).getType()) {
                    value = GlobalConstant.Notice.DATE;
                } else if (4 == paramsInfo.list.get(i).getType()) {
                    value = GlobalConstant.Notice.TIME;
                }
                content = content.replace(replaceStr, value);
            }

            //更新范围
            int valueLength = value.length();
            // Range i-1 belongs to cell i. It keeps its start, and its end becomes the start plus
            // the new value's length.
            int selectionStart = i-1;
            AnswerRange oldAnswerRange = rangeList.get(selectionStart);
            AnswerRange answerRange = new AnswerRange(oldAnswerRange.start, oldAnswerRange.start + valueLength);
            rangeList.set(selectionStart, answerRange);
            //进行偏移
            for (int j = i; j < rangeList.size(); j++) {

                // Later ranges keep their length and move by the change in this parameter's
                // length. rangeList carries over from the previous rendering, so only the change
                // is applied. Example: ranges (5,9) and (15,19), with a first value of length 3,
                // become (5,8) and (14,18).
                AnswerRange rangeOld = rangeList.get(j);
                int work_replace_length = rangeOld.end - rangeOld.start;
                int deviate = answerRange.end - oldAnswerRange.end;
                AnswerRange rangeS = new AnswerRange(rangeOld.start + deviate, rangeOld.start + work_replace_length + deviate);
                rangeList.set(j, rangeS);
            }
            // The colored text is set once, after the last cell; a row without parameter cells
            // leaves the preview unchanged.
            if (i == paramsInfo.list.size() - 1) {
                setTextColor(content);
            }

        }
    }

    private void setTagData(int position,String modelType) {
        // Applies a tag to one parameter column in every row, overwriting both value and real
        // value, so cells in that column stop inheriting. "model_send" writes the logged-in user's
        // name from App's info response; other keys write each row's own name. modelType is stored
        // so createDataBean extends the tag to text cells of rows added later.
        for (int i = 0; i < mDataModels.size(); i++) {
            List<Parsms> list = mDataModels.get(i).list;
            String name;
            if ("model_send".equals(modelType)){
                name = ((App) getActivity().getApplicationContext()).getInfoResponse().getName();
            }else {
                name=list.get(0).getValue();
            }
            Parsms parsms = list.get(1+position);
            parsms.setRealValue(name);
            parsms.setValue(name);
            parsms.setModelType(modelType);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取表格客户人员数据
     */
    private void getDataModels() {
        // Loads the table on a background thread. The follow-up runs on the main thread: it shows
        // the first row's values in the preview when rows were found, then updates the counter.
        showProgressDialog();
        if (mDataModels==null){
            mDataModels = new ArrayList<>();
        }
        BackgroundExecutor.execute(()->{
            ParamsDBUtil.getTablePeople(mDataModels,type);
            getActivity().runOnUiThread(()->{
                hideProgressDialog();
                if (mDataModels.size() > 0) {
                    setTvContent(mDataModels.get(0));
                }
                setFinishCount();
            });
        });
    }

    /**
     * 设置完成数量
     */
    private void setFinishCount() {
        // When the table becomes empty, the ranges and the placeholder template are rebuilt from
        // the stored content, since setTvContent has shifted them, and the original text is shown
        // colored. With three rows, the label reads the finish text followed by "(3)".
        if (mDataModels.size() == 0) {
            tvFinish.setText(getString(R.string.finish));
            recyclerView.setVisibility(View.GONE);
            rangeList.clear();
            contentId = StrUtil.getContentInputId(tempContentParams,rangeList);
            setTextColor(tempContentParams);
        } else {
            tvFinish.setText(getString(R.string.finish) + "(" + mDataModels.size() + ")");
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("CheckResult")
    private void cancel() {
        // Leaving with rows asks for confirmation, since this activity saves rows only through the
        // finish button; an empty table closes at once.
        if (mDataModels != null && mDataModels.size() > 0) {
            new CustomDialog.Builder(this).setTitle(R.string.dialog_is_quit_edit).setCancelable(true)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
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
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    //显示部门列表的人员
    public void GetOrgListResponse(GetOrgListResponse event) {
        // Handles organisation member lists on the main thread, where a ret of "0" means success.
        // The name falls back from fnick to organisation name to member name, and to the phone
        // number when all of these are empty. A failure hides the progress dialog and shows the
        // server's description.
        if (event == null) {
            return;
        }
        String ret = event.getRet();
        String msg = event.getDesc();
        if (ret != null && "0".equals(ret)) {
            if (event.getMbr() != null && event.getMbr().size() > 0) {
                List<DeptMember> data = event.getMbr();
                if (data != null && data.size() > 0) {
                    ArrayList<ParsmsInfo> newList = new ArrayList<>();
                    for (DeptMember info : data) {
                        String phone = info.getPhone();
                        String name = info.getPhone();
                        if (TextUtils.isEmpty(info.getFnick())) {
                            if (!TextUtils.isEmpty(info.getOrgname())) {
                                name = info.getOrgname();
                            } else if (!TextUtils.isEmpty(info.getName())) {
                                name = info.getName();
                            }
                        } else {
                            name = info.getFnick();
                        }
                        newList.add(createDataBean(phone, name, getString(R.string.same)));
                    }
                    addPeopleList(newList);
                }
            }
        } else {
            hideProgressDialog();
            ToolToast.showToast(getActivity(), msg);
        }
        // Hides the dialog once the table holds the old rows plus the expected receivers.
        dissProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupMemberListResponse(GetGroupMemberListResponse event) {
        // Replies whose sequence id was not issued by addPeopleContact are dropped, so group lists
        // requested elsewhere are not added here.
        if (event == null) {
            return;
        }
        boolean isMyQuestion=false;
        for (String id:groupRequestSqidList){
            if(event.getSeqid().equals(id)){
                isMyQuestion=true;
                break;
            }
        }
        if(!isMyQuestion){
            return;
        }

        String ret = event.getRet();
        String msg = event.getDesc();

        if (ret != null && "0".equals(ret)) {
            List<Member> memberList = event.getGmemlist();
            // A successful reply without a member list just hides the progress dialog.
            if (memberList == null) {
                hideProgressDialog();
                return;
            }
            ArrayList<ParsmsInfo> newList = new ArrayList<>();
            for (Member member : memberList){
                String phone = member.getPhone();
                // The display name prefers fnick, then gnick, then the member's name.
                String name;
                String fnick = member.getFnick();
                String gnick = member.getGnick();
                if (StrUtil.isEmpty(fnick)){
                    if (StrUtil.isEmpty(gnick)){
                        name = member.getName();
                    }else {
                        name=gnick;
                    }
                }else {
                    name=fnick;
                }
                newList.add(createDataBean(phone, name, getString(R.string.same)));
            }
            addPeopleList(newList);
        } else {
            hideProgressDialog();
            ToolToast.showToast(getActivity(), msg);
        }
        dissProgress();
    }

    private void dissProgress(){
        // Example: with 2 rows before the pick and 10 receivers reported, the dialog hides once
        // the table reaches 12 rows.
        if(mDataModels.size()==(numPeople+oldNumPeople)){
            hideProgressDialog();
        }
    }

    /**
     * 新手指引页面
     */
    private void guide(){
        // Shows a one-page overlay highlighting the recipient selection area, closed through the
        // view R.id.iv_i_know. setShowCounts(1) limits it to one showing under this label.
        GuidePage guidePage = GuidePage.newInstance()
                .setEverywhereCancelable(false)//不支持点击外部区域关闭提示框
                .addHighLight(getView(R.id.activity_crate_rich_params_select_people),
                        HighLight.Shape.RECTANGLE)
                .setLayoutRes(R.layout.guide_create_rich_params, R.id.iv_i_know);
        NewbieGuide.with(getActivity())
                .setLabel("createRichParamsActivityGuide")
                .setShowCounts(1)
                .addGuidePage(guidePage)
                .show();
    }

    private void log() {
        // Writes each row to MontLog as the phone followed by type-value-realValue for every cell,
        // with empty strings shown as "null".
        for (ParsmsInfo bean : mDataModels){
            StringBuffer sb = new StringBuffer();
            sb.append("电话："+bean.phone);
            for (Parsms parsms: bean.list){
                String value = parsms.getValue();
                if (TextUtils.isEmpty(value)){
                    value = "null";
                }
                String realValue = parsms.getRealValue();
                if (TextUtils.isEmpty(realValue)){
                    realValue = "null";
                }
                sb.append("|"+parsms.getType()+"-"+value+"-"+realValue);
            }
            MontLog.e(TAG,sb.toString());
        }
    }

    private void addPeople(String phone, String name) {
        if(mDataModels.size() > 1) {
            if(position == mDataModels.size() - 1) {
                if(position % 2 == 0) {
                    int positionStart = mDataModels.size()-1;
                    mDataModels.add(positionStart, createDataBean(phone, name, getString(R.string.same)));
                    adapter.notifyItemInserted(mDataModels.size() - 1);
                    if (position != mDataModels.size()) {
                        adapter.notifyItemRangeChanged(position, mDataModels.size() - position);
                    }
                    recyclerView.getRecyclerView().scrollToPosition(mDataModels.size() - 1);
                }else {
                    int positionStart = mDataModels.size()-1;
                    mDataModels.add(positionStart, createDataBean(phone, name, getString(R.string.same)));
                    adapter.notifyItemInserted(mDataModels.size() - 1);
                    if (position != mDataModels.size()) {
                        adapter.notifyItemRangeChanged(position, mDataModels.size() - position);
                    }
                    recyclerView.getRecyclerView().scrollToPosition(mDataModels.size() - 1);
                }
            }
        }else {
            int positionStart = mDataModels.size()-1;
            mDataModels.add(positionStart, createDataBean(phone, name, ""));
            adapter.notifyItemInserted(mDataModels.size() - 1);
            if (position != mDataModels.size()) {
                adapter.notifyItemRangeChanged(position, mDataModels.size() - position);
            }
            recyclerView.getRecyclerView().scrollToPosition(mDataModels.size() - 1);
        }


    }
}
