/*
 * Shows the sender a QR code for a notice: a sign-in code when fromWhere is 1, otherwise a
 * registration code. For sign-in, a comma-joined string of a fixed tag, a type code and the notice
 * id is encrypted with a key derived by MD5. It is then hex-encoded and placed in a URL under the
 * notice's H5 root. For registration, the QR holds the ShareBean URL, and an inline toggle changes
 * the "inside" setting, with the same request and event as ReportSettingActivity. In both cases
 * the QR bitmap, with the logo in its centre, is shown, saved to a fixed file and shared from that
 * file.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.bean.request.ActivityNoticeInsideSettingRequest;
import com.drarano.noticeking.bean.response.ActivityReportInsideSettingResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.BitmapFormatTools;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.ImageUtil;
import com.drarano.noticeking.util.JiaJie;
import com.drarano.noticeking.util.MA;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ShareUtil.ShareToUtils;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.zxing.encode.QRCodeUtil;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发送者：查看通知的报名二维码界面
 */
public class SendActivityNoticeReportNameQrActivity extends BaseActivity implements View.OnClickListener {
    //控件
    private TextView tvTitle;
    private TextView tvTime;
    private ImageView ivCodeQr;
    //分享
    private TextView tvShareCode;
    //分享的图片路径
    private String path;
    //分享对象
    private ShareBean mShareBean;

    /**
     * A value of 1 selects the sign-in code; any other value, including the -1 default when the
     * extra is missing, selects the registration code.
     */
    private int fromWhere;
    private Notice mNotice;

    //设置
    private Button btnSetting;
    private View viewSetting;
    private ToggleButton tbInside;
    private static final String INSIDE = "1";
    private static final String NOINSIDE = "0";
    /**
     * The default "0" is overwritten in the registration branch from KEY_REPORT_STATUS.
     */
    private String isInside = "0";

    @Override
    protected int bindLayout() {
        return R.layout.activity_notice_report_name_qrcode;
    }

    @Override
    protected void initView() {
        tvTitle = getView(R.id.tv_title);
        tvTitle.setText(getString(R.string.notice_enter_code));
        findViewById(R.id.linear_back).setOnClickListener(this);

        tvTime = getView(R.id.tv_activity_time);

        ivCodeQr = getView(R.id.iv_report_name_qr);

        tvShareCode = getView(R.id.tv_report_share);

        btnSetting = getView(R.id.btn_sign_setting);
        viewSetting = getView(R.id.report_setting_activity_ll);
        // The settings panel starts hidden; the registration branch shows it and hides the
        // settings button instead, so only one of the two is ever visible.
        viewSetting.setVisibility(View.GONE);
        tvShareCode.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        tbInside = ((ToggleButton) getView(R.id.report_setting_activity_tb_inside));
        tbInside.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    isInside = INSIDE;
                } else {
                    isInside = NOINSIDE;
                }
                showProgressDialog();
                // The result comes back through getData, which posts ActivityInsideEvent on
                // success.
                new NoticeApi(null).InsideActivityNotice(createInsideActivityRequest());
            }
        });

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // If the intent is null, fromWhere keeps its field default of 0, which selects the
            // registration path.
            fromWhere = intent.getIntExtra("KEY_FROM_WHERE_drarano", -1);
        }
        mNotice = new NoticeManager(mContext).getNoticeFromIntent(getIntent());
        if (mNotice != null) {
            // Both the notice id and the H5 root URL must be non-empty, otherwise the screen
            // closes before anything is drawn.
            if(mNotice.getNoticeid() == null || mNotice.getNoticeid().equals("") || mNotice.getH5rooturl() == null || mNotice.getH5rooturl().equals("")){
                finish();
                return;
            }
            String str1 = getString(R.string.activity_start_time);
            // Notice type "1" swaps the label in front of the start–end time; all other types keep
            // the default label.
            if("1".equals(mNotice.getNoticetype())){
                str1 = getString(R.string.activity_meet_time);
            }
            tvTime.setText(str1+DateUtil.getDateStrByStartEnd(mNotice.getStarttm(), mNotice.getEndtm()));

           TextView textView = (TextView) getView(R.id.text_view_title);
            String qrstr = "";
            //如果是签到码
            if(fromWhere == 1){
                tvTitle.setText(getString(R.string.sign_code));
                textView.setText(getString(R.string.scan_sign_code));
                btnSetting.setText(R.string.sign_setting);
                // 原文字串
                String noticeSourceSignCodeStr = StrUtil.getQRStr(new String[]{"TZW007","1".equals(mNotice.getNoticetype()) ? "10002":"10004", mNotice.getNoticeid()}, ",");
                // 加密串
                byte[] dataBytes = JiaJie.encrypt(noticeSourceSignCodeStr, MA.getMD5(GlobalConstant.QR_CODE_KEY));
                // If encryption yields null, the method returns before any QR image is created or
                // saved.
                if(null == dataBytes){
                    return;
                }
                try {
                    String result = ETool.getHexString(dataBytes);
                    // The QR content is the H5 root, then "/s/", then the hex string, then
                    // "?isskip=0"; if hex conversion throws, qrstr stays "" and the image step
                    // below still runs.
                    qrstr = mNotice.getH5rooturl()+"/s/"+result+"?isskip=0";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{//报名码
                btnSetting.setVisibility(View.GONE);
                viewSetting.setVisibility(View.VISIBLE);
                // A null or empty status is replaced by NOINSIDE below, so the later equals check
                // always has a value.
                isInside = intent.getStringExtra("KEY_REPORT_STATUS");
                Serializable serializable = intent.getSerializableExtra("KEY_SHARE_BEAN_DRARANO");
                if (null != serializable) {
                    mShareBean = (ShareBean) serializable;
                }
                // The registration code cannot be built without the share URL, so a missing or
                // absent bean closes the screen.
                if(null == mShareBean){
                    finish();
                    return;
                }
                if (TextUtils.isEmpty(isInside)) {
                    isInside = NOINSIDE;
                }
                tvShareCode.setVisibility(View.VISIBLE);
                qrstr = mShareBean.getUrl();
                if (isInside.equals(INSIDE)) {
                    tbInside.setToggleOn();
                } else {
                    tbInside.setToggleOff();
                }
            }
            try {
                // Builds a 700-pixel QR from qrstr with the logo drawable embedded; any failure
                // here only leaves the image unset.
                Bitmap qrBitmap = QRCodeUtil.createQRImage(qrstr, 700, BitmapFormatTools.getInstance().drawable2Bitmap(getResources().getDrawable(R.drawable.logo_im_code)));
                ivCodeQr.setImageBitmap(qrBitmap);

                // The file name is fixed, so each visit overwrites the previous code image, and
                // sharing always reads this path.
                path = GlobalConstant.Config.FilePath + "reportCode.jpg";

                ImageUtil.saveBitmapFile(qrBitmap, path);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.tv_report_share:
                ShareBean shareBean = new ShareBean();
                // Shares the saved QR image file by its path rather than a URL.
                shareBean.setShareType(2);
                shareBean.setImageurl(path);
                ShareToUtils.toShareDialog(this, shareBean);
                break;
            case R.id.btn_sign_setting://签到设置
                // The choice of settings screen follows the same fromWhere split as the QR
                // content.
                if(fromWhere == 1){
                    Intent intent = new Intent(mContext, SignSettingActivity.class);
                    if (null != mNotice) {
                        intent.putExtra("KEY_NOTICE_DRARANO", mNotice);
                    }
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, ReportSettingActivity.class);
                    if (null != mNotice) {
                        intent.putExtra("KEY_NOTICE_DRARANO", mNotice);
                    }
                    // The current toggle state is passed on so ReportSettingActivity opens with a
                    // matching toggle.
                    intent.putExtra("KEY_REPORT_STATUS", isInside);
                    startActivity(intent);
                }
                break;
        }
    }

    private ActivityNoticeInsideSettingRequest createInsideActivityRequest() {
        ActivityNoticeInsideSettingRequest request = new ActivityNoticeInsideSettingRequest();
        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sgin = CommonUtil.getSign(ufid, apptoken, tm);

        request.setSeqid(seqid);
        request.setTm(tm);
        request.setAcc(acc);
        request.setUfid(ufid);
        request.setSign(sgin);

        request.setInsideActivity(isInside);
        // mNotice is non-null here, because the toggle is only made visible in the registration
        // branch, after the notice checks have passed.
        request.setNoticeId(mNotice.getNoticeid());
        return request;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ActivityReportInsideSettingResponse activityReportInsideResponse) {
        hideProgressDialog();
        if (activityReportInsideResponse.isSuccess()) {
            Event.ActivityInsideEvent event = new Event.ActivityInsideEvent();
            // Posts the same event type as ReportSettingActivity, so listeners treat a change made
            // on either screen the same way.
            event.setIsInside(isInside);
            EventBus.getDefault().post(event);
        }
    }

}
