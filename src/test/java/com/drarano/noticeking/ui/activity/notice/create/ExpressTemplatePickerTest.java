package com.drarano.noticeking.ui.activity.notice.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ExpressContentBean;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.Posted;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The express template picker (the express editor's "select template"): a template picked goes back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class ExpressTemplatePickerTest {

    @Test
    public void aPickedTemplateGoesBackToTheEditor() throws Exception {
        LoginResponse me = LoggedIn.account();
        JsonObject template = new JsonObject();
        template.addProperty("createUfid", me.getUfid());
        template.addProperty("tmplid", "T1");
        template.addProperty("tmplcontent", "请准时参加周会");
        synchronized (AppClient.SERVER.store()) {
            AppClient.SERVER.store().table("tmpl").add(template);
        }

        Intent open = new Intent(App.getContext(), MoreSmModelActivity.class).putExtra("TEMPLETE_FROM_TYPE", "1");
        MoreSmModelActivity picker = Robolectric.buildActivity(MoreSmModelActivity.class, open).setup().visible().get();
        LoggedIn.await("templates listed", () -> picker.findViewById(R.id.fragment_item_list2) != null
                && ((ListView) picker.findViewById(R.id.fragment_item_list2)).getCount() == 1);
        ListView templates = picker.findViewById(R.id.fragment_item_list2);
        Posted posted = Posted.listen();
        templates.performItemClick(templates.getChildAt(0), 0, 0);
        posted.stop();
        assertEquals("请准时参加周会", posted.last(ExpressContentBean.class).content);
        assertTrue(picker.isFinishing());
    }
}
