/*
 * Runs the first step of password recovery: the user enters a phone number, requests a
 * verification code, then submits that code before moving on to the new-password screen. Both
 * server calls go out through AuthApi. Their replies come back as EventBus events, handled on the
 * main thread by the @Subscribe methods, which re-enable the buttons and either start a resend
 * countdown or open FindPwd2ndActivity. The countdown is a java.util.Timer driving the shared
 * count field. While a code request is outstanding, destroy() saves its deadline and the phone
 * number to preferences, and initData() resumes the countdown on the next visit. A successful
 * reset on the second screen comes back through onActivityResult() and is passed on to this
 * screen's caller.
 */
package com.drarano.noticeking.ui.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.drarano.noticeking.bean.response.CheckBefChkResponse;
import com.drarano.noticeking.bean.response.GetBefChkResponse;
import com.drarano.noticeking.business.auth.AuthApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.CodeNumUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindPassActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "FindPassActivity";
    /**
     * Preferences key for the epoch-millisecond time at which a pending resend countdown ends; -1
     * means no countdown is pending.
     */
    private final String KEY_SP_FIND_PASS_LIMIT_CHECK_CODE_TIME = "KEY_SP_FIND_PASS_LIMIT_CHECK_CODE_TIME";
    /**
     * Preferences key for the phone number that was locked while that countdown ran; it is
     * restored into the field when the countdown resumes.
     */
    private final String KEY_SP_FIND_PASS_PHONE_NUMBER = "KEY_SP_FIND_PASS_PHONE_NUMBER";
    /**
     * Request code that ties onActivityResult() to the FindPwd2ndActivity launch.
     */
    private final int RECORD_CODE_FIND = 101;
    private final int UPDATE_TEXTVIEW = 99;

    private LinearLayout linear_back;
    private TextView tv_title;
    private EditText edit_find_phone;
    private EditText edit_find_code;
    private TextView tv_find_code;
    private TextView tv_find_next;
    private TextView tv_areacode;

    private AuthApi authApi;
    private ToolSharedPreference mToolSharedPreference;

    @Override
    protected int bindLayout()
    {
        return R.layout.activity_find_pass;
    }

    @Override
    protected void initView()
    {
        authApi = new AuthApi(getActivity());
        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        edit_find_phone = (EditText) getView(R.id.edit_find_phone);
        edit_find_code = (EditText) getView(R.id.edit_find_code);
        tv_find_code = (TextView) getView(R.id.tv_find_code);
        tv_find_next = (TextView) getView(R.id.tv_find_next);
        // Starts unclickable; the watcher below and initData() switch it on once the phone field
        // has text.
        tv_find_next.setClickable(false);
        tv_areacode = (TextView) this.getView(R.id.areacode_layout_tv_areacode);

        linear_back.setOnClickListener(this);
        tv_find_code.setOnClickListener(this);
        tv_find_next.setOnClickListener(this);
        tv_areacode.setOnClickListener(this);
        edit_find_phone.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                // Both buttons depend only on the field being non-empty; length and area-code
                // rules are checked later in onClick(), so a short number can still be tapped and
                // gets a dialog.
                if (edit_find_phone.getText().length() <= 0)
                {
                    tv_find_next.setBackgroundResource(R.drawable.shape_login_btn_unclickable);
                    tv_find_next.setClickable(false);

                    tv_find_code.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                    tv_find_code.setClickable(false);
                } else
                {
                    tv_find_next.setBackgroundResource(R.drawable.shape_login_btn);
                    tv_find_next.setClickable(true);

                    tv_find_code.setTextColor(getResources().getColor(R.color.blue_text));
                    tv_find_code.setClickable(true);

                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

    }

    @Override
    public void destroy()
    {
        // The deadline is persisted only while a code request or its countdown is live. The flag
        // is set before sending and cleared on failure or when the countdown hits zero. Example:
        // with count 42, the saved value is the current time plus 42,000 ms.
        if (isSendCheckCodeReq)
        {
            long limitTime = System.currentTimeMillis() + count * 1000;
            ToolSharedPreference preference = new ToolSharedPreference(FindPassActivity.this);
            preference.saveLongData(KEY_SP_FIND_PASS_LIMIT_CHECK_CODE_TIME, limitTime);
            preference.saveStringData(KEY_SP_FIND_PASS_PHONE_NUMBER, edit_find_phone.getText().toString());
        }
        // Cancels the Timer so no further ticks are posted to this screen after teardown.
        stopTimer();
    }

    @Override
    protected void initData()
    {
        tv_title.setText(getString(R.string.reset_password));
        tv_find_code.setText(getString(R.string.getcode));

        // Same enable rule as the text watcher, applied to whatever the field holds at setup.
        if (edit_find_phone.getText().length() <= 0)
        {
            tv_find_next.setBackgroundResource(R.drawable.shape_login_btn_unclickable);
            tv_find_next.setClickable(false);

            tv_find_code.setTextColor(getResources().getColor(R.color.color_a6a6a6));
            tv_find_code.setClickable(false);
        } else
        {
            tv_find_next.setBackgroundResource(R.drawable.shape_login_btn);
            tv_find_next.setClickable(true);

            tv_find_code.setTextColor(getResources().getColor(R.color.blue_text));
            tv_find_code.setClickable(true);
        }
        mToolSharedPreference = new ToolSharedPreference(FindPassActivity.this);
        // -1 is both the default when nothing was saved and the value updateTextView() writes when
        // a countdown completes.
        long restTimeStamp = mToolSharedPreference.getLongData(KEY_SP_FIND_PASS_LIMIT_CHECK_CODE_TIME, -1L);
        long differenceTime = restTimeStamp - System.currentTimeMillis();
        // A deadline already in the past is ignored, so the button stays available. Example: a
        // deadline 25,400 ms ahead gives count 25 after integer division, and the fractional
        // second is dropped.
        if (-1L != restTimeStamp && differenceTime > 0)
        {
            String phoneNumber = mToolSharedPreference.getStringData(KEY_SP_FIND_PASS_PHONE_NUMBER, null);
            if (phoneNumber != null)
            {
                edit_find_phone.setText(phoneNumber);
                edit_find_phone.setSelection(phoneNumber.length());
            }

            count = (int) (differenceTime / 1000);
            startTimer();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.linear_back:
                finish();
                break;
            case R.id.tv_find_code:
                // An area label equal to the China +86 string requires exactly 11 characters.
                // Every region then also requires at least 8, so for China both checks apply.
                if (tv_areacode.getText().toString().trim().equals(getString(R.string.china_86))
                        && edit_find_phone.getText().length() != 11)
                {
                    setTip(getString(R.string.phone_error1));
                    return;
                }
                if (edit_find_phone.getText().length() < 8)
                {
                    setTip(getString(R.string.phone_error1));
                    return;
                }

                // CodeNumUtil decides whether another send is allowed; when it refuses, nothing is
                // sent and no tip is shown here.
                if (!CodeNumUtil.isSendCode())
                {
                    return;
                }
                // Stays disabled until the reply: startTimer() keeps it disabled, and the failure
                // path re-enables it.
                tv_find_code.setClickable(false);
                showProgressDialog();
                // Set before the reply arrives, so destroy() persists a deadline from the current
                // count even if the screen closes while the request is in flight.
                isSendCheckCodeReq = true;
                getBefChk();
                break;
            case R.id.areacode_layout_iv_array:
            case R.id.areacode_layout_tv_areacode:
                forward(SelectAreaCodeActivity.class);
                break;
            case R.id.tv_find_next:

                if (tv_areacode.getText().toString().trim().equals(getString(R.string.china_86))
                        && edit_find_phone.getText().length() != 11)
                {
                    setTip(getString(R.string.phone_error1));
                    return;
                }
                if (edit_find_phone.getText().length() < 8)
                {
                    setTip(getString(R.string.phone_error1));
                    return;
                }
                if (TextUtils.isEmpty(edit_find_code.getText()))
                {
                    setTip(getString(R.string.code_hint1));
                    return;
                }
                // Both buttons stay locked until checkBefChkResult() re-enables them on either
                // outcome.
                tv_find_next.setClickable(false);
                tv_find_code.setClickable(false);
                showProgressDialog();
                checkBefChk();
                break;
            default:
                break;
        }
    }

    private GetBefChkRequest createGetBefChkRequest()
    {
        String reqno = RandomNumberUtil.getRandomReqNo();
        // Timestamp in whole seconds since the epoch.
        String reqtime = String.valueOf(System.currentTimeMillis() / 1000);
        // Also stores the account in the shared acc field, which checkBefChkResult() forwards to
        // the next screen. Outside area 86 the number gets a "00" plus area-code prefix: areacode
        // "852" with "91234567" gives "0085291234567". For 86 the bare number is sent.
        acc = edit_find_phone.getText().toString();
        if (!areacode.equals("86")) {
            acc = "00" + areacode + acc;
        }
        return new GetBefChkRequest(reqno, reqtime, "", acc, "2");
    }

    private void getBefChk()
    {
        GetBefChkRequest request = createGetBefChkRequest();
        MontLog.i(TAG, "GetBefChkRequest:" + request);
        authApi.getBefChk(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBefChkResult(GetBefChkResponse response)
    {
        hideProgressDialog();
        String reqno = response.getRet();
        String config = response.getDesc();
        if (reqno != null && "0".equals(reqno))
        {
            // Starts the countdown from the current count, normally 60, and keeps the phone field
            // locked while it runs.
            startTimer();
        } else
        {
            // Clearing the flag stops destroy() from persisting a countdown that never started.
            isSendCheckCodeReq = false;
            tv_find_code.setClickable(true);
            ToolToast.showToast(getApplicationContext(), getString(R.string.getcode_error)
                    + config);
            // Reports the failure back to CodeNumUtil, the same utility onClick() asks before
            // sending.
            CodeNumUtil.sendCodeFail();
        }
    }

    private CheckBefChkRequest createCheckBefChkRequest()
    {
        String reqno = RandomNumberUtil.getRandomReqNo();
        String reqtime = String.valueOf(System.currentTimeMillis() / 1000);
        // acc is rebuilt with the same prefix rule as for the code request, so it reflects the
        // current field and area code.
        acc = edit_find_phone.getText().toString();
        if (!areacode.equals("86")) {
            acc = "00" + areacode + acc;
        }
        // The code is sent as typed, without trimming.
        String chk = edit_find_code.getText().toString();
        return new CheckBefChkRequest(reqno, reqtime, "", acc, chk);
    }

    private void checkBefChk()
    {
        CheckBefChkRequest request = createCheckBefChkRequest();
        MontLog.i(TAG, "CheckBefChkRequest:" + request);
        authApi.checkBefChk(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkBefChkResult(CheckBefChkResponse response)
    {
        hideProgressDialog();
        String reqno = response.getRet();
        response.getDesc();
        if (reqno != null && "0".equals(reqno))
        {
            // Buttons are re-enabled on both outcomes, so the user can retry or return from the
            // next screen.
            tv_find_next.setClickable(true);
            tv_find_code.setClickable(true);
            Intent intent = new Intent();
            intent.setClass(this, FindPwd2ndActivity.class);

            // Built with the same rule as acc: bare for area 86, "00" plus area code otherwise.
            String phoneNumberOfCurrentCountry = edit_find_phone.getText().toString();
            String phoneNumberFull;
            if (areacode.equals("86")) {
                phoneNumberFull = phoneNumberOfCurrentCountry; // 不加 00/国家码
            }else{
                phoneNumberFull = "00" + areacode + phoneNumberOfCurrentCountry;
            }

            // FindPwd2ndActivity uses acc as the account in its reset request and chk as the
            // already verified code.
            intent.putExtra("acc", acc);
            intent.putExtra("phone", phoneNumberFull);
            intent.putExtra("chk", edit_find_code.getText().toString());
            // The result returns to onActivityResult() under RECORD_CODE_FIND.
            startActivityForResult(intent, RECORD_CODE_FIND);
        } else
        {
            tv_find_next.setClickable(true);
            tv_find_code.setClickable(true);
            ToolToast.showToast(getApplicationContext(), getString(R.string.code_error));
        }
    }

    private Timer mTimer;

    private TimerTask mTimerTask;

    /**
     * Seconds left in the resend countdown. It is shared by startTimer(), each tick,
     * updateTextView(), destroy() and initData(), and reset to 60 when a countdown completes.
     */
    private int count = 60;

    /**
     * The first tick comes one second after scheduling, then once per second; both values are in
     * milliseconds.
     */
    private int delay = 1000;

    private int period = 1000;

    private void startTimer()
    {
        // The phone field stays locked during the countdown, so the saved number matches the one
        // the code was requested for.
        edit_find_phone.setEnabled(false);
        edit_find_phone.setTextColor(getResources().getColor(R.color.color_a6a6a6));
        tv_find_code.setClickable(false);
        tv_find_code.setText(String.valueOf(count) + getString(R.string.code_resend));
        tv_find_code.setTextColor(getResources().getColor(R.color.color_a6a6a6));

        // Any earlier Timer and task are cancelled first; two live tasks would each decrement
        // count and make the countdown run twice as fast.
        if (mTimer != null)
        {
            mTimer.cancel();
        }
        if (mTimerTask != null)
        {
            mTimerTask.cancel();
        }
        mTimer = new Timer();

        mTimerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // TimerTask runs on the Timer's own thread, so the decrement and the label update
                // are handed to mHandler instead of touching views from there.
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        count--;
                        updateTextView();
                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, delay, period);
    }

    private void updateTextView()
    {
        // At zero the persisted deadline becomes -1 and the phone becomes empty, so initData()
        // will not resume it. count is restored to 60 for the next request. Example: starting at
        // 60, the label reads 59 after the first second, and the 60th tick ends the countdown.
        if (count <= 0)
        {
            isSendCheckCodeReq = false;
            mToolSharedPreference.saveLongData(KEY_SP_FIND_PASS_LIMIT_CHECK_CODE_TIME, -1L);
            mToolSharedPreference.saveStringData(KEY_SP_FIND_PASS_PHONE_NUMBER, "");
            stopTimer();
            count = 60;
        } else
        {
            tv_find_code.setText(String.valueOf(count) + getString(R.string.code_resend));
        }
    }

    private void stopTimer()
    {
        // Undoes everything startTimer() locked and drops both timer objects, so a later
        // startTimer() starts fresh.
        edit_find_phone.setEnabled(true);
        edit_find_phone.setTextColor(getResources().getColor(R.color.black_login_text));
        tv_find_code.setClickable(true);
        tv_find_code.setText(getString(R.string.code_send));
        tv_find_code.setTextColor(getResources().getColor(R.color.blue_text));
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null)
        {
            mTimerTask.cancel();
            mTimerTask = null;
        }

    }

    public void setTip(String messages)
    {
        // One-button dialog titled with the message; the button only closes it.
        new CustomDialog.Builder(getActivity()).setTitle(messages)
                .setPositiveButton(getString(R.string.confirm),
                        new DialogInterface.OnClickListener()
                        {

                            public void onClick(DialogInterface dialog,
                                                int which)
                            {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }).create().show();
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void finish()
    {
        // The back arrow, the back key and onActivityResult() all end here, so ticks stop as soon
        // as the screen begins closing.
        super.finish();
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null)
        {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private final int INVALID = -1;

    private boolean isSendCheckCodeReq = false;
    /**
     * Area code without its leading character, "86" by default; it decides whether numbers get the
     * "00" prefix.
     */
    private String areacode = "86";
    private String acc = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectArea(AreaCode code)
    {
        String name = code.name;
        String areaCode = code.code;//设置数字
        // The first character of code.code is dropped before storing, while the label shows the
        // full code after the name.
        areacode = areaCode.substring(1, areaCode.length());
        tv_areacode.setText(name + areaCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        MontLog.e(TAG, "onActivityResult   f");
        switch (requestCode)
        {
            case RECORD_CODE_FIND:
                // FindPwd2ndActivity sets result data only on a successful reset, so backing out
                // of it returns null and this screen stays open. With data present, this screen
                // finishes and reports RESULT_OK with the typed phone only when success is true.
                if (data != null)
                {
                    MontLog.e(TAG, "onActivityResult  data != null");
                    if (data.getBooleanExtra("success", false))
                    {
                        Intent intent = new Intent();
                        intent.putExtra("phone", edit_find_phone.getText().toString());
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
                break;
        }
    }
}
