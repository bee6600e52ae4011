/*
 * Writes twelve SMS replies for one meeting notice, plus one for another notice, into the server
 * store, opens ExportUplinkMsgActivity through its own startActivity helper and checks the uplink
 * list. Rows load in pages: the first await needs at least ten rows, and scrolling to the end must
 * bring the total to exactly twelve, which also shows the other notice's reply is left out. The
 * first row's title, call action, and tap into SystemMsgDetailActivity are checked, and the time
 * shown there is compared with the list row.
 */
package com.drarano.noticeking.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.SystemMsg;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.common.SystemMsgDetailActivity;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.notice.send.ExportUplinkMsgActivity;
import com.drarano.noticeking.ui.adapter.system.UplinkMessageAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The uplink messages (SMS replies to a sent notice) list, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UpLinkMsgFragmentTest {

    /** A reply that the stand-in received by SMS (test code writes it into its store). */
    public static void reply(LoginResponse owner, String noticeId, int i) {
        // Builds one reply record in the form the store's uplinks table holds: the owner's ufid,
        // the notice it answers, and sender, text and state fields.
        JsonObject m = new JsonObject();
        m.addProperty("owner", owner.getUfid());
        m.addProperty("noticeId", noticeId);
        // The message id is unique per notice and index, e.g. notice N with index 3 gives "N-3".
        m.addProperty("msgid", noticeId + "-" + i);
        m.addProperty("name", "回复人" + i);
        // Only the last digit of i is appended, so i = 2 and i = 12 both give a phone ending in 2;
        // phones repeat every ten replies.
        m.addProperty("phone", "1390000000" + (i % 10));
        m.addProperty("mocontent", "收到" + i);
        // Creation time is in seconds since the epoch, not milliseconds.
        m.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
        m.addProperty("readState", "1");
        AppClient.SERVER.store().table("uplinks").add(m);
    }

    @Test
    public void repliesToTheNoticeShowPageByPageAndATapOpensTheMessage() throws Exception {
        LoginResponse me = LoggedIn.account();
        String noticeId = AppClient.meetingNotice(me, "周会", AppClient.newPhone());
        // Twelve replies need more than one page, so the second-page await below can pass only
        // after a further load.
        for (int i = 1; i <= 12; i++) reply(me, noticeId, i);
        // Same owner but a different notice; this reply must not appear in the list.
        reply(me, "another-notice", 1);

        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        Notice notice = new Notice();
        notice.setNoticeid(noticeId);
        ExportUplinkMsgActivity.startActivity(detail, notice);
        // The intent recorded by the shadow is passed through Parcelled.copy, and the screen is
        // built from that copy rather than from the recorded object.
        Intent intent = Parcelled.copy(shadowOf(detail).getNextStartedActivity());
        ExportUplinkMsgActivity screen = Robolectric.buildActivity(ExportUplinkMsgActivity.class, intent).setup().visible().get();

        RecyclerView list = screen.findViewById(R.id.list_view);
        UplinkMessageAdapter adapter = (UplinkMessageAdapter) list.getAdapter();
        // Loading is asynchronous, so the size is awaited before any row is read.
        LoggedIn.await("first page", () -> adapter.getData().size() >= 10);
        assertEquals("收到1", adapter.getData().get(0).getMocontent());
        // Scrolling to the last row is what requests the next page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        // Exactly 12: both pages are loaded and the other notice's reply is excluded.
        LoggedIn.await("second page", () -> adapter.getData().size() == 12);

        list.scrollToPosition(0);
        // Idling the looper lets the scroll back to the top lay out row 0, so its holder can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // The title joins name and phone in parentheses; reply 1's phone ends in 1.
        assertEquals("回复人1(13900000001)", ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(java.util.Collections.singletonList(screen.getString(R.string.call)), Views.shown(first.itemView.findViewById(R.id.iv_call_phone)));
        // A tap on the row's left part, not on the call icon, opens the message detail.
        first.itemView.findViewById(R.id.left_container).performClick();
        Intent opened = Parcelled.copy(shadowOf(screen).getNextStartedActivity());
        assertEquals(SystemMsgDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail receives a SystemMsg whose content is the reply's mocontent.
        assertEquals("收到1", ((SystemMsg) opened.getSerializableExtra("systemmsg")).getContent());
        // 详情显示的时间与列表行相同（而非秒数）
        SystemMsgDetailActivity message = Robolectric.buildActivity(SystemMsgDetailActivity.class, opened).setup().get();
        // Both sides are compared as rendered text, so the list row and the detail screen must
        // format the epoch-seconds createtime the same way.
        assertEquals(((TextView) first.itemView.findViewById(R.id.tv_time)).getText().toString(),
                ((TextView) message.findViewById(R.id.activity_system_msg_detail_time)).getText().toString());
    }
}
