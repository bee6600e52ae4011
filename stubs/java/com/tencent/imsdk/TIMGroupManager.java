// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

import java.util.List;

/** Creating, leaving and dissolving groups, and their members, as kept on the device. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Creates a group owned by the user, with the given members; answers with its new id. */
    public void createGroup(String type, List<String> members, String name, TIMValueCallBack<String> cb) {
        LocalStore.createGroup(type, members, name, cb);
    }

    /** Only the owner may dissolve a group; 10010 when the group is unknown. */
    public void deleteGroup(String groupId, TIMCallBack cb) {
        LocalStore.deleteGroup(groupId, cb);
    }

    /** The owner cannot quit (10009); 10010 when the group is unknown. */
    public void quitGroup(String groupId, TIMCallBack cb) {
        LocalStore.quitGroup(groupId, cb);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        LocalStore.groupMembers(groupId, cb);
    }
}
