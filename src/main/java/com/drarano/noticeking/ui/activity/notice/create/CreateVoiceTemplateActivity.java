/*
 * Shows a form for writing a voice template of up to 200 characters and submits it through
 * VoiceApi. initData() fills the text, the template id and the personal-or-company choice from the
 * launching intent. It shows the choice only when isAuth7() is true. Pressing the right title
 * action builds a CreateVoiceTemplateRequest and shows a progress dialog. The EventBus subscriber
 * getData() hides the dialog, then either finishes on ret "0" or shows the returned desc. The
 * hardware back key takes the same path as the on-screen back view.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.content.Intent;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.voice.CreateVoiceTemplateRequest;
import com.drarano.noticeking.bean.voice.CreateVoiceTemplateResponse;
import com.drarano.noticeking.business.voice.VoiceApi;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.ToolToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateVoiceTemplateActivity extends CreateIntelligentModelActivity implements View.OnClickListener {
    /**
     * Intent extra keys and range values that a caller uses to start this screen for an existing
     * template.
     */
    public static final String PARAM_TEMPLATE_RANGE_I = "templateRange";
    public static final  int RANGE_PERSON = 1;//个人可用
    public static final  int RANGE_COMPANY = 2;
    public static final String PARAM_TEMPLATE_ID_S = "templateId";//模板ID
    public static final String PARAM_TEMPLATE_CONTENT_S = "templateContent";//模板内容
    private RadioButton rbPerson;
    private RadioButton rbCompany;
    private FrameLayout flType;
    private EditText etContent;
    private View lineUnder;
    private String templateId ;
    @Override
    protected int bindLayout() {
        return R.layout.activity_create_voice_model;
    }

    @Override
    protected void initView() {
        super.initView();
        rbPerson = (RadioButton) getView(R.id.radio_person);
        rbCompany = (RadioButton) getView(R.id.radio_company);
        flType = (FrameLayout) getView(R.id.voice_type_fl);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.voice_create_title));
        TextView linearRight = (TextView) findViewById(R.id.tv_right);
        linearRight.setText(getString(R.string.voice_create_submit));
        etContent = (EditText) findViewById(R.id.et_content);
        lineUnder = getView(R.id.line_under_tag);
        // Input is filtered with a 200-character limit, and the filter carries a formatted
        // max-input message.
        etContent.setFilters(new InputFilter[]{new MaxTextLengthFilter(200,String.format(getString(R.string.max_input),"200"))});
        lineUnder = getView(R.id.line_under_tag);
        getView(R.id.iv_select_temptale).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if(intent != null) {
            // Both extras are null when absent. The template id is only forwarded to VoiceApi, and
            // null content leaves the field empty.
            templateId = intent.getStringExtra(PARAM_TEMPLATE_ID_S);
            String content = intent.getStringExtra(PARAM_TEMPLATE_CONTENT_S);
            etContent.setText(content);
            // A missing range defaults to 1 (personal). Any value other than 1 selects company.
            int  range = intent.getIntExtra(PARAM_TEMPLATE_RANGE_I,1);
            if (range == 1){
                rbPerson.setChecked(true);
            }else {
                rbCompany.setChecked(true);
            }
            // Puts the cursor after the pre-filled text.
            etContent.setSelection(etContent.length());
        }
        intelligentModelController.setEditInputText(true);
        intelligentModelController.setParamsMax(4);
        // When hidden, the radio buttons keep the state set from the intent, and
        // requestCreateTemplate() still reads it.
        if (isAuth7()) {
            flType.setVisibility(View.VISIBLE);
            lineUnder.setVisibility(View.VISIBLE);
        }  else {
            flType.setVisibility(View.GONE);
            lineUnder.setVisibility(View.GONE);
        }
        intelligentModelController.bindDesLayout(mLayoutDes, getString(R.string.voice_create_template_desc));
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the right title action is handled here; every other id is passed to the parent.
            case R.id.linear_right:
                requestCreateTemplate();
                break;
            default:
                super.onClick(v);
        }
    }

    private void requestCreateTemplate(){
        showProgressDialog();
        CreateVoiceTemplateRequest request = new CreateVoiceTemplateRequest();
        request.setTmpContent(etContent.getText().toString());
        request.setTmplOwn("1");
        // The request uses its own codes: "2" for company and "3" otherwise, not the RANGE_
        // constants. The owner code is always "1".
        if (rbCompany.isChecked()){
            request.setTmplRange("2");
        }else {
            request.setTmplRange("3");
        }
        VoiceApi voiceApi = new VoiceApi();
        voiceApi.createVoiceTemplate(request,templateId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(CreateVoiceTemplateResponse response) {
        hideProgressDialog();
        if ("0".equals(response.getRet())) {
            ToolToast.showToast(this, getString(R.string.voice_create_succeed));
            finish();
        } else {
            ToolToast.showToast(this, response.getDesc());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true so the key is consumed after the parent handles the back view, and no
        // further back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onClick(getView(R.id.linear_back));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
