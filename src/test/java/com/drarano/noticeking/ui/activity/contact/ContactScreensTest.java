/*
 * Robolectric tests with native graphics sign in through ContactUsers, open contact-tab screens
 * the way the app starts them, and check what is rendered. A click's started intent is read back
 * with LoginFlow.nextScreen and built by open, which resolves the activity class from the intent's
 * component. shoot saves a PNG of each screen under target/screens. shown finds a text view by
 * exact text, and tap clicks a RecyclerView row with synthetic touch events. Most checks therefore
 * rest on measured, laid-out views rather than on adapter data alone.
 */
package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.AppStart;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.request.CreateOrganizationRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.mine.Invitedata.InviteAndVisitListActivity;
import com.drarano.noticeking.ui.view.SideBar;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.Letter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contact tab's screens as a user opens them: the tab shows friends' names and keeps the
 * stand-in's organisations in LitePal, the group list its
 * groups' names and a tap on a group opens it; 新朋友, 手机联系人, the contact search, the customer
 * profile and the phone-contact picker open and show their controls. Pictures in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactScreensTest {

    private static Activity open(Intent next) throws Exception {
        // asSubclass throws ClassCastException if the component is not an Activity. visible()
        // attaches the window so views are laid out and report real sizes.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
    }

    private static void shoot(Activity screen, String name) throws Exception {
        // mkdirs returns false when the folder already exists, and that result is ignored.
        new File("target/screens").mkdirs();
        AppStart.shoot(screen, new File("target/screens/" + name + ".png"));
    }

    /** The text view of the row with this text, measured as the picture lays it out. */
    private static TextView shown(View root, String text) {
        // The search is depth-first and pre-order, matches exact text only, returns the first
        // match and returns null when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shown(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger's tap on the row's middle: raw coordinates on the screen, local ones in the list. */
    private static void tap(RecyclerView list, View row) {
        // The list's on-screen top-left is needed because the events carry raw screen coordinates.
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // For example, a list at (0,100) and a row with left 0, top 200, width 480 and height 60
        // give x = 240 and y = 100 + 200 + 30 = 330.
        float x = at[0] + row.getLeft() + row.getWidth() / 2f, y = at[1] + row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Up comes 50 ms after down at the same point, so the pair reads as a tap rather than
            // a long press or a drag.
            MotionEvent e = MotionEvent.obtain(t, action == MotionEvent.ACTION_UP ? t + 50 : t, action, x, y, 0);
            // Subtracting the list's offset gives list-local coordinates (240,230 in the example),
            // which is what the list's dispatchTouchEvent expects; the raw values stay on screen
            // coordinates.
            e.offsetLocation(-at[0], -at[1]);
            list.dispatchTouchEvent(e);
        }
    }

    @Test
    public void contactTabShowsTheFriendsNameAndTheOrganisationsAndAGroupRowOpensItsGroup() throws Exception {
        LoginResponse me = ContactUsers.signIn("张三");
        ContactUsers.newFriend(me, "李四");
        CreateOrganizationRequest org = new CreateOrganizationRequest(AppClient.seqid(), AppClient.tm(), "", me.getPhone(), "测试公司", "1", "10", "", "", "");
        org.setUfid(me.getUfid());
        // A ret of "0" is the success answer this test requires before going on.
        assertEquals("0", AppClient.call(ConfigIP.CONTACT_URL + "10030001", org).get("ret").getAsString());
        Activity create = Robolectric.buildActivity(CreateGroupActivity.class, new Intent()).setup().get();
        ((EditText) create.findViewById(R.id.edit_group)).setText("项目组");
        ((EditText) create.findViewById(R.id.edit_gnick)).setText("组长");
        // The group is made through the create screen's right button, and the test waits until
        // that screen finishes.
        create.findViewById(R.id.linear_right).performClick();
        ContactUsers.await(create::isFinishing);

        MainActivity main = ContactUsers.contactTab();
        RecyclerView teams = main.findViewById(R.id.listView_teams);
        // The friend count in the title and the teams list both load asynchronously, so the test
        // waits for "(1" and at least one team.
        ContactUsers.await(() -> ((TextView) main.findViewById(R.id.title_myfriends)).getText().toString().contains("(1") && teams.getAdapter().getItemCount() > 0);
        shoot(main, "contact-tab");
        TextView friendName = shown(main.findViewById(R.id.listView_myfriends), "李四");
        assertNotNull(friendName);
        // A positive width shows the row was actually laid out, not just bound.
        assertTrue(friendName.getWidth() > 0);
        // 机构存入本地库，下次打开先读库（Dept 没有无参构造）
        List<Dept> depts = DataSupport.findAll(Dept.class);
        assertEquals(1, depts.size());
        assertEquals("测试公司", depts.get(0).getOrgname());

        main.findViewById(R.id.rv_im_contacts).performClick();
        Activity groups = open(LoginFlow.nextScreen(main));
        RecyclerView list = groups.findViewById(R.id.slide_list_view);
        // Exactly one group is expected: the one created above.
        ContactUsers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        shoot(groups, "contact-groups");
        TextView groupName = shown(list, "项目组");
        assertNotNull(groupName);
        assertTrue(groupName.getWidth() > 0);

        // A real touch sequence exercises the list's own touch handling instead of calling
        // performClick on the row.
        tap(list, list.getChildAt(0));
        Activity group = open(LoginFlow.nextScreen(groups));
        assertEquals(CreaterGroupDetailActivity.class, group.getClass());
        shoot(group, "contact-group-detail");
        assertEquals("项目组", ((TextView) group.findViewById(R.id.tv_group_name)).getText().toString());
        assertTrue(group.findViewById(R.id.linear_add).getHeight() > 0);
        // 成员行的联系按钮写着“联系”
        android.widget.ListView members = group.findViewById(R.id.listView_mygroup_member);
        // ListView children exist only after layout, so the test waits for the first one.
        ContactUsers.await(() -> members.getChildCount() > 0);
        assertEquals(java.util.Collections.singletonList("联系"), Views.shown(members.getChildAt(0).findViewById(R.id.btn_invite)));
        // 我是建群的人：我那行标着“群主”
        assertEquals(java.util.Collections.singletonList("群主"), Views.shown(members.getChildAt(0).findViewById(R.id.group_tag)));
    }

    @Test
    public void contactTabOpensNewFriendsPhoneContactsAndSearch() throws Exception {
        ContactUsers.signIn("张三");
        MainActivity main = ContactUsers.contactTab();

        main.findViewById(R.id.rv_im_new_friend).performClick();
        Activity newFriends = open(LoginFlow.nextScreen(main));
        assertEquals(MyNewFriendActivity.class, newFriends.getClass());
        shoot(newFriends, "contact-new-friend");
        assertEquals(newFriends.getString(R.string.add_phone_write),
                ((TextView) newFriends.findViewById(R.id.layout_add_phone_write).findViewById(R.id.layout_add_phone_item_tv_title)).getText().toString());
        newFriends.findViewById(R.id.layout_add_phone_write).performClick();
        // Only the target of the started intent is checked; the edit screen is not opened.
        assertEquals(AddPhoneEditActivity.class.getName(), LoginFlow.nextScreen(newFriends).getComponent().getClassName());

        main.findViewById(R.id.rv_phone_contacts).performClick();
        Activity phone = open(LoginFlow.nextScreen(main));
        assertEquals(PhoneContactsActivity.class, phone.getClass());
        shoot(phone, "contact-phone-contacts");
        assertEquals(phone.getString(R.string.phone_out), ((TextView) phone.findViewById(R.id.layout_io_progress_tv_text)).getText().toString());

        main.findViewById(R.id.iv_right_search).performClick();
        Activity search = open(LoginFlow.nextScreen(main));
        assertEquals(SearchContactsActivity.class, search.getClass());
        shoot(search, "contact-search");
    }

    @Test
    public void contactTabSearchVideoCallAndAddShowTheirWords() throws Exception {
        ContactUsers.signIn("张三");
        MainActivity main = ContactUsers.contactTab();
        shoot(main, "contact-tab-buttons");
        List<String> words = new ArrayList<>();
        // Texts are collected in the order search, video call, add, which must match the expected
        // list.
        for (int id : new int[]{R.id.iv_right_search, R.id.iv_video_call, R.id.iv_right}) words.addAll(Views.shown(main.findViewById(id)));
        assertEquals(Arrays.asList(main.getString(R.string.search), main.getString(R.string.video_call), main.getString(R.string.add)), words);
    }

    @Test
    public void customerProfileShowsTheCompany() throws Exception {
        LoginResponse me = ContactUsers.signIn("张三");
        // companyName is the value the profile must show; phoneTemp and nameTemp fill in the
        // customer.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProfileActivity_myCustom.class)
                .putExtra("acc", me.getAcc()).putExtra("phoneTemp", "13900000001")
                .putExtra("nameTemp", "王五").putExtra("companyName", "测试公司");
        Activity profile = open(Parcelled.copy(intent));
        shoot(profile, "contact-customer-profile");
        assertEquals(View.VISIBLE, profile.findViewById(R.id.linear_compay_name).getVisibility());
        assertEquals("测试公司", ((TextView) profile.findViewById(R.id.tv_compay_name)).getText().toString());
    }

    @Test
    public void phoneContactPickerShowsItsSearchAndOpensTheContactSearch() throws Exception {
        ContactUsers.signIn("张三");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChoosePhoneContactsActivity.class)
                .putExtra("isall", true).putExtra("phonecontact", new ArrayList<GroupMember>()).putExtra("choosetype", "2");
        Activity picker = open(Parcelled.copy(intent));
        shoot(picker, "contact-phone-picker");
        EditText search = picker.findViewById(R.id.et_search);
        assertEquals(picker.getString(R.string.search_contact_hint), search.getHint().toString());
        // A positive width shows the search field was laid out.
        assertTrue(search.getWidth() > 0);

        picker.findViewById(R.id.linear_right).performClick();
        assertEquals(SearchPhoneContactsActivity.class.getName(), LoginFlow.nextScreen(picker).getComponent().getClassName());
    }

    /** The invited and return-visit lists under the tab strip get the screen's height (the strip took 728 of 800 px). */
    @Test
    public void inviteAndVisitListsGetTheHeightUnderTheTabStrip() throws Exception {
        ContactUsers.signIn("张三");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        InviteAndVisitListActivity.startActivity(mine, "3", "1", "2", "5");
        Activity lists = open(LoginFlow.nextScreen(mine));
        shoot(lists, "contact-invite-and-visit");
        // More than 400 of the 800 px means the pager received the space under the strip.
        assertTrue(lists.findViewById(R.id.view_page).getHeight() > 400);
    }

    /** With 12 friends at 480x800, touching "Z" on the letter bar brings the Z header of the friend list on screen. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void touchingALetterOfTheSideIndexBringsItsHeaderOnScreen() throws Exception {
        LoginResponse me = ContactUsers.signIn("张三");
        // Each name becomes a friend of the signed-in user; the Z header looked for below comes
        // from these names.
        for (String name : new String[]{"安娜", "白雪", "陈晨", "丁丁", "方芳", "高峰", "何欢", "金晶", "李丽", "马明", "孙松", "周舟"}) {
            ContactUsers.newFriend(me, name);
        }
        MainActivity main = ContactUsers.contactTab();
        // The friend list loads asynchronously; "(12" in the title means all twelve arrived.
        ContactUsers.await(() -> ((TextView) main.findViewById(R.id.title_myfriends)).getText().toString().contains("(12"));
        RecyclerView friends = main.findViewById(R.id.listView_myfriends);
        List<?> rows = ((BaseQuickAdapter<?, ?>) friends.getAdapter()).getData();
        // z stays -1 if no Letter row has the text "Z", and the assert also rejects position 0.
        int z = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof Letter && "Z".equals(((Letter) rows.get(i)).getText())) z = i;
        }
        assertTrue("Z header listed", z > 0);

        View bar = main.findViewById(R.id.slidebar);
        // y is the middle of Z's slot on the bar. If the bar were 520 px with 26 letters and Z at
        // index 25, then y = 520 × 25.5 / 26 = 510.
        float y = bar.getHeight() * (SideBar.DEFAULT_LETTERS.indexOf("Z") + 0.5f) / SideBar.DEFAULT_LETTERS.size();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        // Idling the main looper runs the scroll posted by the touch before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        shoot(main, "contact-side-index-z");
        // findViewByPosition returns null when that row is not laid out, so the header must be in
        // the visible part of the list.
        assertTrue("Z header on screen", Views.onScreen(friends.getLayoutManager().findViewByPosition(z)));
    }
}
