/*
 * Reuses the group-member picker to choose people for a video call. Selection and counting work as
 * in the parent class, but the cap comes from VideoCallStartController and the finish button uses
 * the start-call label. Finishing sends the chosen people back to the calling screen instead of
 * calling the server.
 */
package com.drarano.noticeking.ui.activity.contact.strategy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.controler.videoCall.VideoCallStartController;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactSearchManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddVideoCallContactMisstionStrategy extends AddGroupContactMissionStrategy{
    private final VideoCallStartController mController = new VideoCallStartController();
    public AddVideoCallContactMisstionStrategy(ArrayList<GroupMember> groupmember, BaseActivity activity, String choosetype) {
        super(groupmember, activity, null, choosetype);
        // The group passed up is null, so initGroup leaves the cap alone; it is set here after the
        // parent constructor has run.
        setMaxsize(VideoCallStartController.MAX_SELECT_SIZE);
    }

    @Override
    public void setFinishString(TextView mTvFinish) {
        this.mTvFinish = mTvFinish;
        mFinishiString = mActivity.getString(R.string.start_call_phone);
        this.mTvFinish.setText(mFinishiString + "(0)");
    }

    @Override
    public void onMissionTopFinishButton() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        List<UserParams> paramsList = new ArrayList<>();
        ContactSearchManager manager = new ContactSearchManager();
        for(int i = 0;i < newSelectList.size(); i++){
            GroupMember member = newSelectList.get(i);
            if(newSelectList.size() <= 20){
                manager.saveLastContactName(member);
            }
            UserParams useParams = mController.convertGroupMenberToUserParams(member);
            if(LoginResponseUtil.getLoginResonse().getUfid().equals(useParams.getUfid())){
                useParams.setUfid("");
            }
            paramsList.add(useParams);
        }
        if(paramsList.size()>0){
            bundle.putSerializable("intent_result_contact_list",(Serializable)paramsList);
            intent.putExtras(bundle);
            intent.putExtra("totalnum",totalnum);
            mActivity.setResult(Activity.RESULT_OK,intent);
        }
        mActivity.finish();
    }
}
