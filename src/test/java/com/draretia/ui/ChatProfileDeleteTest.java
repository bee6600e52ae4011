/*
 * Checks that deleting a friend from the chat profile removes the friendship at the server. The
 * test logs in with a fresh phone, creates a second account, and makes it a friend both at the
 * server and in the IM friend list. It then opens the profile from that IM friend, confirms the
 * deletion, and checks that the server no longer reports the friendship. ChatActivityTest's idle
 * and await drive the main looper while results come from other threads.
 */
package com.draretia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.ServerFixture;
import com.drarano.noticeking.ui.activity.contact.ContactUsers;
import com.draretia.model.FriendProfile;
import com.draretia.utils.IMLoginHelper;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.sns.TIMAddFriendRequest;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Deleting a friend from the chat profile, opened from the friend in the IM friend list (FriendProfile.onClick). */
@RunWith(RobolectricTestRunner.class)
public class ChatProfileDeleteTest {

    /**
     * Null until the profile is built, so logOut destroys it only when the test got that far.
     */
    private ActivityController<ProfileActivity_chat> opened;

    @After
    public void logOut() {
        if (opened != null) opened.pause().stop().destroy();
        IMLoginHelper.getInstance().loginOut();
        ChatActivityTest.idle();
    }

    @Test
    public void theDeleteButtonRemovesTheFriendAtTheServer() throws Exception {
        // Fresh phone numbers for both accounts keep this friendship apart from any account an
        // earlier test created.
        JsonObject me = ServerFixture.logIn(LoginFlow.newPhone(), "我");
        ChatActivityTest.idle();
        String phone = LoginFlow.newPhone();
        String imid = ServerFixture.str(ServerFixture.account(phone, "张三"), "imuserid");
        // The friendship is made at the server through ContactUsers and checked there before the
        // IM side is set up.
        ContactUsers.addFriend(ServerFixture.str(me, "ufid"), ServerFixture.str(me, "phone"), phone, "张三");
        assertTrue(ContactUsers.isFriend(ServerFixture.str(me, "ufid"), phone));
        // Adds the same account to the IM friend list with no callback. The idle lets the request
        // settle, and the first IM friend must then be that account.
        TIMFriendshipManagerExt.getInstance().addFriend(Collections.singletonList(new TIMAddFriendRequest(imid)), null);
        ChatActivityTest.idle();
        TIMUserProfile im = TIMFriendshipProxy.getInstance().getFriends().get(0);
        assertEquals(imid, im.getIdentifier());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // FriendProfile.onClick on a plain host Activity starts the profile intent, which
        // LoginFlow.nextScreen reads back.
        new FriendProfile(im).onClick(host);
        Intent open = LoginFlow.nextScreen(host);
        assertEquals(ProfileActivity_chat.class.getName(), open.getComponent().getClassName());
        opened = Robolectric.buildActivity(ProfileActivity_chat.class, open).setup();
        ProfileActivity_chat profile = opened.get();
        TextView name = profile.findViewById(R.id.tv_name);
        // Waits until the profile has loaded the friend's name before using its delete button.
        ChatActivityTest.await(() -> "张三".equals(name.getText().toString()));
        View del = profile.findViewById(R.id.btnDel);
        assertEquals(View.VISIBLE, del.getVisibility());

        del.performClick();
        // Confirms in the latest dialog. The profile must then finish, toast success, and the
        // server must no longer list the friend.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ChatActivityTest.await(() -> profile.isFinishing());
        assertEquals(profile.getString(R.string.friend_delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(ContactUsers.isFriend(ServerFixture.str(me, "ufid"), phone));
    }
}
