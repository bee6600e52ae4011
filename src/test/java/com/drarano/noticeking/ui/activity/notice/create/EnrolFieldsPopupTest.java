/*
 * Opens the enrolment settings screen with the same extras the activity create screen sends, adds
 * a preset field through the add-field popup and checks the form list afterwards. The laidOut and
 * tap helpers from NoticeListPopupsTest lay out the popup's content and tap its tiles. The extras
 * are round-tripped through a parcel first, so the screen reads them as it would after a real
 * start.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import static com.drarano.noticeking.ui.fragment.recv.NoticeListPopupsTest.laidOut;
import static com.drarano.noticeking.ui.fragment.recv.NoticeListPopupsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SignUpItemBean;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.adapter.ActivitySignUpItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The enrolment settings of an activity notice, opened as the create screen opens them: the add
 * field popup (AddSignUpItemWindow) adds a preset field to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class EnrolFieldsPopupTest {

    @Test
    public void aFieldPickedInTheAddPopupJoinsTheEnrolmentForm() throws Exception {
        // The settings screen needs a signed-in account.
        LoggedIn.account();
        // 如 CreateActivityNoticeNewActivity.reportSetting 所发
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportNameSettingsActivity.class);
        intent.putExtra("contact", "");
        // Every value, the numbers included, is passed as a string, and fields with no value are
        // empty strings.
        intent.putExtra("enroll", "221111");
        intent.putExtra("endTime", "4070912400");
        intent.putExtra("reportTime", "");
        intent.putExtra("ENROLL_MAX_NUM", "");
        intent.putExtra("KEY_NOTICE_TYPE_DRARANO", "2");
        // An empty custom item list means the form holds only the screen's own starting fields.
        intent.putExtra("intent_key_costum_item_list", new ArrayList<>());
        ReportNameSettingsActivity screen = Robolectric.buildActivity(ReportNameSettingsActivity.class, Parcelled.copy(intent)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = screen.getWindow().getDecorView();
        // The decor view has to have a size before the add button is clicked, so the popup it
        // shows has an anchor laid out at 480x800.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        screen.findViewById(R.id.fl_add_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Lays out the popup's content so its views and list rows exist to be read and tapped.
        View content = laidOut(popup);
        assertEquals(screen.getString(R.string.confirm), ((TextView) content.findViewById(R.id.tv_ok)).getText().toString());

        RecyclerView fields = content.findViewById(R.id.item_list);
        String weixin = screen.getString(R.string.report_wei_xin);
        // The first preset tile carries the report_wei_xin text, which is the field picked here.
        View tile = fields.getChildAt(0);
        assertEquals(weixin, ((TextView) tile.findViewById(R.id.tv_text)).getText().toString());
        // Tapping only selects the tile; the field is added when tv_ok confirms.
        tap(fields, tile);
        content.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(popup.isShowing());
        RecyclerView form = screen.findViewById(R.id.recyler_sign_up_item_list);
        List<String> titles = new ArrayList<>();
        // Titles come from the adapter's data, not from the visible rows, so rows scrolled off
        // screen are counted as well.
        for (SignUpItemBean b : ((ActivitySignUpItemAdapter) form.getAdapter()).getData()) titles.add(b.getItemTitle());
        // The four starting fields plus the one picked make five, and the new field is appended at
        // index 4, after them.
        assertEquals(5, titles.size());
        assertEquals(weixin, titles.get(4));
        // 报名项行显示标题与“必填”
        View row = form.getLayoutManager().findViewByPosition(0);
        // The first row shows the title of the first data entry and the must_give marker.
        assertEquals(titles.get(0), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(screen.getString(R.string.must_give), ((TextView) row.findViewById(R.id.tv_must_give)).getText().toString());
    }
}
