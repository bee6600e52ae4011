/*
 * Drives the login screen, which switches among three modes held in isNoPassword and isInputCode:
 * password login, code login where the SMS code is read automatically, and code login where the
 * user types the code. Requests go out through AuthApi, and results come back to the EventBus
 * methods loginResult and getLoginCodeResponse, which run on the main thread. In the automatic
 * path, a granted SMS permission leads to getLoginCode, and getSmsCode starts a 60-second
 * countdown and registers an SmsReceiver; a code delivered to handler triggers login. If the
 * countdown ends with no code, the screen falls back to typed-code mode. A successful login saves
 * the account in shared preferences and the response through LitePal, then opens MainActivity.
 */
package com.drarano.noticeking.ui.activity.login;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feng.skin.manager.base.ActivityStackManager;
import cn.jpush.android.api.JPushInterface;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.AreaCode;
import com.drarano.noticeking.bean.request.GetLoginCodeRequest;
import com.drarano.noticeking.bean.request.LoginRequest;
import com.drarano.noticeking.bean.response.GetLoginCodeResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.business.auth.AuthApi;
import com.drarano.noticeking.receiver.SmsReceiver;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DBUtil;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MA;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolNetwork;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    @Override
    protected int bindLayout() {
        return R.layout.login_layout;
    }

    /**
     * Request code for the password-recovery screen; the SMS handler also matches incoming
     * messages against this same value in msg.what.
     */
    private final int RECORD_CODE_FIND = 101;// 找回密码的请求码
    private AuthApi authApi;
    private EditText editPhone;// 手机号
    private EditText editCode;// 验证码
    private EditText editPwd;// 密码

    private TextView tvAreaCode;// 地区码
    private String area;// 地区
    /**
     * Dialling code without its leading character; "86" is the default and the one value for which
     * account names are sent without a prefix.
     */
    private String areacode = "86";// 地区码

    private ImageView ivClear;
    private ImageView ivHide;

    private TextView tvCode;// 获取验证码
    /**
     * Code sent with the login request; filled from an SMS message or the code field, and cleared
     * by getLoginCode and by password or type-3 requests.
     */
    private String chk = "";// 验证码

    private TextView tvLogin;// 登录
    private TextView tvLoginOther;// 切换登陆方式
    /**
     * Together with isInputCode this selects the mode: true with false is automatic SMS mode, true
     * with true is typed-code mode, and false is password mode; passwordLogin, noPasswordLogin and
     * noPasswordLoginCode each set both flags.
     */
    private boolean isNoPassword = true;// 无密码登陆
    private boolean isInputCode = false;// 是否需要输入验证码，无密码登陆必须
    /**
     * When true, createLoginRequest builds a type "3" request that carries accessCode, with the
     * user, password and code fields blank.
     */
    private boolean isAli = false;// 登陆方式3
    private String accessCode = "";// 登陆方式3的授权码
    private String strOperator = " ";
    private boolean isClickAuth = false;

    private TextView tvRegister;// 注册账号
    private TextView tvForgetPwd;// 忘记密码
    private View llCode;// 验证码布局
    private View llPassword;// 密码布局
    private View llLine;// 分割线
    private TextView tvProtect;// 遵循协议
    private TextView tvProtect2;

    @Override
    protected void initView() {
        SoftHideKeyBoardUtil.assistActivity(this);// 键盘布局调整
        ActivityStackManager.clearOtherTask();
        authApi = new AuthApi(this);
        tvAreaCode = (TextView) getView(R.id.login_layout_areacode);
        editPhone = (EditText) getView(R.id.edit_phone);
        ivClear = (ImageView) getView(R.id.iv_clear);
        llCode = getView(R.id.rv_code);
        editCode = (EditText) getView(R.id.edit_code);
        tvCode = (TextView) getView(R.id.tv_code);
        llPassword = getView(R.id.rv_pwd);
        editPwd = (EditText) getView(R.id.edit_pwd);
        ivHide = (ImageView) getView(R.id.iv_hide);
        llLine = getView(R.id.line);
        tvLogin = (TextView) getView(R.id.tv_login);
        tvLoginOther = (TextView) getView(R.id.tv_login_other);
        tvRegister = (TextView) getView(R.id.tv_register);
        tvForgetPwd = (TextView) getView(R.id.tv_forget_pwd);
        tvProtect = (TextView) getView(R.id.layout_protocol);
        tvProtect2 = (TextView) getView(R.id.layout_protocol2);

        tvAreaCode.setOnClickListener(this);
        getView(R.id.login_layout_array).setOnClickListener(this);
        ivClear.setOnClickListener(this);
        ivHide.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvLoginOther.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tvProtect.setOnClickListener(this);
        tvProtect2.setOnClickListener(this);

        editPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Shows the clear icon only while the phone field holds text.
                if (editPhone.getText().length() <= 0) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private ToolSharedPreference preference;

    @Override
    protected void initData() {
        // preference must be created before noPasswordLogin runs below, because it reads saved
        // values through setAccountPassword.
        preference = new ToolSharedPreference(mContext);
        area = getString(R.string.china);
        // 获取本地存储是否有地区码
        String USER_CODE = preference.getStringData("USER_CODE_drarano", "");
        // A saved code has the form name+code, as written by saveUsernamePwd; for example
        // "China+86" gives area "China" and areacode "86", and the label shows the raw string.
        if (!StrUtil.isEmpty(USER_CODE)) {
            tvAreaCode.setText(USER_CODE);
            String[] code = USER_CODE.split("\\+");
            area = code[0];
            areacode = code[1];
        }
        // Starts in automatic SMS mode; noPasswordLogin also fills in the saved account.
        isNoPassword = true;
        // 默认无密码登陆
        noPasswordLogin();

        // Storage permissions use request code 102; PermissionGen passes the result to
        // doSomethingPic or doFailSomethingPic through onRequestPermissionsResult.
        PermissionGen.with(this).addRequestCode(102)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).request();
        JPushInterface.stopPush(getApplicationContext()); // 暂停
    }

    @Override
    protected void destroy() {
        // Releases the receiver, the timer and the queued handler messages, so no SMS message or
        // countdown tick is handled after the activity is destroyed.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        stopTimer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_layout_areacode:
            case R.id.login_layout_array:// 选择地区码
                forward(SelectAreaCodeActivity.class);
                break;
            case R.id.iv_hide:// 显示密码
                // The selected state of the eye icon tracks visibility: selected shows the
                // password as plain text, and unselected masks it.
                ivHide.setSelected(!ivHide.isSelected());
                if (ivHide.isSelected()) {
                    editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 焦点停留在原位置
                editPwd.setSelection(editPwd.getText().length());
                break;
            case R.id.iv_clear:// 删除用户名 和 密码
                // Only an account that matches the saved username goes through the confirmation
                // dialog, which also wipes the saved credentials; any other text is just cleared
                // from both fields.
                if (preference.getStringData("USER_NAME_drarano", "").equals(editPhone.getText().toString())) {
                    clearAccount();
                } else {
                    editPhone.setText("");
                    editPwd.setText("");
                }
                break;
            case R.id.tv_login:// 登录
                // Checks run in this order: non-empty, at least 6 characters, network present, and
                // a typed code when in typed-code mode; each failure shows a dialog and stops.
                if (TextUtils.isEmpty(editPhone.getText())) {
                    setTip(getString(R.string.acc_error));
                    return;
                }
                if (editPhone.getText().length() < 6) {
                    setTip(getString(R.string.phone_acc_error));
                    return;
                }
                if (!ToolNetwork.isNetworkConnected(getActivity())) {
                    setTip(getString(R.string.not_network_connection));
                    return;
                }
                if (isInputCode && TextUtils.isEmpty(editCode.getText().toString())) {
                    setTip(getString(R.string.code_hint1));
                    return;
                }

                // Clears isAli so that a manual login builds a type 1 or type 2 request.
                isAli = false;
                if (isNoPassword) {// 无密码登陆
                    // Typed-code mode stops the countdown and copies the typed code into chk
                    // before sending.
                    if (isInputCode) {
                        showProgressDialog();
                        stopTimer();
                        chk = editCode.getText().toString();
                        login();
                    } else {
                        // Automatic mode first asks for SMS permissions with code 107;
                        // doSomethingSMS or doFailSomethingSMS continues the flow.
                        PermissionGen.with(LoginActivity.this).addRequestCode(107)
                                .permissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS).request();
                    }
                } else {// 密码登陆
                    // Password mode sends at once; createLoginRequest hashes the password.
                    showProgressDialog();
                    login();
                }
                break;
            case R.id.tv_register:// 注册账号
                // Passes the current area, dialling code and typed phone, so registration opens
                // prefilled.
                Intent i = new Intent(this, Register1stActivity.class);
                i.putExtra("area", area);
                i.putExtra("areacode", areacode);
                i.putExtra("phone", editPhone.getText().toString());
                startActivity(i);
                break;
            case R.id.tv_forget_pwd:// 忘记密码
                Intent intent = new Intent(this, FindPassActivity.class);
                // If the result carries a non-empty phone extra, onActivityResult puts it into the
                // phone field.
                startActivityForResult(intent, RECORD_CODE_FIND);
                break;
            case R.id.tv_code:// 开始记时，获取验证码,先调用获取短信验证码接口
                if (TextUtils.isEmpty(editPhone.getText())) {
                    setTip(getString(R.string.phone_edit));
                    return;
                }
                if (editPhone.getText().length() < 6) {
                    setTip(getString(R.string.phone_acc_error));
                    return;
                }
                if (!ToolNetwork.isNetworkConnected(getActivity())) {
                    setTip(getString(R.string.not_network_connection));
                    return;
                }
                // Both calls run here: getLoginCode sends the request, and getSmsCode restarts the
                // countdown and registers the receiver; in typed-code mode the response handler
                // then does not call getSmsCode a second time.
                getLoginCode();
                getSmsCode();
                break;
            case R.id.tv_login_other:// 切换登陆方式
                // Toggles between password mode and automatic SMS mode; typed-code mode counts as
                // no-password, so it also toggles to password mode.
                if (isNoPassword) {// 密码登陆
                    passwordLogin();
                } else {// 无密码登陆
                    noPasswordLogin();
                }
                break;
            case R.id.layout_protocol:
            case R.id.layout_protocol2:
                // Both protocol links open ProtocolActivity with the source page, and only the
                // second adds protocol=true.
                Bundle bundle = new Bundle();
                bundle.putString("forwardPage", "LoginActivity");
                if (v.getId() == R.id.layout_protocol2) {
                    bundle.putBoolean("protocol", true);
                }
                forward(ProtocolActivity.class, bundle);
                break;

            default:
                break;
        }
    }

    /**
     * 创建登陆请求
     *
     * @return 登陆请求
     */
    private LoginRequest createLoginRequest() {
        String seqId = RandomNumberUtil.getRandomReqNo();
        // The timestamp is in whole seconds since the epoch.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String enterpriseCode = "";
        String userName = editPhone.getText().toString();
        // Outside the default code, a numeric account gets the prefix 00 plus the dialling code;
        // for example areacode "852" with "91234567" gives "0085291234567".
        if (!TextUtils.isEmpty(userName)
                && !areacode.equals("86")
                && Validator.isNum(userName)) {
            userName = "00" + this.areacode + userName;
        }
        String pwd = editPwd.getText().toString();
        String loginType = "1";
        // Type 3 sends only accessCode and blanks the user, password, enterprise code and chk.
        if (isAli) {
            pwd = "";
            chk = "";
            userName = "";
            enterpriseCode = "";
            loginType = "3";
        } else {
            // Type 2 sends the chk code and no password.
            if (isNoPassword) {// 动态密码登陆
                pwd = "";
                loginType = "2";
            } else {// 静态密码登陆
                // Type 1 sends the hex of MA.getMD5 over the possibly prefixed user name, then
                // "###", then the raw password; if hashing throws, an empty password is sent.
                try {
                    byte[] tmp = MA.getMD5(userName + "###" + pwd);
                    pwd = ETool.getHexString(tmp);
                } catch (Exception e) {
                    pwd = "";
                    e.printStackTrace();
                }
                // chk is cleared here, so a later code login needs it set again.
                chk = "";
            }
            // Types 1 and 2 never send an access code.
            accessCode = "";
        }
        // Device type "2" is also sent by getLoginCode.
        LoginRequest request = new LoginRequest(seqId, timeStamp, enterpriseCode, userName,
                pwd, GlobalConstant.CURRENTDEVICEMODEL, GlobalConstant.PHONEVERSION,
                "2", chk, GlobalConstant.APPCURVERSION);
        request.setAccesscode(accessCode);
        request.setLoginWay(loginType);
        return request;
    }

    /**
     * Builds the request from the fields and mode flags as they are at call time, so the mode must
     * be set before this is called.
     */
    private void login() {
        LoginRequest request = this.createLoginRequest();
        authApi.login(request);
    }

    /**
     * 登陆后的返回数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginResult(final LoginResponse response) {
        try {
            // Ret "0" means success; any other value shows the server's desc text after the
            // failure prefix.
            if ("0".equals(response.getRet())) {// 判断是否登录成功
                String account = "";
                // The stored account is the typed phone without the dialling prefix; the response
                // phone is used instead when the field is empty or the request was type 3.
                if (isAli) {
                    account = response.getPhone();
                } else {
                    account = editPhone.getText().toString();
                    if (TextUtils.isEmpty(account)) {
                        account = response.getPhone();
                    }
                }
                // delAllData runs before anything new is saved, so it compares against the
                // previous login's account.
                delAllData(account);
                saveUsernamePwd(account);// 保存号码密码
                // Keeps only one LoginResponse row: old rows are deleted before the new one is
                // saved.
                List<LoginResponse> data = DataSupport.findAll(LoginResponse.class);
                if (data.size() > 0) {
                    DataSupport.deleteAll(LoginResponse.class);
                }
                // acc is set to the server's phone, and delAllData compares against it on the next
                // login.
                response.setAcc(response.getPhone());
                response.saveThrows();
                //保存login的信息
                LoginResponseUtil.setLoginResponse();
                LoginResponseUtil.getLoginResonse();
                hideProgressDialog();
                // After a 100 ms delay the activity finishes and MainActivity starts.
                mHandler.postDelayed(new Runnable() {//0.1秒之后跳转
                    @Override
                    public void run() {
                        finish();
                        Intent intent=new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }, 100);
            } else {// 登录失败
                hideProgressDialog();
                ToolToast.showToast(getApplicationContext(), getString(R.string.login_fail1) + response.getDesc());
            }
        } catch (DataSupportException e) {
            // If saveThrows fails, one save() retry decides between opening MainActivity at once
            // and showing a failure toast; this path skips the 100 ms delay and the
            // getLoginResonse call.
            MontLog.e(TAG, "存储失败");
            hideProgressDialog();
            Boolean flag = response.save();
            if (flag) {
                MontLog.e(TAG, "第二次存储成功");
                LoginResponseUtil.setLoginResponse();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                MontLog.e(TAG, "第二次存储失败");
                ToolToast.showToast(getApplicationContext(), getString(R.string.login_fail));
            }
        }
    }

    /**
     * 与上一个登陆账号不同时删除本地所有数据
     *
     * @param account 本次登陆账号
     */
    private void delAllData(String account) {
        LoginResponse info = getLoginResponse();
        // Nothing is deleted when there is no previous response or no stored account, and data for
        // the same account is kept.
        if (info == null) {
            return;
        }
        String acc = info.getAcc();
        if (acc == null || "".equals(acc)) {
            return;
        }
        // 与上一个用户不同则删除所有数据包括自己的
        if (!acc.equals(account)) {
            DBUtil.deleteAllData(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectArea(AreaCode ac) {
        // The field area takes the name, while the local area holds the code with its first
        // character dropped; for a code such as "+852", areacode becomes "852" and the label shows
        // the name followed by "+852".
        area = ac.name;
        String area = ac.code;
        areacode = area.substring(1, area.length());
        tvAreaCode.setText(this.area + area);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MontLog.e(TAG, "onActivityResult");
        // 重置密码，保存号码
        if (requestCode == RECORD_CODE_FIND && data != null) {
            // Only a non-empty phone from the recovery screen replaces the field, and the password
            // field is cleared with it.
            String phone = data.getStringExtra("phone");
            MontLog.e(TAG, "phone=" + phone);
            if (null != phone && !phone.isEmpty()) {
                editPhone.setText(phone);
                editPhone.setSelection(phone.length());
                editPwd.setText("");
            }
        }
    }

    /**
     * 输入框界面提示
     *
     * @param code 提示语
     */
    public void setTip(String code) {
        // Shows a one-button dialog titled with the message; every validation failure on this
        // screen uses it.
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(code);
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    private void clearAccount() {
        // Only on confirm are the fields and the saved name and password cleared; the saved area
        // code stays.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_account));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                editPhone.setText("");
                editPwd.setText("");
                preference.saveStringData("USER_NAME_drarano", "");
                preference.saveStringData("USER_PWD_drarano", "");
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 保存用户名和密码
     */
    private void saveUsernamePwd(String phone) {
        // Writes the account, the raw password text, and area+"+"+areacode, the form that initData
        // and setAccountPassword split back on "+".
        preference.saveStringData("USER_NAME_drarano", phone);
        preference.saveStringData("USER_PWD_drarano", editPwd.getText().toString());
        preference.saveStringData("USER_CODE_drarano", area + "+" + areacode);
    }

    // 设置密码登陆界面
    private void passwordLogin() {
        // Shows only the password row and sets both mode flags to false.
        setAccountPassword();
        llCode.setVisibility(View.GONE);
        llPassword.setVisibility(View.VISIBLE);
        llLine.setVisibility(View.VISIBLE);
        tvLogin.setText(getString(R.string.login));
        tvLoginOther.setText(getString(R.string.login_other));
        isNoPassword = false;
        isInputCode = false;
        isAli = false;
        accessCode = "";
    }

    // 设置免密码登陆界面
    private void noPasswordLogin() {
        // Hides the code and password rows, so the login button now starts the SMS permission
        // request.
        setAccountPassword();
        llCode.setVisibility(View.GONE);
        llPassword.setVisibility(View.GONE);
        llLine.setVisibility(View.GONE);
        tvLogin.setText(getString(R.string.login_code));
        tvLoginOther.setText(getString(R.string.login_password));
        isNoPassword = true;
        isInputCode = false;
        isAli = false;
        accessCode = "";
    }

    // 免密码登陆需要输入验证码
    private void noPasswordLoginCode() {
        // Shows the code row, and login then requires a typed code.
        setAccountPassword();
        llCode.setVisibility(View.VISIBLE);
        llPassword.setVisibility(View.GONE);
        llLine.setVisibility(View.VISIBLE);
        tvLogin.setText(getString(R.string.login));
        tvLoginOther.setText(getString(R.string.login_password));
        isNoPassword = true;
        isInputCode = true;
        isAli = false;
        accessCode = "";
    }

    /**
     * 请求获取登陆验证码
     */
    private void getLoginCode() {
        // chk is cleared so that updateTextView sees it empty until an SMS code arrives.
        chk = "";
        String seqId = RandomNumberUtil.getRandomReqNo();
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String ufid = "";
        String password = "SIGN_SECRET_PLACEHOLDER";// 签名密钥
        // The sign comes from CommonUtil.getSign over ufid, password and the timestamp.
        String sign = CommonUtil.getSign(ufid, password, timeStamp);
        String account = editPhone.getText().toString();
        // Uses the same prefix rule for the dialling code as createLoginRequest.
        if (!areacode.equals("86")
                && Validator.isNum(account)) {
            account = "00" + this.areacode + account;
        }
        GetLoginCodeRequest request = new GetLoginCodeRequest();
        request.setSeqid(seqId);
        request.setTm(timeStamp);
        request.setUfid(ufid);
        request.setAcc(account);
        request.setSign(sign);
        request.setDevice("2");
        authApi.getLoginCode(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLoginCodeResponse(GetLoginCodeResponse response) {
        //请求成功之后
        if (response.isSuccess()) {
            // registerState "1" sends the user to registration with the current phone and resets
            // the screen to automatic mode.
            if (response.getRegisterState().equals("1")) {
                // 跳转到快速注册页面
                Intent i = new Intent(this, Register1stActivity.class);
                i.putExtra("area", area);
                i.putExtra("areacode", areacode);
                i.putExtra("phone", editPhone.getText().toString());
                startActivity(i);
                hideProgressDialog();
                noPasswordLogin();
            } else {
                // In automatic mode the countdown and receiver start now; in typed-code mode the
                // click has already started them.
                if (!isInputCode) {
                    getSmsCode();
                }
            }
        } else {
            ToolToast.showToast(this, response.getDesc());
            // These two ret codes switch the screen to password mode; any other failure switches
            // to typed-code mode and resets the countdown.
            if ("MNWAS1024".equals(response.getRet())
                    || "MNWAS1027".equals(response.getRet())) {
                passwordLogin();
                hideProgressDialog();
            } else {
                // 错误，则登陆需要输入验证码
                noPasswordLoginCode();
                hideProgressDialog();
                stopTimer();
            }
        }
    }

    /**
     * 设置账号密码
     */
    private void setAccountPassword() {
        // Restores the saved area code only when the label is empty, and the saved account only
        // when the phone field is empty.
        String usercode = preference.getStringData("USER_CODE_drarano", "");
        String name = preference.getStringData("USER_NAME_drarano", "");
        String pwd = preference.getStringData("USER_PWD_drarano", "");
        //如果当前区号为空，则设置code显示区号
        if (TextUtils.isEmpty(tvAreaCode.getText().toString())
                && !StrUtil.isEmpty(usercode)) {
            tvAreaCode.setText(usercode);
            String[] code = usercode.split("\\+");
            area = code[0];
            areacode = code[1];
        }
        if (TextUtils.isEmpty(editPhone.getText().toString())) {// 手机号为空时填入已保存的账号
            editPhone.setText(name);
            editPhone.setSelection(name.length());
        }
        // In password mode with no saved password, the current text is kept instead of being
        // blanked.
        if (!isNoPassword) {// 密码登陆
            if (TextUtils.isEmpty(pwd)) {
                pwd = editPwd.getText().toString();
            }
        }
        // The password is filled only when the phone matches the saved account; a different
        // account leaves the password field alone.
        if (name.equals(editPhone.getText().toString()))// 存储的更新密码
        {
            editPwd.setText(pwd);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to PermissionGen, which calls the annotated methods for codes 102 and
        // 107.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 动态权限后的 ，写入文件
     */
    @PermissionSuccess(requestCode = 102)
    public void doSomethingPic() {
        // Runs only after storage permission is granted.
        FileUtil.initFileDir();
    }


    /**
     * 存储权限被拒绝
     */
    @PermissionFail(requestCode = 102)
    public void doFailSomethingPic() {

    }

    @PermissionSuccess(requestCode = 107)
    public void doSomethingSMS() {
        // Checks both SMS permissions again before reading codes automatically; if either is
        // missing, typed-code mode is used.
        List permissionList = new ArrayList();
        permissionList.add(Manifest.permission.READ_SMS);
        permissionList.add(Manifest.permission.RECEIVE_SMS);
        if (ActivityUtil.hasPermission(getActivity(), permissionList)) {//拥有权限
            showProgressDialog();
            // The button text changes while the code request is in flight.
            tvLogin.setText(getString(R.string.login_codeing));
            getLoginCode();
        } else {//没有权限，同样跳转到无密码登陆需要验证码
            noPasswordLoginCode();
        }
    }

    /**
     * 如果拒绝，动态权限，进入无密码登陆。需要等待验证码
     */
    @PermissionFail(requestCode = 107)
    public void doFailSomethingSMS() {
        // Refusing SMS permissions leaves typed-code mode as the only way to log in with a code.
        noPasswordLoginCode();
    }

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds left; stopTimer resets it to 60, and with delay and period at 1000 ms each start
     * counts a full minute.
     */
    private int count = 60;
    //首次时间
    private int delay = 1000;
    //频率
    private int period = 1000;

    /**
     * 开始记时
     */
    private void startTimer() {
        // The resend label and the disabled state apply only in typed-code mode; in automatic mode
        // the timer runs with no label change.
        if (isInputCode) {
            tvCode.setClickable(false);
            tvCode.setText(String.valueOf(count) + getString(R.string.code_resend));
            tvCode.setTextColor(getResources().getColor(R.color.color_a6a6a6));
        }
        mTimer = new Timer();
        // Each tick posts the count change and view update to mHandler instead of running them on
        // the timer's own thread.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        count = count - 1;
                        updateTextView();
                    }
                });
            }
        };
        // The first tick comes after delay, then one every period, so 60 ticks bring count from 60
        // to 0.
        mTimer.schedule(mTimerTask, delay, period);
    }

    private void updateTextView() {
        // At zero in automatic mode with no SMS code, the progress dialog closes and the screen
        // falls back to typed-code mode.
        if (count <= 0) {
            stopTimer();
            if (!isInputCode) {
                if (TextUtils.isEmpty(chk)) {
                    hideProgressDialog();
                    noPasswordLoginCode();
                }
            }
        } else {
            if (isInputCode) {
                tvCode.setText(String.valueOf(count) + getString(R.string.code_resend));
            }
        }
    }

    /**
     * 停止记时
     */
    private void stopTimer() {
        // Re-enables the resend button only in typed-code mode; the timer and task are cancelled
        // and count reset in every mode.
        if (isInputCode) {
            tvCode.setClickable(true);
            tvCode.setText(getString(R.string.getcode));
            tvCode.setTextColor(getResources().getColor(R.color.blue_text));
        }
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

    /**
     * 获取验证码
     */
    private void getSmsCode() {
        // Stops any running countdown first, so a second tap does not leave two timers running.
        stopTimer();
        startTimer();// 开始计时器
        // The receiver is registered only once, gets handler to report the code, and is released
        // in destroy.
        if (receiver == null) {// 注册短信接收器
            filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            receiver = new SmsReceiver(handler, this);
            registerReceiver(receiver, filter);
        }
    }

    // 短信接收器
    private IntentFilter filter;
    private SmsReceiver receiver = null;

    // Handler回调函数
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only messages whose what equals RECORD_CODE_FIND are handled, with obj cast to the
            // code String.
            if (msg.what == RECORD_CODE_FIND) {
                stopTimer();
                chk = (String) msg.obj;
                // Typed-code mode just fills the field; automatic mode logs in at once with the
                // code in chk.
                if (isInputCode) {
                    if (!TextUtils.isEmpty(chk)) {
                        editCode.setText(chk);
                        editCode.setSelection(chk.length());
                    }
                } else {
                    login();
                }
            }
            // Returning false lets the Handler's own handleMessage also run.
            return false;
        }
    });
}
