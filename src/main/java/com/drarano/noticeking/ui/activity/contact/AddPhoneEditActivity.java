/*
 * Manual entry screen with three fixed fields for name, phone and email, wired in initView.
 * input() checks them and passes one PhoneInfo to writePhone. It follows the same validation rules
 * as the business card screen but always has exactly one phone.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.PhoneInfo;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * 手动输入导入手机号页面
 */
public class AddPhoneEditActivity extends AddPhoneInputBaseActivity {

    private static final String TAG = "AddPhoneEditActivity";
    
    /**
     * Index 0 is the name, 1 the phone and 2 the email; filled by initItem in initView, which
     * input() relies on.
     */
    private EditText editText[] = new EditText[3];
    
    @Override
    protected int bindLayout() {
        return R.layout.activity_add_phone_edit;
    }

    @Override
    protected void initView() {
        super.initView();
        SoftHideKeyBoardUtil.assistActivity(this);
        tvTitle.setText(getString(R.string.add_phone_write));
        tvInput.setText(getString(R.string.phone_add));

        initItem(0, R.id.activity_add_phone_edit_name, getString(R.string.phone_name), getString(R.string.phone_name_hint), InputType.TYPE_CLASS_TEXT, 10);
        // Phone accepts digits only, up to 18; name is capped at 10 characters and email at 25.
        initItem(1, R.id.activity_add_phone_edit_phone, getString(R.string.phone_mobile), getString(R.string.phone_mobile_hint), InputType.TYPE_CLASS_NUMBER, 18);
        initItem(2, R.id.activity_add_phone_edit_email, getString(R.string.phone_email), getString(R.string.phone_email_hint), InputType.TYPE_CLASS_TEXT, 25);
    }

    @Override
    protected boolean input() {
        // 姓名
        if (TextUtils.isEmpty(editText[0].getText().toString())) {
            ToolToast.showToast(AddPhoneEditActivity.this, getString(R.string.phone_name_hint2));
            return false;
        }
        // 手机号
        if (TextUtils.isEmpty(editText[1].getText().toString())) {
            ToolToast.showToast(AddPhoneEditActivity.this, getString(R.string.phone_edit));
            return false;
        }
        // Needs at least 8 characters of the untrimmed text; for example, 7 digits fail.
        if (editText[1].getText().toString().length() < 8) {
            ToolToast.showToast(AddPhoneEditActivity.this, getString(R.string.phone_error1));
            return false;
        }
        // 邮箱地址
        if (!TextUtils.isEmpty(editText[2].getText().toString()) && !Validator.isEmail(editText[2].getText().toString().trim())) {
            // 邮箱错误提示
            ToolToast.showToast(AddPhoneEditActivity.this, getString(R.string.personal_new_email_tip));
            return false;
        }

        // An empty email is stored as an empty string and a given one is trimmed, while name and
        // phone are stored as typed.
        List<PhoneInfo> phoneInfos = new ArrayList<>();
        PhoneInfo info = new PhoneInfo();
        info.setName(editText[0].getText().toString());
        info.setPhone(editText[1].getText().toString());
        if (TextUtils.isEmpty(editText[2].getText().toString())) {
            info.setEmail("");
        } else {
            info.setEmail(editText[2].getText().toString().trim());
        }
        phoneInfos.add(info);

        // Passes false like the card screen; the file screen passes true.
        writePhone(false, phoneInfos);

        return true;
    }

    /**
     * The LengthFilter replaces any filters the layout defined, and the field is stored at
     * editText[i] for input() to read.
     */
    private void initItem(int i, int id, String title, String hint, int inputType, int length) {
        View view = findViewById(id);
        TextView tview = view.findViewById(R.id.layout_add_phone_edit_item_tv);
        tview.setText(title);
        EditText edit = view.findViewById(R.id.layout_add_phone_edit_item_edit);
        edit.setHint(hint);
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        edit.setInputType(inputType);
        editText[i] = edit;
    }

}
