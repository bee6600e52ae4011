/*
 * Covers jobs on received notices that depend on the server's answers: the push toast, the focus
 * page, select mode actions, unread counts, opening a notice, comments, a long list, the meeting's
 * web page, sign codes, replying attend, and a meeting's live. Each test signs in, opens the main
 * screen and drops the screens it starts at launch. Later nextScreen calls then return only what
 * the test's own taps open. Rows are found through receivedShowing and row, which refresh the
 * received list and match laid-out view holders by their title text. Some tests then switch the
 * signed-in user or call the server directly to set up the sender's side.
 */
package com.drarano.noticeking.ui.fragment.recv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.bean.request.QueryLiveInfoRequest;
import com.drarano.noticeking.bean.response.CreateMeetingNoticeResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.event.SystemNoticeEvent;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.notice.CommonWebViewRecieveNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.ReceiveFileNoticeDetailActivity;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.BaseSendAndRecieveAdapter;
import com.drarano.noticeking.ui.fragment.live.watchLive.WatchLiveActivity;
import com.drarano.noticeking.ui.fragment.noticeDetail.NoticeStatusPagesTest;
import com.drarano.noticeking.ui.view.X5WebView;
import com.drarano.noticeking.ui.view.tab.SlidingTabLayout;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Jobs on received notices that rest on the stand-in's answers: the push toast, the focus page,
 * opening a received meeting, replying attend from the list, and a received meeting's live.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedNoticeJobsTest {

    /**
     * The signed-in account, which receives the meetings.
     */
    private LoginResponse me;
    /**
     * The sending account, also used as host and sender in the live and attend tests.
     */
    private LoginResponse other;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        other = AppClient.account(AppClient.newPhone(), "other1");
        me = LoggedIn.account();
        main = NoticeListsTest.openMain();
        // Intents started while the main screen opens are drained here.
        while (Parcelled.copy(shadowOf(main).getNextStartedActivity()) != null) {
            // 首页启动时打开的页面不算
        }
    }

    private NewReceiveNoticeListFragment list(String syncType, String noticeType) {
        return NoticeListsTest.list(main, syncType, noticeType);
    }

    /** The received list's row of the notice, as it is shown. */
    public static BaseSendAndRecieveAdapter.BaseNoticeViewHolder row(NewReceiveNoticeListFragment list, String title) {
        // Only positions that currently have a bound view give a holder, so off-screen rows never
        // match. Holders of other types are skipped, and the first title match is returned.
        // Returns null when no shown row has that title.
        RecyclerView rv = list.recycle_view_main;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h instanceof BaseSendAndRecieveAdapter.BaseNoticeViewHolder
                    && title.equals(((BaseSendAndRecieveAdapter.BaseNoticeViewHolder) h).noticeTitle.getText().toString())) {
                return (BaseSendAndRecieveAdapter.BaseNoticeViewHolder) h;
            }
        }
        return null;
    }

    /**
     * Refreshes the received list and waits until the titled row is laid out. The page is returned
     * so the test can act on it.
     */
    private NewReceiveNoticeListFragment receivedShowing(String title) throws Exception {
        NewReceiveNoticeListFragment received = list("2", "0");
        assertNotNull(received);
        received.onRefresh();
        LoggedIn.await(title + " listed", () -> row(received, title) != null);
        return received;
    }

    @Test
    public void tappingThePushToastOfANoticeOpensThatNotice() throws Exception {
        // Two notices are received, but the push event names only the first.
        String first = AppClient.meetingNotice(other, "通知甲", me.getAcc());
        AppClient.meetingNotice(other, "通知乙", me.getAcc());
        // Overlay permission is granted so the push toast's window can be added.
        ShadowSettings.setCanDrawOverlays(true);
        // 推送到达时 PushMessageReceiver 发出的事件
        SystemNoticeEvent pushed = new SystemNoticeEvent();
        pushed.setNoticeId(first);
        pushed.setNoticeType("1");
        pushed.setTitle("通知甲");
        pushed.setName("other1");
        // The event goes to the default EventBus. Idling runs whatever the main looper was handed.
        EventBus.getDefault().post(pushed);
        shadowOf(Looper.getMainLooper()).idle();

        // The toast shows as a window, so the views added to the window manager are searched for
        // its layout. If several match, the last one is kept.
        WindowManagerImpl wm = (WindowManagerImpl) main.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        View toast = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.system_notice_toast_ll) != null) toast = v.findViewById(R.id.system_notice_toast_ll);
        }
        assertNotNull(toast);
        toast.performClick();

        Intent opened = LoginFlow.nextScreen(main);
        assertEquals(CommonWebViewRecieveNoticeDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen gets a list holding only the pushed notice, even though two are
        // received.
        @SuppressWarnings("unchecked")
        ArrayList<Notice> notices = (ArrayList<Notice>) opened.getSerializableExtra("intent_notice_list");
        assertEquals(1, notices.size());
        assertEquals("通知甲", notices.get(0).getTitle());
    }

    @Test
    public void aNoticeFocusedInTheReceivedListIsListedOnTheFocusPage() throws Exception {
        AppClient.meetingNotice(other, "要关注的会", me.getAcc());
        NewReceiveNoticeListFragment received = receivedShowing("要关注的会");

        received.changeToSelectModel();
        received.ll_select_all.performClick();
        received.mLlFocus.performClick();
        // Waits until the latest toast says the focus succeeded.
        LoggedIn.await("focus answered", () -> App.getContext().getString(R.string.add_focus_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // The pager lives in the list's parent fragment, and the focus page is its last page, with
        // page type "99".
        ViewPager pages = list("2", "0").getParentFragment().getView().findViewById(R.id.view_page);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        LoggedIn.await("focus page built", () -> list("2", "99") != null);
        NewReceiveNoticeListFragment focus = list("2", "99");
        // The focus page is refreshed and must list exactly the focused notice.
        focus.onRefresh();
        LoggedIn.await("focused notice listed", () -> NoticeListsTest.titles(focus).equals(Collections.singletonList("要关注的会")));
    }

    /** 选项 → 编辑, select all, then 关注 or 删除: the list leaves select mode with 选项 (编辑, history switch) shown again. */
    @Test
    public void optionsAreBackAfterFocusingOrDeletingSelectedNotices() throws Exception {
        AppClient.meetingNotice(other, "批量处理的会", me.getAcc());
        NewReceiveNoticeListFragment received = receivedShowing("批量处理的会");
        View options = received.getView().findViewById(R.id.iv_button_add_right_bottom);
        // Focus runs first and delete second, because the delete removes the notice that both
        // rounds select.
        for (View act : new View[]{received.mLlFocus, received.getView().findViewById(R.id.ll_del)}) {
            options.performClick();
            received.getView().findViewById(R.id.layout_edit_list).performClick();
            received.ll_select_all.performClick();
            act.performClick();
            // Only delete asks for confirmation.
            if (act != received.mLlFocus) ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();   // 确认删除
            LoggedIn.await("select mode left", () -> received.ll_batch_del.getVisibility() == View.GONE);
            // After each action the batch bar is gone, the options button is back and the options
            // menu is closed.
            assertTrue(options.isShown());
            assertEquals(View.GONE, received.getView().findViewById(R.id.layout_option_container).getVisibility());
        }
    }

    /** Three unread received notices, two of them deleted in select mode: the 待办 tab and the 通知 tab's badge count the one left. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void deletingTwoUnreadNoticesLeavesOneOnTheUnreadCounts() throws Exception {
        for (String title : new String[]{"未读一", "未读二", "未读三"}) AppClient.meetingNotice(other, title, me.getAcc());
        NewReceiveNoticeListFragment received = receivedShowing("未读三");
        // All three must be laid out before the rows are picked.
        LoggedIn.await("received listed", () -> row(received, "未读二") != null);
        TextView badge = main.findViewById(R.id.pv_notice_num);
        main.findViewById(R.id.layout_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_notice).performClick();   // 切回通知tab时查询未读数
        // The badge counts the three unread meetings after the tab switch.
        LoggedIn.await("three unread", () -> "3".equals(badge.getText().toString()));

        received.getView().findViewById(R.id.iv_button_add_right_bottom).performClick();
        received.getView().findViewById(R.id.layout_edit_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In edit mode a row tap selects the row instead of opening it.
        row(received, "未读三").mView.performClick();
        row(received, "未读二").mView.performClick();
        received.getView().findViewById(R.id.ll_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();   // 确认删除
        LoggedIn.await("deleted", () -> NoticeListsTest.titles(received).equals(Collections.singletonList("未读一")));
        shadowOf(Looper.getMainLooper()).idle();

        // The to-do count is the second child of the box that holds the first tab's title.
        TextView todo = (TextView) ((ViewGroup) ((SlidingTabLayout) received.getParentFragment().getView().findViewById(R.id.tab_layout))
                .getTitleView(0).getParent()).getChildAt(1);
        // Three unread minus the two deleted leaves one, both on the badge and on the to-do tab.
        LoggedIn.await("one unread", () -> "1".equals(badge.getText().toString()));
        assertTrue(badge.isShown());
        assertTrue(todo.isShown());
        assertEquals("1", todo.getText().toString());
    }

    /** A received file notice: the comments toggle says what a tap does (收起 over the open list, 展开 once it is closed). */
    @Test
    public void theCommentsToggleOfAReceivedFileNoticeSaysWhatATapDoes() throws Exception {
        // The same toggle is checked twice: on the pager page of the detail screen opened from the
        // list, and on ReceiveFileNoticeDetailActivity.
        NoticeStatusPagesTest.fileNotice(other, "季度报表", me.getAcc());
        row(receivedShowing("季度报表"), "季度报表").mView.performClick();
        Intent opened = LoginFlow.nextScreen(main);
        CommonWebViewRecieveNoticeDetailActivity detail = Robolectric.buildActivity(CommonWebViewRecieveNoticeDetailActivity.class, opened).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = detail.findViewById(R.id.view_page);
        commentsToggle(((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView());

        // 文件通知详情页，如其左右箭头打开它
        @SuppressWarnings("unchecked")
        ArrayList<Notice> notices = (ArrayList<Notice>) opened.getSerializableExtra("intent_notice_list");
        // This intent carries the list, a position and the notice itself. It is passed through
        // Parcelled.copy before the activity is built from it.
        Intent arrow = Parcelled.copy(new Intent(main, ReceiveFileNoticeDetailActivity.class)
                .putExtra("intent_notice_list", notices).putExtra("intent_notice_postion", 0).putExtra("KEY_NOTICE_DRARANO", notices.get(0)));
        commentsToggle(Robolectric.buildActivity(ReceiveFileNoticeDetailActivity.class, arrow).setup().get().getWindow().getDecorView());
    }

    /**
     * Expects the comments open at first. One tap on linear_discuss must hide the list and change
     * the toggle's text.
     */
    private static void commentsToggle(View page) {
        TextView toggle = page.findViewById(R.id.tv_open_discuss);
        assertEquals(View.VISIBLE, page.findViewById(R.id.listview_discuss).getVisibility());
        assertEquals("收起评论", toggle.getText().toString());
        page.findViewById(R.id.linear_discuss).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.listview_discuss).getVisibility());
        assertEquals("展开评论", toggle.getText().toString());
    }

    /** With more than 100 notices loaded, the top one tapped is the one the detail pages open at. */
    @Test
    public void tappingTheTopNoticeOfALongListOpensThatNotice() throws Exception {
        // 101 meetings are created, one more than the 100 the detail screen is handed below.
        for (int i = 1; i <= 101; i++) AppClient.meetingNotice(other, "会议" + i, me.getAcc());
        NewReceiveNoticeListFragment received = receivedShowing("会议101");
        // Each round waits for the list to grow past its size before the load, so every load-more
        // call has answered before the next one.
        while (received.receiveAdapter.getData().size() < 101) {                 // 点“加载更多”直到全部列出
            int shown = received.receiveAdapter.getData().size();
            received.mLoadMoreListener.onLoadMore();
            LoggedIn.await("next page", () -> received.receiveAdapter.getData().size() > shown);
        }
        String top = received.receiveAdapter.getData().get(0).getTitle();
        row(received, top).mView.performClick();

        Intent opened = LoginFlow.nextScreen(main);
        @SuppressWarnings("unchecked")
        ArrayList<Notice> notices = (ArrayList<Notice>) opened.getSerializableExtra("intent_notice_list");
        // The detail list holds 100 notices, and the position must point at the tapped top title
        // within them.
        assertEquals(100, notices.size());
        int at = opened.getIntExtra("intent_notice_position", -1);
        assertTrue("position " + at, at >= 0);
        assertEquals(top, notices.get(at).getTitle());
    }

    @Test
    public void tappingAReceivedMeetingOpensItsPageAtTheStandIn() throws Exception {
        AppClient.meetingNotice(other, "收到的会议", me.getAcc());
        NewReceiveNoticeListFragment received = receivedShowing("收到的会议");

        row(received, "收到的会议").mView.performClick();
        Intent opened = LoginFlow.nextScreen(main);
        assertEquals(CommonWebViewRecieveNoticeDetailActivity.class.getName(), opened.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<Notice> notices = (ArrayList<Notice>) opened.getSerializableExtra("intent_notice_list");
        Notice shown = notices.get(opened.getIntExtra("intent_notice_position", -1));
        assertEquals("收到的会议", shown.getTitle());
        // 详情页加载的会议页：替身 H5 地址下的页面
        String page = CommonUtil.getMeetingDetailH5(shown);
        assertTrue(page, page.startsWith(ConfigIP.H5_SERVICE + "h5/"));
        // The page is fetched over the network, and the answer must contain an html tag.
        try (java.io.InputStream in = new java.net.URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<html>"));
        }
        // 详情页打开后，页面片段的 X5WebView 载入的正是这个会议页
        CommonWebViewRecieveNoticeDetailActivity detail = Robolectric.buildActivity(CommonWebViewRecieveNoticeDetailActivity.class, opened).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = detail.findViewById(R.id.view_page);
        Fragment frag = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        X5WebView web = frag.getView().findViewById(R.id.x5webview);
        assertNotNull(shadowOf(web.getWebView()).getLastLoadedUrl());
        // The fragment's private h5 field is read by reflection. It must start with the page
        // address followed by "&2&".
        java.lang.reflect.Field h5 = com.drarano.noticeking.ui.fragment.webview.CommonWebViewFragment.class.getDeclaredField("h5");
        h5.setAccessible(true);
        assertTrue((String) h5.get(frag), ((String) h5.get(frag)).startsWith(page + "&2&"));
    }

    @Test
    public void aReceivedMeetingsPageIsTitledAMeetingNotice() throws Exception {
        AppClient.meetingNotice(other, "有标题的会", me.getAcc());
        NewReceiveNoticeListFragment received = receivedShowing("有标题的会");
        row(received, "有标题的会").mView.performClick();
        CommonWebViewRecieveNoticeDetailActivity detail = Robolectric.buildActivity(CommonWebViewRecieveNoticeDetailActivity.class, LoginFlow.nextScreen(main)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = detail.findViewById(R.id.view_page);
        Fragment frag = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // The detail page's title must be the meet_notice string.
        assertEquals(main.getString(R.string.meet_notice), ((TextView) frag.getView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aReceivedMeetingWithNoPlaceShowsAnEmptyPlaceInItsRow() throws Exception {
        AppClient.meetingNotice(other, "没有地点的会", me.getAcc());
        NewReceiveNoticeListFragment received = receivedShowing("没有地点的会");
        // With no place set, the row shows only the location label and its colon.
        assertEquals(main.getString(R.string.meet) + main.getString(R.string.ai_key_word_location2) + ":",
                row(received, "没有地点的会").tv_location.getText().toString());
    }

    @Test
    public void theSignCodeOfAReceivedMeetingsPageIsAnAddressUnderTheH5Root() throws Exception {
        AppClient.meetingNotice(other, "要签到的会", me.getAcc());
        NewReceiveNoticeListFragment received = receivedShowing("要签到的会");
        row(received, "要签到的会").mView.performClick();
        CommonWebViewRecieveNoticeDetailActivity detail = Robolectric.buildActivity(CommonWebViewRecieveNoticeDetailActivity.class, LoginFlow.nextScreen(main)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = detail.findViewById(R.id.view_page);
        Fragment frag = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // 页面取签到码地址（JS 调 getSignCodeUrl）
        Object bridge = shadowOf(((X5WebView) frag.getView().findViewById(R.id.x5webview)).getWebView()).getJavascriptInterface("AndroidWebView");
        java.lang.reflect.Method signCode = bridge.getClass().getDeclaredMethod("getSignCodeUrl");
        signCode.setAccessible(true);
        String url = (String) signCode.invoke(bridge);
        // The sign code address must lie under H5_SERVICE plus "h5/s/" and end with "?isskip=0".
        assertTrue(url, url.startsWith(ConfigIP.H5_SERVICE + "h5/s/") && url.endsWith("?isskip=0"));
    }

    @Test
    public void attendingFromTheListIsStoredAndShownOnTheSendersAttendTab() throws Exception {
        String id = AppClient.meetingNotice(other, "要回复的会", me.getAcc());
        NewReceiveNoticeListFragment received = receivedShowing("要回复的会");

        // The reply button opens a dialog. The text entered here is stored as the reply's reason.
        row(received, "要回复的会").layout_reply.performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.layout_again_dialog_edit_content)).setText("准时到");
        reply.findViewById(R.id.negativeButton).performClick();          // 参加
        // Polls the receiver row until attend reads "2", then checks the reason.
        LoggedIn.await("reply stored", () -> "2".equals(CommonSession.receiver(id, me.getAcc()).get("attend").getAsString()));
        assertEquals("准时到", CommonSession.receiver(id, me.getAcc()).get("reason").getAsString());

        // 发送人打开这条会议的参会页
        SignedInUser.use(other);
        // The sent notice is read from the server and turned into a Notice with Gson, then handed
        // to the detail screen as its extra.
        Notice sent = new com.google.gson.Gson().fromJson(CommonSession.sent(other, id), Notice.class);
        com.drarano.noticeking.ui.activity.notice.send.SendNewMeetingNoticeDetailActivity detail = Robolectric.buildActivity(
                com.drarano.noticeking.ui.activity.notice.send.SendNewMeetingNoticeDetailActivity.class,
                new Intent(App.getContext(), com.drarano.noticeking.ui.activity.notice.send.SendNewMeetingNoticeDetailActivity.class)
                        .putExtra("KEY_NOTICE_DRARANO", sent)).setup().get();
        ((ViewPager) detail.findViewById(R.id.layout_send_notice_detail_fragment_pager)).setCurrentItem(1);
        com.drarano.noticeking.ui.fragment.noticeDetail.NewAttendMeetingStatusDetailFragment attend = null;
        // Pager item 1 holds the attend tab. Its fragment is found among the screen's fragments,
        // and the last match is kept.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.drarano.noticeking.ui.fragment.noticeDetail.NewAttendMeetingStatusDetailFragment) {
                attend = (com.drarano.noticeking.ui.fragment.noticeDetail.NewAttendMeetingStatusDetailFragment) f;
            }
        }
        // Copied into a final local so the lambda below can use it.
        final Fragment tab = attend;
        // 默认显示“参加”：回复参加的接收人
        LoggedIn.await("attender listed", () -> NoticeStatusPagesTest.listed(tab).size() == 1);
    }

    @Test
    public void aReceivedMeetingsLiveOpensOnceTheHostHoldsThePushAddress() throws Exception {
        // The live meeting is created through a direct server call rather than the app's screens,
        // with livestream "2" and me as the only participant.
        CreateMeetingNoticeRequest create = AppClient.stamp(new CreateMeetingNoticeRequest(), other.getUfid());
        create.setAcc(other.getAcc());
        create.setTitle("直播会");
        create.setContent("直播会");
        create.setStarttm("4070912400");
        create.setEndtm("4070916000");
        create.setLivestream("2");
        create.setParticipants(new ArrayList<>(Collections.singletonList(new SenderMember(me.getAcc(), "1", ""))));
        String id = AppClient.call(ConfigIP.BUSINESS_URL + "20010001", create, CreateMeetingNoticeResponse.class).getMeetid();
        NewReceiveNoticeListFragment received = receivedShowing("直播会");
        // 直播、回复按钮上写着字
        List<String> words = new ArrayList<>(Views.shown(row(received, "直播会").layout_live));
        words.addAll(Views.shown(row(received, "直播会").layout_reply));
        assertEquals(Arrays.asList(main.getString(R.string.notice_detail_button_live), main.getString(R.string.notice_detail_button_replay)), words);

        // 主持人还没拿到推流地址：没有可播的地址，不打开观看页
        row(received, "直播会").layout_live.performClick();
        // Gives the live query time to answer before the check that no screen was opened.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LoginFlow.nextScreenNow(main));

        // 主持人（有直播时长）打开开播页时取得推流地址
        SignedInUser.setLiveMinutes(other.getAcc(), 30);
        QueryLiveInfoRequest host = AppClient.stamp(new QueryLiveInfoRequest(), other.getUfid());
        host.setAcc(other.getAcc());
        host.setMeetid(id);
        host.setFromWhere("1");
        assertTrue(AppClient.call(ConfigIP.BUSINESS_URL + "20010023", host).get("pushurl").getAsString().startsWith("rtmp://"));

        // With the push address held, the same tap opens the watch screen with an rtmp address.
        row(received, "直播会").layout_live.performClick();
        Intent watch = LoginFlow.nextScreen(main);
        assertEquals(WatchLiveActivity.class.getName(), watch.getComponent().getClassName());
        assertTrue(watch.getStringExtra("extra_live_url").startsWith("rtmp://"));
    }
}
