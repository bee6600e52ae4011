/*
 * Express-notice settings screen that adds a rich-message switch to BaseSettingsActivity. The
 * switch can be used only when the isRich extra is true; otherwise it is disabled and shown off.
 * initData reads the rich extras and applies them to the switch. onSlideBack returns them with the
 * base settings in the launch intent as a RESULT_OK result.
 */
package com.drarano.noticeking.ui.activity.notice.create.setting;

import android.app.Activity;
import android.content.Intent;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;

public class ExpressSettingsActivity extends BaseSettingsActivity {

    final private String TAG = "ExpressSettingsActivity";
    private ToggleButton switch_rich;
    /**
     * The listener writes 2 when the switch is on and 1 when it is off. Any value other than 1
     * shows the switch on.
     */
    private int richNotice = 2;             // 走彩信通道
    @Override
    protected void initView() {
        super.initView();
        switch_rich = (ToggleButton) getView(R.id.switch_sms_rich);
        switch_rich.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    richNotice = 2;
                } else {
                    richNotice = 1;
                }
            }
        });

        // initData runs this same block again after reading the isRich and richNotice extras.
        if (isRich) {
            switch_rich.setEnabled(true);
            if (1 == richNotice) {
                switch_rich.setToggleOff();
            } else {
                switch_rich.setToggleOn();
            }
        } else {
            switch_rich.setEnabled(false);
            switch_rich.setToggleOff();
        }
    }

    @Override
    public void onSlideBack() {
        // Results are added to the launching intent, so it also carries the extras it was started
        // with.
        Intent intent = getIntent();
        intent.putExtra("smsNotice", smsNotice);
        intent.putExtra("create_group", isCreateGroup);
        intent.putExtra("richNotice", richNotice);
        intent.putExtra("richSmsNotice", richSmsNotice);
        intent.putExtra("delaytm", delaytm);
        setResult(Activity.RESULT_OK, intent);

    }

    @Override
    protected void initData() {
        // Read before super.initData, so these fields already hold the extras while the base
        // method runs.
        isRich = getIntent().getBooleanExtra("isRich", false);
        richSmsNotice = getIntent().getIntExtra("richSmsNotice", 0);
        richNotice = getIntent().getIntExtra("richNotice", 2);
        super.initData();
        if (isRich) {
            switch_rich.setEnabled(true);
            if (1 == richNotice) {
                switch_rich.setToggleOff();
            } else {
                switch_rich.setToggleOn();
            }
        } else {
            switch_rich.setEnabled(false);
            switch_rich.setToggleOff();
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_settings_express;
    }

    @Override
    protected void destroy() {

    }
}
