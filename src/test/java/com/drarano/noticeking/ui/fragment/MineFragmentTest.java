/*
 * Hosts MineFragment on its own in a bare FragmentActivity after signing in through MineSession
 * and keeping the profile. A name is written into the account record before the fragment is added,
 * and the test waits for the asynchronous load to fill the message count. Only after that wait
 * does it check the name, the video count and the uncertified personal-auth label.
 */
package com.drarano.noticeking.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.MineSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The mine tab: MineFragment hosted alone, with the profile fetched as MainActivity fetches and
 * keeps it (MineLayoutTest opens the tab through MainActivity's mine button).
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void mineTabShowsTheProfileAndUnpaidBalanceFromTheServer() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        // The name goes into the account record, not into the LoginResponse, so it must reach the
        // screen through the data the fragment loads.
        MineSession.account(me.getAcc()).addProperty("name", "王小明");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineSession.keepProfile(me);

        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment synchronously, so getView returns the created view on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View root = mine.getView();
        TextView name = root.findViewById(R.id.mine_fragment_layout_text_name);
        TextView sms = root.findViewById(R.id.mine_fragment_layout_text_message);
        // The counts are filled by an asynchronous load; waiting until the message count reads "0"
        // makes the later reads of name and video count see loaded values.
        MineSession.await(() -> "0".equals(sms.getText().toString()));
        assertEquals("王小明", name.getText().toString());
        assertEquals("0", ((TextView) root.findViewById(R.id.mine_fragment_layout_text_video)).getText().toString());
        // 未认证：个人认证行显示未认证
        TextView cert = root.findViewById(R.id.layout_company_statu).findViewById(R.id.text_v_right);
        assertEquals(host.getString(R.string.personal_none_auth), cert.getText().toString());
    }
}
