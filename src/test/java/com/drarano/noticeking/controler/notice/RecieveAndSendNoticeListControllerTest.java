/*
 * Tests the notice list controller's static page checks and its request building, and then its
 * asynchronous list loading. The page checks decide which pages count as all-type pages, which
 * notices are rich or voice, and which pages a refresh of a given type reaches. createListRequest
 * picks the request class and fields for a page. getListData answers through the two listeners set
 * on the controller, so that test waits for replies on the main looper. LoggedIn.account() is
 * called first in each test that builds requests or loads lists.
 */
package com.drarano.noticeking.controler.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.request.GetRichOrExpressNoticeListRequest;
import com.drarano.noticeking.bean.request.QueryNoticeByParamRequest;
import com.drarano.noticeking.bean.response.ReceiveNoticeResponse;
import com.drarano.noticeking.common.NoticeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecieveAndSendNoticeListControllerTest {

    /**
     * Fixes noticetype at "3" so the rich and voice checks below are decided by the subtype alone.
     */
    private static Notice withSubtype(String subtype) {
        Notice notice = new Notice();
        notice.setNoticetype("3");
        notice.setSubtype(subtype);
        return notice;
    }

    @Test
    public void allTypePagesAreZeroAndNinetyNineAndRichAndVoiceGoBySubtype() {
        // Only "0" and "99" count as all-type pages. A specific type such as "3" does not.
        assertTrue(RecieveAndSendNoticeListController.checkIsAllNoticeTypePage("0"));
        assertTrue(RecieveAndSendNoticeListController.checkIsAllNoticeTypePage("99"));
        assertFalse(RecieveAndSendNoticeListController.checkIsAllNoticeTypePage("3"));

        // Subtypes "3" and "4" are rich. A null notice gives false instead of throwing.
        assertTrue(RecieveAndSendNoticeListController.checkIsRichNotice(withSubtype("3")));
        assertTrue(RecieveAndSendNoticeListController.checkIsRichNotice(withSubtype("4")));
        assertFalse(RecieveAndSendNoticeListController.checkIsRichNotice(withSubtype("1")));
        assertFalse(RecieveAndSendNoticeListController.checkIsRichNotice(null));
        // Subtypes "5" and "6" are voice, so the rich and voice subtypes do not overlap.
        assertTrue(RecieveAndSendNoticeListController.checkIsVoiceNotice(withSubtype("5")));
        assertTrue(RecieveAndSendNoticeListController.checkIsVoiceNotice(withSubtype("6")));
        assertFalse(RecieveAndSendNoticeListController.checkIsVoiceNotice(withSubtype("3")));
    }

    @Test
    public void refreshEventsReachOnlyThePagesOfTheirType() {
        // The first argument is the page and the second is the changed type. A null type reaches
        // any page.
        assertTrue(RecieveAndSendNoticeListController.checkIsPageOfNoticeType("1", null));
        // All-type pages accept every changed type, here "2" on page "0" and "4" on page "99".
        assertTrue(RecieveAndSendNoticeListController.checkIsPageOfNoticeType("0", "2"));
        assertTrue(RecieveAndSendNoticeListController.checkIsPageOfNoticeType("99", "4"));
        // Apart from all-type pages and the express rule below, a page matches only its own type.
        assertTrue(RecieveAndSendNoticeListController.checkIsPageOfNoticeType("2", "2"));
        assertFalse(RecieveAndSendNoticeListController.checkIsPageOfNoticeType("1", "2"));
        // 速递的变动也刷新富信页和语音页，反过来不刷新速递页
        assertTrue(RecieveAndSendNoticeListController.checkIsPageOfNoticeType("302", "3"));
        assertTrue(RecieveAndSendNoticeListController.checkIsPageOfNoticeType("303", "3"));
        assertFalse(RecieveAndSendNoticeListController.checkIsPageOfNoticeType("3", "302"));
    }

    @Test
    public void expressRichAndVoicePagesAskTheExpressListByItsSubtype() throws Exception {
        LoggedIn.account();
        NoticeManager manager = new NoticeManager(RuntimeEnvironment.getApplication());
        // Page type "1" stays on the general query: the result is not the rich/express subclass,
        // and it carries the time-line flag.
        QueryNoticeByParamRequest meeting = RecieveAndSendNoticeListController.createListRequest(manager, 2, "10", "2", "1", "model_schedule", "2", null);
        assertFalse(meeting instanceof GetRichOrExpressNoticeListRequest);
        assertEquals("1", meeting.getNoticetp());
        assertEquals("2", meeting.getIndex());
        assertEquals(QueryNoticeByParamRequest.STATE_IS_TIME_LINE_YES, meeting.getIsTimeLine());
        assertEquals("2", meeting.getIsShowExpired());

        // Each pair is {page type, expected subtype}: "3"→"1", "302"→"2", "303"→"3". The cast in
        // the loop fails with ClassCastException if a plain request comes back.
        String[][] pages = {{"3", "1"}, {"302", "2"}, {"303", "3"}};
        for (String[] page : pages) {
            QueryNoticeByParamRequest r = RecieveAndSendNoticeListController.createListRequest(manager, 1, "10", "1", page[0], "model_image", "1", null);
            assertEquals(page[1], ((GetRichOrExpressNoticeListRequest) r).getSubType());
            assertEquals("1", r.getSynctype());
            assertEquals("1", r.getIsShowExpired());
        }

        // The last shown notice matters for createUfId only on "model_list_second", which copies
        // its owner. "model_list" leaves the field null.
        Notice last = new Notice();
        last.setOwner("ufid-of-sender");
        assertEquals("ufid-of-sender", RecieveAndSendNoticeListController.createListRequest(manager, 1, "10", "2", "1", "model_list_second", "1", last).getCreateUfId());
        assertNull(RecieveAndSendNoticeListController.createListRequest(manager, 1, "10", "2", "1", "model_list", "1", last).getCreateUfId());
    }

    @Test
    public void anUnrelatedRefreshAsksNothingAndARelatedOneAnswersTheListener() throws Exception {
        LoggedIn.account();
        RecieveAndSendNoticeListController controller = new RecieveAndSendNoticeListController(RuntimeEnvironment.getApplication());
        List<ReceiveNoticeResponse> answers = new ArrayList<>();
        List<Boolean> refreshed = new ArrayList<>();
        controller.setOnDateResponseListener(answers::add);
        controller.setOnRefreshListener(refreshed::add);

        // This call differs from the one below only in its final argument, "2" against "1". With
        // "2" the listener must receive nothing.
        controller.getListData(1, "10", "2", "1", "model_image", "1", null, "2");
        // The sleep gives a wrongly sent request time to be answered, so the empty list means no
        // answer came, not one still pending.
        Thread.sleep(300);
        LoggedIn.await("nothing", () -> true);
        assertTrue(answers.isEmpty());

        controller.getListData(1, "10", "2", "1", "model_image", "1", null, "1");
        // Waits until exactly one answer arrives. The refresh listener's first value must then be
        // TRUE, and the reply's ret must be "0".
        LoggedIn.await("the meeting page's answer", () -> answers.size() == 1);
        assertEquals("0", answers.get(0).getRet());
        assertEquals(Boolean.TRUE, refreshed.get(0));
    }
}
