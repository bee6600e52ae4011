/*
 * Shows a recharge amount and quantity taken from the launching intent, lets the user choose one
 * of three payment channels, and starts an online recharge for the choice. Tapping the recharge
 * button posts an order request; payType(String) reads the response and hands its data field to
 * UnionPay (a separate activity), WeChat (a PayReq sent through IWXAPI) or Alipay (a blocking call
 * on a worker thread). The Alipay outcome comes back through EventBus to onReceiveMessage, matched
 * by sqid. The fields payType, enMwOrderId and sqid carry state from the click through the server
 * reply to the result handling. Every outcome ends in the auto-closing icon dialog.
 */
package com.drarano.noticeking.ui.activity.mine.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.charge.PayStateResponse;
import com.drarano.noticeking.bean.charge.UnionpayResponse;
import com.drarano.noticeking.bean.charge.WxPayResponse;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.RefreshMsgLiveEvent;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.dialog.ShowIconResultDialog;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值界面
 */
public class RechargeCenterRealRechargeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RechargeCenterRealRechargeActivity";
    /**
     * Intent extras read in initView and again in pay(): rech_money, rech_discount, rech_price,
     * rech_unit, rech_num and type.
     */
    private Bundle bundle;

    /**
     * Selection icons for the three channels. Indices 0 WeChat, 1 Alipay and 2 UnionPay are the
     * ones onClick passes to resetRechargeState.
     */
    private ImageView[] imageViews;
    /**
     * Channel code sent with the order and switched on when the reply arrives: "1" UnionPay, "2"
     * WeChat, "3" Alipay. It starts as Alipay.
     */
    private String payType = "3";


    /**
     * Server order id taken from a successful order reply. getPayResult sends it to query the
     * payment state.
     */
    private String enMwOrderId = "";

    private Gson gson;
    private IWXAPI api;

    private ShowIconResultDialog showIconResultDialog;
    private static final String DIALOG_TAG = "DIALOG_TAG";

    /**
     * Doubled when used, so the result dialog stays up for 2000 ms.
     */
    private static final int SHOW_TIME = 1000;

    /**
     * Request number for the current Alipay attempt. It is empty until an attempt returns, and
     * onReceiveMessage drops events whose time differs from it.
     */
    private String sqid = "";

    @Override
    protected int bindLayout() {
        return R.layout.activity_real_recharge;
    }

    @Override
    protected void initView() {
        bundle = getIntent().getExtras();
        imageViews = new ImageView[3];
        imageViews[0] = getView(R.id.image_view_weixin_pay);
        imageViews[1] = getView(R.id.image_view_alipay);
        imageViews[2] = getView(R.id.image_view_bank_union_pay);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.recharge_center));

        findViewById(R.id.linear_back).setOnClickListener(this);
        ImageView imageView = findViewById(R.id.iv_right);
        imageView.setImageResource(R.drawable.icon_title_more);
        imageView.setOnClickListener(this);
        findViewById(R.id.linear_right).setOnClickListener(this);

        TextView priceTextView = findViewById(R.id.activity_real_recharge_text_price);
        // parseDouble throws if rech_money is missing or not numeric. For example "50.0" gives
        // diff 0 and shows "50" plus the unit, while "49.9" gives diff -0.9 and shows "49.9".
        Double rchMoney = Double.parseDouble(bundle.getString("rech_money"));
        double diff = rchMoney.intValue() - rchMoney.doubleValue();
        if (diff == 0.0) {
            priceTextView.setText(rchMoney.longValue() + getString(R.string.yuan));
        } else {
            priceTextView.setText(rchMoney + getString(R.string.yuan));
        }

        TextView textViewTip = findViewById(R.id.activity_real_recharge_text_smorlive_tip);
        TextView textView = findViewById(R.id.activity_real_recharge_text_smorlive);
        // A missing type defaults to "1". Only "2" shows the quantity in minutes; any other value
        // shows it as a message count.
        String type = bundle.getString("type", "1");
        if (type.equals("2")) {
            textViewTip.setText(getString(R.string.recharge_live_num) + "：");
            textView.setText(bundle.getString("rech_num") + getString(R.string.fenzhong));
        } else {
            textViewTip.setText(getString(R.string.recharge_msg_num) + "：");
            textView.setText(bundle.getString("rech_num") + getString(R.string.tiao));
        }

        getView(R.id.layout_weixin_recharge).setOnClickListener(this);
        getView(R.id.layout_alipay).setOnClickListener(this);
        getView(R.id.layout_union_pay).setOnClickListener(this);
        getView(R.id.text_view_immediately_recharge).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        gson = new Gson();
        // The API object is created and registered here. initData must run before onClick, because
        // the WeChat install check and sendPayReq both use api.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        //将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 设置充值方式选择
     *
     * @param index 充值方式
     */
    private void resetRechargeState(int index) {
        // Every icon is cleared before the chosen one is marked, so exactly one shows as selected.
        // index must be 0 to 2.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(R.drawable.recharge_cancel);
        }
        imageViews[index].setImageResource(R.drawable.recharge_confirm_icon);

    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back://返回上一页
                finish();
                break;
            case R.id.text_view_immediately_recharge://立即充值
                // Only the WeChat channel is checked for an installed app; UnionPay and Alipay go
                // straight to pay().
                if ("2".equals(payType) && !isWXAppInstalledAndSupported()) {
                    ToolToast.showToast(getApplicationContext(), getString(R.string.recharge_install_wechat));
                } else {
                    pay();
                }
                break;
            case R.id.layout_weixin_recharge://微信充值
                resetRechargeState(0);
                payType = "2";
                break;
            case R.id.layout_alipay:
                resetRechargeState(1);
                payType = "3";
                break;
            case R.id.layout_union_pay://银联充值
                resetRechargeState(2);
                payType = "1";
                break;
            case R.id.iv_right://充值记录（右边按钮）
            case R.id.linear_right:
                forward(RechargeRecordActivity.class);
                break;
        }
    }

    /**
     * 展示弹框提示
     */
    private void showPayResultDialog(String title, int id) {
        // A single dialog instance is created lazily and reused, with its text and icon replaced
        // on each call.
        if (showIconResultDialog == null) {
            showIconResultDialog = new ShowIconResultDialog();
        }
        showIconResultDialog.setText(title);
        showIconResultDialog.setDrawable(id);
        showIconResultDialog.show(getSupportFragmentManager(), DIALOG_TAG);
        // The dismiss is posted on mHandler, so the dialog closes itself after SHOW_TIME * 2 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showIconResultDialog.dismiss();
            }
        }, SHOW_TIME * 2);
    }

    /**
     * 开始支付，发送支付请求
     */
    private void pay() {
        // The progress dialog is hidden in both the success and the failure callback.
        showProgressDialog();// 显示充值Dialog
        // The flag becomes "2" when the account area code equals "00852" and stays "1" otherwise.
        boolean isZh = getAccountAreaCode().equals("00852");
        String byRzzflag = "1";
        if (isZh) {
            byRzzflag = "2";
        }
        HashMap<String, Object> paramsPay = JavaInterfaceParams.getParamsPay(bundle.getString("rech_money"), bundle.getString("rech_discount"),
                bundle.getString("rech_price"), bundle.getString("rech_unit"), bundle.getString("rech_num"), payType, byRzzflag);
        ((App) getApplicationContext()).getOkHttpManager().post(ConfigIP.RECHARGE_URL + "fin_onlineRchg.hts", paramsPay, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                hideProgressDialog();
                payType(response);
            }

            @Override
            public void onFailure(Call call, Object result) {
                MontLog.e(TAG, "请求失败");
                hideProgressDialog();
                showPayResultDialog(getString(R.string.recharge_fail), R.drawable.pay_error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

        }
    }

    /**
     * 完成支付后，发起查询支付状态请求
     */
    private void getPayResult() {
        MontLog.e(TAG, "支付完成后请求后台结果: " + enMwOrderId);
        // Sends the order id saved by payType(String) to the same endpoint as the order request,
        // using status parameters.
        HashMap<String, Object> paramsPayStatus = JavaInterfaceParams.getParamsPayStatus(enMwOrderId);
        ((App) getApplicationContext()).getOkHttpManager().post(ConfigIP.RECHARGE_URL + "fin_onlineRchg.hts", paramsPayStatus, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                MontLog.i(TAG, json);
                try {
                    PayStateResponse payStateResponse = gson.fromJson(json, PayStateResponse.class);
                    if (payStateResponse == null) {
                        showPayResultDialog(getString(R.string.recharge_fail), R.drawable.pay_error);
                    } else {
                        // With resultCode "0", payState "0" shows the cancel message, "1" shows
                        // success and posts RefreshMsgLiveEvent for subscribers, and "2" shows
                        // failure. Any other state shows nothing.
                        if ("0".equals(payStateResponse.getResultCode())) {
                            String payState = payStateResponse.getPayState();
                            switch (payState) {
                                case "0":
                                    String cancle = getString(R.string.recharge_cancle);
                                    showPayResultDialog(cancle, R.drawable.pay_error);
                                    break;
                                case "1":
                                    String succ = getString(R.string.recharge_succ);
                                    showPayResultDialog(succ, R.drawable.pay_success);
                                    EventBus.getDefault().post(new RefreshMsgLiveEvent());
                                    break;
                                case "2":
                                    String fail = getString(R.string.recharge_fail);
                                    showPayResultDialog(fail, R.drawable.pay_error);
                                    break;
                            }
                        } else {
                            showPayResultDialog(getString(R.string.recharge_fail), R.drawable.pay_error);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, so the user sees no dialog in this case.
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object o) {
                MontLog.e(TAG, "获取充值状态失败");
                showPayResultDialog(getString(R.string.recharge_fail), R.drawable.pay_error);
            }
        });
    }

    /**
     * 解析下单结果，并调起对应的支付方式
     */
    private void payType(String json) {
        try {
            // Every channel's reply is parsed as UnionpayResponse. The channel-specific payload is
            // carried as a string in its data field.
            UnionpayResponse payResponse = gson.fromJson(json, UnionpayResponse.class);
            if (payResponse == null) {
                showPayResultDialog(getString(R.string.recharge_fail), R.drawable.pay_error);
                return;
            }
            if ("0".equals(payResponse.getResultCode())) {
                // The order id is stored before data is checked, so it is kept even when the reply
                // has no payload.
                enMwOrderId = payResponse.getMwOrderId();
                MontLog.e(TAG, "订单号=" + enMwOrderId);
                //不同的支付方式重定向跳转不同的支付界面
                String payInfo = payResponse.getData();
                if (TextUtils.isEmpty(payInfo)) {
                    showPayResultDialog(getString(R.string.recharge_fail), R.drawable.pay_error);
                    return;
                }
                MontLog.e(TAG, "data:" + payInfo);
                // payType is read when the reply arrives, not when the request was sent.
                switch (payType) {
                    case "1":
                        Intent i = new Intent(this, UnionpayActivity.class);
                        i.putExtra("html", payInfo);
                        // The UnionPay payload is passed to UnionpayActivity as the "html" extra,
                        // with request code 0.
                        startActivityForResult(i, 0);
                        break;
                    case "2":
                        // For WeChat, data holds a nested JSON string that is parsed a second time
                        // into WxPayResponse.
                        WxPayResponse wxPayResponse = gson.fromJson(payResponse.getData(), WxPayResponse.class);
                        sendPayReq(wxPayResponse);
                        break;
                    case "3":
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                MontLog.e(TAG, "支付宝——开始调用");
                                PayTask alipay = new PayTask(RechargeCenterRealRechargeActivity.this);
                                // payV2 blocks until the Alipay flow returns its result map, so
                                // this code runs on payThread and not on the main thread.
                                Map<String, String> result = alipay.payV2(payInfo, true);
                                MontLog.e(TAG, "支付宝——开始调用");
                                // A fresh request number is stored and sent with the event, so
                                // onReceiveMessage accepts only the event from this attempt.
                                sqid = RandomNumberUtil.getRandomReqNo();
                                // 调用方法将异步执行的结果通知主线程
                                EventBus.getDefault().post(new Event.ChargeJumpEvent("PAY_ALI_STUTAS", result, payType, sqid));
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        break;
                }
            } else {
                // A nonzero resultCode shows the server's errInfo text as the dialog title.
                showPayResultDialog(payResponse.getErrInfo(), R.drawable.pay_error);
            }
        } catch (Exception e) {
            MontLog.e(TAG, "数据解析失败" + e);
        }
    }

    /**
     * 微信充值
     */
    private void sendPayReq(WxPayResponse payRequest) {
        // Every field is copied from the server reply, including sign; the client computes nothing
        // itself.
        PayReq req = new PayReq();
        req.appId = payRequest.getAppid();
        req.partnerId = payRequest.getMch_id();
        req.prepayId = payRequest.getPrepay_id();
        req.nonceStr = payRequest.getNonce_str();
        req.timeStamp = payRequest.getTimestamp();
        req.packageValue = payRequest.getPackagetemp();
        req.sign = payRequest.getSign();
        //判断是否能用
        boolean b = api.sendReq(req);
        // A false return from sendReq leads to a toast; the payment outcome itself is not handled
        // in this method.
        if (!b) {
            ToolToast.showToast(this, this.getString(R.string.open_wechat_fail));
        }
    }

    /**
     * 判断微信是否安装
     */
    private boolean isWXAppInstalledAndSupported() {
        // Returns only whether WeChat is installed.
        return api.isWXAppInstalled();
    }

    /**
     * 接受到消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Event.ChargeJumpEvent event) {
        // Events are delivered on the main thread, so the dialog can be shown directly. Events
        // from other attempts, or any that arrive before sqid is set, fail this match and are
        // ignored.
        if (!sqid.equals(event.getTime())) {
            return;
        }
        MontLog.d(TAG, "支付结果返回");
        if (TextUtils.equals(event.getEventKey(), "PAY_ALI_STUTAS")) {
            // The value is the map that payV2 returned, placed in the event by the worker thread.
            Map<String, String> result = (Map<String, String>) event.getEventValue();
            // "9000" shows the finish message with the success icon, and "8000" shows the wait
            // message with the error icon. Any other status, including a missing one, shows
            // failure.
            if (TextUtils.equals(result.get("resultStatus"), "9000")) {
                MontLog.d(TAG, "支付成功");
                showPayResultDialog(getString(R.string.recharge_finish), R.drawable.pay_success);
            } else {
                if (TextUtils.equals(result.get("resultStatus"), "8000")) {
                    showPayResultDialog(getString(R.string.recharge_wait), R.drawable.pay_error);
                } else {
                    showPayResultDialog(getString(R.string.recharge_fail), R.drawable.pay_error);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this call EventBus no longer delivers payment events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
