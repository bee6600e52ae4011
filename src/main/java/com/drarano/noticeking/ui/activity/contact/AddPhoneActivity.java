/*
 * Screen where a contact's phone number is typed in by hand; it reuses the add-phone logic of its
 * parent, sets its own title, and reads an optional target flag and group from the launching
 * intent.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;

/**
 * 完成添加联系人功能
 *
 */
public class AddPhoneActivity extends AddPhoneCommonActivity implements View.OnClickListener {

    private static final String TAG = "AddPhoneActivity";
    @Override
    protected int bindLayout() {
        return R.layout.activity_add_phone;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.phone_input_constacts));
        // Defaults are set before the extras are read, so a launch without extras keeps flag 0 and
        // HASOUPFILE false.
        activityToFlag = 0;
        HASOUPFILE = false;
        // Any exception from reading the extras, such as a "group" value of the wrong type, is
        // swallowed and whatever was already assigned is kept.
        try {
            if (getIntent().getExtras() == null) {
                return;
            }
            activityToFlag = getIntent().getExtras().getInt("ACTIVITYTOFLAG", activityToFlag);
            mGroup = (Group) getIntent().getExtras().getSerializable("group");
        } catch (Exception e) {

        }

    }
}
