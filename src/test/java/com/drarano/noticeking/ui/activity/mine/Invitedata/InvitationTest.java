/*
 * Adds rows to the server store's "invite" table for the signed-in account and checks two paths.
 * The first opens InviteAndVisitListActivity with every count passed as "0" and waits for the
 * invite count to match the number of rows added. The second opens 我的客户 from the mine tab at
 * 480x800 and checks that the invited customer's row and its call icon lie inside the window. That
 * test drains the screens opened when MainActivity starts, so nextScreen returns the one the
 * customers entry opens.
 */
package com.drarano.noticeking.ui.activity.mine.Invitedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.MineSession;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.fragment.myCustom.MyCunstomListFragment;
import com.drarano.noticeking.ui.fragment.recv.NoticeListsTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Invitations: the counts the mine tab hands over, refreshed from the server when the page opens. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    @Test
    public void countsFromTheMineTabAreRefreshedFromTheServer() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        // Two rows are added, so "2" is the invite count awaited below.
        for (int i = 0; i < 2; i++) {                     // 两位用我的邀请码注册的用户
            JsonObject invited = new JsonObject();
            invited.addProperty("ufid", me.getUfid());
            invited.addProperty("phone", MineSession.newPhone());
            MineSession.server().store().table("invite").add(invited);
        }

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // Every count is passed as "0", so the "2" awaited below can only come from the refresh.
        InviteAndVisitListActivity.startActivity(mine, "0", "0", "0", "0");
        Intent open = Parcelled.copy(shadowOf(mine).getNextStartedActivity());
        InviteAndVisitListActivity list = Robolectric.buildActivity(InviteAndVisitListActivity.class, open).setup().get();
        TextView invites = list.findViewById(R.id.tv_num_invite_regist);
        MineSession.await(() -> "2".equals(invites.getText().toString()));
        // Nothing was added for shares, so that count stays at the "0" it was given.
        assertEquals("0", ((TextView) list.findViewById(R.id.tv_num_essay_share)).getText().toString());
    }

    /** Mine tab → 我的客户 at 480x800: the invited customer shows as a row, with its call icon, inside the window. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theMineTabsCustomersShowTheInvitedRowAndItsCallIconOnScreen() throws Exception {
        LoginResponse me = LoggedIn.account();
        JsonObject invited = new JsonObject();             // 用我的邀请码注册的客户
        invited.addProperty("ufid", me.getUfid());
        invited.addProperty("name", "赵六");
        invited.addProperty("phone", MineSession.newPhone());
        MineSession.server().store().table("invite").add(invited);
        // Reuses the main-screen opener from NoticeListsTest.
        MainActivity main = NoticeListsTest.openMain();
        main.findViewById(R.id.layout_mine).performClick();
        // Idling lets the tab switch finish before the queued launches are drained.
        shadowOf(Looper.getMainLooper()).idle();
        while (LoginFlow.nextScreenNow(main) != null) {
            // 首页启动时打开的页面不算
        }
        main.findViewById(R.id.layout_custom).performClick();
        Intent next = LoginFlow.nextScreen(main);
        assertEquals(InviteAndVisitListActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window, so the on-screen checks below work with real positions.
        InviteAndVisitListActivity list = Robolectric.buildActivity(InviteAndVisitListActivity.class, next).setup().visible().get();

        MyCunstomListFragment page = null;
        for (Fragment f : list.getSupportFragmentManager().findFragmentById(R.id.activity_invite_and_visit_fragment).getChildFragmentManager().getFragments()) {
            if (f instanceof MyCunstomListFragment) page = (MyCunstomListFragment) f;
        }
        // Copied into a final local so the lambda below can use it.
        final MyCunstomListFragment invites = page;
        RecyclerView rows = invites.getView().findViewById(R.id.list_view);
        // The wait requires both a single row of data and no pending layout, so
        // findViewByPosition(0) returns a view that has been laid out.
        MineSession.await(() -> invites.mAdapter.getData().size() == 1 && !rows.isLayoutRequested());
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertTrue("customer row on screen", Views.onScreen(row));
        assertTrue("call icon on screen", Views.onScreen(row.findViewById(R.id.iv_call_phone)));
    }
}
