/*
 * Lets the user edit a nickname inside one group, send it to the app server and then copy it into
 * the IM group's name card. Launch extras fill the fields. The confirm click picks one of two
 * request builders by the caller's role, and ContactApi sends the result. The server's reply
 * arrives as an EventBus event at one of two main-thread handlers, which return the typed text to
 * the caller, post a GetGroupEvent and close the screen. The EditText is read again when the
 * request is built and when the reply is handled, so each step uses whatever the field holds at
 * that moment.
 */
package com.draretia.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.GCreaterUpdateGNameRequest;
import com.drarano.noticeking.bean.request.GMemberUpdateGNameRequest;
import com.drarano.noticeking.bean.response.GCreaterUpdateGNameResponse;
import com.drarano.noticeking.bean.response.GMemberUpdateGNameResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.ViewUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateGNickActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UpdateGNickActivity";

    private LinearLayout linear_back;
    private TextView tv_title;
    private LinearLayout linear_right;
    private TextView tv_right;

    private EditText edit_gname;
    private ImageView iv_gname_clear;

    /**
     * Role flag from the launch intent: "1" sends the member request and "2" the creator request;
     * any other value makes confirm do nothing.
     */
    private String isGroupCreater;
    private String groupid;
    private String ufid;
    private String gname;
    /**
     * Chooses the wording of title, hint and empty-field toast ("1" or "2"), and when "1" also
     * makes a successful reply update the IM name card.
     */
    private String visible;
    /**
     * IM member id used with groupid to address the name-card change; initData does not check it.
     */
    private String identify;

    private ContactApi contactApi;

    @Override
    protected int bindLayout() {
        return R.layout.activity_update_gnick;
    }

    @Override
    protected void initView() {
        contactApi = new ContactApi(getActivity());
        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        linear_right = (LinearLayout) getView(R.id.linear_right);
        tv_right = (TextView) getView(R.id.tv_right);

        edit_gname = (EditText) getView(R.id.edit_gname);
        iv_gname_clear = (ImageView) getView(R.id.iv_gname_clear);

        linear_back.setOnClickListener(this);
        linear_right.setOnClickListener(this);
        iv_gname_clear.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        tv_right.setText(getString(R.string.confirm));
        Intent intent = getIntent();
        /************是否是该群的群主 1成员，2群主**********************************************************************/
        isGroupCreater = intent.getStringExtra("isGroupCreater");
        /************群 id**********************************************************************/
        groupid = intent.getStringExtra("groupid");
        /************用户的 ufid号**********************************************************************/
        ufid = intent.getStringExtra("ufid");
        ufid = intent.getStringExtra("ufid");
        /***********群成员的 identify*********************************************************************/
        identify = intent.getStringExtra("identify");
        /*************群名称*********************************************************************/
        gname = intent.getStringExtra("gname");
        /************是否是群昵称字段【1群昵称，2客服昵称】**********************************************************************/
        visible = intent.getStringExtra("visible");
        // Keeps only the first 10 characters of the incoming name, e.g. a 12-character name keeps
        // characters 0 to 9; the same 10 is handed to ViewUtil for the field below.
        if (!TextUtils.isEmpty(gname) && gname.length() > 10) {
            gname = gname.substring(0, 10);
        }

        // Setup stops here if the role, group id, ufid or visible is missing, or if the name is
        // null. Title, hint, text and watcher then stay unset, while the click listeners from
        // initView still work. An empty name passes, since only null is rejected.
        if (StrUtil.isEmpty(isGroupCreater) || StrUtil.isEmpty(groupid) || StrUtil.isEmpty(ufid) || gname == null || StrUtil.isEmpty(visible)) {
            return;
        }
        if ("1".equals(visible)) {
            tv_title.setText(getString(R.string.group_nick));
            edit_gname.setHint(getString(R.string.input_group_nick));
        } else if ("2".equals(visible)) {
            tv_title.setText(getString(R.string.customer_nick));
            edit_gname.setHint(getString(R.string.input_customer_nick));
        }

        edit_gname.setText(gname);
        // Puts the cursor after the prefilled name; the clear icon is then shown only if that name
        // is non-empty.
        edit_gname.setSelection(gname.length());
        if (edit_gname.getText().length() <= 0) {
            iv_gname_clear.setVisibility(View.GONE);
        } else {
            iv_gname_clear.setVisibility(View.VISIBLE);
        }

        // Keeps the clear icon in step with the field on every edit, including the setText("")
        // done by the clear icon itself.
        edit_gname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edit_gname.getText().length() <= 0) {
                    iv_gname_clear.setVisibility(View.GONE);
                } else {
                    iv_gname_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ViewUtil.setEditTextInhibitInputSpace(edit_gname,10);

    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_back:
                finish();
                break;
            case R.id.linear_right:
                // An empty field only shows a toast worded by visible and sends nothing.
                if (edit_gname.getText().length() <= 0) {
                    if ("1".equals(visible)) {
                        ToolToast.showToast(getApplicationContext(), getString(R.string.input_group_nick));
                    } else if ("2".equals(visible)) {
                        ToolToast.showToast(getApplicationContext(), getString(R.string.input_customer_nick));
                    }
                } else {
                    if ("1".equals(isGroupCreater)) {
                        /*******修改你在群内的昵称*****/
                        gMemberUpdateGName();
                    }
                    else if ("2".equals(isGroupCreater)) {
                        gCreaterUpdateGName();
                    }
                }
                break;
            case R.id.iv_gname_clear:
                edit_gname.setText("");
                break;
        }

    }


    /**
     * Builds the creator request. The request's ufid, acc and signature come from the logged-in
     * user. The single GMember entry pairs the ufid from the launch intent (this.ufid, shadowed
     * here by the local ufid) with the typed name.
     */
    private GCreaterUpdateGNameRequest createGCreaterUpdateGNameRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        // Unix time in whole seconds, e.g. 1700000000123 ms becomes "1700000000"; the same string
        // feeds both the signature and the request.
        String timestamp = String.valueOf( System.currentTimeMillis()/1000 );
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String newGName = edit_gname.getText().toString();
        String ufid = getLoginResponse().getUfid();
        // Signature over the login ufid, app token and timestamp; the request must carry these
        // same three values.
        String sign =  CommonUtil.getSign( ufid ,  apptoken ,  timestamp);
        String groupid =  this.groupid;
        List<GCreaterUpdateGNameRequest.GMember> list=new ArrayList<GCreaterUpdateGNameRequest.GMember>();
        list.add(new GCreaterUpdateGNameRequest.GMember(this.ufid, newGName));

        return new GCreaterUpdateGNameRequest(reqno, timestamp, ufid, acc, groupid, list, sign);

    }

    /**
     * Builds the member request with the same reqno, timestamp, account and signature scheme. Here
     * the new name is a plain field rather than a member list, and the intent ufid is not used.
     */
    private GMemberUpdateGNameRequest createGMemberUpdateGNameRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf( System.currentTimeMillis()/1000 );
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String newGName = edit_gname.getText().toString();
        String ufid = getLoginResponse().getUfid();
        String sign =  CommonUtil.getSign( ufid ,  apptoken ,  timestamp);
        String groupid =  this.groupid;

        return new GMemberUpdateGNameRequest(reqno, timestamp, ufid, acc, groupid, newGName, sign);

    }

    /**
     * Logs the whole request and hands it to ContactApi; the outcome arrives later as a
     * GCreaterUpdateGNameResponse event, not as a return value.
     */
    private void gCreaterUpdateGName() {
        GCreaterUpdateGNameRequest request = createGCreaterUpdateGNameRequest();
        MontLog.i(TAG, "GCreaterUpdateGNameRequest:" + request);
        contactApi.gCreaterUpdateGName(request);
    }
    private void gMemberUpdateGName() {
        GMemberUpdateGNameRequest request = createGMemberUpdateGNameRequest();
        MontLog.i(TAG, "GMemberUpdateGNameRequest:" + request);
        contactApi.gMemberUpdateGName(request);
    }

    /**
     * Runs on the main thread when EventBus delivers a creator reply. Only ret "0" counts as
     * success; anything else, including null, shows the failure toast with the server's desc
     * appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gCreaterUpdateGNameResult(GCreaterUpdateGNameResponse response) {

        String rc = response.getRet();
        String desc = response.getDesc();
        if(rc != null && "0".equals(rc)){
            // Adds upGName to the launching intent and returns it with RESULT_OK, so the caller
            // reads the name as the field holds it now.
            Intent intent = getIntent();
            String newGName = edit_gname.getText().toString();
            intent.putExtra("upGName",newGName);
            setResult(Activity.RESULT_OK,intent);
            // Only the group-nickname mode updates the IM name card, and finish below does not
            // wait for it.
            if (visible != null && "1".equals(visible)) {
                modifyMemberInfo();
            }
            // This event carries an empty second argument, while the member handler passes the new
            // name.
            EventBus.getDefault().post(new Event.GetGroupEvent("5","",""));
            finish();
        }else{
            ToolToast.showToast(getActivity(),getString(R.string.modify_nick_fail) + desc);
        }
    }

    /**
     * Member-side counterpart of the creator handler, with the same success test and result
     * intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gMemberUpdateGNameResult(GMemberUpdateGNameResponse response) {

        String rc = response.getRet();
        String desc = response.getDesc();
        if (rc!=null && "0".equals(rc)) {
            Intent intent = getIntent();
            String newGName = edit_gname.getText().toString();
            intent.putExtra("upGName",newGName);
            setResult(Activity.RESULT_OK,intent);
            if (visible != null && "1".equals(visible)) {
                modifyMemberInfo();
            }
            EventBus.getDefault().post(new Event.GetGroupEvent("5",edit_gname.getText().toString(),""));

            finish();
        } else {
            ToolToast.showToast(getActivity(),getString(R.string.modify_nick_fail) + desc);
        }
    }

    /**
     * Sets the IM SDK name card of member identify in groupid to the field text. The call is
     * asynchronous and its callback only logs. A failure therefore leaves the server-side change
     * in place and is not shown to the user.
     */
    private void modifyMemberInfo() {
        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(groupid, identify);
        param.setNameCard(edit_gname.getText().toString());
        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "modifyMemberInfo failed, code:" + code + "|msg: " + desc);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "modifyMemberInfo succ");
            }
        });
    }

}
