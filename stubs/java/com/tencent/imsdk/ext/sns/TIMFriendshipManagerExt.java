// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns), which no registry serves. No IM
// server is reached: the friend list is what the app added on this device (LocalStore).
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.LocalStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Adding, deleting and annotating friends. With no server to ask the other side, an add is accepted
 * at once; the added friend then appears in the friend list.
 */
public class TIMFriendshipManagerExt {
    private static final TIMFriendshipManagerExt INSTANCE = new TIMFriendshipManagerExt();

    public static TIMFriendshipManagerExt getInstance() {
        return INSTANCE;
    }

    public void addFriend(List<TIMAddFriendRequest> requests, TIMValueCallBack<List<TIMFriendResult>> cb) {
        if (LocalStore.currentUser().isEmpty()) {
            LocalStore.fail(cb, 6014, "not logged in");
            return;
        }
        if (requests == null || requests.isEmpty()) {
            LocalStore.fail(cb, 6017, "invalid parameters");
            return;
        }
        List<TIMFriendResult> results = new ArrayList<>();
        final List<TIMUserProfile> added = new ArrayList<>();
        for (TIMAddFriendRequest r : requests) {
            TIMFriendStatus status;
            if (r.getIdentifier() == null || r.getIdentifier().isEmpty()) {
                status = TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN;
            } else if (r.getIdentifier().equals(LocalStore.currentUser())) {
                status = TIMFriendStatus.TIM_ADD_FRIEND_STATUS_SELF;
            } else if (LocalStore.addFriend(r.getIdentifier(), r.getRemark(), r.getFriendGroup())) {
                status = TIMFriendStatus.TIM_FRIEND_STATUS_SUCC;
                added.add(LocalStore.friend(r.getIdentifier()));
            } else {
                status = TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND;
            }
            results.add(new TIMFriendResult(r.getIdentifier(), status));
        }
        LocalStore.succeed(cb, results);
        final TIMFriendshipProxyListener l = LocalStore.friendshipListener();
        if (l != null && !added.isEmpty()) LocalStore.post(new Runnable() {
            @Override
            public void run() {
                l.OnAddFriends(added);
            }
        });
    }

    /**
     * The type argument is ignored in this stub: each listed user is simply removed from the
     * friend list kept on the device, whereas in the IM SDK TIM_FRIEND_DEL_SINGLE removes the
     * friend only from the caller's own list and TIM_FRIEND_DEL_BOTH removes the friendship on
     * both sides.
     */
    public void delFriend(TIMDelFriendType type, List<TIMAddFriendRequest> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
        if (users == null || users.isEmpty()) {
            LocalStore.fail(cb, 6017, "invalid parameters");
            return;
        }
        List<TIMFriendResult> results = new ArrayList<>();
        final List<String> deleted = new ArrayList<>();
        for (TIMAddFriendRequest r : users) {
            boolean ok = LocalStore.delFriend(r.getIdentifier());
            if (ok) deleted.add(r.getIdentifier());
            results.add(new TIMFriendResult(r.getIdentifier(),
                    ok ? TIMFriendStatus.TIM_FRIEND_STATUS_SUCC : TIMFriendStatus.TIM_DEL_FRIEND_STATUS_NO_FRIEND));
        }
        LocalStore.succeed(cb, results);
        final TIMFriendshipProxyListener l = LocalStore.friendshipListener();
        if (l != null && !deleted.isEmpty()) LocalStore.post(new Runnable() {
            @Override
            public void run() {
                l.OnDelFriends(deleted);
            }
        });
    }

    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (LocalStore.currentUser().isEmpty()) {
            LocalStore.fail(cb, 6014, "not logged in");
            return;
        }
        LocalStore.succeed(cb, LocalStore.friends());
    }

    /** Sets the remark and/or custom fields of a friend; 6004 when the user is not a friend. */
    public void modifySnsProfile(ModifySnsProfileParam param, TIMCallBack cb) {
        if (!LocalStore.modifyFriend(param.identifier, param.remark, param.customInfo)) {
            LocalStore.fail(cb, 6004, "not a friend: " + param.identifier);
            return;
        }
        LocalStore.succeed(cb);
        final TIMFriendshipProxyListener l = LocalStore.friendshipListener();
        final TIMUserProfile p = LocalStore.friend(param.identifier);
        if (l != null) LocalStore.post(new Runnable() {
            @Override
            public void run() {
                l.OnFriendProfileUpdate(Collections.singletonList(p));
            }
        });
    }

    /** What to change about one friend; the fields not set stay as they are. */
    public static class ModifySnsProfileParam {
        final String identifier;
        String remark;
        Map<String, byte[]> customInfo;

        public ModifySnsProfileParam(String identifier) {
            this.identifier = identifier;
        }

        public ModifySnsProfileParam setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public ModifySnsProfileParam setCustomInfo(Map<String, byte[]> customInfo) {
            this.customInfo = customInfo;
            return this;
        }
    }
}
