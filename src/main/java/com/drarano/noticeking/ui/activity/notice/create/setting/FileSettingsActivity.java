/*
 * Adds nothing to BaseSettingsActivity's view and data setup beyond its own layout. On slide back
 * it returns the launch intent, with the create-group and SMS-notice flags added, as a RESULT_OK
 * result.
 */
package com.drarano.noticeking.ui.activity.notice.create.setting;

import android.app.Activity;
import android.content.Intent;

import com.drarano.noticeking.R;

public class FileSettingsActivity extends BaseSettingsActivity {

    final private String TAG = "FileSettingsActivity";

    @Override
    protected int bindLayout() {
        return R.layout.activity_settings_file;
    }

    @Override
    protected void initView() {
        super.initView();    }

    @Override
    public void onSlideBack() {
        Intent intent = getIntent();
        intent.putExtra("create_group", isCreateGroup);
        intent.putExtra("smsNotice", smsNotice);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void destroy() {

    }
}
