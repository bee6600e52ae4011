/*
 * Checks the receiver picker AddContactNewActivity from the screen that starts it. Each test signs
 * a sender in and adds a friend through ContactUsers. ActivityUtil or the picker's own start
 * method then records the launch intent, and the picker is built from a Parcelled copy of it.
 * Friends are picked with touch events on the friend list, and the finish label's count follows
 * every pick and unpick. Picks from the group and department screens come back through
 * receiveResult with the extras those screens return. The finish row's result intent is then read
 * as the notice reads it.
 */
package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.request.CreateOrganizationRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.notice.ChooseReceiver2ndActivity;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.ConfigIP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** Choosing receivers for a notice: a friend from the list and a member of a group, returned to the notice. */
@RunWith(RobolectricTestRunner.class)
public class AddContactNewActivityTest {

    /**
     * The screen that starts the picker; a bare Activity is enough because only the intent it
     * records is read.
     */
    private Activity notice;
    /**
     * Phone of the friend added for the signed-in user, used to find that friend's row to tap.
     */
    private String friendPhone;

    /**
     * The type is passed straight to ActivityUtil.goParticipant with an empty member list and
     * null; the launch must use request code 19, and the picker is built visible from a Parcelled
     * copy of that intent.
     */
    private AddContactNewActivity openPicker(String type) throws Exception {
        LoginResponse me = ContactUsers.signIn("发通知的人");
        friendPhone = ContactUsers.newFriend(me, "李四");

        notice = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.goParticipant(notice, new ArrayList<GroupMember>(), null, type);
        ShadowActivity.IntentForResult open = shadowOf(notice).getNextStartedActivityForResult();
        assertEquals(19, open.requestCode);
        // visible attaches the picker to a window and lays it out, so its lists have rows to
        // touch.
        return Robolectric.buildActivity(AddContactNewActivity.class, Parcelled.copy(open.intent)).setup().visible().get();
    }

    /** Taps the row of the friend with that phone in the friend list, as a finger does. */
    private static void tapFriend(AddContactNewActivity picker, String phone) throws Exception {
        // The row is found by phone through ContactUsers.friendRowShown, then a DOWN and an UP 50
        // ms apart are sent 5 px in from its left edge and halfway down, so the list's own touch
        // handling decides the tap.
        RecyclerView friends = picker.findViewById(R.id.listView_myfriends);
        View item = ContactUsers.friendRowShown(friends, phone);
        float x = item.getLeft() + 5, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        friends.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        friends.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click work the list posts after the touch.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aFriendAndAGroupMemberPickedComeBackToTheNoticeAsItReadsThem() throws Exception {
        AddContactNewActivity picker = openPicker("1");
        tapFriend(picker, friendPhone);
        TextView finish = picker.findViewById(R.id.tv_finish);
        // One friend picked makes the label the finish text followed by (1).
        assertEquals(picker.getString(R.string.finish) + "(1)", finish.getText().toString());

        // 从群组里再选一位群成员：群组页带着已选的好友打开，返回全部已选
        picker.findViewById(R.id.rv_im_contacts).performClick();
        // The group screen is ChooseGroupActivity and receives the current picks as groupmember;
        // the test copies that list, checks it holds the friend and appends a member with role 6
        // and type 0.
        ShadowActivity.IntentForResult groups = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ChooseGroupActivity.class.getName(), groups.intent.getComponent().getClassName());
        ArrayList<GroupMember> chosen = new ArrayList<>((ArrayList<GroupMember>) groups.intent.getSerializableExtra("groupmember"));
        assertEquals(1, chosen.size());
        assertEquals(friendPhone, chosen.get(0).getTargetid());
        GroupMember member = new GroupMember();
        member.setTargetid(ContactUsers.newPhone());
        member.setName("群成员王五");
        member.setRole("6");
        member.setType("0");
        chosen.add(member);
        // The reply carries the friend and the new member, and the label reads (2), so the friend
        // is not counted twice.
        shadowOf(picker).receiveResult(groups.intent, Activity.RESULT_OK, Parcelled.copy(new Intent().putExtra("update_groupmember", chosen)));
        assertEquals(picker.getString(R.string.finish) + "(2)", finish.getText().toString());

        // The finish row closes the picker with RESULT_OK and a participant list in pick order,
        // the friend then the group member, and getReceiverCount reads 2 from the same intent.
        picker.findViewById(R.id.linear_finish).performClick();
        assertTrue(picker.isFinishing());
        Intent result = Parcelled.copy(shadowOf(picker).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<GroupMember> participants = (ArrayList<GroupMember>) result.getSerializableExtra("participant");
        assertEquals(2, participants.size());
        assertEquals("李四", participants.get(0).getName());
        assertEquals("群成员王五", participants.get(1).getName());
        assertEquals(2, ActivityUtil.getReceiverCount(result));
    }

    @Test
    public void tappingAPickedFriendAgainUnpicksIt() throws Exception {
        AddContactNewActivity picker = openPicker("1");
        tapFriend(picker, friendPhone);
        // The second tap on the same row unpicks the friend, so the label returns to (0) and the
        // returned list is empty.
        tapFriend(picker, friendPhone);
        assertEquals(picker.getString(R.string.finish) + "(0)", ((TextView) picker.findViewById(R.id.tv_finish)).getText().toString());
        picker.findViewById(R.id.linear_finish).performClick();
        assertEquals(0, ((ArrayList<?>) Parcelled.copy(shadowOf(picker).getResultIntent()).getSerializableExtra("participant")).size());
    }

    /** At 480x800 the picked friend's tile in the bottom strip shows the name whole. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedFriendsNameShowsWholeInTheStrip() throws Exception {
        AddContactNewActivity picker = openPicker("1");
        tapFriend(picker, friendPhone);
        RecyclerView picked = picker.findViewById(R.id.recyclerview_choose);
        // Waits until the strip holds its one tile and has no pending layout, so the sizes read
        // below are final.
        ContactUsers.await(() -> picked.getChildCount() == 1 && !picked.isLayoutRequested());
        // The only child of the strip is the picked friend's tile, and its tv_name holds the name.
        TextView name = picked.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("李四", name.getText().toString());
        // 名字整行在屏上，且格子给它的高放得下一行字
        assertTrue("name whole", Views.onScreen(name) && name.getLayout().getHeight() <= name.getHeight() - name.getTotalPaddingTop() - name.getTotalPaddingBottom());
    }

    /** 给群加人：先点一位好友，再进一个部门选人返回，好友还在已选里 */
    @Test
    public void aFriendPickedStaysWhenADepartmentReturnsItsPicks() throws Exception {
        LoginResponse me = ContactUsers.signIn("群主");
        friendPhone = ContactUsers.newFriend(me, "李四");
        // A company named 测试公司 is created for the user with a CreateOrganizationRequest, so the
        // team list has a row to open.
        AppClient.call(ConfigIP.CONTACT_URL + "10030001", new CreateOrganizationRequest(AppClient.seqid(), AppClient.tm(), me.getUfid(), me.getPhone(), "测试公司", "1", "10", "", "", ""));
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker is started for adding members to group G1; the 499 in the Group appears after
        // the slash in the finish label checked at the end.
        AddContactNewActivity.startActivityForAddGroupMenber(detail, new ArrayList<GroupMember>(), new Group("G1", "项目组", me.getUfid(), "499", "1", "1"), "添加成员", 1);
        AddContactNewActivity picker = Robolectric.buildActivity(AddContactNewActivity.class,
                Parcelled.copy(shadowOf(detail).getNextStartedActivityForResult().intent)).setup().visible().get();
        tapFriend(picker, friendPhone);

        RecyclerView teams = picker.findViewById(R.id.listView_teams);
        ContactUsers.await(() -> teams.getAdapter().getItemCount() > 0);
        // The team list is measured at 480 wide and laid out at its measured height by hand, so
        // its first row has a place to touch.
        teams.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        teams.layout(0, 0, 480, teams.getMeasuredHeight());
        View row = teams.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A touch 5 px inside the first row's corner opens ChooseReceiver2ndActivity for result,
        // carrying the current picks as deptMembers.
        teams.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        teams.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        ShadowActivity.IntentForResult dept = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ChooseReceiver2ndActivity.class.getName(), dept.intent.getComponent().getClassName());
        // One worker is added to those picks and returned as update_deptMembers; the label (2/499)
        // shows the friend tapped earlier kept beside the worker.
        ArrayList<GroupMember> picks = new ArrayList<>((ArrayList<GroupMember>) Parcelled.copy(dept.intent).getSerializableExtra("deptMembers"));
        GroupMember worker = new GroupMember();
        worker.setTargetid("13900003333");
        worker.setName("小王");
        worker.setType("0");
        picks.add(worker);
        shadowOf(picker).receiveResult(dept.intent, Activity.RESULT_OK, Parcelled.copy(new Intent().putExtra("update_deptMembers", picks)));
        assertEquals(picker.getString(R.string.finish) + "(2/499)", ((TextView) picker.findViewById(R.id.tv_finish)).getText().toString());
    }
}
