package com.drarano.noticeking.ui.activity.mine.Invitedata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.MineSession;
import com.drarano.noticeking.server.Parcelled;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Invitations: the counts the mine tab hands over, refreshed from the server when the page opens. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    @Test
    public void countsFromTheMineTabAreRefreshedFromTheServer() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        for (int i = 0; i < 2; i++) {                     // 两位用我的邀请码注册的用户
            JsonObject invited = new JsonObject();
            invited.addProperty("ufid", me.getUfid());
            invited.addProperty("phone", MineSession.newPhone());
            MineSession.server().store().table("invite").add(invited);
        }

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        InviteAndVisitListActivity.startActivity(mine, "0", "0", "0", "0");
        Intent open = Parcelled.copy(shadowOf(mine).getNextStartedActivity());
        InviteAndVisitListActivity list = Robolectric.buildActivity(InviteAndVisitListActivity.class, open).setup().get();
        TextView invites = list.findViewById(R.id.tv_num_invite_regist);
        MineSession.await(() -> "2".equals(invites.getText().toString()));
        assertEquals("0", ((TextView) list.findViewById(R.id.tv_num_essay_share)).getText().toString());
    }
}
