/*
 * Shows the web login code received in the "login_code" intent extra and lets the user authorise
 * it or back out. The code is read in initData and kept in mLoginCode until the authorise button
 * is tapped. onClick then builds a signed LoginWebCodeRequest from the current login session and
 * sends it through AuthApi. The screen closes 500 ms later whatever the result; back and cancel
 * close it without sending anything.
 */
package com.drarano.noticeking.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.LoginWebCodeRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.business.auth.AuthApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ViewCalculateUtil;

public class LoginWebCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent unchanged as the request's flagcode. It stays null if the extra is absent or reading
     * the intent throws.
     */
    private String mLoginCode;//登录码

    @Override
    protected int bindLayout() {
        return R.layout.activity_login_web_code;
    }

    @Override
    protected void initView() {
        findViewById(R.id.linear_back).setOnClickListener(this);
        findViewById(R.id.activity_login_web_code_tv_cancel).setOnClickListener(this);
        ImageView imageView = (ImageView) getView(R.id.activity_login_web_code_iv);
        ViewCalculateUtil.setViewLayoutParam(imageView, 364, 263, 369, 0, 0, 0);
        //登陆网站 textview
        TextView loginWebTv = (TextView) getView(R.id.activity_login_web_tv);
        ViewCalculateUtil.setViewLayoutParam(loginWebTv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 88, 0, 0, 0);
        ViewCalculateUtil.setTextSize(loginWebTv, 46);
        TextView loginCodeAuthTv = (TextView) getView(R.id.activity_login_web_code_tv_auth);//认证授权
        ViewCalculateUtil.setViewLayoutParam(loginCodeAuthTv, 800, 110, 0, 243, 0, 0);
        ViewCalculateUtil.setTextSize(loginCodeAuthTv, 46);
        TextView cancelTv = (TextView) getView(R.id.activity_login_web_code_tv_cancel);//取消
        ViewCalculateUtil.setViewLayoutParam(cancelTv, 800, 110, 0, 100, 0, 0);
        ViewCalculateUtil.setTextSize(cancelTv, 46);
        loginCodeAuthTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Any exception is swallowed, so a failure here leaves mLoginCode null rather than
        // crashing the screen.
        try {
            Intent intent = getIntent();
            mLoginCode = intent.getStringExtra("login_code");
            MontLog.e("LoginWebCodeActivity", "" + mLoginCode);
        } catch (Exception e) {

        }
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
            case R.id.activity_login_web_code_tv_cancel:
                finish();
                break;
            case R.id.activity_login_web_code_tv_auth://登录码授权
                // One timestamp is used both for the sign and for the tm field, so the server sees
                // the same value in each.
                String seqId = RandomNumberUtil.getRandomReqNo();
                String timestamp = CommonUtil.getTimeStmp();
                // The logged-in session supplies the account, ufid and app token. The token itself
                // is never put in the request; it only feeds the sign.
                LoginResponse loginResponse = getLoginResponse();
                String acc = loginResponse.getAcc();
                String ufid = loginResponse.getUfid();
                String token = loginResponse.getApptoken();
                // The sign is built from ufid, token and timestamp, in that order.
                String sign = CommonUtil.getSign(ufid, token, timestamp);
                LoginWebCodeRequest loginWebCodeRequest = new LoginWebCodeRequest();
                loginWebCodeRequest.setSeqid(seqId);
                loginWebCodeRequest.setTm(timestamp);
                loginWebCodeRequest.setUfid(ufid);
                loginWebCodeRequest.setAcc(acc);
                loginWebCodeRequest.setSign(sign);
                loginWebCodeRequest.setFlagcode(mLoginCode);
                // The call is fired without waiting here for its result.
                new AuthApi(this).loginCodeAuth(loginWebCodeRequest);
                // finish is delayed 500 ms instead of running at once, and it runs whether the
                // request succeeds or fails.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginWebCodeActivity.this.finish();
                    }
                }, 500);
                break;
        }
    }
}
