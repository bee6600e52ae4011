/*
 * Robolectric tests cover the sender's status pages for sent notices, namely an activity notice's
 * report page and a file notice's look page, together with the data export screen. Helpers create
 * notices through AppClient with requests stamped by the sender's ufid and record reads or reports
 * as receivers. They then open the sender's detail screen with the notice fetched back and parsed
 * by Gson. Each test reads the fragment's list through reflection on its adapter and uses
 * Wait.until to wait for server replies. The chart check fires onPageFinished by hand, reads the
 * javascript call carrying the chart data and then calls the fragment as the page's "android"
 * bridge. Export checks follow the started activity's intent, click export and read the CSV file
 * named in the done dialog.
 */
package com.drarano.noticeking.ui.fragment.noticeDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Attender;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.request.ActivityReportNameRequest;
import com.drarano.noticeking.bean.request.CreateActivityNoticeRequest;
import com.drarano.noticeking.bean.request.CreateFileNoticeRequest;
import com.drarano.noticeking.bean.request.GetFileNoticeDetailRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.common.Wait;
import com.drarano.noticeking.ui.activity.notice.send.NoticeDetailDataOutPutActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewActivityNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewBaseNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewFileNoticeDetailActivity;
import com.drarano.noticeking.util.ConfigIP;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A sent file notice's viewed/unviewed page and a sent activity notice's reported page, with the
 * chart handed to the chart page and the data export, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeStatusPagesTest {

    /** The rows the status page's list shows (its adapter's data). */
    public static List<Attender> listed(Fragment fragment) {
        // Reads the fragment's private "adapter" field and calls its public getAllData. Because
        // getMethod is used, an inherited getAllData is also found. The list returned is the
        // adapter's own data.
        try {
            Field f = fragment.getClass().getDeclaredField("adapter");
            f.setAccessible(true);
            Object adapter = f.get(fragment);
            @SuppressWarnings("unchecked")
            List<Attender> all = (List<Attender>) adapter.getClass().getMethod("getAllData").invoke(adapter);
            return all;
        } catch (ReflectiveOperationException e) {
            // Reflective failures are rethrown unchecked so that the helper can be called inside
            // Wait.until lambdas.
            throw new IllegalStateException(e);
        }
    }

    /**
     * True only when the listed phones match the arguments exactly, in the same order and number.
     * An empty argument list matches an empty page.
     */
    public static boolean lists(Fragment fragment, String... phones) {
        List<String> shown = new ArrayList<>();
        for (Attender a : listed(fragment)) shown.add(a.getPhone());
        return shown.equals(java.util.Arrays.asList(phones));
    }

    /** The status page of the sent notice's detail screen: the pager's second tab. */
    private static <T> T statusTab(SendNewBaseNoticeDetailActivity activity, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.layout_send_notice_detail_fragment_pager)).setCurrentItem(1);
        // The pager has already been switched to index 1. The first fragment of the wanted type in
        // the support fragment manager is returned, or null if none is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static List<SenderMember> phones(String... receivers) {
        List<SenderMember> members = new ArrayList<>();
        // Each receiver phone becomes one SenderMember with the same fixed second and third
        // arguments.
        for (String r : receivers) members.add(new SenderMember(r, "1", ""));
        return members;
    }

    /** An activity notice from the sender, created at the stand-in as the create screen sends it. */
    public static String activityNotice(LoginResponse sender, String title, String... receivers) throws Exception {
        // The request is stamped with the sender's ufid before its fields are set. The reply's
        // "activeid" is the id that report and open use afterwards.
        CreateActivityNoticeRequest create = AppClient.stamp(new CreateActivityNoticeRequest(), sender.getUfid());
        create.setAcc(sender.getAcc());
        create.setTitle(title);
        create.setContent(title);
        create.setStarttm("4070912400");
        create.setEndtm("4070916000");
        create.setLocation("会展中心");
        create.setDetailaddr("一号厅");
        create.setParticipants(phones(receivers));
        return AppClient.call(ConfigIP.BUSINESS_URL + "20030001", create).get("activeid").getAsString();
    }

    /**
     * Reports the receiver for the activity with an attender list holding only his phone. The test
     * fails unless the reply's ret is "0".
     */
    private static void report(LoginResponse who, String activeid) throws Exception {
        Attender me = new Attender();
        me.setPhone(who.getPhone());
        List<Attender> list = new ArrayList<>();
        list.add(me);
        ActivityReportNameRequest r = AppClient.stamp(new ActivityReportNameRequest("", "", "", who.getAcc(), "", activeid, list), who.getUfid());
        assertEquals("0", AppClient.call(ConfigIP.BUSINESS_URL + "20030003", r).get("ret").getAsString());
    }

    /** A file notice from the sender, created at the stand-in as the create screen sends it. */
    public static String fileNotice(LoginResponse sender, String title, String... receivers) throws Exception {
        CreateFileNoticeRequest create = AppClient.stamp(new CreateFileNoticeRequest(), sender.getUfid());
        create.setAcc(sender.getAcc());
        create.setTitle(title);
        create.setContent(title);
        create.setParticipants(phones(receivers));
        // The reply's "noticeid" identifies the notice for read and open.
        return AppClient.call(ConfigIP.BUSINESS_URL + "20040001", create).get("noticeid").getAsString();
    }

    /** The receiver opens the file notice (20040002), which the server records as read. */
    private static void read(LoginResponse who, String noticeid) throws Exception {
        // The ufid appears both inside the request and as the stamp. The ret "0" check fails the
        // test if the server refuses the read.
        GetFileNoticeDetailRequest r = AppClient.stamp(new GetFileNoticeDetailRequest("", "", who.getUfid(), who.getAcc(), noticeid, ""), who.getUfid());
        assertEquals("0", AppClient.call(ConfigIP.BUSINESS_URL + "20040002", r).get("ret").getAsString());
    }

    /** The sender's detail screen of the sent notice, once its title is shown. */
    public static <A extends SendNewBaseNoticeDetailActivity> A open(Class<A> type, LoginResponse sender, String id, String title) throws Exception {
        // The notice is fetched back as the sender sees it and parsed into a Notice by Gson, then
        // passed under the "KEY_NOTICE_DRARANO" extra. The activity is returned only after its
        // title view shows the expected title.
        JsonObject sent = CommonSession.sent(sender, id);
        Notice notice = new Gson().fromJson(sent, Notice.class);
        Intent intent = new Intent(App.getContext(), type).putExtra("KEY_NOTICE_DRARANO", notice);
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        TextView tvTitle = activity.findViewById(R.id.tv_title);
        assertTrue(Wait.until(() -> title.equals(tvTitle.getText().toString())));
        return activity;
    }

    @Test
    public void reportPageListsReportedThenUnreportedAndTheChartReachesThePage() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        LoginResponse a = CommonSession.account(CommonSession.newPhone());
        // b is a fresh phone without the account call that a gets, and b never reports, so b stays
        // unreported.
        String b = CommonSession.newPhone();
        String id = activityNotice(sender, "秋季运动会", a.getPhone(), b);
        report(a, id);

        SendNewActivityNoticeDetailActivity activity = open(SendNewActivityNoticeDetailActivity.class, sender, id, "秋季运动会");
        NewReportDetailStatusFragment page = statusTab(activity, NewReportDetailStatusFragment.class);
        assertNotNull(page);
        // 默认“已报名”
        assertTrue(Wait.until(() -> lists(page, a.getPhone())));

        // 图表页加载完后，图表串交给页面的 javacalljswith
        WebView webView = page.getView().findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        // Waiting for the chart asset to be requested comes first. The test then fires
        // onPageFinished itself, and that call is what makes the fragment hand its data to the
        // page.
        assertTrue(Wait.until(() -> "file:///android_asset/chart/index.html".equals(web.getLastLoadedUrl())));
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle, the last loaded URL is the javascript: call that carries the chart data.
        String call = web.getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:javacalljswith(["));
        // 一人已报名、一人未报名：两段，各一人，共两人
        assertTrue(call, call.contains("\"allCountNum\":\"2\"") && call.contains("\"type\":\"2\"") && call.contains("\"type\":\"1\""));

        // 页面通过 android 桥回调：画完后显示图表；点“未报名”一段即切到未报名列表
        NewStatusChartFragment bridge = (NewStatusChartFragment) web.getJavascriptInterface("android");
        bridge.jsCallAndroidDrawFinish();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.layout_chart_tv_reload).getVisibility());
        // The argument "1" picks the unreported segment, which lists only b.
        bridge.jsCallAndroidArgs("1");
        assertTrue(Wait.until(() -> lists(page, b)));
    }

    @Test
    public void reportPageOfANoticeWithNoReceiversShowsNoChartButTheNoDataText() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        // No receivers are passed, so the participant list is empty and there is nothing to chart.
        String id = activityNotice(sender, "空活动");
        SendNewActivityNoticeDetailActivity activity = open(SendNewActivityNoticeDetailActivity.class, sender, id, "空活动");
        NewReportDetailStatusFragment page = statusTab(activity, NewReportDetailStatusFragment.class);
        TextView reload = page.getView().findViewById(R.id.layout_chart_tv_reload);
        assertTrue(Wait.until(() -> page.getView().findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.notice_data_error), reload.getText().toString());
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.webView).getVisibility());
    }

    /** An activity with applicants a and b (报名待审核), opened by its sender at the 未回复 tab listing both. */
    private static NewReportDetailStatusFragment uncheckedTab(LoginResponse sender, String id, String title, String a, String b) throws Exception {
        // The receivers' records are changed directly through CommonSession before the screen
        // opens, so the page fetches both applicants in state "3".
        CommonSession.receiver(id, a).addProperty("report", "3");             // 报名待审核
        CommonSession.receiver(id, b).addProperty("report", "3");
        NewReportDetailStatusFragment page = statusTab(open(SendNewActivityNoticeDetailActivity.class, sender, id, title), NewReportDetailStatusFragment.class);
        // 默认“已报名”一页（无人）先答复：它的答复晚于“未回复”的，就换掉“未回复”的名单
        assertTrue(Wait.until(() -> page.getView().findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));
        page.getView().findViewById(R.id.fragment_new_report_detail_status_uncheck).performClick();
        // The unchecked list must show a before b. The tests below rely on that order when they
        // click row 0.
        assertTrue(Wait.until(() -> lists(page, a, b)));
        return page;
    }

    /** 未回复 tab (报名待审核): the sender picks one of two applicants and taps 通过, only that one is passed; the other, refused, shows under 已拒绝. */
    @Test
    public void passingAChosenApplicantPassesOnlyThatOneAndARefusalIsRefused() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        // Both applicants get accounts here, unlike b in the report-page test.
        String a = CommonSession.account(CommonSession.newPhone()).getPhone(), b = CommonSession.account(CommonSession.newPhone()).getPhone();
        String id = activityNotice(sender, "审核活动", a, b);
        NewReportDetailStatusFragment page = uncheckedTab(sender, id, "审核活动", a, b);
        Activity activity = page.getActivity();
        ListView rows = page.getView().findViewById(R.id.lv_main);
        // Row 0 is a. Clicking the row selects him for the pass and refuse buttons, which are
        // found in the activity's layout rather than the fragment's view.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        activity.findViewById(R.id.btn_pass).performClick();
        assertTrue(Wait.until(() -> lists(page, b)));
        // The server record shows a moved from "3" to "2", while b is left at "3".
        assertEquals("2", CommonSession.receiver(id, a).get("report").getAsString());
        assertEquals("3", CommonSession.receiver(id, b).get("report").getAsString());

        // 再拒绝剩下的一人：他在“已拒绝”下
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        activity.findViewById(R.id.btn_not_pass).performClick();
        // Waits on b's server record becoming "4" before switching to the refused tab.
        assertTrue(Wait.until(() -> "4".equals(CommonSession.receiver(id, b).get("report").getAsString())));
        page.getView().findViewById(R.id.fragment_new_report_detail_status_unpass).performClick();
        assertTrue(Wait.until(() -> lists(page, b)));
    }

    /** 未回复 tab: refusing a chosen applicant says so and takes him off the list at once. */
    @Test
    public void refusingAChosenApplicantTakesHimOffTheNoReplyList() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String a = CommonSession.account(CommonSession.newPhone()).getPhone(), b = CommonSession.account(CommonSession.newPhone()).getPhone();
        String id = activityNotice(sender, "拒绝活动", a, b);
        NewReportDetailStatusFragment page = uncheckedTab(sender, id, "拒绝活动", a, b);
        Activity activity = page.getActivity();
        ListView rows = page.getView().findViewById(R.id.lv_main);
        // Row 0 is a. Refusing him leaves b alone on the list and shows the success toast.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        activity.findViewById(R.id.btn_not_pass).performClick();
        assertTrue(Wait.until(() -> lists(page, b)));
        assertEquals(activity.getString(R.string.apply_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lookPageListsViewedAndUnviewedAndExportsARowPerReceiver() throws Exception {
        LoginResponse a = CommonSession.account(CommonSession.newPhone());
        String b = CommonSession.newPhone();
        // a has read the notice and b has not. lookPage has already waited for a to appear on the
        // viewed list.
        NewLookDetailStatusFragment page = lookPage("年度报告", a, b);
        SendNewFileNoticeDetailActivity activity = (SendNewFileNoticeDetailActivity) page.getActivity();
        page.getView().findViewById(R.id.fragment_new_look_detail_status_unlook).performClick();
        assertTrue(Wait.until(() -> lists(page, b)));

        // 数据导出：两种状态都选中，一人一行，另有表头
        page.getView().findViewById(R.id.tv_output_list).performClick();
        // The intent the screen started for a result is copied with Parcelled.copy before the
        // export screen is built from it.
        Intent export = Parcelled.copy(shadowOf(activity).getNextStartedActivityForResult().intent);
        assertEquals(NoticeDetailDataOutPutActivity.class.getName(), export.getComponent().getClassName());
        NoticeDetailDataOutPutActivity out = Robolectric.buildActivity(NoticeDetailDataOutPutActivity.class, export).setup().get();
        List<String> rows = exported(out);
        // The file has one header row plus one row per receiver: a first, marked as viewed, then
        // b, marked as unviewed.
        assertEquals(3, rows.size());
        assertTrue(rows.get(1), rows.get(1).contains(a.getPhone()) && rows.get(1).contains(out.getString(R.string.notice_look_statu_success1)));
        assertTrue(rows.get(2), rows.get(2).contains(b) && rows.get(2).contains(out.getString(R.string.notice_look_statu_fail1)));
    }

    @Test
    public void exportTakesOnlyTheChosenStatesAndRefusesWhenNoneIsChosen() throws Exception {
        LoginResponse a = CommonSession.account(CommonSession.newPhone());
        String b = CommonSession.newPhone();
        NewLookDetailStatusFragment page = lookPage("制度汇编", a, b);
        SendNewFileNoticeDetailActivity activity = (SendNewFileNoticeDetailActivity) page.getActivity();
        page.getView().findViewById(R.id.tv_output_list).performClick();
        // This one captured intent seeds two export screens below. delivered gives each screen its
        // own parcel copy, so a change one screen makes to its extras cannot reach the other.
        Intent export = Parcelled.copy(shadowOf(activity).getNextStartedActivityForResult().intent);

        // 取消“已查看”：只导出未查看的人
        NoticeDetailDataOutPutActivity out = Robolectric.buildActivity(NoticeDetailDataOutPutActivity.class, delivered(export)).setup().get();
        // Position 0 is the viewed choice. Clicking it leaves only unviewed selected, so the file
        // holds the header and b's row.
        choice(out, 0).performClick();
        List<String> rows = exported(out);
        assertEquals(2, rows.size());
        assertTrue(rows.get(1), rows.get(1).contains(b));

        // 两种都不选：提示，不发请求
        NoticeDetailDataOutPutActivity none = Robolectric.buildActivity(NoticeDetailDataOutPutActivity.class, delivered(export)).setup().get();
        choice(none, 0).performClick();
        choice(none, 1).performClick();
        none.findViewById(R.id.positiveButton).performClick();
        assertEquals(none.getString(R.string.notice_output_null), ShadowToast.getTextOfLatestToast());
        assertTrue(!none.isFinishing());
    }

    /** A new sender's file notice to a (who has read it) and b, on the sender's look page, which lists a as viewed. */
    private static NewLookDetailStatusFragment lookPage(String title, LoginResponse a, String b) throws Exception {
        // Each call signs in a new sender, so notices from different tests never share a sender's
        // lists.
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String id = fileNotice(sender, title, a.getPhone(), b);
        read(a, id);
        NewLookDetailStatusFragment page = statusTab(open(SendNewFileNoticeDetailActivity.class, sender, id, title), NewLookDetailStatusFragment.class);
        assertNotNull(page);
        assertTrue(Wait.until(() -> lists(page, a.getPhone())));
        return page;
    }

    /** The intent as the system hands it to the started screen: its extras copied, not shared with the caller. */
    private static Intent delivered(Intent intent) {
        // The intent is flattened into a Parcel and read back through Intent.CREATOR. The data
        // position must be rewound to 0 between the write and the read, or reading would start
        // past the written data.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    private static View choice(NoticeDetailDataOutPutActivity out, int i) {
        RecyclerView list = out.findViewById(R.id.status_recyclerview);
        // The list is measured at 1080 wide and at most 1920 high, then laid out, so its layout
        // manager has child views. findViewByPosition returns null for any position without a
        // laid-out view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** Clicks export, waits for the done dialog and answers the lines of the file it names. */
    private static List<String> exported(NoticeDetailDataOutPutActivity out) throws Exception {
        out.findViewById(R.id.positiveButton).performClick();
        String[] path = new String[1];
        // The one-element array lets the lambda store the path it finds. The wait ends once the
        // latest dialog is showing and one of its texts names a CSV path.
        assertTrue(Wait.until(() -> (path[0] = csv(ShadowDialog.getLatestDialog())) != null));
        // Lines are read with the platform default charset.
        return Files.readAllLines(new File(path[0]).toPath(), Charset.defaultCharset());
    }

    private static String csv(Dialog dialog) {
        // Returning null keeps Wait.until polling while no dialog exists yet or the dialog is
        // hidden.
        if (dialog == null || !dialog.isShowing()) return null;
        for (String t : Views.texts(dialog.getWindow().getDecorView())) {
            int i = t.indexOf(".csv");
            // Takes the text from its first '/' through the end of ".csv", so "saved /d/n.csv"
            // gives "/d/n.csv". A ".csv" at index 0 does not count, because i must be positive.
            if (i > 0 && t.indexOf('/') >= 0) return t.substring(t.indexOf('/'), i + 4);
        }
        return null;
    }
}
