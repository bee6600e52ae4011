package com.drarano.noticeking.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SystemMsg;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.util.LoginResponseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Common screens: system message detail, warning, the contact's notice-type menu and the send preview, against the stand-in (balance unpaid). */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    @Before
    public void setUp() throws Exception {
        // A new account for each test, so no test sees notices or balances left by another.
        CommonSession.loginAs(CommonSession.newPhone());
        // 服务器配置（20000030）答 unCertEdit "0"：未认证也可编辑发送
        BaseActivity.unCertEdit = "0";
        // Both balance fields are static and outlive the activities. They are cleared so that the
        // balance is fetched again for this account.
        BaseActivity.balanceCountBean = null;
        SendPreviewDialog.balanceCountBean = null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A message with no comment set hides the comment view. The back button finishes the screen.
     */
    @Test
    public void systemMessageDetailShowsTheMessageAndHidesAnEmptyComment() {
        SystemMsg msg = new SystemMsg();
        msg.setTitle("系统维护");
        msg.setContent("今晚十点维护");
        msg.setSendtime("2024-05-01 10:00");
        Intent intent = new Intent(App.getContext(), SystemMsgDetailActivity.class).putExtra("systemmsg", msg);
        SystemMsgDetailActivity activity = Robolectric.buildActivity(SystemMsgDetailActivity.class, intent).setup().get();
        assertEquals("系统维护", text(activity, R.id.activity_system_msg_detail_title));
        assertEquals("今晚十点维护", text(activity, R.id.activity_system_msg_detail_content));
        assertEquals(View.GONE, activity.findViewById(R.id.activity_system_msg_detail_comment).getVisibility());
        activity.findViewById(R.id.linear_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * With no title extra, the warning screen shows the default dialog_title above the given
     * content.
     */
    @Test
    public void warningShowsTitleOrTheDefaultAndClosesOnConfirm() {
        Intent intent = new Intent(App.getContext(), WarnActivity.class).putExtra(WarnActivity.EXTRA_CONTENT, "账号在别处登录");
        WarnActivity activity = Robolectric.buildActivity(WarnActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.dialog_title), text(activity, R.id.title));
        assertEquals("账号在别处登录", text(activity, R.id.message));
        activity.findViewById(R.id.positiveButton).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * The balance is requested in the background, so the test waits until
     * BaseActivity.balanceCountBean is filled before it taps send. Otherwise the tap could run
     * before the balance is known.
     */
    @Test
    public void noticeToAContactIsRefusedWhileTheNoticeBalanceIsUnpaid() {
        Intent intent = new Intent(App.getContext(), SelectNoticeTypeActivity.class)
                .putExtra("name", "张三").putExtra("tel", "13912345678").putExtra("isFromProtect", true);
        SelectNoticeTypeActivity activity = Robolectric.buildActivity(SelectNoticeTypeActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_take_notice).getVisibility());
        // 余额查询由服务器答复（未充值）
        assertTrue(Wait.until(() -> BaseActivity.balanceCountBean != null));

        // Tapping take notice opens a dialog whose positive button reads send. With content
        // entered and the balance unpaid, send shows money_not_enough and the screen stays open.
        activity.findViewById(R.id.btn_take_notice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.send), ((TextView) dialog.findViewById(R.id.positiveButton)).getText().toString());
        ((EditText) dialog.findViewById(R.id.layout_again_dialog_edit_content)).setText("明天开会");
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals(activity.getString(R.string.money_not_enough), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // 空内容：提示输入内容
        ((EditText) dialog.findViewById(R.id.layout_again_dialog_edit_content)).setText("");
        // The same dialog with empty content asks for input instead.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals(activity.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The meeting starts one day after now (86400 seconds). It goes to 3 people with ntfysms "2"
     * and send type 3; only delaytm differs between the previews.
     */
    private static SendPreviewDialog preview(String delaytm) {
        CreateMeetingNoticeRequest request = new CreateMeetingNoticeRequest();
        request.setTitle("季度总结会");
        request.setContent("请准时参加");
        request.setStarttm(String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        request.setNtfysms("2");
        request.setDelaytm(delaytm);
        Intent intent = new Intent(App.getContext(), SendPreviewDialog.class)
                .putExtra("KEY_CREATE_MEETING_REQUEST", request).putExtra("totalnum", 3).putExtra("KEY_SEND_TYPE", 3);
        return Robolectric.buildActivity(SendPreviewDialog.class, intent).setup().get();
    }

    @Test
    public void sendPreviewRefusesAScheduledSmsWhileUnpaidAndOffersTheLocalSmsOtherwise() {
        // A delay one hour ahead counts as a scheduled send. The preview shows 0 messages left and
        // the local_unenough tip, and confirming shows money_not_enough without closing the
        // preview.
        SendPreviewDialog scheduled = preview(String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        assertEquals("0", text(scheduled, R.id.tv_left_msg_count));
        assertEquals(scheduled.getString(R.string.local_unenough), text(scheduled, R.id.send_preview_popu_window_tv_tip));
        scheduled.findViewById(R.id.text_view_confirm_send).performClick();
        assertEquals(scheduled.getString(R.string.money_not_enough), ShadowToast.getTextOfLatestToast());
        assertFalse(scheduled.isFinishing());

        // With delaytm "0" (send now), the same unpaid balance leads to the local_sms1 tip
        // instead.
        SendPreviewDialog now = preview("0");
        assertEquals(now.getString(R.string.local_sms1), text(now, R.id.send_preview_popu_window_tv_tip));
    }

    /**
     * With send type 1 and an unpaid balance, the preview turns to local SMS and shows the meeting
     * text with no signature in front of it.
     */
    @Test
    public void sendPreviewOfAnUnsignedMeetingShowsItsWholeTextWhenItTurnsToLocalSms() {
        CreateMeetingNoticeRequest request = new CreateMeetingNoticeRequest();
        request.setTitle("季度总结会");
        request.setStarttm(String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        request.setNtfysms("2");
        request.setDelaytm("0");
        // 发送方式 1：正文前没有企业签名；余额未充值，转为本机短信
        Intent intent = new Intent(App.getContext(), SendPreviewDialog.class)
                .putExtra("KEY_CREATE_MEETING_REQUEST", request).putExtra("totalnum", 3).putExtra("KEY_SEND_TYPE", 1);
        SendPreviewDialog preview = Robolectric.buildActivity(SendPreviewDialog.class, intent).setup().get();
        assertEquals(preview.getString(R.string.local_sms1), text(preview, R.id.send_preview_popu_window_tv_tip));
        LoginResponse me = LoginResponseUtil.getLoginResonse();
        // The sender is the account's name, or its phone number when the name is null or empty.
        String sender = me.getName() == null || me.getName().isEmpty() ? me.getPhone() : me.getName();
        String shown = text(preview, R.id.text_view_meeting_info);
        // The shown text is the assertion message, so a failure prints what the preview actually
        // displayed.
        assertTrue(shown, shown.startsWith(sender + preview.getString(R.string.send_meetting) + "季度总结会"));
    }
}
