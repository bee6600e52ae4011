/*
 * Checks the schedule editor of a sent meeting. A row added by hand and saved reaches the
 * session's stored notice and the editor's result. An alert that would fall before now is refused
 * and nothing is saved. A loaded 15-minute reminder converts to a row and back unchanged. withText
 * is also used by MeetingScreenWordsTest to find rows by their text.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ScheduleBean;
import com.drarano.noticeking.bean.noticeSchedule.NoticeScheduleBean;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.CreatorSession;
import com.drarano.noticeking.server.Parcelled;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The schedule screen of a sent meeting: a row typed by hand and saved reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NoticeScheduleTest {

    /**
     * Searches depth first and returns the first TextView whose text equals the given string, or
     * null if none does; contentEquals also matches styled text.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void rowAddedByHandIsSavedAtTheStandIn() throws Exception {
        CreatorSession session = CreatorSession.signIn();
        // Creates a sent meeting notice for the session's login and returns its id, which the
        // editor is opened with.
        String meetid = AppClient.meetingNotice(session.login, "季度总结会", CreatorSession.otherAccount());

        // A bare Activity serves as the caller, so the static starter can run and the intent it
        // starts can be captured.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CreateNoticeScheduleActivity.startActivityFromH5Detail(caller, "1", meetid);
        Intent intent = Parcelled.copy(shadowOf(caller).getNextStartedActivity());
        CreateNoticeScheduleActivity a = open(CreateNoticeScheduleActivity.class, intent);

        // 点“手动输入”加一行，填内容
        RecyclerView list = a.findViewById(R.id.ry_schedule_list);
        // The add row only exists as a view once it is bound, so the list is scrolled to its last
        // item first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View add = withText(list, a.getString(R.string.input_by_hand));
        while (!add.hasOnClickListeners()) add = (View) add.getParent();
        add.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolls back so the new row at position 1 is bound before its fields are read.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        ((EditText) row.itemView.findViewById(R.id.et_03)).setText("签到");
        // The new row's start time is filled in without any typing.
        assertTrue(((TextView) row.itemView.findViewById(R.id.et_01)).getText().length() > 0);

        a.findViewById(R.id.tv_right).performClick();
        assertTrue("saved and closed", CreatorSession.await(a::isFinishing));
        // The saved notice holds exactly one schedule, the hand-typed row.
        JsonArray saved = session.notices().get(0).getAsJsonArray("schedules");
        assertEquals(1, saved.size());
        JsonObject item = saved.get(0).getAsJsonObject();
        assertEquals("签到", CreatorSession.str(item, "scheduleContent"));
        // Times are in seconds: the new row ends 3600 seconds after it begins, an hour by default.
        assertEquals(3600, Long.parseLong(CreatorSession.str(item, "endTime")) - Long.parseLong(CreatorSession.str(item, "beginTime")));

        ArrayList<NoticeScheduleBean> result = (ArrayList<NoticeScheduleBean>) Parcelled.copy(shadowOf(a).getResultIntent())
                .getSerializableExtra(CreateNoticeScheduleActivity.INTENT_SHEDULE_RESULT);
        // The result list holds two entries, and the new row is the second one, at index 1.
        assertEquals(2, result.size());
        assertEquals("签到", result.get(1).getText03());
    }

    @Test
    public void alertAnHourBeforeAStartHalfAnHourAwayIsRefused() throws Exception {
        CreatorSession session = CreatorSession.signIn();
        String meetid = AppClient.meetingNotice(session.login, "季度总结会", CreatorSession.otherAccount());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CreateNoticeScheduleActivity.startActivityFromH5Detail(caller, "1", meetid);
        CreateNoticeScheduleActivity a = open(CreateNoticeScheduleActivity.class, Parcelled.copy(shadowOf(caller).getNextStartedActivity()));

        RecyclerView list = a.findViewById(R.id.ry_schedule_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View add = withText(list, a.getString(R.string.input_by_hand));
        while (!add.hasOnClickListeners()) add = (View) add.getParent();
        add.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 开始在半小时后，提前 1 小时（60 分钟）提醒：提醒时间已过
        NoticeScheduleBean row = (NoticeScheduleBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(1);
        // With a start 1800 s from now and an alert 60 minutes (3600 s) before it, the alert would
        // fall 1800 s in the past.
        row.setStarTime(String.valueOf(System.currentTimeMillis() / 1000 + 1800));
        row.setText03("签到");
        row.setAlterTime(60);

        a.findViewById(R.id.tv_right).performClick();
        String refused = a.getString(R.string.schedule_alter_early_than_current_time);
        // The refusal shows as a toast, which may come after a delay, so the test waits for it.
        assertTrue(CreatorSession.await(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
        // Nothing was saved: the schedules array is either absent or empty.
        assertTrue(session.notices().get(0).getAsJsonArray("schedules") == null
                || session.notices().get(0).getAsJsonArray("schedules").size() == 0);
    }

    /** A sent notice's schedule with a 15-minute reminder keeps it when the notice is saved again. */
    @Test
    public void loadedReminderIsSentBackUnchanged() {
        // The conversions are called on a new fragment that is never attached to a screen.
        NoticeScheduleListFragment fragment = new NoticeScheduleListFragment();
        ScheduleBean loaded = new ScheduleBean();
        loaded.setBeginTime("1900000000");
        loaded.setEndTime("1900003600");
        loaded.setScheduleContent("签到");
        loaded.setRemindTime("15");
        // Converts a loaded ScheduleBean, whose remind time is the string "15", into an editor
        // row.
        NoticeScheduleBean row = fragment.converScheduleBeanToNoticeScheduleBean(loaded);
        // 日程编辑页按分钟显示提醒（5/15/30/60/1440）
        assertEquals(15, row.getAlterTime());
        // Converting back gives "15" again: 15 minutes is one of the editor's choices, so the
        // value is neither changed nor dropped.
        assertEquals("15", fragment.converNoticeScheduleBeanToScheduleBean(row).getRemindTime());
    }
}
