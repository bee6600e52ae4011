/*
 * Drives MainActivity from a signed-in account to the mine tab and presses its update-app row. The
 * test then waits until the latest toast equals the app_newversion string. The progress dialog
 * captured right after the press must be hidden by then, so the check both shows its answer and
 * closes its own dialog.
 */
package com.drarano.noticeking.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab's "check for a new version": the answer is shown and the progress dialog goes. */
@RunWith(RobolectricTestRunner.class)
public class MineVersionCheckTest {

    @Test
    public void theMineTabsCheckSaysTheVersionIsTheLatest() throws Exception {
        // Signs an account in before MainActivity starts, so the activity opens as a logged-in
        // user.
        LoggedIn.account();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("EXTRA_BUNDLE", "")).setup().get();
        // Running the main looper's queued tasks lets posted setup work finish before the tab
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.layout_updateapp).performClick();
        // Taken right after the click and before the asynchronous answer, so this is the dialog
        // that the check opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        LoggedIn.await("answer shown", () -> main.getString(R.string.app_newversion).equals(ShadowToast.getTextOfLatestToast()));
        // Asserted only after the wait, because the dialog is dismissed when the answer comes
        // back.
        assertFalse(progress.isShowing());
        assertEquals(main.getString(R.string.app_newversion), ShadowToast.getTextOfLatestToast());
    }
}
