package com.drarano.noticeking.ui.fragment.recv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.drarano.noticeking.AppStart;
import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.notice.CommonWebViewRecieveNoticeDetailActivity;
import com.drarano.noticeking.ui.fragment.NewNoticeManageFragment;
import com.drarano.noticeking.ui.fragment.webview.CommonWebViewRecvNoticeFragment;
import com.drarano.noticeking.ui.view.X5WebView;
import com.drarano.noticeking.util.ConfigIP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A received meeting opened from the inbox shows its page (the page fragment and its X5WebView). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceivedNoticePageTest {

    private static void collect(FragmentManager fm, List<Fragment> out) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) continue;
            out.add(f);
            collect(f.getChildFragmentManager(), out);
        }
    }

    private static NewReceiveNoticeListFragment inbox(MainActivity main) {
        List<Fragment> all = new ArrayList<>();
        collect(main.getSupportFragmentManager().findFragmentByTag("newnoticeFragment").getChildFragmentManager(), all);
        for (Fragment f : all) {
            if (f instanceof NewReceiveNoticeListFragment && f.getView() != null) {
                NewReceiveNoticeListFragment l = (NewReceiveNoticeListFragment) f;
                if ("2".equals(l.getSyncType()) && "0".equals(l.getNoticeType())) return l;
            }
        }
        return null;
    }

    @Test
    public void receivedMeetingOpenedFromTheInboxShowsItsPage() throws Exception {
        LoginResponse other = AppClient.account(AppClient.newPhone(), "other1");
        LoginResponse me = LoggedIn.account();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("EXTRA_BUNDLE", "")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String id = AppClient.meetingNotice(other, "项目周会", me.getAcc());
        NewReceiveNoticeListFragment inbox = inbox(main);
        inbox.onRefresh();
        LoggedIn.await("listed", () -> inbox.receiveAdapter.getData().size() == 1);
        Notice notice = (Notice) inbox.receiveAdapter.getData().get(0);
        assertEquals(id, notice.getNoticeid());
        // 页面地址由服务器给出（另案修正替身的 h5 字段）：这里给它一个模板页地址
        String page = ConfigIP.H5_SERVICE + "m/" + id;
        notice.setH5tmplurl(page);

        new File("target/screens").mkdirs();
        AppStart.shoot(main, new File("target/screens/p6-inbox.png"));
        while (LoginFlow.nextScreenNow(main) != null) {
            // 首页此前打开的页面不算
        }
        RecyclerView list = inbox.getView().findViewById(R.id.recycle_view_main);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = LoginFlow.nextScreenNow(main);
        assertEquals(CommonWebViewRecieveNoticeDetailActivity.class.getName(), opened.getComponent().getClassName());

        CommonWebViewRecieveNoticeDetailActivity detail = Robolectric.buildActivity(CommonWebViewRecieveNoticeDetailActivity.class, opened).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.shoot(detail, new File("target/screens/p6-received-meeting.png"));
        ViewPager pager = detail.findViewById(R.id.view_page);
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertTrue(shown instanceof CommonWebViewRecvNoticeFragment);
        X5WebView web = shown.getView().findViewById(R.id.x5webview);
        assertNotNull(web);
        assertNotNull(shadowOf(web.getWebView()).getLastLoadedUrl());
        // 载入的是该会议的页面（其后还有脚本调用，故读页面地址本身）
        java.lang.reflect.Field h5 = com.drarano.noticeking.ui.fragment.webview.CommonWebViewFragment.class.getDeclaredField("h5");
        h5.setAccessible(true);
        assertTrue((String) h5.get(shown), ((String) h5.get(shown)).startsWith(page + "&2&"));
    }
}
