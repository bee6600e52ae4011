/*
 * Friend profile strategy built on BaseProfileSendImMsgStrategy whose save action only calls the
 * inherited updateNickName.
 */
package com.drarano.noticeking.ui.activity.contact.strategy;

import com.drarano.noticeking.ui.activity.BaseActivity;

public class ProfileFriendStategy extends BaseProfileSendImMsgStrategy {


    public ProfileFriendStategy(BaseActivity baseActivity, String acc, String uk) {
        super(baseActivity, acc, uk);

    }

    @Override
    protected void doSave() {
        updateNickName();
    }
}
