package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.AddFriendRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.ServerFixture;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.util.ConfigIP;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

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
        friendPhone = ContactUsers.newPhone();
        ContactUsers.register(friendPhone, "张三");
        AddFriendRequest.Friend friend = new AddFriendRequest.Friend();
        friend.setFacc(friendPhone);
        friend.setNick("张三");
        AddFriendRequest add = new AddFriendRequest(AppClient.seqid(), AppClient.tm(), me.getUfid(), me.getPhone(), Collections.singletonList(friend), "");
        assertEquals("0", AppClient.call(ConfigIP.CONTACT_URL + "10020004", add).get("ret").getAsString());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_address_list).performClick();
        RecyclerView friends = main.findViewById(R.id.listView_myfriends);
        ContactUsers.await(() -> row(friends) >= 0);
        friends.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        friends.layout(0, 0, 1080, 1920);
        return friends.findViewHolderForAdapterPosition(row(friends));
    }

    private int row(RecyclerView friends) {
        List<?> data = ((BaseQuickAdapter<?, ?>) friends.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof Member && friendPhone.equals(((Member) data.get(i)).getPhone())) return i;
        }
        return -1;
    }

    private boolean stillFriends() {
        synchronized (ServerFixture.store()) {
            for (JsonObject f : ServerFixture.store().table("friends")) {
                if (me.getUfid().equals(ServerFixture.str(f, "owner")) && friendPhone.equals(ServerFixture.str(f, "phone"))) return true;
            }
        }
        return false;
    }

    @Test
    public void confirmedDeleteRemovesTheFriendAtTheServerAndFromTheList() throws Exception {
        RecyclerView.ViewHolder row = friendRow();
        assertTrue(stillFriends());
        // 左滑露出的删除按钮
        row.itemView.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        RecyclerView friends = main.findViewById(R.id.listView_myfriends);
        ContactUsers.await(() -> row(friends) < 0);
        assertEquals(main.getString(R.string.friend_delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(stillFriends());
    }

    @Test
    public void cancelledDeleteKeepsTheFriend() throws Exception {
        RecyclerView.ViewHolder row = friendRow();
        row.itemView.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.negativeButton).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(row(main.findViewById(R.id.listView_myfriends)) >= 0);
        assertTrue(stillFriends());
    }
}
