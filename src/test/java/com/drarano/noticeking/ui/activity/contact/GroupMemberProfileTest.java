/*
 * Seeds the server store directly with a group created by the signed-in user and a member row for
 * a second registered account. It then opens ProfileActivity_group with the extras a tapped member
 * carries, waits for the name to appear, and checks the phone field.
 */
package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.ServerFixture;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A member's profile as the member list of a group at the back-end stand-in opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberProfileTest {

    @Test
    public void tappedGroupMemberShowsNameAndPhone() throws Exception {
        LoginResponse me = ContactUsers.signIn("我");
        String phone = ContactUsers.newPhone();
        ContactUsers.register(phone, "王五");
        // The member row needs the second account's ufid, read from its account record in the
        // store.
        JsonObject other = ServerFixture.store().account(phone);
        String groupid = "G" + phone;
        JsonObject group = new JsonObject();
        group.addProperty("groupid", groupid);
        group.addProperty("gname", "同事");
        group.addProperty("creater", me.getUfid());
        group.addProperty("visible", "1");
        // Rows go straight into the store's tables rather than through requests, so the group
        // needs no create call.
        ServerFixture.store().table("groups").add(group);
        JsonObject member = new JsonObject();
        member.addProperty("groupid", groupid);
        member.addProperty("ufid", ServerFixture.str(other, "ufid"));
        member.addProperty("acc", phone);
        member.addProperty("phone", phone);
        member.addProperty("name", "王五");
        member.addProperty("gnick", "");
        member.addProperty("reg", "2");
        member.addProperty("isfriend", "2");
        ServerFixture.store().table("groupmembers").add(member);

        // as GroupMemberActivity opens it for a tapped member (fnick and gnick empty: the name)
        Intent opened = new Intent().setClass(Robolectric.setupActivity(android.app.Activity.class), ProfileActivity_group.class)
                .putExtra("acc", phone).putExtra("phoneTemp", phone).putExtra("nameTemp", "王五")
                .putExtra("isGroupCreater", "2").putExtra("groupid", groupid).putExtra("visible", "1");
        // The intent got its component through setClass on a throwaway activity, so buildActivity
        // receives a complete component.
        ProfileActivity_group profile = Robolectric.buildActivity(ProfileActivity_group.class, opened).setup().get();
        final TextView name = profile.findViewById(R.id.tv_name);
        // The name may be filled by a later server reply, so it is awaited, and the phone is
        // expected once it shows.
        ContactUsers.await(() -> "王五".equals(name.getText().toString()));
        assertEquals(phone, ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());
    }
}
