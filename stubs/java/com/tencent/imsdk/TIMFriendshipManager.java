// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** The user's own profile and other users' profiles, as kept on the device. */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void getSelfProfile(final TIMValueCallBack<TIMUserProfile> cb) {
        if (LocalStore.currentUser().isEmpty()) {
            LocalStore.fail(cb, 6014, "not logged in");
            return;
        }
        LocalStore.succeed(cb, LocalStore.profileOf(LocalStore.currentUser()).copy());
    }

    /** Profiles of the given users; a user never seen gets a profile with only the id. */
    public void getUsersProfile(List<String> users, TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (users == null || users.isEmpty()) {
            LocalStore.fail(cb, 6017, "invalid parameters");
            return;
        }
        List<TIMUserProfile> result = new ArrayList<>();
        for (String id : users) {
            result.add(LocalStore.profileOf(id).copy());
        }
        LocalStore.succeed(cb, result);
    }

    /** Changes the fields set on the param in the user's own profile. */
    public void modifyProfile(ModifyUserProfileParam param, TIMCallBack cb) {
        if (LocalStore.currentUser().isEmpty()) {
            LocalStore.fail(cb, 6014, "not logged in");
            return;
        }
        TIMUserProfile self = LocalStore.profileOf(LocalStore.currentUser());
        if (param.nickname != null) self.nickName = param.nickname;
        if (param.faceUrl != null) self.faceUrl = param.faceUrl;
        if (param.selfSignature != null) self.selfSignature = param.selfSignature;
        if (param.allowType != null) self.allowType = param.allowType;
        LocalStore.succeed(cb);
    }

    /** The fields to change; the ones not set stay as they are. */
    public static class ModifyUserProfileParam {
        String nickname;
        String faceUrl;
        String selfSignature;
        TIMFriendAllowType allowType;

        public ModifyUserProfileParam setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public ModifyUserProfileParam setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
            return this;
        }

        public ModifyUserProfileParam setSelfSignature(String selfSignature) {
            this.selfSignature = selfSignature;
            return this;
        }

        public ModifyUserProfileParam setAllowType(TIMFriendAllowType allowType) {
            this.allowType = allowType;
            return this;
        }
    }
}
