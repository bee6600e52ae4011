// Stand-in for the Tencent IM demo module "presentation" (com.tencent.qcloud.presentation), which no
// registry serves: the view interfaces the app's chat screens implement.
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.List;

/** A screen told about group join requests and invitations. */
public interface GroupManageMessageView {
    void onGetGroupManageLastMessage(TIMGroupPendencyItem item, long unReadCnt);

    void onGetGroupManageMessage(List<TIMGroupPendencyItem> items);
}
