package com.draretia.ui.strategy;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.GCreaterUpdateGNameRequest;
import com.drarano.noticeking.bean.request.GMemberUpdateGNameRequest;
import com.drarano.noticeking.bean.request.GetPersonalInfoRequest;
import com.drarano.noticeking.bean.response.GCreaterUpdateGNameResponse;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//群属性
public class ProfileGroupStrategy extends BaseProfileSendImMsgStrategy {

    private static final String TAG = "ProfileGroupStrategy";
    private EditText mEtGroupName;
    private boolean mIsGroupShareByOther;
    private String groupid;
    private String visible;
    private String friendAcc;
    /**
     * Defaults to "1", so the member rename request is sent unless setIsGroupCreater sets "2".
     */
    private String isGroupCreater = "1";
    /**
     * Group name as it stood when the container was bound. Edits are compared against it to decide
     * whether anything needs saving.
     */
    private String mOrginGroupName;

    /**
     * When isGroupShareByOther is set, both name fields become read-only and doSave stops after
     * the nickname step.
     */
    public ProfileGroupStrategy(BaseActivity softActivity, String userId, String orginNickName, boolean isGroupShareByOther) {
        super(softActivity, userId, orginNickName);
        mIsGroupShareByOther = isGroupShareByOther;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public void setFriendAcc(String friendAcc) {
        this.friendAcc = friendAcc;
    }

    public void setIsGroupCreater(String isGroupCreater) {
        this.isGroupCreater = isGroupCreater;
    }

    /**
     * Call this before showDailogDoSave or any rename request, because they read mEtGroupName
     * directly. The text must already be filled in, since it becomes the comparison baseline.
     */
    public void bindGroupNameContainer(View groupContainer) {
        mEtGroupName = groupContainer.findViewById(R.id.tv_gname);
        mOrginGroupName = mEtGroupName.getText().toString();
        ImageView ivGroupClear = groupContainer.findViewById(R.id.iv_group_clear);
        ImageView ivGroupEdit = groupContainer.findViewById(R.id.iv_gname);
        ivGroupClear.setOnClickListener(GroupOnClickListener);
        ivGroupEdit.setOnClickListener(GroupOnClickListener);

        // Shared groups lock both fields whatever the edit icon's visibility.
        if (mIsGroupShareByOther) {
            mEtGroupName.setEnabled(false);
            mEtNickName.setEnabled(false);
        }
        // A hidden edit icon leaves the name read-only. Only a visible icon gets the input filter
        // and listeners.
        if (ivGroupEdit.getVisibility() != View.VISIBLE) {
            mEtGroupName.setEnabled(false);
        } else {
            ViewUtil.setEditTextInhibitInputSpace(mEtGroupName, 10);
            mEtGroupName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // On losing focus only the comparison runs. Its result is not used, and no
                    // request is sent from here.
                    if (!b) {
                        checkNeedSaveGroup(mEtGroupName);
                    }
                }
            });

            mEtGroupName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                    if (i == EditorInfo.IME_ACTION_DONE) {
                        checkNeedSaveGroup(mEtGroupName);
                    }
                    // Returning false leaves the event unconsumed, so the default Done handling
                    // still runs.
                    return false;

                }
            });
            // The first touch swaps the edit icon for the clear icon. Returning false keeps normal
            // touch handling, so focus and cursor placement still work.
            mEtGroupName.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (ivGroupClear.getVisibility() != View.VISIBLE) {

                        ivGroupClear.setVisibility(View.VISIBLE);
                        ivGroupEdit.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
        }

    }

    @Override
    public boolean checkSave() {
        // Short-circuits: if the nickname changed, the group name is not compared.
        return checkNickNameSave() || checkNeedSaveGroup(mEtGroupName);
    }

    public boolean checkNickNameSave() {
        if (mEtNickName != null && mEtNickName.getText() != null) {
            return !mEtNickName.getText().toString().equals(mOrginNickName);
        }
        return false;
    }

    @Override
    protected void doSave() {
        // The nickname is updated even for shared groups. Only the group rename is skipped for
        // them.
        if (checkNickNameSave()) {
            updateNickName();
        }
        if (mIsGroupShareByOther) {
            return;
        }

        if (checkNeedSaveGroup(mEtGroupName)) {
            requestSaveGroupName();
        }
    }

    /**
     * A null field or null text counts as unchanged.
     */
    private boolean checkNeedSaveGroup(EditText editText) {
        if (editText != null && editText.getText() != null) {
            return !editText.getText().toString().equals(mOrginGroupName);
        }
        return false;
    }

    @Override
    public void showDailogDoSave() {
        // 名称为空给个Toast提示
        if (TextUtils.isEmpty(mEtGroupName.getText().toString())) {
            ToolToast.showToast(App.getInstance(), App.getInstance().getString(R.string.alter_please_input_nick_name));
            return;
        }
        super.showDailogDoSave();
    }


    /**
     * 询问是否确认修改群昵称
     */
    private void doSaveNewGroupName() {
        new CustomDialog.Builder(mSoftActivity.get()).setTitle(R.string.is_save_change_info)
                .setPositiveButton(App.getInstance().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        mSoftActivity.get().showProgressDialog();
                        // The progress dialog is hidden after 5000 ms even if no response arrives.
                        // The response handler also hides it.
                        mEtNickName.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSoftActivity.get().hideProgressDialog();
                            }
                        }, 5000);
                        // 保存数据
                        requestSaveGroupName();
                        dialog.dismiss();
                    }
                }).setNegativeButton(App.getInstance().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        if (mDoContinueListener != null)
                            mDoContinueListener.doContinue();
                    }
                }).create().show();
    }

    //请求修改群名
    public void requestSaveGroupName() {
        // "1" sends the member request and "2" the creator request. Any other value sends nothing.
        if ("1".equals(isGroupCreater)) {
            gMemberUpdateGName();
        } else if ("2".equals(isGroupCreater)) {
            gCreaterUpdateGName();
        }


    }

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

    private GCreaterUpdateGNameRequest createGCreaterUpdateGNameRequest() {
        String req_no = RandomNumberUtil.getRandomReqNo();
        // Epoch seconds, e.g. 1700000000123 ms becomes "1700000000". The same value is signed
        // below, so both must come from this one reading.
        String requestTime = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String nname = mEtGroupName.getText().toString();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        // The signature covers ufid, apptoken and requestTime exactly as they are sent.
        String sign = CommonUtil.getSign(ufid, apptoken, requestTime);
        String gid = this.groupid;
        List<GCreaterUpdateGNameRequest.GMember> gmlist = new ArrayList<>();
        // A single-entry member list pairing fufid with the new name.
        gmlist.add(new GCreaterUpdateGNameRequest.GMember(fufid, nname));
        return new GCreaterUpdateGNameRequest(req_no, requestTime, ufid, acc, gid, gmlist, sign);
    }

    private GMemberUpdateGNameRequest createGMemberUpdateGNameRequest() {
        String req_no = RandomNumberUtil.getRandomReqNo();
        String requestTime = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String gname = mEtGroupName.getText().toString();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, requestTime);
        String groupid = this.groupid;
        return new GMemberUpdateGNameRequest(req_no, requestTime, ufid, acc, groupid, gname, sign);
    }

    private View.OnClickListener GroupOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.iv_gname) {
                // The edit icon makes the field editable, focuses it and moves the cursor to the
                // end of the text.
                v.setVisibility(View.VISIBLE);
                mEtGroupName.setFocusableInTouchMode(true);
                mEtGroupName
                        .setCursorVisible(true);
                mEtGroupName.requestFocus();
                mEtGroupName
                        .setSelection(mEtGroupName.getText().toString()
                                .length());

            } else if (i == R.id.iv_group_clear) {
                // Clearing only empties the field. Saving still goes through the change check and
                // the empty-name toast.
                mEtGroupName.setText("");

            }
        }
    };

    //更新原始名称
    public void refreshGroupOrgName(String orgName) {
        // Call after a successful rename so later checks compare against the saved name.
        mOrginGroupName = orgName;
    }

    /**
     * Delivered on the main thread, so the views and toasts can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gCreaterUpdateGNameResult(GCreaterUpdateGNameResponse response) {
        String ret = response.getRet();
        String desc = response.getDesc();
        // Only ret "0" counts as success. The baseline is refreshed, then the group refresh event
        // and personal-info request go out before the activity finishes.
        if (ret != null && "0".equals(ret)) {
            //提示
            ToolToast.showToast(mSoftActivity.get(), "修改群名称成功");
            mSoftActivity.get().hideProgressDialog();
            //把修改备注之前的名字设置为最新
            refreshGroupOrgName(mEtGroupName.getText().toString());
            boolean isNotify = false;
            if (visible != null) {
                isNotify = "1".equals(visible);
            }
            EventBus.getDefault().post(new Event.GetGroupEvent("5", "", ""));
            getPersonalInfo();
            //finish
            mSoftActivity.get().finish();
        } else {
            mSoftActivity.get().hideProgressDialog();
            // On failure the server's desc is appended and the activity stays open.
            ToolToast.showToast(mSoftActivity.get(), App.getInstance().getString(R.string.modify_nick_fail) + desc);
        }
    }

    private void getPersonalInfo() {
        GetPersonalInfoRequest getPersonalInfoRequest = createGetPersonalInfoRequest();
        MontLog.i(TAG, "GetPersonalInfoRequest:" + getPersonalInfoRequest);
        contactApi.getPersonalInfo(getPersonalInfoRequest);
    }

    private GetPersonalInfoRequest createGetPersonalInfoRequest() {
        String req_no = RandomNumberUtil.getRandomReqNo();
        String requestTime = String.valueOf(System.currentTimeMillis() / 1000);
        // ufid here is filled from getAcc, while myufid from getUfid is the one signed and sent as
        // the caller.
        String ufid = LoginResponseUtil.getLoginResonse().getAcc();
        String fufid = this.friendAcc;
        String gid = this.groupid;
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String myufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(myufid, apptoken, requestTime);
        return new GetPersonalInfoRequest(req_no, requestTime, myufid, ufid, fufid, "", gid, "", sign);
    }
}
