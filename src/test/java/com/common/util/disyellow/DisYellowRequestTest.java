package com.common.util.disyellow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.drarano.noticeking.server.CreatorSession;
import com.drarano.noticeking.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/** The content check of an uploaded picture (cover, file notice): the scan answers per scene and the app reads it. */
@RunWith(RobolectricTestRunner.class)
public class DisYellowRequestTest {

    @Test
    public void scannedPictureThatPassesIsKept() throws Exception {
        CreatorSession.signIn();
        Map<String, String> result = new DisYellowRequest().disYellowSync("http://127.0.0.1/files/cover.jpg");
        assertEquals(Collections.singletonMap("porn", "pass"), result);
        assertFalse(CommonUtil.isYellow(result));
    }
}
