/*
 * Opens the friend profile, the phone-contact profile and the group-nickname screen with the
 * extras their callers pass, against records put straight into ServerFixture's store, then checks
 * what each screen shows or sends. Every test starts logged in as 13800000000 through logIn.
 * Replies arrive on other threads, so idle runs the main looper for 100 ms of looper time, and
 * await repeats that with short real sleeps until a condition holds or 10 s have passed.
 */
package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.ServerFixture;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The friend and phone-contact profiles as the contact screens open them, and renaming oneself in a
 * group, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void logIn() {
        // The friend row and the group member row below are keyed to this account's ufid, so they
        // belong to the logged-in user.
        ServerFixture.logIn("13800000000", "我");
        idle();
    }

    private static void idle() {
        // idleFor advances the main looper's clock by 100 ms, running anything queued or scheduled
        // within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper until the condition holds, for at most 10 s (OkHttp answers on its own threads). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline, because the replies come from real threads that advancing looper
        // time does not drive.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            // Gives the network threads real time to post their replies before the next idle runs
            // them.
            Thread.sleep(20);
        }
    }

    @Test
    public void friendProfileShowsTheFriendFromTheServerWithDeleteAndNoAdd() throws Exception {
        JsonObject other = ServerFixture.account("13900000001", "张三");
        // 好友列表里的人：服务器上已是好友
        JsonObject friend = new JsonObject();
        // The owner is the ufid of the account behind the logged-in phone, so the row reads as the
        // user's own friend entry.
        friend.addProperty("owner", ServerFixture.str(ServerFixture.account("13800000000", "我"), "ufid"));
        friend.addProperty("ufid", ServerFixture.str(other, "ufid"));
        friend.addProperty("phone", "13900000001");
        // Putting the row into the friends table is what makes the server side treat the two
        // accounts as friends.
        ServerFixture.store().table("friends").add(friend);
        // as the friend list opens it
        Intent intent = new Intent().setClass(Robolectric.setupActivity(android.app.Activity.class), ProfileActivity_friend.class)
                .putExtra("acc", "13900000001").putExtra("phoneTemp", "13900000001").putExtra("nameTemp", "张三")
                .putExtra("key_position", "0");
        // setup runs create, start and resume, but the name is filled only after the server
        // answers, hence the await on tv_name rather than an immediate check.
        final ProfileActivity_friend profile = Robolectric.buildActivity(ProfileActivity_friend.class, intent).setup().get();
        final TextView name = profile.findViewById(R.id.tv_name);
        await(() -> "张三".equals(name.getText().toString()));

        assertEquals("13900000001", ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());
        // btnDel shown and tv_add_friend gone together show the screen treated 13900000001 as an
        // existing friend.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnDel).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.tv_add_friend).getVisibility());
        // this version's profiles send no IM message: the button stays hidden
        assertEquals(View.GONE, profile.findViewById(R.id.btnSMSChat).getVisibility());
    }

    @Test
    public void unregisteredPhoneContactOffersAnInviteAndNoChat() throws Exception {
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        // The static starter launches from the host; the captured intent is passed through
        // Parcelled.copy before the profile is built from it.
        ProfileActivity_phonecotact.startActivity(host, "13700000009", "13700000009", "李四");
        Intent intent = Parcelled.copy(shadowOf(host).getNextStartedActivity());
        final ProfileActivity_phonecotact profile = Robolectric.buildActivity(ProfileActivity_phonecotact.class, intent).setup().get();
        // No condition to poll for here, so the test idles, sleeps 500 ms for any server reply,
        // then idles again to run it.
        idle();
        Thread.sleep(500);
        idle();

        // 13700000009 was never added to the store in this test, so the invite button and the
        // registration note are shown.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_invite).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_reg).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.btnSMSChat).getVisibility());
        assertEquals("李四", ((TextView) profile.findViewById(R.id.name_top)).getText().toString());
    }

    @Test
    public void memberRenamesHimselfInTheGroupAndAnEmptyNameIsRefused() throws Exception {
        final JsonObject me = ServerFixture.account("13800000000", "我");
        JsonObject group = new JsonObject();
        group.addProperty("groupid", "G_rename");
        group.addProperty("gname", "项目组");
        // Created by another ufid, so the logged-in account is only a member of this group.
        group.addProperty("creater", "U_other");
        group.addProperty("visible", "1");
        ServerFixture.store().table("groups").add(group);
        final JsonObject member = new JsonObject();
        member.addProperty("groupid", "G_rename");
        member.addProperty("ufid", ServerFixture.str(me, "ufid"));
        member.addProperty("gnick", "老名字");
        // The member row holds the current nickname that the rename should replace.
        ServerFixture.store().table("groupmembers").add(member);

        // as the group member detail screen opens it
        Intent intent = new Intent().setClass(Robolectric.setupActivity(android.app.Activity.class), UpdateGNickActivity.class)
                .putExtra("isGroupCreater", "1").putExtra("groupid", "G_rename").putExtra("ufid", ServerFixture.str(me, "ufid"))
                .putExtra("gname", "老名字").putExtra("visible", "1");
        // gname carries the member's current nickname here, which is what the edit field starts
        // with.
        final UpdateGNickActivity update = Robolectric.buildActivity(UpdateGNickActivity.class, intent).setup().get();
        TextView name = update.findViewById(R.id.edit_gname);
        assertEquals("老名字", name.getText().toString());

        // Clearing the field and saving must be refused with the input_group_nick toast, leaving
        // the screen open.
        update.findViewById(R.id.iv_gname_clear).performClick();
        update.findViewById(R.id.linear_right).performClick();
        idle();
        assertEquals(update.getString(R.string.input_group_nick), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!update.isFinishing());

        name.setText("小张");
        update.findViewById(R.id.linear_right).performClick();
        // With a non-empty name the save goes to the server and the screen finishes once it
        // succeeds; isFinishing is what await polls.
        await(update::isFinishing);

        // Reads gnick from the same member object added to the table earlier, so this passes only
        // if the update changed that row in place.
        assertEquals("小张", ServerFixture.str(member, "gnick"));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(update).getResultCode());
        // The new nickname goes back to the caller as upGName, alongside RESULT_OK.
        assertEquals("小张", Parcelled.copy(shadowOf(update).getResultIntent()).getStringExtra("upGName"));
    }
}
