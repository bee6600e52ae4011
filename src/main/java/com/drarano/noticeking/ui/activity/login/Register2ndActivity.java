/*
 * Collects the password for the second registration step, sends the registration request, and
 * turns a successful reply into a stored login session. The area, account, phone, check value and
 * invite code arrive as intent extras in initData and are combined with the typed password in
 * createRegisterRequest. A tap on the register button validates the password, shows progress and
 * calls register, and control comes back in registerResult when a RegisterResponse event is posted
 * on the main thread. On success the credentials go to shared preferences, the local database and
 * old LoginResponse rows are cleared, a new LoginResponse is saved, and the avatar and nickname
 * screen opens.
 */
package com.drarano.noticeking.ui.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.base.ActivityStackManager;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.RegisterRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.RegisterResponse;
import com.drarano.noticeking.business.auth.AuthApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.DBUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.SystemEnv;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;
import com.drarano.noticeking.util.ViewUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;

/**
 * @ClassName: Register2ndActivity
 * @Description: 注册页面(第二步输入密码)
 */
public class Register2ndActivity extends BaseActivity
        implements View.OnClickListener {

    private static final String TAG = "Register2ndActivity";

    private LinearLayout linear_back;
    private TextView tv_title, tv_reg_register;
    private ImageView iv_reg_hide;
    private EditText edit_reg_pwd;
    /**
     * Check value from the previous step's "chk" extra, sent as the last argument of the
     * RegisterRequest constructor.
     */
    private String chk;
    private String invitedCode = "";           //邀请码

    /**
     * Phone area code from the "area" extra; it is not put into the request, only stored by
     * saveUsernamePwd after a successful registration.
     */
    private String areac;
    private String acc = "";
    private String phone;
    private HashMap<String, Object> paramsMap = new HashMap<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_register2nd;
    }

    /**
     * Created in initView with this activity; register sends its request through it.
     */
    private AuthApi authApi;

    @Override
    protected void initView() {
        authApi = new AuthApi(getActivity());
        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        edit_reg_pwd = (EditText) getView(R.id.edit_reg_pwd);
        iv_reg_hide = (ImageView) getView(R.id.iv_reg_hide);
        tv_reg_register = (TextView) getView(R.id.tv_reg_register);
        linear_back.setOnClickListener(this);
        iv_reg_hide.setOnClickListener(this);
        tv_reg_register.setOnClickListener(this);
        // Keeps the register button in step with the field: any text enables it and an empty field
        // disables it. A non-clickable view delivers no clicks, so an empty password cannot be
        // submitted.
        edit_reg_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before
                    , int count) {

                if ((edit_reg_pwd.getText().length() > 0)) {
                    tv_reg_register.setBackgroundResource(R.drawable.shape_login_btn);
                    tv_reg_register.setClickable(true);
                } else if (edit_reg_pwd.getText().length() <= 0) {
                    tv_reg_register.setBackgroundResource(R.drawable.shape_login_btn_unclickable);
                    tv_reg_register.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ViewUtil.setEditTextInhibitInputSpace_Chinese_Emotion(edit_reg_pwd, 16);
    }


    @Override
    protected void initData() {

        tv_title.setText(getString(R.string.register));
        // A missing extra comes back as null, so acc and invitedCode lose their empty-string
        // defaults when the previous step does not pass them.
        areac = getIntent().getStringExtra("area");
        acc = getIntent().getStringExtra("acc");

        phone = getIntent().getStringExtra("phone");
        chk = getIntent().getStringExtra("chk");
        invitedCode = getIntent().getStringExtra("invitecode");

        // Sets the button's starting state, because the TextWatcher only fires on later edits; an
        // empty field starts disabled. This relies on initView having already assigned
        // edit_reg_pwd and tv_reg_register.
        if ((edit_reg_pwd.getText().length() > 0)) {
            tv_reg_register.setBackgroundResource(R.drawable.shape_login_btn);
            tv_reg_register.setClickable(true);
        } else if (edit_reg_pwd.getText().length() <= 0) {
            tv_reg_register.setBackgroundResource(R.drawable.shape_login_btn_unclickable);
            tv_reg_register.setClickable(false);
        }
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.linear_back:

                finish();
                break;
            case R.id.iv_reg_hide:

                // The eye icon's selected state doubles as the visibility flag: selected shows the
                // password as plain text, unselected masks it.
                iv_reg_hide.setSelected(!iv_reg_hide.isSelected());

                if (iv_reg_hide.isSelected()) {
                    //hide--显示密码
                    edit_reg_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //--隐藏密码
                    edit_reg_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the display mode switch.
                edit_reg_pwd.setSelection(edit_reg_pwd.getText().length());

                break;
            case R.id.tv_reg_register:

                // Validator.isPassword decides the accepted format; a rejected password only shows
                // a dialog and nothing is sent.
                if (!Validator.isPassword(edit_reg_pwd.getText().toString())) {
                    setTip(getString(R.string.password_val_2));
                } else {

                    showProgressDialog();
                    // The button stays disabled while the request is in flight, so a second tap
                    // cannot send another registration; the result paths enable it again.
                    tv_reg_register.setClickable(false);
                    register();
                }

                break;
            default:

                break;
        }


    }


    /**
     * Combines the typed password with the intent extras, a fresh random request number and a Unix
     * time in seconds, e.g. 12345678 ms gives "12345". The empty strings and fixed codes are
     * passed through unchanged, and the channel code comes from SystemEnv.
     */
    private RegisterRequest createRegisterRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String password = edit_reg_pwd.getText().toString();

        RegisterRequest request = new RegisterRequest(reqno, timestamp, "", acc,
                phone, "", password,
                GlobalConstant.APPCURVERSION, GlobalConstant.CURRENTDEVICEMODEL,
                GlobalConstant.PHONEVERSION, "2", chk);

        request.setChnlid("10");
        request.setRegplatform("1");
        request.setProkey(invitedCode);
        request.setChannelCode(SystemEnv.getChannel());

        return request;
    }

    /**
     * 注册
     */
    public void register() {

        //发送注册请求--用户注册功能
        RegisterRequest registerRequest = createRegisterRequest();
        MontLog.i(TAG, "RegisterRequest:" + registerRequest);
        authApi.register(registerRequest);
    }

    /**
     * Runs on the main thread for every posted RegisterResponse because it touches views; the
     * progress dialog is hidden first on every path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registerResult(RegisterResponse registerbr) {

        hideProgressDialog();
        LoginResponse loginResponse = null;
        try {

            String ret = registerbr.getRet();
            String desc = registerbr.getDesc();
            // Only a ret of "0" counts as success; null or any other value goes to the error
            // branch, where desc is shown to the user.
            if (ret != null && "0".equals(ret)) {

                //存储用户名与密码
                saveUsernamePwd(phone, edit_reg_pwd.getText().toString());

                // Local data is cleared through DBUtil and then any stored LoginResponse rows are
                // deleted, so the session saved below is the only one left.
                DBUtil.deleteAllData(this);

                //如果已有登录数据,将其删除
                List<LoginResponse> listHead = DataSupport.findAll(LoginResponse.class);
                if (listHead.size() > 0) {

                    DataSupport.deleteAll(LoginResponse.class);
                }

                // The session is built from the registration reply's fields, and the reply's ret
                // and desc are copied into it as well.
                loginResponse = new LoginResponse(registerbr.getSeqid()
                        , ret, desc
                        , registerbr.getUfid()
                        , registerbr.getAcc()
                        , registerbr.getApptoken()
                        , registerbr.getImuserid()
                        , registerbr.getImtoken()
                        , registerbr.getPhone()
                        , registerbr.getName()
                        , registerbr.getNkname()
                        , registerbr.getIcon());
                loginResponse.setInvitecode(registerbr.getInvitecode());
                // saveThrows raises DataSupportException on failure, which sends control to the
                // catch block for a second attempt instead of moving to the next screen.
                loginResponse.saveThrows();
                LoginResponseUtil.setLoginResponse();

                tv_reg_register.setClickable(true);
                toMainActivity("true");
            } else {

                // For the MNWAS1013 code, the dialog's confirm button calls
                // ActivityStackManager.finishActivity(2). Any other failure re-enables the button
                // and toasts the failure text plus the server's desc.
                if ("MNWAS1013".equals(ret)) {

                    setTip(desc, (dialog, which) -> ActivityStackManager.finishActivity(2));

                } else {

                    tv_reg_register.setClickable(true);
                    ToolToast.showToast(getApplicationContext(), getString(R.string.register_fail) + desc);
                }
            }
        } catch (DataSupportException e) {

            // Reached when any LitePal call above throws. If the LoginResponse was already built,
            // save is tried once more; if it was never built or the retry returns false, the user
            // is sent to LoginActivity and this screen finishes.
            tv_reg_register.setClickable(true);
            MontLog.e(TAG, "存储失败:" + e);
            if (loginResponse != null && loginResponse.save()) {

                MontLog.i(TAG, "第二次存储成功:");
                LoginResponseUtil.setLoginResponse();
                toMainActivity("true");
            } else {

                MontLog.e(TAG, "第二次存储失败:" + e);
                ToolToast.showToast(getApplicationContext(), getString(R.string.login_fail));
                Intent intent = new Intent();
                intent.setClass(Register2ndActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    private void regGift(RegisterResponse registerbr) {

    }

    /**
     * <p>Title: saveUsernamePwd</p>
     * <p>Description: 存储用户名与密码</p>
     *
     * @param phone
     * @param password
     */
    private void saveUsernamePwd(String phone, String password) {

        // The values are stored under fixed keys; ReloginActivity reads USER_PWD_drarano back to
        // rebuild a login request.
        ToolSharedPreference preferences = new ToolSharedPreference(this);
        preferences.saveStringData("USER_CODE_drarano", areac);//存储用户手机区号
        preferences.saveStringData("USER_NAME_drarano", phone);//存储用户手机号
        preferences.saveStringData("USER_PWD_drarano", password);//存储用户密码
    }

    /**
     * 跳转至重设头像与昵称界面
     */
    private void toMainActivity(String flag) {

        // The progress dialog is hidden and the button re-enabled here as well, so both hold on
        // the catch-block path. This activity is not finished; the next screen is only started on
        // top of it.
        hideProgressDialog();
        tv_reg_register.setClickable(true);

        RegistAfterSetHeadAndNameActivity.startActivity(this);
    }

    /**
     * <p>Title: setTip</p>
     * <p>Description: 设置提示信息框</p>
     *
     * @param tip 提示内容
     */
    public void setTip(String tip) {

        // Shows a one-button dialog titled with the tip; confirming only closes it.
        new CustomDialog.Builder(getActivity()).setTitle(tip)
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
     * Same dialog, but the caller's listener handles the confirm tap; registerResult uses this for
     * the MNWAS1013 case.
     */
    public void setTip(String tip, DialogInterface.OnClickListener cl) {

        new CustomDialog.Builder(getActivity()).setTitle(tip)
                .setPositiveButton(getString(R.string.confirm), cl).create().show();
    }


    /**
     * Finishes this screen directly instead of calling super.
     */
    @Override
    public void onBackPressed() {

        finish();
    }


}
