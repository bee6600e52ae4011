/*
 * Customer variant of the phone-contact profile screen. It adds a company-name row filled from the
 * intent. After the parent paints the server profile, it puts the intent's name back into both
 * name fields.
 */
package com.draretia.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;

/**
 * 我的客户联系人详情列表
 *
 */
public class ProfileActivity_myCustom extends ProfileActivity_phonecotact {
    private static final String TAG = "ProfileActivity_myCusto";
    private String compayName;
    private TextView mTvCompayName;

    /**
     * Packs the extras this screen reads under these keys and starts it from the given context.
     */
    public static void startActivity(Context context, String acc, String phoneTemp, String nameTemp, String companyName) {
        Intent intent = new Intent(context, ProfileActivity_myCustom.class);
        intent.putExtra("acc", acc);
        intent.putExtra("phoneTemp", phoneTemp);
        intent.putExtra("nameTemp", nameTemp);
        intent.putExtra("companyName", companyName);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvCompayName = (TextView) findViewById(R.id.tv_compay_name);
        FrameLayout mLinearCompayName = (FrameLayout) findViewById(R.id.linear_compay_name);
        // The company row is shown even when no company name was passed.
        mLinearCompayName.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        compayName = getIntent().getStringExtra("companyName");
        // An empty or missing company name leaves the row's text unchanged.
        if (!TextUtils.isEmpty(compayName)) {
            mTvCompayName.setText(compayName);
        }
    }

    /**
     * 详情展示
     *
     * @param response
     */
    @Override
    public void showInfo(GetPersonalInfoResponse response) {
        // The parent fills the views from the server response first; both name views are then
        // overwritten with nameTemp, so the server's name is not shown there.
        super.showInfo(response);
        name_top.setText(nameTemp);
        tv_name.setText(nameTemp);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_profile_friend;
    }

}
