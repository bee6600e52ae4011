/*
 * Shows the user's message balance, a daily sign-in button that rewards a random number of
 * messages, and buttons that share a link. initData takes the balance from the "msg_num" extra or
 * falls back to CommonUtil.queryBalance, then ModifySignNum sends a sign-status request through
 * MineApi. The SignStatusResponse subscriber stores the reward range and share URL, then either
 * locks the button as signed or calls ModifySign straight away. ModifySign posts the sign-in over
 * the app's OkHttp manager; on success it adds the reward to the shown balance and broadcasts the
 * new total as a RefreshMsgEvent. The fields num, min, max, RandomNum and shareUrl carry state
 * between these steps, so their defaults apply until the replies arrive.
 */
package com.drarano.noticeking.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.charge.HttpResponse;
import com.drarano.noticeking.bean.request.SignNumRequest;
import com.drarano.noticeking.bean.response.MessageLengthResponse;
import com.drarano.noticeking.bean.response.SignStatusResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.event.RefreshMsgEvent;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ShareUtil.QQShareUtil;
import com.drarano.noticeking.util.ShareUtil.WXShareUtil;
import com.drarano.noticeking.util.ToolToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SignActivity";
    private TextView tv_num, tv_msg_num;
    /**
     * Last balance response with result code "0", kept at class level so it outlives this
     * instance; it is written only in getData(MessageLengthResponse).
     */
    private static MessageLengthResponse balanceCountBean;
    private Button btn_sign;
    /**
     * Current balance as text. It is parsed as an int when a sign-in succeeds, so it must stay
     * numeric for the on-screen sum to update.
     */
    private String num = "0";
    /**
     * Reward drawn in ModifySign and read again by the success toast and the balance sum once the
     * asynchronous reply comes back.
     */
    private String RandomNum = "5";
    /**
     * Reward bounds as strings, replaced by the sign-status reply and parsed with Integer.parseInt
     * in ModifySign; until that reply arrives the defaults give bounds of 0 and 10.
     */
    private String max = "10";
    private String min = "0";
    /**
     * Link used by every share button; it stays empty until the sign-status reply sets it.
     */
    private String shareUrl = "";
    /**
     * The same listener is given to both QQ share calls and to onActivityResult, so results the
     * SDK returns to this activity reach these callbacks.
     */
    private IUiListener listener;

    @Override
    protected int bindLayout() {
        return R.layout.sign_activity;
    }

    @Override
    protected void initView() {
        ((LinearLayout) getView(R.id.linear_back)).setOnClickListener(this);
        TextView titleTv = (TextView) getView(R.id.tv_title);
        tv_num = (TextView) getView(R.id.sign_activity_tv_num);
        tv_msg_num = (TextView) getView(R.id.sign_activity_tv_msg_num);
        btn_sign = (Button) getView(R.id.sign_activity_btn_sign);
        btn_sign.setOnClickListener(this);
        // 分享按钮
        ImageView weixinIv = (ImageView) getView(R.id.sign_activity_iv_weixin);// 微信好友
        ImageView friendIv = (ImageView) getView(R.id.sign_activity_iv_friend);// 微信朋友圈
        ImageView qqIv = (ImageView) getView(R.id.sign_activity_iv_qq);// QQ
        ImageView qqZoneIv = (ImageView) getView(R.id.sign_activity_iv_qq_zone);// QQ空间
        ImageView weiboIv = (ImageView) getView(R.id.sign_activity_iv_blog);// 微博

        weixinIv.setOnClickListener(this);
        friendIv.setOnClickListener(this);
        qqIv.setOnClickListener(this);
        qqZoneIv.setOnClickListener(this);
        weiboIv.setOnClickListener(this);

        //qq分享
        listener = new IUiListener() {

            @Override
            public void onComplete(Object arg0) {
                MontLog.e(TAG, "onComplete");
            }

            @Override
            public void onError(UiError arg0) {
                // Only errors are shown to the user; completion and cancel are just logged.
                MontLog.e(TAG, "onError");
                ToolToast.showToast(SignActivity.this, getString(R.string.share_error));
            }

            @Override
            public void onCancel() {
                MontLog.e(TAG, "onCancel");
            }
        };
    }

    @Override
    protected void initData() {
        // A missing extras bundle makes bundle.getString throw and lands in the catch. In that
        // case, and when the key is absent, the balance is fetched asynchronously and num shows
        // "0" until getData updates it.
        try {
            Bundle bundle = getIntent().getExtras();
            num = bundle.getString("msg_num");
            if (num == null) {
                num = "0";
                CommonUtil.queryBalance(this);
            }
        } catch (Exception e) {
            CommonUtil.queryBalance(this);
        }
        //显示对应数据
        tv_msg_num.setText(num + getString(R.string.tiao));
        // The HTML places a highlighted, fixed 1000 between the two string resources; this figure
        // is not taken from any response.
        tv_num.setText(Html.fromHtml(getString(R.string.sign_succ_sign1) + "<font color=\"#fee300\" ><big><strong><br>1000</br></strong></big></font>" + getString(R.string.sign_succ_sign2)));
        // Starts the sign-status query. Its reply decides whether the button is locked or a
        // sign-in is sent without a tap.
        ModifySignNum();
    }

    @Override
    protected void destroy() {
    }

    //-----------------eventbus数据处理开始----------------------


    //##########-----------------更新余额广播数据----------------------------------------------
    //查询短信余额 	json返回类
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(final MessageLengthResponse balanceCountBean) {
        if (balanceCountBean == null) {
            return;
        }
        // Only result code "0" updates the balance; "-1" is logged and any other code is ignored.
        // Only the first entry of getTzBalanceVoList is read.
        final String resultCode = balanceCountBean.getResultCode();
        if ("0".equals(resultCode)) {
            SignActivity.balanceCountBean = balanceCountBean;
            //1、显示短信余额
            num = balanceCountBean.getTzBalanceVoList().get(0).getNoticePackNum();
            tv_msg_num.setText(balanceCountBean.getTzBalanceVoList().get(0).getNoticePackNum() + getString(R.string.tiao));
        } else if ("-1".equals(resultCode)) {
            MontLog.d(TAG, balanceCountBean.getErrInfo());
        }
    }
    //------------更新余额广播数据 -----------------------------------------END


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_activity_btn_sign://点击签到
                ModifySign();
                break;
            case R.id.sign_activity_iv_weixin://微信分享

                shareWeiXin(0);

                break;
            case R.id.sign_activity_iv_friend://微信朋友圈分享

                shareWeiXin(1);

                break;
            case R.id.sign_activity_iv_qq://分享到qq

                QQShareUtil qqShareUtil = new QQShareUtil(getApplicationContext());
                // The boolean picks the QQ target: true here and false in the zone case below.
                // Both send the same URL, app name and text.
                qqShareUtil.webpageShare(this, shareUrl, getString(R.string.app_name), getString(R.string.sign_sms_success), true, listener);

                break;
            case R.id.sign_activity_iv_qq_zone://分享到qq空间

                QQShareUtil qqShareZoneUtil = new QQShareUtil(getApplicationContext());
                qqShareZoneUtil.webpageShare(this, shareUrl, getString(R.string.app_name), getString(R.string.sign_sms_success), false, listener);

                break;
            case R.id.sign_activity_iv_blog://微博分享
                // Weibo sharing only shows the "updating" toast.
                ToolToast.showToast(SignActivity.this, getString(R.string.updateing));
                break;
            case R.id.linear_back://返回
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Routes results returned by the QQ client to the shared listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /**
     * Builds a signed request and sends it through MineApi.singStatus; getData(SignStatusResponse)
     * handles replies of that type.
     */
    public void ModifySignNum() {
        SignNumRequest request = createModifySignNumRequest();
        MineApi mineApi = new MineApi(this);
        mineApi.singStatus(request);
    }

    /**
     * @return SignNumRequest
     */
    private SignNumRequest createModifySignNumRequest() {
        // 唯一流水号
        String seq = RandomNumberUtil.getRandomReqNo();
        // 当前时间戳
        String timeStamp = CommonUtil.getTimeStmp();
        // ufid, apptoken and acc all come from getLoginResponse(), so a logged-in session is
        // needed. The signature is built from ufid, apptoken and the same timeStamp that goes into
        // the request.
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, getLoginResponse().getApptoken(), timeStamp);
        SignNumRequest signNumRequest = new SignNumRequest(seq, timeStamp, ufid);
        signNumRequest.setSign(sign);
        signNumRequest.setAcc(getLoginResponse().getAcc());
        return signNumRequest;
    }

    /**
     * Any ret other than "0" is ignored. Status "2" gives the button its signed look and disables
     * it. Any other status sends a sign-in at once, using the min and max just stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(SignStatusResponse response) {
        if ("0".equals(response.getRet())) {
            min = response.getMingiftnum();
            max = response.getMaxgiftnum();
            shareUrl = response.getShareurl();
            if (response.getStatus().equals("2")) {
                btn_sign.setText(getString(R.string.sign_succ));
                btn_sign.setBackgroundResource(R.drawable.sign_bpress);
                btn_sign.setTextColor(getResources().getColor(R.color.color_ffde6c));
                btn_sign.setEnabled(false);
            } else {
                ModifySign();
            }
        }

    }

    /**
     * The progress dialog shown here is hidden on each handled branch below, either by the success
     * runnable or by toastFail.
     */
    public void ModifySign() {

        showProgressDialog();

        // Draws the reward from the stored bounds. For example, with the defaults "0" and "10",
        // getRandom receives 0 and 10, and the result is kept as a string in RandomNum.
        RandomNum = String.valueOf(RandomNumberUtil.getRandom(Integer.parseInt(min), Integer.parseInt(max)));

        // The drawn reward is the only value passed to JavaInterfaceParams.getParamsSign to build
        // the posted parameters.
        HashMap<String, Object> signMap = JavaInterfaceParams.getParamsSign(RandomNum);


        String url = ConfigIP.RECHARGE_URL + "fin_onlineRchg.hts";
        App app = (App) this.getApplicationContext();
        // Inside these callbacks, views are touched only through mHandler or runOnUiThread (via
        // toastFail).
        app.getOkHttpManager().post(url, signMap, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                Gson gson = new Gson();
                HttpResponse httpResponse = gson.fromJson(response, HttpResponse.class);
                // Gson returns null for an empty body, and that case is reported as a parse error.
                if (null == httpResponse) {
                    toastFail("解析异常");
                    return;
                }
                final String resultCode = httpResponse.getResultCode();
                if ("0".equals(resultCode)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToolToast.showToast(SignActivity.this, String.format(getString(R.string.sign_succ_toast), RandomNum));
                            btn_sign.setText(getString(R.string.sign_succ));
                            btn_sign.setBackgroundResource(R.drawable.sign_bpress);
                            btn_sign.setTextColor(getResources().getColor(R.color.color_ffde6c));
                            btn_sign.setEnabled(false);
                            try {
                                // Example: num "20" and RandomNum "7" show 27 plus the unit string
                                // and post RefreshMsgEvent("27", "0"). If either value is
                                // non-numeric, the catch skips the label and the event, but the
                                // dialog is still hidden below.
                                int msgNum = Integer.parseInt(num) + Integer.parseInt(RandomNum);
                                tv_msg_num.setText(msgNum + getString(R.string.tiao));
                                RefreshMsgEvent refreshMsgEvent = new RefreshMsgEvent("" + msgNum, "0");
                                EventBus.getDefault().post(refreshMsgEvent);
                            } catch (Exception e) {
                            }

                            hideProgressDialog();
                        }
                    });
                } else if ("-1".equals(resultCode)) {
                    // Code "-1" shows the server's errInfo. Other codes and transport failures
                    // show the generic sign_fail text.
                    toastFail(httpResponse.getErrInfo());
                } else {
                    toastFail(getString(R.string.sign_fail));
                }
            }

            @Override
            public void onFailure(Call call, Object e) {
                toastFail(getString(R.string.sign_fail));
            }
        });

    }

    /**
     * Posts to the main thread so the network callbacks can call it. It also closes the progress
     * dialog opened by ModifySign.
     */
    private void toastFail(final String failMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToolToast.showToast(SignActivity.this, failMsg);
                hideProgressDialog();
            }
        });

    }

    private void shareWeiXin(int shareType) {
        // shareType 0 comes from the friend button and 1 from the moments button in onClick. A
        // false return shows the share_install_wechat message.
        boolean share = new WXShareUtil(getBaseContext()).webpageShare(shareUrl, getString(R.string.app_name), getString(R.string.sign_sms_success), shareType);
        if (!share) {
            ToolToast.showToast(this, getString(R.string.share_install_wechat));
        }

    }

}
