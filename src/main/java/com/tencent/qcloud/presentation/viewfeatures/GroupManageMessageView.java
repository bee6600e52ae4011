package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.List;

/**
 * 代替 IM 演示模块的 GroupManageMessageView：群管理（加群申请）消息界面
 */
public interface GroupManageMessageView {

    /**
     * 最近一条群管理消息和未读数
     */
    void onGetGroupManageLastMessage(TIMGroupPendencyItem item, long unReadCnt);

    /**
     * 群管理消息列表
     */
    void onGetGroupManageMessage(List<TIMGroupPendencyItem> items);
}
