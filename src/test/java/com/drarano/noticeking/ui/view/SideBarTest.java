/*
 * Tests for the SideBar letter index. The first test lays out a 40 by 400 bar with four letters
 * and feeds it touch events, then checks the listener calls and the hint TextView. The second test
 * calls the static letterIndexAt directly with boundary coordinates.
 */
package com.drarano.noticeking.ui.view;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SideBarTest {

    /** 按在索引条上报告手指下的字母，提示框显示它，松手后提示框隐藏 */
    @Test
    public void touchReportsLetterUnderFinger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SideBar sideBar = new SideBar(activity);
        TextView dialog = new TextView(activity);
        sideBar.setTextView(dialog);
        sideBar.setSTR(Arrays.asList("A", "B", "C", "D"));
        // A height of 400 split over 4 letters gives 100 px each: y=250 falls in index 2 ("C"),
        // y=260 stays in "C", and y=50 falls in index 0 ("A").
        sideBar.layout(0, 0, 40, 400);
        final List<String> touched = new ArrayList<>();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                touched.add(s);
            }
        });

        long t = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 250, 0));
        // 同一个字母里移动不重复回调
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 260, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 50, 0));

        // The move to 260 stays inside "C", so only the down and the move to 50 produce callbacks.
        assertEquals(Arrays.asList("C", "A"), touched);
        assertEquals("A", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());

        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 50, 0));
        // Releasing the finger hides the hint but leaves it in the layout as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }

    /** 坐标换算成第几个字母，越过上下边界时取首尾 */
    @Test
    public void letterIndexClampsToEnds() {
        // As the cases show, the arguments are position, height and count: 270 over 27 letters
        // gives 10 px per letter, so 9.9 maps to 0 and 10 maps to 1. A negative position clamps to
        // 0, 300 clamps to the last index 26, and a zero height yields -1.
        assertEquals(0, SideBar.letterIndexAt(-5, 270, 27));
        assertEquals(0, SideBar.letterIndexAt(9.9f, 270, 27));
        assertEquals(1, SideBar.letterIndexAt(10f, 270, 27));
        assertEquals(26, SideBar.letterIndexAt(300, 270, 27));
        assertEquals(-1, SideBar.letterIndexAt(10, 0, 27));
    }
}
