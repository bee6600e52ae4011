/*
 * Tests the daily sign-in gift and the share buttons on SignActivity. Opening SignActivity signs
 * in for the day; the test knows sign-in is done when the sign button becomes disabled. The gift
 * size is not fixed, so each test reads it back from the server account's noticePackNum and checks
 * that the screen matches it. The balance starts at zero, so that value is also the gift.
 */
package com.drarano.noticeking.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.MineSession;
import com.drarano.noticeking.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sign-in gift and its share buttons. */
@RunWith(RobolectricTestRunner.class)
public class SignGiftTest {

    @Test
    public void theSignInGiftFromTheMineTabIsAddedToTheNoticeBalance() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Empties the queue of screens the main activity started when it was set up, so that
        // nextScreen below returns the screen opened by the sign-gift row.
        while (LoginFlow.nextScreenNow(main) != null) {
            // 首页启动时打开的页面不算
        }
        main.findViewById(R.id.layout_mine).performClick();
        TextView balance = main.findViewById(R.id.mine_fragment_layout_text_message);
        // A balance of "0" here is what makes noticePackNum, read after sign-in, equal to exactly
        // the gift amount.
        MineSession.await(() -> "0".equals(balance.getText().toString()));
        // 我的 → 签到有礼：打开即签到（今天未签）
        main.findViewById(R.id.layout_sign_give).performClick();
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, LoginFlow.nextScreen(main)).setup().get();
        Button button = sign.findViewById(R.id.sign_activity_btn_sign);
        // The button turns disabled once the sign-in answer has been handled; every check below
        // depends on that answer.
        MineSession.await(() -> !button.isEnabled());
        String gift = MineSession.account(me.getAcc()).get("noticePackNum").getAsString();
        // Passes the gift as the failure message, so a zero or negative gift shows its value.
        assertTrue(gift, Integer.parseInt(gift) >= 1);
        assertEquals(String.format(sign.getString(R.string.sign_succ_toast), gift), ShadowToast.getTextOfLatestToast());
        // The count is the gift followed by the unit string. For example, a gift of 5 gives "5"
        // plus R.string.tiao.
        assertEquals(gift + sign.getString(R.string.tiao), ((TextView) sign.findViewById(R.id.sign_activity_tv_msg_num)).getText().toString());
        assertEquals(sign.getString(R.string.sign_succ), button.getText().toString());
    }

    /** 我的页余额未取到时打开签到：签到后显示赠送后的条数 */
    @Test
    public void theGiftIsCountedWhenTheMineTabHadNoBalanceYet() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        Bundle noBalance = new Bundle();
        // The msg_num extra is present but null, which stands for a mine tab that had no balance
        // yet.
        noBalance.putString("msg_num", null);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, new Intent().putExtras(noBalance)).setup().get();
        MineSession.await(() -> !sign.findViewById(R.id.sign_activity_btn_sign).isEnabled());
        String gift = MineSession.account(me.getAcc()).get("noticePackNum").getAsString();
        TextView count = sign.findViewById(R.id.sign_activity_tv_msg_num);
        // Waits on the text instead of asserting it, since the count is filled in only after the
        // sign-in answer.
        MineSession.await(() -> (gift + sign.getString(R.string.tiao)).equals(count.getText().toString()));
    }

    @Test
    public void sharingWithoutWeChatOrQqInstalledSaysSo() throws Exception {
        MineSession.signIn("secret1");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, new Intent().putExtra("msg_num", "0")).setup().get();
        MineSession.await(() -> !sign.findViewById(R.id.sign_activity_btn_sign).isEnabled());   // 打开即签到，其提示先出
        // Without WeChat the warning appears right after the click; the QQ warning below is
        // awaited instead.
        sign.findViewById(R.id.sign_activity_iv_weixin).performClick();
        assertEquals(sign.getString(R.string.share_install_wechat), ShadowToast.getTextOfLatestToast());
        sign.findViewById(R.id.sign_activity_iv_qq).performClick();
        MineSession.await(() -> sign.getString(R.string.share_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
