/*
 * Drives friend deletion in the contact tab from start to finish. Each test signs in a fresh
 * account, registers friends on the server fixture, opens MainActivity's contact tab and waits
 * until the friend's row is laid out. It then taps the row's delete button, or the bottom bar's
 * delete in multi-select mode, and answers the confirmation dialog. The result is checked in the
 * list through ContactUsers.friendRow and in the server's friends table through
 * ContactUsers.isFriend. The friendRow helper fills the me, friendPhone and main fields, so tests
 * that read them call it first, or set them themselves as the multi-select test does.
 */
package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Deleting a friend with the delete button that a friend's row shows in the contact tab (the
 * profile's delete button: FriendProfileDeleteTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteFriendTest {

    /**
     * The signed-in account, assigned before any assertion reads its ufid.
     */
    private LoginResponse me;
    private String friendPhone;

    private MainActivity main;

    /** The contact tab with the friend's row shown; answers the row's holder. */
    private RecyclerView.ViewHolder friendRow() throws Exception {
        // signIn registers a new phone from the static counter in ContactUsers.newPhone, so every
        // call gets its own account and replaces the saved login.
        me = ContactUsers.signIn("我");
        friendPhone = ContactUsers.newFriend(me, "张三");
        main = ContactUsers.contactTab();
        RecyclerView friends = main.findViewById(R.id.listView_myfriends);
        // friendRowShown waits for the asynchronous friend load and lays the list out at 480x800,
        // because a view holder for the position only exists after layout.
        return friends.getChildViewHolder(ContactUsers.friendRowShown(friends, friendPhone));
    }

    @Test
    public void confirmedDeleteRemovesTheFriendAtTheServerAndFromTheList() throws Exception {
        RecyclerView.ViewHolder row = friendRow();
        // Checks the precondition at the server, so the later assertFalse proves the delete rather
        // than a friend that was never added.
        assertTrue(ContactUsers.isFriend(me.getUfid(), friendPhone));
        // 左滑露出的删除按钮
        row.itemView.findViewById(R.id.tv_delete).performClick();
        // The confirmation is the newest dialog, and its positiveButton sends the delete.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        RecyclerView friends = main.findViewById(R.id.listView_myfriends);
        // The reply comes on OkHttp threads, so await pumps the main looper, for up to 10 s, until
        // friendRow gives -1, before the toast and the server are checked.
        ContactUsers.await(() -> ContactUsers.friendRow(friends, friendPhone) < 0);
        assertEquals(main.getString(R.string.friend_delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(ContactUsers.isFriend(me.getUfid(), friendPhone));
    }

    @Test
    public void twoFriendsSelectedInTheDeleteModeAreBothDeleted() throws Exception {
        me = ContactUsers.signIn("我");
        String first = ContactUsers.newFriend(me, "张三");
        String second = ContactUsers.newFriend(me, "李四");
        main = ContactUsers.contactTab();
        RecyclerView friends = main.findViewById(R.id.listView_myfriends);
        // 长按好友进入删除模式，勾选两位，点底栏的删除并确认
        ContactUsers.friendRowShown(friends, first).findViewById(R.id.rv_item).performLongClick();
        // Each row is fetched again through friendRowShown, which measures and lays out the list
        // anew, so the view clicked belongs to the holder bound after the long click.
        ContactUsers.friendRowShown(friends, first).findViewById(R.id.iv_count_delete).performClick();
        ContactUsers.friendRowShown(friends, second).findViewById(R.id.iv_count_delete).performClick();
        // Walks up the parents from the list to the first ancestor that holds an ll_del view, so
        // the bar clicked is the one nearest the friend list rather than whichever match a search
        // of the whole activity would find first.
        View tab = friends;
        while (tab.findViewById(R.id.ll_del) == null) tab = (View) tab.getParent();   // 联系人页的底栏（通知页也有同名的）
        tab.findViewById(R.id.ll_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Both phones must leave the adapter data before the server table is checked.
        ContactUsers.await(() -> ContactUsers.friendRow(friends, first) < 0 && ContactUsers.friendRow(friends, second) < 0);
        assertFalse(ContactUsers.isFriend(me.getUfid(), first));
        assertFalse(ContactUsers.isFriend(me.getUfid(), second));
    }

    @Test
    public void cancelledDeleteKeepsTheFriend() throws Exception {
        RecyclerView.ViewHolder row = friendRow();
        row.itemView.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // negativeButton cancels. The next lines check the dialog, the list and the server right
        // away, without await, since nothing should change.
        confirm.findViewById(R.id.negativeButton).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(ContactUsers.friendRow(main.findViewById(R.id.listView_myfriends), friendPhone) >= 0);
        assertTrue(ContactUsers.isFriend(me.getUfid(), friendPhone));
    }
}
