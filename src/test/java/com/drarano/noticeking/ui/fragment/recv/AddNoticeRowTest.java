/*
 * Checks that the second-level list of one publisher's meetings puts an add-notice row first and
 * that tapping it starts the meeting create screen. Another account first sends a meeting to the
 * signed-in one. A bare Activity then calls SendAndReceiveNoticeActivityNew's static starter, and
 * the intent it started is read with LoginFlow.nextScreen and built as the real screen. The page
 * is found by walking the fragment tree, and the test reads its adapter and RecyclerView fields
 * directly.
 */
package com.drarano.noticeking.ui.fragment.recv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.ui.activity.notice.create.CreateMeetingNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.recv.SendAndReceiveNoticeActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The second-level list of one publisher's meetings (list mode's row tap) leads with the add-notice row. */
@RunWith(RobolectricTestRunner.class)
public class AddNoticeRowTest {

    /**
     * Depth-first search through each fragment and its child manager. A list fragment whose view
     * is still null is not returned, but its children are still searched. A null entry in
     * getFragments fails the instanceof check and is not recursed into. Returns null when no list
     * page with a view exists anywhere in the tree.
     */
    private static NewReceiveNoticeListFragment list(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof NewReceiveNoticeListFragment && f.getView() != null) return (NewReceiveNoticeListFragment) f;
            NewReceiveNoticeListFragment inner = f == null ? null : list(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void theAddRowOfAPublishersMeetingsOpensTheMeetingCreateScreen() throws Exception {
        LoginResponse other = AppClient.account(AppClient.newPhone(), "other1");
        LoginResponse me = LoggedIn.account();
        AppClient.meetingNotice(other, "项目周会", me.getAcc());
        // Only the owner and the owner's name are filled in, which is enough for the second level
        // to list that owner's meetings.
        Notice row = new Notice();
        row.setOwner(other.getUfid());
        row.setOwnername("会议发布人");

        Activity listMode = Robolectric.buildActivity(Activity.class).setup().get();
        SendAndReceiveNoticeActivityNew.startActivity(listMode, "2", "1", "model_list_second", row,
                BaseReceiveNoticeFragment.STATE_HISTORY_SHOW_HISTORY);
        SendAndReceiveNoticeActivityNew second = Robolectric.buildActivity(SendAndReceiveNoticeActivityNew.class,
                LoginFlow.nextScreen(listMode)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        NewReceiveNoticeListFragment page = list(second.getSupportFragmentManager());
        assertNotNull(page);
        // Two entries are expected: the add-notice row at index 0 and the single meeting from the
        // other account at index 1.
        LoggedIn.await("publisher's meetings listed", () -> page.receiveAdapter.getData().size() == 2);
        assertEquals(Notice.ADD_NOTICE_TYPE, page.receiveAdapter.getData().get(0).getItemType());
        assertEquals("项目周会", page.receiveAdapter.getData().get(1).getTitle());

        RecyclerView rows = page.recycle_view_main;
        // Under Robolectric the RecyclerView has no size from a real window, so it is measured and
        // laid out at 480x800 here. Without this, findViewHolderForAdapterPosition(0) can return
        // null and the click below would throw.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Takes the screen started by the click right away; a null here means the row opened
        // nothing.
        Intent create = LoginFlow.nextScreenNow(second);
        assertNotNull(create);
        assertEquals(CreateMeetingNoticeNewActivity.class.getName(), create.getComponent().getClassName());
    }
}
