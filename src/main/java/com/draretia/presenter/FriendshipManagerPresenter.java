/*
 * Sends add-friend requests through the SNS extension of the IM SDK and reports each outcome to a
 * FriendshipManageView. Each call builds exactly one request. The batch result is then searched
 * for that account, and a failed call reports the unknown status instead.
 */
package com.draretia.presenter;

import com.drarano.noticeking.util.MontLog;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMAddFriendRequest;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

import java.util.ArrayList;
import java.util.List;

/**
 * IM 好友操作，结果回调给界面
 */
public class FriendshipManagerPresenter {
    private static final String TAG = "FriendshipManagerPresenter";

    /**
     * May be null, and both callbacks check it before use.
     */
    private final FriendshipManageView view;

    public FriendshipManagerPresenter(FriendshipManageView view) {
        this.view = view;
    }

    /**
     * 添加好友：账号、备注、好友分组、验证消息；失败时按未知状态回调
     */
    public void addFriend(final String identify, String remark, String group, String message) {
        List<TIMAddFriendRequest> requests = new ArrayList<>();
        TIMAddFriendRequest request = new TIMAddFriendRequest(identify);
        request.setAddWording(message);
        request.setRemark(remark);
        request.setFriendGroup(group);
        requests.add(request);
        TIMFriendshipManagerExt.getInstance().addFriend(requests, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                MontLog.e(TAG, "addFriend failed: " + code + " " + desc);
                if (view != null) view.onAddFriend(TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> results) {
                for (TIMFriendResult result : results) {
                    // Results are matched by account id. If none matches, the view receives no
                    // callback at all.
                    if (identify.equals(result.getIdentifer())) {
                        if (view != null) view.onAddFriend(result.getStatus());
                    }
                }
            }
        });
    }
}
