package com.draretia.ui.strategy;

import com.drarano.noticeking.ui.activity.BaseActivity;

//机构属性
public class ProfileOrgStrategy extends BaseProfileSendImMsgStrategy {

    private static final String TAG = "ProfileOrgStrategy";
    public ProfileOrgStrategy(BaseActivity softActivity, String userId, String orginNickName) {
        super(softActivity, userId, orginNickName);
    }

    @Override
    protected void doSave() {
        // Sends the nickname update unconditionally, with no comparison against the original
        // nickname.
        updateNickName();
    }
}
