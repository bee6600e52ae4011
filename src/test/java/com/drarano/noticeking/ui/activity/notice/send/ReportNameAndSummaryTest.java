/*
 * Exercises sender-side screens reached from the detail grid of an activity or a meeting: the
 * enrol and sign-in code screens, with the inside-only switch and sharing; the summary upload
 * screen, with its empty-text check and attachment clearing; and the summary read page, with
 * attachments and comments. tap waits for the detail's server reply and for the button to appear
 * in the grid before clicking. next takes the next started intent and checks its target.
 * codeScreen chains the two and builds the code screen visibly. Server-side effects are checked by
 * reading the notices collection from CommonSession.server().store().
 */
package com.drarano.noticeking.ui.activity.notice.send;

import static com.drarano.noticeking.ui.fragment.noticeDetail.NoticeStatusPagesTest.activityNotice;
import static com.drarano.noticeking.ui.fragment.noticeDetail.NoticeStatusPagesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ActFile;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.SendDetailType;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.bean.request.UploadMeetingSummaryRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.UploadMeetingSummaryEvent;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.Posted;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.common.Wait;
import com.drarano.noticeking.ui.adapter.MeetingSummaryFileAdapter;
import com.drarano.noticeking.ui.view.CommonShareDialog;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.ConfigIP;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The sender's sign-in and report codes of an activity, and a meeting's summary with attachments and comments, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportNameAndSummaryTest {

    /** Taps a button of the detail's grid once the notice's details are back (the buttons act on them) and the grid lists it. */
    private static void tap(SendNewBaseNoticeDetailActivity detail, SendDetailType button) {
        // Either response field counts as loaded, so the same helper serves activity and meeting
        // details. The grid's data list must also hold the button, because some buttons only
        // appear after the reply rebuilds the grid.
        assertTrue(Wait.until(() -> (detail.responseActivity != null || detail.responseMeet != null) && detail.data.contains(button)));
        detail.onItemClick(button);
    }

    private static Intent next(android.app.Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through
        // started screens in order. A null result or the wrong component fails at once.
        Intent i = Parcelled.copy(shadowOf(activity).getNextStartedActivity());
        assertNotNull(i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The code screen that the detail grid's report-code or sign-code button opens. */
    private static SendActivityNoticeReportNameQrActivity codeScreen(SendNewActivityNoticeDetailActivity detail, SendDetailType button) {
        tap(detail, button);
        Intent intent = next(detail, SendActivityNoticeReportNameQrActivity.class);
        // visible() attaches the window, so layout, global rects and isShown checks on the code
        // screen give real answers.
        return Robolectric.buildActivity(SendActivityNoticeReportNameQrActivity.class, intent).setup().visible().get();
    }

    @Test
    public void reportCodeShowsTheQrSwitchesInsideOnlyAtTheServerAndSharesTheImage() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String id = activityNotice(sender, "读书会", CommonSession.newPhone());
        SendNewActivityNoticeDetailActivity detail = open(SendNewActivityNoticeDetailActivity.class, sender, id, "读书会");

        SendActivityNoticeReportNameQrActivity qr = codeScreen(detail, detail.reportCode);
        assertTrue(!qr.isFinishing());
        assertEquals(qr.getString(R.string.notice_enter_code), ((TextView) qr.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("扫码报名", ((TextView) qr.findViewById(R.id.text_view_title)).getText().toString());
        // 报名码画的是详情答的活动地址（nh5url）
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_report_name_qr)).getDrawable()).getBitmap());
        // The sign-settings button is hidden when the screen shows the enrol code.
        assertEquals(View.GONE, qr.findViewById(R.id.btn_sign_setting).getVisibility());

        // 打开“仅内部报名”：服务器记下，再广播新状态
        Posted posted = Posted.listen();
        ToggleButton inside = qr.findViewById(R.id.report_setting_activity_tb_inside);
        // The toggle's click must make the server store insideActivity as "1" and post an
        // ActivityInsideEvent carrying "1".
        inside.performClick();
        assertTrue(Wait.until(() -> posted.last(Event.ActivityInsideEvent.class) != null));
        posted.stop();
        assertEquals("1", posted.last(Event.ActivityInsideEvent.class).getIsInside());
        JsonObject stored = CommonSession.server().store().find("notices", "noticeid", id);
        assertEquals("1", stored.get("insideActivity").getAsString());

        // 分享报名码：分享框拿到保存的二维码图片
        qr.findViewById(R.id.tv_report_share).performClick();
        // Sharing opens CommonShareDialog with a ShareBean under KEY_SHARE_BEAN_DRARANO. Share
        // type 2 with an image path whose file is non-empty shows that the QR image was written to
        // disk before the dialog opened.
        ShareBean share = (ShareBean) next(qr, CommonShareDialog.class).getSerializableExtra("KEY_SHARE_BEAN_DRARANO");
        assertEquals(2, share.getShareType());
        assertTrue(share.getImageurl(), new File(share.getImageurl()).length() > 0);
    }

    /** At 480x800 the enrol code is big enough to scan from the screen and centred, and its inside-only toggle has a label. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void enrolCodeIsReadableAndCentredAndItsInsideOnlyToggleLabelled() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String id = activityNotice(sender, "读书会", CommonSession.newPhone());
        SendNewActivityNoticeDetailActivity detail = open(SendNewActivityNoticeDetailActivity.class, sender, id, "读书会");
        SendActivityNoticeReportNameQrActivity qr = codeScreen(detail, detail.reportCode);
        // At the default density the 480dp window is 480 px wide, so a centred code has centerX
        // 240, within a delta of 1. The code must also be at least 200 px on each side.
        Rect code = new Rect();
        assertTrue(qr.findViewById(R.id.iv_report_name_qr).getGlobalVisibleRect(code));
        assertTrue("code " + code.width() + " wide", code.width() >= 200 && code.height() >= 200);
        assertEquals(240, code.centerX(), 1);
        // Views.shown gathers the texts shown inside the settings row; the inside-only label must
        // be among them.
        assertTrue(Views.shown(qr.findViewById(R.id.report_setting_activity_ll)).contains(qr.getString(R.string.report_inside_only)));
        // 报名设置页（其按钮在报名码下隐藏，点它拿到应用给的 intent）：同一开关也有字
        qr.findViewById(R.id.btn_sign_setting).performClick();
        ReportSettingActivity setting = Robolectric.buildActivity(ReportSettingActivity.class, next(qr, ReportSettingActivity.class)).setup().visible().get();
        // On the settings page the label is looked for in the toggle's parent, so it must sit in
        // the same row as the switch.
        assertTrue(Views.shown((View) setting.findViewById(R.id.report_setting_activity_tb_inside).getParent()).contains(qr.getString(R.string.report_inside_only)));
    }

    @Test
    public void signCodeOpensSignSettingsAndACodeWithoutTheH5RootClosesAtOnce() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String id = activityNotice(sender, "签到活动", CommonSession.newPhone());
        SendNewActivityNoticeDetailActivity detail = open(SendNewActivityNoticeDetailActivity.class, sender, id, "签到活动");

        SendActivityNoticeReportNameQrActivity qr = codeScreen(detail, detail.signCode);
        assertEquals(qr.getString(R.string.sign_code), ((TextView) qr.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("扫码签到", ((TextView) qr.findViewById(R.id.text_view_title)).getText().toString());
        qr.findViewById(R.id.btn_sign_setting).performClick();
        // The sign code's settings button must start SignSettingActivity.
        next(qr, SignSettingActivity.class);

        // 没有 H5 根地址的通知：无从生成码，直接关闭
        Notice bare = new Gson().fromJson(CommonSession.sent(sender, id), Notice.class);
        // With the H5 root url cleared there is nothing to encode. The screen, built straight from
        // this intent, must already be finishing when setup returns.
        bare.setH5rooturl(null);
        Intent early = new Intent(App.getContext(), SendActivityNoticeReportNameQrActivity.class).putExtra("KEY_NOTICE_DRARANO", bare).putExtra("KEY_FROM_WHERE_drarano", 1);
        assertTrue(Robolectric.buildActivity(SendActivityNoticeReportNameQrActivity.class, early).setup().get().isFinishing());
    }

    @Test
    public void summaryIsUploadedFromTheMeetingDetailAndAnEmptyOneIsRefused() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String id = CommonSession.sendMeeting(sender, "周例会", "4070912400", "4070916000", CommonSession.newPhone());
        SendNewMeetingNoticeDetailActivity detail = open(SendNewMeetingNoticeDetailActivity.class, sender, id, "周例会");

        tap(detail, detail.summary);
        // The summary button starts its screen for a result, so the intent is taken from
        // getNextStartedActivityForResult and not from the plain started list.
        Intent intent = Parcelled.copy(shadowOf(detail).getNextStartedActivityForResult().intent);
        assertEquals(MeetingSummaryUploadActivity.class.getName(), intent.getComponent().getClassName());
        MeetingSummaryUploadActivity upload = Robolectric.buildActivity(MeetingSummaryUploadActivity.class, intent).setup().get();

        // Confirming with empty text shows the input_summary toast and keeps the screen open.
        upload.findViewById(R.id.linear_right).performClick();
        assertEquals(upload.getString(R.string.input_summary), ShadowToast.getTextOfLatestToast());
        assertTrue(!upload.isFinishing());

        ((TextView) upload.findViewById(R.id.edit_text_meeting_summary)).setText("议定：下周上线");
        upload.findViewById(R.id.linear_right).performClick();
        // With text entered, the upload finishes the screen, shows the success toast and stores
        // the text as the notice's minutes field.
        assertTrue(Wait.until(upload::isFinishing));
        assertEquals(upload.getString(R.string.upload_summary_success), ShadowToast.getTextOfLatestToast());
        assertEquals("议定：下周上线", CommonSession.server().store().find("notices", "noticeid", id).get("minutes").getAsString());
    }

    /** A quick double tap on 清除 of an uploaded attachment removes it once and the summary screen stays open. */
    @Test
    public void doubleTapOnClearOfAnAttachmentRemovesItOnce() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String id = CommonSession.sendMeeting(sender, "周例会", "4070912400", "4070916000", CommonSession.newPhone());
        SendNewMeetingNoticeDetailActivity detail = open(SendNewMeetingNoticeDetailActivity.class, sender, id, "周例会");
        tap(detail, detail.summary);
        Intent intent = Parcelled.copy(shadowOf(detail).getNextStartedActivityForResult().intent);
        MeetingSummaryUploadActivity upload = Robolectric.buildActivity(MeetingSummaryUploadActivity.class, intent).setup().visible().get();

        // 上传完成时页面做的：附件进列表，再发 flag 1 的事件刷新
        RecyclerView files = upload.findViewById(R.id.rv_main);
        // The attachment is marked as uploaded and added to the adapter's list before the event is
        // posted, so the refresh triggered by the flag 1 event shows it as row 0.
        ActFile file = new ActFile("3", "议程.pdf", "", "2048", "", "/sdcard/议程.pdf");
        file.setUploadSuccess(true);
        ((MeetingSummaryFileAdapter) files.getAdapter()).getFileList().add(file);
        UploadMeetingSummaryEvent done = new UploadMeetingSummaryEvent();
        done.setSendFlag(1);
        done.setDesc(upload.getString(R.string.upload_success));
        EventBus.getDefault().post(done);
        shadowOf(Looper.getMainLooper()).idle();

        // The holder at position 0 exists only because the screen was made visible and the looper
        // idled, which laid out the RecyclerView.
        View clear = files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear_clear);
        clear.performClick();
        // The two clicks come with no idle between them, so both land before any posted work runs.
        // The list must end empty and the screen must stay open.
        clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, files.getAdapter().getItemCount());
        assertTrue(!upload.isFinishing());
    }

    @Test
    public void summaryReadPageShowsTheMinutesOpensAttachmentsAndListsANewComment() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String id = CommonSession.sendMeeting(sender, "项目评审", "4070912400", "4070916000", CommonSession.newPhone());
        // The summary is stored through the business API before the detail opens. stamp fills the
        // request from the sender's ufid, and ret "0" confirms that the server accepted it.
        UploadMeetingSummaryRequest r = AppClient.stamp(new UploadMeetingSummaryRequest(), sender.getUfid());
        r.setAcc(sender.getAcc());
        r.setMeetid(id);
        r.setMinutes("评审通过");
        ActFile file = new ActFile();
        file.setFname("评审意见.pdf");
        // The attachment url comes from CommonSession.serve with three bytes of content.
        file.setUrl(CommonSession.serve("review.pdf", new byte[]{1, 2, 3}));
        List<ActFile> files = new ArrayList<>();
        files.add(file);
        r.setFiles(files);
        assertEquals("0", AppClient.call(ConfigIP.BUSINESS_URL + "20010009", r).get("ret").getAsString());

        SendNewMeetingNoticeDetailActivity detail = open(SendNewMeetingNoticeDetailActivity.class, sender, id, "项目评审");
        tap(detail, detail.summary);
        // When a summary already exists, the same summary button opens the read page through a
        // plain start instead of the upload screen.
        Intent intent = next(detail, MeetingSummaryReadActivity.class);
        MeetingSummaryReadActivity read = Robolectric.buildActivity(MeetingSummaryReadActivity.class, intent).setup().get();
        TextView minutes = read.findViewById(R.id.edit_text_meeting_summary);
        View attach = read.findViewById(R.id.tv_right);
        // The minutes and the attachment button's visibility both depend on the read page's own
        // request, so the test waits for both.
        assertTrue(Wait.until(() -> "评审通过".equals(minutes.getText().toString()) && attach.getVisibility() == View.VISIBLE));

        attach.performClick();
        // The attachment screen receives the meeting id under the filenotice extra.
        assertEquals(id, next(read, ReadMeetingSummaryAttachActivity.class).getStringExtra("filenotice"));

        ListView comments = read.findViewById(R.id.list_view_feedback);
        ((EditText) read.findViewById(R.id.edit_text_content_comment)).setText("同意");
        read.findViewById(R.id.btn_release_meeting_summary_comment).performClick();
        // A released comment must appear as the list's single item, show the success toast and
        // clear the input field.
        assertTrue(Wait.until(() -> comments.getAdapter().getCount() == 1));
        assertEquals(read.getString(R.string.file_discuss_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) read.findViewById(R.id.edit_text_content_comment)).getText().toString());
    }
}
