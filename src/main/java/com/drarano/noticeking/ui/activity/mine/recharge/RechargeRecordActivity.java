/*
 * Lists the user's recharge records or refund records, one tab at a time, fetching 10 rows per
 * request, and lets a pending recharge be paid again. Each request posts to the recharge service,
 * and both callbacks go through mHandler before they touch views or list state. showPage parses
 * the reply for the tab that was active when the request started, replaces the rows on page 1 or
 * appends them on later pages, and updates pageIndex, hasMore and the empty hint. The loading flag
 * gates only the scroll-triggered load; a tab switch or pull-to-refresh always starts page 1.
 * Repay places the order again and then starts UnionPay, WeChat or Alipay according to the
 * record's pay type. Records reload afterwards for UnionPay and Alipay.
 */
package com.drarano.noticeking.ui.activity.mine.recharge;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.RchgRefundcVoList;
import com.drarano.noticeking.bean.RchgrecVoList;
import com.drarano.noticeking.bean.charge.UnionpayResponse;
import com.drarano.noticeking.bean.charge.WxPayResponse;
import com.drarano.noticeking.bean.response.RechargeRecordResponse;
import com.drarano.noticeking.bean.response.RechargeRefundRecordResponse;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.RechargeRecordAdapter;
import com.drarano.noticeking.ui.adapter.RechargeRefundRecordAdapter;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 充值记录：充值记录与退款记录两页，下拉刷新、滑到底加载下一页（每页 10 条）；
 * 待支付的记录可继续支付（重新下单后按原支付方式调起支付）
 */
public class RechargeRecordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RechargeRecordActivity";
    private static final String RECORD_URL = "fin_RchgRec.hts";
    /**
     * Also the end-of-data test: a page that returns fewer than 10 rows means there are no more
     * pages.
     */
    private static final int PAGE_SIZE = 10;

    private TextView tvTabRecharge;
    private TextView tvTabRefund;
    private TextView tvEmpty;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private RechargeRecordAdapter rechargeAdapter;
    private RechargeRefundRecordAdapter refundAdapter;
    /**
     * These lists are given to the adapters. The empty hint and the repay click read the lists
     * directly rather than asking the adapters.
     */
    private final List<RchgrecVoList> rechargeList = new ArrayList<>();
    private final List<RchgRefundcVoList> refundList = new ArrayList<>();

    /**
     * 当前页：false 充值记录，true 退款记录
     */
    private boolean showRefund;
    /**
     * Last page that loaded successfully; it changes only after a good response, so a failed
     * request leaves it as it was.
     */
    private int pageIndex = 1;
    /**
     * Becomes false once a page returns fewer than PAGE_SIZE rows, which stops scroll loading
     * until page 1 is loaded again.
     */
    private boolean hasMore = true;
    /**
     * Set when a request starts and cleared on every outcome, including a reply that is dropped
     * because the tab changed.
     */
    private boolean loading;
    private final Gson gson = new Gson();

    @Override
    protected int bindLayout() {
        return R.layout.activity_recharge_record;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.recharge_record));
        findViewById(R.id.linear_back).setOnClickListener(this);
        tvTabRecharge = getView(R.id.activity_recharge_record_tv_recharge);
        tvTabRefund = getView(R.id.activity_recharge_record_tv_refund);
        tvEmpty = getView(R.id.activity_recharge_record_tv_empty);
        tvTabRecharge.setOnClickListener(this);
        tvTabRefund.setOnClickListener(this);

        rechargeAdapter = new RechargeRecordAdapter(this, rechargeList);
        rechargeAdapter.setClickListener(new RechargeRecordAdapter.ClickListener() {
            @Override
            public void OnClickListener(View view, int position) {
                // position indexes rechargeList; only the recharge adapter gets this listener, so
                // refund rows offer no repay.
                repay(rechargeList.get(position));
            }
        });
        refundAdapter = new RechargeRefundRecordAdapter(this, refundList);

        recyclerView = getView(R.id.activity_recharge_record_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(rechargeAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // 滑到最后一条时加载下一页
                if (dy > 0 && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    loadPage(pageIndex + 1);
                }
            }
        });

        swipeRefreshLayout = getView(R.id.activity_recharge_record_refreshLayout);
        // Same teal as the selected tab text colour #2fdfbd.
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always starts again at page 1 and is not blocked by the loading
                // flag.
                loadPage(1);
            }
        });
    }

    @Override
    protected void initData() {
        // The page opens on the recharge tab and starts loading its first page.
        selectTab(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.activity_recharge_record_tv_recharge:
                selectTab(false);
                break;
            case R.id.activity_recharge_record_tv_refund:
                selectTab(true);
                break;
        }
    }

    /**
     * 切换充值/退款记录页，并重新加载第一页
     */
    private void selectTab(boolean refund) {
        showRefund = refund;
        tvTabRecharge.setSelected(!refund);
        tvTabRefund.setSelected(refund);
        tvTabRecharge.setTextColor(refund ? Color.parseColor("#999999") : Color.parseColor("#2fdfbd"));
        tvTabRefund.setTextColor(refund ? Color.parseColor("#2fdfbd") : Color.parseColor("#999999"));
        // Swapping adapters shows the other tab's old rows until its page 1 reply replaces them.
        recyclerView.setAdapter(refund ? refundAdapter : rechargeAdapter);
        // Turning the spinner on in code does not call onRefresh, so page 1 is requested directly
        // on the next line.
        swipeRefreshLayout.setRefreshing(true);
        loadPage(1);
    }

    /**
     * 请求某一页记录；第一页替换列表，之后的页追加
     */
    private void loadPage(final int page) {
        loading = true;
        // Records the tab at request time, so that showPage can drop a reply that arrives after
        // the user switched tabs.
        final boolean refund = showRefund;
        HashMap<String, Object> params = refund ? JavaInterfaceParams.getParamsRechargeRefundRecord(page)
                : JavaInterfaceParams.getParamsRechargeRecord(page);
        ((App) getApplicationContext()).getOkHttpManager().post(ConfigIP.RECHARGE_URL + RECORD_URL, params, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, final String response) {
                // The reply is handled inside a posted Runnable, so the views and lists are only
                // touched there.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showPage(refund, page, response);
                    }
                });
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "获取充值记录失败" + error);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        ToolToast.showToast(getApplicationContext(), getString(R.string.not_network_connection));
                    }
                });
            }
        });
    }

    private void showPage(boolean refund, int page, String response) {
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        // A reply for the other tab is dropped; the request started by that tab switch fills the
        // list instead.
        if (refund != showRefund) {
            // 应答回来前已切到另一页
            return;
        }
        try {
            int count;
            if (refund) {
                RechargeRefundRecordResponse result = gson.fromJson(response, RechargeRefundRecordResponse.class);
                // resultCode "0" means success. Otherwise the server's errInfo is shown, or a
                // generic message when there is none.
                if (result == null || !"0".equals(result.getResultCode())) {
                    showError(result == null ? null : result.getErrInfo());
                    return;
                }
                // A null list counts as empty, so 0 rows ends paging and, on page 1, shows the
                // empty hint.
                List<RchgRefundcVoList> list = result.getBackFeeList() == null
                        ? new ArrayList<RchgRefundcVoList>() : result.getBackFeeList();
                count = list.size();
                if (page == 1) {
                    refundAdapter.addItem(list);
                } else {
                    refundAdapter.addMoreItem(list);
                }
            } else {
                RechargeRecordResponse result = gson.fromJson(response, RechargeRecordResponse.class);
                if (result == null || !"0".equals(result.getResultCode())) {
                    showError(result == null ? null : result.getErrInfo());
                    return;
                }
                List<RchgrecVoList> list = result.getTzRchgrecVoList() == null
                        ? new ArrayList<RchgrecVoList>() : result.getTzRchgrecVoList();
                count = list.size();
                if (page == 1) {
                    rechargeAdapter.addItem(list);
                } else {
                    rechargeAdapter.addMoreItem(list);
                }
            }
            pageIndex = page;
            // Example: page 3 returns 10 rows, so hasMore is true and the next scroll asks for
            // page 4; 7 rows would set it to false.
            hasMore = count >= PAGE_SIZE;
            int total = refund ? refundList.size() : rechargeList.size();
            tvEmpty.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            MontLog.e(TAG, "数据解析失败" + e);
            showError(null);
        }
    }

    private void showError(String errInfo) {
        // Shows the server's reason when there is one, and the generic load-failure text
        // otherwise.
        ToolToast.showToast(getApplicationContext(),
                TextUtils.isEmpty(errInfo) ? getString(R.string.recharge_info_fail) : errInfo);
    }

    /**
     * 继续支付：以原订单号重新下单，按原支付方式调起支付
     */
    private void repay(final RchgrecVoList record) {
        // The progress dialog is hidden in both callbacks before anything else happens.
        showProgressDialog();
        HashMap<String, Object> params = JavaInterfaceParams.getParamsRepay(record.getMworderid(),
                record.getRchgmoney(), record.getPaytype());
        ((App) getApplicationContext()).getOkHttpManager().post(ConfigIP.RECHARGE_URL + "fin_onlineRchg.hts", params, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, final String response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        // The pay type comes from the record, not from the reply, and it selects
                        // the branch in startPay.
                        startPay(record.getPaytype(), response);
                    }
                });
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "继续支付请求失败" + error);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        ToolToast.showToast(getApplicationContext(), getString(R.string.recharge_fail));
                    }
                });
            }
        });
    }

    private void startPay(String payType, String response) {
        UnionpayResponse payResponse;
        try {
            payResponse = gson.fromJson(response, UnionpayResponse.class);
        } catch (Exception e) {
            MontLog.e(TAG, "数据解析失败" + e);
            payResponse = null;
        }
        // A reply that cannot be parsed or has a non-"0" code shows errInfo or the generic failure
        // text and does not start any payment.
        if (payResponse == null || !"0".equals(payResponse.getResultCode())) {
            ToolToast.showToast(getApplicationContext(), payResponse == null || TextUtils.isEmpty(payResponse.getErrInfo())
                    ? getString(R.string.recharge_fail) : payResponse.getErrInfo());
            return;
        }
        final String payInfo = payResponse.getData();
        // data carries the payment payload: HTML for UnionPay, JSON parameters for WeChat, and an
        // order string for Alipay.
        if (TextUtils.isEmpty(payInfo)) {
            ToolToast.showToast(getApplicationContext(), getString(R.string.recharge_fail));
            return;
        }
        switch (payType) {
            case "1"://银联
                Intent intent = new Intent(this, UnionpayActivity.class);
                intent.putExtra("html", payInfo);
                // Request code 0 is matched in onActivityResult to reload the records.
                startActivityForResult(intent, 0);
                break;
            case "2"://微信
                WxPayResponse wx = gson.fromJson(payInfo, WxPayResponse.class);
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                api.registerApp("YOUR_WECHAT_APP_ID");
                PayReq req = new PayReq();
                req.appId = wx.getAppid();
                req.partnerId = wx.getMch_id();
                req.prepayId = wx.getPrepay_id();
                req.nonceStr = wx.getNonce_str();
                req.timeStamp = wx.getTimestamp();
                req.packageValue = wx.getPackagetemp();
                req.sign = wx.getSign();
                // sendReq returning false means WeChat was not opened. Records are not reloaded
                // after a WeChat payment.
                if (!api.sendReq(req)) {
                    ToolToast.showToast(this, getString(R.string.open_wechat_fail));
                }
                break;
            case "3"://支付宝，须在子线程里调用
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // payV2 blocks until Alipay finishes. Page 1 then reloads on the handler
                        // whatever the outcome, and the returned result is not checked.
                        new PayTask(RechargeRecordActivity.this).payV2(payInfo, true);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadPage(1);
                            }
                        });
                    }
                }).start();
                break;
            default:
                // Any other pay type only shows the not-supported message.
                ToolToast.showToast(this, getString(R.string.pay_not_support_apply_pay));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Records reload whatever resultCode the UnionPay page returns.
        if (requestCode == 0) {
            // 银联页返回后刷新记录，显示订单的最新状态
            loadPage(1);
        }
    }

    @Override
    protected void destroy() {

    }
}
