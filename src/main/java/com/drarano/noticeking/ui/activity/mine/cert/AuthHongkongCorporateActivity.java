/*
 * Shows a Hong Kong company certificate and routes the user to an extension flow. initView binds
 * eight label/value rows and an extension row whose click handler chooses the next screen.
 * initData sends CheckAuthInfo. getCheckAuth stores and displays the reply, and when the state is
 * "2" it sends a second request built by CheckAuthInfodelay. getCheckAuthdelay stores that second
 * reply in mCheckAuthResponse1, which the click handler reads. Until that second reply succeeds,
 * clicking the extension row does nothing.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.CheckAuthInfoRequest;
import com.drarano.noticeking.bean.response.CheckAuthResponse;
import com.drarano.noticeking.bean.response.CheckAuthResponseDelay;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 香港企业证书查看界面
 */

public class AuthHongkongCorporateActivity extends BaseActivity {
    /**
     * Index map: 0 area, 1 type, 2 name, 3 short name, 4 address, 5 registration id, 6 start time,
     * 7 end time.
     */
    private TextView[] TtextViews = new TextView[8];//左侧文字数组
    private TextView[] VtextViews = new TextView[8];//右侧文字数组
    /**
     * Holds only the extension row's lower text, whose wording both response handlers switch by
     * state.
     */
    private TextView[] VtextViewa = new TextView[1];//延期申请项文字数组

    private TextView tv_statu;
    private ImageView iv_cert;//（颁发证书图片）
    /**
     * The last primary reply. It is kept so the click handler can copy its fields into the
     * extension reply.
     */
    private CheckAuthResponse mCheckAuthResponse;
    private LinearLayout lin_to_apply;
    /**
     * Set only by a successful getCheckAuthdelay, and read by the extension row's click handler.
     */
    private CheckAuthResponseDelay mCheckAuthResponse1;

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
        initTitle(R.id.layout_area, getString(R.string.creden_hongkong_addr), 0);
        initTitle(R.id.layout_type, getString(R.string.credentials_type), 1);
        initTitle(R.id.layout_name, getString(R.string.creden_hongkong_name), 2);
        initTitle(R.id.layout_sname, getString(R.string.creden_hongkong_ddname), 3);
        initTitle(R.id.layout_addr, getString(R.string.creden_hongkong_corporate_address), 4);
        initTitle(R.id.layout_id, getString(R.string.creden_hongkong_registid), 5);
        initTitle(R.id.layout_start_time, getString(R.string.creden_hongkong_starttime), 6);
        initTitle(R.id.layout_end_time, getString(R.string.creden_hongkong_endtime), 7);
        // The extension row uses different child ids (text_view_left_top and text_view_left_down)
        // from the ordinary rows and also gets the click handler.
        initTitle1(R.id.layout_to_apply, getString(R.string.creden_hongkong_delaytime));

        initValue(R.id.layout_area, getString(R.string.creden_hongkong), 0);
        initValue(R.id.layout_type, getString(R.string.creden_hongkong_corporate_name), 1);
        initValue(R.id.layout_name, "", 2);
        initValue(R.id.layout_sname, "", 3);
        initValue(R.id.layout_addr, "", 4);
        initValue(R.id.layout_id, "", 5);
        initValue(R.id.layout_start_time, "", 6);
        initValue(R.id.layout_end_time, "", 7);
        initValue1(R.id.layout_to_apply, getString(R.string.creden_hongkong_toapply),0);

        tv_statu = (TextView)findViewById(R.id.activity_auth_corporate_tv_statu);
        tv_statu.setVisibility(View.GONE);


        iv_cert = (ImageView)findViewById(R.id.activity_auth_corporate_iv_cert);
        iv_cert.setVisibility(View.GONE);
        // The extension row container is not hidden here; only getCheckAuth sets its visibility.
        lin_to_apply = (LinearLayout)findViewById(R.id.lin_to_apply);
    }



    /**
     * Routes by the extension reply's cocertstate. "3" opens AuthHongkongCorporateDelayActivity
     * with the reply. "4" opens SubmitHongkongCorporateAuthActivity with needdelay true. Any other
     * state also opens the submit screen with needdelay true, after first filling the reply from
     * the primary one when its certificate id is empty.
     */
    private void initTitle1(int layoutResID, String content ) {
        View view1 = findViewById(layoutResID);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mCheckAuthResponse1==null){
                    return;
                }
                if("3".equals(mCheckAuthResponse1.getCocertstate())){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("checkAuthResponse", mCheckAuthResponse1);
                    if(mCheckAuthResponse1==null){
                        return;
                    }
                    forward(AuthHongkongCorporateDelayActivity.class,bundle);
                }else if("4".equals(mCheckAuthResponse1.getCocertstate())){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("needdelay",true);
                    bundle.putSerializable("checkAuthResponse",mCheckAuthResponse1);
                    forward(SubmitHongkongCorporateAuthActivity.class,bundle);

                }else{
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("needdelay",true);
                    if(mCheckAuthResponse1 != null && !"".equals(mCheckAuthResponse1.getCocertid())){


                    }else{
                        // Copies the short name, name, code, address, state and description from
                        // the primary reply. This replaces the extension reply's own state with
                        // the primary reply's state.
                        mCheckAuthResponse1.setCoabbname(mCheckAuthResponse.getCoabbname());
                        mCheckAuthResponse1.setConame(mCheckAuthResponse.getConame());
                        mCheckAuthResponse1.setCocrdlnum(mCheckAuthResponse.getCocrdlnum());
                        mCheckAuthResponse1.setCoaddr(mCheckAuthResponse.getCoaddr());
                        mCheckAuthResponse1.setCocertstate(mCheckAuthResponse.getCocertstate());
                        mCheckAuthResponse1.setCodesc(mCheckAuthResponse.getCodesc());
                    }
                    // All three destinations receive the data under the same "checkAuthResponse"
                    // key.
                    bundle.putSerializable("checkAuthResponse", mCheckAuthResponse1);

                    forward(SubmitHongkongCorporateAuthActivity.class,bundle);
                }
            }
        });

        TextView  t = (TextView )view1.findViewById(R.id.text_view_left_top);
        t.setText(content);

    }

    /**
     * Keeps the extension row's lower text view at slot num so the response handlers can change
     * its wording.
     */
    private void initValue1(int layoutResID, String content,int num) {
        TextView  t = (TextView )findViewById(layoutResID).findViewById(R.id.text_view_left_down);
        t.setText(content);
        VtextViewa[num]=t;
    }

    private void initTitle(int layoutResID, String content , int i) {
        TextView  t = (TextView )findViewById(layoutResID).findViewById(R.id.item_layout_textview_left);
        t.setText(content);
        TtextViews[i] = t;
    }

    private void initValue(int layoutResID, String content, int i) {
        TextView  v = (TextView ) findViewById(layoutResID).findViewById(R.id.item_layout_textview_right);
        v.setText(content);
        VtextViews[i] = v ;

    }

    //初始化数据
    @Override
    protected void initData() {
        // Unlike the other screens, no progress dialog is shown here, and no handler in this class
        // hides one.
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
                CommonUtil.getSign(getLoginResponse().getUfid(),getLoginResponse().getApptoken(),
                        timeStmp),
                "2"
        );
        return checkAuthInfoRequest;
    }

    //拼接数据
    private CheckAuthInfoRequest CheckAuthInfodelay() {
        String timeStmp = CommonUtil.getTimeStmp();
        CheckAuthInfoRequest checkAuthInfoRequest = new CheckAuthInfoRequest(
                RandomNumberUtil.getRandomReqNo(),
                timeStmp,
                getLoginResponse().getUfid(),
                getLoginResponse().getAcc(),
                CommonUtil.getSign(getLoginResponse().getUfid(),getLoginResponse().getApptoken(),
                        timeStmp),
                "0"
        );
        return checkAuthInfoRequest;
    }


    //返回解析数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCheckAuth(CheckAuthResponse response) {

        if (response==null){
            return;
        }
        // Stored before the ret check, so a failed reply also replaces the previous value.
        mCheckAuthResponse = response;

        if ("0".equals(response.getRet())) {
            VtextViews[2].setText(response.getConame());
            VtextViews[3].setText(response.getCoabbname());
            VtextViews[4].setText(response.getCoaddr());
            VtextViews[5].setText(response.getCocrdlnum());
            // Both times arrive as strings parsed with Long.parseLong. An empty or non-numeric
            // value throws NumberFormatException, which ends the handler before the state branch
            // runs.
            VtextViews[6].setText(DateUtil.getDataString(Long.parseLong(response.getCoeffectivetime())));
            VtextViews[7].setText(DateUtil.getDataString(Long.parseLong(response.getCoinvalidtime())));

            // For example, state "3" shows the status text, hides the extension row and shows
            // credentials_verify. State "2" shows the row and starts the second request. Any other
            // state leaves both visibilities unchanged.
            if("3".equals(response.getCocertstate())){
                tv_statu.setVisibility(View.VISIBLE);
                lin_to_apply.setVisibility(View.GONE);
                VtextViewa[0].setText(getString(R.string.credentials_verify));
            }else if("2".equals(response.getCocertstate())){
                lin_to_apply.setVisibility(View.VISIBLE);
                tv_statu.setVisibility(View.GONE);
                VtextViewa[0].setText(getString(R.string.creden_hongkong_toapply));
                MineApi mMineApi = new MineApi(this);
                mMineApi.CheckAuthInfodelay(CheckAuthInfodelay());
            }
        } else {
            ToolToast.showToast(mContext, response.getDesc());

            // On failure both the extension row and the status text are hidden.
            lin_to_apply.setVisibility(View.GONE);
            tv_statu.setVisibility(View.GONE);
        }
    }

    //返回解析数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCheckAuthdelay(CheckAuthResponseDelay checkAuthResponse) {

        if (checkAuthResponse==null){
            return;
        }
        // Only successful replies are stored, so a failed reply leaves mCheckAuthResponse1
        // unchanged, possibly still null.
        if ("0".equals(checkAuthResponse.getRet())) {
            mCheckAuthResponse1 = checkAuthResponse;
            // For states other than "3" and "4", the lower text keeps the to-apply wording that
            // getCheckAuth set.
            if("3".equals(mCheckAuthResponse1.getCocertstate())){
                VtextViewa[0].setText(getString(R.string.credentials_verify));
            }else if("4".equals(mCheckAuthResponse1.getCocertstate())){
                VtextViewa[0].setText(getString(R.string.creden_hongkong_corporat_unopen));//未开的申请
            }
        } else {
            ToolToast.showToast(mContext, checkAuthResponse.getDesc());
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_auth_hongkong_corporate;
    }

    @Override
    protected void destroy() {

    }

}
