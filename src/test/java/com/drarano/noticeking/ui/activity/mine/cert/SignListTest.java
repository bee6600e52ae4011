/*
 * Tests that a company signature chosen from the list is shown on the mine tab and marked in the
 * list when it is opened again. It builds on CertificationTest.approvedCompany and adds two
 * approved signatures through MineSession. It then works through MainActivity and two
 * SignListActivity instances, using LoginFlow.nextScreen to take each screen the mine row opens.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.MineSession;
import com.drarano.noticeking.server.ServerFixture;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的 → 企业签名：选用的签名留在我的页与签名列表里。 */
@RunWith(RobolectricTestRunner.class)
public class SignListTest {

    @Test
    public void aChosenSignatureIsKeptOnTheMineRowAndInTheList() throws Exception {
        LoginResponse me = CertificationTest.approvedCompany("签名公司");
        // Both signatures are added with "0" as their last argument, so neither starts out as the
        // one in use; the mine row therefore shows the none string.
        JsonObject first = MineSession.approveSignature(me.getUfid(), "【甲公司】", "0");
        JsonObject second = MineSession.approveSignature(me.getUfid(), "【乙公司】", "0");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.layout_mine).performClick();
        TextView chosen = main.findViewById(R.id.layout_company_sign).findViewById(R.id.text_v_right);
        MineSession.await(() -> main.findViewById(R.id.layout_sign_ll).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.none), chosen.getText().toString());
        // Empties the started-screen queue, so nextScreen below returns the list opened by the
        // company-sign row.
        while (LoginFlow.nextScreenNow(main) != null) {
            // 首页启动时打开的页面不算
        }
        main.findViewById(R.id.layout_company_sign).performClick();
        SignListActivity list = Robolectric.buildActivity(SignListActivity.class, LoginFlow.nextScreen(main)).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.activity_sign_recyclerView);
        // Waits for both signature rows to be laid out, because the list is filled by a server
        // answer.
        MineSession.await(() -> rows.getChildCount() == 2);
        // Picks the second row, the one for "【乙公司】".
        rows.getChildAt(1).performClick();

        MineSession.await(() -> "【乙公司】".equals(chosen.getText().toString()));
        // The store records the choice: the chosen signature's defaultPersonalSign becomes "2" and
        // the other's "1".
        assertEquals("2", ServerFixture.str(second, "defaultPersonalSign"));
        assertEquals("1", ServerFixture.str(first, "defaultPersonalSign"));
        // 再打开签名列表：选用的一行打勾
        main.findViewById(R.id.layout_company_sign).performClick();
        SignListActivity again = Robolectric.buildActivity(SignListActivity.class, LoginFlow.nextScreen(main)).setup().visible().get();
        RecyclerView rowsAgain = again.findViewById(R.id.activity_sign_recyclerView);
        MineSession.await(() -> rowsAgain.getChildCount() == 2);
        // The row for the chosen signature in the reopened list must show the check mark.
        ImageView mark = rowsAgain.getChildAt(1).findViewById(R.id.iv_sign_selected);
        // Compares the drawable's source resource id, because the drawable objects themselves
        // cannot be compared.
        assertEquals(R.drawable.queding, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }
}
