/*
 * Drives the web-code and relogin screens under Robolectric against the LoginFlow test server, and
 * checks both what the screens do and what the server's store kept. webCode opens
 * LoginWebCodeActivity with a code in the "login_code" extra. nextFromApp collects a launch from
 * the application's shadow rather than from an activity, because the relogin screen in the second
 * test is started after a click on the web-code screen. The third test saves the same password
 * that signedIn used, then expects a ReloginEvent, a finishing screen and a new app token for the
 * same ufid.
 */
package com.drarano.noticeking.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.event.ReloginEvent;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Logging in again (ReloginActivity) and authorising a web login by its code (LoginWebCodeActivity). */
@RunWith(RobolectricTestRunner.class)
public class ReloginActivityTest {

    /**
     * Peeks first so that waiting does not use up the intent. getNextStartedActivity then removes
     * it from the queue, so a second call sees the launch after it.
     */
    private static Intent nextFromApp() {
        Application app = RuntimeEnvironment.getApplication();
        LoginFlow.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return Parcelled.copy(shadowOf(app).getNextStartedActivity());
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are ready for
     * clicks when this returns.
     */
    private static LoginWebCodeActivity webCode(String code) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LoginWebCodeActivity.class).putExtra("login_code", code);
        return Robolectric.buildActivity(LoginWebCodeActivity.class, i).setup().get();
    }

    @Test
    public void webCodeIsAuthorisedForTheSignedInAccountAndTheScreenCloses() throws Exception {
        // The returned account supplies the ufid that the authorised web login must carry.
        LoginResponse me = LoginFlow.signedIn("secret1");
        LoginWebCodeActivity a = webCode("WEB-42");
        a.findViewById(R.id.activity_login_web_code_tv_auth).performClick();
        // Authorisation completes asynchronously, so the test first waits for a webLogins row
        // whose flagcode matches. The next assertion reads element 0, and on an empty list that
        // read would throw instead of failing cleanly.
        assertTrue(LoginFlow.await(() -> !LoginFlow.store().filter("webLogins", o -> "WEB-42".equals(o.get("flagcode").getAsString())).isEmpty()));
        assertEquals(me.getUfid(), LoginFlow.store().filter("webLogins", o -> "WEB-42".equals(o.get("flagcode").getAsString())).get(0).get("ufid").getAsString());
        assertTrue(LoginFlow.await(a::isFinishing));
    }

    @Test
    public void serverAskingForLoginOpensReloginWhoseButtonGoesToTheLoginPage() {
        LoginResponseUtil.setLoginResponse();                          // 未登录（数据库里没有登录信息）：服务器答 MNW9010
        LoginWebCodeActivity a = webCode("WEB-43");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();   // 设备上本应用的任务，栈顶是本页
        task.topActivity = a.getComponentName();
        // setTasks replaces the shadow's task list with this single entry, so the ActivityManager
        // reports the web-code screen as the top of the app's task.
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
        a.findViewById(R.id.activity_login_web_code_tv_auth).performClick();
        // The relogin launch is looked for on the application's queue, through nextFromApp.
        Intent relogin = nextFromApp();
        assertEquals(ReloginActivity.class.getName(), relogin.getComponent().getClassName());
        assertEquals(256, relogin.getIntExtra("fromWhere", 0));

        // Builds the relogin screen from the intent that was actually launched, so its fromWhere
        // extra reaches it.
        ReloginActivity r = Robolectric.buildActivity(ReloginActivity.class, relogin).setup().get();
        assertEquals(r.getString(R.string.login_other_device), ((TextView) r.findViewById(R.id.message)).getText().toString());
        r.findViewById(R.id.positiveButton).performClick();
        Intent login = LoginFlow.nextScreen(r);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default passed here is true. The assertion therefore passes only if false was
        // actually written, not if the key is simply missing.
        assertEquals(false, new ToolSharedPreference(r).getBooleanData("USER_LOGIN_STATUS", true));
    }

    @Test
    public void reloginWithTheSavedPasswordRenewsTheLoginAndCloses() throws Exception {
        LoginResponse old = LoginFlow.signedIn("secret1");
        // Saves the same password that signedIn used in this test.
        new ToolSharedPreference(RuntimeEnvironment.getApplication()).saveStringData("USER_PWD_drarano", "secret1");
        // Created before the button is pressed, so it is already in place ahead of anything the
        // click posts.
        LoginFlow.Posted posted = new LoginFlow.Posted();
        // An empty intent carries no fromWhere extra.
        ActivityController<ReloginActivity> c = Robolectric.buildActivity(ReloginActivity.class, new Intent()).setup();
        c.get().findViewById(R.id.positiveButton).performClick();
        assertNotNull(posted.await(ReloginEvent.class));
        assertTrue(c.get().isFinishing());
        assertEquals(old.getUfid(), LoginResponseUtil.getLoginResonse().getUfid());
        // The same ufid with a different apptoken shows that the stored login was replaced by a
        // fresh one rather than kept.
        assertTrue(!old.getApptoken().equals(LoginResponseUtil.getLoginResonse().getApptoken()));
    }
}
