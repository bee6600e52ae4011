/*
 * Settings screen with four toggle switches, each bound to its own boolean preference key:
 * trun_msg, trun_live, trun_sound and trun_vibration. On open, each switch is set from its stored
 * value, which defaults to true when nothing has been saved. Every toggle writes the new value
 * straight back, so the preferences hold the state and nothing is saved when the screen closes.
 * The back button only finishes the activity.
 */
package com.drarano.noticeking.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.ToolSharedPreference;

/**
 *消息提示设置
 */

public class NewNewsPromptActivity extends BaseActivity implements View.OnClickListener {

    private ToggleButton tbut_msg;
    private ToggleButton tbut_live;
    private ToggleButton tbut_voice;
    private ToggleButton tbut_vibration;
    /**
     * A single preference helper shared by all four toggle listeners; it is created first in
     * initView because each switch reads from it immediately.
     */
    private ToolSharedPreference preference;

    @Override
    protected void initView() {

        preference = new ToolSharedPreference(mContext);

        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.setting_news));
        findViewById(R.id.linear_back).setOnClickListener(this);
        tbut_msg = (ToggleButton) findViewById(R.id.switch_accept_notice);
        // A missing key counts as true, so this switch starts on when nothing has been saved.
        if(preference.getBooleanData("trun_msg",true)){
            tbut_msg.setToggleOn();
        }else {
            tbut_msg.setToggleOff();
        }
        // Writes each change immediately, because the screen has no separate save step.
        tbut_msg.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    preference.saveBooleanData("trun_msg",true);
                }else {
                    preference.saveBooleanData("trun_msg",false);
                }
            }
        });

        // Same pattern under key trun_live for the switch with id switch_accept_invite_notice.
        tbut_live = (ToggleButton) findViewById(R.id.switch_accept_invite_notice);
        if(preference.getBooleanData("trun_live",true)){
            tbut_live.setToggleOn();
        }else {
            tbut_live.setToggleOff();
        }
        tbut_live.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    preference.saveBooleanData("trun_live",true);
                }else {
                    preference.saveBooleanData("trun_live",false);
                }
            }
        });

        // Sound switch, stored under trun_sound with the same default of true.
        tbut_voice = (ToggleButton) findViewById(R.id.switch_sound);
        if(preference.getBooleanData("trun_sound",true)){
            tbut_voice.setToggleOn();
        }else {
            tbut_voice.setToggleOff();
        }
        tbut_voice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    preference.saveBooleanData("trun_sound",true);
                }else {
                    preference.saveBooleanData("trun_sound",false);
                }
            }
        });

        // Vibration switch, stored under trun_vibration, also defaulting to true.
        tbut_vibration = (ToggleButton) findViewById(R.id.switch_vibrate);
        if(preference.getBooleanData("trun_vibration",true)){
            tbut_vibration.setToggleOn();
        }else {
            tbut_vibration.setToggleOff();
        }
        tbut_vibration.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    preference.saveBooleanData("trun_vibration",true);
                }else {
                    preference.saveBooleanData("trun_vibration",false);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_new_news_prompt;
    }

    @Override
    protected void destroy() {

    }
}
