/*
 * Drives two popups of the received notice list through the main screen's own buttons, as a user
 * would. The view choice popup is opened from iv_select_model, and its schedule entry is expected
 * to close the popup, save the choice per account and swap the list's adapter. A received
 * meeting's clock button opens the reminder popup, whose choice rows are laid out by hand and
 * tapped through the list's touch path. The test then reads the receiver row straight from the
 * server's store. The laidOut and tap helpers are public static so other tests can use them.
 */
package com.drarano.noticeking.ui.fragment.recv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.NoticeScheduleModelAdapter;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The popups of the received notice list, opened from the main screen as a user opens them: the
 * view choice (SelectScanModelWindow) and a received meeting's reminder (ListWindow with the
 * reminder times and ways).
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListPopupsTest {

    /**
     * The signed-in account, which receives the notices.
     */
    private LoginResponse me;
    /**
     * The sending account, created before the sign-in in setUp.
     */
    private LoginResponse other;
    /**
     * Opened by each test only after its meeting has been created.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        other = AppClient.account(AppClient.newPhone(), "other1");
        me = LoggedIn.account();
    }

    /**
     * Looked up afresh on each call, because the list page can be rebuilt. Returns null while that
     * page is not resumed with a view.
     */
    private NewReceiveNoticeListFragment receivedList() {
        return NoticeListsTest.list(main, "2", "0");
    }

    private static PopupWindow latestPopup() {
        // Robolectric's application shadow records the last PopupWindow shown, so this is the
        // popup opened by the most recent click.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Lays the popup's content out at the screen's width, as it shows. */
    public static View laidOut(PopupWindow popup) {
        // The width is exact and the height is capped at 800, so the content takes its own height.
        // Laying it out to that height gives the children real sizes and positions, which tap()
        // needs for its coordinates.
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 480, content.getMeasuredHeight());
        return content;
    }

    /** A finger tap on the view inside the list (the list's rows and a grid's tiles take taps through its touch listener). */
    public static void tap(RecyclerView list, View target) {
        // The target's centre is first found in screen coordinates.
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        int[] listAt = new int[2];
        // The list's own screen position is subtracted from the event below, because
        // dispatchTouchEvent on the list expects coordinates relative to the list.
        list.getLocationOnScreen(listAt);
        // Example: a 80x40 target at screen (100, 300) inside a list at (0, 200) gives (140, 320),
        // which is offset to (140, 120).
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up with the same timestamp at the same point make a tap. Each event is
        // recycled after it has been dispatched.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            e.offsetLocation(-listAt[0], -listAt[1]);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs whatever the touch listener posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theViewChoiceSwitchesTheReceivedListToTheScheduleView() throws Exception {
        AppClient.meetingNotice(other, "季度例会", me.getAcc());
        main = NoticeListsTest.openMain();

        // This opens the view choice popup. Idling lets it show before latestPopup() reads it.
        main.findViewById(R.id.iv_select_model).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View choice = latestPopup().getContentView();
        // The first child of the schedule entry's frame holds its label.
        assertEquals(main.getString(R.string.model_schedule), ((TextView) ((ViewGroup) choice.findViewById(R.id.fl_schedule_model)).getChildAt(0)).getText().toString());
        choice.findViewById(R.id.fl_schedule_model).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!latestPopup().isShowing());
        // The choice is stored under a key made of "key_notice_model_type" followed by the
        // account's phone, so it is kept per account.
        assertEquals("model_schedule", ToolSharedPreference.getInstance(main).getStringData("key_notice_model_type" + me.getPhone(), ""));
        // The adapter is expected to become NoticeScheduleModelAdapter, so the page and its titles
        // are looked up again on every poll.
        LoggedIn.await("the list shows the schedule view with the meeting", () -> {
            NewReceiveNoticeListFragment list = receivedList();
            return list != null && list.receiveAdapter instanceof NoticeScheduleModelAdapter && NoticeListsTest.titles(list).contains("季度例会");
        });
    }

    @Test
    public void theClockOfAReceivedMeetingSetsAPhoneReminderAtTheStandIn() throws Exception {
        String id = AppClient.meetingNotice(other, "产品评审会", me.getAcc());
        main = NoticeListsTest.openMain();
        NewReceiveNoticeListFragment list = receivedList();
        // The main screen opens before the list knows about the meeting, so a refresh fetches it.
        list.onRefresh();
        LoggedIn.await("the meeting is listed", () -> NoticeListsTest.titles(receivedList()).contains("产品评审会"));
        RecyclerView rows = receivedList().getView().findViewById(R.id.recycle_view_main);
        // Rows must be laid out before getChildAt(0) can return the meeting's row.
        LoggedIn.await("its row is laid out", () -> rows.getChildCount() > 0);

        rows.getChildAt(0).findViewById(R.id.view_remine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow reminder = latestPopup();
        assertTrue(reminder.isShowing());
        // The reminder choices sit in a RecyclerView inside the popup. They get positions only
        // after laidOut.
        RecyclerView choices = laidOut(reminder).findViewById(R.id.list_view);
        View phoneWay = choices.findViewById(R.id.linear_phone);
        assertNotNull(phoneWay);
        tap(choices, phoneWay);
        // The phone tap can change the rows, so the popup is laid out again before the next row is
        // tapped by position.
        laidOut(reminder);
        // 会前 15 分钟（第 3 行）
        tap(choices, choices.getChildAt(3));
        reminder.dismiss();

        // The reminder is checked in the server's receiver row rather than in the popup, so the
        // test polls until receiverAlms appears.
        LoggedIn.await("the stand-in keeps the reminder", () -> {
            JsonObject mine = myReceiverRow(id);
            return mine != null && mine.has("receiverAlms");
        });
        String alms = myReceiverRow(id).get("receiverAlms").getAsString();
        // receiverAlms is held as a JSON text, so the two fields are matched as substrings. The
        // whole text is the failure message.
        assertTrue(alms, alms.contains("\"almtm\":\"15\"") && alms.contains("\"ntfphone\":\"2\""));
    }

    /**
     * Holds the store's lock while it scans the notices table. Notices without a noticeid are
     * skipped. Inside the matching notice, the receiver whose phone equals the signed-in account's
     * acc is returned. Returns null when the notice or that receiver is absent.
     */
    private JsonObject myReceiverRow(String noticeId) {
        synchronized (AppClient.SERVER.store()) {
            for (JsonObject n : AppClient.SERVER.store().table("notices")) {
                if (!n.has("noticeid") || !noticeId.equals(n.get("noticeid").getAsString())) continue;
                for (JsonElement r : n.getAsJsonArray("receivers")) {
                    JsonObject row = r.getAsJsonObject();
                    if (row.has("phone") && me.getAcc().equals(row.get("phone").getAsString())) return row;
                }
            }
        }
        return null;
    }
}
