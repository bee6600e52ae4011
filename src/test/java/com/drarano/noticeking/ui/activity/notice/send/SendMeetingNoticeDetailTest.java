package com.drarano.noticeking.ui.activity.notice.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.SendDetailType;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.ui.activity.common.Wait;
import com.drarano.noticeking.ui.fragment.noticeDetail.NewAttendMeetingStatusDetailFragment;
import com.drarano.noticeking.ui.fragment.noticeDetail.NewSignDetailStatusFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** A sent meeting notice's detail page with its attend and sign-in status pages, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SendMeetingNoticeDetailTest {

    private static List<?> listed(Fragment fragment) throws Exception {
        Field f = fragment.getClass().getDeclaredField("adapter");
        f.setAccessible(true);
        Object adapter = f.get(fragment);
        return (List<?>) adapter.getClass().getMethod("getAllData").invoke(adapter);
    }

    private static <T> T fragment(SendNewMeetingNoticeDetailActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void detailShowsTheNoticeAndItsReceiversAttendAndSignStates() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String a = CommonSession.newPhone(), b = CommonSession.newPhone();
        String id = CommonSession.sendMeeting(sender, "部门例会", "946688400", "4070912400", a, b);
        CommonSession.receiver(id, a).add("signs", new com.google.gson.JsonArray());
        CommonSession.receiver(id, a).getAsJsonArray("signs").add("2024-01-01 09:01");

        Notice notice = new Gson().fromJson(CommonSession.sent(sender, id), Notice.class);
        Intent intent = new Intent(App.getContext(), SendNewMeetingNoticeDetailActivity.class).putExtra("KEY_NOTICE_DRARANO", notice);
        SendNewMeetingNoticeDetailActivity activity = Robolectric.buildActivity(SendNewMeetingNoticeDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        assertTrue(Wait.until(() -> "部门例会".equals(title.getText().toString())));
        ViewPager pages = activity.findViewById(R.id.layout_send_notice_detail_fragment_pager);

        pages.setCurrentItem(1);
        NewAttendMeetingStatusDetailFragment attend = fragment(activity, NewAttendMeetingStatusDetailFragment.class);
        // 默认显示“参加”：无人回复
        assertTrue(Wait.until(() -> attend.getView().findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));
        attend.getView().findViewById(R.id.fragment_new_attend_detail_status_unreply).performClick();
        assertTrue(Wait.until(() -> { try { return listed(attend).size() == 2; } catch (Exception e) { return false; } }));

        pages.setCurrentItem(2);
        NewSignDetailStatusFragment sign = fragment(activity, NewSignDetailStatusFragment.class);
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
            if (activity.getString(R.string.notice_replay).equals(((SendDetailType) grid.getAdapter().getItem(i)).getText())) at = i;
        }
        assertTrue(at >= 0);
        grid.performItemClick(null, at, at);
        Intent opened = LoginFlow.nextScreen(activity);
        assertEquals(ExportUplinkMsgActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, ((Notice) opened.getSerializableExtra("key_itent_noice")).getNoticeid());
    }
}
