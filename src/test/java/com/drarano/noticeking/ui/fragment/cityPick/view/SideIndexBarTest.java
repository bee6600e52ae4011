/*
 * Feeds synthetic touch events to a SideIndexBar laid out 290 px tall and records every
 * index-change callback. With 29 entries of 10 px each, a y value picks entry y / 10. Moves within
 * the same entry do not call back again, a y past the bottom clamps to the last entry, and the
 * overlay shows the current entry while touched and hides on release.
 */
package com.drarano.noticeking.ui.fragment.cityPick.view;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SideIndexBarTest {

    /** 索引条 29 项（定、热、A-Z、#）：按下处的索引回调给监听并显示在浮层，抬起隐藏浮层 */
    @Test
    public void touchReportsTheIndexUnderTheFinger() {
        SideIndexBar bar = new SideIndexBar(RuntimeEnvironment.getApplication());
        // 290 / 29 = 10 px per entry: y 5 is entry 0, y 15 and 19 are entry 1, y 25 is entry 2.
        bar.layout(0, 0, 30, 290); // 每项 10px
        TextView overlay = new TextView(RuntimeEnvironment.getApplication());
        // Starts hidden, so the VISIBLE check below shows the touch revealed it.
        overlay.setVisibility(View.GONE);
        final List<String> sections = new ArrayList<>();
        final List<Integer> positions = new ArrayList<>();
        // setOverlayTextView returns the bar, which lets the listener be set in the same chain.
        bar.setOverlayTextView(overlay).setOnIndexChangedListener(new SideIndexBar.OnIndexTouchedChangedListener() {
            @Override
            public void onIndexChanged(String index, int position) {
                sections.add(index);
                positions.add(position);
            }
        });

        bar.onTouchEvent(event(MotionEvent.ACTION_DOWN, 5));    // 定
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 15));   // 热
        // Same entry as the previous event, so no callback is expected; otherwise the lists would
        // hold 热 twice.
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 19));   // 仍是热：不重复回调
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 25));   // A
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("A", overlay.getText().toString());
        // y 500 is beyond the 290 px bar, so the index clamps to the last entry, position 28.
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 500));  // 超出底部取 #
        // Releasing at the same point adds no callback but hides the overlay.
        bar.onTouchEvent(event(MotionEvent.ACTION_UP, 500));

        // Six touch events give four callbacks, one per distinct entry reached.
        assertEquals("[定, 热, A, #]", sections.toString());
        assertEquals("[0, 1, 2, 28]", positions.toString());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /**
     * Builds an event at x 10, inside the 30 px width, at the given y with no meta state.
     */
    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }
}
