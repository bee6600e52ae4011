/*
 * Adapts an IM SDK user profile to ProfileSummary. Each value is read from the wrapped profile on
 * every call rather than copied.
 */
package com.draretia.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drarano.noticeking.R;
import com.tencent.imsdk.TIMUserProfile;
import com.draretia.ui.ProfileActivity_chat;

/**
 * IM 好友资料
 */
public class FriendProfile implements ProfileSummary {

    private final TIMUserProfile profile;

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
    }

    @Override
    public String getAvatarUrl() {
        return profile.getFaceUrl();
    }

    @Override
    public int getAvatarRes() {
        // The same fixed resource is used for every friend.
        return R.drawable.geren_icon;
    }

    /**
     * 昵称，没有昵称时为 id
     */
    @Override
    public String getName() {
        // E.g. an empty nickname with id "u1" gives "u1".
        return TextUtils.isEmpty(profile.getNickName()) ? profile.getIdentifier() : profile.getNickName();
    }

    public String getRemark() {
        return profile.getRemark();
    }

    @Override
    public String getIdentify() {
        return profile.getIdentifier();
    }

    @Override
    public String getDescription() {
        return profile.getSelfSignature();
    }

    /**
     * 打开好友资料
     */
    @Override
    public void onClick(Context context) {
        Intent intent = new Intent(context, ProfileActivity_chat.class);
        // The id is passed under the key "imidTemp".
        intent.putExtra("imidTemp", getIdentify());
        context.startActivity(intent);
    }
}
