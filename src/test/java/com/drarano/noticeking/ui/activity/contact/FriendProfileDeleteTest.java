package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.AddFriendRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.LoginFlow;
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

/** Deleting a friend from the friend's profile, opened from the friend's row in the contact tab. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileDeleteTest {

    private static int row(RecyclerView friends, String phone) {
        List<?> data = ((BaseQuickAdapter<?, ?>) friends.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof Member && phone.equals(((Member) data.get(i)).getPhone())) return i;
        }
        return -1;
    }

    private static boolean friends(LoginResponse me, String phone) {
        synchronized (ServerFixture.store()) {
            for (JsonObject f : ServerFixture.store().table("friends")) {
                if (me.getUfid().equals(ServerFixture.str(f, "owner")) && phone.equals(ServerFixture.str(f, "phone"))) return true;
            }
        }
        return false;
    }

    @Test
    public void theProfilesDeleteButtonRemovesTheFriendAtTheServer() throws Exception {
        LoginResponse me = ContactUsers.signIn("我");
        String phone = ContactUsers.newPhone();
        ContactUsers.register(phone, "张三");
        AddFriendRequest.Friend friend = new AddFriendRequest.Friend();
        friend.setFacc(phone);
        friend.setNick("张三");
        AppClient.call(ConfigIP.CONTACT_URL + "10020004", new AddFriendRequest(AppClient.seqid(), AppClient.tm(), me.getUfid(), me.getPhone(), Collections.singletonList(friend), ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_address_list).performClick();
        RecyclerView list = main.findViewById(R.id.listView_myfriends);
        ContactUsers.await(() -> row(list, phone) >= 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        while (LoginFlow.nextScreenNow(main) != null) ;       // 主页此前打开的页面
        View item = list.findViewHolderForAdapterPosition(row(list, phone)).itemView;
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent open = LoginFlow.nextScreen(main);
        assertEquals(ProfileActivity_friend.class.getName(), open.getComponent().getClassName());

        ProfileActivity_friend profile = Robolectric.buildActivity(ProfileActivity_friend.class, open).setup().get();
        TextView name = profile.findViewById(R.id.tv_name);
        ContactUsers.await(() -> "张三".equals(name.getText().toString()));
        profile.findViewById(R.id.btnDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ContactUsers.await(() -> profile.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(profile.getString(R.string.friend_delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(!friends(me, phone));
    }
}
