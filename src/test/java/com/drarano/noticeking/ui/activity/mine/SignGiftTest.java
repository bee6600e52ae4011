package com.drarano.noticeking.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.MineSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sign-in gift and its share buttons. */
@RunWith(RobolectricTestRunner.class)
public class SignGiftTest {

    @Test
    public void theSignInGiftIsRefusedByTheServerAndTheBalanceStays() throws Exception {
        MineSession.signIn("secret1");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, new Intent().putExtra("msg_num", "0")).setup().get();
        MineSession.await(() -> "在线支付不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0" + sign.getString(R.string.tiao), ((TextView) sign.findViewById(R.id.sign_activity_tv_msg_num)).getText().toString());
        assertTrue(((Button) sign.findViewById(R.id.sign_activity_btn_sign)).isEnabled());
    }

    @Test
    public void sharingWithoutWeChatOrQqInstalledSaysSo() throws Exception {
        MineSession.signIn("secret1");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, new Intent().putExtra("msg_num", "0")).setup().get();
        sign.findViewById(R.id.sign_activity_iv_weixin).performClick();
        assertEquals(sign.getString(R.string.share_install_wechat), ShadowToast.getTextOfLatestToast());
        sign.findViewById(R.id.sign_activity_iv_qq).performClick();
        MineSession.await(() -> sign.getString(R.string.share_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
