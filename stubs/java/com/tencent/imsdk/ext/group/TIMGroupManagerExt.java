// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group), which no registry serves. No IM
// server is reached: groups are the ones created or chatted in on this device (LocalStore).
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.LocalStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The group list, group details, members and member settings kept on the device. */
public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        List<TIMGroupBaseInfo> list = new ArrayList<>();
        for (LocalStore.Group g : LocalStore.groups()) list.add(new TIMGroupBaseInfo(g));
        LocalStore.succeed(cb, list);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        LocalStore.groupMembers(groupId, cb);
    }

    /** Sets a member's name card; 10010 when the group or member is unknown. */
    public void modifyMemberInfo(final ModifyMemberInfoParam param, TIMCallBack cb) {
        if (!LocalStore.modifyMember(param.groupId, param.identifier, param.nameCard)) {
            LocalStore.fail(cb, 10010, "group or member not found");
            return;
        }
        LocalStore.succeed(cb);
        final TIMGroupAssistantListener l = LocalStore.groupListener();
        final LocalStore.Group g = LocalStore.findGroup(param.groupId);
        if (l != null) LocalStore.post(new Runnable() {
            @Override
            public void run() {
                l.onMemberUpdate(param.groupId, Collections.singletonList(g.members.get(param.identifier)));
            }
        });
    }

    /** Nobody else can ask to join from this device, so the list is empty. */
    public void getGroupPendencyList(TIMGroupPendencyGetParam param, TIMValueCallBack<TIMGroupPendencyListGetSucc> cb) {
        LocalStore.succeed(cb, new TIMGroupPendencyListGetSucc(new ArrayList<TIMGroupPendencyItem>(),
                new TIMGroupPendencyMeta(0)));
    }

    /** What to change about one member of a group. */
    public static class ModifyMemberInfoParam {
        final String groupId;
        final String identifier;
        String nameCard;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public ModifyMemberInfoParam setNameCard(String nameCard) {
            this.nameCard = nameCard;
            return this;
        }
    }
}
