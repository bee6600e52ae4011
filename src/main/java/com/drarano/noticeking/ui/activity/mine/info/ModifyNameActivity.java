/*
 * Lets the user edit a nickname. The save button rejects empty text or text longer than 10
 * characters, then sends the trimmed text to AuthApi for a sensitive-word check. The answer comes
 * back as a SensitiveFilterResponse to getData on the main thread. A result code of "0" posts a
 * ModifyPersonalInfoEvent with tag 1 and closes the screen. Any other code shows the server's
 * error text and keeps the screen open.
 */
package com.drarano.noticeking.ui.activity.mine.info;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.response.SensitiveFilterResponse;
import com.drarano.noticeking.business.auth.AuthApi;
import com.drarano.noticeking.event.ModifyPersonalInfoEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.NullMenuEditText;
import com.drarano.noticeking.util.ToolToast;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 修改账号昵称
 */
public class ModifyNameActivity extends BaseActivity implements View.OnClickListener {
    private AuthApi authApi;
    private NullMenuEditText edit_text_name;//昵称

    @Override
    protected void initView() {
        edit_text_name = findViewById(R.id.edit_text_name);
        findViewById(R.id.linear_right).setOnClickListener(this);
        getView(R.id.linear_back).setOnClickListener(this);
        getView(R.id.image_view_delete_name).setOnClickListener(this);
        ((TextView) getView(R.id.tv_title)).setText(getString(R.string.personal_name));
    }

    @Override
    protected void initData() {
        String name = getIntent().getExtras().getString("name");
        edit_text_name.setText(name);
        // The cursor is placed at the end of the prefilled name so typing appends to it.
        edit_text_name.setSelection(name.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:  //关闭
                finish();
                break;
            case R.id.linear_right:  //保存
                ModifyPersonalInfoEvent event = new ModifyPersonalInfoEvent();
                event.setTag(1);
                String s = edit_text_name.getText().toString().trim();
                // Trimming happens first, so a field holding only spaces counts as empty and is
                // rejected here.
                if (TextUtils.isEmpty(s)) {
                    ToolToast.showToast(ModifyNameActivity.this, getString(R.string.personal_new_name_tip1));
                    return;
                }
                // The limit counts characters after trimming. For example, "  abcdefghij  " trims
                // to 10 characters and passes, while 11 characters are rejected.
                if (s.length() > 10) {
                    ToolToast.showToast(ModifyNameActivity.this, getString(R.string.personal_new_name_tip2));
                    return;
                }
                checkName(s);
                break;
            case R.id.image_view_delete_name://清除昵称
                edit_text_name.setText("");
                break;
        }
    }

    /**
     * 接口调用--敏感词校验
     */
    private void checkName(String s) {
        // AuthApi is created on the first save only and reused for later saves. It is built with
        // the application context.
        if (authApi == null) {
            authApi = new AuthApi(getApplicationContext());
        }
        // The request map is built from the same trimmed, length-checked name.
        HashMap<String, Object> resultCenter_getChkFee = JavaInterfaceParams.getSensitiveRequest(s);
        authApi.sensitiveFilter(resultCenter_getChkFee);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(SensitiveFilterResponse response) {
        // Comparing against the literal "0" sends a null result code to the error branch instead
        // of throwing.
        if ("0".equals(response.getResultCode())) {
            ModifyPersonalInfoEvent event = new ModifyPersonalInfoEvent();
            event.setTag(1);
            // The field is read again when the answer arrives, so the posted text is whatever the
            // field holds at that moment.
            event.setInfo(edit_text_name.getText().toString().trim());
            EventBus.getDefault().post(event);
            finish();
        } else {
            ToolToast.showToast(getApplicationContext(), response.getErrInfo());
        }

    }


    @Override
    protected int bindLayout() {
        return R.layout.activity_modify_name;
    }

    @Override
    protected void destroy() {

    }
}
