/*
 * Stores ConversationDB rows through LitePal, which is initialized on the Robolectric application
 * before each test. The test checks lookup and deletion by the identify column, and the order
 * Collections.sort gives. Three rows are saved with values 100, 300 and 200, the row at 200 is
 * deleted, and the two left must sort with the larger value first.
 */
package com.draretia.model;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationDBTest {

    @Before
    public void setUp() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    /** 缓存的会话行按 id 存取，读回后按时间排序，新的在前 */
    @Test
    public void cachedRowsComeBackNewestFirst() {
        // By the checks below, the first argument is the identify, the fourth the text, the sixth
        // the type and the seventh the unread count; the fifth is the value the sort orders by.
        new ConversationDB("u1", "", "张三", "你好", 100, 1, 2).save();
        new ConversationDB("g1", "", "项目群", "李四:收到", 300, 2, 0).save();
        new ConversationDB("u2", "", "王五", "[图片]", 200, 1, 1).save();

        assertTrue(DataSupport.isExist(ConversationDB.class, "identify = ?", "g1"));
        // deleteAll with a where clause removes only rows whose identify is u2; the other two
        // stay.
        DataSupport.deleteAll(ConversationDB.class, "identify = ?", "u2");
        assertFalse(DataSupport.isExist(ConversationDB.class, "identify = ?", "u2"));

        List<ConversationDB> rows = DataSupport.findAll(ConversationDB.class);
        // Collections.sort uses ConversationDB's natural order: g1 at 300 comes before u1 at 100,
        // so larger values come first.
        Collections.sort(rows);
        assertEquals(2, rows.size());
        assertEquals("g1", rows.get(0).getIdentify());
        assertEquals("李四:收到", rows.get(0).getText());
        assertEquals(2, rows.get(0).getType());
        assertEquals("u1", rows.get(1).getIdentify());
        assertEquals(2, rows.get(1).getUnread());
    }
}
