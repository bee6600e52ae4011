/*
 * Robolectric tests open WatchLiveActivity for a signed-in viewer with an RTMP address. The first
 * pulls the "sys" Emitter.Listener out of the activity's socket presenter by reflection and calls
 * it with JSON messages. It then checks the online-count label, the number of new rows in the
 * message list and that the lower continuous-gift view is showing. The second gives
 * ShadowMediaPlayer a two-hour entry for the address, advances the main looper just past an hour
 * and reads the chronometer's text.
 */
package com.drarano.noticeking.ui.fragment.live.watchLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget.ContinueGiftViewContaniner;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget.RoomContinueGiftView;
import com.github.nkzawa.emitter.Emitter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WatchLiveActivityTest {

    /** 观看直播：房间 socket 的 sys 消息（在线人数 1001、聊天 1004、礼物 1005）经 socket 模型的处理器显示在直播页 */
    @Test
    public void roomMessagesShowViewersChatAndGifts() throws Exception {
        SignedInUser.signIn("观众");
        WatchLiveActivity screen = Robolectric.buildActivity(WatchLiveActivity.class,
                WatchLiveActivity.newIntent(RuntimeEnvironment.getApplication(), "L1", "rtmp://127.0.0.1/live/L1")).setup().get();
        Emitter.Listener sys = sysHandler(screen);
        RecyclerView.Adapter<?> msgs = ((RecyclerView) screen.findViewById(R.id.rv_msgs)).getAdapter();
        // The row count is taken before any message is sent, so the later check counts only rows
        // added by these calls.
        int before = msgs.getItemCount();

        sys.call(new JSONObject("{\"cmd\":1001,\"data\":{\"room_online_users\":12}}"));
        sys.call(new JSONObject("{\"cmd\":1004,\"offline\":0,\"barrage\":0,\"data\":{\"msgbody\":\"大家好\",\"nickname\":\"张三\",\"user_id\":\"u1\"}}"));
        sys.call(new JSONObject("{\"cmd\":1005,\"offline\":0,\"data\":{\"id\":9087,\"giftName\":\"爱心\",\"giftNum\":1,\"currencyValue\":10,"
                + "\"giftImg\":\"\",\"nickname\":\"张三\",\"user_id\":\"u1\"}}"));
        // This chat-shaped message has offline set to 2. The row check below allows only two new
        // rows across all four calls.
        sys.call(new JSONObject("{\"cmd\":1004,\"offline\":2,\"data\":{\"msgbody\":\"不列出\"}}"));
        // Runs anything the listener calls queued on the main looper before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.online_num, "12"), ((TextView) screen.findViewById(R.id.tv_online_people_num)).getText().toString());
        assertEquals(before + 2, msgs.getItemCount());
        ContinueGiftViewContaniner gifts = screen.findViewById(R.id.gift_view_container);
        RoomContinueGiftView down = gifts.findViewById(R.id.continue_gift_down);
        assertTrue(down.isShowing());
    }

    /** 观看直播超过一小时：时长显示为 时:分:秒 */
    @Test
    public void aLiveWatchedForOverAnHourShowsItsDurationInHours() throws Exception {
        SignedInUser.signIn("观众");
        String url = "rtmp://127.0.0.1/live/L2";
        // MediaInfo takes a duration in milliseconds and a preparation delay. Here they are
        // 7,200,000 ms (two hours) and no delay, so playback can run well past the hour mark.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(7200000, 0));
        WatchLiveActivity screen = Robolectric.buildActivity(WatchLiveActivity.class,
                WatchLiveActivity.newIntent(RuntimeEnvironment.getApplication(), "L2", url)).setup().get();
        TextView duration = screen.findViewById(R.id.cm_live_play_time);
        // Robolectric leaves the window's visibility GONE; a Chronometer ticks only in a shown window.
        duration.dispatchWindowVisibilityChanged(View.VISIBLE);
        // 3,605,500 ms is 1 h 0 min 5.5 s. The chronometer shows whole seconds, giving "01:00:05".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3605500));
        assertEquals("01:00:05", duration.getText().toString());
    }

    /** The "sys" listener that SocketModelImpl registers on the room's socket. */
    private static Emitter.Listener sysHandler(WatchLiveActivity screen) throws Exception {
        // The listener is reached through mSocketPresenter, then socketModel, then onSystemMsg.
        // Renaming any of these fields breaks this lookup.
        Object presenter = field(screen, "mSocketPresenter");
        Object model = field(presenter, "socketModel");
        return (Emitter.Listener) field(model, "onSystemMsg");
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's runtime class, so a field declared in a
        // superclass raises NoSuchFieldException here.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
