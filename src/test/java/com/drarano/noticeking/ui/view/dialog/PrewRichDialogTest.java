/*
 * Checks that PrewRichDialog, opened from a template group's poster preview, finishes both from
 * its close control and from back. The preview helper builds a host activity and calls PreClick
 * for a single poster. It takes the intent that click started through LoginFlow.nextScreen, then
 * launches PrewRichDialog with that intent so it receives the same extras. Each check uses a fresh
 * preview, because the first one is already finishing.
 */
package com.drarano.noticeking.ui.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Posters;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.ui.view.PhotoModelLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The poster preview that a template group opens: its close control and back close it. */
@RunWith(RobolectricTestRunner.class)
public class PrewRichDialogTest {

    /** The preview as the template group's preview opens it. */
    private static PrewRichDialog preview() {
        Activity templates = Robolectric.buildActivity(Activity.class).setup().get();
        Posters poster = new Posters();
        poster.setH5tmplurl("h5/card.html");
        List<Posters> posters = new ArrayList<>();
        posters.add(poster);
        new PhotoModelLinearLayout(templates, "贺卡", posters, "1").PreClick(poster);
        Intent intent = LoginFlow.nextScreen(templates);
        // This guards that the preview click started PrewRichDialog and not some other screen
        // before that intent is reused.
        assertEquals(PrewRichDialog.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrewRichDialog.class, intent).setup().get();
    }

    @Test
    public void closeAndBackEachCloseThePreview() throws Exception {
        // A signed-in account is set up before any preview is built.
        LoggedIn.account();
        PrewRichDialog tapped = preview();
        // The close control's label must be the app's own close string resource.
        assertEquals(tapped.getString(R.string.close), ((android.widget.TextView) tapped.findViewById(R.id.dialog_show_rich_url_close)).getText().toString());
        tapped.findViewById(R.id.dialog_show_rich_url_close).performClick();
        assertTrue(tapped.isFinishing());

        PrewRichDialog back = preview();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
