/*
 * Checks how an account with both certifications approved, under "pa" and "co", appears on the
 * mine tab and on the personal info screen, and how a company signature that is awaiting
 * authorisation is listed. setUp signs in and approves both certifications before any screen
 * opens. openMineTab opens MainActivity, switches to the mine tab and waits for the company-sign
 * row. It then drains the activities queued at start-up, so that later nextScreen calls return
 * only the screens the test's clicks open.
 */
package com.drarano.noticeking.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.MineSession;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.mine.cert.SignListActivity;
import com.drarano.noticeking.ui.activity.mine.info.PersonalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An account whose personal and company certifications are both approved, on the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class CertifiedAccountTest {

    /**
     * me is set in setUp; main is set by openMineTab, and each test must call openMineTab before
     * reading it.
     */
    private LoginResponse me;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        me = LoggedIn.account();
        MineSession.approveCertification(me.getUfid(), "pa");
        MineSession.approveCertification(me.getUfid(), "co");
    }

    /** The mine tab, once it shows the company rows (both certifications read back). */
    private void openMineTab() throws Exception {
        // The EXTRA_BUNDLE extra is given as an empty string.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("EXTRA_BUNDLE", "")).setup().get();
        main.findViewById(R.id.layout_mine).performClick();
        // The test treats the company-sign row becoming visible as the sign that both
        // certification replies have been read.
        MineSession.await(() -> main.findViewById(R.id.layout_sign_ll).getVisibility() == View.VISIBLE);
        // nextScreenNow returns null once the queue is empty, which ends the loop.
        while (LoginFlow.nextScreenNow(main) != null) {
            // 首页启动时打开的页面不算
        }
    }

    @Test
    public void mineTabAndProfileSayBothAreCertified() throws Exception {
        openMineTab();
        TextView cert = main.findViewById(R.id.layout_company_statu).findViewById(R.id.text_v_right);
        assertEquals("已实名+企业认证", cert.getText().toString());

        main.findViewById(R.id.layout_account).performClick();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, LoginFlow.nextScreen(main)).setup().get();
        // Idling the main looper runs posted work, so the auth-state text is filled in before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView state = info.findViewById(R.id.layout_auth_state).findViewById(R.id.text_view_left_down);
        assertEquals("已实名+企业认证", state.getText().toString());
    }

    @Test
    public void aSignatureAwaitingAuthorisationSaysSoInTheList() throws Exception {
        // 运营方审核通过的签名（测试代码代其写入）：尚待机构授权
        MineSession.approveSignature(me.getUfid(), "测试公司", "2");
        openMineTab();
        TextView chosen = main.findViewById(R.id.layout_company_sign).findViewById(R.id.text_v_right);
        // The chosen company name comes from a reply, so the test waits for it instead of
        // asserting at once.
        MineSession.await(() -> "测试公司".equals(chosen.getText().toString()));

        main.findViewById(R.id.layout_company_sign).performClick();
        SignListActivity list = Robolectric.buildActivity(SignListActivity.class, LoginFlow.nextScreen(main)).setup().get();
        RecyclerView rows = list.findViewById(R.id.activity_sign_recyclerView);
        // A RecyclerView creates no child rows until it is laid out. The list is therefore
        // measured and laid out at exactly 480x800 before getChildAt(0) is read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertEquals("(需授权)", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_sign_tip)).getText().toString());
    }
}
