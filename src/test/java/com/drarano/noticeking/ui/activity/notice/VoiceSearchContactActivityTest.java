/*
 * Robolectric tests of the contact search screen opened with startActivityNoVoice. The first test
 * saves a friend Member, rebuilds the local name list (refresh, then init) and waits until the
 * name shows up in it. It then builds the screen from the intent a host activity started, types
 * the name, and checks both the adapter's data and the first laid-out row. The second test opens
 * the screen with one GroupMember already chosen and checks, at 480x800, that the chosen tile
 * shows its name whole.
 */
package com.drarano.noticeking.ui.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.contact.ContactUsers;
import com.drarano.noticeking.ui.adapter.voiceSearch.VoiceSearchContactItemAdapter;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Typing a name into the contact search finds a friend saved on the device, once the local name
 * list has been rebuilt from the saved friends.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchContactActivityTest {

    @Test
    public void typedNameFindsASavedFriendAfterTheNameListIsRebuilt() throws Exception {
        ContactUsers.signIn("我");
        String phone = ContactUsers.newPhone();
        // The name is "甄" plus the phone from index 7 on. For example, 13800001234 gives "甄1234",
        // so each run searches for a name tied to a fresh phone.
        final String name = "甄" + phone.substring(7);
        // as the contact tab stores the friend list it got from the server
        Member friend = new Member();
        friend.setAcc(phone);
        friend.setPhone(phone);
        friend.setUfid("U" + phone);
        friend.setName(name);
        friend.setIsfriend("2");
        // save() must report success, or the rebuilt name list would have no row to pick up.
        assertTrue(friend.save());
        ContactNameUitls.refreshAllNameList();
        ContactNameUitls.initAllNameList();
        // The list is polled rather than read once, because the test only trusts the name to be
        // there once await sees it.
        ContactUsers.await(() -> hasName(ContactNameUitls.allNameList, name));

        Activity host = Robolectric.setupActivity(Activity.class);
        // With an empty chosen list, the strip starts with no tiles.
        VoiceSearchContactActivity.startActivityNoVoice(host, new ArrayList<GroupMember>(), "选择", 1);
        Intent intent = Parcelled.copy(shadowOf(host).getNextStartedActivity());
        VoiceSearchContactActivity search = Robolectric.buildActivity(VoiceSearchContactActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.edit_content)).setText(name);
        // The condition is true from the start, so this call only gives the await its own turn
        // after the text change; it checks nothing.
        ContactUsers.await(() -> true);

        RecyclerView list = search.findViewById(R.id.list_view_contact);
        List<GroupMember> shown = ((VoiceSearchContactItemAdapter) list.getAdapter()).getData();
        // Exactly one match is required, so any other saved contact carrying the same name would
        // fail this.
        assertEquals(1, shown.size());
        assertEquals(name, shown.get(0).getName());
        assertEquals(phone, shown.get(0).getTargetid());
        // The activity was built without visible(), so the RecyclerView has no child views until
        // it is measured and laid out here by hand.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    /** At 480x800 the receiver search opened with a picked receiver shows the picked tile's name whole. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedReceiversNameShowsWholeInTheStrip() throws Exception {
        ContactUsers.signIn("我");
        GroupMember picked = new GroupMember();
        picked.setTargetid(ContactUsers.newPhone());
        picked.setName("王五");
        picked.setType("0");
        ArrayList<GroupMember> chosen = new ArrayList<>();
        chosen.add(picked);
        Activity host = Robolectric.setupActivity(Activity.class);
        VoiceSearchContactActivity.startActivityNoVoice(host, chosen, "选择", 1);
        Intent intent = Parcelled.copy(shadowOf(host).getNextStartedActivity());
        VoiceSearchContactActivity search = Robolectric.buildActivity(VoiceSearchContactActivity.class, intent).setup().visible().get();
        RecyclerView strip = search.findViewById(R.id.recyclerview_choose);
        // The test waits for one child with no pending layout, so the name's Layout and heights
        // read below are final values.
        ContactUsers.await(() -> strip.getChildCount() == 1 && !strip.isLayoutRequested());
        TextView name = strip.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("王五", name.getText().toString());
        // 名字整行在屏上，且格子给它的高放得下一行字
        assertTrue("name whole", Views.onScreen(name) && name.getLayout().getHeight() <= name.getHeight() - name.getTotalPaddingTop() - name.getTotalPaddingBottom());
    }

    /**
     * The list is copied before the loop so that a rebuild running elsewhere cannot change it
     * mid-iteration. Null entries are skipped, and a non-null name is needed for equals.
     */
    private static boolean hasName(List<SearchRecvObjectBean> names, String name) {
        for (SearchRecvObjectBean bean : new ArrayList<>(names)) {
            if (bean != null && name.equals(bean.getName())) return true;
        }
        return false;
    }
}
