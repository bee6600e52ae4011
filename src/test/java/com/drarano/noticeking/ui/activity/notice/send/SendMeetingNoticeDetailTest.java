/*
 * Covers a sent meeting's detail page: its title, its attend and sign-in status pages, and the
 * grid buttons that open replies, send state, settings, sign times and the edit screen. Many
 * checks run in a 480x800 window to confirm that rows and labels lie on screen. The detail is
 * opened in one of two ways: built directly from the sent notice, or through fromSentList, which
 * goes main screen, sent list, row tap and waits for the detail's reply. fragment and listed reach
 * into the pager's fragments; listed reads a private adapter field by reflection. The poster check
 * also calls a private onActivityResult and reads a private field.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.SendDetailType;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.common.Wait;
import com.drarano.noticeking.ui.activity.notice.CommonWebView2SendDetailActivity;
import com.drarano.noticeking.ui.fragment.UpLinkMsgFragmentTest;
import com.drarano.noticeking.ui.fragment.noticeDetail.NewAttendMeetingStatusDetailFragment;
import com.drarano.noticeking.ui.fragment.noticeDetail.NewSendDetailStatusFragment;
import com.drarano.noticeking.ui.fragment.noticeDetail.NewSignDetailStatusFragment;
import com.drarano.noticeking.ui.fragment.recv.NewReceiveNoticeListFragment;
import com.drarano.noticeking.ui.fragment.recv.NoticeListsTest;
import com.drarano.noticeking.ui.fragment.recv.ReceivedNoticeJobsTest;
import com.drarano.noticeking.ui.fragment.send.BaseNoticeStateFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** A sent meeting notice's detail page with its attend and sign-in status pages, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SendMeetingNoticeDetailTest {

    /**
     * getDeclaredField looks only at the fragment's own class, so the field named adapter must be
     * declared there. getAllData is then called reflectively. A missing field or method throws;
     * the callers catch that and treat it as "not ready yet" inside their waits.
     */
    private static List<?> listed(Fragment fragment) throws Exception {
        Field f = fragment.getClass().getDeclaredField("adapter");
        f.setAccessible(true);
        Object adapter = f.get(fragment);
        return (List<?>) adapter.getClass().getMethod("getAllData").invoke(adapter);
    }

    private static <T> T fragment(SendNewMeetingNoticeDetailActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type, or null when the pager has not created
        // it yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void detailShowsTheNoticeAndItsReceiversAttendAndSignStates() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String a = CommonSession.newPhone(), b = CommonSession.newPhone();
        // Two receivers are needed. Only a gets a sign time below, so the sign tab's signed and
        // unsigned filters should each list one person.
        String id = CommonSession.sendMeeting(sender, "部门例会", "946688400", "4070912400", a, b);
        CommonSession.receiver(id, a).add("signs", new com.google.gson.JsonArray());
        CommonSession.receiver(id, a).getAsJsonArray("signs").add("2024-01-01 09:01");

        Notice notice = new Gson().fromJson(CommonSession.sent(sender, id), Notice.class);
        Intent intent = new Intent(App.getContext(), SendNewMeetingNoticeDetailActivity.class).putExtra("KEY_NOTICE_DRARANO", notice);
        SendNewMeetingNoticeDetailActivity activity = Robolectric.buildActivity(SendNewMeetingNoticeDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        assertTrue(Wait.until(() -> "部门例会".equals(title.getText().toString())));
        ViewPager pages = activity.findViewById(R.id.layout_send_notice_detail_fragment_pager);

        // Moving to page 1 makes the pager create the attend fragment. No one has replied, so the
        // default filter shows the no-data view, and the unreplied filter lists both receivers.
        pages.setCurrentItem(1);
        NewAttendMeetingStatusDetailFragment attend = fragment(activity, NewAttendMeetingStatusDetailFragment.class);
        // 默认显示“参加”：无人回复
        assertTrue(Wait.until(() -> attend.getView().findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));
        attend.getView().findViewById(R.id.fragment_new_attend_detail_status_unreply).performClick();
        assertTrue(Wait.until(() -> { try { return listed(attend).size() == 2; } catch (Exception e) { return false; } }));

        pages.setCurrentItem(2);
        NewSignDetailStatusFragment sign = fragment(activity, NewSignDetailStatusFragment.class);
        // The signed filter lists only a, and the unsigned filter lists only b.
        sign.getView().findViewById(R.id.fragment_new_sign_detail_status_signed).performClick();
        assertTrue(Wait.until(() -> { try { return listed(sign).size() == 1; } catch (Exception e) { return false; } }));
        sign.getView().findViewById(R.id.fragment_new_sign_detail_status_unsign).performClick();
        assertTrue(Wait.until(() -> { try { return listed(sign).size() == 1; } catch (Exception e) { return false; } }));
    }

    /** The button-grid tile that reads 回复 opens the notice's reply list. */
    @Test
    public void theReplyTileOpensTheReplies() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String id = CommonSession.sendMeeting(sender, "部门例会", "946688400", "4070912400", CommonSession.newPhone());
        Notice notice = new Gson().fromJson(CommonSession.sent(sender, id), Notice.class);
        Intent intent = new Intent(App.getContext(), SendNewMeetingNoticeDetailActivity.class).putExtra("KEY_NOTICE_DRARANO", notice);
        SendNewMeetingNoticeDetailActivity activity = Robolectric.buildActivity(SendNewMeetingNoticeDetailActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.activity_send_new_notice_detail_grid_view);
        int at = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The tile is found by its text. If several match, the last one wins; at stays -1 when
            // none does, and the assert below catches that.
            if (activity.getString(R.string.notice_replay).equals(((SendDetailType) grid.getAdapter().getItem(i)).getText())) at = i;
        }
        assertTrue(at >= 0);
        // The click passes no view and uses the position as the item id.
        grid.performItemClick(null, at, at);
        Intent opened = LoginFlow.nextScreen(activity);
        assertEquals(ExportUplinkMsgActivity.class.getName(), opened.getComponent().getClassName());
        // The reply list receives the notice under key_itent_noice, with the same notice id as the
        // one sent.
        assertEquals(id, ((Notice) opened.getSerializableExtra("key_itent_noice")).getNoticeid());
    }

    /** The signed-in user's sent meeting, opened as a user opens it: main screen, sent list, a tap on its row. */
    private static SendNewMeetingNoticeDetailActivity fromSentList(String title) throws Exception {
        MainActivity main = NoticeListsTest.openMain();
        // The title's right button on the notice fragment is tapped before NoticeListsTest.list
        // picks the sent list.
        main.getSupportFragmentManager().findFragmentByTag("newnoticeFragment").getView().findViewById(R.id.tv_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewReceiveNoticeListFragment sent = NoticeListsTest.list(main, "1", "0");
        sent.onRefresh();
        LoggedIn.await("sent meeting listed", () -> ReceivedNoticeJobsTest.row(sent, title) != null);
        // Draining every pending intent makes nextScreen after the row tap return the detail, not
        // a screen started while the main screen was being set up.
        while (LoginFlow.nextScreenNow(main) != null) {
            // 首页启动时打开的页面不算
        }
        ReceivedNoticeJobsTest.row(sent, title).itemView.performClick();
        Intent next = LoginFlow.nextScreen(main);
        assertEquals(SendNewMeetingNoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail is made visible because the tests that follow check whether views lie on
        // screen.
        SendNewMeetingNoticeDetailActivity detail = Robolectric.buildActivity(SendNewMeetingNoticeDetailActivity.class, next).setup().visible().get();
        TextView tvTitle = detail.findViewById(R.id.tv_title);
        // 标题先取自列表里的通知；等详情的回答：它重建按钮表格，查看、编辑带着它
        LoggedIn.await("detail shown", () -> detail.responseMeet != null && title.equals(tvTitle.getText().toString()));
        return detail;
    }

    /** A meeting sent to one receiver, opened from the sent list, its sent tab listing that receiver. */
    private static NewSendDetailStatusFragment sentTab(String title) throws Exception {
        // The meeting is sent from the signed-in account to one fresh number, which is why the
        // sent tab should list exactly one receiver.
        AppClient.meetingNotice(LoggedIn.account(), title, AppClient.newPhone());
        NewSendDetailStatusFragment sent = fragment(fromSentList(title), NewSendDetailStatusFragment.class);
        assertTrue(Wait.until(() -> { try { return listed(sent).size() == 1; } catch (Exception e) { return false; } }));
        return sent;
    }

    /**
     * At 480x800, the page scrolled down, the sent tab's receiver row lies inside the window (its refresh wrapper
     * measured 0 in the pager), and the footer under it reads the app's own words.
     */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void sentTabShowsTheReceiverRowOnScreenAndTheAppsOwnFooter() throws Exception {
        NewSendDetailStatusFragment sent = sentTab("行政例会");
        ListView rows = sent.getView().findViewById(R.id.lv_main);
        assertTrue(Wait.until(() -> !rows.isLayoutRequested()));
        // 用户把详情页往下翻到底，状态页的名单在图表下面；翻到底也加载下一页，已没有
        ScrollView page = sent.getActivity().findViewById(R.id.activity_send_new_notice_detail_scrollvew);
        // ScrollView clamps scrollTo at its maximum, so scrolling to the child's full height lands
        // at the bottom of the page.
        page.scrollTo(0, page.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("receiver row on screen", Views.onScreen(rows.getChildAt(0)));
        TextView end = sent.getView().findViewById(R.id.tv_bottom_line);
        LoggedIn.await("list end shown", end::isShown);
        // The footer must read the app's end-of-list text once loading the next page has found
        // nothing.
        assertEquals("没有更多数据了", end.getText().toString());
    }

    /** 发送状态 in the detail's grid opens the send-state page, whose failed receiver row lies inside the 480x800 window. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void sendStatePageShowsTheFailedReceiverRowOnScreen() throws Exception {
        String b = AppClient.newPhone();
        String id = AppClient.meetingNotice(LoggedIn.account(), "发送状态会", b);
        CommonSession.receiver(id, b).addProperty("send", "1");            // 短信发送失败
        SendNewMeetingNoticeDetailActivity detail = fromSentList("发送状态会");

        GridView grid = detail.findViewById(R.id.activity_send_new_notice_detail_grid_view);
        // Only cells with a child view are searched, so the send-state tile must be laid out. If
        // it is not found, no screen starts and nextScreen fails.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Views.texts(grid.getChildAt(i)).contains(detail.getString(R.string.notice_detail_button_sendstatus))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        Intent next = LoginFlow.nextScreen(detail);
        assertEquals(SendNoticeStateActivity.class.getName(), next.getComponent().getClassName());
        SendNoticeStateActivity page = Robolectric.buildActivity(SendNoticeStateActivity.class, next).setup().visible().get();
        BaseNoticeStateFragment sms = null;
        // The first BaseNoticeStateFragment found is taken as the SMS tab; later matches are
        // ignored.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof BaseNoticeStateFragment && sms == null) sms = (BaseNoticeStateFragment) f;
        final BaseNoticeStateFragment tab = sms;
        RecyclerView rows = tab.getView().findViewById(R.id.list_view);
        // The test waits for both the single data row and a finished layout, because
        // findViewByPosition returns null before layout.
        assertTrue(Wait.until(() -> tab.mDataList.size() == 1 && !rows.isLayoutRequested()));
        assertTrue("failed receiver row on screen", Views.onScreen(rows.getLayoutManager().findViewByPosition(0)));
    }

    /** 再次提醒 under the sent tab of a meeting is on screen at 480x800 and a tap asks to remind the chosen receivers. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void urgeAgainIsOnScreenAndAsksToRemindTheChosenReceivers() throws Exception {
        NewSendDetailStatusFragment sent = sentTab("提醒例会");
        // Choosing all selects the single receiver, so the remind-again tap has a chosen receiver
        // to ask about.
        sent.getView().findViewById(R.id.rv_choose_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View again = sent.getActivity().findViewById(R.id.layout_notice_send_detail_bottom_tv_again);
        assertTrue("再次提醒 on screen", Views.onScreen(again));
        again.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
    }

    private static View cell(GridView grid, String word) {
        // Searches only child views in the grid, so a folded-away cell returns null.
        for (int i = 0; i < grid.getChildCount(); i++) if (Views.texts(grid.getChildAt(i)).contains(word)) return grid.getChildAt(i);
        return null;
    }

    /** The grid shows the 直播 cell's icon; folded to one row it shows the 回复 cell's unread count whole. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void gridShowsTheLiveIconAndFoldedTheReplyCountWhole() throws Exception {
        LoginResponse me = LoggedIn.account();
        String id = AppClient.meetingNotice(me, "回复例会", AppClient.newPhone());
        UpLinkMsgFragmentTest.reply(me, id, 1);                            // 一条未读回复
        SendNewMeetingNoticeDetailActivity detail = fromSentList("回复例会");
        GridView grid = detail.findViewById(R.id.activity_send_new_notice_detail_grid_view);
        View live = cell(grid, detail.getString(R.string.notice_detail_button_live));
        assertNotNull(((ImageView) live.findViewById(R.id.layout_send_detail_gridrecyclerview_item_iv)).getDrawable());

        TextView count = cell(grid, detail.getString(R.string.notice_detail_button_replay)).findViewById(R.id.layout_send_detail_gridrecyclerview_item_pv_replay_num);
        // The unread count is filled in asynchronously, so the test waits for "1" before folding
        // the grid.
        LoggedIn.await("reply count", () -> "1".equals(count.getText().toString()));
        detail.findViewById(R.id.activity_send_new_notice_detail_down_up).performClick();    // 收起
        shadowOf(Looper.getMainLooper()).idle();
        // Folded to one row, the grid holds five cells, and the reply cell's count badge must
        // still lie fully on screen.
        assertEquals(5, grid.getChildCount());
        assertTrue("reply count whole", Views.onScreen(cell(grid, detail.getString(R.string.notice_detail_button_replay))
                .findViewById(R.id.layout_send_detail_gridrecyclerview_item_pv_replay_num)));
    }

    /** 查看 → the page's settings: each value the settings page shows stands in a row with its label. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void settingsPageShowsEachValueBesideItsLabel() throws Exception {
        AppClient.meetingNotice(LoggedIn.account(), "设置例会", AppClient.newPhone());
        SendNewMeetingNoticeDetailActivity detail = fromSentList("设置例会");
        GridView grid = detail.findViewById(R.id.activity_send_new_notice_detail_grid_view);
        // The look cell opens CommonWebView2SendDetailActivity, and that page's right button opens
        // the settings page.
        grid.performItemClick(cell(grid, detail.getString(R.string.notice_detail_button_look)), 0, 0);
        CommonWebView2SendDetailActivity page = Robolectric.buildActivity(CommonWebView2SendDetailActivity.class, LoginFlow.nextScreen(detail)).setup().get();
        page.findViewById(R.id.linear_right).performClick();
        NewSendNoticeDetailSettingActivity settings = Robolectric.buildActivity(NewSendNoticeDetailSettingActivity.class, LoginFlow.nextScreen(page)).setup().visible().get();
        for (int id : new int[]{R.id.activity_new_sendnoticedetail_setting_tv_type, R.id.activity_new_sendnoticedetail_setting_tv_urgent,
                R.id.activity_new_sendnoticedetail_setting_tv_tip, R.id.activity_new_sendnoticedetail_setting_tv_phone_tip, R.id.activity_new_sendnoticedetail_setting_tv_live}) {
            TextView value = settings.findViewById(id);
            List<String> row = Views.shown((View) value.getParent());
            // After empty strings are dropped, each row must show exactly two texts: the label and
            // its value.
            row.removeIf(String::isEmpty);
            assertEquals(value.getText() + " with its label", 2, row.size());
        }
    }

    /** 签到 tab → a signed receiver's times: the last row's end line reads the app's own words. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void signTimesEndReadsTheAppsOwnWords() throws Exception {
        String b = AppClient.newPhone();
        String id = AppClient.meetingNotice(LoggedIn.account(), "签到例会", b);
        CommonSession.receiver(id, b).add("signs", new com.google.gson.JsonArray());
        // The sign time is stored as the current time in seconds, as a string.
        CommonSession.receiver(id, b).getAsJsonArray("signs").add(String.valueOf(System.currentTimeMillis() / 1000));
        SendNewMeetingNoticeDetailActivity detail = fromSentList("签到例会");
        ((ViewPager) detail.findViewById(R.id.layout_send_notice_detail_fragment_pager)).setCurrentItem(2);
        NewSignDetailStatusFragment sign = fragment(detail, NewSignDetailStatusFragment.class);
        sign.getView().findViewById(R.id.fragment_new_sign_detail_status_signed).performClick();
        ListView rows = sign.getView().findViewById(R.id.lv_main);
        assertTrue(Wait.until(() -> { try { return listed(sign).size() == 1; } catch (Exception e) { return false; } }));
        // The adapter's getView builds a fresh row to reach the look button. Its click starts the
        // sign-times screen from the detail activity.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_look).performClick();
        CommonSignDetailActivity times = Robolectric.buildActivity(CommonSignDetailActivity.class, LoginFlow.nextScreen(detail)).setup().visible().get();
        ListView list = times.findViewById(R.id.listview_replydtl);
        // 列表自带的底部（foot_view）也算一行：等到它之外还有一行签到时间
        LoggedIn.await("sign time listed", () -> list.getChildCount() > list.getFooterViewsCount());
        // The first child is the single sign-time row, and its tv_load_all line must be shown with
        // the end-of-list text.
        TextView end = list.getChildAt(0).findViewById(R.id.tv_load_all);
        assertTrue(end.isShown());
        assertEquals("没有更多数据了", end.getText().toString());
    }

    /** 编辑 of a sent meeting: the edit screen has no 报名设置 (activities only) and labels its start and end times. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void editScreenOfAMeetingLabelsItsTimesAndHasNoEnrolSettings() throws Exception {
        AppClient.meetingNotice(LoggedIn.account(), "编辑例会", AppClient.newPhone());
        SendNewMeetingNoticeDetailActivity detail = fromSentList("编辑例会");
        // Calling onItemClick with editNotice skips searching the grid for the edit tile.
        detail.onItemClick(detail.editNotice);
        EditNoticeSendActivity edit = Robolectric.buildActivity(EditNoticeSendActivity.class, LoginFlow.nextScreen(detail)).setup().visible().get();
        // The enrol-settings layout must not be shown for a meeting.
        assertTrue(!edit.findViewById(R.id.layout_activity_report_setting).isShown());
        int[] times = {R.id.tv_start_time, R.id.tv_end_time};
        int[] words = {R.string.create_schedule_star_time, R.string.create_schedule_end_time};
        for (int i = 0; i < times.length; i++) {
            // Each time field's parent must show the matching label from the words array, paired
            // by index.
            assertTrue(Views.shown((View) edit.findViewById(times[i]).getParent()).contains(edit.getString(words[i])));
        }
    }

    /** 编辑 without picture rights: the poster picked on the template screen becomes the notice's poster. */
    @Test
    public void templatePickedOnTheEditScreenBecomesThePoster() throws Exception {
        AppClient.meetingNotice(LoggedIn.account(), "换海报例会", AppClient.newPhone());
        SendNewMeetingNoticeDetailActivity detail = fromSentList("换海报例会");
        detail.onItemClick(detail.editNotice);
        EditNoticeSendActivity edit = Robolectric.buildActivity(EditNoticeSendActivity.class, LoginFlow.nextScreen(detail)).setup().visible().get();
        // 无编辑图片权限时相机按钮开模板页（请求码 110），模板页把所选海报以 modelurl 交回
        String url = "https://posters.example/poster/t/t3.jpg";
        // onActivityResult is looked up with getDeclaredMethod and made accessible, then called
        // with request code 110 and RESULT_OK. The private posterurl field must then equal the url
        // passed in.
        Method result = EditNoticeSendActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(edit, 110, Activity.RESULT_OK, Parcelled.copy(new Intent().putExtra("modelurl", url)));
        Field poster = EditNoticeSendActivity.class.getDeclaredField("posterurl");
        poster.setAccessible(true);
        assertEquals(url, poster.get(edit));
    }
}
