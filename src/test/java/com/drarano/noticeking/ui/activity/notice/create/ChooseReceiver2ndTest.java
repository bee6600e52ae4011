/*
 * Robolectric test of an organisation's receiver picker. It seeds the server store's depts and
 * deptmembers tables with an organisation, one department under it and two members. It then opens
 * the picker from the intent a caller started, picks the department and then a member by tapping
 * the rows that show their text, and checks the bottom strip and the ReturnSelectContactEvent
 * posted on finishing. row builds the table rows from key/value pairs. tapRow finds a row by
 * building each position's view and searching it with shows.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.event.contact.ReturnSelectContactEvent;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.CreatorSession;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.Store;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.notice.ChooseReceiver2ndActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** The receiver picker of an organisation: a member (friend) and a department (group) picked and handed back. */
@RunWith(RobolectricTestRunner.class)
public class ChooseReceiver2ndTest {

    /**
     * Arguments are read as key, value pairs. The loop needs i + 1 < length, so an odd trailing
     * key is dropped: row("a", "1", "b") adds only a = "1".
     */
    private static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** Taps the left-list row that shows the text. */
    private static void tapRow(ListView list, String text) {
        // getView is called with a null convertView, so each position gets a newly built view.
        // That view, with position and id both set to i, is what performItemClick receives.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (shows(v, text)) {
                list.performItemClick(v, i, i);
                return;
            }
        }
        // Reaching here means no position's view contains the text, so the test fails with the
        // text named.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * The search is depth-first over the view tree. contentEquals compares against any
     * CharSequence, so styled text still matches its plain characters.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** At 480x800 the picked people's names show whole in the bottom strip. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void friendAndGroupPickedShowWholeAndAreHandedBack() throws Exception {
        CreatorSession session = CreatorSession.signIn();
        String friend = CreatorSession.otherAccount();
        Store store = AppClient.SERVER.store();
        String org = store.newId("O");
        String dept = store.newId("D");
        // The rows are added while holding the store's lock, so other code that locks the store
        // never sees only part of the organisation.
        synchronized (store) {
            // The root row has forgid "0", orgid equal to rootorgid and a deppath of just the org
            // id. The department row below has forgid = org and deppath "org/dept". The signed-in
            // account is the owner.
            store.table("depts").add(row("rootorgid", org, "forgid", "0", "orgid", org, "deppath", org, "orgname", "测试公司", "owner", session.login.getUfid(), "authflag", "1"));
            store.table("depts").add(row("rootorgid", org, "forgid", org, "orgid", dept, "deppath", org + "/" + dept, "orgname", "销售部", "authflag", "1"));
            store.table("deptmembers").add(row("rootorgid", org, "did", org, "ufid", session.login.getUfid(), "acc", session.login.getAcc(), "phone", session.login.getAcc(), "name", "我", "authflag", "1"));
            // The friend has an empty ufid and is known only by the account and phone from
            // otherAccount().
            store.table("deptmembers").add(row("rootorgid", org, "did", org, "ufid", "", "acc", friend, "phone", friend, "name", "老王", "authflag", "1"));
        }

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Dept root = new Dept(org, "0", org, org, "测试公司", "1", "", "2");
        ChooseReceiver2ndActivity.startActivityForResult(caller, "测试公司", org, root, "1", new ArrayList<>(), null, 103, 0);
        Intent intent = Parcelled.copy(shadowOf(caller).getNextStartedActivity());
        ChooseReceiver2ndActivity a = open(ChooseReceiver2ndActivity.class, intent);
        ListView left = a.findViewById(R.id.listView);
        // Rows are only tapped after the left list reaches three rows, so tapRow does not search a
        // list that is still loading.
        assertTrue("the organisation's rows shown", CreatorSession.await(() -> left.getAdapter().getCount() == 3));

        // 左列的部门：整部门勾选
        tapRow(left, "销售部");
        a.findViewById(R.id.activity_choose_receiver_ll_er).performClick();
        // 左列中的好友：右列只剩他，点他的勾选
        tapRow(left, "老王");
        ListView right = a.findViewById(R.id.subListView);
        // The right list's first view is built fresh and its check icon is clicked, just as a user
        // would tick it.
        View friendView = right.getAdapter().getView(0, null, right);
        friendView.findViewById(R.id.iv_selected).performClick();
        RecyclerView strip = a.findViewById(R.id.recyclerview_choose);
        // Two tiles are expected, in pick order: the department at index 0 and the friend at index
        // 1, which is why child 1 is read.
        assertTrue(CreatorSession.await(() -> strip.getChildCount() == 2 && !strip.isLayoutRequested()));
        TextView name = strip.getChildAt(1).findViewById(R.id.tv_name);
        assertEquals("老王", name.getText().toString());
        // The text's laid-out height must fit in the view's height minus the top and bottom
        // padding, so a second, cut-off line of text would fail this.
        assertTrue("name whole", Views.onScreen(name) && name.getLayout().getHeight() <= name.getHeight() - name.getTotalPaddingTop() - name.getTotalPaddingBottom());

        // The listener is created before the finish click, so an event posted during that click is
        // not missed.
        LoginFlow.Posted posted = new LoginFlow.Posted();
        a.findViewById(R.id.tv_finish).performClick();
        ReturnSelectContactEvent result = posted.await(ReturnSelectContactEvent.class);
        assertNotNull(result);
        // The handed-back list keeps pick order: the department (its targetid is the dept id)
        // comes first, then the friend with the name shown in the strip.
        assertEquals(2, result.getSelectList().size());
        GroupMember group = result.getSelectList().get(0);
        assertEquals(dept, group.getTargetid());
        assertEquals("2", group.getRole());
        GroupMember picked = result.getSelectList().get(1);
        assertEquals(friend, picked.getTargetid());
        assertEquals("3", picked.getRole());
        assertEquals("老王", picked.getName());
    }
}
