/*
 * Opens a received file notice that carries two files and checks that each file row can be
 * scrolled into view on a 480x800 screen. A file notice is created for the signed-in account. Its
 * stored record is then given a two-entry filelist straight in the server's store before the app
 * reads it. The notice is opened from the received list, the detail page's current pager fragment
 * is found, and its file ListView is scrolled through the ScrollView that holds it.
 */
package com.drarano.noticeking.ui.fragment.recv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.ScrollView;

import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.notice.CommonWebViewRecieveNoticeDetailActivity;
import com.drarano.noticeking.ui.fragment.noticeDetail.NoticeStatusPagesTest;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A received file notice opened from the received list: each of its files can be scrolled to. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedFileNoticeTest {

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void bothFilesOfAReceivedFileNoticeCanBeScrolledTo() throws Exception {
        LoginResponse other = AppClient.account(AppClient.newPhone(), "other1");
        LoginResponse me = LoggedIn.account();
        String id = NoticeStatusPagesTest.fileNotice(other, "两份文件", me.getAcc());
        // The file list is added to the stored notice record, so the detail page gets both files
        // from the server.
        CommonSession.server().store().find("notices", "noticeid", id).add("filelist", JsonParser.parseString(
                "[{\"name\":\"一.doc\",\"url\":\"http://127.0.0.1/1.doc\",\"type\":\"doc\",\"size\":\"10\"},"
                        + "{\"name\":\"二.doc\",\"url\":\"http://127.0.0.1/2.doc\",\"type\":\"doc\",\"size\":\"10\"}]").getAsJsonArray());

        MainActivity main = NoticeListsTest.openMain();
        // Screens started while the main screen launches are taken and dropped, so the next
        // nextScreen returns the detail screen.
        while (LoginFlow.nextScreenNow(main) != null) {
            // 首页启动时打开的页面不算
        }
        NewReceiveNoticeListFragment received = NoticeListsTest.list(main, "2", "0");
        received.onRefresh();
        LoggedIn.await("listed", () -> ReceivedNoticeJobsTest.row(received, "两份文件") != null);
        ReceivedNoticeJobsTest.row(received, "两份文件").mView.performClick();
        CommonWebViewRecieveNoticeDetailActivity detail = Robolectric.buildActivity(CommonWebViewRecieveNoticeDetailActivity.class, LoginFlow.nextScreen(main)).setup().visible().get();
        ViewPager pager = detail.findViewById(R.id.view_page);
        // instantiateItem with the current index returns the pager's page fragment for that
        // position.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        ListView files = page.getView().findViewById(R.id.listview_file);
        // Waits for both files and for a finished layout, so both list children exist before they
        // are read.
        LoggedIn.await("two files", () -> files.getAdapter().getCount() == 2 && !files.isLayoutRequested());

        // The ScrollView is taken as the file list's grandparent.
        ScrollView scroll = (ScrollView) files.getParent().getParent();
        for (int i = 0; i < 2; i++) {
            assertTrue("file " + i + " laid out", files.getChildAt(i) != null);
            // Scrolls so that file i's top meets the viewport's top. Example: with the list at 600
            // in the content and the second row at 120 inside the list, the scroll goes to 720.
            scroll.scrollTo(0, files.getTop() + files.getChildAt(i).getTop());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("file " + i + " on screen", Views.onScreen(files.getChildAt(i)));
        }
    }
}
