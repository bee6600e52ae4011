/*
 * Shows and edits the signed-in user's profile: name, sex, birthday, phone, email, district,
 * avatar and certification state. initView fills the rows from the profile cached in App, and
 * initData sends an auth check and a profile query through MineApi. EventBus subscribers take the
 * replies and match them by the stored sequence ids. An edit arrives as a ModifyPersonalInfoEvent,
 * or from the birthday picker, and is shown at once. It is then sent as a full modify request
 * copied from info with one field overridden. When the ModifyPersonalInfoResponse arrives, the
 * shared event field decides which field is committed into info or rolled back.
 */
package com.drarano.noticeking.ui.activity.mine.info;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.CheckAuthInfoRequest;
import com.drarano.noticeking.bean.request.ModifyPersonalInfoRequest;
import com.drarano.noticeking.bean.request.QueryPersonalInfoRequest;
import com.drarano.noticeking.bean.response.CheckAuthResponse;
import com.drarano.noticeking.bean.response.EnterpriseSignInfoResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.ModifyPersonalInfoResponse;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.controler.personal.PesonalInfoController;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.ModifyPersonalInfoEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.CommonZoomImageActivity;
import com.drarano.noticeking.ui.activity.common.SelectPhotoActivity;
import com.drarano.noticeking.ui.activity.mine.cert.AuthStatuActivity;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * @描述 个人基本信息界面
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PersonalInfoActivity";
    /**
     * Value cells by index: 0 name, 1 sex, 2 birthday, 3 phone, 4 email, 5 district, 6 auth state,
     * 7 enterprise sign. initValue fills them, and index 8 is not assigned here.
     */
    private TextView[] textViews = new TextView[9];
    /**
     * Cached profile from App; every modify request copies all of its fields, and it is changed
     * only after a successful modify reply or an auth check reply.
     */
    private QueryPersonalInfoResponse info;
    private TimePickerView timePickerView;
    /**
     * The most recent edit; modifyPersonalInfoRequest and getData both read its tag, so it must be
     * set before either runs.
     */
    private ModifyPersonalInfoEvent event;
    /**
     * Id of the latest profile query; onQueryPersonalInfoResponse drops replies carrying any other
     * id.
     */
    private String seqidPerson;
    /**
     * Id of the latest auth check, set by CheckAuthInfo and compared in getCheckAuth.
     */
    private String seqid;
    private MineApi mineApi;
    private EnterpriseSignInfoResponse response;
    private LinearLayout linear_enterprisesign;
    private PesonalInfoController mPesonalInfoController;
    private CircleImageView image_view_personal_info_head;

    @Override
    protected int bindLayout() {
        return R.layout.personal_info_layout;
    }

    /**
     * The picker covers years 1900 through the current year without wrapping. Selected dates are
     * sent straight to modifyPersonalInfoRequest, not posted on EventBus, so modifyInfo never runs
     * for a birthday.
     */
    private void initTimePicker() {
        timePickerView = new TimePickerView(mContext, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setRange(1900, DateUtil.getYear());
        timePickerView.setCyclic(false);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(View view, Calendar calendar) {
                long timeStamp = new Date().getTime(); // 获取当前时间戳
                // A date later than now is rejected with a toast; the cell and the event are left
                // unchanged.
                if (calendar.getTimeInMillis() > timeStamp) {
                    ToolToast.showToast(mContext, getString(R.string.personal_time_than));
                    return;
                }
                // Birthdays travel as whole seconds. For example, 946684800000 ms becomes
                // "946684800", and the same value is formatted for the cell.
                textViews[2].setText(DateUtil.getDataString(calendar.getTimeInMillis() / 1000));
                event = new ModifyPersonalInfoEvent();
                event.setTag(3);
                event.setInfo(String.valueOf(calendar.getTimeInMillis() / 1000));
                modifyPersonalInfoRequest();
            }
        });
    }

    @Override
    protected void initView() {
        // The controller handles the avatar upload. The picker must exist before the birthday row
        // can be clicked.
        mPesonalInfoController = new PesonalInfoController(this);
        initTimePicker();

        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.personalinfo));

        findViewById(R.id.linear_back).setOnClickListener(this);
        findViewById(R.id.layout_personal_info_head).setOnClickListener(this);

        mineApi = new MineApi(mContext);
        // info can be null here; each display step below then falls back to the "none" text.
        info = ((App) getActivity().getApplicationContext()).getInfoResponse();

        //头像
        image_view_personal_info_head = (CircleImageView) findViewById(R.id.image_view_personal_info_head);
        image_view_personal_info_head.setOnClickListener(this);
        if (info != null && !StrUtil.isEmpty(info.getIcon())) {
            Glide.with(this).load(info.getIcon()).into(image_view_personal_info_head);
        } else {
            MontLog.i(TAG, "personal head is null");
        }

        // Besides the label, each row becomes clickable into onClick. Rows with no case there
        // (phone, district, enterprise sign) do nothing when tapped.
        initTitle(R.id.layout_name, getString(R.string.personal_name));
        initTitle(R.id.layout_sex, getString(R.string.personal_sex));
        initTitle(R.id.layout_birthday, getString(R.string.personal_birth));
        initTitle(R.id.layout_mobile_number, getString(R.string.personal_phone));
        initTitle(R.id.layout_email, getString(R.string.personal_email));
        initTitle(R.id.layout_district, getString(R.string.personal_address));
        initTitle(R.id.layout_auth_state, getString(R.string.personal_auth_state));
        initTitle(R.id.layout_enterprisesign_state, getString(R.string.enterprise_signature));

        // initValue also registers each value cell in textViews, so these calls must run before
        // anything writes textViews[0..5].
        if (info != null) {
            initValue(R.id.layout_name, info.getName(), 0);
            initValue(R.id.layout_sex, info.getSex(), 1);
            initValue(R.id.layout_birthday, info.getBrith(), 2);
            initValue(R.id.layout_mobile_number, info.getPhone(), 3);
            initValue(R.id.layout_email, info.getEmail(), 4);
            initValue(R.id.layout_district, info.getAddr(), 5);
        } else {
            initValue(R.id.layout_name, getString(R.string.personal_none), 0);
            initValue(R.id.layout_sex, getString(R.string.personal_none), 1);
            initValue(R.id.layout_birthday, getString(R.string.personal_none), 2);
            initValue(R.id.layout_mobile_number, getString(R.string.personal_none), 3);
            initValue(R.id.layout_email, getString(R.string.personal_none), 4);
            initValue(R.id.layout_district, getString(R.string.personal_none), 5);
        }

        //生日
        if ((info == null) || (StrUtil.isEmpty(info.getBrith()))) {
            textViews[2].setText(getString(R.string.personal_none));
        } else {
            if (info.getBrith() == null) {
                textViews[2].setText("");
            } else {
                try {
                    textViews[2].setText(DateUtil.getDataString(Long.parseLong(info.getBrith())));
                } catch (NumberFormatException e) {
                    textViews[2].setText("");
                }
            }
        }

        //手机号码
        TextView phoneNumber = (TextView) findViewById(R.id.text_phone);

        // The phone number is also written to text_phone, a separate view from the mobile row.
        if ((info == null) || (StrUtil.isEmpty(info.getPhone()))) {
            phoneNumber.setText(getString(R.string.personal_none));
        } else {
            phoneNumber.setText(info.getPhone());
        }

        // The enterprise area starts hidden, and index 7 gets its cell and the "none" text before
        // cert recomputes the auth row.
        linear_enterprisesign = (LinearLayout) findViewById(R.id.linear_enterprisesign);
        linear_enterprisesign.setVisibility(View.GONE);
        initValue(R.id.layout_enterprisesign_state, getString(R.string.none), 7);

        cert();
        // 我的二维码
        RelativeLayout layout_mycode = (RelativeLayout) findViewById(R.id.layout_mycode);
        layout_mycode.setOnClickListener(this);

    }

    /**
     * Finds the row by id, routes its clicks to this activity and writes the label into its
     * upper-left text.
     */
    private void initTitle(int parentLay, String value) {
        View view = findViewById(parentLay);
        view.setOnClickListener(this);
        TextView textValues = (TextView) view.findViewById(R.id.text_view_left_top);
        textValues.setText(value);
    }

    /**
     * An empty value shows the "none" text. For sex (index 1), "1" maps to male and any other
     * value to female; for birthday (index 2), "0" maps to "none". The cell is stored in
     * textViews[index] in every case, including the empty one.
     */
    private void initValue(int parentLay, String value, int index) {
        TextView textValue = (TextView) findViewById(parentLay).findViewById(R.id.text_view_left_down);
        if (StrUtil.isEmpty(value)) {
            textValue.setText(getString(R.string.personal_none));
        } else {
            if (index == 1) {
                if (value.equals("1")) {
                    value = getString(R.string.men);
                } else {
                    value = getString(R.string.women);
                }
            } else if (index == 2) {
                if (value.equals("0")){
                   value = getString(R.string.personal_none);
                }
            }
            textValue.setText(value);
        }
        textViews[index] = textValue;
    }

    /**
     * Starts at "1" and is updated from auth check replies. "3" retitles the enterprise row, and
     * the value is passed on to AuthStatuActivity.
     */
    private String dvlptype = "1";


    /**
     * Derives the auth row text from info. A pacert of "2" counts as personal certification; a
     * cocert of "2" or "5" counts as enterprise certification, but only when Validstate is not
     * "1". For example, pacert "2", cocert "5" and Validstate "0" select personal_auth_2. The
     * final line leaves the enterprise area hidden whichever branch ran.
     */
    private void cert() {
        boolean ispaCert = false;//是否是实名认证
        boolean iscoCert = false;//是否是企业认证
        // initTitle also re-attaches the click listener, so retitling keeps the row clickable.
        if ("3".equals(dvlptype)) {
            //香港认证
            initTitle(R.id.layout_enterprisesign_state, getString(R.string.system_sign_hk));
        }

        //实名认证状态（实名认证 表示 是个人认证）
        if (info != null && !StrUtil.isEmpty(info.getPacert())) {
            if ("2".equals(info.getPacert())) {
                ispaCert = true;
            }
        }

        //企业认证状态
        if (info != null && !StrUtil.isEmpty(info.getCocert())) {
            if (!Validstate.equals("1")) {
                if ("2".equals(info.getCocert())) {
                    //企业认证
                    iscoCert = true;
                    linear_enterprisesign.setVisibility(View.VISIBLE);
                } else if ("5".equals(info.getCocert())) {
                    //企业个签
                    iscoCert = true;
                    linear_enterprisesign.setVisibility(View.VISIBLE);
                }
            }
        }

        if (ispaCert && iscoCert) {
            //实名和企业都认证了
            initValue(R.id.layout_auth_state, getString(R.string.personal_auth_2), 6);
        } else if (ispaCert) {
            //实名认证
            initValue(R.id.layout_auth_state, getString(R.string.personal_auth_1), 6);
        } else if (iscoCert) {
            //企业认证
            initValue(R.id.layout_auth_state, getString(R.string.personal_corporate_auth), 6);
        } else {
            //都没认证
            initValue(R.id.layout_auth_state, getString(R.string.personal_none_auth), 6);
        }

        linear_enterprisesign.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        // Both replies come back through EventBus. CheckAuthInfo stores seqid before the request
        // goes out, so getCheckAuth can match the reply.
        mineApi.CheckAuthInfo(CheckAuthInfo());
        QueryPersonalInfoRequest request = createQueryPersonalInfoRequest();
        mineApi.queryPersonalInfo(request);
    }

    /**
     * 构建并发送修改基本信息网络请求
     */
    private void modifyPersonalInfoRequest() {
        // This local id shadows the field of the same name. getData does not compare sequence ids,
        // so it matches a reply to the current event alone.
        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String apptoken = getLoginResponse().getApptoken();
        ModifyPersonalInfoRequest request = new ModifyPersonalInfoRequest();
        request.setSeqid(seqid);
        request.setTm(tm);
        // Every field is copied from info so the server receives the whole profile, and only the
        // edited field differs.
        request.setUfid(info.getUfid());
        request.setAcc(info.getAcc());
        request.setIcon(info.getIcon());
        request.setName(info.getName());
        request.setSex(info.getSex());
        request.setBrith(info.getBrith());
        request.setPhone(info.getPhone());
        request.setEmail(info.getEmail());
        request.setAddr(info.getAddr());
        request.setIsuesproxy(info.getIsuesproxy());
        request.setAgent(info.getAgent());
        request.setReg(info.getReg());
        // The signature is computed from ufid, the login apptoken and the same tm sent in the
        // request.
        request.setSign(CommonUtil.getSign(info.getUfid(), apptoken, tm));

        // Tags: 1 name, 21 male ("1"), 22 female ("2"), 3 birthday in seconds, 5 email, 7 icon.
        // Any other tag sends info unchanged.
        switch (event.getTag()) {
            case 1://名字
                request.setName(event.getInfo());
                break;
            case 21:
                request.setSex("1");
                break;
            case 22:
                request.setSex("2");
                break;
            case 3://生日
                request.setBrith(event.getInfo());
                break;
            case 5://邮箱
                request.setEmail(event.getInfo());
                break;
            case 7://头像
                request.setIcon(event.getInfo());
                break;
        }
        mineApi.modifyPersonalInfo(request);
    }

    @Override
    protected void destroy() {
        // After this, the @Subscribe handlers in this activity stop receiving events.
        unregisterEventBus();
    }

    /**
     * 修改基本信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyInfo(ModifyPersonalInfoEvent event) {
        //在view层改成最后一次操作值，如果修改不成功，再还原为网络值
        this.event = event;
        // Storing the event first matters: modifyPersonalInfoRequest and the later getData both
        // read this field.
        MontLog.i(TAG, "event : " + event);
        switch (event.getTag()) {
            case 1://名字
                textViews[0].setText(event.getInfo());
                break;
            case 21:
                textViews[1].setText(getString(R.string.men));
                break;
            case 22:
                textViews[1].setText(getString(R.string.women));
                break;
            case 3://生日
                //在这里获取了选择的时间 直接给显示了，不需要处理
                break;
            case 5://邮箱
                textViews[4].setText(event.getInfo());
                break;
            case 7://头像
                // The avatar shows the new icon before the server confirms it; getData reloads
                // info's icon if the change fails.
                Glide.with(this).load(event.getInfo()).into(image_view_personal_info_head);
                break;
        }
        // The request is sent after the view update, so the cell shows the new value while the
        // reply is pending.
        modifyPersonalInfoRequest();
    }

    @Override
    public void onClick(View v) {
        // Dispatch covers the title bar back button, the rows set up by initTitle, the avatar
        // image and the QR-code row.
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.layout_personal_info_head:
                // A 1:1 crop is requested. Request code 1 is the only case handled in
                // onActivityResult.
                Intent intent = new Intent(this, SelectPhotoActivity.class);
                intent.putExtra("width", 1);
                intent.putExtra("height", 1);
                intent.putExtra("isCut", true);
                startActivityForResult(intent, 1);
                AnimUtil.anim_fade_out(this);
                break;
            case R.id.layout_name://名字
                Bundle param_mein = new Bundle();
                param_mein.putString("name", info.getName());
                forward(ModifyNameActivity.class, param_mein);
                break;
            case R.id.layout_sex://性别
                forward(ModifySexActivity.class);
                break;
            case R.id.layout_birthday://生日
                Date birthDate;
                try {
                    // Seconds become milliseconds. Long.parseLong throws NumberFormatException on
                    // null or empty text, so an unset birthday reaches the fallback below.
                    birthDate = new Date(Long.parseLong(info.getBrith()) * 1000);
                } catch (NumberFormatException e) {
                    // 生日未设置时默认当前日期
                    birthDate = new Date();
                }
                // The picker opens on the stored birthday, or on today when none is stored.
                timePickerView.setTime(birthDate, 0);
                timePickerView.show();
                break;
            case R.id.layout_email://邮箱
                Bundle param_email = new Bundle();
                param_email.putString("email", info.getEmail());
                forward(ModifyEmailActivity.class, param_email);
                break;
            case R.id.image_view_personal_info_head://查看头像大图
                Bundle param_headIcon = new Bundle();
                // CommonZoomImageActivity receives the icon URL under this literal key.
                param_headIcon.putString("FILE_PATH_drarano", info.getIcon());
                forward(CommonZoomImageActivity.class, param_headIcon);
                AnimUtil.anim_fade_out(mActivity);
                break;
            case R.id.layout_auth_state://认证状态
                Bundle param_dvlptype = new Bundle();
                // Passes the value last taken from an auth check reply, or the default "1".
                param_dvlptype.putString("dvlptype", dvlptype);
                forward(AuthStatuActivity.class, param_dvlptype);
                break;
            case R.id.layout_mycode://我的二维码
                forward(MyCodeActivity.class);
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshCertUI(Event.RefreshCertUIEvent event) {
        // After a one-second delay, info is re-read from App and the auth row is recomputed from
        // it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                info = ((App) getActivity().getApplicationContext()).getInfoResponse();
                cert();
            }
        }, 1000);
    }

    /**
     * The final argument "0" is sent as a fixed value. The field seqid is overwritten, so only the
     * reply to the newest check is matched.
     */
    private CheckAuthInfoRequest CheckAuthInfo() {
        seqid = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String apptoken = getLoginResponse().getApptoken();
        return new CheckAuthInfoRequest(seqid, tm, info.getUfid(), info.getAcc(),
                CommonUtil.getSign(info.getUfid(), apptoken, tm), "0");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCheckAuth(CheckAuthResponse response) {
        if (response == null) {
            return;
        }

        if (response != null) {
            // Only the reply to this screen's own check, with ret "0", updates info and the auth
            // row.
            if (seqid != null && seqid.equals(response.getSeqid())) {

                if ("0".equals(response.getRet())) {
                    String pacertstate = response.getPacertstate();
                    String cocertstate = response.getCocertstate();
                    // Missing states default to "1", which cert treats as not certified because
                    // only "2" or "5" count.
                    if (pacertstate == null || "".equals(pacertstate)) {
                        pacertstate = "1";
                    }
                    info.setPacert(pacertstate);
                    if (cocertstate == null || "".equals(cocertstate)) {
                        cocertstate = "1";
                    }
                    info.setCocert(cocertstate);

                    // In this branch, codvlptype is taken even when null or empty. The else branch
                    // below keeps the old value unless the reply carries a non-empty one.
                    dvlptype = response.getCodvlptype();
                    if (response.getCovalidstate() != null) {
                        Validstate = response.getCovalidstate();
                    }
                    cert();
                    // Posting the updated info lets other subscribers refresh their certification
                    // display.
                    EventBus.getDefault().post(info);
                }

            } else {
                if (response != null) {
                    // Replies to other requests still update dvlptype when they carry a non-empty
                    // value.
                    if (response.getCodvlptype()!=null && !"".equals(response.getCodvlptype())) {
                        dvlptype = response.getCodvlptype();
                    }
                }
            }

        }

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // resultCode is not read. Any request code other than 1 is ignored.
        switch (requestCode) {
            case 1:
                if (data == null) {
                    return;
                }
                String picpath = data.getStringExtra("picpath");

                if (picpath.equals("")) {
                    ToolToast.showToast(mContext, getString(R.string.personal_modif_head_fail));
                } else {
                    // A non-empty path is handed to the controller for upload.
                    mPesonalInfoController.uploadFile(picpath);
                }
                break;
        }
    }

    /**
     * 接收修改基本信息的返回
     *
     * @param response response of modify response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ModifyPersonalInfoResponse response) {
        // On ret "0", the event's value is committed into info; otherwise the cells are restored
        // from info and the server's desc is shown.
        if ("0".equals(response.getRet())) {
            switch (event.getTag()) {
                case 1://名字
                    info.setName(event.getInfo());
                    ContentValues values = new ContentValues();
                    values.put("name", info.getName());
                    // Name and icon are also written to the locally stored LoginResponse rows
                    // whose ufid matches this user.
                    DataSupport.updateAll(LoginResponse.class, values, "ufid = ?", info.getUfid());
                    break;
                case 21:
                    info.setSex("1");
                    break;
                case 22:
                    info.setSex("2");
                    break;
                case 3://生日
                    info.setBrith(event.getInfo());
                    break;
                case 5://邮箱
                    info.setEmail(event.getInfo());
                    break;
                case 7://头像
                    info.setIcon(event.getInfo());

                    ContentValues values1 = new ContentValues();
                    values1.put("icon", info.getIcon());
                    DataSupport.updateAll(LoginResponse.class, values1, "ufid = ?", info.getUfid());
                    break;
            }
            // These run for every successful tag, so name and icon are refreshed even when only
            // sex, birthday or email changed.
            LoginResponseUtil.setLoginName(info.getName());
            LoginResponseUtil.setLoginIcon(info.getIcon());
            ToolToast.showToast(mContext, getString(R.string.personal_modify_success));
            //通知消息列表
            EventBus.getDefault().post(info);
        } else {
            switch (event.getTag()) {
                case 1://名字
                    textViews[0].setText(info.getName());
                    break;
                case 21:
                case 22:
                    // Restoring sex compares info's value with "1". For example, a failed tag 22
                    // with info sex "1" shows male again.
                    if (info.getSex().equals("1")) {
                        textViews[1].setText(getString(R.string.men));
                    } else {
                        textViews[1].setText(getString(R.string.women));
                    }
                    break;
                case 3://生日
                    // If the stored birthday is empty or not numeric, the cell shows "none".
                    try {
                        textViews[2].setText(DateUtil.getDataString(Long.parseLong(info.getBrith())));
                    } catch (NumberFormatException e) {
                        textViews[2].setText(getString(R.string.personal_none));
                    }
                    break;
                case 5://邮箱
                    textViews[4].setText(info.getEmail());
                    break;
                case 7://头像
                    Glide.with(this).load(info.getIcon()).into(image_view_personal_info_head);
                    break;
            }
            ToolToast.showToast(mContext, response.getDesc());
        }
    }


    /**
     * Credentials come from the login data rather than info, so the query can be built even when
     * App held no profile.
     */
    private QueryPersonalInfoRequest createQueryPersonalInfoRequest() {
        seqidPerson = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        LoginResponse loginData = getLoginResponse();
        String acc = loginData.getAcc();
        String ufid = loginData.getUfid();
        String apptoken = loginData.getApptoken();
        QueryPersonalInfoRequest request = new QueryPersonalInfoRequest();
        request.setSeqid(seqidPerson);
        request.setTm(tm);
        request.setUfid(ufid);
        request.setAcc(acc);
        //查询自己的信息acc == racc
        request.setRacc(acc);
        request.setSign(CommonUtil.getSign(ufid, apptoken, tm));
        return request;
    }

    /**
     * 接收获取基本信息的返回
     *
     * @param response response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryPersonalInfoResponse(QueryPersonalInfoResponse response) {
        // Replies that are null, have a non-"0" ret, or carry a seqid other than seqidPerson leave
        // the screen unchanged.
        if (response == null || !"0".equals(response.getRet())) {
            return;
        }

        if (!response.getSeqid().equals(seqidPerson))
            return;

        // This refreshes the cells only; info is not updated, so later modify requests still copy
        // the values cached in App.
        if (!TextUtils.isEmpty(response.getName())) {
            textViews[0].setText(response.getName());
        } else {
            textViews[0].setText(getString(R.string.personal_none));
        }

        String s1;
        // Like initValue, an empty sex shows "none" and any other value than "1" shows female.
        if (TextUtils.isEmpty(response.getSex())) {
            s1 = getString(R.string.personal_none);
        } else if (response.getSex().equals("1")) {
            s1 = getString(R.string.men);
        } else {
            s1 = getString(R.string.women);
        }

        textViews[1].setText(s1);

        if (!TextUtils.isEmpty(response.getBrith())) {
            // The reply's birthday is in seconds, so "946684800" is formatted the same way as in
            // initView.
            textViews[2].setText(DateUtil.getDataString(Long.parseLong(response.getBrith())));
        } else {
            textViews[2].setText(getString(R.string.personal_none));
        }

        if (!TextUtils.isEmpty(response.getPhone())) {
            textViews[3].setText(response.getPhone());
        } else {
            textViews[3].setText(getString(R.string.personal_none));
        }

        if (!TextUtils.isEmpty(response.getEmail())) {
            textViews[4].setText(response.getEmail());
        } else {
            textViews[4].setText(getString(R.string.personal_none));
        }

        //更新下
        if (!TextUtils.isEmpty(response.getIcon())) {
            // The avatar is replaced only when the reply carries an icon. District and text_phone
            // are not refreshed here.
            Glide.with(this).load(response.getIcon()).into(image_view_personal_info_head);
        }
    }

}
