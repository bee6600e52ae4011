/*
 * Checks ToggleButton's state changes: setToggleOn changes the state without a callback, while
 * each click flips the state and reports it. An external click listener added afterwards already
 * sees the flipped state.
 */
package com.drarano.noticeking.ui.view.togglebtn;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToggleButtonTest {

    /** 点击切换开关并回调新状态；setToggleOn/Off 只改状态不回调，外加的点击监听在切换之后调用 */
    @Test
    public void clickTogglesAndReportsButSettersStaySilent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToggleButton toggle = new ToggleButton(activity);
        final List<Boolean> reported = new ArrayList<>();
        toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                reported.add(on);
            }
        });

        toggle.setToggleOn();
        assertTrue(toggle.getToggle());
        // The setter changed the state to on but left the change listener silent.
        assertTrue(reported.isEmpty());

        // Clicking from on turns the toggle off and reports false.
        toggle.performClick();
        assertFalse(toggle.getToggle());
        final boolean[] stateSeenByClick = {true};
        toggle.setOnClickListener(v -> stateSeenByClick[0] = toggle.getToggle());
        toggle.performClick();

        assertTrue(toggle.getToggle());
        // The click listener read true, so the toggle had already flipped from off before it ran.
        assertTrue(stateSeenByClick[0]);
        // Only the two clicks were reported, in order: off, then on.
        assertEquals(Arrays.asList(false, true), reported);
    }
}
