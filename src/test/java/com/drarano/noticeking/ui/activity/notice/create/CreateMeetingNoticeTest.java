package com.drarano.noticeking.ui.activity.notice.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CopyPhoneStringBean;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.server.CreatorSession;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CreateMeetingNoticeTest {

    private CreatorSession session;

    @Before
    public void signIn() throws Exception {
        session = CreatorSession.signIn();
    }

    private CreateMeetingNoticeNewActivity open() {
        CreateMeetingNoticeNewActivity a = Robolectric.buildActivity(CreateMeetingNoticeNewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static void pickCopiedPhones(Activity a, String... phones) {
        ArrayList<CopyPhoneStringBean> list = new ArrayList<>();
        for (String p : phones) {
            CopyPhoneStringBean b = new CopyPhoneStringBean();
            b.setPhone(p);
            b.setName(p);
            list.add(b);
        }
        a.findViewById(R.id.create_notice_receiver2_layout_tv).performClick();
        Intent copy = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(copy, Activity.RESULT_OK, new Intent().putExtra("key_intent_copy_phone_result", list));
    }

    private void fill(CreateMeetingNoticeNewActivity a, String title) {
        ((EditText) a.findViewById(R.id.edit_title)).setText(title);
        a.mTextContentFragment.setHtml("请准时参加");
        ((EditText) a.findViewById(R.id.edit_text_address_detail)).setText("三楼会议室");
    }

    @Test
    public void meetingIsSentWithItsReceivers() throws Exception {
        String receiver = CreatorSession.otherAccount();
        CreateMeetingNoticeNewActivity a = open();
        fill(a, "季度总结会");
        pickCopiedPhones(a, receiver);
        a.findViewById(R.id.btn_send_notice).performClick();

        Intent preview = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SendPreviewDialog.class.getName(), preview.getComponent().getClassName());
        CreateMeetingNoticeRequest request = (CreateMeetingNoticeRequest) preview.getSerializableExtra("KEY_CREATE_MEETING_REQUEST");
        assertEquals("季度总结会", request.getTitle());

        shadowOf(a).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("KEY_SEND_TYPE", 3));
        assertTrue(CreatorSession.await(a::isFinishing));
        assertEquals(a.getString(R.string.meet_success), ShadowToast.getTextOfLatestToast());
        JsonObject notice = session.notices().get(0);
        assertEquals("季度总结会", CreatorSession.str(notice, "title"));
        assertEquals("1", CreatorSession.str(notice, "noticetype"));
        assertEquals(java.util.Collections.singletonList(receiver), CreatorSession.receiverPhones(notice));
    }

    @Test
    public void meetingEndingBeforeItsStartIsRefused() {
        CreateMeetingNoticeNewActivity a = open();
        fill(a, "季度总结会");
        pickCopiedPhones(a, "13800000001");
        TextView start = a.findViewById(R.id.tv_start_time);
        ((TextView) a.findViewById(R.id.tv_end_time)).setText(start.getText());
        start.setText("2999年01月02日 10:00");
        a.findViewById(R.id.btn_send_notice).performClick();
        assertEquals(a.getString(R.string.meeting_time_than_end), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
