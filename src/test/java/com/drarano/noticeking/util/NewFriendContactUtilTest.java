/*
 * Signs in a user, sends two contacts to the server through NewFriendContactUtil.addFriend, then
 * saves their numbers locally and calls deleteAll. The test object subscribes to EventBus and
 * collects each RecentPhoneResponse, waiting until the expected count has arrived. Flag 0 marks
 * the add reply and flag 1 the delete reply, and storedFor counts the user's recent records on the
 * server to confirm each step.
 */
package com.drarano.noticeking.util;

import static org.junit.Assert.assertEquals;

import com.drarano.noticeking.bean.PhoneInfo;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.RecentPhoneResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.ui.activity.contact.ContactUsers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewFriendContactUtilTest {

    /**
     * onReply adds under a lock on this list because replies may be posted from a thread other
     * than the test's.
     */
    private final List<RecentPhoneResponse> replies = new ArrayList<>();

    @Subscribe
    public void onReply(RecentPhoneResponse response) {
        synchronized (replies) {
            replies.add(response);
        }
    }

    @After
    public void unregister() {
        // Unregistering after each test keeps this instance from receiving events posted later.
        EventBus.getDefault().unregister(this);
    }

    private static PhoneInfo info(String name, String phone) {
        PhoneInfo info = new PhoneInfo();
        info.setName(name);
        info.setPhone(phone);
        info.setEmail("");
        return info;
    }

    private int storedFor(String ufid) {
        // Counts the server store's recent records whose owner is the given ufid.
        return AppClient.SERVER.store().filter("recent", r -> ufid.equals(r.get("owner").getAsString())).size();
    }

    @Test
    public void newFriendsGoToTheServerAsAnAddAndLeaveItAsOneDeleteOfAllStored() throws Exception {
        LoginResponse me = ContactUsers.signIn("张三");
        EventBus.getDefault().register(this);
        ContactApi api = new ContactApi(RuntimeEnvironment.getApplication());

        NewFriendContactUtil.addFriend(api, Arrays.asList(info("王五", "13900001111"), info("赵六", "13900002222")), me.getUfid());
        ContactUsers.await(() -> replies.size() == 1);
        assertEquals("0", replies.get(0).getRet());
        assertEquals(0, replies.get(0).getFlag());             // 添加
        assertEquals(2, replies.get(0).getSuccessCount());
        // Both numbers are now stored on the server for this user.
        assertEquals(2, storedFor(me.getUfid()));

        // 收到结果的页面把号码存到本地；全部删除时按本地保存的号码删
        for (String phone : new String[]{"13900001111", "13900002222"}) {
            RecentMember m = new RecentMember();
            // Each RecentMember row carries this user's ufid so that deleteAll can find it.
            m.setUfid(me.getUfid());
            m.setPhone(phone);
            m.save();
        }
        NewFriendContactUtil.deleteAll(api, me.getUfid());
        ContactUsers.await(() -> replies.size() == 2);
        assertEquals(1, replies.get(1).getFlag());             // 删除
        assertEquals(2, replies.get(1).getSuccessCount());
        // After the delete no recent records remain for the user on the server.
        assertEquals(0, storedFor(me.getUfid()));
    }
}
