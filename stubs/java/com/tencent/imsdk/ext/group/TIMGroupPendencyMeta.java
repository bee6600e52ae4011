// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group), which no registry serves. No IM
// server is reached: groups are the ones created or chatted in on this device (LocalStore).
package com.tencent.imsdk.ext.group;

/** Paging and unread count of the group pendency list. */
public class TIMGroupPendencyMeta {
    private final long unReadCount;
    private final long nextStartTimestamp;

    TIMGroupPendencyMeta(long unReadCount, long nextStartTimestamp) {
        this.unReadCount = unReadCount;
        this.nextStartTimestamp = nextStartTimestamp;
    }

    public long getUnReadCount() {
        return unReadCount;
    }

    public long getNextStartTimestamp() {
        return nextStartTimestamp;
    }
}
