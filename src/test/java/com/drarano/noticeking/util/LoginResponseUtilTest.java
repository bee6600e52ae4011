/*
 * Two Robolectric flows through real activities. The first registers and logs in through
 * LoginActivity, clears the in-memory login cache by reflection to mimic a process restart, and
 * checks that LaunchActivity routes to MainActivity with the same user restored. The second picks
 * traditional Chinese on SetLanguageActivity and checks a new screen's title, then picks
 * simplified Chinese and checks that the title follows.
 */
package com.drarano.noticeking.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.ui.activity.LaunchActivity;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.login.LoginActivity;
import com.drarano.noticeking.ui.activity.login.Register1stActivity;
import com.drarano.noticeking.ui.activity.mine.SetLanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** The login kept across a restart, and the language switch to traditional Chinese. */
@RunWith(RobolectricTestRunner.class)
public class LoginResponseUtilTest {

    @Test
    public void loginSurvivesARestart() throws Exception {
        String acc = LoginFlow.newPhone();
        LoginFlow.register(acc, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.findViewById(R.id.tv_login_other).performClick();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(acc);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        LoginFlow.nextScreen(login);
        // The ufid is read right after login and is the value the restored session must match.
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        new ToolSharedPreference(login).saveBooleanData("USER_LOGIN_STATUS", true);   // MainActivity 打开时记下

        // Setting the static loginResponse field to null drops the cached login, so the later
        // getLoginResonse calls must produce the user without it.
        Field cached = LoginResponseUtil.class.getDeclaredField("loginResponse");      // 进程重启：内存中的登录信息没了
        cached.setAccessible(true);
        cached.set(null, null);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Two seconds of main-looper time lets any delayed work in LaunchActivity run before its
        // next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The next screen must be MainActivity, not the login page, and the restored ufid and
        // account must match the ones from before the restart.
        assertEquals(MainActivity.class.getName(), LoginFlow.nextScreen(launch).getComponent().getClassName());
        assertEquals(ufid, LoginResponseUtil.getLoginResonse().getUfid());
        assertEquals(acc, LoginResponseUtil.getLoginResonse().getAcc());
    }

    @Test
    public void choosingTraditionalChineseShowsScreensInTraditionalText() {
        SetLanguageActivity set = Robolectric.buildActivity(SetLanguageActivity.class, new Intent()).setup().get();
        // Clicking layout_language_hk must switch the language type to traditional Chinese.
        set.findViewById(R.id.layout_language_hk).performClick();
        assertEquals(MultiLanguageUtil.LANGUAGE_CHINESE_TRADITIONAL, MultiLanguageUtil.getInstance().getLanguageType());
        Register1stActivity screen = Robolectric.buildActivity(Register1stActivity.class, new Intent()).setup().get();
        // A screen built after the switch must show its title in traditional characters.
        assertEquals("注冊", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        SetLanguageActivity back = Robolectric.buildActivity(SetLanguageActivity.class, new Intent()).setup().get();
        // Clicking layout_language_cn switches back, and a newly built screen shows the simplified
        // title again.
        back.findViewById(R.id.layout_language_cn).performClick();
        Register1stActivity again = Robolectric.buildActivity(Register1stActivity.class, new Intent()).setup().get();
        assertEquals("注册", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
    }
}
