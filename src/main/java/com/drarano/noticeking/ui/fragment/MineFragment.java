/*
 * Shows the user's profile page: head image, name, message and video balances, certification
 * badges and a column of menu rows that open other screens. On creation it fills the page from
 * shared preferences and the last stored QueryPersonalInfoResponse, sends an auth-check request
 * and creates the file downloader. Server results come back as EventBus events handled on the main
 * thread: balance, auth check (accepted only when its seqid matches), signature list and
 * app-update result. The help row runs a permission request and then a two-stage download. First a
 * small text file is fetched whose content is the address of the help document. Then that document
 * is downloaded, or the stored copy reused, and opened, with flag telling the download callback
 * which stage it is in.
 */
package com.drarano.noticeking.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SignInfo;
import com.drarano.noticeking.bean.request.CheckAuthInfoRequest;
import com.drarano.noticeking.bean.response.CheckAuthResponse;
import com.drarano.noticeking.bean.response.MessageLengthResponse;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.bean.response.SignListResponse;
import com.drarano.noticeking.bean.response.UpdateAppResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.event.RefreshMsgEvent;
import com.drarano.noticeking.event.RefreshMsgLiveEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.mine.AboutActivity;
import com.drarano.noticeking.ui.activity.mine.FeedbackActivity;
import com.drarano.noticeking.ui.activity.mine.Invitedata.InviteAndVisitListActivity;
import com.drarano.noticeking.ui.activity.mine.SettingActivity;
import com.drarano.noticeking.ui.activity.mine.SignActivity;
import com.drarano.noticeking.ui.activity.mine.UrgentPersonActivity;
import com.drarano.noticeking.ui.activity.mine.WorkCenterActivity;
import com.drarano.noticeking.ui.activity.mine.cert.ApplyForHongkongSigntureActivity;
import com.drarano.noticeking.ui.activity.mine.cert.ApplyForSignatureActivity;
import com.drarano.noticeking.ui.activity.mine.cert.AuthStatuActivity;
import com.drarano.noticeking.ui.activity.mine.cert.SignListActivity;
import com.drarano.noticeking.ui.activity.mine.info.PersonalInfoActivity;
import com.drarano.noticeking.ui.activity.mine.recharge.RechargeCenterActivity;
import com.drarano.noticeking.ui.view.dialog.SetPersonalNameDailog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.FileDownUtil.FileDownloader;
import com.drarano.noticeking.util.FileDownUtil.OnFileDownloadListener;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OpenFileMimeUtil;
import com.drarano.noticeking.util.OrgnazitionUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class MineFragment extends BaseFragment implements View.OnClickListener, OnFileDownloadListener {

    private static final String TAG = "MineFragment";
    private static final String APPDOC = "AppDocument";
    private TextView mTvMessageLength;
    private TextView mTvVideoLength;
    private ImageView mInfoHead;
    private TextView mInfoName; // 用户名
    private TextView tvSign;
    private TextView tvCert;
    private TextView tvCustom;
    private TextView tvPcert;
    private TextView tvCcert;
    private TextView tvHelp;
    private TextView tvVersion;
    private MineApi mineApi;
    private View mView;

    // 申请签名入口
    private View shenQingSign;
    private ToolSharedPreference preference;
    /**
     * Message count passed to the work-center and gift screens; it comes from the cached text, the
     * balance event or RefreshMsgEvent, so it can be "--" when nothing has arrived yet.
     */
    private String msgNum = "0";
    /**
     * Once true, onHiddenChanged no longer offers the rename dialog; it is persisted under
     * KEY_SP_NOT_MINEFRAGMENT so the dialog is offered at most once across restarts.
     */
    private boolean isShowModifyName = false;
    /**
     * Starts as "1" and is replaced by a non-empty codvlptype from a successful auth check; "3"
     * relabels the signature row and sends the apply row to the Hong Kong apply screen.
     */
    private String dvlptype = "1";
    @SuppressWarnings("FieldCanBeLocal")
    private String seqid;
    /**
     * Stage of the help download: 1 while the text file holding the document address is fetched, 2
     * while the document itself is fetched.
     */
    private int flag = 1;
    /**
     * Signature section, hidden until setCert finds a company certificate.
     */
    private View signView;

    @Override
    protected int bindLayout() {
        return R.layout.mine_fragment_layout;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        mView = rootView;
        mInfoHead = rootView.findViewById(R.id.image_view_head);
        mInfoName = rootView.findViewById(R.id.mine_fragment_layout_text_name);
        initItem(R.id.layout_workcenter, R.string.mine_work, R.drawable.workcenter);
        initItem(R.id.layout_custom, R.string.mine_custom, R.drawable.icon_mine_custom);
        initItem(R.id.layout_sign_give, R.string.work_sing, R.drawable.icon_mine_sign_give);
        initItem(R.id.layout_urgent_person_setting, R.string.mine_urgent, R.drawable.urgent_person_setting);
        initItem(R.id.layout_updateapp, R.string.about_new_version, R.drawable.updateapp);
        initItem(R.id.layout_feedback, R.string.feedback, R.drawable.feedback);
        initItem(R.id.layout_help, R.string.mine_help, R.drawable.icon_mine_help);
        initItem(R.id.layout_about, R.string.setting_about_me, R.drawable.about);
        initItem(R.id.layout_setting, R.string.mine_setting, R.drawable.setting_mine);
        initItem(R.id.layout_company_statu, R.string.mine_statu, R.drawable.icon_mine_statu);
        initItem(R.id.layout_company_sign, R.string.enterprise_signature, R.drawable.icon_mine_sign);
        initItem(R.id.layout_company_sign_shenqing, R.string.apply_signature, R.drawable.icon_mine_signature);
        signView = rootView.findViewById(R.id.layout_sign_ll);
        signView.setVisibility(View.GONE);
        mTvMessageLength = rootView.findViewById(R.id.mine_fragment_layout_text_message);
        mTvVideoLength = rootView.findViewById(R.id.mine_fragment_layout_text_video);
        mTvMessageLength.setText("--");
        mTvVideoLength.setText("--");
        tvPcert = rootView.findViewById(R.id.mine_fragment_layout_text_pcert);
        tvCcert = rootView.findViewById(R.id.mine_fragment_layout_text_ccert);
        rootView.findViewById(R.id.layout_account).setOnClickListener(this);
        rootView.findViewById(R.id.mine_fragment_layout_rl_num).setOnClickListener(this);
        initData();
    }

    /**
     * Looks up a menu row by id, makes it clickable, sets its title and icon, and for some ids
     * keeps the right-hand text view in a field. Calling it again for the same id, as getCheckAuth
     * does, rewrites the title and resets that row's right-hand text.
     */
    private void initItem(int resD, int resStr, int result) {
        View view = mView.findViewById(resD);
        view.setOnClickListener(this);
        TextView mTvTitle = view.findViewById(R.id.text_view_left);
        mTvTitle.setText(resStr);
        ImageView mIvIcon = view.findViewById(R.id.image_view_left);
        mIvIcon.setImageResource(result);
        if (resD == R.id.layout_company_statu) {
            tvCert = view.findViewById(R.id.text_v_right);
            tvCert.setVisibility(View.VISIBLE);
            tvCert.setText(getString(R.string.personal_none_auth));
        } else if (resD == R.id.layout_company_sign) {
            tvSign = view.findViewById(R.id.text_v_right);
            tvSign.setVisibility(View.VISIBLE);
            tvSign.setText(getString(R.string.none));
        } else if (resD == R.id.layout_company_sign_shenqing) {
            shenQingSign = view;
        } else if (R.id.layout_custom == resD) {
            tvCustom = view.findViewById(R.id.text_v_right);
            tvCustom.setVisibility(View.VISIBLE);
            // Placeholder with two zero counts; initData replaces them with the cached invite and
            // share counts.
            tvCustom.setText(String.format(getString(R.string.custom_ci), 0, 0));
        } else if (R.id.layout_help == resD) {
            tvHelp = view.findViewById(R.id.text_v_right);
            tvHelp.setVisibility(View.VISIBLE);
            tvHelp.setText(getString(R.string.about_help_intr));
        } else if (R.id.layout_about == resD) {
            tvVersion = view.findViewById(R.id.text_v_right);
            tvVersion.setVisibility(View.VISIBLE);
            tvVersion.setText(getString(R.string.version_current) + " V" + CommonUtil.getVersionVer(mContext));
        } else if (R.id.layout_sign_give == resD) {
            tvVersion = view.findViewById(R.id.text_v_right);
            tvVersion.setVisibility(View.VISIBLE);
            tvVersion.setText(getString(R.string.work_sing_tip));
        }
    }

    private void initData() {
        preference = new ToolSharedPreference(mContext);
        // Cached balances from the last successful balance event, shown before any network result;
        // "--" when never cached.
        mTvMessageLength.setText(preference.getStringData("USER_SMS_LENGHT", "--"));
        mTvVideoLength.setText(preference.getStringData("USER_VIDEO_LENGTH", "--"));
        msgNum = mTvMessageLength.getText().toString();
        invite = preference.getStringData("USER_INVITE_LENGTH", "0");
        share = preference.getStringData("USER_SHARE_LENGTH", "0");
        read = preference.getStringData("USER_READ_LENGTH", "0");
        enterprise = preference.getStringData("USER_COMPANY_LENGTH", "0");
        // The cached counts default to "0", and any stored value must be a decimal integer string
        // for Integer.parseInt.
        tvCustom.setText(String.format(getString(R.string.custom_ci), Integer.parseInt(invite), Integer.parseInt(share)));
        isShowModifyName = preference.getBooleanData(SetPersonalNameDailog.KEY_SP_NOT_MINEFRAGMENT, false);
        mineApi = new MineApi(mContext);
        // LitePal's last stored profile row lets the header and badges render before the auth
        // check returns.
        QueryPersonalInfoResponse infoResponse = DataSupport.findLast(QueryPersonalInfoResponse.class);
        if (infoResponse != null) {
            setData(infoResponse);
        }
        // CheckAuthInfo stores a fresh seqid before the request goes out, so the matching response
        // can be recognised in getCheckAuth.
        mineApi.CheckAuthInfo(CheckAuthInfo());
        // The downloader must exist before startDown runs, since startDown dereferences it.
        setFileDown();
    }

    private FileDownloader downloader;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isShowModifyName) {
                return;
            }
            QueryPersonalInfoResponse infoResponse = DataSupport.findLast(QueryPersonalInfoResponse.class);
            if (infoResponse != null) {
                if (!OrgnazitionUtil.statPhone(infoResponse.getPhone()).equals(infoResponse.getName())) {
                    isShowModifyName = true;
                    preference.saveBooleanData(SetPersonalNameDailog.KEY_SP_NOT_MINEFRAGMENT, true);
                }
            }
            if (!isShowModifyName) {
                SetPersonalNameDailog mDailog = new SetPersonalNameDailog(getActivity());
                mDailog.setOnChangeNameSuccessListener(new SetPersonalNameDailog.OnChangeNameSuccessListener() {
                    @Override
                    public void onSuccess(String name) {
                        mInfoName.setText(name);
                        // A successful rename updates the App-held profile and posts it on
                        // EventBus so other subscribers see the new name.
                        App application = (App) getActivity()
                                .getApplicationContext();
                        QueryPersonalInfoResponse response = application
                                .getInfoResponse();
                        response.setName(name);
                        EventBus.getDefault().post(response);
                    }
                });
                mDailog.create();
                mDailog.show();
                isShowModifyName = true;
                preference.saveBooleanData(SetPersonalNameDailog.KEY_SP_NOT_MINEFRAGMENT, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != downloader) {
            downloader.removeOnFileDownloadListener(this);
        }
    }

    @Override
    protected void loadDataOnce() {
        mineApi.getMsgLiveData();
    }

    /**
     * Null input is ignored. A non-empty icon URL is loaded through Glide with full disk caching
     * and me_display as error image; an empty URL shows me_display directly. Any exception from
     * the Glide calls is swallowed so the name and badges are still set. An empty name leaves the
     * previous label in place.
     */
    public void setData(QueryPersonalInfoResponse response) {
        if (response == null) {
            return;
        }
        String iconurl = response.getIcon();
        try {
            if (!StrUtil.isEmpty(iconurl)) {
                Glide.with(mContext).load(iconurl).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.me_display).into(mInfoHead);
            } else {
                MontLog.i(TAG, "personal head is null");
                Glide.with(mContext).load(R.drawable.me_display).into(mInfoHead);
            }
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(response.getName())) {
            mInfoName.setText(response.getName());
        }
        setCert(response);
    }

    /**
     * Two tests drive the badges: personal when pacert is "2", company when the static Validstate
     * is "2" and cocert is "2" or "5". Both give both badges, personal_auth_2 and the signature
     * section; personal only gives personal_auth_1; company only hides the personal badge and
     * shows personal_corporate_auth; neither shows the u_cert badge with personal_none_auth.
     * Validstate is set by getCheckAuth, so before that returns the company test uses whatever
     * value it held.
     */
    private void setCert(QueryPersonalInfoResponse response) {
        if (("2".equals(response.getPacert())) || ("2".equals(BaseActivity.Validstate) && ("2".equals(response.getCocert()) || "5".equals(response.getCocert())))) {
            if ("2".equals(response.getPacert())) {
                tvPcert.setVisibility(View.VISIBLE);
                tvPcert.setBackgroundResource(R.drawable.icon_circle_bg_p_cert);
                if ("2".equals(BaseActivity.Validstate) && ("2".equals(response.getCocert()) || "5".equals(response.getCocert()))) {
                    tvCcert.setVisibility(View.VISIBLE);
                    tvCcert.setBackgroundResource(R.drawable.icon_circle_bg_c_cert);
                    tvCert.setText(R.string.personal_auth_2);
                    signView.setVisibility(View.VISIBLE);
                    getSignList();
                } else {
                    tvCcert.setVisibility(View.GONE);
                    tvCert.setText(R.string.personal_auth_1);
                }
            } else {
                tvPcert.setVisibility(View.GONE);
                if ("2".equals(BaseActivity.Validstate) && ("2".equals(response.getCocert()) || "5".equals(response.getCocert()))) {
                    tvCcert.setVisibility(View.VISIBLE);
                    tvCcert.setBackgroundResource(R.drawable.icon_circle_bg_c_cert);
                    tvCert.setText(R.string.personal_corporate_auth);
                    signView.setVisibility(View.VISIBLE);
                    getSignList();
                }
            }
        } else {
            tvPcert.setVisibility(View.VISIBLE);
            tvPcert.setBackgroundResource(R.drawable.icon_circle_bg_u_cert);
            tvCcert.setVisibility(View.GONE);
            tvCert.setText(R.string.personal_none_auth);
        }
    }

    /**
     * Shows the apply-signature row and its separator when the host activity reports isAuth7,
     * otherwise hides the row only; the host must be a BaseActivity because of the cast.
     */
    private void getSignList() {
        if (((BaseActivity) getActivity()).isAuth7()) {
            shenQingSign.setVisibility(View.VISIBLE);
            getView(R.id.layout_company_sign_shenqing_line).setVisibility(View.VISIBLE);
        } else {
            shenQingSign.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MessageLengthResponse event) {
        if (event == null) {
            return;
        }
        String resultCode = event.getResultCode();

        if ("0".equals(resultCode)) {
            BaseActivity.balanceCountBean = event;
            MontLog.e(TAG, "MessageLengthResponse");
            msgNum = event.getTzBalanceVoList().get(0).getNoticePackNum();
            mTvMessageLength.setText(event.getTzBalanceVoList().get(0).getNoticePackNum());
            mTvVideoLength.setText(event.getTzBalanceVoList().get(0).getNoticePackDut());
            preference.saveStringData("USER_SMS_LENGHT", event.getTzBalanceVoList().get(0).getNoticePackNum());
            preference.saveStringData("USER_VIDEO_LENGTH", event.getTzBalanceVoList().get(0).getNoticePackDut());
        } else if ("-1".equals(resultCode)) {
            MontLog.d(TAG, event.getErrInfo());
        }

    }

    //检查版本的结果由MainActivity提示，这里收起进度框
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateAppResult(UpdateAppResponse updateAppResponse) {
        // Closes the progress dialog opened when the update row was tapped.
        hideProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(RefreshMsgLiveEvent event) {
        // Any refresh event re-requests the balance, which lands again in getData.
        mineApi.getMsgLiveData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChang(RefreshMsgEvent event) {
        // The count is shown but not cached, so a later initData shows the last value saved by
        // getData.
        msgNum = event.getMsg();
        mTvMessageLength.setText(event.getMsg());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_about:
                forward(AboutActivity.class);
                break;
            case R.id.layout_account:
                forward(PersonalInfoActivity.class);
                break;
            case R.id.layout_urgent_person_setting:
                forward(UrgentPersonActivity.class);
                break;

            case R.id.layout_company_statu:
                Bundle bundle_s = new Bundle();
                bundle_s.putString("dvlptype", dvlptype);
                forward(AuthStatuActivity.class, bundle_s);
                break;

            case R.id.layout_workcenter:
                Bundle bundle_w = new Bundle();
                bundle_w.putString("msg_num", msgNum);
                forward(WorkCenterActivity.class, bundle_w);
                break;

            case R.id.layout_custom:
                InviteAndVisitListActivity.startActivity(getActivity(), invite, enterprise, share, read);
                break;

            case R.id.layout_company_sign:
                // 企业签名
                Intent intent = new Intent(getActivity(), SignListActivity.class);
                intent.putExtra("selectPositon", position);
                intent.putExtra("signList", signList);
                intent.putExtra("dvlptype", dvlptype);
                getActivity().startActivity(intent);
                break;

            case R.id.layout_company_sign_shenqing:
                // 申请签名
                Bundle bundle = new Bundle();
                // The apply screens receive a null signinfo; dvlptype "3" selects the Hong Kong
                // apply screen.
                bundle.putSerializable("signinfo", null);
                if ("3".equals(dvlptype)) {
                    forward(ApplyForHongkongSigntureActivity.class, bundle);
                } else {
                    forward(ApplyForSignatureActivity.class, bundle);
                }
                break;
            case R.id.layout_sign_give: // 赠送
                Bundle bundle_g = new Bundle();
                bundle_g.putString("msg_num", msgNum);
                forward(SignActivity.class, bundle_g);
                break;
            case R.id.layout_setting:
                forward(SettingActivity.class);
                break;
            case R.id.layout_updateapp:
                showProgressDialog();
                new MineApi(getActivity()).updateAPP(RandomNumberUtil.getRandomReqNo(),
                        getLoginResponse().getUfid(), 2);
                break;
            case R.id.layout_feedback: // 反馈
                forward(FeedbackActivity.class);
                break;
            case R.id.layout_help:
                PermissionGen.with(this)
                        .addRequestCode(102)
                        .permissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .request();
                break;
            case R.id.mine_fragment_layout_rl_num:
                forward(RechargeCenterActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Counts kept as strings from preferences and passed unchanged to InviteAndVisitListActivity.
     */
    private String invite = "0";
    private String share = "0";
    private String read = "0";
    private String enterprise = "0";
    /**
     * Signature list and the index of the shown signature, both handed to SignListActivity.
     */
    private ArrayList<SignInfo> signList;
    private int position = 0;

    /**
     * Builds the auth-check request: a new random seqid is stored in the field, the timestamp is
     * taken once and used both as a field and in CommonUtil.getSign with the ufid and app token,
     * and the last argument is "0".
     */
    private CheckAuthInfoRequest CheckAuthInfo() {
        seqid = RandomNumberUtil.getRandomReqNo();
        String timeStamp = CommonUtil.getTimeStmp();
        String apptoken = getLoginResponse().getApptoken();
        return new CheckAuthInfoRequest(seqid, timeStamp, LoginResponseUtil.getLoginResonse().getUfid(),
                LoginResponseUtil.getLoginResonse().getAcc(),
                CommonUtil.getSign(LoginResponseUtil.getLoginResonse().getUfid(), apptoken, timeStamp), "0");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCheckAuth(CheckAuthResponse response) {
        if (response == null) {
            return;
        }
        if (seqid == null || !seqid.equals(response.getSeqid())) {
            return;
        }
        if ("0".equals(response.getRet())) {
            if (response.getCodvlptype() != null && !"".equals(response.getCodvlptype())) {
                dvlptype = response.getCodvlptype();
                if ("3".equals(dvlptype)) {
                    initItem(R.id.layout_company_sign, R.string.system_sign_hk, R.drawable.icon_mine_sign);
                }
            }
            if (response.getCovalidstate() != null) {
                BaseActivity.Validstate = response.getCovalidstate();
                App application = (App) getActivity().getApplicationContext();
                setData(application.getInfoResponse());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEnterpriseSignInfoList(final SignListResponse response) {
        if (response == null) {
            return;
        }
        // The list is assigned to the field before the null test, so a null list also clears the
        // field.
        if ((signList = response.getSignList()) == null) {
            return;
        }
        int defaultSign = 0;
        SignInfo type = null;
        SignInfo chsign = null;
        int type1 = 0;
        int chsign1 = 0;
        for (int i = 0; i < signList.size(); i++) {
            SignInfo signInfo = signList.get(i);
            if ("2".equals(signInfo.getDefaultPersonalSign())) {
                defaultSign = 1;
                BaseActivity.EnterpriseSign = signInfo.getChsign();
                tvSign.setText(BaseActivity.EnterpriseSign);
                position = i;
                break;
            } else {
                if ("2".equals(signInfo.getDefaultCorpSign())) {
                    chsign1 = i;
                    chsign = signInfo;
                }
                if ("2".equals(signInfo.getSignType())) {
                    type1 = i;
                    type = signInfo;
                }

            }
        }
        if (defaultSign == 0) {
            if (chsign != null) {
                BaseActivity.EnterpriseSign = chsign.getChsign();
                tvSign.setText(BaseActivity.EnterpriseSign);
                signList.get(chsign1).setDefaultPersonalSign("2");
                position = chsign1;
            }else if(type != null){
                BaseActivity.EnterpriseSign = type.getChsign();
                tvSign.setText(BaseActivity.EnterpriseSign);
                signList.get(type1).setDefaultPersonalSign("2");
                position = type1;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen matches the request code and calls the method annotated with
        // PermissionSuccess or PermissionFail.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 102)
    public void doSomethingSDCard() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (ActivityUtil.hasPermission(mContext, permissions)) {
            showProgressDialog();
            ToolToast.showToast(App.getContext(), getString(R.string.download_start));
            flag = 1;
            startDown(ConfigIP.at("https://files.example/help/app/ManualUpdate.txt"));
        } else {
            ToolToast.showToast(App.getContext(), getString(R.string.permission_write_storage));
        }
    }

    @PermissionFail(requestCode = 102)
    public void doFailSomethingSDCard() {

        // Denial opens the app's details screen with the storage permission message.
        ActivityUtil.openAppDetails(mContext, getString(R.string.permission_write_storage));
    }


    /**
     * Decodes the stream as GBK and joins all lines without separators, so a text file split over
     * lines yields one string. The caller owns the stream and closes it.
     */
    public String getFileString(InputStream in) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(in, "gbk");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    // 打开文件
    private void openFile(final String toString) {
        MontLog.e(TAG, "path:" + toString);
        ToolToast.showToast(App.getContext(), getString(R.string.download_success));
        hideProgressDialog();
        new OpenFileMimeUtil(getActivity()).OpenFilePath(toString);

    }

    /**
     * The target path is the default save directory plus the file name the downloader derives from
     * the URL; an existing file there is deleted so the download writes a fresh copy.
     */
    private void startDown(String url) {
        MontLog.e(TAG, downloader.getDefaultSaveDir() + downloader.getFileStorage(url).getFileName());
        if (FileUtil.fileIsExists(downloader.getDefaultSaveDir() + downloader.getFileStorage(url).getFileName())) {
            File file = new File(downloader.getDefaultSaveDir() + downloader.getFileStorage(url).getFileName());
            file.delete();
        }
        //下载
        downloader.download(url);
    }

    /**
     * The listener added here is removed in onDestroy; downloads go to
     * GlobalConstant.Config.FilePath.
     */
    private void setFileDown() {
        //下载文件存储
        downloader = new FileDownloader(mContext);
        downloader.addOnFileDownloadListener(this);
        downloader.setDefaultSaveDir(GlobalConstant.Config.FilePath);
    }

    @Override
    public void onStatusChang(String url, int status, File f) {
        if (status == 4) {
            if (flag == 1) {
                //判断文档内容，决定跳转
                try {
                    FileInputStream fis = new FileInputStream(f);
                    String fileString;
                    try {
                        fileString = getFileString(fis);
                    } finally {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The empty default never passes the isEmpty test, so the first run always
                    // downloads the document.
                    String string = preference.getStringData(APPDOC, "");
                    if (!TextUtils.isEmpty(string) && fileString.equals(string)) {
                        MontLog.e(TAG, downloader.getDefaultSaveDir() + downloader.getFileStorage(fileString).getFileName());
                        // The path is built the same way startDown builds it, so it names the file
                        // a previous flag-2 download saved.
                        File file = new File(downloader.getDefaultSaveDir() + downloader.getFileStorage(fileString).getFileName());
                        //直接跳转
                        if (file.exists()) {
                            openFile(downloader.getDefaultSaveDir() + downloader.getFileStorage(fileString).getFileName());
                        } else {
                            flag = 2;
                            //下载
                            startDown(fileString);
                        }
                    } else {
                        flag = 2;
                        //下载
                        startDown(fileString);
                    }
                } catch (FileNotFoundException e) {
                    ToolToast.showToast(App.getContext(), getString(R.string.download_fail));
                    hideProgressDialog();
                    e.printStackTrace();
                }
            } else {
                //下载完成，保存url，并打开
                MontLog.e(TAG, "下载完成，保存url，打开：" + url);
                hideProgressDialog();
                preference.saveStringData(APPDOC, url);
                openFile(f.getAbsolutePath());
            }
        } else if (status == 5) {
            ToolToast.showToast(App.getContext(), getString(R.string.download_fail));
            hideProgressDialog();
        }
    }

    @Override
    public void onProgress(String url, int status, long fileSize, long downloaded) {

    }

}
