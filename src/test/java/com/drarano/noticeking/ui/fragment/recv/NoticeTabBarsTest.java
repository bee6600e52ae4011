/*
 * Runs the notice tab at 480x800 with native graphics and one unread meeting from another account.
 * One test waits for the tab's unread badge and checks that it is drawn at or above the tab icon's
 * z. The other test enters select mode with a long press and leaves it with the batch bar's cancel
 * button. That tap goes through the window's decor view, so the real touch path is used.
 */
package com.drarano.noticeking.ui.fragment.recv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.common.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** The notice tab at 480x800 with a received notice: its unread count on the tab, and leaving select mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class NoticeTabBarsTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The meeting is created before the main screen opens, so the first unread query already
        // counts it.
        LoginResponse other = AppClient.account(AppClient.newPhone(), "other1");
        LoginResponse me = LoggedIn.account();
        AppClient.meetingNotice(other, "未读的会", me.getAcc());
        main = NoticeListsTest.openMain();
    }

    /** 通知 tab 上的未读数画在 tab 图标之上 */
    @Test
    public void unreadCountIsDrawnAboveTheTabIcon() throws Exception {
        TextView badge = main.findViewById(R.id.pv_notice_num);
        // Polls until the badge is shown, then expects a count of one.
        LoggedIn.await("unread count shown", badge::isShown);
        assertEquals("1", badge.getText().toString());
        // The badge's z must be at least the tab icon's z.
        assertTrue(badge.getZ() >= main.findViewById(R.id.image_view_main_menu_notice).getZ());
    }

    /** 长按一行进入选择模式；点批量栏上的“取消”，什么也不做就离开选择模式 */
    @Test
    public void cancelInTheBatchBarLeavesSelectMode() throws Exception {
        NewReceiveNoticeListFragment received = NoticeListsTest.list(main, "2", "0");
        // Refreshes so the row exists before the long press.
        received.onRefresh();
        LoggedIn.await("listed", () -> ReceivedNoticeJobsTest.row(received, "未读的会") != null);
        ReceivedNoticeJobsTest.row(received, "未读的会").itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup bar = received.getView().findViewById(R.id.ll_batch_del);
        assertTrue(bar.isShown());

        // The cancel button is taken as the bar's last child.
        View cancel = bar.getChildAt(bar.getChildCount() - 1);
        assertEquals(Collections.singletonList(main.getString(R.string.cancel)), Views.shown(cancel));
        // A real touch through the window is used here instead of performClick.
        tap(cancel);
        assertFalse(bar.isShown());
    }

    /** A finger's tap at the centre of the view, through the window. */
    private void tap(View v) {
        // Window coordinates are used because the events enter at the decor view, the root of the
        // window.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Example: a 100x40 view at window (300, 700) is tapped at (350, 720).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = main.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, at the same point. Neither event is recycled.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
