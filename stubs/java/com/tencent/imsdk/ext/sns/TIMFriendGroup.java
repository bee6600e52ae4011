// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns), which no registry serves. No IM
// server is reached: the friend list is what the app added on this device (LocalStore).
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

/** A named friend group and the friends in it. */
public class TIMFriendGroup {
    private final String groupName;
    private final List<TIMUserProfile> profiles = new ArrayList<>();

    TIMFriendGroup(String groupName) {
        this.groupName = groupName;
    }

    void add(TIMUserProfile profile) {
        profiles.add(profile);
    }

    public String getGroupName() {
        return groupName;
    }

    public List<TIMUserProfile> getProfiles() {
        return profiles;
    }

    public List<String> getFriends() {
        List<String> ids = new ArrayList<>();
        for (TIMUserProfile p : profiles) ids.add(p.getIdentifier());
        return ids;
    }
}
