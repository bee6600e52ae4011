/*
 * Opens a friend's profile with a real tap on the friend's row and deletes the friend there. The
 * tap is a down/up MotionEvent pair sent to the list, so the list's own touch handling picks the
 * row. The started intent, read through LoginFlow, builds ProfileActivity_friend. After the
 * confirm, the test waits until the activity finishes or a toast appears, then asserts the success
 * toast and the friend's absence from the server's friends table.
 */
package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Deleting a friend from the friend's profile, opened from the friend's row in the contact tab. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileDeleteTest {

    @Test
    public void theProfilesDeleteButtonRemovesTheFriendAtTheServer() throws Exception {
        LoginResponse me = ContactUsers.signIn("我");
        String phone = ContactUsers.newFriend(me, "张三");
        MainActivity main = ContactUsers.contactTab();
        RecyclerView list = main.findViewById(R.id.listView_myfriends);
        View item = ContactUsers.friendRowShown(list, phone);
        while (LoginFlow.nextScreenNow(main) != null) ;       // 主页此前打开的页面
        // getLeft and getTop are relative to the list, which are the coordinates that
        // dispatchTouchEvent on the list expects, so the point is the row's centre.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down after 50 ms, well under the long-press timeout, so it reads as a
        // tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent open = LoginFlow.nextScreen(main);
        assertEquals(ProfileActivity_friend.class.getName(), open.getComponent().getClassName());

        ProfileActivity_friend profile = Robolectric.buildActivity(ProfileActivity_friend.class, open).setup().get();
        TextView name = profile.findViewById(R.id.tv_name);
        // The name arrives asynchronously. Waiting for it means the delete runs on a loaded
        // profile.
        ContactUsers.await(() -> "张三".equals(name.getText().toString()));
        profile.findViewById(R.id.btnDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Either signal ends the wait, and the toast assertion that follows decides the outcome.
        ContactUsers.await(() -> profile.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(profile.getString(R.string.friend_delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(!ContactUsers.isFriend(me.getUfid(), phone));
    }
}
