/*
 * Tests the settings screens under Robolectric by building each activity, clicking its views and
 * following the intents it starts. Where a screen is opened for a result, the test hands the
 * result back with receiveResult. The language tests compare two SettingActivity instances, so the
 * second one must show what the first one left behind. The notice switch is checked both in
 * ToolSharedPreference and on a fresh screen. The password and about tests first sign in through
 * MineSession, then wait on its server store, because the SMS code, the password change and the
 * version check do not complete inside the click.
 */
package com.drarano.noticeking.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.MineSession;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.login.LoginActivity;
import com.drarano.noticeking.ui.activity.mine.info.ModifyPasswordOneActivity;
import com.drarano.noticeking.ui.activity.mine.info.ModifyPasswordTwoActivity;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.ToolSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings: language, notifications, password change and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void traditionalChineseChosenInTheSettingsShowsOnTheNextScreen() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Before any choice the title is in simplified Chinese; the later check against the
        // traditional title only means something if this holds.
        assertEquals("设置", ((TextView) settings.findViewById(R.id.tv_title)).getText().toString());
        settings.findViewById(R.id.layout_select_language).performClick();
        // The language screen is started for a result, so the intent is taken from the for-result
        // queue, not from the plain started-activity queue.
        Intent open = Parcelled.copy(shadowOf(settings).getNextStartedActivityForResult().intent);
        SetLanguageActivity language = Robolectric.buildActivity(SetLanguageActivity.class, open).setup().get();
        // Picking the Hong Kong row must finish the screen at once with RESULT_OK; the later check
        // with the same row expects RESULT_CANCELED.
        language.findViewById(R.id.layout_language_hk).performClick();
        assertTrue(language.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
        // SettingActivity restarts the main screen for the new language
        shadowOf(settings).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), Parcelled.copy(shadowOf(settings).getNextStartedActivity()).getComponent().getClassName());

        // This is a new SettingActivity instance, so its title and right-hand text come from the
        // stored language choice, not from the first screen's state.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("設置", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("繁體中文", ((TextView) again.findViewById(R.id.text_right)).getText().toString());
        // choosing the language in use again reports no change
        SetLanguageActivity same = Robolectric.buildActivity(SetLanguageActivity.class).setup().get();
        same.findViewById(R.id.layout_language_hk).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(same).getResultCode());
    }

    @Test
    public void aSwitchedOffNoticePromptStaysOff() {
        NewNewsPromptActivity prompt = Robolectric.buildActivity(NewNewsPromptActivity.class).setup().get();
        // The switch starts on, since no value has been saved yet.
        ToggleButton notices = prompt.findViewById(R.id.switch_accept_notice);
        assertTrue(notices.getToggle());
        notices.performClick();
        // The click stores false under "trun_msg"; the read passes true as the default, so a
        // missing key would fail the assertion instead of passing.
        assertFalse(new ToolSharedPreference(prompt).getBooleanData("trun_msg", true));
        // A second instance reads the stored value, which shows the off state lasts beyond the
        // screen that set it. The sound switch next to it keeps its own default of on.
        NewNewsPromptActivity again = Robolectric.buildActivity(NewNewsPromptActivity.class).setup().get();
        assertFalse(((ToggleButton) again.findViewById(R.id.switch_accept_notice)).getToggle());
        assertTrue(((ToggleButton) again.findViewById(R.id.switch_sound)).getToggle());
    }

    @Test
    public void passwordIsChangedWithTheSmsCodeAndTheNewOneLogsIn() throws Exception {
        // Signs in with "secret1" and returns the account whose acc and phone the steps below rely
        // on.
        LoginResponse me = MineSession.signIn("secret1");
        ModifyPasswordOneActivity one = Robolectric.buildActivity(ModifyPasswordOneActivity.class).setup().get();
        // The first step fills the phone field from the signed-in account, so the user does not
        // type it.
        assertEquals(me.getPhone(), ((EditText) one.findViewById(R.id.edit_phone)).getText().toString());
        one.findViewById(R.id.tv_reg_code).performClick();
        // Waits until the server store holds an SMS code for this account, since the code is only
        // known after the request reaches it.
        MineSession.await(() -> MineSession.server().store().lastCheckCode(me.getAcc()) != null);
        ((EditText) one.findViewById(R.id.edit_reg_code)).setText(MineSession.server().store().lastCheckCode(me.getAcc()));
        one.findViewById(R.id.tv_1st_next).performClick();
        // The first step finishes only when the server accepts the code; waiting on isFinishing
        // here orders the next-screen lookup after that answer.
        MineSession.await(one::isFinishing);
        Intent next = Parcelled.copy(shadowOf(one).getNextStartedActivity());
        assertEquals(ModifyPasswordTwoActivity.class.getName(), next.getComponent().getClassName());

        ModifyPasswordTwoActivity two = Robolectric.buildActivity(ModifyPasswordTwoActivity.class, next).setup().get();
        ((EditText) two.findViewById(R.id.edit_reg_pwd)).setText("newpass22");
        two.findViewById(R.id.tv_reg_register).performClick();
        // Uses peek so the started intent stays in the queue for the getNextStartedActivity call
        // on the next line.
        MineSession.await(() -> shadowOf(two).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), Parcelled.copy(shadowOf(two).getNextStartedActivity()).getComponent().getClassName());
        assertEquals(two.getString(R.string.password_mofidy_success), ShadowToast.getTextOfLatestToast());
        // A server ret of "0" for the new password shows the change reached the account, not only
        // the screen.
        assertEquals("0", MineSession.login(me.getAcc(), "newpass22").getRet());
    }

    @Test
    public void passwordChangeRefusesAWrongCodeAndTheOldPassword() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        ModifyPasswordOneActivity one = Robolectric.buildActivity(ModifyPasswordOneActivity.class).setup().get();
        one.findViewById(R.id.tv_reg_code).performClick();
        MineSession.await(() -> MineSession.server().store().lastCheckCode(me.getAcc()) != null);
        String code = MineSession.server().store().lastCheckCode(me.getAcc());
        ((EditText) one.findViewById(R.id.edit_reg_code)).setText(code.equals("000000") ? "111111" : "000000");
        one.findViewById(R.id.tv_1st_next).performClick();
        MineSession.await(() -> one.getString(R.string.code_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the first step stays open and starts nothing.
        assertFalse(one.isFinishing());
        assertNull(Parcelled.copy(shadowOf(one).getNextStartedActivity()));

        // the password kept at login may not be chosen again
        new ToolSharedPreference(one).saveStringData("USER_PWD_drarano", "secret1");
        // Opens the second step directly, with the real code in the chk extra, so only the
        // password rule can refuse the request.
        Intent next = new Intent().putExtra("acc", me.getAcc()).putExtra("phone", me.getPhone()).putExtra("chk", code);
        ModifyPasswordTwoActivity two = Robolectric.buildActivity(ModifyPasswordTwoActivity.class, next).setup().get();
        ((EditText) two.findViewById(R.id.edit_reg_pwd)).setText("secret1");
        two.findViewById(R.id.tv_reg_register).performClick();
        assertEquals(two.getString(R.string.new_password_old_password), ShadowToast.getTextOfLatestToast());
        // The old password still logs in, so the refused change left the account as it was.
        assertEquals("0", MineSession.login(me.getAcc(), "secret1").getRet());
    }

    @Test
    public void aboutShowsTheInviteCodeCopiesItAndFindsNoNewerVersion() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView code = about.findViewById(R.id.tv_invited);
        // The invite code shown comes from the signed-in account's login response.
        assertEquals(me.getInvitecode(), code.getText().toString());
        about.findViewById(R.id.tv_invited_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the code row puts the same text on the system clipboard.
        assertEquals(me.getInvitecode(), clipboard.getText().toString());
        about.findViewById(R.id.about_activity_rl_upapp).performClick();
        // The version check answers later, so the test waits until the toast says there is no
        // newer version.
        MineSession.await(() -> about.getString(R.string.app_newversion).equals(ShadowToast.getTextOfLatestToast()));
    }
}
