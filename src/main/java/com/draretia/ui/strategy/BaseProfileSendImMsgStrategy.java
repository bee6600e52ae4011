/*
 * Adds server and IM steps to the nickname editor. Sending a message either requests an IM id from
 * the server or, for the second check type, adds a friend or opens a one-to-one chat. Saving posts
 * the edited nickname as a remark. The constructor registers the instance with EventBus, so
 * updateNickNameResult receives UpdateNickNameResponse events on the main thread until
 * unRegistEventBus is called. Both requests carry a random request number, a timestamp in seconds,
 * logged-in account fields and a signature built from them. A successful update refreshes the
 * baseline, sets the activity result, pushes the remark to the IM SDK and calls the continue
 * listener.
 */
package com.draretia.ui.strategy;

import android.content.Intent;
import android.text.TextUtils;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.GetIMIdRequest;
import com.drarano.noticeking.bean.request.UpdateNickNameRequest;
import com.drarano.noticeking.bean.response.UpdateNickNameResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;
import com.draretia.presenter.FriendshipManagerPresenter;
import com.draretia.ui.ChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseProfileSendImMsgStrategy extends BaseProfileActivityStrategy {

    private static final String TAG = "BaseProfileSendImMsgStrategy";

    private final FriendshipManagerPresenter friendshipManagerPresenter;
    public ContactApi contactApi;
    public static String KEY_POSITION ="key_position";
    public static String KEY_NEW_NICK_NAME ="key_new_nick_name";
    /**
     * Result code 265 is what updateNickNameResult sets on the activity after a successful rename.
     */
    public static int REQUEST_CHANGE_NICK_NAME =654;
    public static int RESULT_CHANGE_NICK_NAME =265;

    public String fufid, identify;
    /**
     * Holds the name sent in the last update request so the response handler applies that name
     * rather than whatever the field holds by then.
     */
    private String newNickName="";
    /**
     * Optional. When non-empty, it is echoed back in the result Intent under KEY_POSITION.
     */
    private String mPositionFrom;


    public BaseProfileSendImMsgStrategy(BaseActivity baseActivity, String fufid, String identify) {
        super(baseActivity);

        this.fufid = fufid;
        this.identify = identify;
        // The activity must implement FriendshipManageView, or this cast throws
        // ClassCastException.
        this.friendshipManagerPresenter = new FriendshipManagerPresenter((FriendshipManageView) mSoftActivity.get());
        this.contactApi = new ContactApi(baseActivity);
        // 注册事件订阅者
        EventBus.getDefault().register(this);

    }


    public void setFufid(String fufid) {
        this.fufid = fufid;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    /**
     * Check type "1" shows progress and asks the server for an IM id. Type "2" with isFriend "1"
     * adds a friend by identify. Type "2" with any other isFriend opens a one-to-one chat and
     * finishes this activity. Other check types do nothing.
     */
    public void doSendMessage(String checkType, String userId, String isFriend, String nameTo) {
        if ("1".equals(checkType)) {
            mSoftActivity.get().showProgressDialog();
            getIMId(userId);

        } else if ("2".equals(checkType)) {
            if ("1".equals(isFriend)) {
                friendshipManagerPresenter.addFriend(identify, nameTo, "", "");
            } else {
                Intent intentChatFromRemind = new Intent(mSoftActivity.get(), ChatActivity.class);
                intentChatFromRemind.putExtra("identify", identify);
                intentChatFromRemind.putExtra("name", nameTo);
                intentChatFromRemind.putExtra("type", TIMConversationType.C2C);
                mSoftActivity.get().startActivity(intentChatFromRemind);
                mSoftActivity.get().finish();

            }

        }
    }

    private void getIMId(String userId) {
        GetIMIdRequest getIMIdRequest = createGetIMIdRequest(userId);
        MontLog.i(TAG, "GetIMIdRequest:" + getIMIdRequest);
        contactApi.getIMId(getIMIdRequest);
    }

    private GetIMIdRequest createGetIMIdRequest(String userId) {
        String str_RandomReqNo_reqno = RandomNumberUtil.getRandomReqNo();
        // Milliseconds are cut to whole seconds, e.g. 1700000000123 becomes "1700000000". The same
        // value is signed, so the timestamp and sign stay consistent.
        String str_Timestamp_reqno = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, str_Timestamp_reqno);
        return new GetIMIdRequest(str_RandomReqNo_reqno, str_Timestamp_reqno, ufid, acc, userId, sign);
    }

    public void updateNickName() {
        UpdateNickNameRequest updateNickNameRequest = createUpdateNickNameRequest();
        MontLog.i(TAG, "UpdateNickNameRequest:" + updateNickNameRequest);
        contactApi.updateNickName(updateNickNameRequest);
    }

    private UpdateNickNameRequest createUpdateNickNameRequest() {
        String str_RandomReqNo_reqno = RandomNumberUtil.getRandomReqNo();
        String str_Timestamp_reqno = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String nickName = mEtNickName.getText().toString();

        // The field text is snapshotted here so the success handler uses the exact name that was
        // sent.
        newNickName =new String(nickName);

        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, str_Timestamp_reqno);
        return new UpdateNickNameRequest(str_RandomReqNo_reqno, str_Timestamp_reqno, ufid, acc, fufid, nickName, sign);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNickNameResult(UpdateNickNameResponse response) {
        String ret = response.getRet();
        String desc = response.getDesc();
        // Only a ret of "0" counts as success. A null or any other value takes the failure branch.
        if (ret != null && "0".equals(ret)) {


            EventBus.getDefault().post(new Event.GetGroupEvent("2", "", ""));
            // Makes the saved name the new baseline, so checkSave returns false until the user
            // edits again.
            refreshNickName(newNickName);
//            在IM中更新好友的备注
            TIMFriendshipManagerExt.ModifySnsProfileParam param = new TIMFriendshipManagerExt.ModifySnsProfileParam(identify);
            param.setRemark(newNickName);//设置备注
            Intent resultData =new Intent();
            if (!TextUtils.isEmpty(mPositionFrom)){
                resultData.putExtra(KEY_POSITION,mPositionFrom);
            }
            resultData.putExtra(KEY_NEW_NICK_NAME,newNickName);
            // Sets the result before the asynchronous IM call, so the caller gets the new name
            // regardless of whether the SDK update succeeds.
            mSoftActivity.get().setResult(RESULT_CHANGE_NICK_NAME,resultData);

            // The SDK outcome is only logged. It changes neither the result nor the flow below.
            TIMFriendshipManagerExt.getInstance().modifySnsProfile(param, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    MontLog.e(TAG, "modifySnsProfile failed: " + code + " desc" + desc);
                }

                @Override
                public void onSuccess() {
                    MontLog.e(TAG, "modifySnsProfile succ");
                }
            });
            if (mDoContinueListener != null) {
                mDoContinueListener.doContinue();
            }
            mSoftActivity.get().hideProgressDialog();

        } else {
            // On failure the server's desc is appended to the message. The baseline is left
            // unchanged, so the edit still counts as unsaved.
            ToolToast.showToast(mSoftActivity.get(),
                    App.getInstance().getString(R.string.remark_name_fail) + desc);
            mSoftActivity.get().hideProgressDialog();

        }
    }


    public void unRegistEventBus() {
        // Checking registration first makes repeated calls harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setPositionFrom(String positionFrom){
        mPositionFrom =positionFrom;
    }
}
