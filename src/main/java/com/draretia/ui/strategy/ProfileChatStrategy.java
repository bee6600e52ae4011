/*
 * Shows a chat profile whose nickname field is read-only. Saving goes through the inherited
 * updateNickName, and the save check is checkNickNameSave. setNameTop adds an overload that picks
 * the displayed name by conversation type.
 */
package com.draretia.ui.strategy;

import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.StrUtil;
import com.tencent.imsdk.TIMConversationType;

public class ProfileChatStrategy extends ProfileGroupStrategy {

    public ProfileChatStrategy(BaseActivity baseActivity, String groupId, String identify) {
        super(baseActivity, groupId, identify, false);
    }


    @Override
    public void bindNickNameContaner(View rootView) {
        // Calls super first so the views exist, then hides the edit icon and disables the field so
        // the name cannot be changed here.
        super.bindNickNameContaner(rootView);
        mIvEdite.setVisibility(View.GONE);
        mEtNickName.setEnabled(false);
    }

    @Override
    protected void doSave() {
         updateNickName();
    }

    @Override
    public boolean checkSave() {
        return  checkNickNameSave();
    }

    public void setNameTop(TextView textView, String remark, String nickNameNew, TIMConversationType type) {
        // Only group conversations prefer a non-empty remark. A null or one-to-one type always
        // shows the nickname.
        if (type!=null&&type == TIMConversationType.Group){
            if (StrUtil.isEmpty(remark)) {
                textView.setText(nickNameNew);
            }else {
                textView.setText(remark);
            }

        }else{
            textView.setText(nickNameNew);

        }
    }
}
