/*
 * Checks that the mine tab's header views fit on a 480x800 layout, and that its account and
 * balance entries open PersonalInfoActivity and RechargeCenterActivity. It also checks that
 * choosing the Hong Kong language entry makes the recharge centre and the pay screen show
 * traditional Chinese labels. label reads a label either from a row's first child or from a
 * sibling of a given view.
 */
package com.drarano.noticeking.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.MineSession;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.mine.info.PersonalInfoActivity;
import com.drarano.noticeking.ui.activity.mine.recharge.RechargeCenterActivity;
import com.drarano.noticeking.ui.activity.mine.recharge.RechargeCenterRealRechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mine tab's header on a 480x800 screen, and the pay screen after choosing traditional Chinese. */
@RunWith(RobolectricTestRunner.class)
public class MineLayoutTest {

    @Test
    public void theMineTabShowsHeadNameBalancesAndBothEntriesOnScreen() throws Exception {
        LoginResponse me = LoggedIn.account();
        // The name is set on the server's account before the tab loads, so seeing it on screen
        // shows it came from the server.
        MineSession.account(me.getAcc()).addProperty("name", "李雷");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("EXTRA_BUNDLE", "")).setup().get();
        main.findViewById(R.id.layout_mine).performClick();
        TextView name = main.findViewById(R.id.mine_fragment_layout_text_name);
        MineSession.await(() -> "李雷".equals(name.getText().toString()));

        // Measuring the whole decor view at exactly 480x800 gives every view a real size and
        // position before the bounds are checked.
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        int[] at = new int[2];
        for (int id : new int[]{R.id.image_view_head, R.id.mine_fragment_layout_text_name, R.id.mine_fragment_layout_text_message,
                R.id.mine_fragment_layout_text_video, R.id.layout_account, R.id.mine_fragment_layout_rl_num}) {
            View v = main.findViewById(id);
            v.getLocationInWindow(at);
            // The resource entry name makes a failure message say which view broke the rule.
            String what = main.getResources().getResourceEntryName(id);
            assertTrue(what + " shown", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
            // A view must lie wholly inside 0..480 by 0..800. For example, a view at x = 400 with
            // width 100 ends at 500, which is more than 480, so it fails.
            assertTrue(what + " on screen", at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= 480 && at[1] + v.getHeight() <= 800);
        }

        main.findViewById(R.id.layout_account).performClick();
        assertEquals(PersonalInfoActivity.class.getName(), LoginFlow.nextScreen(main).getComponent().getClassName());
        main.findViewById(R.id.mine_fragment_layout_rl_num).performClick();
        assertEquals(RechargeCenterActivity.class.getName(), LoginFlow.nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void afterChoosingTraditionalChineseThePayScreenShowsTraditionalLabels() throws Exception {
        MineSession.signIn("secret1");
        SetLanguageActivity language = Robolectric.buildActivity(SetLanguageActivity.class).setup().get();
        // The language is chosen before the recharge centre is built, so that screen is created
        // after the choice.
        language.findViewById(R.id.layout_language_hk).performClick();

        RechargeCenterActivity centre = Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
        // Index 0 reads the first child of the balance text's parent row.
        assertEquals("通知餘額：", label(centre.findViewById(R.id.recharge_center_layout_text_msgnum), 0));
        TextView tile = centre.findViewById(R.id.recharge_center_layout_include_1).findViewById(R.id.recharge_center_layout_text_num);
        // The test waits until the first package's amount no longer starts with "0", meaning the
        // packages have loaded, before choosing one.
        MineSession.await(() -> !tile.getText().toString().startsWith("0"));
        centre.findViewById(R.id.recharge_center_layout_include_1).performClick();
        centre.findViewById(R.id.btn_recharge_immediately).performClick();
        Intent order = LoginFlow.nextScreen(centre);
        RechargeCenterRealRechargeActivity pay = Robolectric.buildActivity(RechargeCenterRealRechargeActivity.class, order).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Index -1 reads the first child of the row itself.
        assertEquals("支付寶充值", label(pay.findViewById(R.id.layout_alipay), -1));
        assertEquals("銀聯充值", label(pay.findViewById(R.id.layout_union_pay), -1));
    }

    /** The text of a row's first TextView (index -1), or of the view's sibling at the index in its row. */
    private static String label(View view, int sibling) {
        // A negative index uses the view itself as the row and takes child 0. Any other index
        // takes that child of the view's parent; for example, 0 gives the first sibling.
        ViewGroup row = sibling < 0 ? (ViewGroup) view : (ViewGroup) view.getParent();
        return ((TextView) row.getChildAt(sibling < 0 ? 0 : sibling)).getText().toString();
    }
}
