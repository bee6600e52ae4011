/*
 * Opens the meeting and activity create screens and their settings screens at 480x800 and checks
 * that each field's label and text are fully visible. inFull checks that a TextView is shown, that
 * its layout covers all of its text and that the lines fit in the view's height. The schedule test
 * follows the for-result chain by hand: the intent the meeting screen started is opened, and the
 * schedule screen's result is fed back with that same intent.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.CreatorSession;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.notice.create.setting.ActivitySettingsActivity;
import com.drarano.noticeking.ui.activity.notice.create.setting.MeetSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

/** The meeting and activity screens at 480x800: each field they show has its word, in full. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class MeetingScreenWordsTest {

    /**
     * Each test starts from a fresh sign-in.
     */
    @Before
    public void signIn() throws Exception {
        CreatorSession.signIn();
    }

    /** All lines of the text are laid out and fit inside the view. */
    private static boolean inFull(TextView t) {
        // A null layout means the view was never measured, and inFull returns false.
        Layout l = t.getLayout();
        // If the last line ends before the text's end, some text was cut off. The height check
        // leaves out compound padding: a 40 px layout in a 48 px view with 4 px top and bottom
        // padding passes, since 40 <= 40.
        return t.isShown() && l != null && l.getLineEnd(l.getLineCount() - 1) == t.getText().length()
                && l.getHeight() <= t.getHeight() - t.getCompoundPaddingTop() - t.getCompoundPaddingBottom();
    }

    /** 会议 → 日程 → 手动输入 → 完成：回到会议页的日程一行，开始和结束时间整段可读 */
    @Test
    public void scheduleRowShowsItsTimesInFull() {
        CreateMeetingNoticeNewActivity a = open(CreateMeetingNoticeNewActivity.class);
        // The schedule tab shows mNoticeScheduleListFragment, whose empty-state view starts the
        // schedule editor.
        a.findViewById(R.id.tv_tab_schedule).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.mNoticeScheduleListFragment.getView().findViewById(R.id.fl_empty_layout).performClick();
        // The request intent is copied through a parcel, so the editor reads its extras as it
        // would after a real start, and the same object is passed back with the result below.
        Intent intent = Parcelled.copy(shadowOf(a).getNextStartedActivityForResult().intent);
        CreateNoticeScheduleActivity s = open(CreateNoticeScheduleActivity.class, intent);
        RecyclerView list = s.findViewById(R.id.ry_schedule_list);
        // withText finds the text view itself, so the loop climbs to the nearest ancestor with a
        // click listener.
        View add = NoticeScheduleTest.withText(list, s.getString(R.string.input_by_hand));
        while (!add.hasOnClickListeners()) add = (View) add.getParent();
        add.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_03)).setText("签到");
        s.findViewById(R.id.tv_right).performClick();
        // Saving may take a moment, so the test waits until the editor finishes.
        assertTrue(CreatorSession.await(s::isFinishing));
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, Parcelled.copy(shadowOf(s).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = a.mNoticeScheduleListFragment.getView().findViewById(R.id.list_view);
        // The row at position 1 shows the hand-typed schedule, with its start in et_01 and its end
        // in et_02.
        View row = rows.getLayoutManager().findViewByPosition(1);
        TextView start = row.findViewById(R.id.et_01);
        // The assertion's message is the text itself, so a failure shows what was displayed.
        assertTrue(start.getText().toString(), start.getText().length() > 10);
        assertTrue("start in full", inFull(start));
        assertTrue("end in full", inFull(row.findViewById(R.id.et_02)));
    }

    /** 会议页没有报名设置（只活动页有）；开始、结束时间各有自己的字 */
    @Test
    public void meetingScreenLabelsItsTimesAndHasNoEnrolSettings() {
        CreateMeetingNoticeNewActivity a = open(CreateMeetingNoticeNewActivity.class);
        // isShown is false when the view or any of its ancestors is hidden.
        assertFalse(a.findViewById(R.id.layout_activity_report_setting).isShown());
        int[] times = {R.id.tv_start_time, R.id.tv_end_time};
        int[] words = {R.string.create_schedule_star_time, R.string.create_schedule_end_time};
        for (int i = 0; i < times.length; i++) {
            // The label is another child of the time field's parent row, so the row's shown texts
            // are searched for it.
            View row = (View) a.findViewById(times[i]).getParent();
            assertTrue(Views.shown(row).contains(a.getString(words[i])));
            assertTrue(inFull(a.findViewById(times[i])));
        }
        // The activity screen does show the same enrol settings block.
        assertTrue(open(CreateActivityNoticeNewActivity.class).findViewById(R.id.layout_activity_report_setting).isShown());
    }

    /** 更多设置：会议和活动的开关 switch_open 在自己的一行，有自己的字，不在“提前提醒”一行里 */
    @Test
    public void moreSettingsShowTheOpenSwitchInItsOwnRow() {
        // Both screens go through the same steps, and each opens its own settings screen, chosen
        // below.
        for (Class<? extends CreateBaseNoticeXActivity> type : Arrays.asList(CreateMeetingNoticeNewActivity.class, CreateActivityNoticeNewActivity.class)) {
            CreateBaseNoticeXActivity a = open(type);
            a.findViewById(R.id.create_notice_more_setting_ll).performClick();
            Intent intent = Parcelled.copy(shadowOf(a).getNextStartedActivityForResult().intent);
            Class<? extends Activity> screen = type == CreateMeetingNoticeNewActivity.class ? MeetSettingsActivity.class : ActivitySettingsActivity.class;
            Activity settings = open(screen, intent);
            View open = settings.findViewById(R.id.switch_open);
            // The switch has to be laid out inside the window, not only present.
            assertTrue(Views.onScreen(open));
            // Its parent row shows exactly one text, open_notice, so no other label shares the
            // row.
            assertEquals(Collections.singletonList(settings.getString(R.string.open_notice)), Views.shown((View) open.getParent()));
            // The switch must not be found inside the remind-before-meeting row.
            assertNull(settings.findViewById(R.id.ll_remind_before_meeting).findViewById(R.id.switch_open));
        }
    }
}
