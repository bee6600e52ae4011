package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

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

    private LoginResponse me;
    private String friendPhone;

    private MainActivity main;

    /** The contact tab with the friend's row shown; answers the row's holder. */
    private RecyclerView.ViewHolder friendRow() throws Exception {
        me = ContactUsers.signIn("我");
        friendPhone = ContactUsers.newFriend(me, "张三");
        main = ContactUsers.contactTab();
        RecyclerView friends = main.findViewById(R.id.listView_myfriends);
        return friends.getChildViewHolder(ContactUsers.friendRowShown(friends, friendPhone));
    }

    @Test
    public void confirmedDeleteRemovesTheFriendAtTheServerAndFromTheList() throws Exception {
        RecyclerView.ViewHolder row = friendRow();
        assertTrue(ContactUsers.isFriend(me.getUfid(), friendPhone));
        // 左滑露出的删除按钮
        row.itemView.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        RecyclerView friends = main.findViewById(R.id.listView_myfriends);
        ContactUsers.await(() -> ContactUsers.friendRow(friends, friendPhone) < 0);
        assertEquals(main.getString(R.string.friend_delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(ContactUsers.isFriend(me.getUfid(), friendPhone));
    }

    @Test
    public void cancelledDeleteKeepsTheFriend() throws Exception {
        RecyclerView.ViewHolder row = friendRow();
        row.itemView.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.negativeButton).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(ContactUsers.friendRow(main.findViewById(R.id.listView_myfriends), friendPhone) >= 0);
        assertTrue(ContactUsers.isFriend(me.getUfid(), friendPhone));
    }
}
