/*
 * Asks the IM SDK for the newest group pendency and passes it, with the unread count, to the view.
 * Errors are only logged, and the view hears nothing when the list is empty.
 */
package com.draretia.presenter;

import com.drarano.noticeking.util.MontLog;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupPendencyGetParam;
import com.tencent.imsdk.ext.group.TIMGroupPendencyListGetSucc;
import com.tencent.qcloud.presentation.viewfeatures.GroupManageMessageView;

/**
 * 群管理消息（入群申请、邀请）
 */
public class GroupManagerPresenter {
    private static final String TAG = "GroupManagerPresenter";

    private final GroupManageMessageView view;

    public GroupManagerPresenter(GroupManageMessageView view) {
        this.view = view;
    }

    /**
     * 取最近一条群管理消息及未读数，没有消息时不回调
     */
    public void getGroupManageLastMessage() {
        TIMGroupPendencyGetParam param = new TIMGroupPendencyGetParam();
        param.setTimestamp(0);
        // One entry per page, so index 0 in onSuccess is the whole result page.
        param.setNumPerPage(1);
        TIMGroupManagerExt.getInstance().getGroupPendencyList(param, new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {
            @Override
            public void onError(int code, String desc) {
                // Nothing reaches the view on failure, so it keeps whatever it showed before.
                MontLog.e(TAG, "getGroupPendencyList failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(TIMGroupPendencyListGetSucc succ) {
                // A null view or an empty pendency list skips the callback. This guard keeps
                // get(0) in range.
                if (view != null && succ.getPendencies().size() > 0) {
                    view.onGetGroupManageLastMessage(succ.getPendencies().get(0),
                            succ.getPendencyMeta().getUnReadCount());
                }
            }
        });
    }
}
