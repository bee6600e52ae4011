/*
 * Opens the express template picker two ways and checks it. Opened directly, picking the first row
 * posts that template's content as an ExpressContentBean and closes the picker. Opened from the
 * express editor's template button at 480x800, the first row has to lie inside the window. Both
 * tests wait with LoggedIn.await until the list has rows, because the templates arrive after the
 * screen is set up.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ExpressContentBean;
import com.drarano.noticeking.bean.noticetempl.Template;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.Posted;
import com.drarano.noticeking.ui.activity.common.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The express template picker (the express editor's "select template"): a template picked goes back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class ExpressTemplatePickerTest {

    @Test
    public void aPickedTemplateGoesBackToTheEditor() throws Exception {
        LoggedIn.account();

        // The TEMPLETE_FROM_TYPE extra is the same string value "1" passed here.
        Intent open = new Intent(App.getContext(), MoreSmModelActivity.class).putExtra("TEMPLETE_FROM_TYPE", "1");
        MoreSmModelActivity picker = Robolectric.buildActivity(MoreSmModelActivity.class, open).setup().visible().get();
        // The list view may not exist yet, so the null check comes before the cast and count.
        LoggedIn.await("templates listed", () -> picker.findViewById(R.id.fragment_item_list2) != null
                && ((ListView) picker.findViewById(R.id.fragment_item_list2)).getCount() > 0);
        ListView templates = picker.findViewById(R.id.fragment_item_list2);
        // The expected content is read from the adapter's first item before the click, so the
        // comparison does not depend on how the row displays it.
        String first = ((Template) templates.getAdapter().getItem(0)).getTmplcontent();
        // Records what is posted only while the click runs; stop comes before the checks, so later
        // posts cannot change last().
        Posted posted = Posted.listen();
        templates.performItemClick(templates.getChildAt(0), 0, 0);
        posted.stop();
        // last(ExpressContentBean.class) returns the most recent post of that type, which should
        // carry the picked template's content.
        assertEquals(first, posted.last(ExpressContentBean.class).content);
        assertTrue(picker.isFinishing());
    }

    /** The express editor's template button, at 480x800: the picker's first template row lies inside the window (the tab strip took it all). */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theEditorsTemplateButtonOpensThePickerWithItsRowsOnScreen() throws Exception {
        // The editor needs a signed-in account.
        LoggedIn.account();
        CreateExpressNoticeNewActivity editor = CreateNoticeJobs.open(CreateExpressNoticeNewActivity.class);
        editor.findViewById(R.id.select_temptle).performClick();
        // The editor starts the picker itself; this reads the intent it started so the picker
        // opens with the editor's own extras.
        Intent next = LoginFlow.nextScreen(editor);
        assertEquals(MoreSmModelActivity.class.getName(), next.getComponent().getClassName());

        MoreSmModelActivity picker = Robolectric.buildActivity(MoreSmModelActivity.class, next).setup().visible().get();
        // Waiting until no layout is requested makes the row positions final before their place on
        // screen is checked.
        LoggedIn.await("templates listed", () -> picker.findViewById(R.id.fragment_item_list2) != null
                && ((ListView) picker.findViewById(R.id.fragment_item_list2)).getCount() > 0 && !picker.findViewById(R.id.fragment_item_list2).isLayoutRequested());
        View row = ((ListView) picker.findViewById(R.id.fragment_item_list2)).getChildAt(0);
        assertTrue("first template row on screen", Views.onScreen(row));
    }
}
