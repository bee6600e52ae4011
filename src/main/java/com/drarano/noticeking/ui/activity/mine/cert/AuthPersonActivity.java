/*
 * Displays the signed-in user's personal certification. initView builds three label/value rows and
 * hides both status views. initData sends a CheckAuthInfoRequest through MineApi, and the reply
 * arrives as a CheckAuthResponse EventBus event that getCheckAuth handles on the main thread. The
 * value TextViews are shared between these steps through the textViews array.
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
import com.drarano.noticeking.util.ToolToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人认证查询
 */
public class AuthPersonActivity extends BaseActivity {
    /**
     * Value views indexed 0 for document type, 1 for real name and 2 for document number;
     * getCheckAuth writes to them.
     */
    private TextView[] textViews = new TextView[3];
    //认证状态
    private TextView tv_statu;
    private ImageView iv_cert;

    @Override
    protected void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.personal_auth));
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //证件类型
        initTitle(R.id.layout_card, getString(R.string.credentials_type));
        //真实姓名
        initTitle(R.id.layout_name, getString(R.string.credentials_real_name));
        //证件号码
        initTitle(R.id.layout_number, getString(R.string.credentials_number));

        //证件类型
        initValue(R.id.layout_card, getString(R.string.credentials_card), 0);
        //真实姓名
        initValue(R.id.layout_name, "", 1);
        //证件号码
        initValue(R.id.layout_number, "", 2);

        // Both status views start hidden; getCheckAuth shows exactly one of them after a
        // successful reply.
        tv_statu = (TextView) findViewById(R.id.activity_auth_person_tv_statu);
        tv_statu.setVisibility(View.GONE);
        iv_cert = (ImageView) findViewById(R.id.activity_auth_person_iv_cert);
        iv_cert.setVisibility(View.GONE);

    }

    private void initTitle(int id, String text) {
        View view = findViewById(id);
        TextView t = (TextView) view.findViewById(R.id.item_layout_textview_left);
        t.setText(text);
    }

    private void initValue(int id, String content, int index) {
        View view = findViewById(id);
        TextView v = (TextView) view.findViewById(R.id.item_layout_textview_right);
        v.setText(content);

        textViews[index] = v;
    }

    @Override
    protected void initData() {
        MineApi mineApi = new MineApi(this);
        mineApi.CheckAuthInfo(CheckAuthInfo());
    }

    /**
     * Builds the query from a random request number, the current timestamp and the login's ufid
     * and acc, signed from ufid, apptoken and timestamp; the last argument is "1", where
     * AuthStatuActivity passes "0".
     */
    private CheckAuthInfoRequest CheckAuthInfo() {
        String seqid = RandomNumberUtil.getRandomReqNo();
        String timeStmp = CommonUtil.getTimeStmp();
        String apptoken = getLoginResponse().getApptoken();

        CheckAuthInfoRequest request = new CheckAuthInfoRequest(seqid, timeStmp,
                getLoginResponse().getUfid(), getLoginResponse().getAcc(),
                CommonUtil.getSign(getLoginResponse().getUfid(), apptoken, timeStmp),"1");
        return request;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCheckAuth(CheckAuthResponse response) {
        // No seqid check is made here, so any CheckAuthResponse posted while this screen is
        // subscribed updates it.
        if (response == null) {
            return;
        }

        if ("0".equals(response.getRet())) {
            //证件类型
            if (response.getPacrdltype().equals("0")) {
                textViews[0].setText(getString(R.string.credentials_card));
            } else if (response.getPacrdltype().equals("10")) {
                textViews[0].setText(getString(R.string.credentials_card_1));
            } else if (response.getPacrdltype().equals("12")) {
                textViews[0].setText(getString(R.string.credentials_gohome));
            } else {
                textViews[0].setText(getString(R.string.credentials_passport));
            }

            // State "3" shows the status text and hides the certificate image; any other state
            // does the reverse.
            if (response.getPacertstate().equals("3")) {
                tv_statu.setVisibility(View.VISIBLE);
                iv_cert.setVisibility(View.GONE);
            } else {
                tv_statu.setVisibility(View.GONE);
                iv_cert.setVisibility(View.VISIBLE);
            }

            //真实姓名
            textViews[1].setText(response.getPaname());
            //证件号码
            textViews[2].setText(response.getPacrdlnum());

        } else {
            // A ret other than "0" shows the server's desc as a toast and leaves the rows
            // unchanged.
            ToolToast.showToast(mContext, response.getDesc());
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_auth_person;
    }

    @Override
    protected void destroy() {

    }
}
