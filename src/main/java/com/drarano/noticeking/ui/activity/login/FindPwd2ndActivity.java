/*
 * Runs the second step of password recovery, using the account, phone and verified code passed in
 * by FindPassActivity. The user types a new password, which is sent through AuthApi together with
 * that code. The server's reply arrives as an EventBus event on the main thread. On success the
 * screen returns RESULT_OK with a success flag, which FindPassActivity's onActivityResult() turns
 * into its own result. The reset button is clickable only while the password field has text, and
 * the eye icon's selected state decides whether the password is shown.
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

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.UpdateBefPwdRequest;
import com.drarano.noticeking.bean.response.UpdateBefPwdResponse;
import com.drarano.noticeking.business.auth.AuthApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;
import com.drarano.noticeking.util.ViewUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindPwd2ndActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "FindPwd2ndActivity";
    private LinearLayout linear_back;
    private TextView tv_title;
    private EditText edit_reset_pwd;
    private ImageView iv_reset_hide;
    private TextView tv_reset_pwd;
    private String phone;
    private String acc = "";
    private String chk;
    private AuthApi authApi;

    @Override
    protected int bindLayout()
    {
        return R.layout.activity_findpwd2nd;
    }

    @Override
    protected void initView()
    {
        authApi = new AuthApi(getActivity());
        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        edit_reset_pwd = (EditText) getView(R.id.edit_reset_pwd);
        iv_reset_hide = (ImageView) getView(R.id.iv_reset_hide);
        tv_reset_pwd = (TextView) getView(R.id.tv_reset_pwd);
        // Starts disabled; the watcher enables it once the field is non-empty, and Validator
        // judges the content only on tap.
        tv_reset_pwd.setClickable(false);

        linear_back.setOnClickListener(this);
        iv_reset_hide.setOnClickListener(this);
        tv_reset_pwd.setOnClickListener(this);
        edit_reset_pwd.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                if (edit_reset_pwd.getText().length() <= 0)
                {
                    tv_reset_pwd
                            .setBackgroundResource(R.drawable.shape_login_btn_unclickable);
                    tv_reset_pwd.setClickable(false);
                } else
                {
                    tv_reset_pwd
                            .setBackgroundResource(R.drawable.shape_login_btn);
                    tv_reset_pwd.setClickable(true);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // ViewUtil applies its input filtering to the password field, passing 16.
        ViewUtil.setEditTextInhibitInputSpace_Chinese_Emotion(edit_reset_pwd, 16);
    }

    @Override
    protected void initData()
    {

        tv_title.setText(getString(R.string.reset_password));
        // These extras are the ones FindPassActivity puts: acc is the account the reset targets,
        // and chk is the code it already verified.
        phone = getIntent().getStringExtra("phone");
        chk = getIntent().getStringExtra("chk");
        acc = getIntent().getStringExtra("acc");
    }

    @Override
    protected void destroy()
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.linear_back:
                finish();
                break;
            case R.id.iv_reset_hide:
                // The selection flips first, so the new state picks the mode: selected shows plain
                // text, unselected masks it.
                iv_reset_hide.setSelected(!iv_reset_hide.isSelected());
                if (iv_reset_hide.isSelected())
                {
                    // 如果选中，显示密码
                    edit_reset_pwd
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                } else
                {
                    // 否则隐藏密码
                    edit_reset_pwd
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                }
                // Keeps the cursor at the end of the text after the display mode changes.
                edit_reset_pwd
                        .setSelection(edit_reset_pwd.getText().length());
                break;
            case R.id.tv_reset_pwd:
                // Validator's rule is checked only here; failing input shows a dialog and nothing
                // is sent.
                if (!Validator.isPassword(edit_reset_pwd.getText().toString()))
                {
                    setTip(getString(R.string.password_val_2));
                } else
                {
                    showProgressDialog();
                    updateBefPwd();
                }
                break;

            default:
                break;
        }
    }

    private UpdateBefPwdRequest createUpdateBefPwdRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        // Timestamp in whole seconds since the epoch. The username is the acc built on the
        // previous screen, which may carry a "00" and area-code prefix.
        String reqtime = String.valueOf(System.currentTimeMillis() / 1000);
        String username = acc;
        String checkCode = chk;
        String pwd = edit_reset_pwd.getText().toString();
        return new UpdateBefPwdRequest(reqno, reqtime, "", username, pwd, checkCode);
    }

    private void updateBefPwd() {
        UpdateBefPwdRequest request = createUpdateBefPwdRequest();
        // The request carries the new password, so its content is not logged
        MontLog.i(TAG, "UpdateBefPwdRequest");
        authApi.updateBefPwd(request);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBefPwdResult(UpdateBefPwdResponse response){
        // A ret of "0" is success; null or any other value keeps the screen open and shows a
        // centred toast with the server's description appended.
        hideProgressDialog();
        String reqno = response.getRet();
        String config = response.getDesc();
        if (reqno != null && "0".equals(reqno))
        {
            Intent intent = new Intent();
            // FindPassActivity checks this extra before reporting its own RESULT_OK.
            intent.putExtra("success", true);
            setResult(RESULT_OK, intent);
            finish();
        } else
        {
            ToolToast.showToastAtCenter(getApplicationContext(), getString(R.string.password_mofidy_fail)
                    + ":" + config);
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
        // Finishing without setResult leaves FindPassActivity with null data, so it stays open for
        // another try.
        finish();
    }

}
