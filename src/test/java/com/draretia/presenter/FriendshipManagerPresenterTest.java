/*
 * Checks FriendshipManagerPresenter and the friendship events against the IM SDK under
 * Robolectric. login hands the SDK a user config built by chaining the init of FriendshipEvent,
 * GroupEvent and RefreshEvent, so SDK friend and refresh notices reach those events and the test
 * observer. The view records only add-friend statuses. The observer records the argument of
 * friendship notices and the word refresh for refresh notices. Each test removes the observer and
 * logs out afterwards, because the events are shared singletons.
 */
package com.draretia.presenter;

import android.app.Application;
import android.os.Looper;

import com.draretia.event.FriendshipEvent;
import com.draretia.event.GroupEvent;
import com.draretia.event.RefreshEvent;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMAddFriendRequest;
import com.tencent.imsdk.ext.sns.TIMDelFriendType;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FriendshipManagerPresenterTest {

    /**
     * Statuses in the order onAddFriend received them.
     */
    private final List<TIMFriendStatus> statuses = new ArrayList<>();
    private final List<Object> notices = new ArrayList<>();

    private final FriendshipManageView view = new FriendshipManageView() {
        @Override
        public void onAddFriend(TIMFriendStatus status) {
            statuses.add(status);
        }

        @Override
        public void onDelFriend(TIMFriendStatus status) {
        }

        @Override
        public void onChangeGroup(TIMFriendStatus status, String groupName) {
        }
    };

    private final Observer observer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // A refresh notice is stored as the string refresh; any other notice stores its
            // argument, which for friendship events is a NotifyCmd.
            notices.add(o instanceof RefreshEvent ? "refresh" : arg);
        }
    };

    @After
    public void tearDown() {
        FriendshipEvent.getInstance().deleteObserver(observer);
        RefreshEvent.getInstance().deleteObserver(observer);
        TIMManager.getInstance().logout(null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void login(String id) {
        // 与登录时一样把好友、群、刷新的通知随用户配置交给 SDK
        TIMManager.getInstance().setUserConfig(RefreshEvent.getInstance().init(GroupEvent.getInstance().init(
                FriendshipEvent.getInstance().init(new TIMUserConfig()))));
        // The callbacks are empty; the outcome is observed through the events after idling.
        TIMManager.getInstance().login(id, "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /** 加好友的结果回到界面，好友增删经用户配置通知观察者，删除带被删好友 id 的列表 */
    @Test
    public void addAndDeleteFriendReachViewAndObservers() {
        FriendshipEvent.getInstance().addObserver(observer);
        RefreshEvent.getInstance().addObserver(observer);
        login("me");
        idle();
        // Logging in must produce a refresh notice; notices are then cleared so the friend notices
        // start at index 0.
        assertTrue(notices.contains("refresh"));
        notices.clear();

        FriendshipManagerPresenter presenter = new FriendshipManagerPresenter(view);
        presenter.addFriend("friend1", "小王", "", "你好");
        // Idling here lets the first add finish before the second starts, so the second sees
        // friend1 as a friend already.
        idle();
        presenter.addFriend("friend1", "小王", "", "你好");
        // Adding one's own id, "me", must report the self status as the third entry.
        presenter.addFriend("me", "", "", "");
        idle();
        assertEquals(TIMFriendStatus.TIM_FRIEND_STATUS_SUCC, statuses.get(0));
        assertEquals(TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND, statuses.get(1));
        assertEquals(TIMFriendStatus.TIM_ADD_FRIEND_STATUS_SELF, statuses.get(2));
        // The first notice after clearing is the ADD command from the successful add.
        assertEquals(FriendshipEvent.NotifyType.ADD, ((FriendshipEvent.NotifyCmd) notices.get(0)).type);

        // friend1 is deleted on both sides straight through the SDK, not the presenter, and the
        // resulting notice must carry the list of deleted ids.
        TIMFriendshipManagerExt.getInstance().delFriend(TIMDelFriendType.TIM_FRIEND_DEL_BOTH,
                Collections.singletonList(new TIMAddFriendRequest("friend1")), new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> results) {
                    }
                });
        idle();
        // The last recorded notice is read, so notices that arrive earlier do not affect this
        // check.
        FriendshipEvent.NotifyCmd del = (FriendshipEvent.NotifyCmd) notices.get(notices.size() - 1);
        assertEquals(FriendshipEvent.NotifyType.DEL, del.type);
        assertEquals(Collections.singletonList("friend1"), del.data);
    }

    /** 未登录时加好友失败，界面按未知状态处理（资料页会重新取 IM 标识） */
    @Test
    public void addFriendWhileLoggedOutReportsUnknown() {
        // No login happens in this test, so the add fails and the view gets exactly one status,
        // UNKNOWN.
        new FriendshipManagerPresenter(view).addFriend("friend1", "", "", "");
        idle();
        assertEquals(Collections.singletonList(TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN), statuses);
    }
}
