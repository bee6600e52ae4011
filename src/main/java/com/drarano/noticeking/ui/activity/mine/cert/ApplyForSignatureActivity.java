/*
 * Runs the screen where a user applies for an enterprise signature, or resubmits one after a
 * failed audit. The user enters a Chinese sign mark and an optional English one, sets a notify
 * switch, fills four fixed image slots, adds up to three support files in a grid, can download two
 * template documents, and then submits. initData either fills the form from a "signinfo" extra or
 * leaves it empty. Tapping a slot sets the shared field `type` and opens SelectPhotoActivity.
 * onActivityResult passes the picked file to uploadFile, which stores the returned server URL in
 * the slot chosen by `type`. Submit builds the request in getCompanySignRequest and sends it
 * through MineApi, and the outcome arrives in upCompanySign as an EventBus event.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.FeedBackImageBean;
import com.drarano.noticeking.bean.FileUrl;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.request.EnterpriseSignRequest;
import com.drarano.noticeking.bean.response.EnterpriseSignInfoResponse;
import com.drarano.noticeking.bean.response.EnterpriseSignResponse;
import com.drarano.noticeking.bean.response.UploadImageResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.event.SignStatuEvent;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.network.okhttp.OkHttpManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.CommonZoomImageActivity;
import com.drarano.noticeking.ui.activity.common.SelectPhotoActivity;
import com.drarano.noticeking.ui.view.MyGridview;
import com.drarano.noticeking.ui.view.SquareImageView;
import com.drarano.noticeking.ui.view.dialog.Custom4Dialog;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.FileDownUtil.FileDownloader;
import com.drarano.noticeking.util.FileDownUtil.OnFileDownloadListener;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.ImageUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MD5;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 申请开通企业签名
 */
public class ApplyForSignatureActivity extends BaseActivity implements View.OnClickListener, OnFileDownloadListener {
    private TextView tv_right;
    private TextView tv_title;
    private TextView tv_sign_info;
    private TextView tv_download_signature_specification;
    private TextView tv_download_authorization;
    private TextView failure_reason;
    private TextView tv_submit_audit_send;
    private TextView text_audit_status_mark;
    private ToggleButton switch_sms;
    private EditText text_chinese_sign_mark;
    private EditText text_english_sign_mark;
    private MyGridview mygridView;
    private SquareImageView imageView_signature_specification;
    private ImageView iv_close_signature_specification;
    private SquareImageView imageView_license;
    private SquareImageView imageView_agent_id;
    private SquareImageView imageView_authorization;
    private LinearLayout audit_status_rela;
    private ImageView iv_close_license;
    private ImageView iv_close_agent_id;
    private ImageView iv_close_authorization;
    /**
     * Holds the most recent info popup; the two header and sign-info clicks each replace it with a
     * new instance.
     */
    private Custom4Dialog customDialog;

    /**
     * Created lazily and shared by dialog() and deletedialog(); each call replaces its title and
     * both button listeners before showing.
     */
    private CustomDialog.Builder builder = null;
    /**
     * Stops a second delete dialog from stacking on an open one; the Confirm and Cancel handlers
     * reset it to false.
     */
    private boolean isDialogShow = false;
    private GridViewAdapter simpleAdapter;
    /**
     * Set true when a grid pick starts and when an upload succeeds, and set false when an upload
     * fails.
     */
    private boolean isUpdataSuccess = true;
    /**
     * Request code that onActivityResult matches to recognise a result from SelectPhotoActivity.
     */
    private static final int REQUEST_IMAGE = 0;
    /**
     * Paths shown in the support-file grid, either local paths for new picks or server-relative
     * URLs when prefilled; kept index-aligned with upImagePathList, and dialog() removes the same
     * position from both lists.
     */
    private ArrayList<String> originalImagePathList = new ArrayList<>();
    /**
     * Server URLs of the support files; getCompanySignRequest reads its first three entries into
     * certfiles.
     */
    private ArrayList<String> upImagePathList = new ArrayList<>();
    /**
     * Data behind the grid adapter: type 16 is a file tile and type 32 is the single "add" tile,
     * which is appended only while there are fewer than three files.
     */
    private ArrayList<FeedBackImageBean> imageBeans;
    /**
     * Thumbnail edge in pixels, 80dp converted for the current screen density, used for every
     * override and placeholder scale.
     */
    private int widthSize;
    private String chsign = "";
    private String ensign = "";
    /**
     * Notify flag sent with the request: "1" when the switch is off and "2" when it is on.
     */
    private String nftyensign = "1";
    private String auditdesc = "";
    private String auditstate;
    private FileDownloader downloader;
    /**
     * The same name is used to build the download URL and the local save path, so the existence
     * check and the rename after download point at the same file.
     */
    private static final String specification_filename = "附件2：签名说明书.doc";
    private static final String authorization_filename = "附件3：授权书 （模版）.doc";
    /**
     * Records which template the last download was for: false means the specification and true the
     * authorization; onStatusChang uses it to pick the final file name.
     */
    private boolean isclickauthorization = true;
    private EnterpriseSignInfoResponse enterpriseinfo;
    private List<FileUrl> essfiles = new ArrayList<FileUrl>();//证件照
    private List<FileUrl> certfiles = new ArrayList<FileUrl>();// 企业签名支撑文件
    private List<FileUrl> signfiles = new ArrayList<FileUrl>();// 企业签名 签名说明书

    /**
     * Server paths of the four fixed slots; an empty string means nothing is uploaded. Submit
     * requires the first three, while signpath may stay empty.
     */
    private String licensepath = "";
    private String agent_idpath = "";
    private String authorizationpath = "";
    private String signpath = "";
    /**
     * Set by islook to the server path of the slot being viewed, so the picker can preview the
     * current image.
     */
    private String tempfile = "";
    private int type = 0; // 0.企业签名支撑文件 1.营业执照 2.法人身份证 3.授权书 4.签名说明书
    /**
     * Local path of the most recent pick; uploadFile sends this file, and its success callback
     * loads the thumbnail from it.
     */
    private String path = "";
    /**
     * Sign id taken from the prefill data; after a successful submit it is posted in a
     * SignStatuEvent.
     */
    private String sginId = "";
    Runnable hideProgress = new Runnable() {
        @Override
        public void run() {
            hideProgressDialog();
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.apply_for_signature_layout;
    }

    @Override
    protected void initView() {
        tv_right = (TextView) getView(R.id.tv_right);
        tv_right.setText(getResources().getString(R.string.apply_advice));
        tv_title = (TextView) getView(R.id.tv_title);
        tv_title.setText(getText(R.string.enterprise_signature));
        tv_sign_info = findViewById(R.id.tv_sign_info);
        tv_sign_info.setText(Html.fromHtml(getResources().getString(R.string.sign_info_male)));
        tv_download_signature_specification = findViewById(R.id.tv_download_signature_specification);
        tv_download_signature_specification.setText(Html.fromHtml(getResources().getString(R.string.download_signature_specification)));
        tv_download_authorization = findViewById(R.id.tv_download_authorization);
        tv_download_authorization.setText(Html.fromHtml(getResources().getString(R.string.download_authorization)));
        failure_reason = findViewById(R.id.failure_reason);
        tv_submit_audit_send = findViewById(R.id.tv_submit_audit_send);
        text_audit_status_mark = findViewById(R.id.text_audit_status_mark);
        switch_sms = findViewById(R.id.switch_sms);
        text_chinese_sign_mark = findViewById(R.id.text_chinese_sign_mark);
        text_english_sign_mark = findViewById(R.id.text_english_sign_mark);
        mygridView = findViewById(R.id.gridView);
        audit_status_rela = findViewById(R.id.audit_status_rela);
        imageView_signature_specification = findViewById(R.id.imageView_signature_specification);
        iv_close_signature_specification = findViewById(R.id.iv_close_signature_specification);
        imageView_license = findViewById(R.id.imageView_license);
        imageView_agent_id = findViewById(R.id.imageView_agent_id);
        imageView_authorization = findViewById(R.id.imageView_authorization);
        iv_close_license = findViewById(R.id.iv_close_license);
        iv_close_agent_id = findViewById(R.id.iv_close_agent_id);
        iv_close_authorization = findViewById(R.id.iv_close_authorization);
        getView(R.id.linear_right).setOnClickListener(this);
        tv_sign_info.setOnClickListener(this);
        tv_download_signature_specification.setOnClickListener(this);
        tv_download_authorization.setOnClickListener(this);
        tv_submit_audit_send.setOnClickListener(this);
        imageView_signature_specification.setOnClickListener(this);
        iv_close_signature_specification.setOnClickListener(this);
        imageView_license.setOnClickListener(this);
        imageView_agent_id.setOnClickListener(this);
        imageView_authorization.setOnClickListener(this);
        iv_close_license.setOnClickListener(this);
        iv_close_agent_id.setOnClickListener(this);
        iv_close_authorization.setOnClickListener(this);
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The switch may change only when an English sign is present; with an empty field it stays
        // as it is and a toast explains why.
        switch_sms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!StrUtil.isEmpty(text_english_sign_mark.getText().toString())) {
                    if (switch_sms.getToggle()) {
                        switch_sms.toggleOff();
                        nftyensign = "1";
                    } else {
                        switch_sms.toggleOn();
                        nftyensign = "2";
                    }
                } else {
                    ToolToast.showToast(mContext, getString(R.string.noadd_ensign));
                }
            }
        });
        // Removes spaces from the English sign as they are typed. temp keeps the sequence passed
        // to beforeTextChanged, which for an EditText is its live Editable, so the later callbacks
        // read the current text.
        text_english_sign_mark.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // strip spaces from the entered text
                if (temp.toString().contains(" ")) {
                    // Example: "ab c" splits into ["ab","c"] and is rejoined as "abc". Calling
                    // setText fires this watcher again, but the new text has no space, so it does
                    // not loop.
                    String[] target = temp.toString().split(" ");
                    String space = "";
                    for (int i = 0; i < target.length; i++) {
                        space += target[i];
                    }
                    text_english_sign_mark.setText(space);
                    text_english_sign_mark.setSelection(start);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the English sign forces notification off ("1"), which keeps the rule
                // that notify needs an English sign.
                if (temp.length() == 0) {
                    switch_sms.setToggleOff();
                    nftyensign = "1";
                }
            }
        });
        // Limits input to ASCII letters and digits; setRawInputType only changes the keyboard
        // variant and leaves this key listener in place.
        text_english_sign_mark.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        text_english_sign_mark.setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        text_english_sign_mark.setImeOptions(EditorInfo.IME_ACTION_DONE); //设置键盘为完成键

        initGridView();
    }

    /**
     * Starts the grid with a single add tile (type 32), so an empty form shows one "add" button.
     */
    private void initGridView() {
        mygridView = findViewById(R.id.gridView);
        widthSize = CommonUtil.dip2px(mContext, 80);
        imageBeans = new ArrayList<>(0);
        FeedBackImageBean imageBean = new FeedBackImageBean();
        imageBean.setType(32);
        imageBeans.add(imageBean);
        simpleAdapter = new GridViewAdapter(mContext);
        mygridView.setAdapter(simpleAdapter);
    }

    @Override
    protected void initData() {
        enterpriseinfo = (EnterpriseSignInfoResponse) getIntent().getSerializableExtra("signinfo");
        setFileDown();
        if (enterpriseinfo != null && enterpriseinfo.getChsign() != null && !enterpriseinfo.getChsign().equals("")) {//认证失败
            sginId = enterpriseinfo.getSignid();
            // Removes the first and last characters, which are the brackets getCompanySignRequest
            // adds at submit; for example "【ABC】" becomes "ABC". It assumes the stored value has
            // this wrapped form.
            chsign = enterpriseinfo.getChsign().substring(1, enterpriseinfo.getChsign().length() - 1);
            // The English sign is unwrapped only when it is longer than one character, for example
            // "[abc]" becomes "abc"; null, empty or one-character values are kept as they are.
            if (enterpriseinfo.getEnsign() != null && !enterpriseinfo.getEnsign().equals("") && enterpriseinfo.getEnsign().length() > 1) {
                ensign = enterpriseinfo.getEnsign().substring(1, enterpriseinfo.getEnsign().length() - 1);
            } else {
                ensign = enterpriseinfo.getEnsign();
            }
            nftyensign = enterpriseinfo.getNftyensign();
            auditdesc = enterpriseinfo.getAuditdesc();
            text_chinese_sign_mark.setText(chsign);
            text_english_sign_mark.setText(ensign);
            failure_reason.setText(getString(R.string.reason) + auditdesc);
            if (enterpriseinfo.getNftyensign().equals("2")) {
                switch_sms.toggleOn();
            }
            audit_status_rela.setVisibility(View.VISIBLE);
            iv_close_agent_id.setVisibility(View.VISIBLE);
            iv_close_authorization.setVisibility(View.VISIBLE);
            iv_close_license.setVisibility(View.VISIBLE);
            iv_close_signature_specification.setVisibility(View.VISIBLE);
            failure_reason.setVisibility(View.VISIBLE);
            text_audit_status_mark.setText(getText(R.string.pass_fail));
            text_audit_status_mark.setTextColor(getResources().getColor(R.color.viewfinder_laser));
            tv_submit_audit_send.setText(getText(R.string.resubmit_audit));
            essfiles.addAll(enterpriseinfo.getEssfiles());
            certfiles.addAll(enterpriseinfo.getCertfiles());
            signfiles.addAll(enterpriseinfo.getSignfiles());
            // File type codes "1", "2" and "3" map to the license, agent-ID and authorization
            // slots, the same codes getCompanySignRequest writes back. Images load from H5_SERVICE
            // + "h5page/" + the relative URL.
            for (int i = 0; i < essfiles.size(); i++) {
                if ("1".equals(essfiles.get(i).getType())) {
                    Glide.with(mContext).load(ConfigIP.H5_SERVICE + "h5page/" + essfiles.get(i).getUrl())
                            .error(R.drawable.mis_default_error)
                            .centerCrop().into(imageView_license);
                    licensepath = essfiles.get(i).getUrl();
                } else if ("2".equals(essfiles.get(i).getType())) {
                    Glide.with(mContext).load(ConfigIP.H5_SERVICE + "h5page/" + essfiles.get(i).getUrl())
                            .error(R.drawable.mis_default_error)
                            .centerCrop().into(imageView_agent_id);
                    agent_idpath = essfiles.get(i).getUrl();
                } else if ("3".equals(essfiles.get(i).getType())) {
                    Glide.with(mContext).load(ConfigIP.H5_SERVICE + "h5page/" + essfiles.get(i).getUrl())
                            .error(R.drawable.mis_default_error)
                            .centerCrop().into(imageView_authorization);
                    authorizationpath = essfiles.get(i).getUrl();
                }
            }
            // Support-file URLs go into both path lists, so grid index i and request index i refer
            // to the same file.
            for (int i = 0; i < certfiles.size(); i++) {
                originalImagePathList.add(certfiles.get(i).getUrl());
            }
            upImagePathList.addAll(originalImagePathList);
            imageBeans.clear();
            FeedBackImageBean bean;
            for (int i = 0; i < originalImagePathList.size(); i++) {
                bean = new FeedBackImageBean();
                bean.setFilePath(originalImagePathList.get(i));
                bean.setType(16);
                imageBeans.add(bean);
            }
            // Example: two prefilled files give three tiles (two files and one add tile); three
            // files give no add tile.
            if (3 > imageBeans.size()) {
                bean = new FeedBackImageBean();
                bean.setType(32);
                imageBeans.add(bean);
            }
            simpleAdapter.notifyDataSetChanged();
            // Only the first signature-specification file is used; with none, its close icon stays
            // hidden and the slot counts as empty.
            if (signfiles.size() > 0) {
                signpath = signfiles.get(0).getUrl();
                Glide.with(mContext).load(ConfigIP.H5_SERVICE + "h5page/" + signfiles.get(0).getUrl())
                        .error(R.drawable.mis_default_error)
                        .centerCrop().into(imageView_signature_specification);
            } else {
                iv_close_signature_specification.setVisibility(View.GONE);
            }
        } else {
            // An empty response object is created so that getSignid and getAuditstate can be
            // called at submit without a null check; both return empty values in new-apply mode.
            enterpriseinfo = new EnterpriseSignInfoResponse("", "", "");
            audit_status_rela.setVisibility(View.GONE);
            iv_close_agent_id.setVisibility(View.GONE);
            iv_close_authorization.setVisibility(View.GONE);
            iv_close_license.setVisibility(View.GONE);
            iv_close_signature_specification.setVisibility(View.GONE);
            failure_reason.setVisibility(View.GONE);
        }
    }

    @Override
    protected void destroy() {
        if (downloader != null)
            downloader.removeOnFileDownloadListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_right:
                customDialog = new Custom4Dialog(this);
                customDialog.setContent(getString(R.string.apply_advice_notice));
                customDialog.show();
                break;
            case R.id.tv_sign_info:
                customDialog = new Custom4Dialog(this);
                customDialog.setTitle(getString(R.string.signature_specification_ok));
                customDialog.setContent(getString(R.string.signature_specification_content));
                customDialog.show();
                break;
            // Downloads start only when the file is missing from FilePath. The flag is set before
            // starting so the completion callback renames the result to the right template name.
            case R.id.tv_download_signature_specification:
                if (!FileUtil.fileIsExists(GlobalConstant.Config.FilePath + specification_filename)) {
                    isclickauthorization = false;
                    ToolToast.showToast(ApplyForSignatureActivity.this,
                            getString(R.string.download_start));
                    downloader.download(ConfigIP.at("https://templates.example/help/templates/" + specification_filename));
                } else {
                    ToolToast.showToast(ApplyForSignatureActivity.this,
                            getString(R.string.file_download_finish_path) + GlobalConstant.Config.FilePath
                                    + specification_filename);
                }
                break;
            case R.id.tv_download_authorization:
                if (!FileUtil.fileIsExists(GlobalConstant.Config.FilePath + authorization_filename)) {
                    isclickauthorization = true;
                    ToolToast.showToast(ApplyForSignatureActivity.this,
                            getString(R.string.download_start));
                    downloader.download(ConfigIP.at("https://templates.example/help/templates/" + authorization_filename));
                } else {
                    ToolToast.showToast(ApplyForSignatureActivity.this,
                            getString(R.string.file_download_finish_path) + GlobalConstant.Config.FilePath
                                    + authorization_filename);
                }
                break;
            // getCompanySignRequest returns null after showing a toast when validation fails. An
            // audit state of "2" sends a modification, and any other state sends a new
            // application. The server reply is handled in upCompanySign.
            case R.id.tv_submit_audit_send://提交审核
                EnterpriseSignRequest request = getCompanySignRequest();
                if (request != null) {
                    if ("2".equals(enterpriseinfo.getAuditstate())) { //修改
                        MineApi mineApi = new MineApi(mContext);
                        mineApi.ModifyEnterpriseSignInfo(request);
                    } else { //申请
                        MineApi mineApi = new MineApi(mContext);
                        mineApi.SumbitEnterpriseSignInfo(request);
                    }
                }
                break;
            // type must be set before addImage because islook reads it, and the upload callback
            // later uses it to choose which slot gets the URL.
            case R.id.imageView_signature_specification:
                type = 4;
                addImage(false);
                break;
            case R.id.iv_close_signature_specification:
                type = 4;
                deletedialog();
                break;
            case R.id.imageView_license:
                type = 1;
                addImage(false);
                break;
            case R.id.imageView_agent_id:
                type = 2;
                addImage(false);
                break;
            case R.id.imageView_authorization:
                type = 3;
                addImage(false);
                break;
            // Here type is set after the dialog opens; the confirm handler reads type only when it
            // is tapped, so by then it holds this slot.
            case R.id.iv_close_license:
                deletedialog();
                type = 1;
                break;
            case R.id.iv_close_agent_id:
                deletedialog();
                type = 2;
                break;
            case R.id.iv_close_authorization:
                deletedialog();
                type = 3;
                break;
        }
    }

    /**
     * Returns true when every character encodes as one byte in the default charset (UTF-8 on
     * Android): "abc" gives 3 bytes for 3 characters, which is true, while "中a" gives 4 bytes for
     * 2, which is false.
     */
    public static boolean isEnglish(String str) {
        return str.getBytes().length == str.length();
    }

    /**
     * Reads and trims both sign fields, checks the rules in order, and returns null at the first
     * failure after a toast. It then rebuilds the three file lists from the slot paths and the
     * support-file URLs.
     */
    private EnterpriseSignRequest getCompanySignRequest() {
        chsign = text_chinese_sign_mark.getText().toString().trim();
        ensign = text_english_sign_mark.getText().toString().trim();
        if ("".equals(chsign)) {
            ToolToast.showToast(this, getString(R.string.print_chinese_sign));
            return null;
        } else if (chsign.length() < 3) {
            ToolToast.showToast(this, getString(R.string.apply_toast2));
            return null;
        }
        if (!ensign.equals("") && !isEnglish(ensign)) {
            ToolToast.showToast(this, getString(R.string.apply_toast3));
            return null;
        }else if ("".equals(licensepath)) {
            ToolToast.showToast(this, getString(R.string.apply_toast4));
            return null;
        } else if ("".equals(agent_idpath)) {
            ToolToast.showToast(this, getString(R.string.apply_toast5));
            return null;
        } else if ("".equals(authorizationpath)) {
            ToolToast.showToast(this, getString(R.string.apply_toast6));
            return null;
        }
        // The lists are cleared and refilled from the current slot paths, so files deleted since
        // prefill are not sent.
        essfiles.clear();
        certfiles.clear();
        signfiles.clear();
        FileUrl fileUrl;
        // Each pass adds one slot file (types "1", "2", "3") and, when present, the support file
        // at the same index. Example: with two support URLs, certfiles gets indexes 0 and 1 only.
        // signpath is added once, on the first pass, if it is set.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                fileUrl = new FileUrl();
                fileUrl.setUrl(licensepath);
                fileUrl.setType("1");
                essfiles.add(fileUrl);
                if (upImagePathList.size() > 0) {
                    fileUrl = new FileUrl();
                    fileUrl.setUrl(upImagePathList.get(i));
                    certfiles.add(fileUrl);
                }
                if (!signpath.equals("")) {
                    fileUrl = new FileUrl();
                    fileUrl.setUrl(signpath);
                    signfiles.add(fileUrl);
                }

            } else if (i == 1) {
                fileUrl = new FileUrl();
                fileUrl.setUrl(agent_idpath);
                fileUrl.setType("2");
                essfiles.add(fileUrl);
                if (upImagePathList.size() > 1) {
                    fileUrl = new FileUrl();
                    fileUrl.setUrl(upImagePathList.get(i));
                    certfiles.add(fileUrl);
                }
            } else if (i == 2) {
                fileUrl = new FileUrl();
                fileUrl.setUrl(authorizationpath);
                fileUrl.setType("3");
                essfiles.add(fileUrl);
                if (upImagePathList.size() > 2) {
                    fileUrl = new FileUrl();
                    fileUrl.setUrl(upImagePathList.get(i));
                    certfiles.add(fileUrl);
                }
            }
        }
        // The timestamp is in whole seconds; the request signature is computed from ufid, apptoken
        // and this timestamp, and a random request number is added.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String m_acc = LoginResponseUtil.getLoginResonse().getAcc();
        String m_apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String m_ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(m_ufid, m_apptoken, timestamp);
        String m_reqno = RandomNumberUtil.getRandomReqNo();

        EnterpriseSignRequest request = new EnterpriseSignRequest(m_reqno,
                timestamp, m_ufid, m_acc, sign);
        // The Chinese sign is always wrapped in 【】 and the English sign in [] only when non-empty;
        // initData strips these wrappers when prefilling.
        request.setChsign("【" + chsign + "】");
        if(!ensign.equals("")){
            request.setEnsign("[" + ensign + "]");
        }else{
            request.setEnsign(ensign);
        }
        request.setNftyensign(nftyensign);
        // In new-apply mode this signid is the empty value from the placeholder response.
        request.setSignid(enterpriseinfo.getSignid());
        request.setEssfiles(essfiles);
        request.setCertfiles(certfiles);
        request.setSignfiles(signfiles);
        return request;
    }


    /*
    * 企业签名申请
    * */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upCompanySign(EnterpriseSignResponse response) {
        // Runs on the main thread. A ret of "0" means success: a toast is shown, the sign list is
        // refreshed, a status event is posted for resubmits (non-empty sginId), and the screen
        // closes. Any other ret shows the server's desc.
        if (response == null) {
            return;
        }
        if ("0".equals(response.getRet())) {
            ToolToast.showToast(mContext, getString(R.string.credentials_submit_succ));
            MineApi mineApi = new MineApi(mContext);
            mineApi.getSignList();
            if (!TextUtils.isEmpty(sginId)) {
                EventBus.getDefault().post(new SignStatuEvent(sginId));
            }
            finish();
        } else {
            ToolToast.showToast(mContext, response.getDesc());
        }
    }

    /**
     * isDobleClick is true only from the grid's add tile and adds the "file" extra. If the chosen
     * slot already holds an image, the picker also gets "look" and the full URL of the current
     * file.
     */
    private void addImage(boolean isDobleClick) {
        Intent getImageIntent = new Intent(ApplyForSignatureActivity.this,
                SelectPhotoActivity.class);
        if (isDobleClick) {
            getImageIntent.putExtra("file", true);
        }
        if (islook()) {
            getImageIntent.putExtra("look", true);
            getImageIntent.putExtra("path",
                    ConfigIP.H5_SERVICE + "h5page/" + tempfile);
        }
        startActivityForResult(getImageIntent, REQUEST_IMAGE);
        AnimUtil.anim_fade_out(this);
    }

    /**
     * A visible close icon marks a slot as filled. For the slot selected by type, this copies its
     * server path into tempfile. Type 0 (the grid) always returns false.
     */
    private boolean islook() {
        if (1 == type && iv_close_license.getVisibility() == View.VISIBLE) {
            tempfile = licensepath;
            return true;
        } else if (2 == type
                && iv_close_agent_id.getVisibility() == View.VISIBLE) {
            tempfile = agent_idpath;
            return true;
        } else if (3 == type
                && iv_close_authorization.getVisibility() == View.VISIBLE) {
            tempfile = authorizationpath;
            return true;
        } else if (4 == type
                && iv_close_signature_specification.getVisibility() == View.VISIBLE) {
            tempfile = signpath;
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty picpath ends quietly. The size limit is 20 × 1024 × 1024 = 20,971,520 bytes; a
        // larger file is rejected with a toast.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            path = data.getStringExtra("picpath");
            if (path.equals("")) {
                return;
            }
            File f = new File(path);
            if (f.length() > 1024 * 1024 * 20) {
                ToolToast.showToast(this, getString(R.string.credentials_photo_up_10M));
                return;
            } else {
                // Only grid picks are checked by extension, and the check is case-sensitive.
                // Example: "/sdcard/a.b/scan.png" gives the filename "scan.png" and the extension
                // "png", so it is an image; "scan.PNG" would be rejected. Slot picks are uploaded
                // without this check.
                if (type == 0) {
                    File file = new File(path);
                    if (file.exists()) {
                        String filename = path.substring(path
                                .lastIndexOf("/") + 1);
                        String d = filename.substring(filename
                                .lastIndexOf(".") + 1);
                        String filekind = "";
                        MD5.getFileMD5(file);
                        if ("zip".equals(d) || "rar".equals(d)) {
                            filekind = "1";
                        } else if ("bmp".equals(d) || "gif".equals(d)
                                || "jpg".equals(d) || "pic".equals(d)
                                || "png".equals(d) || "tif".equals(d)) {
                            filekind = "2";
                        } else {
                            filekind = "";
                        }
                        if ("".equals(filekind)) {
                            ToolToast.showToast(this, getString(R.string.apply_toast1));
                            return;
                        } else {
                            uploadFile();
                        }
                    }
                } else {
                    uploadFile();
                }
            }
        }
    }

    /**
     * Shows a progress dialog and uploads the file at `path`. The callback switches to the UI
     * thread before touching views. Because type is read when the response arrives, it must still
     * name the slot that started the upload.
     */
    private void uploadFile() {
        showProgressDialog();
        HashMap map = JavaInterfaceParams.uploadFile("c_signUploadMulti", path);
        OkHttpManager mOkHttp = new OkHttpManager(this);
        mOkHttp.uploadFileImage(ConfigIP.UPLOADFILE + "app_cert.hts", map, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String jsonStr) {
                Gson gson = new Gson();
                final UploadImageResponse httpResponse = gson.fromJson(jsonStr, UploadImageResponse.class);
                // A resultCode of "0" means success: the returned imgurl is stored by type (1–4 in
                // the slot fields, 0 appended to upImagePathList), and the thumbnail is drawn from
                // the local file.
                if ("0".equals(httpResponse.getResultCode())) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hideProgressDialog();
                            if (type == 1) {
                                licensepath = httpResponse.getImgurl();
                            } else if (type == 2) {
                                agent_idpath = httpResponse.getImgurl();
                            } else if (type == 3) {
                                authorizationpath = httpResponse.getImgurl();
                            } else if (type == 4) {
                                signpath = httpResponse.getImgurl();
                            } else {
                                upImagePathList.add(httpResponse.getImgurl());
                            }
                            isUpdataSuccess = true;
                            if (1 == type) {
                                Glide.with(mContext)
                                        .load(new File(path))
                                        .error(R.drawable.mis_default_error)
                                        .override(widthSize, widthSize)
                                        .centerCrop().into(imageView_license);
                                iv_close_license.setVisibility(View.VISIBLE);
                            } else if (2 == type) {
                                Glide.with(mContext)
                                        .load(new File(path))
                                        .error(R.drawable.mis_default_error)
                                        .override(widthSize, widthSize)
                                        .centerCrop().into(imageView_agent_id);
                                iv_close_agent_id.setVisibility(View.VISIBLE);
                            } else if (3 == type) {
                                Glide.with(mContext)
                                        .load(new File(path))
                                        .error(R.drawable.mis_default_error)
                                        .override(widthSize, widthSize)
                                        .centerCrop().into(imageView_authorization);
                                iv_close_authorization
                                        .setVisibility(View.VISIBLE);
                            } else if (4 == type) {
                                Glide.with(mContext)
                                        .load(new File(path))
                                        .error(R.drawable.mis_default_error)
                                        .override(widthSize, widthSize)
                                        .centerCrop().into(imageView_signature_specification);
                                iv_close_signature_specification.setVisibility(View.VISIBLE);
                            } else {
                                // A new grid file appends its local path next to the server URL
                                // just added, keeping both lists index-aligned. The tiles are then
                                // rebuilt with the same rule as prefill, adding an add tile while
                                // there are fewer than three files.
                                originalImagePathList.add(path);
                                imageBeans.clear();
                                FeedBackImageBean bean;
                                for (int i = 0; i < originalImagePathList.size(); i++) {
                                    bean = new FeedBackImageBean();
                                    bean.setFilePath(originalImagePathList.get(i));
                                    bean.setType(16);
                                    imageBeans.add(bean);
                                }
                                if (3 > imageBeans.size()) {
                                    bean = new FeedBackImageBean();
                                    bean.setType(32);
                                    imageBeans.add(bean);
                                }
                                simpleAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hideProgressDialog();
                            isUpdataSuccess = false;
                            ToolToast.showToast(ApplyForSignatureActivity.this,
                                    getString(R.string.file_upload_fail));
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, Object request) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        isUpdataSuccess = false;
                        ToolToast.showToast(ApplyForSignatureActivity.this,
                                getString(R.string.file_upload_fail));
                    }
                });
            }
        });
    }

    /**
     * Deletes grid entry `position` from all three parallel lists, then adds an add tile back if
     * none remains. Example: three files and no add tile; deleting index 1 leaves two file tiles
     * and appends one add tile.
     */
    protected void dialog(final int position) {
        if (builder == null) {
            builder = new CustomDialog.Builder(getActivity());
        }
        if (isDialogShow) {
            return;
        }
        isDialogShow = true;
        builder.setTitle(getString(R.string.dialog_is_delete_image));
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isDialogShow = false;
                        originalImagePathList.remove(position);
                        upImagePathList.remove(position);
                        imageBeans.remove(position);
                        boolean isHaveAddImage = false;
                        for (FeedBackImageBean bean : imageBeans) {
                            if (bean.getType() == 32) {
                                isHaveAddImage = true;
                                break;
                            }
                        }
                        if (!isHaveAddImage) {
                            FeedBackImageBean bean = new FeedBackImageBean();
                            bean.setType(32);
                            imageBeans.add(bean);
                        }
                        simpleAdapter.notifyDataSetChanged();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isDialogShow = false;
                    }
                });
        builder.create().show();
    }

    /**
     * Confirm empties the slot chosen by type: it hides the close icon, shows the add placeholder
     * and clears the path, so submit will ask for that file again.
     */
    protected void deletedialog() {
        if (builder == null) {
            builder = new CustomDialog.Builder(getActivity());
        }
        if (isDialogShow) {
            return;
        }
        builder.setTitle(getString(R.string.dialog_is_delete_image));
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isDialogShow = false;
                        if (1 == type) {
                            iv_close_license.setVisibility(View.GONE);
                            deleteImage(imageView_license);
                            licensepath = "";
                        } else if (2 == type) {
                            iv_close_agent_id.setVisibility(View.GONE);
                            deleteImage(imageView_agent_id);
                            agent_idpath = "";
                        } else if (3 == type) {
                            iv_close_authorization.setVisibility(View.GONE);
                            deleteImage(imageView_authorization);
                            authorizationpath = "";
                        } else if (4 == type) {
                            iv_close_signature_specification.setVisibility(View.GONE);
                            deleteImage(imageView_signature_specification);
                            signpath = "";
                        }
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isDialogShow = false;
                    }
                });
        builder.create().show();
    }

    /**
     * Replaces a slot image with the add placeholder, scaled to the thumbnail size.
     */
    private void deleteImage(SquareImageView images) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.add_image);
        bitmap = ImageUtil.getThumbnai(bitmap, widthSize, widthSize);
        images.setImageBitmap(bitmap);
    }

    /**
     * Downloads are saved to FilePath; destroy() removes this activity as a listener.
     */
    private void setFileDown() {
        downloader = new FileDownloader(ApplyForSignatureActivity.this);
        downloader.addOnFileDownloadListener(this);
        downloader.setDefaultSaveDir(GlobalConstant.Config.FilePath);
    }

    @Override
    public void onProgress(String filePath, int progress, long currentSize,
                           long sumSize) {

    }

    @Override
    public void onStatusChang(String filePath, int status, File file) {
        // On status 4 the downloaded file is renamed to the template name chosen by
        // isclickauthorization and a toast shows its path; status 5 shows a failure toast.
        if (status == 4) {
            if (!isclickauthorization) {
                file.renameTo(new File(GlobalConstant.Config.FilePath + specification_filename));
                ToolToast.showToast(
                        ApplyForSignatureActivity.this,
                        getString(R.string.file_download_finish_path1) + GlobalConstant.Config.FilePath
                                + specification_filename);
            } else {
                file.renameTo(new File(GlobalConstant.Config.FilePath + authorization_filename));
                ToolToast.showToast(
                        ApplyForSignatureActivity.this,
                        getString(R.string.file_download_finish_path1) + GlobalConstant.Config.FilePath
                                + authorization_filename);
            }
        } else if (status == 5) {
            ToolToast.showToast(this, getString(R.string.download_fail));
        }
    }

    /**
     * Adapter for the support-file grid, reading imageBeans directly; getItem and getItemId are
     * not used for binding.
     */
    private class GridViewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public GridViewAdapter(Context con) {
            mInflater = (LayoutInflater) LayoutInflater.from(con);
        }

        @Override
        public int getCount() {
            return imageBeans.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView. While MyGridview
            // reports a measure pass, the unbound view is returned so that sizing skips image
            // loading.
            convertView = mInflater.inflate(
                    R.layout.grid_view_applyfor_sign_item, null);
            if (parent instanceof MyGridview) {
                MyGridview gv = (MyGridview) parent;
                if (gv.isOnMeasure()) {
                    return convertView;
                }
            }
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.imageView);
            ImageView iv_close = (ImageView) convertView
                    .findViewById(R.id.iv_close);
            final FeedBackImageBean bean = imageBeans.get(position);
            // The add tile (32) resets type to 0 before opening the picker, so the upload result
            // goes into the grid lists.
            switch (bean.getType()) {
                case 32:
                    iv_close.setVisibility(View.GONE);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.add_image);
                    bitmap = ImageUtil.getThumbnai(bitmap, widthSize, widthSize);
                    imageView.setImageBitmap(bitmap);
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isUpdataSuccess = true;
                            type = 0;
                            addImage(true);
                        }
                    });
                    break;
                case 16:
                    iv_close.setVisibility(View.VISIBLE);
                    // A path that exists on the device is a new pick and is drawn by extension.
                    // Any other path is treated as a server-relative URL, whose last three
                    // characters decide the icon; for example "cert/x.rar" ends in "rar" and shows
                    // the archive icon.
                    File file = new File(bean.getFilePath());
                    if (file.exists()) {
                        String filename = bean.getFilePath()
                                .substring(bean.getFilePath().lastIndexOf("/") + 1);
                        String d = filename.substring(filename.lastIndexOf(".") + 1);
                        String filekind = "";
                        MD5.getFileMD5(file);
                        if ("zip".equals(d) || "rar".equals(d)) {
                            filekind = "1";
                        } else if ("bmp".equals(d) || "gif".equals(d)
                                || "jpg".equals(d) || "pic".equals(d)
                                || "png".equals(d) || "tif".equals(d)) {
                            filekind = "2";
                        }
                        if ("2".equals(filekind)) {
                            Glide.with(mContext)
                                    .load(file)
                                    .error(R.drawable.mis_default_error)
                                    .override(widthSize, widthSize)
                                    .into(imageView);
                        } else if ("1".equals(filekind)) {
                            bitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.compress);
                            bitmap = ImageUtil.getThumbnai(bitmap, widthSize,
                                    widthSize);
                            imageView.setImageBitmap(bitmap);
                        }
                    } else {
                        String str = bean.getFilePath()
                                .toString()
                                .substring(bean.getFilePath()
                                        .length() - 3, bean.getFilePath().length());
                        if (str.equals("zip") || str.equals("rar")) {
                            bitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.compress);
                            bitmap = ImageUtil.getThumbnai(bitmap, widthSize,
                                    widthSize);
                            imageView.setImageBitmap(bitmap);
                        } else {
                            Glide.with(mContext).
                                    load(ConfigIP.H5_SERVICE + "h5page/" + bean.getFilePath())
                                    .error(R.drawable.mis_default_error)
                                    .override(widthSize, widthSize)
                                    .centerCrop().into(imageView);
                        }
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {
                            // The zoom screen gets the local path when that file exists, and
                            // otherwise the full server URL.
                            Intent intent = new Intent(
                                    mContext,
                                    CommonZoomImageActivity.class);
                            intent.putExtra("FILE_PATH_drarano",
                                    new File(bean.getFilePath()).exists() ? bean.getFilePath()
                                            : ConfigIP.H5_SERVICE + "h5page/" + bean.getFilePath());
                            startActivity(intent);
                        }
                    });
                    iv_close.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // position is the tile index, which matches the index in both path
                            // lists because file tiles come before the add tile.
                            dialog(position);
                        }
                    });
                    break;
            }
            return convertView;
        }
    }
}
