/*
 * Lets the user edit an e-mail address. initData fills the field from the "email" intent extra.
 * The save button checks the trimmed text with Validator.isEmail and, if it passes, posts a
 * ModifyPersonalInfoEvent with tag 5 and that address on the default EventBus, then closes the
 * screen.
 */
package com.drarano.noticeking.ui.activity.mine.info;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.event.ModifyPersonalInfoEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.NullMenuEditText;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * E-mail
 */
public class ModifyEmailActivity extends BaseActivity implements View.OnClickListener {
    private NullMenuEditText edit_text_email;//邮箱

    @Override
    protected void initView() {
        edit_text_email = findViewById(R.id.edit_text_email);
        findViewById(R.id.linear_right).setOnClickListener(this);
        getView(R.id.linear_back).setOnClickListener(this);
        getView(R.id.image_view_delete_email).setOnClickListener(this);
        ((TextView) getView(R.id.tv_title)).setText(getString(R.string.personal_email));
    }

    @Override
    protected void initData() {
        // A null or empty "email" extra leaves the field blank and skips the cursor move below.
        String email = getIntent().getExtras().getString("email");
        if (!TextUtils.isEmpty(email)) {
            edit_text_email.setText(email);
            // Puts the cursor after the last character so typing appends to the existing address.
            edit_text_email.setSelection(email.length());
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back://关闭
                finish();
                break;
            case R.id.linear_right://保存
                // Validation runs on the trimmed text. On failure a toast is shown and the screen
                // stays open with nothing posted.
                if (!Validator.isEmail(edit_text_email.getText().toString().trim())) {
                    ToolToast.showToast(this, getString(R.string.personal_new_email_tip));
                    return;

                }
                ModifyPersonalInfoEvent event = new ModifyPersonalInfoEvent();
                event.setTag(5);
                event.setInfo(edit_text_email.getText().toString().trim());
                EventBus.getDefault().post(event);
                // Finishing only after the post means a rejected address never closes the screen.
                finish();
                break;
            case R.id.image_view_delete_email://删除邮箱
                // Only clears the field. Nothing is saved until the save button passes validation.
                edit_text_email.setText("");
                break;
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_modify_email;
    }

    @Override
    protected void destroy() {

    }
}
