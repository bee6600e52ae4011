package com.draretia.ui.strategy;

import com.drarano.noticeking.ui.activity.BaseActivity;

public class ProfilePhonecontactStategy extends BaseProfileSendImMsgStrategy {

    public ProfilePhonecontactStategy(BaseActivity softActivity, String userId, String orginNickName) {
        super(softActivity, userId, orginNickName);
    }

    @Override
    protected void doSave() {
        // Always sends the nickname update. Nothing else on this profile is saved.
        updateNickName();
    }
}
