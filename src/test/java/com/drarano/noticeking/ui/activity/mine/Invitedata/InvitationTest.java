package com.drarano.noticeking.ui.activity.mine.Invitedata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.event.ShareDialogEvent;
import com.drarano.noticeking.server.MineSession;
import com.drarano.noticeking.server.Parcelled;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Invitations: the counts the mine tab hands over, refreshed from the server after a share. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    @Test
    public void countsFromTheMineTabAreShownAndRefreshedFromTheServerAfterAShare() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        JsonObject invited = new JsonObject();            // 一位用我的邀请码注册的用户
        invited.addProperty("ufid", me.getUfid());
        invited.addProperty("phone", MineSession.newPhone());
        MineSession.server().store().table("invite").add(invited);

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        InviteAndVisitListActivity.startActivity(mine, "0", "0", "0", "0");
        Intent open = Parcelled.copy(shadowOf(mine).getNextStartedActivity());
        InviteAndVisitListActivity list = Robolectric.buildActivity(InviteAndVisitListActivity.class, open).setup().get();
        TextView invites = list.findViewById(R.id.tv_num_invite_regist);
        assertEquals("0", invites.getText().toString());
        EventBus.getDefault().post(new ShareDialogEvent());
        MineSession.await(() -> "1".equals(invites.getText().toString()));
        assertEquals("0", ((TextView) list.findViewById(R.id.tv_num_essay_share)).getText().toString());
    }
}
