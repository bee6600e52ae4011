/*
 * Shows an agreement page from the H5 service in a WebView, choosing the page, title and mode from
 * the "forwardPage" extra. From the Hong Kong signature screen, the login screen or the protocol
 * dialog it is read-only: the agree row is hidden and only back works. Any other caller gets
 * registration mode, where the next button is disabled until the checkbox is ticked. Tapping next
 * saves that the user agreed, plus the app version code, to shared preferences. It then forwards
 * the registration extras to Register2ndActivity and closes this screen.
 */
package com.drarano.noticeking.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.SystemEnv;
import com.drarano.noticeking.util.ToolSharedPreference;

public class ProtocolActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "ProtocolActivity";
    private WebView webView;
    private CheckBox radioButtonAgree;
    private TextView tvProtocolNext;
    private TextView tvTitle;
    private LinearLayout linearBack;

    @Override
    protected int bindLayout() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) getView(R.id.tv_title);
        linearBack = (LinearLayout) getView(R.id.linear_back);
        webView = (WebView) getView(R.id.webView_main);
        radioButtonAgree = (CheckBox) getView(R.id.activity_protocol_rb_agree);
        tvProtocolNext = (TextView) getView(R.id.activity_protocol_tv_next);
        linearBack.setOnClickListener(this);
        tvProtocolNext.setOnClickListener(this);
        // The checkbox is the only thing that turns the next button on or off, switching both its
        // colour and its clickability.
        radioButtonAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvProtocolNext.setBackgroundColor(getResources().getColor(R.color.color_459afe));
                    tvProtocolNext.setClickable(true);
                } else {
                    tvProtocolNext.setBackgroundColor(getResources().getColor(R.color.color_a6a6a6));
                    tvProtocolNext.setClickable(false);
                }
            }
        });
        String intentData = getIntent().getStringExtra("forwardPage");
        // When the "protocol" extra is true, "#privacy" is added to the URL of the protocols page.
        // Example: forwardPage "LoginActivity" with protocol true loads H5_SERVICE +
        // "app/protocols.html#privacy". The Hong Kong contract URL never gets the fragment.
        boolean protocol = getIntent().getBooleanExtra("protocol", false);
        String terms = "";
        if (protocol) {
            terms = "#privacy";//条款类型(#privacy:隐私条款)
        }

        // In the three named read-only modes the agree row is hidden, so the next button cannot be
        // reached. Only the Hong Kong case loads a different page and title.
        if ("ApplyForHongkongSigntureActivity".equals(intentData)) {
            View layout = getView(R.id.activity_protocol_ll);
            layout.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.protocol));
            webView.loadUrl(ConfigIP.H5_SERVICE + "app/contract_hk.html");
        } else if ("LoginActivity".equals(intentData)) {
            View layout = getView(R.id.activity_protocol_ll);
            layout.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.protocol_title));
            webView.loadUrl(ConfigIP.H5_SERVICE + "app/protocols.html" + terms);
        } else if ("ProtocolDialog".equals(intentData)) {
            View layout = getView(R.id.activity_protocol_ll);
            layout.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.protocol_title));
            webView.loadUrl(ConfigIP.H5_SERVICE + "app/protocols.html" + terms);
        } else {
            radioButtonAgree.setChecked(false);
            tvProtocolNext.setBackgroundColor(getResources().getColor(R.color.color_a6a6a6));
            tvProtocolNext.setClickable(false);
            tvTitle.setText(getString(R.string.protocol_title));
            webView.loadUrl(ConfigIP.H5_SERVICE + "app/protocols.html" + terms);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void destroy() {
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            // Only reachable in registration mode, because the read-only modes hide this button.
            case R.id.activity_protocol_tv_next:
                //更新SharePreference中的标示，用来标示 用户阅读了新 app协议
                ToolSharedPreference sharedPreference = new ToolSharedPreference(ProtocolActivity.this);
                // The agreement flag and the current version code are stored together, so the
                // saved record shows which app version the user agreed under.
                sharedPreference.saveBooleanData("USER_PROTOCOL_SHOE", true);
                sharedPreference.saveIntData("USER_APP_VERSION", SystemEnv.getVersionCode());
                //设置并跳转页面
                String areaCode = getIntent().getStringExtra("area");
                String acc = getIntent().getStringExtra("acc");
                String phone = getIntent().getStringExtra("phone");
                String chk = getIntent().getStringExtra("chk");
                String invitedCode = getIntent().getStringExtra("invitecode");
                MontLog.e(TAG, "areac = " + areaCode + "acc = " + acc + "phone = " + phone + "chk = " + chk + "invitedCode = " + invitedCode);
                Intent intent = new Intent();
                intent.setClass(ProtocolActivity.this, Register2ndActivity.class);
                intent.putExtra("area", areaCode);
                intent.putExtra("acc", acc);
                intent.putExtra("phone", phone);
                intent.putExtra("chk", chk);
                intent.putExtra("invitecode", invitedCode);
                startActivity(intent);
                // Closing this screen removes the agreement page from the back stack, so pressing
                // back in Register2ndActivity does not return to it.
                finish();
                break;
        }
    }
}
