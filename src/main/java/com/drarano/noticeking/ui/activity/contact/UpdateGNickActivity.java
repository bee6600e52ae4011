/*
 * Lets the user set a nickname inside a group, with title and hint worded for a group or a
 * customer according to the visible extra. initData reads the group id, target ufid, role flag and
 * current name from the Intent. The confirm button builds a signed request from the login response
 * and sends it through ContactApi, choosing one of two request types by isGroupCreater. Server
 * replies arrive as EventBus events on the main thread; on success the new name goes back as the
 * upGName extra with RESULT_OK, a GetGroupEvent with type 5 is posted, and the screen closes.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateGNickActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout linear_back;
    private TextView tv_title;
    private EditText edit_gname;
    private ImageView iv_gname_clear;
    private LinearLayout linear_right;
    private TextView tv_right;

    private ContactApi contactApi;

    /**
     * These hold values copied from the launching Intent in initData; visible picks group (1) or
     * customer (2) wording, and isGroupCreater picks the request type.
     */
    private String gname;
    private String visible;
    private String isGroupCreater;
    private String groupid;
    private String ufid;
    private String identify;
    private static final String TAG = "UpdateGNickActivity";

    @Override
    protected int bindLayout() {
        return R.layout.activity_update_gnick;
    }

    @Override
    protected void initView() {
        contactApi = new ContactApi( getActivity( ) );
        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        linear_right = (LinearLayout) getView(R.id.linear_right);
        tv_right = (TextView) getView(R.id.tv_right);
        edit_gname = (EditText) getView(R.id.edit_gname);
        iv_gname_clear = (ImageView)getView(R.id.iv_gname_clear);
        linear_back.setOnClickListener(this);
        linear_right.setOnClickListener(this);
        iv_gname_clear.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_right.setText(getString(R.string.confirm));

        Intent intent = getIntent();
        isGroupCreater = intent.getStringExtra("isGroupCreater");
        groupid = intent.getStringExtra("groupid");
        ufid = intent.getStringExtra("ufid");
        ufid = intent.getStringExtra("ufid");
        identify = intent.getStringExtra("identify");
        gname = intent.getStringExtra("gname");
        visible = intent.getStringExtra("visible");
        // Names longer than 10 characters are cut to their first 10, so a 12-character name keeps
        // characters 1 to 10; the same 10 is passed to ViewUtil below.
        if(!TextUtils.isEmpty(gname)) {
            if (gname.length() > 10) {
                gname = gname.substring(0, 10);
            }
        }
        // Setup runs only when isGroupCreater, groupid, ufid and visible are all non-empty and
        // gname is non-null; otherwise the field stays blank, with no title, hint, clear-icon
        // handling or watcher.
        if((!StrUtil.isEmpty(isGroupCreater)) && (StrUtil.isEmpty(groupid) == false)&& (StrUtil.isEmpty(ufid) == false)
                && gname != null && (!StrUtil.isEmpty(visible))){
            if("1".equals(visible)){
                tv_title.setText(getString(R.string.group_nick));
                edit_gname.setHint(getString(R.string.input_group_nick));
            }else if("2".equals(visible)){
                tv_title.setText(getString(R.string.customer_nick));
                edit_gname.setHint(getString(R.string.input_customer_nick));
            }
            edit_gname.setText(gname);
            // Places the cursor after the prefilled name.
            edit_gname.setSelection(gname.length());
            if (0 >= edit_gname.getText().length()) {
                iv_gname_clear.setVisibility(View.GONE);
            } else {
                iv_gname_clear.setVisibility(View.VISIBLE);
            }

            // Keeps the clear icon in step with the text: hidden when the field is empty, shown
            // otherwise.
            edit_gname.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (0 >= edit_gname.getText().length()) {
                        iv_gname_clear.setVisibility(View.GONE);
                    } else {
                        iv_gname_clear.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ViewUtil.setEditTextInhibitInputSpace(edit_gname,10);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.linear_back:
                finish();
                break;
            case R.id.linear_right:
                // The length is not trimmed here, so spaces alone count as input.
                if(edit_gname.getText().length()>0)
                {

                    // A value of 1 sends the member-style request and 2 the creator-style one; any
                    // other value sends nothing.
                    if("1".equals(isGroupCreater)){
                        gMemberUpdateGName();
                    }else if("2".equals(isGroupCreater)){
                        gCreaterUpdateGName();
                    }
                }
                else
                {
                    // If visible is neither 1 nor 2, no toast is shown.
                    if("1".equals(visible)){
                        ToolToast.showToast(getApplicationContext(), getString(R.string.input_group_nick));
                    }else if("2".equals(visible)){
                        ToolToast.showToast(getApplicationContext(), getString(R.string.input_customer_nick));
                    }
                }
                break;
            case R.id.iv_gname_clear:
                edit_gname.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Builds the creator request, whose member list has one entry pairing the target ufid from the
     * Intent with the typed name. reqtime is whole seconds since the epoch (12345 ms gives "12"),
     * and Authenticator is CommonUtil.getSign over the logged-in user's ufid, apptoken and that
     * same reqtime, so all three must come from this one call.
     */
    private GCreaterUpdateGNameRequest createGCreaterUpdateGNameRequest(){
        String reqno = RandomNumberUtil.getRandomReqNo();
        String reqtime = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String gname = edit_gname.getText().toString();
        String tAuthenticator = getLoginResponse().getUfid();
        String Authenticator = CommonUtil.getSign(tAuthenticator, apptoken, reqtime);
        List<GCreaterUpdateGNameRequest.GMember> gMemberList = new ArrayList<GCreaterUpdateGNameRequest.GMember>();
        GCreaterUpdateGNameRequest.GMember gMember = new GCreaterUpdateGNameRequest.GMember(ufid,gname);

        gMemberList.add(gMember);
        return new GCreaterUpdateGNameRequest(reqno,reqtime,tAuthenticator,acc,groupid,gMemberList,Authenticator);
    }

    /**
     * Uses the same signing steps as the creator request, but sends the new name directly with the
     * group id instead of in a member list, so no target ufid is included.
     */
    private GMemberUpdateGNameRequest createGMemberUpdateGNameRequest(){
        String reqno = RandomNumberUtil.getRandomReqNo();
        String reqtime = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ggname = edit_gname.getText().toString();
        String tAuthenticator = getLoginResponse().getUfid();
        String Authenticator = CommonUtil.getSign(tAuthenticator, apptoken, reqtime);
        return new GMemberUpdateGNameRequest(reqno,reqtime,tAuthenticator,acc,groupid,ggname,Authenticator);
    }

    /**
     * The matching response type is handled by gCreaterUpdateGNameResult.
     */
    private void gCreaterUpdateGName(){
        GCreaterUpdateGNameRequest request = createGCreaterUpdateGNameRequest();
        MontLog.i(TAG, "GCreaterUpdateGNameRequest:" + request);
        contactApi.gCreaterUpdateGName(request);
    }

    private void gMemberUpdateGName(){
        GMemberUpdateGNameRequest request = createGMemberUpdateGNameRequest();
        MontLog.i(TAG, "GMemberUpdateGNameRequest:" + request);
        contactApi.gMemberUpdateGName(request);
    }

    /**
     * 调用服务接口，群主设置群内昵称
     *
     * @param gCreaterUpdateGNameResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gCreaterUpdateGNameResult(GCreaterUpdateGNameResponse gCreaterUpdateGNameResponse) {
        // A ret of "0" means success; any other value, including null, shows the fail text
        // followed by desc.
        String ret = gCreaterUpdateGNameResponse.getRet( );
        String desc = gCreaterUpdateGNameResponse.getDesc( );
        if (ret != null && "0".equals(ret)) {
            Intent intent = getIntent();
            // Adds upGName to the Intent that started this screen and hands it back as the result
            // for the caller.
            intent.putExtra("upGName", edit_gname.getText( ).toString());
            setResult(RESULT_OK, intent);
            // The creator path posts type 5 with an empty name.
            EventBus.getDefault().post(new Event.GetGroupEvent("5","",""));
            finish();
        } else {
            ToolToast.showToast(getActivity(), getString(R.string.modify_nick_fail) + desc);
        }
    }

    /**
     * 调用服务接口，群成员设置群内昵称
     *
     * @param gMemberUpdateGNameResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gMemberUpdateGNameResult(GMemberUpdateGNameResponse gMemberUpdateGNameResponse) {
        String ret = gMemberUpdateGNameResponse.getRet( );
        String desc = gMemberUpdateGNameResponse.getDesc( );
        if (ret != null && "0".equals(ret)) {
            Intent intent = getIntent();
            intent.putExtra("upGName", edit_gname.getText( ).toString());
            setResult(RESULT_OK, intent);
            // Unlike the creator path, this event carries the new name as well as the result
            // Intent.
            EventBus.getDefault().post(new Event.GetGroupEvent("5",edit_gname.getText( ).toString(),""));
            finish();
        } else {
            ToolToast.showToast(getActivity(), getString(R.string.modify_nick_fail) + desc);
        }
    }

    @Override
    protected void destroy() {
    }
}
