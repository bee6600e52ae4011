/*
 * Shows the user's invite code, with actions to copy it, share an invite link as text or as a QR
 * image, open sign-in, or go on to invite colleagues. initData starts two independent asynchronous
 * jobs: a POST that fills share with the share title and content, and a Glide load of the logo
 * that becomes the centre of a QR code, which is saved to a file whose name is then stored in
 * path. The two share buttons read those fields and return silently until their job has finished.
 * num carries a message count from the launch extras or from a RefreshMsgEvent on to SignActivity.
 */
package com.drarano.noticeking.ui.activity.mine;

import android.app.Service;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.bean.ShareData;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.event.RefreshMsgEvent;
import com.drarano.noticeking.event.SelectFragmentEvent;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.BitmapFormatTools;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.ImageUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ShareUtil.ShareToUtils;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.zxing.encode.QRCodeUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkCenterActivity extends BaseActivity implements View.OnClickListener {
    //标题
    private TextView tv_title;
    private LinearLayout linear_back;
    //签到
    private TextView tv_sign;
    //邀请同事
    private TextView tv_invited;
    //分享邀请
    private TextView tv_share_invited;
    //分享 邀请码
    private TextView tv_share_invited_code;
    //右侧的tv
    private TextView tv_right;
    //邀请码
    private TextView tv_code;
    //拷贝邀请码
    private TextView tv_code_copy;
    /**
     * Message count string: it starts from the "msg_num" extra, is replaced by each
     * RefreshMsgEvent and is forwarded to SignActivity under the same key; it stays null if no
     * extra was given.
     */
    private String num;
    private static final String TAG = "WorkCenterActivity";
    //邀请微访客地址
    public final String h5_invite = "h5/acc_article.html?invite_code=";
    /**
     * 邀请码
     */
    private String inviteCode = "";
    //邀请码二维码
    private Bitmap bitmap = null;
    //保存邀请码的文件路径
    private String path = null;
    //分享数据
    private ShareData share;
    @Override
    protected int bindLayout() {
        return R.layout.activity_workcenter;
    }

    @Override
    protected void initView() {
        linear_back = getView(R.id.linear_back);
        linear_back.setOnClickListener(this);
        tv_title = getView(R.id.tv_title);
        tv_title.setText(getString(R.string.mine_work));
        tv_sign= getView(R.id.activity_workcenter_tv_sign);
        tv_invited= getView(R.id.activity_workcenter_tv_invited);
        tv_share_invited= getView(R.id.activity_workcenter_tv_share_invited);
        tv_share_invited_code= getView(R.id.activity_workcenter_tv_share_invited_code);
        tv_code= getView(R.id.activity_workcenter_tv_share_invite_code);
        tv_code_copy=getView(R.id.activity_workcenter_tv_invite_code_copy);
        //显示 邀请好友圈子
        tv_right=(TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.invite_charts);
        tv_sign.setOnClickListener(this);
        tv_invited.setOnClickListener(this);
        tv_share_invited.setOnClickListener(this);
        tv_share_invited_code.setOnClickListener(this);
        tv_code_copy.setOnClickListener(this);
        findViewById(R.id.linear_right).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // getExtras returns null when the Intent has no extras; the resulting exception is
        // swallowed, num stays null, and SignActivity then receives null.
        try {
            Bundle bundle=getIntent().getExtras();
            num=bundle.getString("msg_num");
        }catch (Exception ignored){
        }
        // The request runs asynchronously, so share stays null until a callback sets it and the
        // text-share button does nothing before then.
        getShareDataInvited();
        //设置邀请码，二维码
        inviteCode = LoginResponseUtil.getLoginResonse().getInvitecode();
        tv_code.setText(inviteCode);
        // The logo is decoded first so it can be rounded (createRoundConerImage with 90) and
        // embedded in a QR image of size 900. Building and writing that image run on
        // BackgroundExecutor, and only the final path assignment goes back to the main thread.
        Glide.with(mContext).load(R.drawable.logo_im_code).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        //绘制二维码
                        bitmap = QRCodeUtil.createQRImage(ConfigIP.H5_SERVICE + h5_invite + inviteCode, 900,
                                BitmapFormatTools.getInstance().createRoundConerImage(resource, 90));
                        // path stays null until the file is saved and set on the main thread, so
                        // sharing the QR image earlier does nothing.
                        final String file = GlobalConstant.Config.FilePath + "inviteCode.jpg";
                        ImageUtil.saveBitmapFile(bitmap, file);
                        // path is written on the main thread, the same thread that onClick reads
                        // it on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                path = file;
                            }
                        });
                    }
                });
            }
        });

    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_workcenter_tv_sign:
                Bundle bundle=new Bundle();
                bundle.putString("msg_num",num);
                forward(SignActivity.class,bundle);
                break;
            case R.id.activity_workcenter_tv_invited:
                // Posts SelectFragmentEvent(1) on the default EventBus and closes this screen,
                // leaving the switch itself to whichever subscriber receives the event.
                EventBus.getDefault().post(new SelectFragmentEvent(1));
                finish();
                break;
            case R.id.activity_workcenter_tv_share_invited:
                //分享文字
                if(share==null){
                    return;
                }
                ShareBean bean=new ShareBean();
                // Example: inviteCode "AB12" gives H5_SERVICE +
                // "h5/acc_article.html?invite_code=AB12&langtype=" + App.LANGUAGE_TYPE; the QR
                // image encodes the same link without the langtype parameter.
                bean.setUrl(ConfigIP.H5_SERVICE + h5_invite + inviteCode + "&langtype=" + App.LANGUAGE_TYPE);
                bean.setTitle(share.getResultData().getSHARE_INVITE_TOPIC());
                bean.setContent(share.getResultData().getSHARE_INVITE_CONTENT());
                bean.setShareCount(true);
                ShareToUtils.toShareDialog(this,bean);
                break;
            case R.id.activity_workcenter_tv_share_invited_code:
                //分享二维码
                if(path==null){
                    return;
                }
                ShareBean beanCode=new ShareBean();
                // Share type 2 plus the saved file path is used for the QR image, while the text
                // share above leaves the type unset and supplies a URL, title and content instead.
                beanCode.setShareType(2);
                beanCode.setImageurl(path);
                beanCode.setShareCount(true);
                ShareToUtils.toShareDialog(this,beanCode);
                break;
            case R.id.activity_workcenter_tv_invite_code_copy:
                //复制邀请码
                ClipboardManager cmbCode = (ClipboardManager) getSystemService(Service.CLIPBOARD_SERVICE);
                cmbCode.setText(inviteCode);
                ToolToast.showToast(this, getString(R.string.about_copy_tip));
                break;
            case R.id.linear_back:
                this.finish();
                break;
        }

    }

    /**
     * 获取分享的内容与标题
     * 分享的 标题
     */
    private void getShareDataInvited() {
        // The response is parsed as ShareData, whose result data carries SHARE_INVITE_TOPIC and
        // SHARE_INVITE_CONTENT for the text share.
        HashMap map = JavaInterfaceParams.getParamsWorkCenter();
        ((App) getApplicationContext())
                .getOkHttpManager()
                .post(ConfigIP.RECHARGE_URL + "opr_paramCfg.hts",
                map, new ICommonCallBack() {
                    @Override
                    public void onFailure(Call request, Object e) {
                        MontLog.e(TAG,"获取分享标题内容失败");
                        try {
                            // On failure the title and content fall back to the work_share_title
                            // and work_share_content strings. share is assigned before the setters
                            // run, so it is non-null even if they throw.
                            share = new ShareData();
                            share.getResultData().setSHARE_INVITE_TOPIC(getString(R.string.work_share_title));
                            share.getResultData().setSHARE_INVITE_CONTENT(getString(R.string.work_share_content));
                        }catch (Exception ignored){
                        }
                    }

                    @Override
                    public void onSuccess(Call request, String response) {
                        MontLog.d(TAG,response);
                        try {
                            Gson gson = new Gson();
                            // Gson returns null for an empty body, which the else branch handles.
                            // A body that fails to parse throws instead; the catch swallows the
                            // exception and share keeps its previous value, which is null on the
                            // first request.
                            share = gson.fromJson(response, ShareData.class);
                            if (share != null) {
                                // A missing or empty topic or content is replaced field by field
                                // with the local default, and the other field is kept as received.
                                if(share.getResultData().getSHARE_INVITE_TOPIC()==null||share.getResultData().getSHARE_INVITE_TOPIC().equals("")){
                                    share.getResultData().setSHARE_INVITE_TOPIC(getString(R.string.work_share_title));
                                }
                                if(share.getResultData().getSHARE_INVITE_CONTENT()==null||share.getResultData().getSHARE_INVITE_CONTENT().equals("")){
                                    share.getResultData().setSHARE_INVITE_CONTENT(getString(R.string.work_share_content));
                                }
                            }else {
                                share = new ShareData();
                                share.getResultData().setSHARE_INVITE_TOPIC(getString(R.string.work_share_title));
                                share.getResultData().setSHARE_INVITE_CONTENT(getString(R.string.work_share_content));
                            }
                        } catch (Exception ignored) {

                        }
                    }
                });
    }


    /**
     * Runs on the main thread, so num changes on the thread onClick reads it from, and the next
     * sign-in tap forwards the new count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChang(RefreshMsgEvent msg) {
        num=msg.getMsg();
    }
}
