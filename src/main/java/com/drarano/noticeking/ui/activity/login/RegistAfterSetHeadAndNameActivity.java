/*
 * Post-registration screen where the user sets an avatar, a display name, or both. Picking an
 * avatar opens SelectPhotoActivity for a square crop and uploads the returned path through
 * PesonalInfoController. A ModifyPersonalInfoEvent with tag 7 then gives back the uploaded URL,
 * which is stored in headUrl and shown. The finish button is enabled once headUrl or the name
 * field is non-empty. Tapping it sends a modify request, and a successful
 * ModifyPersonalInfoResponse saves the name and icon locally and opens MainActivity. Skip opens
 * MainActivity at once.
 */
package com.drarano.noticeking.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feng.skin.manager.base.ActivityStackManager;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.ModifyPersonalInfoResponse;
import com.drarano.noticeking.controler.personal.PesonalInfoController;
import com.drarano.noticeking.event.ModifyPersonalInfoEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.common.SelectPhotoActivity;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OrgnazitionUtil;
import com.drarano.noticeking.util.ToolToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegistAfterSetHeadAndNameActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "RegistAfterSetHeadAndNa";
    private ImageView mIvHead;
    private EditText mEtInputName;
    private TextView mTvFinisht;
    private PesonalInfoController mPesonalInfoController;
    /**
     * onActivityResult matches the literal 1, so this value must stay 1 for picked photos to be
     * handled.
     */
    private int REQUEST_IMAGE = 1;
    /**
     * An empty string means no avatar has been uploaded yet; checkFinish treats it that way.
     */
    private String headUrl = ""; // 上传后的头像地址
    /**
     * Holds the exact name sent in the modify request, so getData saves that name even if the
     * field changes while the request is in flight.
     */
    private String tempName = "";

    @Override
    protected int bindLayout() {
        return R.layout.activity_regist_after_set_head_and_name;
    }

    @Override
    protected void initView() {
        findViewById(R.id.linear_back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        mIvHead = (ImageView) findViewById(R.id.iv_image);
        View setHeadContainer = findViewById(R.id.layout_set_head_container);
        mEtInputName = (EditText) findViewById(R.id.et_input_name);
        // Limits the name to the length allowed by MaxTextLengthFilter(10, …), which is given the
        // "name should be shorter than 10" message.
        mEtInputName.setFilters(new InputFilter[]{new MaxTextLengthFilter(10, getString(R.string.alter_name_should_shorter_than_10))});
        TextView tvJump = (TextView) findViewById(R.id.tv_jump);
        mTvFinisht = (TextView) findViewById(R.id.tv_finish);
        tvTitle.setText(getString(R.string.text_set_personal_info));
        mIvHead.setOnClickListener(this);
        setHeadContainer.setOnClickListener(this);
        tvJump.setOnClickListener(this);
        mTvFinisht.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPesonalInfoController = new PesonalInfoController(this);
        // Re-checks the finish button after every edit, so clearing the field with no avatar
        // disables it again.
        mEtInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkToSetFinishEnable();
            }
        });
    }

    @Override
    protected void destroy() {

    }

    /**
     * Convenience launcher that passes no extras.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, RegistAfterSetHeadAndNameActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_set_head_container:
                // Width 1 and height 1 with isCut true ask the picker for a square crop; the same
                // request is made from the avatar image itself.
                Intent intent = new Intent(this, SelectPhotoActivity.class);
                intent.putExtra("width", 1); //设置宽度和高度相同
                intent.putExtra("height", 1);
                intent.putExtra("isCut",true);
                startActivityForResult(intent, REQUEST_IMAGE);
                AnimUtil.anim_fade_out(this);
                break;
            case R.id.linear_back:
                finish();
                break;
            case R.id.tv_jump:
                toMainActivity();
                break;
            case R.id.tv_finish:
                if (checkFinish()) {
                    // checkFinish has passed, so an empty name means an avatar was uploaded. In
                    // that case the name sent is derived from the login phone through
                    // OrgnazitionUtil.statPhone.
                    if (TextUtils.isEmpty(mEtInputName.getText().toString())) {
                        showProgressDialog();
                        tempName = OrgnazitionUtil.statPhone(LoginResponseUtil.getLoginResonse().getPhone());
                        mPesonalInfoController.modifyPersonalInfoRequest(headUrl, tempName);
                    }else {
                        showProgressDialog();
                        tempName = mEtInputName.getText().toString();
                        // headUrl may still be empty here when only a name was typed.
                        mPesonalInfoController.modifyPersonalInfoRequest(headUrl, mEtInputName.getText().toString());
                    }
                }
                break;
            case R.id.iv_image:
                Intent intent1 = new Intent(this, SelectPhotoActivity.class);
                intent1.putExtra("width", 1); //设置宽度和高度相同
                intent1.putExtra("height", 1);
                intent1.putExtra("isCut",true);
                startActivityForResult(intent1, REQUEST_IMAGE);
                AnimUtil.anim_fade_out(this);
                break;
        }
    }

    /**
     * Returns true as soon as either an uploaded avatar URL or a typed name exists. Otherwise it
     * shows a toast and returns false. Because checkToSetFinishEnable also calls it, the toast
     * also appears while the user is only editing.
     */
    private boolean checkFinish() {
        if(!TextUtils.isEmpty(headUrl)) {
            return true;
        }
        if(!TextUtils.isEmpty(mEtInputName.getText())) {
            return true;
        }
        ToolToast.showToast(App.getContext(), getString(R.string.text_please_finish_personal_info));
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A null result returns early, and the upload starts only when
        // "picpath" is non-empty.
        switch (requestCode) {
            case 1://相册图片
                if (data == null) {
                    return;
                }
                String imgPaths = data.getStringExtra("picpath");
                if (!TextUtils.isEmpty(imgPaths)) {
                    mPesonalInfoController.uploadFile(imgPaths);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyInfo(ModifyPersonalInfoEvent event) {
        MontLog.i(TAG, "event : " + event);
        // Tag 7 carries the uploaded avatar URL; events with any other tag are ignored here.
        if (event.getTag() == 7) {//上传头像
            headUrl = event.getInfo();
            Glide.with(this).load(event.getInfo()).into(mIvHead);
            // Re-evaluates the button because a new avatar alone is enough to enable finish.
            checkToSetFinishEnable();
        }
    }

    private void checkToSetFinishEnable() {
        if(checkFinish()) {
            mTvFinisht.setBackgroundResource(R.drawable.shape_login_btn);
            mTvFinisht.setClickable(true);
        }else {
            mTvFinisht.setBackgroundResource(R.drawable.shape_login_btn_unclickable);
            mTvFinisht.setClickable(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ModifyPersonalInfoResponse response) {
        // The dialog is hidden for both success and failure, matching the showProgressDialog call
        // made before each request.
        hideProgressDialog();
        String ret = response.getRet();
        // "0" means success. Any other ret shows the server's desc and leaves the user on this
        // screen to try again.
        if ("0".equals(ret)) {
            LoginResponseUtil.setLoginName(tempName);
            LoginResponseUtil.setLoginIcon(headUrl);
            toMainActivity();
        } else {
            ToolToast.showToast(App.getInstance(), response.getDesc());
        }

    }

    private void toMainActivity() {
        Intent intent1 = new Intent();
        intent1.setClass(this, MainActivity.class);
        // Passes "reggift" as the string "true", not as a boolean.
        intent1.putExtra("reggift", "true");
        startActivity(intent1);
        ActivityStackManager.finishActivity(4);
    }
}
