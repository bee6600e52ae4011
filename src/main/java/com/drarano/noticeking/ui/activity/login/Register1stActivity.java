/*
 * Runs the first registration step: the user picks an area code, enters a phone number, answers a
 * picture code to have an SMS code sent, then submits that SMS code before moving on. Requests go
 * out through AuthApi, and their responses come back as EventBus events to the @Subscribe methods
 * on the main thread, so each step continues in a result handler rather than after the call. The
 * code button chain is getCode, then getCodeResult with the picture-code dialog, then getBefChk,
 * then getBefChkResult starting a 60-second resend countdown. The next button chain is
 * checkBefChk, then checkBefChkResult opening ProtocolActivity. areacode, acc and the buttons'
 * clickable state are shared across both chains.
 */
package com.drarano.noticeking.ui.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.AreaCode;
import com.drarano.noticeking.bean.request.CheckBefChkRequest;
import com.drarano.noticeking.bean.request.GetBefChkRequest;
import com.drarano.noticeking.bean.request.GetCodeRequest;
import com.drarano.noticeking.bean.response.CheckBefChkResponse;
import com.drarano.noticeking.bean.response.GetBefChkResponse;
import com.drarano.noticeking.bean.response.GetCodeResponse;
import com.drarano.noticeking.business.auth.AuthApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.dialog.CodeDialog;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.CodeNumUtil;
import com.drarano.noticeking.util.CodeUtils;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 第一步注册界面,输入手机号
 */
public class Register1stActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Register1stActivity";
    private LinearLayout linear_back;
    private TextView tv_title, tv_1st_next, tv_reg_protocol, tv_reg_code, tv_areacode;
    private EditText edit_phone, edit_reg_code, edit_invite_code;
    /**
     * Created on the first picture code and reused afterwards; later calls to createCodeDialog
     * only swap its bitmap and clear its answer field.
     */
    private CodeDialog dialog;
    private CodeDialog.Builder builder;
    private AuthApi authApi;

    /**
     * Display name of the chosen area; it is shown with areacode in tv_areacode and passed on with
     * it to the next screen.
     */
    private String area;//获取地区
    /**
     * 验证码
     */
    private static final int UPDATE_TEXTVIEW = 0x00063;
    /**
     * The timer and its task are replaced together on each startTimer, and nulled by stopTimer and
     * finish.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds left in the resend countdown; each tick subtracts one, and stopTimer puts it back to
     * 60.
     */
    private int count = 60;
    /**
     * Milliseconds before the first tick and between ticks, so the button text steps 59, 58 and so
     * on, one second apart.
     */
    private int delay = 1000;
    private int period = 1000;
    /**
     * Dialing code without '+'; "86" is the default and the only value sent without the "00"
     * prefix.
     */
    private String areacode = "86";

    /**
     * Account sent to the server, rebuilt from edit_phone and areacode before each request; for
     * example, areacode 852 and phone 91234567 give 0085291234567.
     */
    private String acc = "";

    @Override
    protected void initView() {
        authApi = new AuthApi(getActivity());

        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_1st_next = (TextView) getView(R.id.tv_1st_next);
        // Starts unclickable; the watcher below and initData enable it once the phone field holds
        // text.
        tv_1st_next.setClickable(false);
        tv_reg_protocol = (TextView) getView(R.id.tv_reg_protocol);
        edit_phone = (EditText) getView(R.id.edit_phone);
        edit_reg_code = (EditText) getView(R.id.edit_reg_code);
        tv_reg_code = (TextView) getView(R.id.tv_reg_code);
        edit_invite_code = (EditText) getView(R.id.edit_invite_code);
        tv_areacode = (TextView) getView(R.id.areacode_layout_tv_areacode);

        linear_back.setOnClickListener(this);
        tv_reg_code.setOnClickListener(this);
        tv_1st_next.setOnClickListener(this);
        tv_reg_protocol.setOnClickListener(this);
        tv_areacode.setOnClickListener(this);
        getView(R.id.areacode_layout_iv_array).setOnClickListener(this);

        // Enables the next and code buttons only while the phone field is non-empty, and resets
        // the code button text on every edit.
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edit_phone.getText().length() > 0) {
                    tv_1st_next.setBackgroundResource(R.drawable.shape_login_btn);
                    tv_1st_next.setClickable(true);
                    tv_reg_code.setTextColor(getResources().getColor(R.color.blue_text));
                    tv_reg_code.setClickable(true);
                } else {
                    tv_1st_next.setBackgroundResource(R.drawable.shape_login_btn_unclickable);
                    tv_1st_next.setClickable(false);
                    tv_reg_code.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                    tv_reg_code.setClickable(false);
                }
                tv_reg_code.setText(getString(R.string.getcode));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_register1st;
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.register));
        tv_reg_code.setText(getString(R.string.getcode));
        // Extras from the caller prefill area, areacode and phone; an absent extra throws inside
        // the try, and the steps after it are skipped.
        area = getString(R.string.china);
        try {
            area = getIntent().getStringExtra("area");
            String extraAreacode = getIntent().getStringExtra("areacode");
            // The display always shows a single '+' between name and code, whether or not the
            // extra already carries one.
            if (extraAreacode.contains("+")) {
                tv_areacode.setText(area + extraAreacode);
            } else {
                tv_areacode.setText(area + "+" + extraAreacode);
            }
            areacode = extraAreacode;
            String phone = getIntent().getStringExtra("phone");
            edit_phone.setText(phone);
            edit_phone.setSelection(phone.length());

            // A prefilled number requests a code at once; setText above has already run the
            // watcher, so the code button is clickable by now.
            if (!TextUtils.isEmpty(phone)) {
                tv_reg_code.performClick();
            }
        } catch (Exception e) {
        }

        // Applies the same enable rule as the watcher to whatever the phone field holds after the
        // extras step.
        if (edit_phone.getText().length() > 0) {
            tv_1st_next.setBackgroundResource(R.drawable.shape_login_btn);
            tv_1st_next.setClickable(true);
            tv_reg_code.setTextColor(getResources().getColor(R.color.blue_text));
            tv_reg_code.setClickable(true);
        } else {
            tv_1st_next.setBackgroundResource(R.drawable.shape_login_btn_unclickable);
            tv_1st_next.setClickable(false);
            tv_reg_code.setTextColor(getResources().getColor(R.color.color_a6a6a6));
            tv_reg_code.setClickable(false);
        }
    }

    @Override
    protected void destroy() {
        // stopTimer cancels the countdown and restores the phone field and code button.
        stopTimer();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // The chosen area comes back later as an AreaCode event handled by selectArea.
            case R.id.areacode_layout_iv_array:
            case R.id.areacode_layout_tv_areacode:
                forward(SelectAreaCodeActivity.class);
                break;
            case R.id.linear_back:
                finish();
                break;
            case R.id.tv_reg_code:

                if (TextUtils.isEmpty(edit_phone.getText())) {
                    setTip(getString(R.string.phone_edit));
                    return;
                }
                // The length rule depends on the displayed area text: exactly 11 characters when
                // it matches the +86 label, otherwise at least 8. A 10-character number is refused
                // under +86 but accepted elsewhere.
                if (tv_areacode.getText().toString().trim().equals(getString(R.string.china_86))) {
                    if (edit_phone.getText().length() != 11) {
                        setTip(getString(R.string.phone_error1));
                        return;
                    }
                } else if (edit_phone.getText().length() < 8) {
                    setTip(getString(R.string.phone_error1));
                    return;
                }
                // CodeNumUtil decides whether another send is allowed; when it refuses, the tap
                // does nothing. getBefChkResult reports server-side failures back to it.
                if (!CodeNumUtil.isSendCode()){
                    return;
                }
                // Disabled until the request chain ends, so repeated taps cannot send duplicate
                // requests. A failed request or a cancelled picture code re-enables it, and
                // stopTimer re-enables it after the countdown.
                tv_reg_code.setClickable(false);
                //调接口领取验证码
                showProgressDialog();
                getCode();
                break;
            case R.id.tv_1st_next:
                if (TextUtils.isEmpty(edit_phone.getText())) {
                    setTip(getString(R.string.phone_edit));
                    return;
                }
                // Same phone checks as the code button, followed by a check that the SMS code
                // field is not empty.
                if (tv_areacode.getText().toString().trim().equals(getString(R.string.china_86))) {
                    if (edit_phone.getText().length() != 11) {
                        setTip(getString(R.string.phone_error1));
                        return;
                    }
                } else if (edit_phone.getText().length() < 8) {
                    setTip(getString(R.string.phone_error1));
                    return;
                }
                if (edit_reg_code.getText().toString().equals("")) {
                    setTip(getString(R.string.code_hint1));
                    return;
                }

                // All three buttons stay disabled until checkBefChkResult re-enables them,
                // whichever way the check ends.
                tv_1st_next.setClickable(false);
                tv_reg_code.setClickable(false);
                tv_reg_protocol.setClickable(false);

                showProgressDialog();
                //调接口验证验证码
                checkBefChk();

                break;
            case R.id.tv_reg_protocol:
                intent.setClass(this, ProtocolActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Builds the request that asks the server to send the SMS code and carries the picture-code
     * answer. The sequence id is random, and tm is Unix seconds; for example, 1234567 ms becomes
     * "1234".
     */
    private GetBefChkRequest createGetBefChkRequest(String code) {
        String reqseq = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        acc = edit_phone.getText().toString();
        if (!areacode.equals("86")) {
            acc = "00" + areacode + acc;
        }
        GetBefChkRequest request = new GetBefChkRequest(reqseq, tm, "", acc, "1");
        request.setCheckcode(code);
        return request;
    }

    /**
     * 领取注册验证码
     */
    private void getCode() {
        // Asks for a picture code. It is called from the code button and again from the dialog
        // image to fetch a fresh picture, and each answer arrives at getCodeResult.
        GetCodeRequest request = new GetCodeRequest();
        String reqno = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        //注册手机号
        acc = edit_phone.getText().toString();
        if (!areacode.equals("86")) {
            acc = "00" + areacode + acc;
        }
        request.setSeqid(reqno);
        request.setTm(tm);
        request.setAcc(acc);
        request.setOp("1");
        request.setUfid("");
        authApi.getCode(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCodeResult(GetCodeResponse response) {
        hideProgressDialog();
        String result = response.getRet();
        String desc = response.getDesc();
        if (result != null && "0".equals(result)) {
            createCodeDialog(response.getCheckcode());
        } else {
            tv_reg_code.setClickable(true);
            ToolToast.showToast(getApplicationContext(), getString(R.string.getcode_error) + desc);
        }
    }

    private void createCodeDialog(String checkcode) {
        // The first success builds the dialog; later ones, such as after tapping the image, reuse
        // it with the new bitmap and an emptied answer field.
        Bitmap bitmap = CodeUtils.getInstance().createBitmap(checkcode);
        if (dialog == null) {
            builder = new CodeDialog.Builder(mContext);
            dialog = builder
                    .setTitle(getString(R.string.code_answer))
                    .setBitmapCode(bitmap)
                    .setPositiveButton(getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A non-empty answer is sent with getBefChk; an empty one only
                                    // shows a toast.
                                    String content = StrUtil.handleStr(builder.edit_content.getText());
                                    if (TextUtils.isEmpty(content)) {
                                        ToolToast.showToast(getApplicationContext(), getString(R.string.code_answer));
                                    } else {
                                        getBefChk(content);
                                    }
                                }
                            })
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Cancelling ends the request chain, so the code button is
                                    // made clickable again here.
                                    tv_reg_code.setClickable(true);
                                    dialog.dismiss();
                                    dialog.cancel();
                                }

                            }).setImageViewButton(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Fetches a new picture; getCodeResult then updates this same dialog.
                            getCode();
                        }
                    })
                    .create();
        } else {
            builder.setImageBitmapCode(bitmap);
            builder.edit_content.setText("");
        }
        dialog.show();
    }

    private void getBefChk(String code) {
        GetBefChkRequest request = createGetBefChkRequest(code);
        // Logs the full request, including the account and the picture-code answer.
        MontLog.i(TAG, "GetBefChkRequest:" + request);
        authApi.getBefChk(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBefChkResult(GetBefChkResponse response) {
        hideProgressDialog();
        String result = response.getRet();
        String desc = response.getDesc();

        if (result != null && "0".equals(result)) {
            dialog.dismiss();
            startTimer();

        } else {
            tv_reg_code.setClickable(true);
            if ("MNWAS1013".equals(result)) {
                ToolToast.showToast(getApplicationContext(), getString(R.string.registered));
            } else {
                ToolToast.showToast(getApplicationContext(), getString(R.string.getcode_error) + desc);
            }
            CodeNumUtil.sendCodeFail();
        }
    }

    /**
     * Uses the SMS code typed into edit_reg_code. It also sets acc, which checkBefChkResult later
     * passes on.
     */
    private CheckBefChkRequest createCheckBefChkRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);

        acc = edit_phone.getText().toString();
        if (!areacode.equals("86")) {
            acc = "00" + areacode + acc;
        }
        String code = edit_reg_code.getText().toString();
        return new CheckBefChkRequest(reqno, tm, "", acc, code);
    }

    /**
     * post电话号码和验证码
     */
    private void checkBefChk() {
        CheckBefChkRequest request = createCheckBefChkRequest();
        MontLog.i(TAG, "CheckBefChkRequest:" + request);
        authApi.checkBefChk(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkBefChkResult(CheckBefChkResponse response) {
        hideProgressDialog();
        String result = response.getRet();
        response.getDesc();

        if (result != null && "0".equals(result)) {
            tv_1st_next.setClickable(true);
            tv_reg_code.setClickable(true);
            tv_reg_protocol.setClickable(true);

            Intent intent = new Intent();
            intent.setClass(this, ProtocolActivity.class);
            String phone = edit_phone.getText().toString();
            if (!areacode.equals("86")) {
                phone = "00" + areacode + phone;
            }

            intent.putExtra("area", area + "+" + areacode);
            intent.putExtra("acc", acc);//带00的电话号码，国内为手机号
            intent.putExtra("phone", phone);//带00的电话号码，国内为手机号
            intent.putExtra("chk", edit_reg_code.getText().toString());
            intent.putExtra("invitecode", edit_invite_code.getText().toString());
            startActivity(intent);
        } else {
            tv_1st_next.setClickable(true);
            tv_reg_code.setClickable(true);
            tv_reg_protocol.setClickable(true);
            ToolToast.showToast(getApplicationContext(), getString(R.string.code_error));
        }
    }

    /**
     * Shows msg as the title of a dialog with one confirm button that closes it.
     */
    public void setTip(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(msg)
                .setPositiveButton(getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                dialog.cancel();
                            }

                        }).create().show();
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        // Locks the phone field for the countdown so the number cannot change after a code was
        // sent. Any earlier timer is cancelled first so that two never tick at once.
        edit_phone.setEnabled(false);
        edit_phone.setTextColor(getResources().getColor(R.color.color_a6a6a6));
        tv_reg_code.setClickable(false);
        tv_reg_code.setText(String.valueOf(count) + getString(R.string.code_resend));
        tv_reg_code.setTextColor(getResources().getColor(R.color.color_a6a6a6));
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                // The Timer runs on its own thread, so the decrement and text update are posted
                // through mHandler; a null handler skips the tick.
                if (mHandler == null) return;

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        count--;
                        updateTextView();
                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, delay, period);
    }

    /**
     * 更新textview
     */
    private void updateTextView() {
        // After 60 ticks from a full count this reaches zero and ends the countdown instead of
        // showing 0.
        if (count <= 0) {
            stopTimer();
            return;
        }
        tv_reg_code.setText(String.valueOf(count) + getString(R.string.code_resend));
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Unlocks the phone field and re-enables sending; resetting count to 60 makes the next
        // startTimer begin a full countdown.
        edit_phone.setEnabled(true);
        edit_phone.setTextColor(getResources().getColor(R.color.black_login_text));
        tv_reg_code.setClickable(true);
        tv_reg_code.setText(getString(R.string.code_send));
        tv_reg_code.setTextColor(getResources().getColor(R.color.blue_text));
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        count = 60;
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish so the timer is cancelled.
        finish();
    }

    @Override
    public void finish() {
        // Cancels the timer without touching the views, unlike stopTimer.
        super.finish();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectArea(AreaCode code) {
        // code.code carries a leading '+', which substring drops for areacode but which stays in
        // the display; for example, "+852" stores "852" and shows the name followed by "+852".
        area = code.name;
        String areacode2 = code.code;
        areacode = areacode2.substring(1, areacode2.length());
        tv_areacode.setText(area + areacode2);
    }
}
