/*
 * Reuses the phone-contact profile screen for a customer and adds a company-name row.
 * startActivity packs the extras that initData reads back, and showInfo keeps the name given at
 * launch in the title and name fields.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;

public class ProfileActivity_myCustom extends ProfileActivity_phonecotact {
    private static final String TAG = "ProfileActivity_myCusto";

    /**
     * These keys must match the ones read by this class's initData and the parent's initData; a
     * null or empty company name leaves the row's text unset.
     */
    public static void startActivity(Context context, String acc,String mobile,String name,String comPayName) {
        Intent intent = new Intent(context, ProfileActivity_myCustom.class);
        intent.putExtra("acc", acc);
        intent.putExtra("phoneTemp", mobile);
        intent.putExtra("nameTemp", name);
        intent.putExtra("companyName", comPayName);
        context.startActivity(intent);
    }

    private TextView mTvCompayName;
    private String compayName;

    @Override
    protected void initView() {
        super.initView();
        mTvCompayName = (TextView) findViewById(R.id.tv_compay_name);

        FrameLayout linear_compay_name = (FrameLayout) findViewById(R.id.linear_compay_name);
        linear_compay_name.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        compayName = getIntent().getStringExtra("companyName");
        if (!TextUtils.isEmpty(compayName)) {
            mTvCompayName.setText(compayName);
        }
    }

    @Override
    public void showInfo(GetPersonalInfoResponse response) {
        super.showInfo(response);
        // Runs after the parent has drawn the response, so the name passed at launch replaces any
        // name returned by the server.
        name_top.setText(nameTemp);
        tv_name.setText(nameTemp);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_profile_friend;
    }


}
