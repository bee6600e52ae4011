/*
 * A screen for writing an intelligent template text of up to 500 characters, with tag and
 * description areas driven by CreateIntelligentModelController. The finish button branches on the
 * "fromMain" extra. From the main entry it opens the express notice creator with TYPE 2 and writes
 * the text into the express notice draft. From any other entry it posts the text as an
 * ExpressContentBean to the creation screen. Leaving with changed text asks for confirmation, and
 * ExpressContentBean events tagged "3" load a selected template into the editor.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CacheExpressNotice;
import com.drarano.noticeking.bean.ExpressContentBean;
import com.drarano.noticeking.controler.noticeFile.CreateIntelligentModelController;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.ToolToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class CreateIntelligentModelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The caller receives the result under its own request code.
     */
    public static void startActivity(Activity context, int requestCode) {
        Intent intent = new Intent(context, CreateIntelligentModelActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    private EditText mEtContent;
    private View mLayoutTags;
    protected View mLayoutDes;
    /**
     * Holds the text the screen opened with ("" when no value extra is given). The back button
     * compares against it to detect unsaved edits.
     */
    private String oldContent = "";

    @Override
    protected void initView() {
        findViewById(R.id.linear_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.text_create_intelligent_model));
        findViewById(R.id.linear_right).setOnClickListener(this);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText(R.string.finish);
        mEtContent = (EditText) findViewById(R.id.et_content);
        // Input is capped at 500 characters, and the filter carries the formatted limit message.
        mEtContent.setFilters(new InputFilter[]{
                new MaxTextLengthFilter(500, String.format(
                        getString(R.string.max_input_500),
                        "500"))});
        mLayoutTags = findViewById(R.id.ll_tag_container);
        findViewById(R.id.fl_container_has_load_file).setVisibility(View.GONE);
        mLayoutDes = findViewById(R.id.layout_des);

    }

    protected CreateIntelligentModelController intelligentModelController;//控制器

    @Override
    protected void initData() {
        intelligentModelController = new CreateIntelligentModelController(this);
        intelligentModelController.bindTagContainer(mLayoutTags,mEtContent);
        String des = getString(R.string.notice_intellgent_desc);
        intelligentModelController.bindDesLayout(mLayoutDes,des);
        // Source type "3" matches the fromWhere filter in getData, which ignores every other
        // source.
        intelligentModelController.setFromType("3");
        // Text editing is disabled in the controller when isAuth() is false.
        if (!isAuth()){
            intelligentModelController.setEditInputText(false);
        }
        String value = getIntent().getStringExtra("value");
        if(!TextUtils.isEmpty(value)){
            mEtContent.setText(value);
            // Places the cursor at the end of the preloaded text.
            mEtContent.setSelection(value.length());
            oldContent = value;
        }
        isFromMain = getIntent().getBooleanExtra("fromMain", false);
    }
    private boolean isFromMain = false;
    @Override
    protected int bindLayout() {
        return R.layout.activity_create_intelligent_model;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                // Unchanged text closes at once. Changed text shows a dialog in which confirm
                // closes the screen and cancel only dismisses the dialog.
                if (!oldContent.equals(mEtContent.getText().toString())) {
                    new CustomDialog.Builder(getActivity())
                            .setTitle(R.string.alter_content_not_save)
                            .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dialog.cancel();
                                    finish();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dialog.cancel();
                                }
                            })
                            .create()
                            .show();
                } else {
                    finish();
                }
                break;
            case R.id.linear_right:
                if(isFromMain){
                    //首页入口
                    if (TextUtils.isEmpty(mEtContent.getText())) {
                        ToolToast.showToast(this, getString(R.string.input_content));
                        return;
                    }
                    //跳转到创建通知界面
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 2);
                    forward(CreateExpressNoticeNewActivity.class,bundle);
                    //判断有无临时存储
                    CacheExpressNotice cacheExpressNotice = DataSupport.findLast(CacheExpressNotice.class);
                    if(cacheExpressNotice==null){
                        cacheExpressNotice = new CacheExpressNotice();
                    }
                    cacheExpressNotice.setIsEditTemp(false);
                    cacheExpressNotice.setIntelligent(true);
                    cacheExpressNotice.setTemplateContent(mEtContent.getText().toString());
                    cacheExpressNotice.save();
                }else {
                    //创建通知页面入口
                    ExpressContentBean bean = new ExpressContentBean();
                    bean.content = mEtContent.getText().toString();
                    // Only content is set on the posted bean. The receiving screen picks it up
                    // through its EventBus subscription.
                    EventBus.getDefault().post(bean);
                }
                // Both finish paths close this screen after their work.
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ExpressContentBean bean) {
        // Events from any source other than "3" are ignored.
        if (!bean.fromWhere.equals("3"))
            return;
        String limitNumberTemplateContent = bean.content;
        // The template id is passed to the controller before the template text replaces the editor
        // content.
        intelligentModelController.setSelectTemplate(bean.templteid);
        mEtContent.setText(limitNumberTemplateContent);
    }

    /**
     * No teardown is needed here.
     */
    @Override
    protected void destroy() {

    }

}
