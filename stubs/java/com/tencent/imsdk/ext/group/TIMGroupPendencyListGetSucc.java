// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group), which no registry serves. No IM
// server is reached: groups are the ones created or chatted in on this device (LocalStore).
package com.tencent.imsdk.ext.group;

import java.util.List;

/** A page of group pendencies. */
public class TIMGroupPendencyListGetSucc {
    private final List<TIMGroupPendencyItem> pendencies;
    private final TIMGroupPendencyMeta meta;

    TIMGroupPendencyListGetSucc(List<TIMGroupPendencyItem> pendencies, TIMGroupPendencyMeta meta) {
        this.pendencies = pendencies;
        this.meta = meta;
    }

    public List<TIMGroupPendencyItem> getPendencies() {
        return pendencies;
    }

    public TIMGroupPendencyMeta getPendencyMeta() {
        return meta;
    }
}
