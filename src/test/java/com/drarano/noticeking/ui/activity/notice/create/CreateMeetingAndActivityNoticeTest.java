/*
 * Robolectric tests of the meeting and activity screens, both CreateBaseNoticeXActivity. Each test
 * signs in through CreatorSession in @Before. Tests that must send set 100 paid packs themselves,
 * while the unpaid test leaves the balance as it is. The usual path is: fill fills title, rich
 * content and address; pickCopiedPhones picks receivers; then sendThroughPreview runs, or send is
 * clicked and the preview is read with previewOpened and preview and then confirmed. Answers from
 * the map and settings screens go back through receiveResult on the intent each screen started.
 * Other tests cover refusal rules, drafts saved on leaving, the web preview page and a voice
 * strategy that sends at once.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.confirm;
import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.confirmPicker;
import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.open;
import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.pickCopiedPhones;
import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.preview;
import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.previewOpened;
import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.sendThroughPreview;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.server.CreatorSession;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.notice.CommonWebView4CreateActivity;
import com.drarano.noticeking.ui.activity.notice.ShowLocationActivity;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.notice.VoiceSearchContactActivity;
import com.drarano.noticeking.ui.activity.notice.create.setting.MeetSettingsActivity;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply.ActivityNoticStrategy;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The meeting and activity screens (CreateBaseNoticeXActivity), their settings, drafts and the send path's preview. */
@RunWith(RobolectricTestRunner.class)
public class CreateMeetingAndActivityNoticeTest {

    private CreatorSession session;

    @Before
    public void signIn() throws Exception {
        // No packs are set here, so each test picks its own balance.
        // unpaidBalanceRefusesTheScheduledSend depends on that.
        session = CreatorSession.signIn();
    }

    /**
     * These three values are the ones the draft and preview tests later expect to read back.
     */
    private static void fill(CreateBaseNoticeXActivity a, String title) {
        ((EditText) a.findViewById(R.id.edit_title)).setText(title);
        a.mTextContentFragment.setHtml("请准时参加");
        ((EditText) a.findViewById(R.id.edit_text_address_detail)).setText("三楼会议室");
    }

    @Test
    public void meetingIsSentWithItsReceivers() throws Exception {
        session.setPaidNoticePacks(100);
        String receiver = CreatorSession.otherAccount();
        String second = CreatorSession.otherAccount();
        CreateMeetingNoticeNewActivity a = open(CreateMeetingNoticeNewActivity.class);
        fill(a, "季度总结会");
        pickCopiedPhones(a, receiver, second);

        JsonObject notice = sendThroughPreview(a, session);
        assertEquals(a.getString(R.string.meet_success), ShadowToast.getTextOfLatestToast());
        assertEquals("季度总结会", CreatorSession.str(notice, "title"));
        assertEquals("1", CreatorSession.str(notice, "noticetype"));
        // Receivers are sent in the order they were picked.
        assertEquals(Arrays.asList(receiver, second), CreatorSession.receiverPhones(notice));
        assertEquals("", CreatorSession.str(notice, "location"));   // 未选地点
    }

    /** A place picked on the map is the meeting's place, in the SMS the preview shows and in what is sent. */
    @Test
    public void meetingIsSentWithThePlacePickedOnTheMap() throws Exception {
        session.setPaidNoticePacks(100);
        CreateMeetingNoticeNewActivity a = open(CreateMeetingNoticeNewActivity.class);
        fill(a, "季度总结会");
        pickCopiedPhones(a, CreatorSession.otherAccount());
        a.findViewById(R.id.iv_address).performClick();
        // A start for a result is recorded as a plain started activity too. Calling
        // getNextStartedActivity right after drains that entry, so a later getNextStartedActivity
        // does not return the map intent again.
        Intent map = Parcelled.copy(shadowOf(a).getNextStartedActivityForResult().intent);
        shadowOf(a).getNextStartedActivity();
        assertEquals(ShowLocationActivity.class.getName(), map.getComponent().getClassName());
        // The map's answer has an address, province, city, area and a "lng,lat" pair under latlng.
        shadowOf(a).receiveResult(map, Activity.RESULT_OK, Parcelled.copy(new Intent().putExtra("address", "人民大会堂")
                .putExtra("province", "北京市").putExtra("city", "北京市").putExtra("area", "东城区").putExtra("latlng", "116.39,39.90")));

        a.findViewById(R.id.btn_send_notice).performClick();
        Intent previewIntent = previewOpened(a);
        SendPreviewDialog p = preview(previewIntent);
        // The preview's place is province + area + address, here "北京市" + "东城区" + "人民大会堂".
        assertTrue(((TextView) p.findViewById(R.id.text_view_meeting_info)).getText().toString().contains("地点：北京市东城区人民大会堂，"));
        assertTrue(confirm(a, previewIntent, p));
        // confirm only starts the send. The screen finishing is the sign the send completed, after
        // which the stored notice is read.
        assertTrue(CreatorSession.await(a::isFinishing));
        JsonObject notice = session.notices().get(0);
        // The sent notice splits the place: province + area goes into location, and the address
        // goes into detailaddr.
        assertEquals("北京市东城区", CreatorSession.str(notice, "location"));
        assertEquals("人民大会堂", CreatorSession.str(notice, "detailaddr"));
    }

    @Test
    public void activityIsSentAndOpensItsEnrolCode() throws Exception {
        session.setPaidNoticePacks(100);
        String receiver = CreatorSession.otherAccount();
        CreateActivityNoticeNewActivity a = open(CreateActivityNoticeNewActivity.class);
        fill(a, "周末徒步");
        pickCopiedPhones(a, receiver);

        JsonObject notice = sendThroughPreview(a, session);
        assertEquals(a.getString(R.string.activity_success), ShadowToast.getTextOfLatestToast());
        assertEquals("2", CreatorSession.str(notice, "noticetype"));
        assertEquals(Collections.singletonList(receiver), CreatorSession.receiverPhones(notice));
        // After an activity notice is sent, the screen opens the enrol sign page. Its
        // KEY_NOTICE_ID_DRARANO extra must equal the sent noticeid.
        Intent next = Parcelled.copy(shadowOf(a).getNextStartedActivity());
        assertEquals(ActivityNoticeEnrollSignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CreatorSession.str(notice, "noticeid"), next.getStringExtra("KEY_NOTICE_ID_DRARANO"));
    }

    /** Settings screen: a delayed send picked there comes back and the notice goes out scheduled. */
    @Test
    public void scheduledMeetingPickedInSettingsIsSentWithItsTime() throws Exception {
        session.setPaidNoticePacks(100);
        CreateMeetingNoticeNewActivity a = open(CreateMeetingNoticeNewActivity.class);
        fill(a, "定时会议");
        pickCopiedPhones(a, CreatorSession.otherAccount());
        // The delay is picked before sending, so the preview and send see the settings result.
        String delaytm = pickDelayInSettings(a);

        JsonObject notice = sendThroughPreview(a, session);
        assertEquals(a.getString(R.string.notice_success), ShadowToast.getTextOfLatestToast());
        assertEquals(delaytm, CreatorSession.str(notice, "delaytm"));
    }

    /**
     * Opens the settings screen from the more-settings row, confirms the delayed-send picker,
     * backs out, and feeds the settings result to the screen. It returns the delaytm extra, which
     * is in seconds because it is compared with the current milliseconds divided by 1000. The same
     * settings intent is drained from the plain started list, as in the map test.
     */
    private static String pickDelayInSettings(CreateMeetingNoticeNewActivity a) throws InterruptedException {
        a.findViewById(R.id.create_notice_more_setting_ll).performClick();
        Intent settingsIntent = Parcelled.copy(shadowOf(a).getNextStartedActivityForResult().intent);
        shadowOf(a).getNextStartedActivity();
        assertEquals(MeetSettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());
        MeetSettingsActivity settings = open(MeetSettingsActivity.class, settingsIntent);
        // The picker drops the seconds of its six-minutes-ahead default: picked late in a minute, it
        // is five minutes ahead or less by the time it is confirmed and checked.
        while (System.currentTimeMillis() % 60_000 > 40_000) {
            Thread.sleep(200);
        }
        settings.findViewById(R.id.settings_activity_ll_delaytm).performClick();
        confirmPicker();
        // A non-empty delay label shows the picker's confirm reached the settings screen.
        assertFalse(((TextView) settings.findViewById(R.id.settings_activity_delaytm)).getText().toString().isEmpty());
        // Going back is what sets the settings screen's result intent, which is read from its
        // shadow right after.
        settings.onBackPressed();
        Intent result = Parcelled.copy(shadowOf(settings).getResultIntent());
        String delaytm = result.getStringExtra("delaytm");
        // The returned time must be more than 300 seconds past now.
        assertTrue(Long.parseLong(delaytm) > System.currentTimeMillis() / 1000 + 5 * 60);
        shadowOf(a).receiveResult(settingsIntent, Activity.RESULT_OK, Parcelled.copy(result));
        return delaytm;
    }

    /** Paid gate: a scheduled notice with SMS needs notice packs; the stand-in's unpaid balance refuses it. */
    @Test
    public void unpaidBalanceRefusesTheScheduledSend() throws Exception {
        // No setPaidNoticePacks call here, so the account's balance stays as it is when signed in.
        CreateMeetingNoticeNewActivity a = open(CreateMeetingNoticeNewActivity.class);
        fill(a, "定时会议");
        pickCopiedPhones(a, CreatorSession.otherAccount());
        pickDelayInSettings(a);
        a.findViewById(R.id.btn_send_notice).performClick();
        SendPreviewDialog p = preview(previewOpened(a));
        // The preview shows "0" notices left and the local_unenough tip before anything is
        // confirmed.
        assertEquals("0", ((TextView) p.findViewById(R.id.tv_left_msg_count)).getText().toString());
        assertEquals(p.getString(R.string.local_unenough), ((TextView) p.findViewById(R.id.send_preview_popu_window_tv_tip)).getText().toString());

        p.findViewById(R.id.text_view_confirm_send).performClick();
        assertEquals(p.getString(R.string.money_not_enough), ShadowToast.getTextOfLatestToast());
        // The refusal leaves the preview open, and the session has no sent notice.
        assertFalse(p.isFinishing());
        assertTrue(session.notices().isEmpty());
    }

    @Test
    public void meetingEndingBeforeItsStartIsRefused() {
        CreateMeetingNoticeNewActivity a = open(CreateMeetingNoticeNewActivity.class);
        fill(a, "季度总结会");
        pickCopiedPhones(a, "13800000001");
        TextView start = a.findViewById(R.id.tv_start_time);
        ((TextView) a.findViewById(R.id.tv_end_time)).setText(start.getText());
        start.setText("2999年01月02日 10:00");
        a.findViewById(R.id.btn_send_notice).performClick();
        assertEquals(a.getString(R.string.meeting_time_than_end), ShadowToast.getTextOfLatestToast());
        // A null previewOpened shows the check stopped the send before any preview started.
        assertNull(previewOpened(a));
    }

    /** Drafts: leaving with "save" keeps the fields; the screen opened again shows them. */
    @Test
    public void savedMeetingDraftComesBack() {
        CreateMeetingNoticeNewActivity a = open(CreateMeetingNoticeNewActivity.class);
        fill(a, "草稿会议");
        pickCopiedPhones(a, "13800000002");
        a.findViewById(R.id.linear_back).performClick();
        // The back click asks what to do with the edits; its positive button saves the draft, and
        // the screen then finishes.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();   // 保存编辑
        assertTrue(a.isFinishing());

        // Opening the same screen again loads the saved draft, so every filled field, the rich
        // text and the receiver line come back.
        CreateMeetingNoticeNewActivity again = open(CreateMeetingNoticeNewActivity.class);
        assertEquals("草稿会议", ((EditText) again.findViewById(R.id.edit_title)).getText().toString());
        assertEquals("三楼会议室", ((EditText) again.findViewById(R.id.edit_text_address_detail)).getText().toString());
        assertEquals("请准时参加", again.mTextContentFragment.getRichText());
        // The receiver line is select_people_ed1 formatted with the single picked phone.
        assertEquals(String.format(again.getString(R.string.select_people_ed1), "13800000002"),
                ((TextView) again.findViewById(R.id.create_notice_receiver2_layout_tv)).getText().toString());
    }

    /** A draft saved again after its receivers were replaced comes back with the new receivers only. */
    @Test
    public void draftSavedAgainKeepsOnlyTheReplacedReceivers() {
        CreateMeetingNoticeNewActivity a = open(CreateMeetingNoticeNewActivity.class);
        fill(a, "草稿会议");
        pickCopiedPhones(a, "13800000002");
        a.findViewById(R.id.linear_back).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

        CreateMeetingNoticeNewActivity again = open(CreateMeetingNoticeNewActivity.class);
        // The draft's receivers are replaced by a new pick, and the draft is then saved a second
        // time.
        pickCopiedPhones(again, "13800000003");
        again.findViewById(R.id.linear_back).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(again.isFinishing());

        CreateMeetingNoticeNewActivity third = open(CreateMeetingNoticeNewActivity.class);
        // After the second save, the line shows only 13800000003. The first phone does not come
        // back.
        assertEquals(String.format(third.getString(R.string.select_people_ed1), "13800000003"),
                ((TextView) third.findViewById(R.id.create_notice_receiver2_layout_tv)).getText().toString());
    }

    /** Preview: the notice page opens with the request built from what was filled in. */
    @Test
    public void previewOpensTheNoticePageWithTheFilledForm() {
        CreateMeetingNoticeNewActivity a = open(CreateMeetingNoticeNewActivity.class);
        fill(a, "预览会议");
        a.findViewById(R.id.btn_preview).performClick();
        Intent page = Parcelled.copy(shadowOf(a).getNextStartedActivity());
        assertEquals(com.drarano.noticeking.ui.activity.notice.CommonWebView4CreateActivity.class.getName(), page.getComponent().getClassName());
        // The web page gets the request as a Serializable under KEY_CREATE_MEETING_REQUEST,
        // holding the typed title and address. Previewing sends nothing.
        CreateMeetingNoticeRequest request = (CreateMeetingNoticeRequest) page.getSerializableExtra("KEY_CREATE_MEETING_REQUEST");
        assertEquals("预览会议", request.getTitle());
        assertEquals("三楼会议室", request.getDetailaddr());
        assertTrue(session.notices().isEmpty());

        // The web page built from that intent stays open and has its x5webview.
        CommonWebView4CreateActivity shown = open(CommonWebView4CreateActivity.class, page);
        assertFalse(shown.isFinishing());
        assertNotNull(shown.findViewById(R.id.x5webview));
    }

    /** 会议页的提醒、直播、封面、位置、清除和接收人一行的“找人”各写着字；点“找人”打开找联系人的页面 */
    @Test
    public void meetingButtonsShowTheirWordsAndFindPeopleOpensContactSearch() {
        CreateMeetingNoticeNewActivity a = open(CreateMeetingNoticeNewActivity.class);
        // buttons and words are parallel arrays read at the same index. Each shown button must
        // hold exactly one text, equal to its string.
        int[] buttons = {R.id.create_notice_top_remind_me, R.id.create_notice_top_image_ib_live, R.id.create_notice_top_image_ib_camear,
                R.id.iv_address, R.id.iv_clear_address, R.id.fl_copy_phone};
        int[] words = {R.string.text_alter, R.string.notice_detail_button_live, R.string.cover,
                R.string.location, R.string.clear, R.string.find_people};
        for (int i = 0; i < buttons.length; i++) {
            View button = a.findViewById(buttons[i]);
            assertTrue(button.isShown());
            assertEquals(Collections.singletonList(a.getString(words[i])), Views.texts(button));
        }

        a.findViewById(R.id.fl_copy_phone).performClick();
        // "Find people" starts the contact search for a result, so the pick can come back to the
        // screen.
        Intent next = Parcelled.copy(shadowOf(a).getNextStartedActivityForResult().intent);
        assertEquals(VoiceSearchContactActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 语音助手：没说时间就要立即发送的活动（有主题和地点）照样发出 */
    @Test
    public void voiceActivitySentAtOnceWithoutATimeGoesOut() throws Exception {
        session.setPaidNoticePacks(100);
        // 帮助文本（静态表）不去下载，取自 assets，不留给以后的测试
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        ActivityNoticStrategy voice = new ActivityNoticStrategy(RuntimeEnvironment.getApplication(), new ArrayList<>());
        // The saved network info is restored right after construction, so the send below runs with
        // the network as it was before.
        shadowOf(net).setActiveNetworkInfo(online);
        voice.getVoiceElementBean().setMeetingTopic("周末徒步");
        voice.getVoiceElementBean().setLocation("西山");
        // Only a topic and a place are set, with no time. The send is awaited because no notice is
        // stored by the time the call returns.
        voice.sendNoticeAtOnce();
        assertTrue(CreatorSession.await(() -> !session.notices().isEmpty()));
        assertEquals("周末徒步", CreatorSession.str(session.notices().get(0), "title"));
    }
}
