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

    /** The user's own profile; the param sets no field, so it stays as it is. */
    public void modifyProfile(ModifyUserProfileParam param, TIMCallBack cb) {
        if (LocalStore.currentUser().isEmpty()) {
            LocalStore.fail(cb, 6014, "not logged in");
            return;
        }
        LocalStore.succeed(cb);
    }

    /** The fields to change (none are set by the app). */
    public static class ModifyUserProfileParam {
    }
}
