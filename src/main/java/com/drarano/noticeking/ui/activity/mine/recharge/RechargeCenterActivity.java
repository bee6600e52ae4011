/*
 * Shows a recharge screen with six selectable package tiles for two pack types, "1" and "2", plus
 * a custom-amount field, and hands the chosen package to the next screen in a Bundle. initView
 * caches the tile views into six parallel arrays and starts a server request for packages, while
 * initData seeds twelve local default packages and renders pack type "1". Each render filters the
 * full package list by pack type into data, whose order matches the tile slots, and selectPrice
 * copies one data entry into bundle. Balance labels are updated from the server reply and from
 * event-bus messages, and a refresh event clears the selection and reloads the packages.
 */
package com.drarano.noticeking.ui.activity.mine.recharge;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.RchgCfgVoList;
import com.drarano.noticeking.bean.response.MessageLengthResponse;
import com.drarano.noticeking.bean.response.RechargeParamsResponse;
import com.drarano.noticeking.event.RefreshMsgLiveEvent;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ShareFileUtils;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeCenterActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = RechargeCenterActivity.class.getSimpleName();
    private View ll_zh_r;
    private TextView btn_pay;
    /**
     * Keys for the Bundle passed to RechargeCenterRealRechargeActivity; putBundle writes all of
     * them from one package entry, plus TYPE for the current pack type.
     */
    public static final String RECH_NUM = "rech_num";
    public static final String RECH_MONEY = "rech_money";
    public static final String RECH_PRICE = "rech_price";
    public static final String RECH_DISCOUNT = "rech_discount";
    public static final String RECH_UNIT = "rech_unit";
    public static final String TYPE = "type";
    private TextView tv_danwei;
    private TextView text_operation_price;
    private View layout_more;
    /**
     * Extras for the next screen; putBundle fills it and clearData empties it, so an empty bundle
     * means no tile is currently selected.
     */
    private Bundle bundle;
    /**
     * Packages of the current pack type only, in the same order as the six tile slots, so
     * data.get(i) describes tile i; its last entry sets the custom-amount minimum.
     */
    private List<RchgCfgVoList> data;
    private EditText editText;
    /**
     * Slot of the highlighted tile; clearData restyles this slot and resets it to 0, and getMoney
     * prices the typed amount with this slot's convert price.
     */
    private int oldIndex;

    /**
     * Parallel arrays with one slot per tile include, filled by initValue; slot i of every array
     * belongs to the same tile.
     */
    private TextView[] textViewsNum = new TextView[6];
    private TextView[] textViewsTip = new TextView[6];
    private TextView[] textViewsPrice = new TextView[6];
    private TextView[] textViewsRealPrice = new TextView[6];
    private TextView[] textViewsDiscount = new TextView[6];
    private LinearLayout[] linearViewsBg = new LinearLayout[6];
    private LinearLayout[] linearViewsLl = new LinearLayout[6];

    private TextView text_view_sm;
    private TextView text_view_live;
    private LinearLayout mLl_text_live_desc;
    private View mLl_notice_charge_desc;
    /**
     * Every package of both pack types, from the defaults in getdata or from the server reply.
     */
    private List<RchgCfgVoList> list;
    /**
     * Current pack type, "1" or "2", set by selectSmOrLive and copied into the Bundle by
     * putBundle.
     */
    private String type = "1";
    /**
     * Last selected tile per pack type, so switching back to a type re-highlights its earlier
     * choice.
     */
    private int index1 = 0, index2 = 0;

    private TextView text_view_smgnum, text_view_livelength, tvGive, tv_intr;//短信余额条数
    /**
     * Region sent with the package request: "2" when the account area code is "00852", otherwise
     * "1"; kept so the reload after a refresh event asks for the same region.
     */
    private String country = "1";
    private String hkPhone;
    /**
     * The intro texts make their last qqNum.length() characters clickable, so those strings must
     * end with this number.
     */
    private String qqNum = "1234567890";

    @Override
    protected int bindLayout() {
        return R.layout.recharge_center_layout;
    }

    @Override
    protected void initView() {
        SoftHideKeyBoardUtil.assistActivity(this);
        findViewById(R.id.linear_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.mine_pay_center));
        ImageView iv_filter = (ImageView) findViewById(R.id.iv_right);
        iv_filter.setImageResource(R.drawable.icon_title_more);
        iv_filter.setOnClickListener(this);
        findViewById(R.id.linear_right).setOnClickListener(this);

        text_view_smgnum = (TextView) getView(R.id.recharge_center_layout_text_msgnum);
        text_view_livelength = (TextView) getView(R.id.recharge_center_layout_text_livelength);
        // Both balance labels start from the same cached preference value, or "--" when none is
        // stored, until a server reply or a balance event replaces them.
        ToolSharedPreference toorPref = new ToolSharedPreference(mContext);
        text_view_smgnum.setText(toorPref.getStringData("USER_SMS_LENGHT", "--") + getString(R.string.tiao));
        text_view_livelength.setText(toorPref.getStringData("USER_SMS_LENGHT", "--") + getString(R.string.fenzhong));
        mLl_text_live_desc = (LinearLayout) findViewById(R.id.ll_text_live_desc);
        mLl_text_live_desc.setVisibility(View.GONE);

        text_view_sm = (TextView) getView(R.id.text_view_sm);
        text_view_sm.setOnClickListener(this);
        text_view_live = (TextView) getView(R.id.text_view_live);
        text_view_live.setOnClickListener(this);
        TextPaint tp = text_view_sm.getPaint();
        tp.setFakeBoldText(true);

        // Each call binds one tile include to slots 0 to 5 of the view arrays with placeholder
        // text; the slot numbers must match the include order used in onClick.
        initValue(R.id.recharge_center_layout_include_1, "0", "0", "0", 0);
        initValue(R.id.recharge_center_layout_include_2, "0", "0", "0", 1);
        initValue(R.id.recharge_center_layout_include_3, "0", "0", "0", 2);
        initValue(R.id.recharge_center_layout_include_4, "0", "0", "0", 3);
        initValue(R.id.recharge_center_layout_include_5, "0", "0", "0", 4);
        initValue(R.id.recharge_center_layout_include_6, "0", "0", "0", 5);

        layout_more = findViewById(R.id.recharge_center_layout_more);
        tv_danwei = (TextView) findViewById(R.id.tv_danwei);

        editText = (EditText) findViewById(R.id.recharge_center_layout_edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editText.removeTextChangedListener(this);
                editable.replace(0, editable.length(),
                        editable.toString().replaceAll("^(0+)", ""));
                editText.addTextChangedListener(this);
                String getNum = editable.toString();
                if (!TextUtils.isEmpty(getNum)) {
                    getNum = getNum + "00";
                    text_operation_price.setText(getMoney(getNum) + getString(R.string.yuan));
                } else {
                    text_operation_price.setText(getString(R.string.line));
                }
            }
        });
        text_operation_price = (TextView) findViewById(R.id.recharge_center_layout_text_operation_price);
        text_operation_price.setText(getString(R.string.line));
        findViewById(R.id.btn_recharge).setOnClickListener(this);

        btn_pay = (TextView) findViewById(R.id.btn_recharge_immediately);
        btn_pay.setOnClickListener(this);

        tvGive = (TextView) getView(R.id.btn_recharge_give);//充值赠送
        tvGive.setOnClickListener(this);
        tv_intr = (TextView) getView(R.id.tv_recharge_intr);
        // Shows the intro with fallback numbers until getPayParams supplies the server's convert
        // numbers.
        setMsgText(String.format(getString(R.string.recharge_country), "12", "4", "1"));

        TextView view_intr = (TextView) getView(R.id.tv_recharge_intr_Live);//视频充值说明
        String recharge_intr = getString(R.string.recharege_live);
        // Newlines become <br> because Html.fromHtml treats plain line breaks as spaces; the span
        // then covers the trailing qqNum.length() characters of the rendered text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Html.fromHtml(recharge_intr.replace("\n", "<br>")));//换行
        spannableStringBuilder.setSpan(new BlankClickableSpan(1), spannableStringBuilder.length() - qqNum.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view_intr.setMovementMethod(LinkMovementMethod.getInstance());
        view_intr.setText(spannableStringBuilder);
        mLl_notice_charge_desc = getView(R.id.recharge_center_layout_ll_intr_zh);
        ll_zh_r = getView(R.id.recharge_center_layout_ll_intr_zh_r);
        TextView text_view_cjkf = (TextView) getView(R.id.recharge_center_layout_call);
        String phone = getString(R.string.recharge_country_r);
        SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(phone.replace("\n", "<br>")));//换行
        BlankClickableSpan clickableSpan = new BlankClickableSpan(2);
        hkPhone = getString(R.string.phone_tip5);
        // Span type 2 covers the trailing hkPhone.length() characters and starts the
        // phone-permission flow when tapped.
        builder.setSpan(clickableSpan, builder.length() - hkPhone.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_view_cjkf.setMovementMethod(LinkMovementMethod.getInstance());
        text_view_cjkf.setText(builder);
        // Accounts with area code "00852" see the alternative notice section and request region
        // "2"; every other code keeps region "1". selectSmOrLive repeats this visibility check for
        // tab 1.
        if (getAccountAreaCode().equals("00852")) {
            mLl_notice_charge_desc.setVisibility(View.GONE);
            ll_zh_r.setVisibility(View.VISIBLE);
            country = "2";
        } else {
            mLl_notice_charge_desc.setVisibility(View.VISIBLE);
            ll_zh_r.setVisibility(View.GONE);
        }
        //获取充值信息
        getPayParams(country);
    }

    //获得充值参数
    private void getPayParams(String countryOrForeign) {
        // Posts the region to the recharge base-info endpoint. The reply is parsed inside
        // onSuccess and every view change goes through runOnUiThread. A null parse shows a failure
        // toast, result code "-1" is only logged, and a parse exception is logged; onFailure does
        // nothing, so the current tiles stay on screen.
        HashMap<String, Object> jpiParams = JavaInterfaceParams.getParamsRechargeData(countryOrForeign);
        String url = ConfigIP.RECHARGE_URL + "fin_m_RchgBaseInfo.hts";
        ((App) getApplicationContext()).getOkHttpManager().post(url, jpiParams, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, final String response) {
                try {
                    final RechargeParamsResponse httpResponse = new Gson().fromJson(response, RechargeParamsResponse.class);
                    if (httpResponse == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToolToast.showToast(RechargeCenterActivity.this, getString(R.string.recharge_info_fail));
                                MontLog.d(TAG, getString(R.string.recharge_info_fail));
                            }
                        });
                    } else {
                        String resultCode = httpResponse.getResultCode();
                        if ("0".equals(resultCode)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Balances come from the first balance entry; any
                                        // exception in this block, such as an empty list, is
                                        // swallowed and the remaining steps are skipped.
                                        text_view_smgnum.setText(httpResponse.getTzBalanceVoList().get(0).getNoticePackNum() + getString(R.string.tiao));
                                        text_view_livelength.setText(httpResponse.getTzBalanceVoList().get(0).getNoticePackDut() + getString(R.string.fenzhong));
                                        //指定的数据
                                        list.clear();
                                        // The server packages replace the whole list, then pack
                                        // type "1" is rendered into the tiles.
                                        list.addAll(httpResponse.getTzRchgCfgVoList());
                                        selectSmOrLiveData("1");

                                        // The intro numbers come from entries 0 and 2 of the price
                                        // list, falling back to "1" and "4" when empty.
                                        String smnum = httpResponse.getTzIntPriceList().get(0).getConvertNum();
                                        smnum = TextUtils.isEmpty(smnum) ? "1" : smnum;
                                        String lcnum = httpResponse.getTzIntPriceList().get(2).getConvertNum();
                                        lcnum = TextUtils.isEmpty(lcnum) ? "4" : lcnum;
                                        String phone = String.format(getResources().getString(R.string.recharge_country), smnum, lcnum, "1");
                                        setMsgText(phone);

                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } else if ("-1".equals(resultCode)) {
                            MontLog.d(TAG, getString(R.string.recharge_info_fail));
                        }
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object e) {

            }
        });
    }

    //选择短信或视频充值
    private void selectSmOrLiveData(String str) {
        // clearData runs first so the previously highlighted tile is restyled and the Bundle
        // emptied before the tiles are refilled.
        clearData();
        data.clear();
        int count = 0;
        // Each entry of the requested pack type fills the next tile slot, so at most six entries
        // of one type fit the six-slot arrays; data receives the same entries in the same order.
        for (int i = 0; i < list.size(); i++) {
            RchgCfgVoList rchgCfgVoList = list.get(i);
            if (rchgCfgVoList.getPack_type().equals(str)) {
                // Whole amounts lose their ".0": "10.0" parses to 10.0, intValue gives 10, the
                // difference is 0, so the text is cut at the dot to "10"; "16.5" keeps its
                // decimals.
                Double amount1 = Double.parseDouble(rchgCfgVoList.getMoney());
                String amount = String.valueOf(amount1);
                if (((amount1.intValue() - amount1) == 0)) {
                    amount = amount.substring(0, amount.indexOf("."));
                }
                Double rchg_money = Double.parseDouble(rchgCfgVoList.getRchg_money());
                String rchg = String.valueOf(rchg_money);
                if (((rchg_money.intValue() - rchg_money) == 0)) {
                    rchg = rchg.substring(0, rchg.indexOf("."));
                }
                textViewsPrice[count].setText(amount + getString(R.string.yuan));
                textViewsRealPrice[count].setText(rchg + getString(R.string.yuan));
                textViewsPrice[count].setVisibility(View.VISIBLE);
                textViewsRealPrice[count].setVisibility(View.GONE);
                String danwei = "";
                danwei = str.equals("1") ? getString(R.string.tiao) : getString(R.string.fenzhong);
                // Match type "2" shows a generic label for the pack type and hides the tile's
                // price row; other entries show the package count with the type's unit.
                if (rchgCfgVoList.getMatch_type().equals("2")) {
                    String get_menber = "";
                    get_menber = str.equals("1") ? getString(R.string.recharge_more_msg) : getString(R.string.recharge_more_live);
                    textViewsNum[count].setText(get_menber);
                    linearViewsLl[count].setVisibility(View.GONE);
                } else {
                    textViewsNum[count].setText(rchgCfgVoList.getGet_menber() + danwei);
                }
                // A discount of "100" means none. Other values are divided by 10 for display, so
                // "80" shows as 8 and "95" as 9.5, followed by the zhe string; the label stays
                // hidden either way.
                if (!rchgCfgVoList.getDiscount().equals("100")) {
                    Double amount2 = Double.parseDouble(rchgCfgVoList.getDiscount()) / 10;
                    String discount = String.valueOf(amount2);
                    if (((amount2.intValue() - amount2) == 0)) {
                        discount = discount.substring(0, discount.indexOf("."));
                    }
                    textViewsDiscount[count].setVisibility(View.GONE);
                    textViewsDiscount[count].setText(discount + getString(R.string.zhe));
                } else {
                    textViewsDiscount[count].setVisibility(View.GONE);
                    textViewsRealPrice[count].setVisibility(View.GONE);
                }
                count++;
                data.add(rchgCfgVoList);
            }
        }
        // Restores the tile last picked for this pack type, which also refills the Bundle from
        // data.
        if (str.equals("1")) {
            tv_danwei.setText(getString(R.string.none_tiao));
            selectPrice(index1);
        } else {
            tv_danwei.setText(getString(R.string.none_min));
            selectPrice(index2);
        }
        editTextHint(str);
    }

    //selecte type 1短信，2视频
    private void selectSmOrLive(int selecteType) {
        // Both tabs return to the unselected style before the chosen one is highlighted.
        text_view_live.setBackgroundColor(Color.WHITE);
        text_view_live.setTextColor(getResources().getColor(R.color.text_color_222222));
        text_view_sm.setBackgroundColor(Color.WHITE);
        text_view_sm.setTextColor(getResources().getColor(R.color.text_color_222222));

        TextPaint tp1 = text_view_sm.getPaint();
        tp1.setFakeBoldText(false);
        TextPaint tp2 = text_view_live.getPaint();
        tp2.setFakeBoldText(false);
        switch (selecteType) {
            case 1:
                mLl_text_live_desc.setVisibility(View.GONE);
                if (getAccountAreaCode().equals("00852")) {
                    mLl_notice_charge_desc.setVisibility(View.GONE);
                    ll_zh_r.setVisibility(View.VISIBLE);
                } else {
                    mLl_notice_charge_desc.setVisibility(View.VISIBLE);
                    ll_zh_r.setVisibility(View.GONE);
                }
                tp1.setFakeBoldText(true);
                text_view_sm.setBackgroundResource(R.color.color_cce2ff);
                text_view_sm.setTextColor(getResources().getColor(R.color.color_459afe));
                break;
            case 2:
                mLl_text_live_desc.setVisibility(View.VISIBLE);
                mLl_notice_charge_desc.setVisibility(View.GONE);
                ll_zh_r.setVisibility(View.GONE);
                tp2.setFakeBoldText(true);
                text_view_live.setBackgroundResource(R.color.color_cce2ff);
                text_view_live.setTextColor(getResources().getColor(R.color.color_459afe));
                break;
        }
        // type is updated before rendering so selectPrice stores the index for the new tab and
        // putBundle writes the new type.
        type = String.valueOf(selecteType);
        selectSmOrLiveData(type);
    }

    private void editTextHint(String str) {
        // The hint is the last data entry's count divided by 100; with the default type "1"
        // packages, 10000 gives 100. data must be non-empty and its last count numeric.
        long l = Long.valueOf(data.get(data.size() - 1).getGet_menber()) / 100;
        if (str.equals("1")) {
            editText.setHint(getString(R.string.input_than_num) + String.valueOf(l));
        } else {
            editText.setHint(getString(R.string.input_than_num) + String.valueOf(l));
        }
    }

    /**
     * The oldIndex parameter shadows the field and names the slot to fill. setFlags replaces every
     * paint flag, so the real-price text gets strike-through alone.
     */
    private void initValue(int id, String get_menber, String money, String discount, int oldIndex) {
        View include = findViewById(id);
        include.setOnClickListener(this);
        TextView textNum = (TextView) include.findViewById(R.id.recharge_center_layout_text_num);
        TextView textTtip = (TextView) include.findViewById(R.id.recharge_center_layout_text_tip);
        TextView textPrice = (TextView) include.findViewById(R.id.recharge_center_layout_text_price);
        TextView textRealPrice = (TextView) include.findViewById(R.id.recharge_center_layout_text_realprice);
        textRealPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        TextView textDiscount = (TextView) include.findViewById(R.id.recharge_center_layout_text_discount);
        LinearLayout ly_bg = (LinearLayout) include.findViewById(R.id.recharg_params_layout_bg);
        LinearLayout linLl = (LinearLayout) include.findViewById(R.id.recharge_center_layout_ll_price);
        textNum.setText(get_menber + getString(R.string.tiao));
        textPrice.setText(money + getString(R.string.yuan));
        textDiscount.setText(discount + getString(R.string.zhe));
        textDiscount.setVisibility(View.GONE);
        this.textViewsNum[oldIndex] = textNum;
        this.textViewsTip[oldIndex] = textTtip;
        this.textViewsPrice[oldIndex] = textPrice;
        this.textViewsRealPrice[oldIndex] = textRealPrice;
        this.textViewsDiscount[oldIndex] = textDiscount;
        this.linearViewsBg[oldIndex] = ly_bg;
        this.linearViewsLl[oldIndex] = linLl;
    }

    @Override
    protected void initData() {
        bundle = new Bundle();
        data = new ArrayList<>();
        list = new ArrayList<>();
        getdata();
        selectSmOrLiveData("1");

        CommonUtil.queryBalance(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MessageLengthResponse response) {
        if (response == null) {
            return;
        }

        if ("0".equals(response.getResultCode())) {
            balanceCountBean = response;
            MontLog.e(TAG, "MessageLengthResponse");
            text_view_smgnum.setText(response.getTzBalanceVoList().get(0).getNoticePackNum() + getString(R.string.tiao));
            text_view_livelength.setText(response.getTzBalanceVoList().get(0).getNoticePackDut() + getString(R.string.fenzhong));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.linear_right:
            case R.id.iv_right:
                forward(RechargeRecordActivity.class);
                break;
            // Tile includes map to slots 0 to 5 in the same order initValue used.
            case R.id.recharge_center_layout_include_1:
                selectPrice(0);
                break;
            case R.id.recharge_center_layout_include_2:
                selectPrice(1);
                break;
            case R.id.recharge_center_layout_include_3:
                selectPrice(2);
                break;
            case R.id.recharge_center_layout_include_4:
                selectPrice(3);
                break;
            case R.id.recharge_center_layout_include_5:
                selectPrice(4);
                break;
            case R.id.recharge_center_layout_include_6:
                selectPrice(5);
                break;
            // Custom amount path: an empty field shows the minimum. The typed number is multiplied
            // by 100 and compared with the last package's count, so with a minimum of 10000 an
            // input of 50 gives 5000 and is rejected while 100 passes. Accepted input forwards the
            // Bundle, which holds the tile chosen by selectPrice.
            case R.id.btn_recharge:
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    String get_menber = data.get(data.size() - 1).getGet_menber();

                    ToolToast.showToast(this, type.equals("1") ? getString(R.string.input_than_num) + get_menber + getString(R.string.tiao) : getString(R.string.input_than_num) + get_menber + getString(R.string.fenzhong));
                    return;
                }
                long num = Long.parseLong(editText.getText().toString()) * 100;
                long num1 = Long.parseLong(data.get(data.size() - 1).getGet_menber());
                if (num < num1) {
                    String get_menber = data.get(data.size() - 1).getGet_menber();
                    ToolToast.showToast(this, type.equals("1") ? getString(R.string.input_than_num) + get_menber + getString(R.string.tiao) : getString(R.string.input_than_num) + get_menber + getString(R.string.fenzhong));
                    return;
                }
                ToRechargeActivity();
                break;
            // Forwards the selected tile without reading the text field.
            case R.id.btn_recharge_immediately:
                ToRechargeActivity();
                break;
            case R.id.text_view_sm:
                selectSmOrLive(1);
                break;
            case R.id.text_view_live:
                selectSmOrLive(2);
                break;
            case R.id.btn_recharge_give:
                forward(RechargeGiveActivity.class);
                break;
        }
    }

    private void ToRechargeActivity() {
        // clearData empties the Bundle and putBundle leaves it empty when data is empty, so this
        // toast means no tile holds a selection.
        if (bundle.isEmpty()) {
            ToolToast.showToast(getApplicationContext(), getString(R.string.recharge_toast_3));
        } else {
            forward(RechargeCenterRealRechargeActivity.class, bundle);
        }
    }

    private void selectPrice(int index) {
        // clearData restyles the previous tile and resets oldIndex, so it must run before oldIndex
        // takes the new index.
        clearData();
        linearViewsBg[index].setBackgroundResource(R.color.color_4d8ada);
        textViewsNum[index].setTextColor(getResources().getColor(R.color.color_ffffff));
        textViewsTip[index].setTextColor(getResources().getColor(R.color.color_ffffff));
        textViewsPrice[index].setTextColor(getResources().getColor(R.color.color_ffffff));
        // Alpha 140 of 255 dims the struck-through price on the highlighted tile; the flags keep
        // strike-through and add anti-aliasing.
        textViewsRealPrice[index].setTextColor(Color.argb(140, 255, 255, 255));
        textViewsRealPrice[index].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        layout_more.setVisibility(View.GONE);
        btn_pay.setVisibility(View.VISIBLE);
        oldIndex = index;
        putBundle(data, index);
        if (type.equals("1")) {
            index1 = index;
        } else {
            index2 = index;
        }
    }

    private void putBundle(List<RchgCfgVoList> dataList, int index) {
        // index must be below data.size(); the size check only guards an empty list.
        if (dataList != null && dataList.size() > 0) {
            bundle.putString(RECH_NUM, dataList.get(index).getGet_menber());
            bundle.putString(RECH_MONEY, dataList.get(index).getMoney());
            bundle.putString(RECH_PRICE, dataList.get(index).getConvert_price());
            bundle.putString(RECH_UNIT, dataList.get(index).getRchg_unit());
            bundle.putString(RECH_DISCOUNT, dataList.get(index).getDiscount());
            bundle.putString(TYPE, type);
        }
    }

    private String getMoney(String num) {
        // num already carries the ×100 from the text watcher; DecimalFormat "#.##" keeps at most
        // two decimals and drops trailing zeros, so 700 × 0.0800 prints as "56".
        Double x = Double.parseDouble(num) * Double.parseDouble(data.get(oldIndex).getConvert_price());
        DecimalFormat df = new DecimalFormat("#.##");
        return String.valueOf(df.format(x));
    }

    @Override
    protected void destroy() {

    }

    /**
     * 清除数据
     */
    private void clearData() {
        // Returns the highlighted tile to the unselected style before oldIndex is reset to 0 and
        // the Bundle emptied. Clearing the edit text also triggers the text watcher.
        KeyboardUtils.hideSoftInput(this);
        linearViewsBg[oldIndex].setBackgroundResource(R.drawable.rectangle_bg_stroke_666666);
        textViewsNum[oldIndex].setTextColor(getResources().getColor(R.color.color_459afe));
        textViewsTip[oldIndex].setTextColor(getResources().getColor(R.color.color_459afe));
        textViewsPrice[oldIndex].setTextColor(getResources().getColor(R.color.color_6aa8fb));
        textViewsRealPrice[oldIndex].setTextColor(getResources().getColor(R.color.color_999999));
        // Only strike-through is set here, which drops the anti-alias flag that selectPrice adds.
        textViewsRealPrice[oldIndex].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        layout_more.setVisibility(View.GONE);
        btn_pay.setVisibility(View.VISIBLE);
        text_operation_price.setText("--");
        editText.setText("");
        oldIndex = 0;
        bundle.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(RefreshMsgLiveEvent event) {
        MontLog.e(TAG, "支付成功");
        clearData();
        getPayParams(country);
    }

    @PermissionSuccess(
            requestCode = 104)
    public void doSomethingPhone() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CALL_PHONE);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        if (ActivityUtil.hasPermission(this, permissions)) {
            ActivityUtil.callPhone(this, hkPhone);
        } else {
            ToolToast.showToast(this, getString(R.string.permission_phone_1) + getString(R.string.permission_refuse));
        }
    }

    @PermissionFail(requestCode = 104)
    public void doFailSomethingPhone() {
        ActivityUtil.openAppDetails(this, getString(R.string.permission_phone));
    }

    /**
     * 设置短信充值说明，末尾的QQ号可点击
     *
     * @param msgText
     */
    private void setMsgText(String msgText) {
        // Same span layout as the live intro: the trailing qqNum.length() characters of the
        // rendered text become a type 1 link, so msgText must end with that number.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Html.fromHtml(msgText.replace("\n", "<br>")));//换行
        spannableStringBuilder.setSpan(new BlankClickableSpan(1), spannableStringBuilder.length() - qqNum.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_intr.setMovementMethod(LinkMovementMethod.getInstance());
        tv_intr.setText(spannableStringBuilder);
    }

    /**
     * Type 1 opens QQ with qqNum; any other type requests the phone permissions under code 104,
     * whose results reach doSomethingPhone or doFailSomethingPhone.
     */
    class BlankClickableSpan extends ClickableSpan {
        private int type = 1;

        public BlankClickableSpan(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            if (type == 1) {
                ShareFileUtils.startQQ(RechargeCenterActivity.this, qqNum);
            } else {
                PermissionGen.with(RechargeCenterActivity.this)
                        .addRequestCode(104)
                        .permissions(
                                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)
                        .request();
            }
        }

        /**
         * The empty override keeps the spanned text in the TextView's own style instead of the
         * default underlined link colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    private void getdata() {
        // Twelve local defaults: entries 0 to 5 are pack type "1" and 6 to 11 pack type "2", so
        // each type fills exactly six tiles until a successful server reply replaces list. In the
        // second entry, 16.0 against 20.0 matches discount 80, and convert price 0.0800 equals
        // 16.0 divided by 200.
        RchgCfgVoList rchgCfgVoList1 = new RchgCfgVoList();
        rchgCfgVoList1.setGet_menber("100");
        rchgCfgVoList1.setMoney("10.0");
        rchgCfgVoList1.setRchg_money("10.0");
        rchgCfgVoList1.setDiscount("100");
        rchgCfgVoList1.setConvert_price("0.1000");
        rchgCfgVoList1.setPack_type("1");
        rchgCfgVoList1.setRchg_unit("2");
        rchgCfgVoList1.setMatch_type("1");
        list.add(0, rchgCfgVoList1);
        RchgCfgVoList rchgCfgVoList2 = new RchgCfgVoList();
        rchgCfgVoList2.setGet_menber("200");
        rchgCfgVoList2.setMoney("16.0");
        rchgCfgVoList2.setRchg_money("20.0");
        rchgCfgVoList2.setDiscount("80");
        rchgCfgVoList2.setConvert_price("0.0800");
        rchgCfgVoList2.setPack_type("1");
        rchgCfgVoList2.setRchg_unit("2");
        rchgCfgVoList2.setMatch_type("1");
        list.add(1, rchgCfgVoList2);
        RchgCfgVoList rchgCfgVoList3 = new RchgCfgVoList();
        rchgCfgVoList3.setGet_menber("1000");
        rchgCfgVoList3.setMoney("70.0");
        rchgCfgVoList3.setRchg_money("100.0");
        rchgCfgVoList3.setDiscount("70");
        rchgCfgVoList3.setConvert_price("0.0700");
        rchgCfgVoList3.setPack_type("1");
        rchgCfgVoList3.setRchg_unit("2");
        rchgCfgVoList3.setMatch_type("1");
        list.add(2, rchgCfgVoList3);
        RchgCfgVoList rchgCfgVoList4 = new RchgCfgVoList();
        rchgCfgVoList4.setGet_menber("200");
        rchgCfgVoList4.setMoney("120.0");
        rchgCfgVoList4.setRchg_money("200.0");
        rchgCfgVoList4.setDiscount("60");
        rchgCfgVoList4.setConvert_price("0.0600");
        rchgCfgVoList4.setPack_type("1");
        rchgCfgVoList4.setRchg_unit("2");
        rchgCfgVoList4.setMatch_type("1");
        list.add(3, rchgCfgVoList4);
        RchgCfgVoList rchgCfgVoList5 = new RchgCfgVoList();
        rchgCfgVoList5.setGet_menber("5000");
        rchgCfgVoList5.setMoney("275.0");
        rchgCfgVoList5.setRchg_money("500.0");
        rchgCfgVoList5.setDiscount("55");
        rchgCfgVoList5.setConvert_price("0.0550");
        rchgCfgVoList5.setPack_type("1");
        rchgCfgVoList5.setRchg_unit("2");
        rchgCfgVoList5.setMatch_type("1");
        list.add(4, rchgCfgVoList5);
        RchgCfgVoList rchgCfgVoList6 = new RchgCfgVoList();
        rchgCfgVoList6.setGet_menber("10000");
        rchgCfgVoList6.setMoney("500.0");
        rchgCfgVoList6.setRchg_money("1000.0");
        rchgCfgVoList6.setDiscount("50");
        rchgCfgVoList6.setConvert_price("0.0500");
        rchgCfgVoList6.setPack_type("1");
        rchgCfgVoList6.setRchg_unit("2");
        rchgCfgVoList6.setMatch_type("1");
        list.add(5, rchgCfgVoList6);
        RchgCfgVoList rchgCfgVoList7 = new RchgCfgVoList();
        rchgCfgVoList7.setGet_menber("200");
        rchgCfgVoList7.setMoney("10.0");
        rchgCfgVoList7.setRchg_money("10.0");
        rchgCfgVoList7.setDiscount("100");
        rchgCfgVoList7.setConvert_price("0.0500");
        rchgCfgVoList7.setPack_type("2");
        rchgCfgVoList7.setRchg_unit("3");
        rchgCfgVoList7.setMatch_type("1");
        list.add(6, rchgCfgVoList7);
        RchgCfgVoList rchgCfgVoList8 = new RchgCfgVoList();
        rchgCfgVoList8.setGet_menber("1000");
        rchgCfgVoList8.setMoney("50.0");
        rchgCfgVoList8.setRchg_money("50.0");
        rchgCfgVoList8.setDiscount("100");
        rchgCfgVoList8.setConvert_price("0.0500");
        rchgCfgVoList8.setPack_type("2");
        rchgCfgVoList8.setRchg_unit("3");
        rchgCfgVoList8.setMatch_type("1");
        list.add(7, rchgCfgVoList8);
        RchgCfgVoList rchgCfgVoList9 = new RchgCfgVoList();
        rchgCfgVoList9.setGet_menber("2000");
        rchgCfgVoList9.setMoney("100.0");
        rchgCfgVoList9.setRchg_money("95.0");
        rchgCfgVoList9.setDiscount("95");
        rchgCfgVoList9.setConvert_price("0.0475");
        rchgCfgVoList9.setPack_type("2");
        rchgCfgVoList9.setRchg_unit("3");
        rchgCfgVoList9.setMatch_type("1");
        list.add(8, rchgCfgVoList9);
        RchgCfgVoList rchgCfgVoList10 = new RchgCfgVoList();
        rchgCfgVoList10.setGet_menber("4000");
        rchgCfgVoList10.setMoney("180.0");
        rchgCfgVoList10.setRchg_money("200.0");
        rchgCfgVoList10.setDiscount("90");
        rchgCfgVoList10.setConvert_price("0.0450");
        rchgCfgVoList10.setPack_type("2");
        rchgCfgVoList10.setRchg_unit("3");
        rchgCfgVoList10.setMatch_type("1");
        list.add(9, rchgCfgVoList10);
        RchgCfgVoList rchgCfgVoList11 = new RchgCfgVoList();
        rchgCfgVoList11.setGet_menber("10000");
        rchgCfgVoList11.setMoney("425.0");
        rchgCfgVoList11.setRchg_money("500.0");
        rchgCfgVoList11.setDiscount("85");
        rchgCfgVoList11.setConvert_price("0.0425");
        rchgCfgVoList11.setPack_type("2");
        rchgCfgVoList11.setRchg_unit("3");
        rchgCfgVoList11.setMatch_type("1");
        list.add(10, rchgCfgVoList11);
        RchgCfgVoList rchgCfgVoList12 = new RchgCfgVoList();
        rchgCfgVoList12.setGet_menber("20000");
        rchgCfgVoList12.setMoney("800.0");
        rchgCfgVoList12.setRchg_money("1000.0");
        rchgCfgVoList12.setDiscount("80");
        rchgCfgVoList12.setConvert_price("0.0400");
        rchgCfgVoList12.setPack_type("2");
        rchgCfgVoList12.setRchg_unit("3");
        rchgCfgVoList12.setMatch_type("1");
        list.add(11, rchgCfgVoList12);
    }

}
