/*
 * Lets the user pick message recipients by typing or speaking names, phone numbers or groups, then
 * returns the chosen members to the caller. Each edit of the text box runs a local contact search
 * that fills mContactList for the result list. Voice input from AiUIAgentHelper writes recognised
 * text into the same box, so speech takes the same search path, and a three-second countdown stops
 * recording once new text stops arriving. Tapping a result, a recent-contact entry or a manually
 * added number goes through addNewSelectedMenber into mSelectedList, which feeds the selected
 * strip, the selection marks of both lists and the recipient count. initView must run before
 * initData, because handlerIntent and the listeners use the views and adapters that initView
 * creates.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.bean.popupWindow.ListWindowBean;
import com.drarano.noticeking.bean.response.RecentPhoneResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.controler.voiceSearch.VoiceSearchBussinessController;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.RecycleViewAdapter;
import com.drarano.noticeking.ui.adapter.popupWindow.EditListWindowAdapter;
import com.drarano.noticeking.ui.adapter.voiceSearch.VoiceSearchContactItemAdapter;
import com.drarano.noticeking.ui.popupWindow.DownListWindow;
import com.drarano.noticeking.ui.view.clicklistener.NoDoubleClick;
import com.drarano.noticeking.ui.view.clicklistener.OnDetailClickListener;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.ContactDictionaryUtil;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.PhoneContactsUtil;
import com.drarano.noticeking.util.RecentMemberDbUtil;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;
import com.drarano.noticeking.util.XunfeiVoice.AiUiAgent.AiUIAgentHelper;
import com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactSearchManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for choosing recipients. Callers start it through the static startActivity and
 * startActivityNoVoice helpers and read the chosen members back in onActivityResult.
 */
public class VoiceSearchContactActivity extends BaseActivity {
    /**
     * 传入选中的人的时候的key
     */
    public static final String INTENT_CONTACT_LIST = "intent_contact_list";
    /**
     * 返回选中的人的时候的key
     */
    public static final String INTENT_RESUCLT_CONTACT_LIST = "intent_result_contact_list";
    /**
     * Intent boolean flag. When it is true, handlerIntent hides the microphone button and widens
     * the edit box, and guide shows no guide page.
     */
    protected static final String KEY_IS_NO_VOICE = "key_is_no_voice";
    /**
     * The two values voiceRecordState can hold. STATE_START_RECORD means recording is running and
     * STATE_STOP_RECORD means it is idle. The field starts at STATE_START_RECORD, but initView
     * sets it to idle straight away through setVocieRecordState(false).
     */
    private static final int STATE_START_RECORD = 321;
    private static final int STATE_STOP_RECORD = 322;
    private static final int REQUEST_PERMISSION_CONTACT = 601;
    private static final String KEY_TITLE_STRING = "key_title_string";
    /**
     * Seconds left in the recording countdown. The field is static, so every instance of the
     * activity shares it. startClockTime and resetClockTime set it back to 3, and the timer ticks
     * count it down on the UI thread.
     */
    static int timeNum = 3;
    private View contect_list_container;
    private View fl_empty_layout;
    private LinearLayout mLlEditerContainer;
    private FrameLayout mFlVoiceContainer;
    private EditText mEditContent;
    private ImageView mIvLightCircle;
    private ImageView ivStateIcon;
    private ImageView iv_clear_input;
    private TextView mBtnOk;
    private VoiceSearchContactItemAdapter mContactItemAdapter;
    /**
     * Panel offering to add the typed text as a new phone number. setAddPhoneVisible shows it only
     * for input of eight or more digits.
     */
    private FrameLayout fl_add_temp_phone;
    //添加新号码的图标
    private View iv_add_phone;
    //添加新号码的按钮
    private TextView mTvAddNewPhone;
    private RecyclerView list_view_contact;
    //添加新联系人的容器
    private View ll_add_container;
    private TextView tv_add_phone;
    private View ll_container_search_num;
    protected TextView tv_small_title_contact;
    private TextView tv_searche_num;
    /**
     * 已经选定的联系人列表控件
     */
    private RecyclerView mSelectedListView;
    private RecycleViewAdapter mSelectedListAdapter;
    //手动添加号码时新建的联系人
    private GroupMember mTempNewFriend;
    private ImageView mIvEditer;
    TextView mTvClcok;
    private View linear_finish;
    /**
     * Holds STATE_START_RECORD or STATE_STOP_RECORD. The voice button handler and the recogniser
     * callbacks read it to decide whether to stop or start recording.
     */
    private int voiceRecordState = STATE_START_RECORD;
    /**
     * 语音输入的控制类
     */
    protected VoiceSearchBussinessController mVoiceSearchBussinessController;
    TimerTask task;
    /**
     * Upper limit on selected members read from the "key_select_max" extra. returnResult applies
     * the limit only when the value is 0 or more, so the default of -1 means no limit.
     */
    protected int maxSelect = -1;
    /**
     * 已经选的人的布局
     */
    private View mLayout_select_people_list;
    /**
     * 完成的文字
     */
    protected String finishText = App.getInstance().getString(R.string.finish);
    /**
     * 选择人数的文字控件
     */
    public TextView tvFinish;

    /**
     * 上次选择的人的列表
     */
    private RecyclerView mLast_contact_listView;
    protected FrameLayout mFl_last_contact_container;
    /**
     * 搜索到的联系人列表
     */
    protected List<GroupMember> mContactList = new ArrayList<>();
    /**
     * 所有已经选好的联系人的列表
     */
    protected ArrayList<GroupMember> mSelectedList;
    /**
     * 上次选字的适配器
     */
    private EditListWindowAdapter mLastContactAdapter;
    /**
     * 上次选择的联系人的名字
     */
    protected ArrayList<MultiItemEntity> mLastNameList;
    /**
     * Handles manually entered numbers. It is created in initData and released in destroy, which
     * also unregisters it from EventBus.
     */
    private AddTempPhoneHelper mAddPhoneHelper;
    private RecyclerView mHelplistView;
    /**
     * Recipient count shown on the finish button and returned as "totalnum". It counts each
     * selected person as one and replaces each group by its member total; see calculateTotalNum.
     */
    protected Integer mTotalnum = 0;

    /**
     * Countdown timer. startClockTime replaces it, and endClockTime and destroy cancel it and set
     * it to null.
     */
    Timer timer = new Timer();

    /**
     * One shared click handler for every view in the screen, dispatched by view id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that NoDoubleClick reports as a repeat are dropped, so a fast double tap
            // cannot add a number twice or toggle recording twice.
            if (NoDoubleClick.isDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                // Both the add button and its container read the number from tv_add_phone, which
                // setAddPhoneVisible fills only when the input is eight or more digits.
                case R.id.tv_add_new_phone:
                    addNewPhone();
                    break;
                case R.id.ll_add_container:
                    addNewPhone();
                    break;
                // Tapping the recent-contact overlay or the result area closes the overlay. The
                // edit box touch listener opens it again.
                case R.id.fl_last_contact_container:
                    mFl_last_contact_container.setVisibility(View.GONE);

                    break;
                case R.id.contect_list_container:
                    mFl_last_contact_container.setVisibility(View.GONE);
                    break;
                case R.id.negativeButton:
                    finish();
                    AnimUtil.fromCloseNUll(VoiceSearchContactActivity.this);
                    break;
                case R.id.positiveButton:
                    // Searching runs only with non-empty text. searchContactName hides the
                    // progress dialog on every path it takes, so the dialog shown here is always
                    // dismissed.
                    if (!TextUtils.isEmpty(mEditContent.getText().toString())) {
                        showProgressDialog();
                        searchContactName(mEditContent.getText().toString());
                        stopVoice();
                        KeyboardUtils.hideSoftInput(mActivity);
                    }
                    break;
                case R.id.fl_voice_container:
                    // Toggles recording. While recording, the click stops it; while idle, it
                    // starts it. startVoice uses runOnUiThread, which on the UI thread runs at
                    // once, so the state change below follows the recorder call.
                    if (voiceRecordState == STATE_START_RECORD) {
                        stopVoice();
                        setVocieRecordState(false);
                    } else if (voiceRecordState == STATE_STOP_RECORD) {
                        startVoice();
                        setVocieRecordState(true);
                    }
                    break;
                case R.id.iv_edit:
                    //退出录音的情况，需要停止
                    AiUIAgentHelper.getInstance().resetCMD();
                    stopVoice();
                    break;
                case R.id.iv_clear_input:
                    mEditContent.setText("");
                    break;
                case R.id.linear_back:
                    finish();
                    break;
            }
        }
    };

    DownListWindow.ListConverttHelper listConvert = new DownListWindow.ListConverttHelper<SearchRecvObjectBean>() {
        @Override
        public List<ListWindowBean> generateWindowList(List<SearchRecvObjectBean> dataList) {
            ArrayList<ListWindowBean> windowBeans = new ArrayList<>();
            int num = dataList.size() > 5 ? 5 : dataList.size();
            for (int i = 0; i < num; i++) {
            }

            return windowBeans;
        }
    };

    /**
     * Places the recent-contact overlay under the edit box. It takes the box's on-screen left edge
     * from getGlobalVisibleRect as the left margin and the box's width as the overlay width. It
     * needs the box to be laid out, which is why initView calls it through post, and it is called
     * again each time the overlay is reopened.
     */
    private void setLastNameLayout() {
        Rect rect = new Rect();
        mEditContent.getGlobalVisibleRect(rect);
        // For example, an edit box whose visible rect starts at x = 48 with a width of 600 gives
        // the overlay a leftMargin of 48 and a width of 600.
        float x = rect.left;
        // 得到TextView宽度
        int textWidth = mEditContent.getWidth();
        LinearLayout.LayoutParams vl = (LinearLayout.LayoutParams) mFl_last_contact_container.getLayoutParams();
        if (vl != null) {
            vl.width = textWidth;
            vl.leftMargin = (int) x;
            //宽度取编辑框的宽度，左边距取编辑框的左边距
            mFl_last_contact_container.setLayoutParams(vl);
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_ai_voice_search_contact;
    }

    @Override
    protected void initView() {
        mVoiceSearchBussinessController = new VoiceSearchBussinessController();
        SoftHideKeyBoardUtil.assistActivity(this);
        mEditContent = (EditText) findViewById(R.id.edit_content);
        mEditContent.setHint(R.string.please_input_phone_name_group_so_on);
        mEditContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        iv_clear_input = (ImageView) findViewById(R.id.iv_clear_input);
        iv_clear_input.setVisibility(View.GONE);
        mBtnOk = (TextView) findViewById(R.id.positiveButton);
        mIvEditer = (ImageView) findViewById(R.id.iv_edit);
        mTvClcok = ((TextView) findViewById(R.id.tv_clock));
        View linear_back = findViewById(R.id.linear_back);
        mIvLightCircle = (ImageView) findViewById(R.id.iv_light_circle);
        ivStateIcon = (ImageView) findViewById(R.id.iv_state_icon);
        ivStateIcon.setImageResource(R.drawable.icon_round_blue_voice_small);
        fl_add_temp_phone = (FrameLayout) findViewById(R.id.fl_add_temp_phone);
        mLlEditerContainer = (LinearLayout) findViewById(R.id.ll_editer_contaner);
        mFlVoiceContainer = (FrameLayout) findViewById(R.id.fl_voice_container);
        ll_add_container = findViewById(R.id.ll_add_container);
        tv_add_phone = (TextView) findViewById(R.id.tv_add_phone);
        mTvAddNewPhone = ((TextView) findViewById(R.id.tv_add_new_phone));
        ll_container_search_num = findViewById(R.id.ll_container_search_num);
        tv_small_title_contact = (TextView) findViewById(R.id.tv_small_title_contact);
        tv_searche_num = (TextView) findViewById(R.id.tv_searche_num);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        linear_finish = findViewById(R.id.linear_finish);
        setSelectNum(0);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.add_reciever);


        // The edit container does not take focus on touch, so a tap reaches the EditText itself.
        mLlEditerContainer.setFocusableInTouchMode(false);
        mEditContent.setOnClickListener(mOnClickListener);
        // Touching an empty edit box opens the recent-contact overlay and places it under the box.
        // Once text is typed, setClearButtonVisible closes the overlay again.
        mEditContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NoDoubleClick.isDoubleClick()) {
                    if (TextUtils.isEmpty(mEditContent.getText())) {
                        setLastNameLayout();
                        mFl_last_contact_container.setVisibility(View.VISIBLE);

                    }
                }
                // Returning false lets the EditText handle the touch normally, so the cursor and
                // keyboard still appear.
                return false;
            }
        });
        mFlVoiceContainer.setOnClickListener(mOnClickListener);
        iv_clear_input.setOnClickListener(mOnClickListener);
        mBtnOk.setOnClickListener(mOnClickListener);
        mIvEditer.setOnClickListener(mOnClickListener);
        linear_back.setOnClickListener(mOnClickListener);
        ll_add_container.setOnClickListener(mOnClickListener);
        mTvAddNewPhone.setOnClickListener(mOnClickListener);


        mLayout_select_people_list = findViewById(R.id.layout_select_people_list);
        mLayout_select_people_list.setVisibility(View.GONE);
        /**
         * 被选中的人的列表
         */
        mSelectedListView = (RecyclerView) findViewById(R.id.recyclerview_choose);
        mSelectedListView.setBackground(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSelectedListView.setLayoutManager(linearLayoutManager);
        // The list object created here is shared with RecycleViewAdapter. Selection code changes
        // mSelectedList and then notifies that adapter.
        mSelectedList = new ArrayList<>();
        mSelectedListAdapter = new RecycleViewAdapter(this, mSelectedList, itemDeleteClickListener);
        mSelectedListAdapter.setColorResId(R.color.white);
        mSelectedListView.setAdapter(mSelectedListAdapter);
        fl_empty_layout = findViewById(R.id.fl_empty_layout);
        contect_list_container = findViewById(R.id.contect_list_container);
        contect_list_container.setOnClickListener(mOnClickListener);
        /**
         * 联系人列表
         */
        list_view_contact = (RecyclerView) findViewById(R.id.list_view_contact);
        list_view_contact.setLayoutManager(new LinearLayoutManager(this));
        mContactItemAdapter = new VoiceSearchContactItemAdapter(mContactList);
        list_view_contact.setAdapter(mContactItemAdapter);
        mContactItemAdapter.bindToRecyclerView(list_view_contact);

        /**
         * 设置默认为点击录音的界面
         */
        setVocieRecordState(false);
        mTvClcok.setVisibility(View.GONE);
        //上次选字的列表的添加
        initLastContactList();
        //等编辑框测量好之后再设置上次选人列表的位置
        mEditContent.post(new Runnable() {
            @Override
            public void run() {
                setLastNameLayout();
            }
        });

        // Runs last, after the views that the guide layout covers have been set up.
        guide();

    }

    /**
     * Fills the recent-contact overlay from ContactSearchManager.getLastContactName, newest
     * entries first, and shows it at once. The adapter keeps the same mLastNameList object, so
     * clearing or editing that list must be followed by a notify call.
     */
    protected void initLastContactList() {
        mLast_contact_listView = (RecyclerView) findViewById(R.id.last_contact_list);
        mFl_last_contact_container = (FrameLayout) findViewById(R.id.fl_last_contact_container);
        mFl_last_contact_container.setOnClickListener(mOnClickListener);
        mFl_last_contact_container.setVisibility(View.VISIBLE);

        mLast_contact_listView.setLayoutManager(new LinearLayoutManager(this));
        ContactSearchManager contactSearchManager = new ContactSearchManager();
        mLastNameList = new ArrayList<>();

        ArrayList<? extends MultiItemEntity> list = contactSearchManager.getLastContactName();
        // At most five entries are shown. The loop below walks back from the end of the list. With
        // 8 stored names, length is 5 and i runs over 7, 6, 5, 4, 3. With 2 names, i runs over 1
        // and 0. An empty list adds nothing.
        int length = list.size() > 5 ? 5 : list.size();
        ArrayList<MultiItemEntity> addList = new ArrayList<>();
        //倒序取出最后5个
        for (int i = list.size() - 1; i > list.size() - 1 - length; i--) {
            MultiItemEntity multiItemEntity = list.get(i);
            addList.add(multiItemEntity);
        }

        mLastNameList.addAll(addList);
        mLastContactAdapter = new EditListWindowAdapter(this.mLastNameList);
        // Starts expanded at five rows. The iv_show_more toggle and the keyboard listener switch
        // the state between 3 and 5.
        mLastContactAdapter.setStateOnShow(5);
        mLast_contact_listView.setAdapter(mLastContactAdapter);
    }

    /**
     * 设置选择的人数
     *
     * @param num 人数
     */
    private void setSelectNum(int num) {
        // Shows the count on the finish button, for example "Finish(3)". The finish container is
        // made visible once the count is above zero; this method never hides it again.
        tvFinish.setText(finishText + "(" + num + ")");
        if (num > 0) {
            linear_finish.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes mTotalnum from mSelectedList. Each entry counts as one, except that an entry
     * whose role is "2" or "4" and whose totalNum is not empty counts as that number instead.
     * Every add, delete and intent import calls it.
     */
    private void calculateTotalNum() {
        mTotalnum = mSelectedList.size();
        for (GroupMember member : mSelectedList) {
            String role = member.getRole();
            if (!(role == null || "".equals(role))) {
                // Worked example: one person plus a role-"2" entry with totalNum "30" starts at 2,
                // subtracts 1 for the group and adds 30, giving 31.
                if ("2".equals(role) || "4".equals(role)) {
                    String totalNum = member.getTotalNum();
                    if (totalNum != null && !"".equals(totalNum)) {
                        mTotalnum--;
                        mTotalnum = mTotalnum + Integer.valueOf(totalNum);
                    }
                }
            }
        }
        // The selected strip is hidden when the total is zero, for instance after the last member
        // is removed.
        if (mTotalnum > 0) {
            mSelectedListView.setVisibility(View.VISIBLE);
        } else {
            mSelectedListView.setVisibility(View.GONE);
        }

        setSelectNum(mTotalnum);
    }

    @Override
    protected void initData() {

        // Asks for storage, microphone and contacts access together. onRequestPermissionsResult
        // reloads the contact index when contacts access is granted and re-runs handlerIntent when
        // microphone access is granted.
        PermissionGen.with(this).addRequestCode(101).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS).request();
        // The limit is read here, before handlerIntent imports preselected members. It is checked
        // only in returnResult, so importing can go past it.
        maxSelect = getIntent().getIntExtra("key_select_max", maxSelect);
        mAddPhoneHelper = new AddTempPhoneHelper(VoiceSearchContactActivity.this);
        handlerIntent();
        initListener();
    }

    /**
     * Opens the screen for a result with already selected members and a title, and no selection
     * limit.
     */
    public static void startActivity(Activity activity, ArrayList<GroupMember> selectedList, String titleText, int requestCode) {
        Intent intent = new Intent(activity, VoiceSearchContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(VoiceSearchContactActivity.INTENT_CONTACT_LIST, selectedList);
        bundle.putString(KEY_TITLE_STRING, titleText);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the first startActivity, but it also passes maxSelect under "key_select_max", which
     * returnResult enforces.
     */
    public static void startActivity(Activity activity, ArrayList<GroupMember> selectedList, int maxSelect, String titleText, int requestCode) {
        Intent intent = new Intent(activity, VoiceSearchContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(VoiceSearchContactActivity.INTENT_CONTACT_LIST, selectedList);
        bundle.putInt("key_select_max", maxSelect);
        bundle.putString(KEY_TITLE_STRING, titleText);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen without voice input. KEY_IS_NO_VOICE hides the microphone button and skips
     * the guide.
     */
    public static void startActivityNoVoice(Activity activity, ArrayList<GroupMember> selectedList, String titleText, int requestCode) {
        Intent intent = new Intent(activity, VoiceSearchContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(VoiceSearchContactActivity.INTENT_CONTACT_LIST, selectedList);
        bundle.putString(KEY_TITLE_STRING, titleText);
        bundle.putBoolean(KEY_IS_NO_VOICE, true);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Wires the result list, the text watcher, the recogniser callbacks, the finish button, the
     * recent-contact list, scrolling and keyboard visibility. It must run after initView and
     * initLastContactList, because it uses list_view_contact, mEditContent and mLastContactAdapter
     * directly.
     */
    private void initListener() {
        list_view_contact.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A result tap toggles selection. The member is looked up by position in the
                // adapter's data, and its target id decides whether it is removed or added.
                if (adapter instanceof BaseQuickAdapter) {
                    VoiceSearchContactItemAdapter contactItemAdapter = (VoiceSearchContactItemAdapter) adapter;
                    List<GroupMember> data = adapter.getData();
                    GroupMember member = data.get(position);
                    // The adapter's selection mark is what decides here, not mSelectedList.
                    // addNewSelectedMenber and deleteSelectContact keep the two in step through
                    // setSelectPoint and canceSelect.
                    if (contactItemAdapter.checkIsSelectItem(member.getTargetid())) {
                        deleteSelectContact(member.getTargetid());
                    } else {
                        addNewSelectedMenber(member);
                    }
                }
            }
        });

        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including text set by the recogniser, so typed and spoken
                // input follow the same search path.
                setClearButtonVisible(s);
                setAddPhoneVisible(s);
                String sontent = s.toString();
                // Matches text that starts with one or more letters, digits, underscores or CJK
                // ideographs and then has at least one other character. For example, "Tom,Ann" or
                // "Tom Ann" matches and is split into separate searches, while "Tom" or ",Tom"
                // goes to a single search.
                if (sontent.matches("[a-zA-Z0-9_\\u4e00-\\u9fa5]+[^a-zA-Z0-9_\\u4e00-\\u9fa5][\\s\\S]*")) {
                    mContactList.clear();
                    devideMutiString(sontent.split("[^a-zA-Z0-9_\\u4e00-\\u9fa5]"));
                    mContactItemAdapter.notifyDataSetChanged();
                } else {
                    // The single-term path replaces the whole result list. The multi-term path
                    // above clears the list and then appends each term's results.
                    SingleStringSearchContact(sontent, true);
                }
                // An empty box also hides the result count and shows the empty-state view through
                // clearResult.
                if (TextUtils.isEmpty(sontent)) {
                    clearResult();
                }
            }

            // Searches each split term unless an equal name or number is already in the results.
            // With "Tom,,Ann" the split gives "Tom", "" and "Ann"; the empty term is dropped by
            // SingleStringSearchContact's empty check.
            private void devideMutiString(String[] contentArry) {
                for (int i = 0; i < contentArry.length; i++) {
                    String resultNew = contentArry[i];
                    // checkSameContact compares digit strings longer than eight characters by
                    // target id and everything else by punctuation-stripped name.
                    if (!checkSameContact(resultNew)) {
                        SingleStringSearchContact(resultNew, false);
                    }
                }
            }

            // For example, "12345678" shows the add panel with that number, while "1234567" or
            // "1234567a" hides it and clears tv_add_phone.
            private void setAddPhoneVisible(Editable s) {
                String sontent = s.toString();
                if (sontent.length() >= 8) {
                    if (sontent.matches("\\d{1,}")) {
                        fl_add_temp_phone.setVisibility(View.VISIBLE);
                        tv_add_phone.setText(sontent);
                    } else {
                        fl_add_temp_phone.setVisibility(View.GONE);
                        tv_add_phone.setText("");
                    }
                } else {
                    fl_add_temp_phone.setVisibility(View.GONE);
                    tv_add_phone.setText("");
                }
            }

            private void setClearButtonVisible(Editable s) {
                // While recording, the clear button stays hidden even with text present. Any
                // non-empty text also closes the recent-contact overlay.
                if (s.toString().length() > 0) {
                    if (voiceRecordState != STATE_START_RECORD) {
                        iv_clear_input.setVisibility(View.VISIBLE);
                    }
                    if (mFl_last_contact_container != null) {
                        mFl_last_contact_container.setVisibility(View.GONE);
                    }
                } else {
                    iv_clear_input.setVisibility(View.GONE);
                }
            }
        });
        // Input is capped at 200 characters through MaxTextLengthFilter, which receives the
        // message for the 200-character limit.
        mEditContent.setFilters(new InputFilter[]{new MaxTextLengthFilter(200, getString(R.string.alter_max_input_200))});
        // Recognised speech is written into the edit box, which sets off the text watcher search.
        // The listener is registered with this activity as its key.
        AiUIAgentHelper.getInstance().registVoiceToTextListener(this, new AiUIAgentHelper.VoiceToTextListener() {
            @Override
            public void onTextResult(String voiceText, boolean isReadlyEnd) {
                // Every new piece of recognised text restarts the countdown at 3, so recording
                // stops only after about three seconds without new text.
                resetClockTime();
                mEditContent.setText(voiceText);
                mEditContent.setSelection(voiceText.length());
                // After a final result, the fuller searchContactName runs only when the controller
                // decides that the current mContactList is not enough for the text.
                if (isReadlyEnd && !mVoiceSearchBussinessController.checkIsResultEnough(mEditContent.getText().toString(), mContactList)) {
                    searchContactName(mEditContent.getText().toString());
                }
            }

            @Override
            public void onAiReply(AnserBean bean) {

            }
        });
        // Recogniser errors are shown as a toast only when a message is given; empty messages are
        // ignored.
        AiUIAgentHelper.getInstance().setOnErrorListener(new AiUIAgentHelper.OnErrorListener() {
            @Override
            public void onErro(String msg, int code) {
                //有错误信息时提示出来
                if (!TextUtils.isEmpty(msg)) {
                    ToolToast.showToast(VoiceSearchContactActivity.this, msg);
                }
            }
        });
        // Keeps the recording indicator in step with the recogniser. Starting shows a toast,
        // starts the countdown and sets the recording state.
        AiUIAgentHelper.OnAiRecyclerLifeListener onAiRecyclerLifeListener = new AiUIAgentHelper.OnAiRecyclerLifeListener() {
            @Override
            public void onStartRecord() {
                //正常开始录音
                ToolToast.showToast(mActivity, getString(R.string.ai_start_voice_record));
                startClockTime();
                //页面上状态的改变
                setVocieRecordState(true);
            }

            @Override
            public void onResetRecordDeadLine() {

            }

            @Override
            public void onAiuiStateChange(int code) {

            }

            // Stop notices, and end of speech in onVadEodFind, reset the screen only while it
            // still shows recording, so a stop already handled by the user or the countdown is not
            // handled twice.
            @Override
            public void onStopRecord() {
                //正常停止录音
                if (voiceRecordState == STATE_START_RECORD) {
                    endClockTime();
                    setVocieRecordState(false);
                }

            }

            // On sleep, the countdown, the indicator and the recorder are all shut down, and the
            // count is set back to 3 for the next recording.
            @Override
            public void onSleep() {
                endClockTime();
                setVocieRecordState(false);
                resetClockTime();
                stopVoice();
            }

            @Override
            public void onVadBosFind() {
                //检测到了说话
            }

            @Override
            public void onVadEodFind() {
                if (voiceRecordState == STATE_START_RECORD) {
                    endClockTime();
                    setVocieRecordState(false);
                }

            }

            @Override
            public void onVolume(int volumeNum) {

            }
        };
        // The same recogniser helper gets this lifecycle listener, keyed by the activity.
        // onDestroy clears the helper's listeners.
        AiUIAgentHelper.getInstance().registOnAiRecyclerLifeListener(this, onAiRecyclerLifeListener);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });

        // Handles child clicks in the recent-contact overlay: selecting an entry, clearing the
        // history and toggling the row count.
        mLast_contact_listView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    // The position indexes mLastNameList, the list the adapter was built with.
                    case R.id.ll_select_content:
                        EditListWindowAdapter baseQuickAdapter = (EditListWindowAdapter) adapter;
                        MultiItemEntity multiItemEntity = mLastNameList.get(position);
                        int itemType = multiItemEntity.getItemType();
                        // Only entries of item type 456 are cast to SearchRecvObjectBean and
                        // converted. Entries of other types ignore the tap.
                        if (itemType == 456) {
                            SearchRecvObjectBean searchRecvObjectBean = (SearchRecvObjectBean) multiItemEntity;
                            GroupMember groupMember = ContactNameUitls.converSearchContactToGroupMember(searchRecvObjectBean);
                            if (baseQuickAdapter.checkIsSelectItem(groupMember.getTargetid())) {
                                deleteSelectContact(groupMember.getTargetid());
                            } else {
                                addNewSelectedMenber(groupMember);
                            }

                        }
                        break;
                    case R.id.layout_delete:
                        // Clearing asks for confirmation first. Cancelling only closes the dialog.
                        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
                        builder.setTitle(R.string.sure_to_clear_all_histroy)
                                .setCancelable(true)
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Replaces the stored history with an empty queue of
                                        // capacity 20, under a key made of "key_last_contact_name"
                                        // and the logged-in phone, and empties the visible list.
                                        // The two changes are made together so that the overlay
                                        // and the stored history agree.
                                        ArrayBlockingQueue<String> lastNames = new ArrayBlockingQueue<String>(20);
                                        ToolSharedPreference.getInstance(App.getInstance()).set(App.getContext(), "key_last_contact_name" + LoginResponseUtil.getLoginResonse().getPhone(), lastNames);
                                        mLastNameList.clear();
                                        mLastContactAdapter.notifyDataSetChanged();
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
                    //切换上次联系人列表的显示长度
                    case R.id.iv_show_more:
                        // Toggles between 3 and 5 rows. From 3, it hides the keyboard and expands
                        // to 5; from any other state it collapses to 3.
                        int maxShowLength = 3;
                        int mostShowLength = 5;
                        int stateOnShow = mLastContactAdapter.getStateOnShow();
                        if (maxShowLength == stateOnShow) {
                            KeyboardUtils.hideSoftInput(VoiceSearchContactActivity.this);
                            mLastContactAdapter.setStateOnShow(mostShowLength);
                            mLastContactAdapter.notifyDataSetChanged();
                        } else {
                            mLastContactAdapter.setStateOnShow(maxShowLength);
                            mLastContactAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });

        // Any change in the result list's scroll state hides the soft keyboard, so the list can
        // use the full height.
        list_view_contact.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                KeyboardUtils.hideSoftInput(mActivity);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // When the keyboard appears, the cursor is shown and a five-row overlay shrinks to three
        // rows; when it hides, the cursor is hidden.
        KeyboardUtils.observeKeyboardShow(this, new KeyboardUtils.KeyboardChangeListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int height) {
                if (isShow) {
                    mEditContent.setCursorVisible(true);

                    if (5 == mLastContactAdapter.getStateOnShow()) {
                        mLastContactAdapter.setStateOnShow(3);
                        mLastContactAdapter.notifyDataSetChanged();
                    }
                } else {
                    mEditContent.setCursorVisible(false);
                }
            }
        });

    }

    /**
     * 完成按钮，检查人数上限后把选中的人返回
     */
    public void returnResult() {
        // A negative maxSelect means no limit. For example, with maxSelect 5 and six selected
        // entries, a toast reports the limit and the screen stays open. The check counts list
        // entries, not mTotalnum.
        if (maxSelect >= 0 && maxSelect < mSelectedList.size()) {
            ToolToast.showToast(mContext, String.format(getString(R.string.add_phone_most), maxSelect + ""));
        } else {
            // The selected list goes back under INTENT_RESUCLT_CONTACT_LIST, together with the
            // recipient total under "totalnum", with RESULT_OK.
            ArrayList<GroupMember> items = mSelectedList;
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable(INTENT_RESUCLT_CONTACT_LIST, items);
            intent.putExtras(b);
            intent.putExtra("totalnum", mTotalnum);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 这个是语音和非语音通用的单个的人名的处理方式
     *
     * @param txt        准备的去找的文本
     * @param needDelete 是否是需要删除的那种，true删除，false不删除
     */
    public void SingleStringSearchContact(String txt, boolean needDelete) {
        // Spaces are removed before searching, so "Ann Lee" is searched as "AnnLee".
        txt = txt.replace(" ", "");
        // Empty text, or text that ContactNameUitls.checkSearchRule rejects, leaves the results as
        // they are.
        if (TextUtils.isEmpty(txt) || !ContactNameUitls.checkSearchRule(txt)) {
            return;
        }
        // The search and the conversion to GroupMember both go through the controller. The result
        // is then added in replace or append mode.
        List<SearchRecvObjectBean> searchRecvObjectBeans = mVoiceSearchBussinessController.singleStringSearchContact(txt);
        List<GroupMember> groupMembers = mVoiceSearchBussinessController.converSearchBeanToGroupMenber(searchRecvObjectBeans);
        addSearchReslut(groupMembers, needDelete);
    }

    /**
     * 搜索数据之后结果的添加,以不同的方式前去添加
     *
     * @param groupMembers
     * @param needDelete
     */
    protected void addSearchReslut(List<GroupMember> groupMembers, boolean needDelete) {
        // With needDelete true, the list is cleared first and the heading is set to the plain
        // people title. Otherwise the results are appended and the heading is left unchanged.
        if (needDelete) {
            mContactList.clear();
            addContactList(groupMembers);
            tv_small_title_contact.setText(getString(R.string.people));
        } else {
            addContactList(groupMembers);

        }
    }

    /**
     * Converts each search bean in order with ContactNameUitls.converSearchContactToGroupMember. A
     * null or empty input gives a new empty list.
     */
    protected List<GroupMember> converSearchBeanToGroupMenber(List<SearchRecvObjectBean> searchRecvObjectBeans) {
        List<GroupMember> groupMembers = new ArrayList<>();
        if (searchRecvObjectBeans == null || searchRecvObjectBeans.size() == 0) {
            return groupMembers;
        } else {
            for (int i = 0; i < searchRecvObjectBeans.size(); i++) {
                SearchRecvObjectBean searchRecvObjectBean = searchRecvObjectBeans.get(i);
                GroupMember groupMember = ContactNameUitls.converSearchContactToGroupMember(searchRecvObjectBean);
                groupMembers.add(groupMember);
            }
        }
        return groupMembers;
    }

    /**
     * Appends the members, passes the whole list through
     * ContactNameUitls.fliterIfSamePhoneNumGroupMember, writes the filtered list back into
     * mContactList and refreshes the list and its count. mContactList itself is refilled rather
     * than replaced, because the adapter holds that object.
     */
    protected void addContactList(List<GroupMember> groupMembers) {
        mContactList.addAll(groupMembers);
        List<GroupMember> newList = ContactNameUitls.fliterIfSamePhoneNumGroupMember(mContactList);
        mContactList.clear();
        mContactList.addAll(newList);
        mContactItemAdapter.notifyDataSetChanged();
        refreshContactNum();
    }

    /**
     * Decides whether a split term already has a match in the results. Digit strings longer than
     * eight characters compare by target id; shorter digit strings and names compare by name.
     */
    private boolean checkSameContact(String resultNew) {
        // For example, "13800001111" (11 digits) is compared by number, while "1234" or "Ann" is
        // compared by name.
        if (resultNew.matches("\\d+")) {
            if (resultNew.length() > 8) {
                //如果有这个号码就不要去弄了。
                return checkHasSameNum(resultNew, mContactList);
            } else {
                return checkHasSameName(resultNew, mContactList);
            }
        } else {
            //说明是一个名称
            return checkHasSameName(resultNew, mContactList);
        }
    }

    /**
     * Punctuation (\p{P}) is removed from each stored name before the exact comparison. A stored
     * name "Ann." therefore matches the term "Ann", but "ann" does not match.
     */
    private Boolean checkHasSameName(String resultNew, List<GroupMember> mContactList) {
        for (int i = 0; i < mContactList.size(); i++) {
            GroupMember groupMember = mContactList.get(i);
            // getName must not be null here, or the loop fails on that entry.
            String name = groupMember.getName().replaceAll("\\p{P}", "");
            if (name.equals(resultNew)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加一个新的联系人直接到入的控件
     *
     * @param member 传入的新的联系人member类
     */
    protected boolean addNewSelectedMenber(GroupMember member) {

        // A member is rejected when it is already in the list, as judged by equals, or when
        // another entry has the same target id. This keeps the strip, the count and the selection
        // marks free of duplicates. It returns whether the member was added.
        if (!mSelectedList.contains(member) && !checkHasSameNum(member.getTargetid(), mSelectedList)) {
            mSelectedList.add(member);
            mSelectedListAdapter.notifyDataSetChanged();
            // Both the recent-contact list and the result list mark the member, so a later tap in
            // either list removes it.
            mLastContactAdapter.setSelectPoint(member);
            mContactItemAdapter.setSelectPoint(member);
            calculateTotalNum();
            mLayout_select_people_list.setVisibility(View.VISIBLE);
            // Scrolls the horizontal strip to the new last entry so it is visible.
            mSelectedListView.scrollToPosition(mSelectedList.size() - 1);
            mLastContactAdapter.notifyDataSetChanged();
            mContactItemAdapter.notifyDataSetChanged();
            //设置软键盘的隐藏
            KeyboardUtils.hideSoftInput(mActivity);
            return true;
        }
        return false;
    }

    /**
     * Linear scan comparing target ids with equals. It gives true on the first match and false for
     * an empty list. Each getTargetid must be non-null.
     */
    private boolean checkHasSameNum(String recvcode, List<GroupMember> checklist) {

        for (int i = 0; i < checklist.size(); i++) {
            GroupMember searchRecvObjectBean = checklist.get(i);
            if (searchRecvObjectBean.getTargetid().equals(recvcode)) {
                return true;
            }
        }
        return false;

    }

    /**
     * 关于已经选取的联系人的删除的东西
     */
    OnDetailClickListener itemDeleteClickListener = new OnDetailClickListener() {
        @Override
        public void onDetailClick(View v) {
            // The delete view's tag holds the member's index in mSelectedList, and removal then
            // goes through the same path used by list taps.
            int tag = (Integer) v.getTag();
            GroupMember groupMember = mSelectedList.get(tag);
            deleteSelectContact(groupMember.getTargetid());
        }
    };

    /**
     * Applies the intent: the optional title, no-voice mode and the preselected members. It is
     * called from initData and again when microphone access is granted, so every step must be safe
     * to repeat.
     */
    private void handlerIntent() {
        Intent intentData = getIntent();
        String title = intentData.getStringExtra(KEY_TITLE_STRING);
        if (title != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        // In no-voice mode the microphone button is hidden and the edit container gets 15 dp
        // margins on both sides to fill the row.
        boolean noVoice = intentData.getBooleanExtra(KEY_IS_NO_VOICE, false);
        //不使用语音时隐藏语音按钮
        if (noVoice) {
            mFlVoiceContainer.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlEditerContainer.getLayoutParams();
            layoutParams.setMargins(SystemUtil.dip2px(mContext, 15), 0, SystemUtil.dip2px(mContext, 15), 0);
            mLlEditerContainer.setLayoutParams(layoutParams);
        }
        // Preselected members are added only when no entry with the same target id is present, so
        // the second call after the permission result adds no duplicates.
        ArrayList<GroupMember> extra = (ArrayList<GroupMember>) intentData.getSerializableExtra(INTENT_CONTACT_LIST);

        if (extra != null && extra.size() > 0) {
            //设置选中状态
            for (GroupMember extraMember : extra) {
                // For example, an extra list [A, B, A] with two entries for A adds only A and B.
                if (!checkHasSameNum(extraMember.getTargetid(), mSelectedList)) {
                    mSelectedList.add(extraMember);
                }
            }
            mSelectedListAdapter.notifyDataSetChanged();
            calculateTotalNum();
            // stopVoice resets the screen to the idle recording state before the selection marks
            // are applied.
            stopVoice();
            // Each preselected member is marked in the result and recent-contact adapters, so
            // those lists show it as chosen when they appear.
            for (int i = 0; i < mSelectedList.size(); i++) {
                GroupMember member = mSelectedList.get(i);
                mContactItemAdapter.setSelectPoint(member);
                mLastContactAdapter.setSelectPoint(member);
                mLastContactAdapter.notifyDataSetChanged();
            }
            mLayout_select_people_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 手动添加输入的号码
     */
    private void addNewPhone() {
        // Uses the number shown in the add panel. AddTempPhoneHelper checks it and finishes the
        // selection only when the server responds.
        addNewPhone(tv_add_phone.getText().toString());
        KeyboardUtils.hideSoftInput(mActivity);
    }

    /**
     * Empties the results, hides the count row and, through refreshContactNum, shows the
     * empty-state view.
     */
    private void clearResult() {
        mContactList.clear();
        mContactItemAdapter.notifyDataSetChanged();
        ll_container_search_num.setVisibility(View.GONE);
        refreshContactNum();
    }

    /**
     * Unmarks the member in both lists, removes it from the selected strip by its id, then
     * recomputes the total and redraws the strip.
     */
    public void deleteSelectContact(String targetid) {
        mContactItemAdapter.canceSelect(targetid);
        mLastContactAdapter.canceSelect(targetid);
        // The total below is computed from mSelectedList after this adapter call.
        mSelectedListAdapter.removeItemByPhone(targetid);
        calculateTotalNum();
        mSelectedListAdapter.notifyDataSetChanged();
    }

    /**
     * 添加电话
     *
     * @param phone
     */
    private void addNewPhone(String phone) {
        mAddPhoneHelper.addPhone(phone);
    }

    /**
     * Fuller search for recognised or submitted text. Each term with no name match in the current
     * results is looked up in the local database first and then in the wider contact search, and
     * all hits are collected in a map keyed by term. New hits are appended to mContactList.
     */
    private void searchContactName(String contentString) {
        //这个是所有的
        HashMap<String, List<SearchRecvObjectBean>> allContactMap = new HashMap<>();
        boolean needDelete = false;
        // Uses the same split rule as the text watcher. For example, "Tom,Ann" gives two lookups.
        // needDelete keeps only the outcome of the last term that was looked up.
        if (contentString.matches("[a-zA-Z0-9_\\u4e00-\\u9fa5]+[^a-zA-Z0-9_\\u4e00-\\u9fa5][\\s\\S]*")) {
            String[] ss = contentString.split("[^a-zA-Z0-9_\\u4e00-\\u9fa5]");
            for (int i = 0; i < ss.length; i++) {
                String resultNew = ss[i];
                // Terms whose name is already present are skipped, so repeating the same search
                // does not query again.
                if (!checkHasSameName(resultNew, mContactList)) {
                    needDelete = getContactInfo(allContactMap, resultNew);
                }
            }
        } else {
            if (!checkHasSameName(contentString, mContactList)) {
                needDelete = getContactInfo(allContactMap, contentString);
            }
        }
        // With no hits at all, only the count and empty view are updated and the progress dialog
        // started by the search button is dismissed.
        if (allContactMap.size() == 0) {
            refreshContactNum();
            hideProgressDialog();
            return;
        } else if (needDelete) {
            tv_small_title_contact.setText(getString(R.string.people));
        } else {
            tv_small_title_contact.setText(getString(R.string.want_search_people));
        }

        // Hits are skipped when their recvid equals a target id already in the results.
        // addContactList then filters the merged list again.
        List<GroupMember> contactList = mContactList;
        if (contactList.size() > 0) {
            ArrayList<String> userIdList = new ArrayList<>();
            for (int i = 0; i < contactList.size(); i++) {
                userIdList.add(contactList.get(i).getTargetid());
            }

            List<GroupMember> addList = new ArrayList<>();
            Collection<List<SearchRecvObjectBean>> values = allContactMap.values();
            for (List<SearchRecvObjectBean> searchRecvObjectBeans : values) {
                for (int i = 0; i < searchRecvObjectBeans.size(); i++) {
                    SearchRecvObjectBean searchRecvObjectBean = searchRecvObjectBeans.get(i);
                    // With a non-empty result list, the target ids are collected first so each hit
                    // is checked against the list.
                    if (!userIdList.contains(searchRecvObjectBean.getRecvid())) {
                        GroupMember member = ContactNameUitls.converSearchContactToGroupMember(searchRecvObjectBean);
                        addList.add(member);
                    }
                }
            }
            addContactList(addList);
        } else {
            List<GroupMember> addList = new ArrayList<>();
            Collection<List<SearchRecvObjectBean>> values = allContactMap.values();
            for (List<SearchRecvObjectBean> searchRecvObjectBeans : values) {
                for (int i = 0; i < searchRecvObjectBeans.size(); i++) {
                    SearchRecvObjectBean searchRecvObjectBean = searchRecvObjectBeans.get(i);
                    // With an empty result list, checkHasSameNum always finds nothing, so every
                    // hit is converted and added.
                    if (!checkHasSameNum(searchRecvObjectBean.getRecvid(), mContactList)) {
                        GroupMember member = ContactNameUitls.converSearchContactToGroupMember(searchRecvObjectBean);
                        addList.add(member);
                    }
                }
            }

            addContactList(addList);
        }
        hideProgressDialog();
        refreshContactNum();
    }

    /**
     * Shows the result count between the find and unit strings, for example the find string, then
     * 4, then the unit. With zero results, the count row is hidden and the empty-state view is
     * shown.
     */
    private void refreshContactNum() {
        int num = mContactList.size();
        tv_searche_num.setText(getString(R.string.find) + num + getString(R.string.wei));
        if (num == 0) {
            ll_container_search_num.setVisibility(View.GONE);
            //数据为空时显示无数据控件
            fl_empty_layout.setVisibility(View.VISIBLE);

        } else {
            ll_container_search_num.setVisibility(View.VISIBLE);
            fl_empty_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks a term up in ContactNameUitls.searchNameFromDatabaseByName first. A non-empty result
     * is stored under the term itself and the method returns true. Otherwise the results of
     * ContactNameUitls.searchContact are merged into the map under whatever keys that call uses,
     * and it returns false.
     */
    protected boolean getContactInfo(HashMap<String, List<SearchRecvObjectBean>> allContactMap, String resultNew) {
        boolean needDelete = false;
        List<SearchRecvObjectBean> searchRecvObjectBeans = ContactNameUitls.searchNameFromDatabaseByName(resultNew, true, true);

        if (searchRecvObjectBeans.size() > 0) {
            needDelete = true;
            allContactMap.put(resultNew, searchRecvObjectBeans);
        } else {
            // putAll overwrites any existing map entry with the same key, so a later term can
            // replace an earlier term's hits under that key.
            HashMap<String, List<SearchRecvObjectBean>> stringArrayListHashMap = ContactNameUitls.searchContact(resultNew, null);
            allContactMap.putAll(stringArrayListHashMap);
        }
        return needDelete;
    }

    /**
     * Sets the buttons to recording mode before asking the recogniser to record. runOnUiThread
     * lets it be called from any thread.
     */
    private void startVoice() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setButtonState(false);
                AiUIAgentHelper.getInstance().startRecordAudio();
            }
        });

    }

    /**
     * Stops the countdown, resets the buttons and indicator to idle and stops the recorder. It is
     * posted with runOnUiThread because the countdown's timer thread also calls it.
     */
    private void stopVoice() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                endClockTime();
                setButtonState(true);
                setVocieRecordState(false);
                AiUIAgentHelper.getInstance().stopRecordAudio();
            }
        });

    }

    /**
     * 点击录音的状态记录,是否处于录音状态啊
     *
     * @param isVoiceState 是否是录音状态
     */
    private void setVocieRecordState(boolean isVoiceState) {
        // True starts the rotating halo, shows the countdown and hides the search and clear
        // buttons. False cancels the halo and restores the search button. Both paths set
        // voiceRecordState, which the click handler and recogniser callbacks check.
        if (isVoiceState) {
            mIvLightCircle.setVisibility(View.VISIBLE);
            // One full anticlockwise turn (0 to -360 degrees) around the halo's own centre every
            // 800 ms, repeated without end at a constant speed.
            RotateAnimation animation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatMode(Animation.RESTART);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(800);
            animation.setInterpolator(new LinearInterpolator());
            mIvLightCircle.startAnimation(animation);
            ivStateIcon.setImageResource(R.drawable.icon_round_blue_voice_small);
            mLlEditerContainer.setBackgroundResource(R.drawable.shape_round_ffffff);
            mBtnOk.setVisibility(View.GONE);
            mTvClcok.setVisibility(View.VISIBLE);
            iv_clear_input.setVisibility(View.GONE);
            // The state is set before setButtonState so the clear button logic in the text watcher
            // sees recording mode during the update.
            voiceRecordState = STATE_START_RECORD;
            setButtonState(false);
        } else {
            // The animation is cancelled and also detached, so a hidden halo keeps no running
            // animation.
            voiceRecordState = STATE_STOP_RECORD;
            Animation animation = mIvLightCircle.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            mIvLightCircle.setAnimation(null);
            mIvLightCircle.setVisibility(View.GONE);
            ivStateIcon.setImageResource(R.drawable.icon_round_blue_voice_small);
            mLlEditerContainer.setBackground(null);
            mBtnOk.setVisibility(View.VISIBLE);
            mTvClcok.setVisibility(View.GONE);
            setButtonState(true);
        }
    }

    /**
     * 设置按钮的状态，录音的时候不能点搜索
     *
     * @param stopRecord 是否停止录音
     */
    private void setButtonState(boolean stopRecord) {
        // In stopped mode, text can be edited and the search button is shown. In recording mode,
        // the edit box is disabled and the edit icon replaces the search button, so a search
        // cannot start while speech is still arriving.
        if (stopRecord) {
            mIvEditer.setVisibility(View.GONE);
            mBtnOk.setVisibility(View.VISIBLE);
            mBtnOk.setText(getString(R.string.search_contact_hint));
            mEditContent.setEnabled(true);
        } else {
            mIvEditer.setVisibility(View.VISIBLE);
            mBtnOk.setVisibility(View.GONE);
            mBtnOk.setText(getString(R.string.search_contact_hint));
            mEditContent.setEnabled(false);
        }
    }

    /**
     * Starts the countdown shown in mTvClcok. Any earlier timer and task are cancelled first, so
     * only one countdown runs at a time.
     */
    private void startClockTime() {
        resetClockTime();
        mTvClcok.setText("" + timeNum);
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                // Trace with timeNum starting at 3: the ticks at 1 s, 2 s and 3 s display 3, 2 and
                // 1 and bring the count to 0, and at the 4 s tick the task sets the idle state,
                // stops recording and cancels itself. New recognised text resets the count to 3
                // and delays this.
                if (timeNum <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setVocieRecordState(false);
                        }
                    });
                    stopVoice();
                    this.cancel();
                }
                // The display and the decrement run on the UI thread, while the zero check above
                // runs on the timer thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTvClcok != null) {
                            mTvClcok.setText("" + timeNum);
                            timeNum--;
                        }
                    }
                });
            }
        };
        // First tick after one second, then one tick every second.
        timer.schedule(task, 1000, 1000);// 等待时间一秒，停顿时间一秒
    }

    /**
     * Called when recording starts, on every recognised text and on sleep, so the countdown always
     * restarts from 3.
     */
    private void resetClockTime() {
        timeNum = 3;
    }

    /**
     * Cancels and clears the timer and task, then shows "0" and hides the countdown. stopVoice
     * calls it on every stop.
     */
    private void endClockTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        mTvClcok.setText("0");
        mTvClcok.setVisibility(View.GONE);
    }

    /**
     * Activity teardown hook: it stops the countdown and recording and releases the phone helper,
     * which also unregisters the helper from EventBus.
     */
    @Override
    protected void destroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        stopVoice();
        if (mAddPhoneHelper != null) {
            mAddPhoneHelper.destory();
            mAddPhoneHelper = null;
        }

    }

    /**
     * Handles each permission in the result. A granted contacts permission reloads the contact
     * index off the UI thread, and a granted microphone permission re-runs handlerIntent. An empty
     * grantResults array ends the whole loop at the first contacts or microphone entry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // Permission names and results are matched by the same index i.
            if (permission.equals(Manifest.permission.READ_CONTACTS)) {
                if (grantResults != null && grantResults.length != 0) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // Reading phone contacts and rebuilding the name list run on a new thread
                        // so the UI thread is not blocked by a large address book.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ContactNameUitls.setContactInforHasRefresh(true, ContactDictionaryUtil.convertPhoneContactModelToSearchRecvObjectBean(PhoneContactsUtil.getNewcontactsModels()));
                                ContactNameUitls.initAllNameList();
                            }
                        }).start();
                    } else {
                        ToolToast.showToast(this, getString(R.string.permission_contacts));
                    }
                } else {
                    return;
                }
            }

            if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                if (grantResults != null && grantResults.length != 0) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // handlerIntent is safe to repeat here, because preselected members are
                        // filtered by target id.
                        handlerIntent();
                    } else {
                        stopVoice();
                        ToolToast.showToast(this, getString(R.string.permission_audio));
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Adds a manually typed phone number as a recipient. addPhone checks the number, keeps a
     * recent-number list in memory and in RecentMemberDbUtil, sends the number through ContactApi
     * and prepares mTempNewFriend. The member is selected only when a successful
     * RecentPhoneResponse arrives over EventBus.
     */
    public class AddTempPhoneHelper {
        private String ufid = "";
        ArrayList<RecentMember> myAddPhoneListAll = new ArrayList<>();
        private ContactApi contactApi;

        /**
         * The activity is held through a SoftReference, and the event handler checks it for null
         * before showing the success toast.
         */
        SoftReference<Activity> mSoftActivity;


        /**
         * Registers with EventBus at creation, so destory must be called to unregister; the
         * activity's destroy does this.
         */
        public AddTempPhoneHelper(Activity activity) {
            contactApi = new ContactApi(activity);
            mSoftActivity = new SoftReference<Activity>(activity);
            EventBus.getDefault().register(this);


        }

        private void addPhone(String phone) {
            if (!TextUtils.isEmpty(phone)) {
                // Numbers shorter than eight characters, or that Validator.isNum rejects, are
                // refused with the same error toast. Empty input gets its own prompt.
                if (phone.length() < 8) {
                    ToolToast.showToast(mContext, getString(R.string.phone_error1));
                    return;
                } else if (!Validator.isNum(phone)) {
                    ToolToast.showToast(mContext, getString(R.string.phone_error1));

                    return;
                }

                //已经添加过的去掉
                for (int k = 0; k < myAddPhoneListAll.size(); k++) {
                    // A number already in the list is removed from memory and the database before
                    // being added again at the front, so it appears only once and as the newest.
                    if (myAddPhoneListAll.get(k).getPhone().equals(phone)) {

                        RecentMemberDbUtil.deleteByPhone(ufid, myAddPhoneListAll.get(k).getPhone());
                        myAddPhoneListAll.remove(k);
                        break;
                    }
                }

                // The number doubles as the name, so the StrUtil.phoneDeal fallback below is
                // reached only if the phone itself is empty.
                RecentMember rm = new RecentMember();
                rm.setPhone(phone);
                rm.setName(phone);
                myAddPhoneListAll.add(0, rm);
                RecentMemberDbUtil.saveRecentMember(rm, ufid);

                // At most 500 recent numbers are kept in the database. With 501 entries, the entry
                // at index 500, the oldest, is deleted from the database.
                if (myAddPhoneListAll.size() > 500) {
                    RecentMemberDbUtil.deleteByPhone(ufid, myAddPhoneListAll.get(500).getPhone());
                }

                List<RecentMember> recentMemberList = new ArrayList<>();
                recentMemberList.add(rm);
                // The server request is asynchronous. Its reply arrives in RecentPhone, which
                // selects the mTempNewFriend built below.
                contactApi.AddRecentPhoneList(recentMemberList);
                // The new member uses the phone as target id, role "1" and type "5". A role other
                // than "2" or "4" makes calculateTotalNum count it as one recipient.
                mTempNewFriend = new GroupMember();
                mTempNewFriend.setTargetid(rm.getPhone());
                String name = rm.getName();
                if (TextUtils.isEmpty(name)) {
                    name = StrUtil.phoneDeal(rm.getPhone());
                }
                mTempNewFriend.setName(name);
                mTempNewFriend.setIcon("");
                mTempNewFriend.setRole("1");
                mTempNewFriend.setType("5");
                mTempNewFriend.setPdepid("");
            } else {
                ToolToast.showToast(mContext, getString(R.string.phone_edit));
            }
        }

        /**
         * Reverses the given list in place and replaces the in-memory recent list with it.
         */
        private void reverse(List<RecentMember> recentMemberList) {
            Collections.reverse(recentMemberList);
            myAddPhoneListAll.clear();
            myAddPhoneListAll.addAll(recentMemberList);
        }

        /**
         * EventBus calls this on the main thread. On success with flag 0, it shows a toast and
         * selects the member built by the last addPhone; a failure shows the server's description.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void RecentPhone(RecentPhoneResponse response) {
            if (response.isSuccess()) {
                // A success whose flag is not 0 does nothing.
                if (response.getFlag() == 0) {
                    if (mSoftActivity != null && mSoftActivity.get() != null) {
                        ToolToast.showToast(mSoftActivity.get(), getString(R.string.add_people_success));
                    }
                    if (mTempNewFriend != null) {
                        addNewSelectedMenber(mTempNewFriend);
                    }
                }
            } else {
                ToolToast.showToast(mContext, response.getDesc());
            }
        }

        /**
         * Unregisters from EventBus and asks AiUIAgentHelper to drop listeners keyed by this
         * helper object.
         */
        public void destory() {
            EventBus.getDefault().unregister(this);
            AiUIAgentHelper.getInstance().unRigistOnAiRecylerLifeListener(this);
            AiUIAgentHelper.getInstance().unRegistVoiceToTextListener(this);
        }
    }

    /**
     * Shows the first-use guide in voice mode only. NewbieGuide limits it to one showing under the
     * "voiceSearchContactActivity" label, and it is dismissed only through R.id.iv_i_know.
     */
    private void guide() {
        boolean isNoVoice = getIntent().getBooleanExtra(KEY_IS_NO_VOICE, false);
        if (isNoVoice){
            return;
        }
        NewbieGuide.with(this)
                .setLabel("voiceSearchContactActivity")//设置引导层标示
                .setShowCounts(1)//设置可以显示引导页多少次，避免重复显示
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.activity_voice_search_contact_guide, R.id.iv_i_know))
                .show();
    }

    /**
     * After the base teardown, all listeners are cleared from the shared AiUIAgentHelper, so
     * recogniser callbacks no longer reach this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AiUIAgentHelper.getInstance().clearListener();
    }
}
