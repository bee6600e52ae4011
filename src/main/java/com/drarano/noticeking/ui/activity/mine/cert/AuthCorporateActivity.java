/*
 * Shows a company certificate in eight label/value rows, plus a status text and a certificate
 * image that stay hidden until data arrives. initView binds each row's left and right text views
 * into two parallel arrays. initData shows a progress dialog and sends a signed CheckAuthInfo
 * request. getCheckAuth receives the reply on the main thread and treats ret "0" as success. On
 * success it relabels rows by certificate type, chooses between the status text and the image by
 * certificate state, and fills the value cells; on failure it toasts the description.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.CheckAuthInfoRequest;
import com.drarano.noticeking.bean.response.CheckAuthResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 企业认证界面
 */

public class AuthCorporateActivity extends BaseActivity {

    /**
     * When the response's cocertstate equals this code, the status text is shown and the image is
     * hidden; any other state shows the image instead.
     */
    private final String cocertState = "3";//证书状态
    /**
     * Type "1" sets the type value to credentials_third_card; a type that is neither "1" nor "3"
     * gets credentials_fave_card.
     */
    private final String cocrdlTypeOne = "1";//企业组织机构证书类型 1
    private final String cocrdlTypeThree = "3";//企业组织机构证书类型 3：非营利性组织机构代码证

    /**
     * Index map: 0 type, 1 name, 2 address, 3 code, 4 layout_dbr row, 5 phone, 6 short name, 7
     * area. getCheckAuth writes by these indexes.
     */
    private TextView[] TtextViews = new TextView[8];//左侧文字数组
    private TextView[] VtextViews = new TextView[8];//右侧文字数组

    private TextView tv_statu;
    private ImageView iv_cert;


    @Override
    protected void initView() {
       TextView  tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.personal_corporate_auth));
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The area row is bound first but takes index 7, and the short-name row takes 6, so the
        // indexes do not follow call order. Keep each index matched to its use in getCheckAuth.
        initTitle(R.id.layout_area, getString(R.string.creden_hongkong_addr), 7);
        initTitle(R.id.layout_card, getString(R.string.credentials_type), 0);
        initTitle(R.id.layout_name, getString(R.string.credentials_corporate_name), 1);
        initTitle(R.id.layout_sname, getString(R.string.credentials_corporate_sname1), 6);
        initTitle(R.id.layout_address, getString(R.string.credentials_corporate_address), 2);
        initTitle(R.id.layout_code, getString(R.string.credentials_corporate_code), 3);
        initTitle(R.id.layout_dbr, getString(R.string.credentials_corporate_dbr), 4);
        initTitle(R.id.layout_phone, getString(R.string.credentials_corporate_phone), 5);
        // Only the area and type rows start with fixed values; the other value cells stay blank
        // until the response fills them.
        initValue(R.id.layout_area, getString(R.string.creden_china), 7);
        initValue(R.id.layout_card, getString(R.string.credentials_third_card), 0);
        initValue(R.id.layout_name, "", 1);
        initValue(R.id.layout_sname,"",6);
        initValue(R.id.layout_address, "", 2);
        initValue(R.id.layout_code, "", 3);
        initValue(R.id.layout_dbr, "", 4);
        initValue(R.id.layout_phone, "", 5);

        // Both views start hidden, so neither appears before the certificate state is known.
        tv_statu = (TextView) findViewById(R.id.activity_auth_corporate_tv_statu);
        tv_statu.setVisibility(View.GONE);
        iv_cert = (ImageView) findViewById(R.id.activity_auth_corporate_iv_cert);
        iv_cert.setVisibility(View.GONE);
    }

    private void initTitle(int layoutResID, String content, int i) {
        TextView t = (TextView) findViewById(layoutResID).findViewById(R.id.item_layout_textview_left);
        t.setText(content);
        TtextViews[i] = t;
    }

    private void initValue(int layoutResID, String content, int i) {
        TextView v = (TextView) findViewById(layoutResID).findViewById(R.id.item_layout_textview_right);
        v.setText(content);
        VtextViews[i] = v;
    }

    //初始化数据
    @Override
    protected void initData() {
        showProgressDialog();
        MineApi mMineApi = new MineApi(this);
        mMineApi.CheckAuthInfo(CheckAuthInfo());
    }

    //拼接数据
    private CheckAuthInfoRequest CheckAuthInfo() {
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
        // The dialog is hidden before the null check, so a null event still closes it.
        hideProgressDialog();
        if (response==null){
            return;
        }
        if ("0".equals(response.getRet())) {
            // Worked cases: "3" gives the non-profit labels and the credentials_non_porfit value;
            // "1" gives the default labels and credentials_third_card; "2" gives the default
            // labels and credentials_fave_card. The else branch resets every label, so a later
            // delivery does not keep stale non-profit labels.
            if (response.getCocrdltype().equals(cocrdlTypeThree)) {
                TtextViews[1].setText(getString(R.string.credentials_corporate_name_1));
                TtextViews[6].setText(getString(R.string.credentials_corporate_sname_2));
                TtextViews[2].setText(getString(R.string.credentials_corporate_address_1));
                TtextViews[3].setText(getString(R.string.credentials_corporate_code_1));
                VtextViews[0].setText(getString(R.string.credentials_non_porfit));
            } else {
                TtextViews[1].setText(getString(R.string.credentials_corporate_name));
                TtextViews[6].setText(getString(R.string.credentials_corporate_sname1));
                TtextViews[2].setText(getString(R.string.credentials_corporate_address));
                TtextViews[3].setText(getString(R.string.credentials_corporate_code));

                if (response.getCocrdltype().equals(cocrdlTypeOne)) {
                    VtextViews[0].setText(getString(R.string.credentials_third_card));
                } else {
                    VtextViews[0].setText(getString(R.string.credentials_fave_card));
                }
            }

            // For example, state "3" shows the status text and hides the image, while "1" hides
            // the text and shows the image.
            if (response.getCocertstate().equals(cocertState)) {
                tv_statu.setVisibility(View.VISIBLE);
                iv_cert.setVisibility(View.GONE);
            } else {
                tv_statu.setVisibility(View.GONE);
                iv_cert.setVisibility(View.VISIBLE);
            }

            VtextViews[1].setText(response.getConame());
            VtextViews[2].setText(response.getCoaddr());
            VtextViews[3].setText(response.getCocrdlnum());
            VtextViews[4].setText(response.getColegalper());
            VtextViews[5].setText(response.getCotel());

            // A non-empty short name is written; an empty one clears the cell explicitly, so text
            // from an earlier delivery does not remain.
            if(!StrUtil.isEmpty(response.getCoabbname())){
                VtextViews[6].setText(response.getCoabbname()+"");
            }else{
                VtextViews[6].setText("");
            }
        } else {
            // On failure the status and image keep their current visibility, which is hidden on
            // the first load.
            ToolToast.showToast(mContext, response.getDesc());
        }
    }


    @Override
    protected int bindLayout() {
        return R.layout.activity_auth_corporate;
    }

    @Override
    protected void destroy() {

    }

}
