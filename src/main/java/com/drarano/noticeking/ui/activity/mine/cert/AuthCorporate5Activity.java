/*
 * Shows a company's certification details in three label/value rows: name, address and phone.
 * initView looks up each row's left and right text views and stores them in two parallel arrays.
 * initData shows a progress dialog and sends a signed CheckAuthInfo request through MineApi.
 * getCheckAuth receives the CheckAuthResponse event on the main thread, hides the dialog, and
 * either fills the value cells or toasts the error description.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.CheckAuthInfoRequest;
import com.drarano.noticeking.bean.response.CheckAuthResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 企业认证信息界面
 */

public class AuthCorporate5Activity extends BaseActivity {
    /**
     * Compared with the response's cocrdltype; when they are equal, the name row takes the
     * alternate name label.
     */
    private final String cocrdlType = "3";//企业组织机构证书类型 3：非营利性组织机构代码证
    /**
     * Index 0 is the name row, 1 the address row and 2 the phone row, in both this array and
     * VtextViews.
     */
    private TextView[] TtextViews = new TextView[3];//左侧文字数组
    private TextView[] VtextViews = new TextView[3];//右侧文字数组

    @Override
    protected void initView() {
        getIntent().getStringExtra("dvlptype");

        TextView  tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.personal_corporate_auth));
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initTitle(R.id.layout_name, getString(R.string.credentials_corporate_name), 0);
        initTitle(R.id.layout_address, getString(R.string.credentials_corporate_address), 1);
        initTitle(R.id.layout_phone, getString(R.string.credentials_corporate_phone), 2);
        initValue(R.id.layout_name, "", 0);
        initValue(R.id.layout_address, "", 1);
        initValue(R.id.layout_phone, "", 2);

    }

    /**
     * Finds the left text view inside the row layout, sets its label and keeps it at index i so
     * getCheckAuth can relabel it later.
     */
    private void initTitle(int layoutResID, String content, int i) {
        TextView  t = (TextView) findViewById(layoutResID).findViewById(R.id.item_layout_textview_left);
        t.setText(content);
        TtextViews[i] = t;
    }

    /**
     * Value cells start empty and stay empty until a successful response arrives.
     */
    private void initValue(int layoutResID, String content, int i) {
        TextView  v = (TextView) findViewById(layoutResID).findViewById(R.id.item_layout_textview_right);
        v.setText(content);
        VtextViews[i] = v;
    }

    //初始化数据
    @Override
    protected void initData() {

        // The dialog stays up until getCheckAuth hides it, which happens even when the response is
        // null.
        showProgressDialog();
        MineApi mMineApi = new MineApi(this);
        mMineApi.CheckAuthInfo(CheckAuthInfo());
    }

    //拼接数据
    private CheckAuthInfoRequest CheckAuthInfo() {
        // A single timestamp is used for both the request field and the signature, so the two
        // carry the same value.
        String timeStmp = CommonUtil.getTimeStmp();
        CheckAuthInfoRequest checkAuthInfoRequest = new CheckAuthInfoRequest(
                RandomNumberUtil.getRandomReqNo(),
                timeStmp,
                getLoginResponse().getUfid(),
                getLoginResponse().getAcc(),
                CommonUtil.getSign(getLoginResponse().getUfid(), getLoginResponse().getApptoken(),
                        timeStmp),
                "2"
        );
        return checkAuthInfoRequest;
    }

    //返回解析数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCheckAuth(CheckAuthResponse response) {
        // Hiding the dialog before the null check means a null event still closes it.
        hideProgressDialog();
        if (response==null){
            return;
        }

        if (response.isSuccess()) {
            // For example, cocrdltype "3" selects credentials_corporate_name_1, while "1" or any
            // other value restores the default name label.
            if (response.getCocrdltype().equals(cocrdlType)) {
                TtextViews[0].setText(getString(R.string.credentials_corporate_name_1));
            } else {
                TtextViews[0].setText(getString(R.string.credentials_corporate_name));
            }

            VtextViews[0].setText(response.getConame());
            VtextViews[1].setText(response.getCoaddr());
            VtextViews[2].setText(response.getCotel());
        }  else {
            // On failure the value cells keep their previous text, which is empty on the first
            // load.
            ToolToast.showToast(mContext, response.getDesc());
        }
    }


    @Override
    protected int bindLayout() {
        return R.layout.activity_auth_5_corporate;
    }

    @Override
    protected void destroy() {

    }

}
