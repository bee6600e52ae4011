/*
 * Collects a meeting-tracking item from the user and sends it: a title, content, an affair type
 * picked from a grid or a dropdown, an optional location, an optional argument file and an SMS
 * switch. Sending starts in preSendCheck. In normal mode it opens SendPreviewDialog directly; in
 * file mode it first uploads the file through AffairFileTagController, and uploadListener opens
 * the preview once the upload succeeds. When the preview returns RESULT_OK, sendShedule builds the
 * request and hands it to NoticeApi, and EventBus subscribers handle the replies. The fields
 * receiverType, sendSmsOn, mFileUrl, affairType and latlng are shared state that
 * createNoticeTransactionRequest reads when it builds each request. initData uses the adapter and
 * views built in initView, so it relies on initView having run first.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ExpressContentBean;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.noticeTransaction.NoticeTransactionTypeBean;
import com.drarano.noticeking.bean.request.CreateNoticeTransactionRequest;
import com.drarano.noticeking.bean.response.CreateNoticeAffairResponse;
import com.drarano.noticeking.bean.response.CreateNoticeTransactionResponse;
import com.drarano.noticeking.bean.response.UploadTransactionFileResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.controler.noticeFile.AffairFileTagController;
import com.drarano.noticeking.controler.noticeFile.BaseNoticeFileTagController;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.notice.ShowLocationActivity;
import com.drarano.noticeking.ui.adapter.noticeTransaction.TypeTextAdapter;
import com.drarano.noticeking.ui.popupWindow.affair.AffairTypeWindow;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.ui.view.clicklistener.NoDoubleClick;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 创建会议跟踪公文
 */

public class CreateNoticeTransactionActivity extends BaseActivity {
    private static final String TAG = "CreateNoticeTransactionActivity";
    /**
     * The two receiverType values sent in the request: "1" while the argument-file toggle is on
     * and "2" while it is off, as set in the toggle listener in initListener.
     */
    private static final String RECEIVE_TYPE_FILE = "1";
    private static final String RECEIVE_TYPE_NORMAL = "2";
    /**
     * Created in initData, so it is null until then. It binds the tag and file containers, uploads
     * the argument file, processes content through handlerContent and holds the last upload
     * response.
     */
    private AffairFileTagController mAffairFileTagMissionController;

    /**
     * Intent key for the SMS count passed by startActivity; initHandler reads it with a default of
     * 0, and jumpToPrescan uses it as totalnum in normal mode.
     */
    private static final String INTENT_ORIGINAL_SMS_COUNT = "intent_original_sms_count";
    /**
     * 发送预览界面的请求码
     */
    private static final int REQUEST_CODE_SEND_PREVIEW = 45451;
    /**
     * 填写任务标题
     */
    private EditText et_title;
    /**
     * 公文类别
     */
    private View fl_transcation_type_container;
    private EditText et_transaction_content;
    /**
     * 地理位置栏
     */
    private View ll_location_area;
    private TextView mTv_area;
    private View mTv_look_exception;
    private ImageView mIv_delete_file;
    /**
     * 清除地址信息
     */
    private ImageView mIvClearAddress;
    private EditText mEt_location_info;
    private ToggleButton mSwitch_sms;
    private TextView mTvSmsHint;
    private RecyclerView mType_list_view;

    private TypeTextAdapter mTypeTextAdapter;
    /**
     * Numeric code of the selected type, taken from the codes paired with each label in initView.
     * It is set in initData and changed on each item click, then sent as a string.
     */
    private int affairType;
    /**
     * noticeType and noticeId are first read from intent strings, and initHandler overwrites both
     * when a Notice extra is present.
     */
    private String noticeType;
    private String noticeId;
    private int mOrgSmsCount;

    private Notice mNotice;

    /**
     * These two values match the meaning given where setNtfySms is called. The SMS switch listener
     * moves sendSmsOn between them, and initListener turns the switch on after that listener is
     * registered.
     */
    String STATE_SEND_SMS_ON = "2";
    String STATE_SEND_SMS_OFF = "1";
    private String sendSmsOn = STATE_SEND_SMS_OFF;
    private AffairTypeWindow mAffairTypeWindow;
    /**
     * 是否有参数
     */
    private ToggleButton mToggle_load_file;
    private View mTv_load_file;
    private View mTagAndDelteContainer;
    private View mTagContainer;
    private View fl_container_has_load_file;
    private View mViewLayoutDes;
    private TextView tv_file_name;
    /**
     * Starts in normal mode and is switched only by the load-file toggle listener; preSendCheck,
     * jumpToPrescan and combinCotent all branch on it.
     */
    private String receiverType = RECEIVE_TYPE_NORMAL;
    private String filePath;
    private TextView mTvArgHint;
    /**
     * URL of the uploaded argument file, taken from a successful upload and set back to "" on
     * failure. It goes into the request as fileUrl.
     */
    private String mFileUrl = new String();

    /**
     * Passed to uploadargContentFile in preSendCheck, so it runs only in file mode. A result code
     * of "-1" counts as failure; any other code counts as success.
     */
    private BaseNoticeFileTagController.OnUploadFileResponseListener uploadListener = new BaseNoticeFileTagController.OnUploadFileResponseListener() {

        @Override
        public void returnResponse(final UploadTransactionFileResponse searchNoticeMainPageResponse) {
            if (!searchNoticeMainPageResponse.getResultCode().equals("-1")) {
                // Records the current SMS choice on the upload response before the preview is
                // considered.
                searchNoticeMainPageResponse.setSmsState(sendSmsOn);
                // createNoticeTransactionRequest reads this URL when the preview request and the
                // final request are built.
                mFileUrl = searchNoticeMainPageResponse.getFileUrl();
                if (mAffairFileTagMissionController.checkUploadFile()) {
                    //如果没有异常标签,则跳转到确认发送界面
                    jumpToPrescan();
                }
            } else {
                // The failure branch posts its UI work through runOnUiThread: it clears the URL
                // and the shown file name, then shows the server's error text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFileUrl = "";
                        clearFileInfo();
                        ToolToast.showToast(CreateNoticeTransactionActivity.this, searchNoticeMainPageResponse.getErrInfo());
                    }
                });
            }
        }

        @Override
        public void onFail() {
            // A failed call clears only the URL; the file name and file views stay as they were.
            mFileUrl = "";
        }
    };
    /**
     * 地址详情
     */
    private String addressDetail;
    /**
     * 坐标
     */
    private String latlng;
    private TextView mTvLocationTitle;

    /**
     * Label of the first type added in initView. It is used as the initial header text and as the
     * prefix of the location title.
     */
    private String getInitAffairTypeString() {
        return getString(R.string.trafic);
    }

    /**
     * Returns true for every touch event, so the touched view is never handed the event; it only
     * shows a toast telling the user to turn on argument mode.
     */
    private View.OnTouchListener argTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ToolToast.showToast(CreateNoticeTransactionActivity.this, getString(R.string.alter_open_arg_model));
            return true;
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.activity_create_notice_transaction;
    }

    /**
     * Puts only the Notice and the SMS count into the intent. initHandler then takes the notice
     * type and id from that Notice, because the separate type and id string extras are not set
     * here.
     */
    public static void startActivity(Activity activity, Notice notice, Integer originalsmscount) {
        Intent intent = new Intent(activity, CreateNoticeTransactionActivity.class);
        intent.putExtra("KEY_NOTICE_DRARANO", notice);
        intent.putExtra(INTENT_ORIGINAL_SMS_COUNT, originalsmscount);
        activity.startActivity(intent);
    }

    private TextView mTvAffaireType;
    /**
     * One listener shared by several views and dispatched on view id; ids without a case fall to
     * default and do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linear_back:
                    // checkNeedSave decides whether leaving needs confirmation: with unsaved input
                    // a dialog asks first, otherwise the screen closes at once.
                    if (checkNeedSave()) {
                        new CustomDialog.Builder(getActivity()).setTitle(R.string.alter_content_not_save)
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
                    } else {
                        finish();
                    }

                    break;
                case R.id.iv_location:
                    // Opens the location picker and passes the current coordinates, if any, as the
                    // start point. The result comes back in onActivityResult under request code
                    // 0x100.
                    Intent intent = new Intent(mContext, ShowLocationActivity.class);
                    if (!TextUtils.isEmpty(latlng)) {
                        intent.putExtra("intent_start_lat_and_lng", latlng);
                    }
                    startActivityForResult(intent, 0x100);
                    break;
                case R.id.tv_send:
                    // NoDoubleClick filters out quick repeated taps, so one press starts one send
                    // attempt.
                    if (!NoDoubleClick.isDoubleClick()) {
                        sendNoticeTrasction();
                    }
                    break;
                case R.id.container_affair_type:
                case R.id.iv_show_more_type:
                    // The dropdown window shares mTypeTextAdapter with the grid, so choosing in
                    // either place uses the same item click listener.
                    mAffairTypeWindow.showAsDropDown(mTvAffaireType);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_create_transaction);
        findViewById(R.id.linear_back).setOnClickListener(onClickListener);
        et_title = (EditText) findViewById(R.id.et_title);
        // Limits the title to 12 characters through MaxTextLengthFilter, which is given the
        // message text for the limit.
        InputFilter[] filters = {new MaxTextLengthFilter(12, getString(R.string.max_input_12_letter))};
        et_title.setFilters(filters);
        mType_list_view = (RecyclerView) findViewById(R.id.type_list_view);
        // A four-column grid, so the eight types below fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mType_list_view.setLayoutManager(gridLayoutManager);
        List<NoticeTransactionTypeBean> textTypes = new ArrayList<>();

        // Each label is paired with the numeric affairType code sent to the server. The order of
        // these calls sets the adapter positions that initData and the item click listener read.
        addTypeText(textTypes, getString(R.string.trafic), 6);
        addTypeText(textTypes, getString(R.string.live_hotel), 9);
        addTypeText(textTypes, getString(R.string.use_food), 7);
        addTypeText(textTypes, getString(R.string.sit_seat), 8);
        addTypeText(textTypes, getString(R.string.training), 5);
        addTypeText(textTypes, getString(R.string.type_sign), 3);
        addTypeText(textTypes, getString(R.string.type_gather), 11);
        addTypeText(textTypes, getString(R.string.others), 0);
        mTypeTextAdapter = new TypeTextAdapter(textTypes);
        mType_list_view.setAdapter(mTypeTextAdapter);

        mTvAffaireType = (TextView) findViewById(R.id.tv_affair_type);
        mTvAffaireType.setText(getInitAffairTypeString());

        findViewById(R.id.container_affair_type).setOnClickListener(onClickListener);
        ImageView imageView = (ImageView) findViewById(R.id.iv_show_more_type);
        imageView.setOnClickListener(onClickListener);
        mAffairTypeWindow = new AffairTypeWindow(this);
        mTypeTextAdapter.setShowOneLine(false);
        mAffairTypeWindow.setAdapter(mTypeTextAdapter);
        fl_transcation_type_container = findViewById(R.id.fl_transcation_type_container);

        //输入框
        et_transaction_content = (EditText) findViewById(R.id.et_content);
        // Limits content to 500 characters; the message is built by putting "500" into the string
        // resource.
        InputFilter[] filters2 = {new MaxTextLengthFilter(500, String.format(getString(R.string.max_input_500), "500"))};
        et_transaction_content.setFilters(filters2);

        // Only when isAuth() is true does the content hint change here and in the file toggle
        // listener.
        if (isAuth()) {
            et_transaction_content.setHint(R.string.hine_notice_transaction_content_no_file);
        }
        mTvLocationTitle = (TextView) findViewById(R.id.tv_location_title);
        // Location title is the type label followed by the address suffix; the item click listener
        // rebuilds it whenever the type changes.
        mTvLocationTitle.setText(getInitAffairTypeString() + getString(R.string.notice_transaction_address));
        ll_location_area = findViewById(R.id.ll_location_area);
        mTv_area = (TextView) findViewById(R.id.tv_area);
        mIvClearAddress = (ImageView) findViewById(R.id.iv_clear_address);
        mEt_location_info = (EditText) findViewById(R.id.et_location_info);
        ImageView ivLocation = (ImageView) findViewById(R.id.iv_location);
        ivLocation.setOnClickListener(onClickListener);
        mTvSmsHint = (TextView) findViewById(R.id.tv_sms_hint);

        mSwitch_sms = (ToggleButton) findViewById(R.id.switch_sms);

        // 参数提示
        mTvArgHint = (TextView) findViewById(R.id.tv_arg_hint);
        //是不是需要附件
        mToggle_load_file = (ToggleButton) findViewById(R.id.toggle_load_file);
        //标签容器
        mTagAndDelteContainer = findViewById(R.id.ll_tag_container);
        //标签容器
        mTagContainer = findViewById(R.id.layout_ll_affair_tag);
        // 已经加载了附件,需要对附要有UI变化
        fl_container_has_load_file = findViewById(R.id.fl_container_has_load_file);
        mTv_load_file = findViewById(R.id.tv_load_file);
        mTv_load_file.setOnClickListener(onClickListener);
        tv_file_name = (TextView) findViewById(R.id.tv_file_name);
        mTv_look_exception = findViewById(R.id.tv_look_exception);
        // The exception link and the delete icon start hidden; clearFileInfo hides the delete icon
        // again.
        mTv_look_exception.setVisibility(View.GONE);
        mTv_look_exception.setOnClickListener(onClickListener);
        mIv_delete_file = (ImageView) findViewById(R.id.iv_delete_file);
        mIv_delete_file.setVisibility(View.GONE);
        mIv_delete_file.setOnClickListener(onClickListener);
        TextView tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(onClickListener);

        mViewLayoutDes = findViewById(R.id.layout_des);
        // initHandler must read the intent before initData builds the controller with mNotice.
        // initListener sets the starting toggle states, which also set receiverType and sendSmsOn.
        initHandler();
        initListener();
    }

    /**
     * Builds one type entry from a label and its affairType code and appends it to the list that
     * backs both the grid and the dropdown.
     */
    private void addTypeText(List<NoticeTransactionTypeBean> textTypes, String text, int affairType) {
        NoticeTransactionTypeBean typeText = new NoticeTransactionTypeBean();
        typeText.setItemText(text);
        typeText.setAffairType(affairType);
        textTypes.add(typeText);
    }

    private void initHandler() {
        noticeType = getIntent().getStringExtra("KEY_NOTICE_TYPE_DRARANO");
        noticeId = getIntent().getStringExtra("KEY_NOTICE_ID_DRARANO");
        mOrgSmsCount = getIntent().getIntExtra(INTENT_ORIGINAL_SMS_COUNT, 0);
        if (!TextUtils.isEmpty(noticeId)) {
            receiverType = RECEIVE_TYPE_NORMAL;
        }
        // A Notice extra, when present, takes priority over the separate type and id strings read
        // above.
        mNotice = (Notice) getIntent().getSerializableExtra("KEY_NOTICE_DRARANO");
        if (mNotice != null) {
            noticeType = mNotice.getNoticetype();
            noticeId = mNotice.getNoticeid();
        }

    }

    @Override
    protected void initData() {
        // Reads the code of the adapter's selected position. The controller receives this value
        // once at construction; later type clicks update only the field here.
        affairType = mTypeTextAdapter.getData().get(mTypeTextAdapter.getSelectedPosition()).getAffairType();
        mAffairFileTagMissionController = new AffairFileTagController(this, mNotice, affairType, et_title, mTv_area, mEt_location_info);
        mAffairFileTagMissionController.bindTagContainer(mTagAndDelteContainer, et_transaction_content);
        mAffairFileTagMissionController.bindAddFileContainer(fl_container_has_load_file, receiverType);
        mAffairFileTagMissionController.bindDesLayout(mViewLayoutDes, getString(R.string.notice_transaction_desc02));
        // "4" is the same value getData checks in fromWhere, so template events meant for this
        // screen are applied and all others are ignored.
        mAffairFileTagMissionController.setFromType("4");
        // Without authorization the controller is told to turn off input editing.
        if (!isAuth()) {
            mAffairFileTagMissionController.setEditInputText(false);
        }
    }

    private void initListener() {
        // A click stores the item's code and marks it selected. It also updates the header and
        // location title and closes the dropdown if it is open.
        mTypeTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NoticeTransactionTypeBean item = (NoticeTransactionTypeBean) adapter.getData().get(position);
                affairType = item.getAffairType();
                mTypeTextAdapter.setSelectedPosition(position);
                // A full refresh redraws the grid and the dropdown together, since both show this
                // adapter.
                mTypeTextAdapter.notifyDataSetChanged();
                mTvAffaireType.setText(item.getItemText());
                if (mAffairTypeWindow.isShowing()) {
                    mAffairTypeWindow.dismiss();
                }
                mTvLocationTitle.setText(item.getItemText() + getString(R.string.notice_transaction_address));
            }
        });

        mToggle_load_file.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // On: shows the file container, and shows the tag row and file hint only when
                // authorized. It sets receiverType to "1" and hides the argument hint. Off
                // reverses this and clears the shown file name.
                if (on) {
                    fl_container_has_load_file.setVisibility(View.VISIBLE);
                    if (isAuth()) {
                        mTagContainer.setVisibility(View.VISIBLE);
                        et_transaction_content.setHint(R.string.hine_notice_transaction_content_load_file);
                    }
                    receiverType = RECEIVE_TYPE_FILE;
                    mTvArgHint.setVisibility(View.INVISIBLE);
                } else {
                    if (isAuth()) {
                        et_transaction_content.setHint(R.string.hine_notice_transaction_content_no_file);
                    }
                    fl_container_has_load_file.setVisibility(View.GONE);
                    mTagContainer.setVisibility(View.GONE);
                    clearFileInfo();
                    receiverType = RECEIVE_TYPE_NORMAL;
                    mTvArgHint.setVisibility(View.VISIBLE);
                }
            }
        });
        // Called after the listener is registered, so the screen starts with argument-file mode
        // off.
        mToggle_load_file.toggleOff();
        mSwitch_sms.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    sendSmsOn = STATE_SEND_SMS_ON;
                    mTvSmsHint.setVisibility(View.INVISIBLE);
                } else {
                    sendSmsOn = STATE_SEND_SMS_OFF;
                    mTvSmsHint.setVisibility(View.VISIBLE);
                }
            }
        });

        mSwitch_sms.toggleOn();
        // The hint is hidden directly as well, so it is hidden whether or not toggleOn notifies
        // the listener.
        mTvSmsHint.setVisibility(View.INVISIBLE);
        mEt_location_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows while either the detail text or the area label has content,
                // and hides only when both are empty.
                if (TextUtils.isEmpty(editable) && TextUtils.isEmpty(mTv_area.getText())) {
                    mIvClearAddress.setVisibility(View.GONE);
                } else {
                    mIvClearAddress.setVisibility(View.VISIBLE);
                }
            }
        });
        mEt_location_info.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The same empty check runs on focus gain; losing focus always hides the clear
                // icon.
                if (hasFocus) {
                    if (TextUtils.isEmpty(mEt_location_info.getText()) && TextUtils.isEmpty(mTv_area.getText())) {
                        mIvClearAddress.setVisibility(View.GONE);
                    } else {
                        mIvClearAddress.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIvClearAddress.setVisibility(View.GONE);
                }
            }
        });
        mIvClearAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing hides the area row, empties both text fields and resets latlng. It does
                // not reset addressDetail.
                latlng = null;
                ll_location_area.setVisibility(View.GONE);
                mTv_area.setText("");
                mEt_location_info.setText("");
            }
        });
    }

    /**
     * Returns true if any of title, content, filePath or the location detail text is non-empty.
     * For example, a screen with only an area label from the picker and an empty detail field
     * closes without asking.
     */
    private boolean checkNeedSave() {
        if (!TextUtils.isEmpty(et_title.getText())) {
            return true;
        }
        if (!TextUtils.isEmpty(et_transaction_content.getText())) {
            return true;
        }
        if (!TextUtils.isEmpty(filePath)) {
            return true;
        }
        return !TextUtils.isEmpty(mEt_location_info.getText());
    }

    /**
     * 发送会议跟踪
     */
    private void sendNoticeTrasction() {
        // preSendCheck returns true only in normal mode. In file mode it starts the upload and
        // returns false, and uploadListener continues to jumpToPrescan on success.
        if (preSendCheck()) {
            jumpToPrescan();
        }
    }

    private void jumpToPrescan() {
        Intent intent = new Intent(mContext, SendPreviewDialog.class);
        // In file mode totalnum comes from the upload response's SMS count: for example "120"
        // parses to 120, and with no response it is 0. A non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        UploadTransactionFileResponse response = mAffairFileTagMissionController.getSearchNoticeMainPageResponse();
        if (receiverType.equals(RECEIVE_TYPE_FILE)) {
            if (response != null) {
                //有excel,使用的是excel的条数

                intent.putExtra("totalnum", Integer.parseInt(response.getSmsSendCount()));
            } else {
                intent.putExtra("totalnum", 0);
            }
        } else {
            //只有简单模板,使用的是覆盖短信数
            intent.putExtra("totalnum", mOrgSmsCount);
        }
        // The preview request uses combinCotent; sendShedule builds a new request when the preview
        // returns, so values changed in between are read again.
        intent.putExtra("KEY_CREATE_MEETING_REQUEST", createNoticeTransactionRequest(combinCotent()));
        intent.putExtra("KEY_SEND_TYPE", 3);//发送会议跟踪
        startActivityForResult(intent, REQUEST_CODE_SEND_PREVIEW);
        // Runs after startActivityForResult so that the transition animation applies to the
        // preview being opened.
        AnimUtil.fromDownToUp(mActivity);
    }

    /**
     * Every branch hides the progress dialog; the screen closes only when ret is "0". A null ret
     * is handled like a failure and shows desc.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateResponse(CreateNoticeTransactionResponse response) {
        //根据接口判断创建结果
        String resultCode = response.getRet();
        String desc = response.getDesc();
        if (resultCode != null) {
            if ("0".equals(resultCode)) {
                hideProgressDialog();
                finish();
            } else {
                hideProgressDialog();
                ToolToast.showToast(getActivity(), desc);
            }
        } else {
            hideProgressDialog();
            ToolToast.showToast(getActivity(), desc);
        }
    }


    /**
     * @return *
     * @方法名: preSendCheck
     * @功能描述: 发送前检查
     * @输入参数:
     */
    private boolean preSendCheck() {
        //公文标题
        if (TextUtils.isEmpty(et_title.getText())) {
            ToolToast.showToast(this, getString(R.string.alter_need_title));
            return false;
        }
        if (TextUtils.isEmpty(et_transaction_content.getText())) {
            ToolToast.showToast(this, getString(R.string.Alter_input_notice_transaction_content));
            return false;
        }
        // A true result means too many arguments; see checkArgumentNum for how they are counted.
        if (checkArgumentNum()) {
            ToolToast.showToast(this, getString(R.string.alter_max_arg));
            return false;
        }

        // File mode always returns false. With a file name shown, the upload is started and
        // uploadListener decides what comes next; with no file name, a toast asks for a file.
        if (receiverType.equals(RECEIVE_TYPE_FILE)) {
            //上传参数文件到服务器获取字符串
            if (!TextUtils.isEmpty(tv_file_name.getText())) {
                mAffairFileTagMissionController.uploadargContentFile(uploadListener);
                return false;
            } else {
                ToolToast.showToast(mActivity, getString(R.string.please_load_arg_file));
                return false;
            }
        }
        return true;
    }

    /**
     * @return boolean 验证结果
     * @methodName: checkArgumentNum
     * @功能描述: 检查参数个数不能超过20个
     * @输入参数: []
     */
    private boolean checkArgumentNum() {
        // Counts arguments as the number of split pieces minus one, which equals the number of
        // opening braces. For example, "a{x}b{y}" splits into 3 pieces, giving 2. Because split
        // drops trailing empty strings, a brace at the very end is not counted: "a{" gives 1 piece
        // and a count of 0.
        String content = et_transaction_content.getText().toString();
        String strings[] = splitArgmentNum(content);
        //strings内有可能有很多的非参数格式的字符串
        if (strings.length - 1 > 20) {
            return true;
        }
        return false;
    }

    /**
     * 有可能传进来的是中文的括号作为拆分
     *
     * @param content
     * @return
     */
    private String[] splitArgmentNum(String content) {
        // Converts ASCII braces to full-width ones, so the split counts both kinds the same way.
        content = content.replace("{", "｛");
        content = content.replace("}", "｝");
        return content.split("\\｛");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on; canceled results of any request are ignored.
        switch (resultCode) {
            case RESULT_OK:
                //操作成功
                switch (requestCode) {
                    case REQUEST_CODE_SEND_PREVIEW:

                        // The user confirmed in the preview, so the real create request is sent
                        // now.
                        sendShedule();

                        break;
                    // Requests with code 0x3e8 are handed to the controller, but only when the
                    // result carries data.
                    case 0x3e8:
                        if (data != null) {
                            mAffairFileTagMissionController.onActivityResult(requestCode, resultCode, data);
                        }
                        break;
                    // With an empty address only the detail text is cleared, and the area row,
                    // area label and coordinates stay as they were. Otherwise the area label shows
                    // city and area joined, for example "X" and "Y" become "XY", and detail and
                    // coordinates are stored.
                    case 0x100:
                        if (TextUtils.isEmpty(data.getStringExtra("address"))) {
                            mEt_location_info.setText("");
                        } else {
                            ll_location_area.setVisibility(View.VISIBLE);
                            String cityName = data.getStringExtra("city");
                            String areaName = data.getStringExtra("area");
                            mTv_area.setText(cityName + areaName);
                            mEt_location_info.setText(data.getStringExtra("address"));
                            addressDetail = data.getStringExtra("detail");
                            latlng = data.getStringExtra("latlng");
                        }
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }


    /**
     * preSendCheck uses an empty file name to decide that no file is loaded. mFileUrl is not reset
     * here; the failure path of uploadListener resets it separately.
     */
    private void clearFileInfo() {
        mIv_delete_file.setVisibility(View.GONE);
        tv_file_name.setText("");
    }

    /**
     * 发送创建请求
     */
    private void sendShedule() {
        // Content for the sent request always goes through the controller's handlerContent, even
        // in file mode where the preview may have shown previewInfo.
        NoticeApi noticeApi = new NoticeApi(CreateNoticeTransactionActivity.this);
        CreateNoticeTransactionRequest request = createNoticeTransactionRequest(mAffairFileTagMissionController.handlerContent(et_transaction_content.getText().toString()));
        noticeApi.createNoticeTransaction(request);
    }

    /**
     * Starts from the base request built by NoticeManager and fills in the screen state. location
     * is the area label, detailaddr is the edited detail text, and lonlat is null after the
     * address is cleared.
     */
    private CreateNoticeTransactionRequest createNoticeTransactionRequest(
            String content) {
        NoticeManager noticeManager = new NoticeManager(CreateNoticeTransactionActivity.this);
        CreateNoticeTransactionRequest request = noticeManager.createNoticeTransactionRequest();
        request.setAffairTitle(et_title.getText().toString());
        request.setAffairContent(content);
        // The integer code is turned into a string by concatenation, for example 6 becomes "6".
        request.setAffairType("" + affairType);
        request.setNoticeType(noticeType);
        request.setNoticeId(noticeId);
        request.setReceiverType(receiverType);
        /**
         * 文件地址
         */
        request.setFileUrl(mFileUrl);
        /**
         * 是否需要以短信方式发送,1,否,2,是
         */
        request.setNtfySms(sendSmsOn);
        request.setLocation(mTv_area.getText().toString());
        request.setLonlat(latlng);
        request.setDetailaddr(mEt_location_info.getText().toString());
        request.setNoticeId(noticeId);
        request.setLangtype(App.LANGUAGE_TYPE + "");
        return request;
    }

    /**
     * @return
     * @方法名: combinCotent
     * @功能描述: 组合内容
     * @输入参数:
     * @返回类型:
     **/
    private String combinCotent() {
        // Uses the server's previewInfo only in file mode after an upload response exists; in
        // every other case it uses the processed text from the content field.
        String content = null;
        UploadTransactionFileResponse response = mAffairFileTagMissionController.getSearchNoticeMainPageResponse();

        if (receiverType.equals(RECEIVE_TYPE_FILE)) {
            if (response != null) {
                content = response.getPreviewInfo();
            } else {
                content = mAffairFileTagMissionController.handlerContent(et_transaction_content.getText().toString());
            }
        } else {
            content = mAffairFileTagMissionController.handlerContent(et_transaction_content.getText().toString());
        }

        return content;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendResponse(CreateNoticeAffairResponse response) {
        // On "0" the screen shows the success toast and closes; any other code shows the server's
        // desc and stays open.
        String resultCode = response.getRet();
        if (resultCode.equals("0")) {
            ToolToast.showToast(this, getString(R.string.send_transaction_success));
            finish();
        } else {
            ToolToast.showToast(this, response.getDesc());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ExpressContentBean expressContentBean) {
        // Only events whose fromWhere is "4", the value set with setFromType in initData, are
        // applied here.
        if (!expressContentBean.fromWhere.equals("4")) {
            return;
        }
        //重置参数
        String templateContent = expressContentBean.content;

        // Gives the template id to the controller before the content is replaced, so the
        // controller holds the id when the template text appears.
        mAffairFileTagMissionController.setSelectTemplate(expressContentBean.templteid);
        et_transaction_content.setText(templateContent);
    }

    @Override
    protected void destroy() {

    }
}
