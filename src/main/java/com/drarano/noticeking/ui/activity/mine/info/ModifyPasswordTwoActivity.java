/*
 * Lets the user enter a new password and submits it through MineApi, using the "acc" and "chk"
 * values passed in the starting Intent. initView wires up the password field, the show/hide icon
 * and the submit button, and a TextWatcher keeps the button light-coloured and unclickable while
 * the field is empty. initData applies the same check once and loads the saved password from
 * shared preferences. A submit click validates the text, rejects a value equal to the saved
 * password, then locks the button, shows a progress dialog and sends the request. The outcome
 * arrives later as an UpdateBefPwdResponse on EventBus: success forces a fresh login, and failure
 * unlocks the button.
 */
package com.drarano.noticeking.ui.activity.mine.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feng.skin.manager.base.ActivityStackManager;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.UpdateBefPwdRequest;
import com.drarano.noticeking.bean.response.UpdateBefPwdResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.login.LoginActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.BadgeNumberManager.BadgeNumberManager;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;
import com.drarano.noticeking.util.ViewUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改密码
 */
public class ModifyPasswordTwoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ModifyPasswordTwoActivity";
    private EditText edit_reg_pwd;
    private ImageView iv_reg_hide;
    private TextView tv_reg_register;
    private MineApi authApi;
    /**
     * Saved password read from shared preferences under "USER_PWD_drarano", with an empty-string
     * default; submit compares it with the new entry, so it must not be null.
     */
    private String oldPassword;
    /**
     * The empty initial value is replaced in initData by the Intent extra, which is null when the
     * caller did not supply "acc".
     */
    private String acc = "";
    private String phone;
    /**
     * Intent extra passed through unchanged as the request's m argument.
     */
    private String chk;

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.modifypassword));
        findViewById(R.id.linear_back).setOnClickListener(this);

        edit_reg_pwd = (EditText) getView(R.id.edit_reg_pwd);
        iv_reg_hide = (ImageView) getView(R.id.iv_reg_hide);
        tv_reg_register = (TextView) getView(R.id.tv_reg_register);
        iv_reg_hide.setOnClickListener(this);
        tv_reg_register.setOnClickListener(this);

        edit_reg_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Turning off clickability as well as changing the colour means an empty field can
                // never reach the submit branch of onClick.
                if (edit_reg_pwd.getText().length() <= 0) {
                    tv_reg_register.setBackgroundResource(R.color.color_a1cdff);
                    tv_reg_register.setClickable(false);
                }
                else {
                    tv_reg_register.setBackgroundResource(R.color.color_459afe);
                    tv_reg_register.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        ViewUtil.setEditTextInhibitInputSpace_Chinese_Emotion(edit_reg_pwd, 16);
    }

    @Override
    protected void initData() {
        authApi = new MineApi(this);

        acc = getIntent().getStringExtra("acc");
        phone = getIntent().getStringExtra("phone");
        chk = getIntent().getStringExtra("chk");
        // A TextWatcher only fires on edits, so the button's starting state has to be set here for
        // whatever the field holds at start.
        if (edit_reg_pwd.getText().length() <= 0) {
            tv_reg_register.setBackgroundResource(R.color.color_a1cdff);
            tv_reg_register.setClickable(false);
        } else {
            tv_reg_register.setBackgroundResource(R.color.color_459afe);
            tv_reg_register.setClickable(true);
        }

        oldPassword = new ToolSharedPreference(mContext).getStringData("USER_PWD_drarano", "");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.iv_reg_hide:
                // The icon's selected state doubles as the visibility flag: selected shows plain
                // text, unselected masks it as a password.
                iv_reg_hide.setSelected(!iv_reg_hide.isSelected());
                if (iv_reg_hide.isSelected()) {
                    edit_reg_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edit_reg_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                edit_reg_pwd.setSelection(edit_reg_pwd.getText().length());
                break;
            case R.id.tv_reg_register: {
                // Checks run in order: a Validator failure shows a dialog, a match with the saved
                // password shows a toast, and only input that passes both is sent.
                if (!Validator.isPassword(edit_reg_pwd.getText().toString())) {
                    setTip(getString(R.string.password_val_2));
                } else {
                    if (oldPassword.equals(edit_reg_pwd.getText().toString())) {
                        ToolToast.showToastAtCenter(this,getString(R.string.new_password_old_password));
                    } else {
                        // Locking the button stops a second submission while the request is in
                        // flight; only the failure branch of updateBefPwdResult unlocks it again.
                        tv_reg_register.setClickable(false);
                        showProgressDialog();
                        ModifyPassword();
                    }
                }
                break;
            }
        }
    }

    public void ModifyPassword() {
        UpdateBefPwdRequest request = createModifyPwdRequest();
        MontLog.i(TAG, "ModifyPassword:" + request);
        authApi.updateAfterPwd(request);
    }

    /**
     * The timestamp is generated once and used both in the request and in the sign over ufid and
     * apptoken, so the two always carry the same value.
     */
    private UpdateBefPwdRequest createModifyPwdRequest() {
        String reqtaskid = RandomNumberUtil.getRandomReqNo();
        String timestmp = CommonUtil.getTimeStmp();

        String m = chk;
        String ufid = getLoginResponse().getUfid();
        String pwd = edit_reg_pwd.getText().toString();
        String apptoken = getLoginResponse().getApptoken();
        String sign = CommonUtil.getSign(ufid, apptoken, timestmp);
        UpdateBefPwdRequest request = new UpdateBefPwdRequest(reqtaskid, timestmp, ufid, acc, pwd, m);
        request.setSign(sign);
        return request;
    }

    /**
     * Runs on the main thread for each UpdateBefPwdResponse posted to the default EventBus while
     * this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBefPwdResult(UpdateBefPwdResponse response) {
        hideProgressDialog();

        String ret = response.getRet();
        String desc = response.getDesc();

        // Only the string "0" counts as success; any other code, including null, goes to the
        // failure toast.
        if (ret != null && "0".equals(ret)) {
            ToolToast.showToastAtCenter(getApplicationContext(), getString(R.string.password_mofidy_success));
            ToolSharedPreference mpre = new ToolSharedPreference(getApplicationContext());
            // On success, the login flag is set to false and the saved password is cleared, so the
            // user must log in again. The badge count is reset to 0 and the other activities are
            // cleared before LoginActivity starts.
            mpre.saveBooleanData("USER_LOGIN_STATUS", false);
            mpre.saveStringData("USER_PWD_drarano", "");
            BadgeNumberManager.from(App.getContext()).setBadgeNumber(0);
            ActivityStackManager.clearOtherTask();
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            ToolToast.showToastAtCenter(getApplicationContext(), getString(R.string.password_mofidy_fail));
            tv_reg_register.setClickable(true);
        }
    }


    /**
     * Shows the message as the title of a dialog whose single confirm button closes it.
     */
    public void setTip(String message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(message)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_register2nd;
    }

    @Override
    protected void destroy() {

    }

}
