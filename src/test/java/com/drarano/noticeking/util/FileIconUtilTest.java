/*
 * Checks that getIconRes chooses a drawable from the file suffix alone. It ignores letter case and
 * any URL path before the name, and falls back to the other drawable when there is no recognised
 * suffix.
 */
package com.drarano.noticeking.util;

import com.drarano.noticeking.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FileIconUtilTest {

    /** 图标按后缀选，大小写不分；认不出的后缀用通用图标 */
    @Test
    public void iconFollowsTheSuffix() {
        assertEquals(R.drawable.pdf, FileIconUtil.getIconRes("http://h/a/Report.PDF"));
        assertEquals(R.drawable.word, FileIconUtil.getIconRes("x.docx"));
        assertEquals(R.drawable.excel, FileIconUtil.getIconRes("x.xls"));
        assertEquals(R.drawable.picture, FileIconUtil.getIconRes("p.JPG"));
        assertEquals(R.drawable.video, FileIconUtil.getIconRes("v.mp4"));
        assertEquals(R.drawable.compress, FileIconUtil.getIconRes("z.7z"));
        assertEquals(R.drawable.other, FileIconUtil.getIconRes("readme"));
    }
}
