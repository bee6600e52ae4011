/*
 * Adds server calls to the nickname strategy: asking for the IM id behind a phone number, and
 * saving the edited nickname for the contact fufid. The constructor registers the instance on the
 * default EventBus, and unRegistEventBus releases it. updateNickName builds a signed request from
 * the stored login response and keeps the text sent in newNickName. The main-thread subscriber for
 * the reply makes that text the new baseline, sets the activity result and calls the continue
 * listener on success, or shows a toast on failure; both paths hide progress.
 */
package com.drarano.noticeking.ui.activity.contact.strategy;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseProfileSendImMsgStrategy extends BaseProfileActivityStrategy{
    public ContactApi contactApi;
    private static final String TAG = "BaseProfileSendImMsgStrategy";


    public String fufid;
    public String identify;
    private String newNickName = "";
    public static int REQUEST_CHANGE_NICK_NAME = 0x28E;
    /**
     * Result code set on the activity after a successful rename, with the name under
     * KEY_NEW_NICK_NAME and the position under KEY_POSITION.
     */
    public static int RESULT_CHANGE_NICK_NAME = 0x109;
    public static String KEY_POSITION = "key_position";
    public static String KEY_NEW_NICK_NAME = "key_new_nick_name";
    /**
     * Optional; it is put into the result intent only when non-empty.
     */
    private String mPositionFrom;

    public BaseProfileSendImMsgStrategy(BaseActivity activity,String fufid,String identify) {
        super(activity);
        this.fufid = fufid;
        this.identify = identify;
        this.contactApi = new ContactApi(activity);
        // From here on, this instance receives every UpdateNickNameResponse posted on the default
        // bus until unRegistEventBus runs.
        EventBus.getDefault().register(this);
    }

    public void setFufid(String fufid) {
        this.fufid = fufid;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    /**
     * 发送消息按钮操作
     * @param msgType
     * @param cellphone
     * @param acc
     */
    public void doSendMessage(String msgType, String cellphone, String acc,String isRegist) {
        // msgType "1" shows the progress dialog and requests the IM id for cellphone; this class
        // does not hide that dialog on this path.
        if("1".equals(msgType)){
            mSoftActivity.get().showProgressDialog();
            getIMId(cellphone);
        }else if("2".equals(msgType)){
            if("1".equals(acc))
                                     ;
        }

    }

    private void getIMId(String cellphone) {
        GetIMIdRequest getIMIdRequest = createGetIMIdRequest(cellphone);
        MontLog.i(TAG, "GetIMIdRequest:" +getIMIdRequest);
        contactApi.getIMId(getIMIdRequest);
    }

    private GetIMIdRequest createGetIMIdRequest(String cellphone) {
        String reqNo = RandomNumberUtil.getRandomReqNo();
        // Unix time in whole seconds, e.g. 12345678 ms becomes "12345". The signature combines the
        // user's ufid, apptoken and this timestamp.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String uh = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(uh, apptoken,ts);
        return new GetIMIdRequest(reqNo, ts, uh, acc, cellphone, sign);
    }
    /**
     * Sends the request without waiting; the outcome comes back through updateNickNameResult.
     */
    public void updateNickName() {
        UpdateNickNameRequest updateNickNameRequest = createUpdateNickNameRequest();
        MontLog.i(TAG, "UpdateNickNameRequest:" + updateNickNameRequest);
        contactApi.updateNickName(updateNickNameRequest);
    }

    private UpdateNickNameRequest createUpdateNickNameRequest() {
        String reqNo = RandomNumberUtil.getRandomReqNo();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String edtNickName = mEtNickName.getText().toString();
        // Keeps the text as sent, so the success handler reports that name even if the field
        // changes while the request is in flight.
        newNickName = new String(edtNickName);
        String uh = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(uh, apptoken,ts);
        return new UpdateNickNameRequest(reqNo, ts, uh, acc, fufid, edtNickName, sign);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNickNameResult(UpdateNickNameResponse updateNickNameResponse) {
        String ret = updateNickNameResponse.getRet();
        String desc = updateNickNameResponse.getDesc();
        if (ret != null && "0".equals(ret)) {
            EventBus.getDefault().post(new Event.GetGroupEvent("2","",""));
            // Makes the saved name the new baseline, so checkSave is false until the text changes
            // again.
            refreshNickName(newNickName);
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(mPositionFrom)) {
                intent.putExtra(BaseProfileSendImMsgStrategy.KEY_POSITION, mPositionFrom);
            }
            intent.putExtra(BaseProfileSendImMsgStrategy.KEY_NEW_NICK_NAME, newNickName);
            mSoftActivity.get().setResult(BaseProfileSendImMsgStrategy.RESULT_CHANGE_NICK_NAME, intent);
            if(mDoContinueListener!=null)
                mDoContinueListener.doContinue();
            mSoftActivity.get().hideProgressDialog();
        }else {
            // String concatenation turns a null desc into the text "null" after the failure
            // message.
            ToolToast.showToast(mSoftActivity.get(), App.getInstance().getString(R.string.remark_name_fail)+desc);
            mSoftActivity.get().hideProgressDialog();
        }
    }

    /**
     * Checks registration first, so a repeated call does not throw.
     */
    public void unRegistEventBus() {
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void setPositionFrom(String positionFrom) {
        this.mPositionFrom = positionFrom;
    }
}
