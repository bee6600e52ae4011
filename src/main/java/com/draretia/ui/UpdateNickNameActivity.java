/*
 * Edits the remark name shown for another user. The launch intent supplies the target ufid, the
 * current name and an IM identify. Confirm sends a signed UpdateNickNameRequest through
 * ContactApi, and the server's reply arrives as an EventBus event. On success the typed name goes
 * back to the caller as upNickname, a GetGroupEvent is posted, the IM SDK remark for identify is
 * updated asynchronously and the screen closes.
 */
package com.draretia.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.UpdateNickNameRequest;
import com.drarano.noticeking.bean.response.UpdateNickNameResponse;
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
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 备注名
 */
@Deprecated
public class UpdateNickNameActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UpdateNickNameActivity";
    private LinearLayout linear_back;
    private TextView tv_title;
    private LinearLayout linear_right;
    private TextView tv_right;

    private EditText edit_nickname;
    private ImageView iv_nickname_clear;

    /**
     * Target user's ufid from the intent; the request's own ufid is the logged-in user's.
     */
    private String fufid;
    private String nickname;

    private ContactApi contactApi;

    /**
     * IM id whose remark changes after a successful reply; initData reads it but does not check
     * it.
     */
    private String identify;

    @Override
    protected int bindLayout() {
        return R.layout.activity_update_nickname;
    }

    @Override
    protected void initView() {
        contactApi = new ContactApi(getActivity());
        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        linear_right = (LinearLayout) getView(R.id.linear_right);
        tv_right = (TextView) getView(R.id.tv_right);

        edit_nickname = (EditText) getView(R.id.edit_nickname);
        iv_nickname_clear = (ImageView) getView(R.id.iv_nickname_clear);

        linear_back.setOnClickListener(this);
        linear_right.setOnClickListener(this);
        iv_nickname_clear.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        tv_title.setText(getString(R.string.remark_name));
        tv_right.setText(getString(R.string.confirm));

        Intent intent = getIntent();
        /************用户的 ufid号**********************************************************************/
        fufid = intent.getStringExtra("ufid");
        /************用户的 昵称**********************************************************************/
        nickname = intent.getStringExtra("nickname");

        identify = intent.getStringExtra("identify");

        // Setup stops here if the target ufid is missing or the nickname is null. The field then
        // stays empty with no watcher, though the title and listeners are already set. An empty
        // nickname still passes.
        if (StrUtil.isEmpty(fufid) || nickname == null) {
            return;
        }

        edit_nickname.setText(nickname);
        edit_nickname.setSelection(nickname.length());
        if (edit_nickname.getText().length() <= 0) {
            iv_nickname_clear.setVisibility(View.GONE);
        } else {
            iv_nickname_clear.setVisibility(View.VISIBLE);
        }

        // Shows the clear icon only while the field holds text, rechecked on each edit.
        edit_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edit_nickname.getText().length() <= 0) {
                    iv_nickname_clear.setVisibility(View.GONE);
                } else {
                    iv_nickname_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same limit value 10 as the group nickname screen, but the incoming nickname itself is
        // not cut to 10 characters.
        ViewUtil.setEditTextInhibitInputSpace(edit_nickname,10);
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
            // Confirm sends whatever the field holds, including an empty string, since no length
            // check is made here.
            case R.id.linear_right:
                updateNickName();
                break;
            case R.id.iv_nickname_clear:
                edit_nickname.setText("");
                break;
        }

    }

    /**
     * The signature covers the login ufid, app token and a timestamp in whole seconds (e.g.
     * 1700000000123 ms gives "1700000000"). fufid and the field text are sent alongside it.
     */
    private UpdateNickNameRequest createUpdateNickNameRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf( System.currentTimeMillis()/1000 );
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String nickname = edit_nickname.getText().toString();
        String ufid = getLoginResponse().getUfid();
        String sign =  CommonUtil.getSign( ufid ,  apptoken ,  timestamp);
        String fufid =  this.fufid;

        return new UpdateNickNameRequest(reqno, timestamp, ufid, acc, fufid, nickname, sign);

    }
    private void updateNickName() {
        UpdateNickNameRequest request = createUpdateNickNameRequest();
        MontLog.i(TAG, "UpdateNickNameRequest:" + request);
        contactApi.updateNickName(request);
    }

    /**
     * Main-thread handler for the reply. Only ret "0" counts as success; otherwise the failure
     * toast shows with the server's desc appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNickNameResult(UpdateNickNameResponse response) {

        String rc = response.getRet();
        String desc = response.getDesc();
        if(rc != null && "0".equals(rc)){
            Intent intent = getIntent();
            String nickname = edit_nickname.getText().toString();
            intent.putExtra("upNickname",nickname);
            setResult(Activity.RESULT_OK,intent);
            EventBus.getDefault().post(new Event.GetGroupEvent("2","",""));

            // The remark is taken from the field as it reads now. The callback only logs, so
            // finish below runs without waiting, and an IM failure leaves the server change in
            // place.
            TIMFriendshipManagerExt.ModifySnsProfileParam param = new TIMFriendshipManagerExt.ModifySnsProfileParam(identify);
            param.setRemark(edit_nickname.getText().toString());

            TIMFriendshipManagerExt.getInstance().modifySnsProfile(param, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    MontLog.e(TAG,"modifySnsProfile failed: "+i+" desc"+s);
                }

                @Override
                public void onSuccess() {
                    MontLog.e(TAG,"modifySnsProfile succ");
                }
            });
            finish();
        }else{
            ToolToast.showToast(getActivity(),getString(R.string.remark_name_fail) + desc);
        }
    }
}
