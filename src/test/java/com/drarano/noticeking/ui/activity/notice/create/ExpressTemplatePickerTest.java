package com.drarano.noticeking.ui.activity.notice.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ExpressContentBean;
import com.drarano.noticeking.bean.noticetempl.Template;
import com.drarano.noticeking.server.Posted;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The express template picker (the express editor's "select template"): a template picked goes back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class ExpressTemplatePickerTest {

    @Test
    public void aPickedTemplateGoesBackToTheEditor() throws Exception {
        LoggedIn.account();

        Intent open = new Intent(App.getContext(), MoreSmModelActivity.class).putExtra("TEMPLETE_FROM_TYPE", "1");
        MoreSmModelActivity picker = Robolectric.buildActivity(MoreSmModelActivity.class, open).setup().visible().get();
        LoggedIn.await("templates listed", () -> picker.findViewById(R.id.fragment_item_list2) != null
                && ((ListView) picker.findViewById(R.id.fragment_item_list2)).getCount() > 0);
        ListView templates = picker.findViewById(R.id.fragment_item_list2);
        String first = ((Template) templates.getAdapter().getItem(0)).getTmplcontent();
        Posted posted = Posted.listen();
        templates.performItemClick(templates.getChildAt(0), 0, 0);
        posted.stop();
        assertEquals(first, posted.last(ExpressContentBean.class).content);
        assertTrue(picker.isFinishing());
    }
}
