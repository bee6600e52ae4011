/*
 * Abstract base for the add-phone screens, wiring four entry rows (manual input, OCR, file,
 * business card) and a back button, then routing each tap to the matching activity. The bundle it
 * passes carries activityToFlag and, when set, mGroup, so the target screen receives both.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;

public abstract class AddPhoneCommonActivity extends OutPutFileActivity implements View.OnClickListener {

    private static final String TAG = "AddPhoneCommonActivity";

    protected View linearBack;
    protected TextView tvTitle;
    /**
     * 从添加号码页到编辑组员页的标志
     */
    protected int activityToFlag = 0;
    /**
     * 为true时初始化父类的导出文件视图
     */
    protected boolean HASOUPFILE = false;

    /**
     * Forwarded to the next screen as the "group" extra; left out of the bundle when null.
     */
    protected Group mGroup;

    @Override
    protected int bindLayout() {
        // 0 names no layout; subclasses return their own.
        return 0;
    }

    /**
     * The bound layout must hold all four row ids and the title bar views, because their lookups
     * are used without null checks.
     */
    @Override
    protected void initView() {
        initItem(R.id.layout_add_phone_write,R.string.add_phone_write,R.drawable.icon_input_input);
        initItem(R.id.layout_add_phone_ocr,R.string.add_phone_ocr,R.drawable.icon_input_pic);
        initItem(R.id.layout_add_phone_file,R.string.add_phone_file,R.drawable.icon_input_file);
        initItem(R.id.layout_add_phone_card,R.string.add_phone_card,R.drawable.icon_input_card);

        linearBack = getView(R.id.linear_back);
        tvTitle = (TextView) getView(R.id.tv_title);
        linearBack.setOnClickListener(this);

        // The export-file view from OutPutFileActivity is set up only when HASOUPFILE is true, so
        // a subclass has to set the flag before initView runs.
        if (HASOUPFILE){
            super.initView();
        }
    }


    @Override
    protected void destroy() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Sets a row's title and icon and routes its clicks to onClick.
     */
    private void initItem(int id, int title, int icon){
        View view = findViewById(id);
        view.setOnClickListener(this);
        TextView tv = view.findViewById(R.id.layout_add_phone_item_tv_title);
        tv.setText(title);
        ImageView ivIcon = view.findViewById(R.id.layout_add_phone_item_iv_icon);
        ivIcon.setImageResource(icon);
    }


    @Override
    public void onClick(View v) {
        // The bundle is built on every tap, including back, where it is not used.
        Bundle bundle = new Bundle();
        bundle.putInt("ACTIVITYTOFLAG",activityToFlag);
        if (mGroup != null) {
            bundle.putSerializable("group", mGroup);
        }
        switch (v.getId()){
            case R.id.linear_back:
                finish();
                break;
            case R.id.layout_add_phone_write:
                forward(AddPhoneEditActivity.class, bundle);
                break;
            case R.id.layout_add_phone_ocr:
                forward(AddPhoneOcrActivity.class, bundle);
                break;
            case R.id.layout_add_phone_file:
                forward(AddPhoneFileActivity.class, bundle);
                break;
            case R.id.layout_add_phone_card:
                forward(AddPhoneCardActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
