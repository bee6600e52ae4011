/*
 * Provides a friend-profile strategy whose save step sends the edited nickname through
 * updateNickName, with the reply handled by the inherited EventBus subscriber.
 */
package com.draretia.ui.strategy;

import com.drarano.noticeking.ui.activity.BaseActivity;

public class ProfileFriendStategy extends BaseProfileSendImMsgStrategy {

    public ProfileFriendStategy(BaseActivity baseActivity, String fufid, String identify) {
        super(baseActivity, fufid, identify);
    }

    @Override
    protected void doSave() {
        updateNickName();
    }

}
