/*
 * Base screen for creating a notice. It sets up the cover image, the receiver pickers, the
 * more-settings and live-settings screens and the send buttons, and holds the shared state that
 * subclasses read when they build a request. Clicks in onClick open child screens, and
 * onActivityResult copies their results into fields before refreshing the button layout, receiver
 * label, remind icon or cover. Cover images are uploaded on a background thread, scanned with
 * DisYellowRequest, and then kept as posterurl or deleted. initData uses views found in initView
 * (spinner, live button, cover), so initView must run first; many hooks here are empty and do
 * nothing unless overridden.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.CircularProgressDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.util.disyellow.DisYellowRequest;
import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ActFile;
import com.drarano.noticeking.bean.CopyPhoneStringBean;
import com.drarano.noticeking.bean.CustomSignUpBean;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.OCRTextBean;
import com.drarano.noticeking.bean.OCRTextBeanWords;
import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.bean.request.CreateGroupByNoticeRequest;
import com.drarano.noticeking.bean.response.MessageLengthResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.event.sendNotice.RefreshToSendListEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.SelectPhotoActivity;
import com.drarano.noticeking.ui.activity.notice.CommonWebView4CreateActivity;
import com.drarano.noticeking.ui.activity.notice.CopyPhoneNumActivity;
import com.drarano.noticeking.ui.activity.notice.VoiceSearchContactActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.BaiduOCR.RecognizeService;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.MD5;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactSearchManager;
import com.drarano.noticeking.util.aliyunOSS.AliyunOSSUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Registered as the click listener for every clickable view wired in initView, so all taps go
 * through the single switch in onClick.
 */
public class CreateBaseNoticeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CreateBaseNoticeActivity";
    protected TextView  tv_title;
    protected ImageButton ib_live;
    protected TextView     tv_setting_more;//更多设置
    protected String       noticeId        = "";
    /**
     * Compared against "1" to "4" to pick the default poster folder, fallback drawable and upload
     * bucket; "4" also hides the live button. Together with "2" it forms the savetype key for
     * cached receivers, so it must be set before initView and before getCache runs.
     */
    protected String       noticeType      = "";

    /**
     * ===========头像相关=============
     */
    private static final int REQUEST_CODE_IMAGE = 100;
    /**
     * An empty value makes setDefaultPhoto pick a random default for the notice type. A template
     * URL from a picker or an uploaded image URL overwrites it.
     */
    protected String posterurl = "";//封面头像
    protected AliyunOSSUtil ossUtil = null;                            //阿里云上传工具类
    protected DisYellowRequest imageSyncScanRequest = null;    //图片同步检测
    private ImageView iv_Photo;
    private ImageButton ib_camcar;
    /**
     * Maps each local image path to its uploaded URL. Only images that passed the scan are added.
     */
    protected HashMap<String, String> urlMap = new HashMap<>(0);

    /**
     * ===========接收人相关=============
     */
    protected TextView       tv_participants;
    protected ArrayList<GroupMember> participants = new ArrayList<>(0);                                                                                                // 选中的群组成员列表
    protected ArrayList<CopyPhoneStringBean> copyPhoneList = new ArrayList<>(0);
    /**
     * Always recomputed as participantCount plus copyPhoneList.size(). chooseReceiver and
     * createGroup compare it against 499.
     */
    protected int receiverCount = 0;
    /**
     * Can exceed participants.size(): setSelectPeople counts role "2"/"4" entries by their total
     * number, and setSelectContact takes the count from the result intent.
     */
    private int participantCount = 0;

    /**
     * 以下控制  发送方式
     */
    protected boolean isCreateGroup = false;                                         // 是否创建群组
    protected int receiverCountMoreGroup = 0;
    private ImageView ivPprogressBar;
    private CircularProgressDrawable mProgress;
    public ContactSearchManager mContactSearchManager;
    protected ContactApi contactApi = null;
    protected int heightDifference = 0;


    /**
     * 以下控制 更多设置内容
     */
    protected static final int REQUEST_CODE_MORE_SETTING = 101;
    protected int remindTime = 0; // 提醒时间
    protected int remindBeforeMeetingMinutes = 0;
    protected int remindBeforeMeetingWay = 0;
    protected String live_pwd = "";
    protected int smsNotice = 1;// 是否短信通知
    protected int urgentNotice = 1;// 限时通知
    //增加创建会议的参数
    protected String contact = ""; // 联系方式
    protected String enroll = "";  // 是否签到
    /**
     * isSend reads a non-empty, non-"0" value as Unix seconds; it may become null after the
     * more-settings result, which TextUtils.isEmpty treats as empty.
     */
    protected String delaytm = ""; // 定时发送，空或"0"立即发送
    protected String reportTime = "";
    protected String reportNum = "";
    protected int openNotice = 2;   //开通通报功能

    public ArrayList<CustomSignUpBean> costumItemList = new ArrayList<>();

    /**
     * 以下控制 丰富模板
     */
    protected boolean isRich = false;
    /**
     * showSendStatu reads this and richSmsNotice only while isRich is true.
     */
    protected int richNotice = 2;
    protected int richSmsNotice = 0;//模板富文本短信通知
    protected RichTemplate richBean;
    /**
     * 以下控制  UI
     */
    protected View bottomView;    //底部发送菜单
    protected Button btn_preview,btn_send,btn_send_sms,btn_send_noticeking;

    private View linear_back;

    private View ll_receiver;
    protected static final int REQUEST_VOICE_CONTACT = 107;//语音选择联系人
    protected static final int REQUEST_LIVE_SETTING = 108;//直播设置

    /**
     * Returns 0, so no layout id is supplied at this level.
     */
    @Override
    protected int bindLayout() {
        return 0;
    }

    @Override
    protected void initView() {
        ContactNameUitls.initAllNameList();
        linear_back=getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        linear_back.setOnClickListener(this);
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();

        //头像
        iv_Photo=(ImageView) getView(R.id.create_notice_top_image_iv);
        ib_camcar = (ImageButton) getView(R.id.create_notice_top_image_ib_camear);
        ib_camcar.setOnClickListener(this);
        ib_live = (ImageButton) getView(R.id.create_notice_top_image_ib_live);
        ib_live.setOnClickListener(this);
        mProgress = new CircularProgressDrawable(this);
        mProgress.setColorSchemeColors(Color.rgb(69,154,254));
        ivPprogressBar = (ImageView) getView(R.id.create_notice_top_image_iv_progress);
        ivPprogressBar.setImageDrawable(mProgress);
        mIvRemindMeButton = (ImageView) findViewById(R.id.create_notice_top_remind_me);

        // noticeType is read here, so it must already hold its final value when initView runs.
        if ("4".equals(noticeType)){
            ib_live.setVisibility(View.GONE);
        }else{
            ib_live.setVisibility(View.VISIBLE);
        }

        //参与人
        ll_receiver=getView(R.id.create_notice_receiver2_select_content);
        tv_participants = (TextView) getView(R.id.create_notice_receiver2_layout_tv);
        View fl_copy_phone = getView(R.id.fl_copy_phone);
        ll_receiver.setOnClickListener(this);
        tv_participants.setOnClickListener(this);
        fl_copy_phone.setOnClickListener(this);

        //更多设置
        tv_setting_more = (TextView) getView(R.id.create_notice_more_setting_layout_tv_more_setting);
        getView(R.id.create_notice_more_setting_ll).setOnClickListener(this);

        //底部发送菜单
        scrollview = (ScrollView) getView(R.id.scrollview);
        bottomView = getView(R.id.create_notice_view_bottom);
        btn_preview = (Button) getView(R.id.btn_preview);
        btn_send=(Button) getView(R.id.btn_send);
        btn_send_sms = (Button) getView(R.id.btn_send_sms);
        btn_send_noticeking = (Button) getView(R.id.btn_send_notice);
        btn_preview.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_send_sms.setOnClickListener(this);
        btn_send_noticeking.setOnClickListener(this);
        // This initial layout (SMS and notice buttons shown, plain send hidden) is what
        // showSendStatu produces for a non-rich notice with the default smsNotice of 1.
        btn_send.setVisibility(View.GONE);
        btn_send_sms.setVisibility(View.VISIBLE);
        btn_send_noticeking.setVisibility(View.VISIBLE);

        initSize();
    }

    /**
     * Filled once by initSize from dimension resources and layout params.
     */
    protected ScrollView scrollview;
    protected int mImageHeight;
    protected int mHeightSpace;
    protected int mSendHeight;
    protected int space;
    protected int left;
    protected int right;
    protected int textSize;
    protected int mLineWide;

    /**
     * The cast on each LayoutParams assumes the parent is a FrameLayout or LinearLayout; otherwise
     * it throws ClassCastException. LayoutParams.height is the declared value, so it can be
     * MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than a pixel size.
     */
    private void initSize() {
        space = (int) getResources().getDimension(R.dimen.create_notice_space);
        left = (int) getResources().getDimension(R.dimen.create_notice_left);
        right = (int) getResources().getDimension(R.dimen.create_notice_right);
        textSize = (int) getResources().getDimension(R.dimen.create_notice_text_size);

        RelativeLayout rlPhoto= (RelativeLayout) getView(R.id.create_notice_top_image_rl);
        FrameLayout.LayoutParams layoutParamsPhoto= (FrameLayout.LayoutParams) rlPhoto.getLayoutParams();
        mImageHeight = layoutParamsPhoto.height;

        View receiveLayout=getView(R.id.create_notice_receiver_layout);
        LinearLayout.LayoutParams laReceive= (LinearLayout.LayoutParams) receiveLayout.getLayoutParams();
        mHeightSpace = laReceive.height;

        LinearLayout llSend= (LinearLayout) getView(R.id.ll_send);
        LinearLayout.LayoutParams laSend= (LinearLayout.LayoutParams) llSend.getLayoutParams();
        mSendHeight = laSend.height;

        // Converts 7dp to pixels for the current screen density.
        mLineWide=SystemUtil.dip2px(this,7);
    }

    @Override
    protected void initData() {
        CommonUtil.queryBalance(this);
        ossUtil = new AliyunOSSUtil(this);
        imageSyncScanRequest=new DisYellowRequest();
        contactApi = new ContactApi(this);
        boolean isLoadCach = getIntent().getBooleanExtra("notice_is_load_cach", true);
        if(isLoadCach){
            getCache();
        }

        setDefaultPhoto();
        setLiveType();
        mContactSearchManager = new ContactSearchManager();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.linear_back:
                onBackPressed();
                break;
            case R.id.create_notice_receiver2_select_content://参与人
                ActivityUtil.goParticipant(mActivity, participants, null,noticeType);
                break;
            case R.id.create_notice_receiver2_layout_tv:// 参与人
                // Tapping the label text opens the copied-phone list with request code 461, while
                // the surrounding row opens the participant picker.
                CopyPhoneNumActivity.startActivity(this,461,copyPhoneList);
                break;
            case R.id.create_notice_more_setting_ll:
                moreSettings();//更多设置
                break;
            case R.id.btn_preview://预览
                preview();
                break;
            case R.id.btn_send_sms:
                // Any scheduled send time blocks SMS sending outright, whether or not it has
                // passed; only an empty or "0" delaytm gets through.
                if(!TextUtils.isEmpty(delaytm)&&!"0".equals(delaytm)){
                    ToolToast.showToast(this,getString(R.string.delaytm_tip1));
                    return;
                }
                // sendPreview(2) runs only when a SIM card is present and isSendSMS also returns
                // true.
                if(SystemUtil.hasSimCard(this)&&isSendSMS()){
                    sendPreview(2);//短信发送
                }
                break;
            case R.id.btn_send:
                if(!isSend()){
                    return;
                }
                sendPreview(1);
                break;
            case R.id.btn_send_notice:
                if(!isSend()){
                    return;
                }
                sendPreview(3);
                break;
            case R.id.create_notice_top_image_ib_live://直播设置
                // Passes the current live type and password so the settings screen starts from
                // them; the answer returns under REQUEST_LIVE_SETTING.
                intent=new Intent(mContext,LiveSelectActivity.class);
                intent.putExtra("KEY_NOTICE_TYPE_DRARANO",noticeType);
                intent.putExtra("LIVE_TYPE",live_type);
                intent.putExtra("LIVE_PWD",live_pwd);
                startActivityForResult(intent,REQUEST_LIVE_SETTING);
                AnimUtil.anim_fade_out(this);
                break;
            case R.id.create_notice_top_image_ib_camear:
                getPhoto();
                break;
            case R.id.fl_copy_phone:
                // Opens voice contact search with the current participants; its result is handled
                // under REQUEST_VOICE_CONTACT.
                VoiceSearchContactActivity.startActivity(this, participants, null, REQUEST_VOICE_CONTACT);
                break;
            default:
                break;
        }

    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_VOICE_CONTACT:
                // Voice search and request code 19 both replace the participant list through
                // setSelectContact, each with the receiver count carried in the result.
                setSelectContact((ArrayList<GroupMember>)data.getSerializableExtra("intent_result_contact_list"),ActivityUtil.getReceiverCount(data));
                break;
            //参与人
            case 19:
                setSelectContact((ArrayList<GroupMember>)data.getSerializableExtra("participant"),ActivityUtil.getReceiverCount(data));
                break;
            //选择图片
            case REQUEST_CODE_IMAGE:
                getPhotoPath(data);
                break;
            //背景图片
            case 110:
                // A missing extra gives null, which TextUtils.isEmpty treats as empty, so
                // setDefaultPhoto then picks a random default cover.
                posterurl = data.getStringExtra("modelurl");
                setDefaultPhoto();
                break;
            //更多设置
            case REQUEST_CODE_MORE_SETTING: {
                // Each default matches the field's initial value, so a missing extra resets that
                // setting. The order matters: delaytm is stored before setDelaytm, and
                // showSendStatu runs after smsNotice and the rich flags are updated.
                smsNotice = data.getIntExtra("smsNotice", 1);
                isCreateGroup = data.getBooleanExtra("create_group", false);
                delaytm = data.getStringExtra("delaytm");
                richNotice = data.getIntExtra("richNotice", 2);
                richSmsNotice = data.getIntExtra("richSmsNotice", 0);
                remindBeforeMeetingMinutes = data.getIntExtra("REMIND_BEFORE_MEETING_MIN", 0);
                remindBeforeMeetingWay = data.getIntExtra("REMIND_BEFORE_MEETING_WAY", 0);
                remindTime = data.getIntExtra("TEL_REMIND_TIME", 0);
                urgentNotice = data.getIntExtra("URGENT_PERSON", 1);
                openNotice = data.getIntExtra("openNotice", 2);
                setDelaytm(delaytm);
                showSendStatu();
                setRemindTimeButton();
                break;
            }
            //直播设置
            case REQUEST_LIVE_SETTING: {
                // A missing extra defaults to 1, which setLiveType shows as the open icon.
                live_type = data.getIntExtra("LIVE_TYPE",1);
                live_pwd = data.getStringExtra("LIVE_PWD");
                setLiveType();
                break;
            }
            //识别图片文字
            case 106:{
                // The progress dialog stays up until the OCR callback hides it, on success or on
                // failure.
                showProgressDialog();
                RecognizeService.recAccurateBasic(this,
                        FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                        new RecognizeService.ServiceListener() {
                            @Override
                            public void onResult(String result) {
                                MontLog.e("TAG", result);
                                try {
                                    OCRTextBean ocrTextBean = new Gson().fromJson(result, OCRTextBean.class);
                                    List<OCRTextBeanWords> words_result = ocrTextBean.getWords_result();
                                    String words = "";
                                    // Recognised lines are joined with no separator. Any parse
                                    // error, including a missing words_result, shows a toast, and
                                    // the dialog below is still hidden.
                                    for (OCRTextBeanWords textBeanWords : words_result) {
                                        words += textBeanWords.getWords();
                                    }
                                    setOcrWords(words);
                                } catch (Exception e) {
                                    ToolToast.showToast(mContext, "文字识别失败");
                                }
                                hideProgressDialog();
                            }
                        });
                break;
            }

            case 461:
                copyPhoneList = (ArrayList<CopyPhoneStringBean>) data.getSerializableExtra("key_intent_copy_phone_result");
                // Uses the stored participantCount rather than participants.size(), so group
                // totals counted earlier stay in the sum.
                receiverCount = participantCount + copyPhoneList.size();
                chooseReceiver();
                break;
            default:
                break;
        }
    }

    /**
     * Clears and refills the existing list instead of replacing it, so the same list object stays
     * in use. Example: two picked entries whose result reports 30 people, plus 3 copied phones,
     * give receiverCount 33.
     */
    private void setSelectContact(ArrayList<GroupMember> list, int participantCount) {
        this.participantCount = participantCount;
        participants.clear();
        participants.addAll(list);
        receiverCount = this.participantCount + copyPhoneList.size();
        chooseReceiver();
    }

    /**
     * Called with the joined OCR text; does nothing unless overridden.
     */
    protected void setOcrWords(String words) {

    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    protected static final int REQUEST_CODE_SEND_PREVIEW = 103;

    protected int sendType;

    /**
     * Receives 1, 2 or 3 from onClick; empty here.
     */
    protected void sendPreview(int i) {
    }

    protected void setDelaytm(String delaytm) {

    }

    /**
     * Chooses exactly one of three button layouts; preview is never touched. Example: isRich true,
     * richSmsNotice 0, richNotice 1 shows only btn_send. isRich false with smsNotice 1 shows the
     * SMS and notice buttons. Any other smsNotice shows only btn_send.
     */
    protected void showSendStatu(){
        if(isRich){
            btn_send_sms.setVisibility(View.GONE);
            if(1==richSmsNotice||richNotice==2){
                btn_send.setVisibility(View.GONE);
                btn_send_noticeking.setVisibility(View.VISIBLE);
            }else{
                btn_send.setVisibility(View.VISIBLE);
                btn_send_noticeking.setVisibility(View.GONE);
            }
        }else if(1 == smsNotice){
            btn_send.setVisibility(View.GONE);
            btn_send_sms.setVisibility(View.VISIBLE);
            btn_send_noticeking.setVisibility(View.VISIBLE);
        }else{
            btn_send.setVisibility(View.VISIBLE);
            btn_send_sms.setVisibility(View.GONE);
            btn_send_noticeking.setVisibility(View.GONE);
        }
    }

    protected ImageView mIvRemindMeButton;

    /**
     * Any positive remind-before-meeting value shows the selected icon; 0 or less shows the
     * unselected one.
     */
    private void setRemindTimeButton(){
        if(remindBeforeMeetingMinutes > 0){
            mIvRemindMeButton.setImageResource(R.drawable.icon_remind_button_select);
        }else {
            mIvRemindMeButton.setImageResource(R.drawable.icon_remind_button_unselect);
        }
    }

    /**
     * 根据 isAuth() 选择本地图片或模板封面
     */
    private void getPhoto() {
        if (isAuth()) {
            Intent intent3 = new Intent(this, SelectPhotoActivity.class);
            intent3.putExtra("width", 2);// 宽度比例
            intent3.putExtra("height", 1);// 高度比例
            intent3.putExtra("model", true);
            intent3.putExtra("isCut", true);
            startActivityForResult(intent3, REQUEST_CODE_IMAGE);
            AnimUtil.anim_fade_out(this);
        } else {
            Intent intent2 = new Intent(this, PhotoModelActivity.class);
            startActivityForResult(intent2, 110);
        }
    }

    /**
     * Three outcomes: an empty or missing path restores the default cover, a web URL becomes
     * posterurl directly, and any other path is treated as a local file and uploaded.
     */
    private void getPhotoPath(Intent data) {
        String modelurl = data.getStringExtra("picpath");// 获取图片路径
        MontLog.i(TAG, modelurl);
        if (modelurl == null || modelurl.equals("")) {// 如果模板URL为空,头像变为默认头像
            setDefaultPhoto();
        } else {// 如果模板URL不为空 , 获取到图片的路径 , 并调用上传方法
            if (Validator.isWebPage(modelurl)) {// 是模板图片
                posterurl = modelurl;
                setDefaultPhoto();
            } else {                               // 如果是本地图片
                ArrayList<String> paths = new ArrayList<>(0);
                paths.add(modelurl);
                uploadFile(paths);// 上传
            }
        }
    }

    /**
     * Shows the spinner, then loads posterurl through Glide with resID as the error image. With no
     * poster, rand is always 1..20: Math.random() gives [0,1), times 20 gives [0,20), the cast
     * gives 0..19, and +1 gives 1..20. For example, 0.37 gives 7.4, then 7, then 8, which selects
     * picture 8 in the folder for the notice type.
     */
    protected void setDefaultPhoto() {
        ivPprogressBar.setVisibility(View.VISIBLE);
        mProgress.start();

        String defaultURL = "";
        int resID = R.drawable.default_file;
        if(TextUtils.isEmpty(posterurl)){
            int rand = (int)(Math.random()*20)+1;
            if ("1".equals(noticeType)){
                defaultURL = "https://poster-bucket.example/poster/m/m"+rand+".jpg";
                resID = R.drawable.default_meet;
            }else if ("2".equals(noticeType)){
                defaultURL = "https://poster-bucket.example/poster/a/a"+rand+".jpg";
                resID = R.drawable.default_activity;
            }else if ("3".equals(noticeType)){
                defaultURL = "https://poster-bucket.example/poster/q/q"+rand+".jpg";
                resID = R.drawable.default_express;
            }else if ("4".equals(noticeType)){
                defaultURL = "https://poster-bucket.example/poster/f/f"+rand+".jpg";
                resID = R.drawable.default_file;
            }else{
                resID = R.drawable.default_meet;
            }
            // For an unrecognised type defaultURL is still "", so posterurl stays empty and the
            // next call picks again.
            posterurl=defaultURL;
        }else{
            if ("1".equals(noticeType)){
                resID = R.drawable.default_meet;
            }else if ("2".equals(noticeType)){
               resID = R.drawable.default_activity;
            }else if ("3".equals(noticeType)){
                resID = R.drawable.default_express;
            }else if ("4".equals(noticeType)){
                resID = R.drawable.default_file;
            }else{
                resID = R.drawable.default_meet;
            }
        }

        Glide.with(this)
            .load(posterurl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(new RequestListener<String, GlideDrawable>(){
                // Both callbacks stop the spinner and return false, so Glide still shows the
                // loaded image or the error drawable itself; the catch ignores failures while
                // hiding the spinner.
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource){
                    try{
                        ivPprogressBar.setVisibility(View.GONE);
                        mProgress.stop();
                    }catch (Exception e1){
                        ;
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                               boolean isFromMemoryCache, boolean isFirstResource){
                    try{
                        ivPprogressBar.setVisibility(View.GONE);
                        mProgress.stop();
                    }catch (Exception e1){
                        ;
                    }
                    return false;
                }
            })
            .error(resID).into(iv_Photo);
    }

    /**
     * Runs the uploads on BackgroundExecutor and posts every UI change back with runOnUiThread.
     * Each path goes through a size check, a blocking upload, a content scan, and then either
     * deletion of the stored object or recording of its URL.
     */
    protected void uploadFile(final ArrayList<String> paths) {
        showProgressDialog();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> yellowPath = new ArrayList<>(0);
                for (int iFor = 0;iFor<paths.size();iFor++) {
                    final String path = paths.get(iFor);
                    // 如果文件超过5M ，不上传
                    File file = new File(path);
                    // The limit is 5 * 1024 * 1024 = 5,242,880 bytes. A larger file returns from
                    // run, so later paths are skipped and the final hide below never runs; the
                    // posted runnable hides the dialog instead.
                    if (file.length()>5 * 1024 * 1024) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                ToolToast.showToast(mContext,getString(R.string.upload_file_max));
                            }
                        });
                        return;
                    }
                    final String name;
                    try {
                        // A name without "." gives lastIndexOf of -1, so type becomes the whole
                        // name; for example "photo" uploads with key suffix ".photo".
                        name = path.substring(path.lastIndexOf("/") + 1);
                        String type = name.substring(name.lastIndexOf(".") + 1);// 扩展名
                        // Types "1", "2" and "4" each get their own bucket; "3" and any other type
                        // fall back to noticeimg.
                        String bucket = "noticeimg";
                        if ("1".equals(noticeType)) {
                            bucket = "meet";
                        } else if ("2".equals(noticeType)) {
                            bucket = "act";
                        }else if ("4".equals(noticeType)){
                            bucket="fnot";
                        }
                        String key = CommonUtil.getFilePath2() + "." + type;// 路径/文件名称
                        Map<String, String> urlReport = ossUtil.syncUpload(bucket, key, path, new OSSProgressCallback<PutObjectRequest>() {
                            @Override
                            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                                // Logs only once the whole file has been sent.
                                if (currentSize == totalSize) {
                                    MontLog.i(TAG, "上传" + name + "成功");
                                }
                            }
                        });
                        String url = urlReport.get("aliUrl");// 上传后的文件路径
                        ActFile actFile = new ActFile();
                        actFile.setFname(name);
                        actFile.setSize(String.valueOf(file.length()));
                        actFile.setType("2");
                        actFile.setMd5(MD5.getFileMD5(file));
                        actFile.setUrl(url);
                        actFile.setLocalPath(path);
                        MontLog.i(TAG,"url : "+url);
                        // The scan runs on the uploaded URL, so it can only happen after
                        // syncUpload returns.
                        boolean isDisyellow = CommonUtil.isYellow(imageSyncScanRequest.disYellowSync(url));
                        actFile.setDisYellow(isDisyellow);

                        // A flagged image is deleted from storage by its object key and is never
                        // shown. A clean image updates urlMap and posterurl, and its local file is
                        // displayed.
                        if (actFile.isYellow()) {
                            yellowPath.add(path);
                            ossUtil.delObject(urlReport.get("ALI_OBJ_KEY"));
                        } else {
                            urlMap.put(path, url);// 上传成功
                            posterurl = url;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setBitmapToImage(path);
                                }
                            });
                        }
                    } catch (Exception e) {
                        MontLog.e(TAG,"上传失败：");
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToolToast.showToast(mContext, getString(R.string.upload_fail));
                            }
                        });
                    }
                }
                // Shows one violation toast however many images were flagged, and only after all
                // paths are processed.
                if(yellowPath.size() > 0){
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
     * Decodes the full file at its original size; if it can't be decoded, decodeFile returns null
     * and the image is cleared.
     */
    protected void setBitmapToImage(String path){
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        iv_Photo.setImageBitmap(bitmap);
    }

    /**
     * Refreshes the label first. Example: receiverCount 500 with isCreateGroup on shows the
     * group-limit toast and turns the flag off, while 500 with the flag already off turns it off
     * silently; 0 receivers also turn it off silently.
     */
    private void chooseReceiver() {
        setReceiverCount();
        if (receiverCount > 0) {
            if (receiverCount > 499) {
                if (isCreateGroup) {
                    ToolToast.showToast(mContext, getString(R.string.create_notice_group_max)
                            + getString(R.string.close_group));
                }
                isCreateGroup = false;
            }
        } else {
            isCreateGroup = false;
        }
    }

    /**
     * 封装接收人
     */
    protected List<SenderMember> getSenderMember() {
        List<SenderMember> members = new ArrayList<>(0);
        for (int i = 0; i < participants.size(); i++) {
            members.add(new SenderMember(participants.get(i).getTargetid(), participants.get(i).getRole(), participants.get(i).getPdepid()));
            //保存最近添加的联系人
            if (participants.size()<=20){
                mContactSearchManager.saveLastContactName(participants.get(i));
            }
        }
        if (copyPhoneList!=null){
            for (int i = 0; i < copyPhoneList.size(); i++) {
                members.add(new SenderMember(copyPhoneList.get(i).getPhone(),"1",""));
            }
        }
        return members;
    }

    /**
     * One receiver shows select_people_ed1 with that name. More receivers show the first name plus
     * "..." and the total, with participants preferred over copied phones. Example: participants
     * [A] and 2 phones give "A..." and "3". If the count is positive but both lists are empty,
     * only the colour changes.
     */
    protected void setReceiverCount() {
        if (receiverCount > 0) {
            if(receiverCount==1){
                if(participants!=null&&participants.size()>0){
                    tv_participants.setText(String.format(getString(R.string.select_people_ed1), participants.get(0).getName()));
                }else if(copyPhoneList!=null&&copyPhoneList.size()>0){
                    tv_participants.setText(String.format(getString(R.string.select_people_ed1), copyPhoneList.get(0).getName()));
                }
            }else{
                if(participants!=null&&participants.size()>0){
                    tv_participants.setText(String.format(getString(R.string.select_people_ed), participants.get(0).getName()+"...", receiverCount + ""));
                }else if(copyPhoneList!=null&&copyPhoneList.size()>0){
                    tv_participants.setText(String.format(getString(R.string.select_people_ed), copyPhoneList.get(0).getName()+"...", receiverCount + ""));
                }
            }
            tv_participants.setTextColor(getResources().getColor(R.color.color_459afe));
        } else {
            tv_participants.setText(getString(R.string.select_people_hint));
            tv_participants.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * 请求参数
     */
    protected Serializable getParams_2() {
        return null;
    }

    protected int live_type;

    /**
     * 0 shows the closed live icon and any other value shows the open one; the field starts at 0.
     */
    private void setLiveType() {
        if (live_type == 0) {
            ib_live.setBackgroundResource(R.drawable.edit_live);
        } else {
            ib_live.setBackgroundResource(R.drawable.edit_live_open);
        }
    }

    /**
     * Packs the request from getParams_2 and the rich template into the bundle handed to the web
     * preview screen.
     */
    protected void preview() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_CREATE_MEETING_REQUEST", getParams_2());
        bundle.putSerializable("richBean", richBean);
        forward(CommonWebView4CreateActivity.class, bundle);
    }

    /**
     * Does nothing unless isCreateGroup is set, and refuses more than 499 receivers. The subtitle
     * is the first 10 characters of content; for example "Weekly team meeting" gives "Weekly tea".
     * The request is posted on EventBus for its subscriber to handle.
     */
    protected void createGroup(String meetingId, String content) {
        if (!isCreateGroup) {
            return;
        }
        if (receiverCount > 499) {
            ToolToast.showToast(mContext, getString(R.string.create_notice_group_max));
            return;
        }
        String subTitle = content.length() > 10 ? content.substring(0, 10) : content;
        CreateGroupByNoticeRequest request = new NoticeManager(mContext).getCreateGroupByNoticeRequest(meetingId, noticeType, subTitle);
        EventBus.getDefault().post(request);
    }

    /**
     * getIsCancel returns true here, so the screen finishes at once unless a subclass overrides
     * it. Otherwise both dialog buttons post RefreshToSendListEvent before saving or deleting and
     * then finishing.
     */
    protected void cancel() {
        if(getIsCancel()){
            finish();
        }else{
            new CustomDialog.Builder(this).setTitle(R.string.dialog_is_save_edit)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.save_edit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        RefreshToSendListEvent  event=new RefreshToSendListEvent();
                        EventBus.getDefault().post(event);
                        dialog.dismiss();
                        dialog.cancel();
                        save();
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.no_save_edit),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            RefreshToSendListEvent  event=new RefreshToSendListEvent();
                            EventBus.getDefault().post(event);
                            dialog.dismiss();
                            dialog.cancel();
                            delete();
                            finish();
                        }
                    })
                .create().show();
        }

    }

    public boolean getIsCancel(){
        return true;
    }

    public void delete() {
    }

    /**
     * Only the selected receivers are persisted at this level.
     */
    public void save() {
        saveSelectPeople();
    }

    public void getCache() {
        setSelectPeople();
    }

    /**
     * @Description:保存参与人
     */
    private void saveSelectPeople() {
        // Old rows for this type are deleted first, so repeated saves don't pile up copies; for
        // noticeType "1" the key is "12". assignBaseObjId(0) makes LitePal insert fresh rows. The
        // GroupMember objects in participants are changed in place by setSavetype.
        String tempTableName = noticeType + "2";
        deleteSelectPeople();
        List<GroupMember> members = new ArrayList<>();
        for (int i = 0; i < participants.size(); i++) {
            GroupMember m = participants.get(i);
            m.setSavetype(tempTableName);
            m.assignBaseObjId(0);
            members.add(m);
        }
        DataSupport.saveAll(members);
        if (copyPhoneList!=null){
            for (CopyPhoneStringBean c : copyPhoneList) {
                c.assignBaseObjId(0);
            }
            // Copied phones are saved without a type key, so they are shared by every notice type,
            // and deleteSelectPeople removes all of them.
            DataSupport.saveAll(copyPhoneList);
        }
    }
    /**
     * @Description:设置参与人列表
     */
    private void setSelectPeople() {
        // Receivers passed in the intent take priority over the cache, and in that case copied
        // phones are not restored. For each role "2" or "4" entry with a total, that total
        // replaces 1 in the count: three entries, one of role "2" with total "25", give 3 - 1 + 25
        // = 27.
        participants = (ArrayList<GroupMember>) getIntent().getSerializableExtra("NOTICE_TYPE_PEOPLE");
        if (participants == null) {
            participants = new ArrayList<>(0);
            String tempTableName = noticeType + "2";
            List<GroupMember> list = DataSupport.where("savetype = ? ",
                    tempTableName).find(GroupMember.class);
            if (list != null) {
                participants.addAll(list);
            }
            List<CopyPhoneStringBean> copyListNum = DataSupport.findAll(CopyPhoneStringBean.class);
            if (copyListNum != null) {
                copyPhoneList.addAll(copyListNum);
            }
            participantCount = participants.size();
        } else {
            int newSize = participants.size();
            for (GroupMember member : participants) {
                String role = member.getRole();
                if (role != null && !"".equals(role) && ("2".equals(role) || "4".equals(role))) {
                    String iTotalNum = member.getTotalNum();
                    if (iTotalNum != null && !"".equals(iTotalNum)) {
                        newSize -= 1;
                        newSize += Integer.valueOf(iTotalNum);
                    }
                }
            }
            participantCount = newSize;
        }
        receiverCount = participantCount + copyPhoneList.size();
        setReceiverCount();
    }

    /**
     * Deletes only the GroupMember rows for this notice type, but every CopyPhoneStringBean row.
     */
    public void deleteSelectPeople() {
        String tempTableName = noticeType;
        DataSupport.deleteAll(GroupMember.class, "savetype = ? ",
                tempTableName + "2");
        DataSupport.deleteAll(CopyPhoneStringBean.class);
    }

    /**
     * 更多设置
     */
    public void moreSettings() {
    }

    /**
     * @Description:清除 输入内容
     */
    public void isClearContent(String title) {
        // Only the confirm button calls deleteContent; cancel just closes the dialog.
        new CustomDialog.Builder(this).setTitle(title)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        dialog.cancel();
                        deleteContent();
                    }
                })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        })
                .create().show();

    }

    protected void deleteContent() {

    }

    /**
     * delaytm is read as Unix seconds. Example: with now at 1000 s, "900" has already passed, so
     * the toast shows and false is returned, while "1200" returns true. An empty value or "0"
     * always passes.
     */
    protected boolean isSend(){
        if(!TextUtils.isEmpty(delaytm)&&!"0".equals(delaytm)){
            if(System.currentTimeMillis()/1000>Long.parseLong(delaytm)){
                ToolToast.showToast(this,getString(R.string.delaytm_tip));
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    protected String getStartTime() {
        return "";
    }

    protected String getEndTime() {
        return "";
    }

    protected String getScheduleStartTime() {
        return "";
    }

    protected String getScheduleEarlyTime() {
        return "";
    }

    protected String getScheduleTipTime() {
        return "";
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MessageLengthResponse bean){
        if(bean==null ){
            return;
        }
        if ("0".equals(bean.getResultCode())){
            balanceCountBean = bean;
        }
    }

}
