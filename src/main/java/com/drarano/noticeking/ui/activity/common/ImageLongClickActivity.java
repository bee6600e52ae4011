/*
 * Action sheet for a long-pressed image that offers save, cancel, or decoding a QR code from the
 * image. Scanning loads the image as a Bitmap through Glide and decodes it with Capture.scanning,
 * then scanfData routes the text. Plain web pages open either in the system viewer after a consent
 * dialog or in CodeQrHtmlActivity. Sign-in links and one fixed link prefix are cut down to a
 * token, which is decrypted and split into three comma fields. Those fields choose meeting
 * sign-in, activity sign-in or a profile page. Sign-in replies arrive as EventBus events on the
 * main thread, and the two getData handlers turn them into a CodeSingActivity screen.
 */
package com.drarano.noticeking.ui.activity.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.Result;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.meeting.Chkmem;
import com.drarano.noticeking.bean.request.ActivitySignRequest;
import com.drarano.noticeking.bean.request.NoticeSignRequest;
import com.drarano.noticeking.bean.response.ActivitySignResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.NoticeSignResponse;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_friend;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.Capture;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.JiaJie;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MA;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageLongClickActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ImageLongClickActivity";
    /**
     * Starts as "" and is replaced by the "path" extra, which both saving and scanning use as the
     * image source.
     */
    private String path = "";
    private String uuid;
    private boolean isCode;
    private LinearLayout ll_code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int bindLayout() {
        return R.layout.image_long_click_layout;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_scan_code).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        ll_code = getView(R.id.ll_code);
        ll_code.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        try {
            // isCode defaults to true, so the scan row shows unless the caller passes false; if
            // reading the extras throws, the fields keep their initial values.
            isCode = getIntent().getBooleanExtra("iscode", true);
            path = getIntent().getStringExtra("path");
            uuid = getIntent().getStringExtra("uuid");
        } catch (Exception ignored) {
        }
        if (!isCode) {
            ll_code.setVisibility(View.GONE);
        }
    }
    @Override
    protected void destroy() {
        AnimUtil.anim_fade_in(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                AnimUtil.fromUpToDown(this);
                break;
            case R.id.btn_save:
                // With no uuid, the file name is the last path segment. For example,
                // ".../img/a.jpg" gives "a.jpg", and a path without "/" gives the whole path,
                // because lastIndexOf returns -1 and the substring starts at 0.
                if(TextUtils.isEmpty(uuid)){
                    uuid = path.substring(path.lastIndexOf("/") + 1, path.length());
                }
                FileUtil.savePic(path, uuid);
                finish();
                AnimUtil.anim_fade_in(this);
                break;
            //识别二维码
            case R.id.btn_scan_code:
            case R.id.ll_code:
                // Glide loads the bitmap asynchronously, so decoding happens later in
                // onResourceReady. An image that is not a code is only logged, and the sheet stays
                // open.
                Glide.with(this).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
                        Result result = Capture.scanning(bitmap);
                        if (result == null) {
                            MontLog.d(TAG, "不是二维码图片");
                        } else {
                            scanfData(result);
                        }
                    }
                });
                break;
        }
    }
    //返回键监听
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.fromUpToDown(this);
    }

    /**
     * noticeManager and noticeApi are created lazily on the first scan; meettingSign and
     * activitySign use them and rely on scanfData having set them first.
     */
    private NoticeManager noticeManager;
    private NoticeApi noticeApi;
// 说明：会议、活动签到，名片请求
    /**
     * 扫码处理
     */
    private void scanfData(Result rawResult) {
        if (noticeApi == null) {
            noticeApi = new NoticeApi(this);
        }
        if (noticeManager == null) {
            noticeManager = new NoticeManager(this);
        }
        // The decoded text of the code.
        String data = rawResult.toString();
        if (Validator.isWebPage(data)) {// 是网页
            // For sign-in links the token is the last path segment before the final "?". For
            // example, ".../sign/TOKEN?isskip=0" is first cut to ".../sign/TOKEN" and then to
            // "TOKEN".
            if (data.contains("isskip=0")) {// 扫码签到内容
                String substring = data.substring(0, data.lastIndexOf("?"));
                data = substring.substring(substring.lastIndexOf("/") + 1, substring.length());
            } else {
                // A link on this prefix that carries more than the bare prefix keeps only the text
                // after the last "?" as an encrypted token; the bare prefix itself falls into the
                // html branch.
                if (data.contains("http://h.qr.example/f/d") && !data.equals("http://h.qr.example/f/d")) {// 地址中包含加密信息
                    data = data.substring(data.lastIndexOf("?") + 1, data.length());
                } else {// html
                    Intent intent ;
                    //跳转到一户通二维码弹框页面的判断依据：包含isinc;
                    if (data.contains("isinc")) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        try {
                            QueryPersonalInfoResponse infoResponse = ((App) getApplicationContext()).getInfoResponse();
                            //缓存中没有
                            if (infoResponse == null || infoResponse.getName().equals("") || infoResponse.getPhone().equals("")) {
                                data = data + "&phone=" + LoginResponseUtil.getLoginResonse().getPhone() +
                                        "&name=" + URLEncoder.encode(LoginResponseUtil.getLoginResonse().getName(), "UTF-8") + "&appType=2";
                            } else {
                                data = data + "&phone=" + infoResponse.getPhone() + "&name=" + URLEncoder.encode(infoResponse.getName(), "UTF-8") + "&appType=2";
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Uri content_url = Uri.parse(data);
                        intent.setData(content_url);
                        final Intent viewIntent = intent;
                        // The view intent starts only after the user confirms; cancel just closes
                        // the dialog and leaves this sheet open. The return keeps the code from
                        // falling through to the startActivity below.
                        new CustomDialog.Builder(this).setTitle(getString(R.string.app_name)).setMessage("此页面将获取您的手机号和姓名，是否继续？").setCancelable(false).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(viewIntent);
                                finish();
                            }
                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                        return;
                    } else {
                        // Any other web page opens in CodeQrHtmlActivity, which loads it from the
                        // "html" extra.
                        intent = new Intent(this, CodeQrHtmlActivity.class);
                        intent.putExtra("html", data);//传递用于加载的地址
                    }
                    startActivity(intent);
                    finish();
                    return;
                }
            }
        }
        //其他类型加密的二维码,解密，根据解密结果判断
        byte[] decrypteStr = JiaJie.decrypt(ETool.toByteArray(data), MA.getMD5(GlobalConstant.QR_CODE_KEY));
        if (decrypteStr == null) {
            Intent intent = new Intent(this, CodeResultViewActivity.class);
            intent.putExtra("result", data);
            startActivity(intent);
            finish();
            return;
        }
        //字节流要转为字符串
        String s = "";
        try {
            s = new String(decrypteStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The decrypted text is expected to be "marker,type,id"; fields past the third are
        // ignored, and fewer than three show scan_error.
        String[] split = s.split(",");

        // 1：返回解析内容不是3项 2：无应用标识符
        if (split == null || split.length < 3) {
            ToolToast.showToast(this, getString(R.string.scan_error));
            return;
        }
        String href = split[0];
        String type = split[1];
        String id = split[2];
        if (href == null || "".equals(href)) {
            ToolToast.showToast(this, getString(R.string.scan_error));
            return;
        }
        // Only the marker "TZW007" is accepted; any other first field shows scan_error.
        if (!"TZW007".equals(href)) {
            ToolToast.showToast(this, getString(R.string.scan_error));
            return;
        }
        // 说明：目前扫码会议、活动签到、名片
        LoginResponse loginResponse = LoginResponseUtil.getLoginResonse();
        Notice notice = new Notice();
        notice.setNoticeid(id);// 会议或者活动id
        // The type is mapped to signType: "10006" gives 1 and "10002" gives 0, both meeting
        // sign-in; "10004" gives 3 for activity sign-in; "10003" gives 2 for the profile page. Any
        // other type stays -1 and shows a toast. For example, "TZW007,10004,abc" signs in to
        // activity "abc".
        int signType = -1;
        switch (type) {
            case "10006":// 会议
                signType = 1;//
                break;
            case "10004":// 活动
                signType = 3;
                break;
            case "10003":// 名片
                signType = 2;
                break;
            case "10002":
                signType = 0;
                break;
            default:
                break;
        }
        switch (signType) {
            case 0: // 会议签到
            case 1: // 会议签到
                meettingSign(notice, loginResponse);

                break;
            case 2: // 添加名片

                Intent intent1 = new Intent();
                intent1.setClass(this, ProfileActivity_friend.class);
                // For the profile page the third field is passed as the "acc" user id, with empty
                // phone and name placeholders.
                intent1.putExtra("acc", id);// 用户id
                intent1.putExtra("phoneTemp", "");
                intent1.putExtra("nameTemp", "");
                startActivity(intent1);
                finish();

                break;
            case 3:// 活动签到
                activitySign(notice, loginResponse);
                break;
            default:
                ToolToast.showToast(this, "请使用扫一扫识别");
                break;
        }
    }

    /**
     * 会议签到
     *
     * @param notice
     * @param loginResponse
     */
    private void meettingSign(Notice notice, LoginResponse loginResponse) {
        // The request comes from NoticeManager for this notice with "1", and its checked-member
        // list holds only the current user's ufid. The reply arrives later as a NoticeSignResponse
        // in getData.
        NoticeSignRequest request = noticeManager.getNoticeSignRequest(notice, "1");
        List<Chkmem> chkmems = new ArrayList<>();
        Chkmem chkmem = new Chkmem();
        chkmem.setChkmem(loginResponse.getUfid());
        chkmems.add(chkmem);
        request.setChkmems(chkmems);
        noticeApi.noticeSign(request);
    }

    /**
     * On failure, three known ret codes are replaced by local strings and any other code keeps the
     * server's desc. For example, ret "MNWBS1019" shows R.string.signed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(NoticeSignResponse response) {
        if (!response.isSuccess()) {
            MontLog.i(TAG, "会议签到失败:" + response.getDesc());
            String ret = response.getRet();
            String desc = response.getDesc();
            if ("MNWBS1019".equals(ret)) {
                desc = getString(R.string.signed);
            } else if ("MNWBS1205".equals(ret)) {
                desc = getString(R.string.not_sign_meet);
            } else if ("MNWBS1020".equals(ret)) {
                desc = getString(R.string.meet_over);
            }
            setTip(desc, false);
        } else {
            MontLog.i(TAG, "会议签到成功!");
            setTip(response.getDesc(), true);
        }
    }

    /**
     * 活动签到
     *
     * @param notice
     * @param loginResponse
     */
    private void activitySign(Notice notice, LoginResponse loginResponse) {
        // Same shape as the meeting request, but built and sent as an activity sign-in; the reply
        // arrives as an ActivitySignResponse.
        ActivitySignRequest request = noticeManager.getActivitySignRequest(notice, "1");
        List<Chkmem> chkmems = new ArrayList<>();
        Chkmem chkmem = new Chkmem();
        chkmem.setChkmem(loginResponse.getUfid());
        chkmems.add(chkmem);
        request.setChkmems(chkmems);
        noticeApi.activitySign(request);
    }

    /**
     * Mirrors the meeting handler but uses the activity-specific strings for the not-started and
     * finished codes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ActivitySignResponse response) {
        if (!response.isSuccess()) {
            MontLog.i(TAG, "活动签到失败:" + response.getDesc());
            String ret = response.getRet();
            String desc = response.getDesc();
            if ("MNWBS1019".equals(ret)) {
                desc = getString(R.string.signed);
            } else if ("MNWBS1205".equals(ret)) {
                desc = getString(R.string.not_sign_activity);
            } else if ("MNWBS1020".equals(ret)) {
                desc = getString(R.string.activity_over);
            }
            setTip(desc, false);
        } else {
            MontLog.e(TAG, "活动签到成功!");
            setTip(response.getDesc(), true);
        }
    }

    /**
     * No "flag" extra is passed, so CodeSingActivity falls back to flag 1 and shows the sign-in
     * titles; this sheet then finishes.
     */
    private void setTip(String desc, boolean isSuccess) {
        Intent i = new Intent(this, CodeSingActivity.class);
        i.putExtra("desc", desc);
        i.putExtra("isSuccess", isSuccess);
        startActivity(i);
        AnimUtil.fromDownToUp(this);
        finish();
    }
}
