// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group), which no registry serves. No IM
// server is reached: groups are the ones created or chatted in on this device (LocalStore).
package com.tencent.imsdk.ext.group;

/** Which page of group pendencies to get. */
public class TIMGroupPendencyGetParam {
    long timestamp;
    long numPerPage = 20;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNumPerPage(long numPerPage) {
        this.numPerPage = numPerPage;
    }
}
