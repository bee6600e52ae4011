/*
 * Robolectric tests drive the live room's InputView and LiveContainerRelativeLayout without a
 * device. The first test builds the input bar from an attribute set and clicks send, then checks
 * what reaches the listener, what is left in the text field and which toast appears. The second
 * feeds down/up touch pairs straight into the container and records each clear-screen callback, so
 * the recorded list shows both how many swipes counted and in which direction.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drarano.noticeking.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room's input bar and its swipe-to-clear container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomWidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void sendPassesTheDanmuSwitchAndTextThenClearsAndEmptyInputOnlyPrompts() {
        // Setting the showDanmu attribute to "true" is why the danmu checkbox is expected to be
        // visible below.
        InputView inputView = new InputView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showDanmu, "true").build());
        activity.setContentView(inputView);
        final List<String> sent = new ArrayList<>();
        inputView.setOnInputViewListener(new InputView.OnInputViewListener() {
            @Override
            public void onClickSend(boolean showdanmu, String msgContent) {
                // Each send is stored as one "flag:text" entry, so the single entry "true:主播好"
                // proves that both the checkbox state and the typed text arrived.
                sent.add(showdanmu + ":" + msgContent);
            }
        });
        CheckBox danmu = (CheckBox) inputView.findViewById(R.id.cb_danmu);
        EditText input = (EditText) inputView.findViewById(R.id.et_input);
        assertEquals(View.VISIBLE, danmu.getVisibility());

        danmu.setChecked(true);
        input.setText("主播好");
        inputView.findViewById(R.id.btn_send).performClick();
        assertEquals("true:主播好", sent.get(0));
        assertEquals("", input.getText().toString());

        inputView.findViewById(R.id.btn_send).performClick();
        // Runs whatever the empty-input click queued on the main looper before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        assertEquals(activity.getString(R.string.live_say_something), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipeRightPastTheThresholdClearsOnceAndSwipeLeftRestores() {
        LiveContainerRelativeLayout root = new LiveContainerRelativeLayout(activity);
        final List<Boolean> calls = new ArrayList<>();
        root.setOnDispatchListener(new LiveContainerRelativeLayout.OnDispatchListener() {
            @Override
            public void onClearScreen(boolean isHidden) {
                calls.add(isHidden);
            }
        });
        // This is 120dp in pixels. At a density of 1 it is 120, so the first swipe moves 115 px
        // and the second and third move 140 px.
        float threshold = 120 * activity.getResources().getDisplayMetrics().density;

        swipe(root, 10, 10 + threshold - 5);      // short of 120dp: nothing
        swipe(root, 10, 10 + threshold + 20);     // clears
        swipe(root, 10, 10 + threshold + 20);     // already cleared: nothing
        swipe(root, 10 + threshold + 20, 10);     // restores

        assertEquals(2, calls.size());
        assertTrue(calls.get(0));
        assertEquals(Boolean.FALSE, calls.get(1));
    }

    private static void swipe(View v, float fromX, float toX) {
        // Both events share y = 100, so the container sees a purely horizontal move of toX minus
        // fromX, with the up event arriving 50 ms after the down.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0);
        MotionEvent up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 100, 0);
        v.onTouchEvent(down);
        v.onTouchEvent(up);
        // Each obtained event is handed back to the shared pool once the view has handled it.
        down.recycle();
        up.recycle();
    }
}
