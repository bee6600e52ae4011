/*
 * Exercises the group screens against the server fixture's groups table. create types a name and
 * the nickname 组长 into CreateGroupActivity and taps the right-hand title button. groupsOf reads
 * back the groups whose creater is the signed-in ufid. The tests then build the rename, detail,
 * list, member and search screens from Group objects and intents, confirm dialogs, and await
 * finishing or server changes, because the replies come back on OkHttp threads.
 */
package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.common.Views;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Groups: create, rename and dissolve through their screens against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupActivitiesTest {

    /**
     * Reads the server store anew on each call, so counts reflect deletes as soon as the server
     * has applied them.
     */
    private static List<JsonObject> groupsOf(String ufid) {
        return AppClient.SERVER.store().filter("groups", g -> ufid.equals(g.get("creater").getAsString()));
    }

    /**
     * Only submits the form. Callers await isFinishing or a toast, because the create request
     * answers asynchronously.
     */
    private static Activity create(String name) throws InterruptedException {
        Activity screen = Robolectric.buildActivity(CreateGroupActivity.class, new Intent()).setup().get();
        ((EditText) screen.findViewById(R.id.edit_group)).setText(name);
        ((EditText) screen.findViewById(R.id.edit_gnick)).setText("组长");
        screen.findViewById(R.id.linear_right).performClick();
        return screen;
    }

    @Test
    public void createdGroupIsRenamedAndDissolvedByItsCreator() throws Exception {
        LoginResponse me = ContactUsers.signIn("张三");

        Activity created = create("项目组");
        // Finishing is the success signal, and the toast is checked only after it.
        ContactUsers.await(created::isFinishing);
        assertEquals(created.getString(R.string.create_group_succeed), ShadowToast.getTextOfLatestToast());
        List<JsonObject> groups = groupsOf(me.getUfid());
        // Exactly one group is expected, because the freshly registered account had none.
        assertEquals(1, groups.size());
        String groupid = groups.get(0).get("groupid").getAsString();

        // Built from the id the server assigned, so rename and dissolve act on the stored group.
        Group group = new Group(groupid, "项目组", me.getUfid(), "499", "1", "1");
        Activity rename = Robolectric.buildActivity(UpdateGroupNameActivity.class, new Intent().putExtra("group", group)).setup().get();
        ((EditText) rename.findViewById(R.id.edit_group)).setText(" 新项目组 ");
        rename.findViewById(R.id.linear_right).performClick();
        ContactUsers.await(rename::isFinishing);
        // The name was typed with spaces around it and is expected trimmed at the server.
        assertEquals("新项目组", groupsOf(me.getUfid()).get(0).get("gname").getAsString());

        Activity detail = Robolectric.buildActivity(CreaterGroupDetailActivity.class, new Intent().putExtra("group", group)).setup().get();
        detail.findViewById(R.id.tv_del_group).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        ContactUsers.await(detail::isFinishing);
        // Dissolving removes the group from the server table, leaving this creator with none.
        assertTrue(groupsOf(me.getUfid()).isEmpty());
    }

    /** 群列表打开群主的群详情：我在本群组的昵称为建群时填的昵称 */
    @Test
    public void theGroupDetailShowsMyNicknameInTheGroup() throws Exception {
        LoginResponse me = ContactUsers.signIn("张三");
        // create returns the screen, and its isFinishing is awaited directly.
        ContactUsers.await(create("项目组")::isFinishing);
        Group group = new Group(groupsOf(me.getUfid()).get(0).get("groupid").getAsString(), "项目组", me.getUfid(), "500", "1", "1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CreaterGroupDetailActivity.class).putExtra("grouptype", "1").putExtra("group", group);
        Activity detail = Robolectric.buildActivity(CreaterGroupDetailActivity.class, Parcelled.copy(open)).setup().visible().get();
        TextView gnick = detail.findViewById(R.id.tv_gnick);
        // 组长 is the nickname create typed, so this checks that it comes back from the server into
        // the detail screen.
        ContactUsers.await(() -> "组长".equals(gnick.getText().toString()));
    }

    @Test
    public void aSecondGroupOfTheSameNameIsRefusedAndTheScreenStays() throws Exception {
        ContactUsers.signIn("张三");
        ContactUsers.await(create("同名组")::isFinishing);

        Activity again = create("同名组");
        String fail = again.getString(R.string.create_group_fail);
        // The fail toast carries the server's message after the resource text, so the wait matches
        // its prefix and the assertion its whole text. String.valueOf turns a missing toast into
        // "null" instead of throwing.
        ContactUsers.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(fail));
        assertEquals(fail + "群组已存在", ShadowToast.getTextOfLatestToast());
        // A refused create leaves the screen open so the name can be changed.
        assertFalse(again.isFinishing());
    }

    @Test
    public void emptyGroupNameAsksForOneAndSendsNothing() throws Exception {
        LoginResponse me = ContactUsers.signIn("张三");
        Activity screen = create("  ");
        // Checked without await: the prompt appears on the click itself, and the empty table shows
        // nothing was created.
        assertEquals(screen.getString(R.string.input_group_name), ShadowToast.getTextOfLatestToast());
        assertTrue(groupsOf(me.getUfid()).isEmpty());
    }

    /** 我的群组（通讯录打开它时带 grouptype 1）：右上角两个按钮写着“搜索”“新建”，点“新建”打开建群页 */
    @Test
    public void groupListButtonsShowTheirWordsAndNewOpensGroupCreation() throws Exception {
        ContactUsers.signIn("张三");
        Activity list = Robolectric.buildActivity(GroupListActivityNew.class, new Intent().putExtra("grouptype", "1")).setup().get();
        // Runs the queued main-looper tasks before the title buttons are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        View search = list.findViewById(R.id.linear_right1);
        View create = list.findViewById(R.id.linear_right2);
        assertTrue(search.isShown() && create.isShown());
        assertEquals(Collections.singletonList(list.getString(R.string.search)), Views.texts(search));
        assertEquals(Collections.singletonList(list.getString(R.string.create_new)), Views.texts(create));

        create.performClick();
        // Read through getNextStartedActivityForResult because the list starts the creation screen
        // for a result.
        Intent next = Parcelled.copy(shadowOf(list).getNextStartedActivityForResult().intent);
        assertEquals(CreateGroupActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 已选两人，点加号打开选人页又取消：两人还在，再点加号时选人页收到他们 */
    @Test
    public void membersPickedStayWhenThePickerIsOpenedAgainAndCancelled() throws Exception {
        ContactUsers.signIn("张三");
        CreateGroupActivity screen = Robolectric.buildActivity(CreateGroupActivity.class, new Intent()).setup().get();
        GridView grid = screen.findViewById(R.id.gridView);
        // With no members yet, position 0 is the add cell. Once members are in, the tests click
        // count - 2 for it.
        grid.performItemClick(null, 0, 0);
        Intent picker = Parcelled.copy(shadowOf(screen).getNextStartedActivityForResult().intent);
        ArrayList<GroupMember> picked = new ArrayList<>();
        for (String phone : new String[]{"13900000001", "13900000002"}) {
            GroupMember m = new GroupMember();
            m.setTargetid(phone);
            m.setName(phone);
            m.setType("0");
            picked.add(m);
        }
        // Returns two members as the picker's OK result, in the groupmember extra.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("groupmember", picked));

        grid.performItemClick(null, grid.getAdapter().getCount() - 2, 0);
        picker = Parcelled.copy(shadowOf(screen).getNextStartedActivityForResult().intent);
        // A cancelled picker returns no data, and the two members must survive it.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);

        grid.performItemClick(null, grid.getAdapter().getCount() - 2, 0);
        picker = Parcelled.copy(shadowOf(screen).getNextStartedActivityForResult().intent);
        // The third opening must hand both members to the picker in its groupmember extra.
        assertEquals(2, ((List<?>) picker.getSerializableExtra("groupmember")).size());
    }

    /** 我的群组：解散自己的一个群后再解散另一个，两个都解散了 */
    @Test
    public void twoOwnGroupsAreDissolvedFromTheGroupListOneAfterTheOther() throws Exception {
        LoginResponse me = ContactUsers.signIn("张三");
        ContactUsers.await(create("一组")::isFinishing);
        ContactUsers.await(create("二组")::isFinishing);
        Activity list = Robolectric.buildActivity(GroupListActivityNew.class, new Intent().putExtra("grouptype", "1")).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.slide_list_view);
        // Counts down. With left = 1 the list must show two groups; the first row is deleted and
        // the server is left with one. With left = 0 one row shows, and the server ends empty.
        for (int left = 1; left >= 0; left--) {
            // A final copy of the counter for use in the lambdas.
            final int remaining = left;
            ContactUsers.await(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == remaining + 1);
            // Re-laid out each round, so position 0 has a holder after the list reloads.
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 800);
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
            ContactUsers.await(() -> groupsOf(me.getUfid()).size() == remaining);
        }
    }

    /** 群主浏览群成员（不在选人）：搜索页按浏览打开，点成员去资料页而不回传选中 */
    @Test
    public void theCreatorBrowsingMembersOpensTheSearchForBrowsing() throws Exception {
        LoginResponse me = ContactUsers.signIn("张三");
        // The id need not exist at the server, because only the search intent is checked.
        Group group = new Group("G" + me.getPhone(), "项目组", me.getUfid(), "499", "1", "1");
        Activity browse = Robolectric.buildActivity(GroupMemberActivity.class, new Intent().putExtra("group", group)).setup().get();
        browse.findViewById(R.id.iv_right).performClick();
        Intent search = Parcelled.copy(shadowOf(browse).getNextStartedActivityForResult().intent);
        assertEquals(GroupMemberMoreSearchActivity.class.getName(), search.getComponent().getClassName());
        // The default of true makes a missing flag fail, so the extra must be present and false.
        assertFalse(search.getBooleanExtra("flag", true));
    }

    /** 没带群打开的群成员页：什么都不载入，关掉时也不出错 */
    @Test
    public void theMemberScreenOpenedWithoutAGroupCloses() throws Exception {
        ContactUsers.signIn("张三");
        // Passes if setup and destroy throw nothing when there is no group extra.
        Robolectric.buildActivity(GroupMemberActivity.class, new Intent()).setup().destroy();
    }
}
