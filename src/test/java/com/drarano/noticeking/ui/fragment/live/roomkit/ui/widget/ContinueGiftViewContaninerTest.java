/*
 * Drives ContinueGiftViewContaniner with gift messages and a main looper whose clock is advanced
 * by hand. There are two rows: a gift goes to the row already showing the same sender and gift id,
 * else to a free row, down first, else it waits in a queue where repeats of the same sender and
 * gift merge. A row stays up for about SHOW_DURATION after it is shown, then fades to INVISIBLE,
 * which frees it for the next waiting gift.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocDataBean;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;
import com.drarano.noticeking.ui.fragment.live.roomkit.utils.SocketUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Continued gifts: the same user's same gift counts up in one row, another gift takes the other row,
 * a third kind waits until a row has faded out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContinueGiftViewContaninerTest {

    private ContinueGiftViewContaniner container;
    private RoomContinueGiftView up;
    private RoomContinueGiftView down;

    @Before
    public void setUp() {
        // Shown in a window as in the live screens, so the views' delayed fade-out runs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code with no attribute set, then made the activity's content.
        container = new ContinueGiftViewContaniner(activity, null);
        activity.setContentView(container);
        up = (RoomContinueGiftView) container.findViewById(R.id.continue_gift_up);
        down = (RoomContinueGiftView) container.findViewById(R.id.continue_gift_down);
    }

    /**
     * Builds a one-count gift message; the gift name comes from the id and nickName from the user
     * id, so rows can be told apart by sender text.
     */
    private static SocMsg gift(String userId, long giftId) {
        SocDataBean data = new SocDataBean("");
        data.id = giftId;
        data.giftName = "gift" + giftId;
        data.giftNum = 1;
        SocMsg msg = new SocMsg(false, SocketUtils.CMD_SEND_GIFT, data);
        msg.user_id = userId;
        msg.nickName = "name-" + userId;
        return msg;
    }

    private static String num(RoomContinueGiftView v) {
        return ((TextView) v.findViewById(R.id.tv_continue_gift_num)).getText().toString();
    }

    private static String user(RoomContinueGiftView v) {
        return ((TextView) v.findViewById(R.id.tv_continue_gift_user)).getText().toString();
    }

    /**
     * Moves the main looper's clock forward, running every task due within that span; this is how
     * the timed fade-outs fire.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void sameGiftFromSameUserCountsUpInOneRowAndAnotherTakesTheOtherRow() {
        container.showContinueGift(gift("u1", 1));
        container.showContinueGift(gift("u1", 1));
        // Runs posted show work before the rows are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(down.isShowing());
        assertEquals(View.VISIBLE, down.getVisibility());
        // Two gifts with the same sender and gift id share one row, counting 1 + 1 = 2.
        assertEquals("x2", num(down));
        // The second identical gift did not take the other row.
        assertFalse(up.isShowing());

        container.showContinueGift(gift("u2", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(up.isShowing());
        // A different sender takes the free up row and starts its own count at x1 while down keeps
        // x2.
        assertEquals("name-u2", user(up));
        assertEquals("x1", num(up));
        assertEquals("x2", num(down));
    }

    @Test
    public void rowFadesOutAfterTheComboStopsAndTheWaitingThirdGiftIsShownThen() {
        container.showContinueGift(gift("u1", 1));
        container.showContinueGift(gift("u2", 2));
        // Both rows busy: u3's gifts wait, merged into one entry.
        container.showContinueGift(gift("u3", 3));
        container.showContinueGift(gift("u3", 3));
        shadowOf(Looper.getMainLooper()).idle();
        // The first two senders fill down then up; u3 has no row yet.
        assertEquals("name-u1", user(down));
        assertEquals("name-u2", user(up));

        // Just short of SHOW_DURATION, the down row is still on screen and has not begun
        // dismissing.
        advance(RoomContinueGiftView.SHOW_DURATION - 100);
        assertTrue(down.isShowing());
        assertFalse(down.isDismissing());

        // One more second carries both rows past their show time, so a row frees and the waiting
        // u3 entry takes it.
        advance(1000);
        // Which row frees first is not fixed here, so the u3 row is found by its sender text.
        RoomContinueGiftView u3Row = "name-u3".equals(user(down)) && down.isShowing() ? down : up;
        assertTrue(u3Row.isShowing());
        assertEquals("name-u3", user(u3Row));
        // The two queued u3 gifts merged while waiting and show as one row at x2.
        assertEquals("x2", num(u3Row));

        // After another full show period with no new gifts, every row has faded.
        advance(RoomContinueGiftView.SHOW_DURATION + 1000);
        assertFalse(up.isShowing());
        assertFalse(down.isShowing());
        // Faded rows end INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, up.getVisibility());
        assertEquals(View.INVISIBLE, down.getVisibility());
    }

    /** Waiting gifts of two senders whose ids run together (user 3's gift 45, user 34's gift 5) are shown apart, each under its own sender. */
    @Test
    public void waitingGiftsOfTwoSendersWhoseIdsRunTogetherAreShownApart() {
        container.showContinueGift(gift("u1", 1));
        container.showContinueGift(gift("u2", 2));
        // Both rows are busy, so this gift and the next one wait in the queue; neither repeats, so
        // each should show at x1.
        container.showContinueGift(gift("3", 45));
        container.showContinueGift(gift("34", 5));
        shadowOf(Looper.getMainLooper()).idle();

        // Once the first pair fades, both waiting entries are shown, one per row.
        advance(RoomContinueGiftView.SHOW_DURATION + 1000);
        assertTrue(up.isShowing() && down.isShowing());
        // Compared as sets, because which waiting entry lands in which row is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("name-3 x1", "name-34 x1")),
                new HashSet<>(Arrays.asList(user(up) + " " + num(up), user(down) + " " + num(down))));
    }
}
