/*
 * First step of a password change, run for a logged-in user. The user confirms the phone or
 * account, asks for a verification code, and types it in. Both requests go through MineApi and
 * carry a signature built from ufid, apptoken and timestamp. Their responses reach the two
 * @Subscribe methods on the main thread. When the code is accepted, the screen passes acc, phone
 * and chk to ModifyPasswordTwoActivity. A 60-second resend countdown runs on a Timer whose ticks
 * are posted to a Handler. Its end time is saved in shared preferences so that reopening the
 * screen resumes the countdown.
 */
package com.drarano.noticeking.ui.activity.mine.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.AreaCode;
import com.drarano.noticeking.bean.request.CheckBefChkRequest;
import com.drarano.noticeking.bean.request.GetBefChkRequest;
import com.drarano.noticeking.bean.response.CheckBefChkResponse;
import com.drarano.noticeking.bean.response.GetBefChkResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.login.SelectAreaCodeActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.CodeNumUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPasswordOneActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = ModifyPasswordOneActivity.class.getSimpleName();

    private TextView tv1stNext;
    private EditText editPhone;
    private EditText editRegCode;
    private TextView tvRegCode;
    private TextView tvAreacode;

    private ToolSharedPreference mToolSharedPreference;
    /**
     * Holds the countdown's absolute end time in epoch milliseconds, or INVALID when no countdown
     * is pending.
     */
    private final String KEY_SP_LIMIT_CHECK_CODE_TIME = "KEY_SP_LIMIT_CHECK_CODE_TIME";
    private final int INVALID = -1;
    private final int UPDATETEXTVIEW = 99;

    /**
     * Seconds left in the resend countdown. stopTimer puts it back to 60.
     */
    private int count = 60; //倒计时60s
    /**
     * The Timer's first tick comes after delay and each later tick after period, so one tick
     * equals one second of countdown.
     */
    private int delay = 1000; //延迟1s
    private int period = 1000; //时间间隔1s
    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * Set by selectArea to the selected code without its first character.
     */
    private String areacode = "86";
    /**
     * The phone text captured when a request is built, later passed on as the "acc" extra.
     */
    private String acc = "";

    private MineApi authApi;

    /**
     * True from a send tap until the countdown ends or the send fails. destroy saves the end time
     * only while it is true.
     */
    private boolean isSendCheckCodeReq = false;

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.modifypassword)); //修改密码
        findViewById(R.id.linear_back).setOnClickListener(this);
        tv1stNext = (TextView) getView(R.id.tv_1st_next);
        tv1stNext.setClickable(false);
        editPhone = (EditText) getView(R.id.edit_phone);
        editRegCode = (EditText) getView(R.id.edit_reg_code);
        tvRegCode = (TextView) getView(R.id.tv_reg_code);
        tvRegCode.setText(getString(R.string.getcode)); //发送验证码
        tvAreacode = (TextView) getView(R.id.areacode_layout_tv_areacode);
        tvRegCode.setOnClickListener(this);
        tv1stNext.setOnClickListener(this);
        tvAreacode.setOnClickListener(this);
        getView(R.id.areacode_layout_iv_array).setOnClickListener(this);
        // The text watcher is added after this prefill, so it does not fire for it. The block
        // below therefore sets the initial button states by hand.
        editPhone.setText(getLoginResponse().getPhone());
        if (editPhone.getText().length() <= 0) {
            tv1stNext.setBackgroundResource(R.color.color_a1cdff);
            tv1stNext.setClickable(false);
            tvRegCode.setTextColor(getResources().getColor(R.color.color_a6a6a6));
            tvRegCode.setClickable(false);
        } else {
            tv1stNext.setBackgroundResource(R.color.color_459afe);
            tv1stNext.setClickable(true);
            tvRegCode.setTextColor(getResources().getColor(R.color.blue_text));
            tvRegCode.setClickable(true);
        }
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (editPhone.getText().length() <= 0) {
                    tv1stNext.setBackgroundResource(R.color.color_a1cdff);
                    tv1stNext.setClickable(false);
                    tvRegCode.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                    tvRegCode.setClickable(false);
                } else {
                    tv1stNext.setBackgroundResource(R.color.color_459afe);
                    tv1stNext.setClickable(true);
                    // The send button is re-enabled only when no countdown is running, so editing
                    // the phone cannot cut the cooldown short.
                    if (mTimer == null) {
                        tvRegCode.setTextColor(getResources().getColor(R.color.blue_text));
                        tvRegCode.setClickable(true);
                    }
                }
                if (mTimer == null) {
                    tvRegCode.setText(getString(R.string.getcode));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initData() {
        authApi = new MineApi(this);
        mToolSharedPreference = new ToolSharedPreference(this);
        // Remaining time is the saved end time minus now. For example, an end time 45,500 ms ahead
        // gives count 45 through integer division, and the countdown resumes from there.
        long lastTime = mToolSharedPreference.getLongData(KEY_SP_LIMIT_CHECK_CODE_TIME, INVALID);
        long surplusTime = lastTime - System.currentTimeMillis();
        if (INVALID != lastTime && surplusTime>0) { //如果发送过验证码
            count = (int) (surplusTime/1000);
            startTimer();
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_modify_password_1;
    }

    @Override
    protected void destroy() {
        if(isSendCheckCodeReq) {
            // Saves now plus the remaining seconds, for example count 30 stores an end time 30,000
            // ms ahead. This must run before stopTimer, which resets count to 60 and clears the
            // flag.
            long endTime = System.currentTimeMillis() + count*1000;
            new ToolSharedPreference(this).saveLongData(KEY_SP_LIMIT_CHECK_CODE_TIME, endTime);
        }

        // Cancels the Timer so no tick reaches the destroyed screen.
        stopTimer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back: //返回
                finish();
                break;
            case R.id.tv_1st_next:
                if (TextUtils.isEmpty(editPhone.getText())) {
                    setTip(getString(R.string.phone_edit)); //请输入手机号
                    return;
                }
                // Any input under 8 characters is rejected with a dialog before a request is sent.
                if (editPhone.getText().length() < 8) {
                    setTip(getString(R.string.phone_error1)); //手机号/账号错误，请检查您的输入
                    return;
                }
                if (TextUtils.isEmpty(editRegCode.getText())) {
                    setTip(getString(R.string.code_hint1)); //请输入验证码
                    return;
                }
                // Both buttons stay disabled while the check is in flight. checkBefChkResult
                // re-enables them on either outcome.
                tv1stNext.setClickable(false);
                tvRegCode.setClickable(false);
                checkAfterChk(); //登录后验证校验验证码
                break;
            case R.id.tv_reg_code: //发送验证码
                if (TextUtils.isEmpty(editPhone.getText())) {
                    setTip(getString(R.string.phone_edit)); //请输入手机号
                    return;
                }
                if (editPhone.getText().length() < 8) {
                    setTip(getString(R.string.phone_error1)); //手机号/账号错误，请检查您的输入
                    return;
                }
                // When CodeNumUtil.isSendCode returns false, nothing is sent and no tip is shown.
                if (!CodeNumUtil.isSendCode()) {
                    return;
                }
                // Stays disabled until getBefChkResult either starts the countdown or re-enables
                // it after a failure.
                tvRegCode.setClickable(false);

                isSendCheckCodeReq = true; //标记 发送验证码请求

                getAfterCode(); //获取验证码
                break;
            case R.id.areacode_layout_tv_areacode:
            case R.id.areacode_layout_iv_array:
                // The chosen area code comes back as an AreaCode event handled by selectArea.
                forward(SelectAreaCodeActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 登录后获取验证码
     */
    private void getAfterCode() {
        GetBefChkRequest getBefChkRequest = createGetAfterChkRequest();
        MontLog.i(TAG, "createGetAfterChkRequest:" + getBefChkRequest);
        // The response arrives in getBefChkResult.
        authApi.getAfterLoginChk(getBefChkRequest);
    }

    /**
     * 构造访问接口参数--登录后获取验证码
     *
     * @return
     */
    private GetBefChkRequest createGetAfterChkRequest() {
        GetBefChkRequest getBefChkRequest = null;
        String reqNo = RandomNumberUtil.getRandomReqNo();
        String timeStmp = CommonUtil.getTimeStmp();
        acc = editPhone.getText().toString(); //账号
        String ufid = getLoginResponse().getUfid();
        // The same timeStmp goes into both the signature and the request.
        String sign = CommonUtil.getSign(ufid, getLoginResponse().getApptoken(), timeStmp);
        getBefChkRequest = new GetBefChkRequest(reqNo, timeStmp, ufid, acc, "2");
        getBefChkRequest.setSign(sign);
        return getBefChkRequest;
    }

    /**
     * 登录后获取验证码结果
     *
     * @param getBefChkResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBefChkResult(GetBefChkResponse getBefChkResponse) {
        String resultCode = getBefChkResponse.getRet();
        String resultInfo = getBefChkResponse.getDesc();
        // On success the countdown starts. On failure the button is re-enabled, the flag is
        // cleared so nothing is saved on destroy, the server's description is shown, and
        // CodeNumUtil is told about the failure.
        if (resultCode != null && "0".equals(resultCode)) {
            startTimer();
        } else {
            tvRegCode.setClickable(true);
            isSendCheckCodeReq = false;
            ToolToast.showToast(getApplicationContext(), getString(R.string.getcode_error) + resultInfo); //短信下发失败
            CodeNumUtil.sendCodeFail();
        }
    }

    /**
     * <p>
     * 1st接口调用--登录后验证校验验证码
     */
    private void checkAfterChk() {
        CheckBefChkRequest checkBefChkRequest = createCheckAfterChkRequest();
        MontLog.i(TAG, "CheckBefChkRequest:" + checkBefChkRequest);
        // The response arrives in checkBefChkResult.
        authApi.checkAfterLoginChk(checkBefChkRequest);
    }

    /**
     * <p>
     * 构造访问接口参数-- 1st登录后验证码校验
     *
     * @return
     */
    private CheckBefChkRequest createCheckAfterChkRequest() {
        CheckBefChkRequest checkBefChkRequest = null;
        String reqNo = RandomNumberUtil.getRandomReqNo();
        String timeStmp = CommonUtil.getTimeStmp();
        acc = editPhone.getText().toString(); //账号
        String chk = editRegCode.getText().toString(); //验证码
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, getLoginResponse().getApptoken(), timeStmp);
        checkBefChkRequest = new CheckBefChkRequest(reqNo, timeStmp, ufid, acc, chk);
        checkBefChkRequest.setSign(sign);
        return checkBefChkRequest;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkBefChkResult(CheckBefChkResponse checkBefChkResponse) {

        String resultCode = checkBefChkResponse.getRet();
        String resultInfo = checkBefChkResponse.getDesc();
        if (resultCode != null && "0".equals(resultCode)) {
            tv1stNext.setClickable(true);
            tvRegCode.setClickable(true);
            Intent intent = new Intent();
            intent.setClass(this, ModifyPasswordTwoActivity.class);
            String phone = editPhone.getText().toString();
            // acc was captured when the check request was built. phone and chk are read from the
            // fields at response time.
            intent.putExtra("acc", acc);
            intent.putExtra("phone", phone);
            intent.putExtra("chk", editRegCode.getText().toString());
            startActivity(intent);
            // Finishing removes step one from the back stack once step two opens.
            finish();

        } else {
            tv1stNext.setClickable(true);
            tvRegCode.setClickable(true);
            ToolToast.showToast(getApplicationContext(), getString(R.string.code_error));
        }
    }

    /**
     * <p>
     * 密码修改--第一步 信息填写错误弹窗
     *
     * @param msg 错误信息
     */
    public void setTip(String msg) {
        CustomDialog.Builder dialog = new CustomDialog.Builder(getActivity());
        dialog.setTitle(msg);
        dialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        dialog.create().show();
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        // Shows the remaining seconds in grey and blocks taps. Any earlier Timer is cancelled so
        // that only one countdown ticks.
        tvRegCode.setClickable(false);
        tvRegCode.setText(String.valueOf(count) + getString(R.string.code_resend));
        tvRegCode.setTextColor(getResources().getColor(R.color.color_a6a6a6));
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread. Posting to handler moves the
                // decrement and the label update onto the thread that owns the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        count--;
                        updateTextView();
                    }
                });
            }
        };
        // Starting at count 60, the label reads 59 after one second. After 60 ticks count reaches
        // 0 and updateTextView stops the countdown.
        mTimer.schedule(mTimerTask, delay, period);
    }

    /**
     * The handler is created with the activity, so it uses the looper of the thread that
     * constructs the activity. Its callback refreshes the label for messages whose what is
     * UPDATETEXTVIEW.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == UPDATETEXTVIEW) {
                updateTextView();
            }
            return false;
        }
    });

    /**
     * 更新TextView
     */
    private void updateTextView() {
        // At zero the stored end time is set to INVALID so a later launch does not resume, and
        // stopTimer restores the send label.
        if (count <= 0) {
            isSendCheckCodeReq = false; //标记 发送验证码请求 完成

            mToolSharedPreference.saveLongData(KEY_SP_LIMIT_CHECK_CODE_TIME, INVALID);
            stopTimer();
        } else {
            tvRegCode.setText(String.valueOf(count) + getString(R.string.code_resend));
        }
    }

    /**
     * <p>
     * 停止定时器
     */
    private void stopTimer() {
        // Restores the clickable blue send label whether the countdown ended, was never started,
        // or the screen is being destroyed.
        tvRegCode.setClickable(true);
        tvRegCode.setText(getString(R.string.code_send));
        tvRegCode.setTextColor(getResources().getColor(R.color.blue_text));
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        isSendCheckCodeReq = false; //标记 发送验证码请求 完成 即使不存活
        // Resetting count to 60 makes the next send start a full countdown.
        count = 60; //复位
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectArea(AreaCode areacode) {
        String name = areacode.name;
        String code = areacode.code;
        // Drops the code's first character, for example "+86" becomes "86". The label shows the
        // name followed by the full code.
        this.areacode = code.substring(1, code.length());
        tvAreacode.setText(name + code);
    }
}
