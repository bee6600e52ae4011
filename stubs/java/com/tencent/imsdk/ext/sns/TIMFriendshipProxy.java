// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns), which no registry serves. No IM
// server is reached: the friend list is what the app added on this device (LocalStore).
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.LocalStore;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The friend list kept on the device, read synchronously. */
public class TIMFriendshipProxy {
    private static final TIMFriendshipProxy INSTANCE = new TIMFriendshipProxy();

    public static TIMFriendshipProxy getInstance() {
        return INSTANCE;
    }

    public List<TIMUserProfile> getFriends() {
        return LocalStore.friends();
    }

    /** The friend groups with these names, or all of them when names is null. */
    public List<TIMFriendGroup> getFriendsByGroups(List<String> names) {
        Map<String, TIMFriendGroup> groups = new LinkedHashMap<>();
        if (names != null) {
            for (String n : names) groups.put(n, new TIMFriendGroup(n));
        }
        for (TIMUserProfile p : LocalStore.friends()) {
            for (String g : p.getFriendGroups()) {
                TIMFriendGroup group = groups.get(g);
                if (group == null && names == null) {
                    group = new TIMFriendGroup(g);
                    groups.put(g, group);
                }
                if (group != null) group.add(p);
            }
        }
        return new ArrayList<>(groups.values());
    }
}
