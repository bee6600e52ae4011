/*
 * Static helpers for a video call's participant list. They fill in missing user ids and avatars by
 * phone number, match room members against list entries, build entries from a room member, and
 * start or stop frame animations on image views. A room member's display name and icon come from
 * JSON in its user data, read through getRoomMemberExtend, which the lookup, delete and convert
 * helpers all use. Lookup and deletion apply the same matching rule, written out in both places.
 */
package com.drarano.noticeking.ui.activity.videocall.helper;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.drarano.mnrtclib.bean.local.RoomMember;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.ui.activity.videocall.adapter.VideoCallAdapter.UserView;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class VideoCallHelper {

    /**
     * 按手机号同步用户相关信息(用户标识和头像)
     *
     * @param listUser     需要同步用户的List
     * @param captureUsers 捕获的待通话的用户
     */
    public static void syncUserPhoneAndKey(List<UserParams> listUser, List<UserParams> captureUsers) {
        // Returns without changes when either list is null or empty.
        if (captureUsers == null || captureUsers.isEmpty()) {
            return;
        }
        if (listUser == null || listUser.isEmpty()) {
            return;
        }
        for (UserParams user : listUser) {
            // Users that already have a non-empty ufid are left untouched, so only users lacking
            // one get filled in.
            String ufid = user.getUfid();
            if (ufid != null && !ufid.isEmpty()) {
                continue;
            }
            UserParams contact = findUserById(user, captureUsers);
            if (contact == null) {
                continue;
            }
            // 同步用户标识
            user.setUfid(contact.getUfid());

            // 同步用户头像
            String avatar = user.getIcon();
            // The contact's icon is used only when the user has none, so an existing avatar is
            // kept.
            if (avatar == null || avatar.isEmpty()) {
                user.setIcon(contact.getIcon());
            }
        }
    }

    /**
     * Matches on phone number, not on any id, and returns the first user with the same non-null
     * phone. A searched user with a null phone never matches.
     */
    private static UserParams findUserById(UserParams user, List<UserParams> users) {
        for (UserParams user2 : users) {
            boolean same = user.getPhone() != null && user.getPhone().equals(user2.getPhone());
            if (same) {
                return user2;
            }
        }
        return null;
    }

    public static UserView findByUserID(List<UserView> listView, RoomMember userInfo) {
        int position = findPositionByUserID(listView, userInfo);
        return position < 0 ? null : listView.get(position);
    }

    /**
     * Returns the index of the first entry whose user matches the member id through checkSame, or
     * has a non-null name equal to the member's name, or whose videoId equals the member id.
     * Returns -1 when no entry matches.
     */
    public static int findPositionByUserID(List<UserView> listView, RoomMember member) {
        String userId = member.getUserID();
        String name = getRoomMemberExtend(member, "userName");
        for (int i = 0; i < listView.size(); i++) {
            UserView userView = listView.get(i);
            UserParams user = userView.user;
            if (checkSameUser(userId, name, user) || userId.equals(userView.videoId)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean checkSameUser(String userId, String name, UserParams user) {
        return user.checkSame(userId) || user.getName() != null && user.getName().equals(name);
    }

    public static UserView deleteByUserID(List<UserView> listView, RoomMember member) {
        String userId = member.getUserID();
        String name = getRoomMemberExtend(member, "userName");
        // The iterator lets the entry be removed during the loop. Only the first matching entry is
        // removed and returned, and the result is null if none matches.
        Iterator<UserView> iterator = listView.iterator();
        while (iterator.hasNext()) {
            UserView userView = iterator.next();
            UserParams user = userView.user;
            if (checkSameUser(userId, name, user) || userId.equals(userView.videoId)) {
                iterator.remove();
                return userView;
            }
        }
        return null;
    }

    /**
     * Returns null when the member's user data is empty or is not valid JSON. For valid JSON
     * without the key, optString yields an empty string rather than null.
     */
    public static String getRoomMemberExtend(RoomMember member, String key) {
        String value = null;
        String extend = member.getUserData();
        if (!TextUtils.isEmpty(extend)) {
            try {
                JSONObject json = new JSONObject(extend);
                value = json.optString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static UserView convertUserView(RoomMember member) {
        UserView userView = new UserView();
        userView.user = convertUserParams(member);
        userView.status = 3;
        return userView;
    }

    /**
     * The member id becomes the ufid, while the name and icon come from the user-data JSON and may
     * be null or empty.
     */
    public static UserParams convertUserParams(RoomMember member) {
        UserParams userParams = new UserParams();
        userParams.setUfid(member.getUserID());
        userParams.setName(getRoomMemberExtend(member, "userName"));
        userParams.setIcon(getRoomMemberExtend(member, "userIcon"));
        return userParams;
    }

    /**
     * Compares with UserParams.equals, so whether a duplicate is found depends on that class's
     * equality, not on the id and name rule the lookups use.
     */
    public static boolean checkListExistUser(UserView add, List<UserView> listView) {
        for (UserView userView : listView) {
            if (add.user.equals(userView.user)) {
                return true;
            }
        }

        return false;
    }

    public static void startAnimation(ImageView iv) {
        if (iv == null) {
            return;
        }
        // The ImageView's drawable must be an AnimationDrawable, since any other drawable fails
        // the cast. A null ImageView is simply ignored.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
        animationDrawable.start();
    }

    public static void stopAnimation(ImageView iv) {
        if (iv == null) {
            return;
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
        animationDrawable.stop();
    }
}
