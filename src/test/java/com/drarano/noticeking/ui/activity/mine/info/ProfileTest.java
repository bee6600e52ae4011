/*
 * Tests editing the profile and choosing a head picture. A name is changed through
 * ModifyNameActivity. Valid names go to the server and then appear in three places: the info cell,
 * the server account and LoginResponseUtil's response. Empty and too-long names are refused on the
 * device, so those checks assert at once instead of waiting. The head picture test checks the
 * extras sent to SelectPhotoActivity and what happens when it returns an empty path.
 */
package com.drarano.noticeking.ui.activity.mine.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.MineSession;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.common.SelectPhotoActivity;
import com.drarano.noticeking.util.LoginResponseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The profile: name edit through the sensitive-word check and the server, head picture choice. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static String nameCell(PersonalInfoActivity info) {
        // Reads the lower-left text of the name row, where the current name is shown.
        return ((TextView) info.findViewById(R.id.layout_name).findViewById(R.id.text_view_left_down)).getText().toString();
    }

    @Test
    public void aNewNameIsCheckedSavedOnTheServerAndShown() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        // Sets the name on the server account before saving the profile, so the info screen starts
        // from "王小明".
        MineSession.account(me.getAcc()).addProperty("name", "王小明");
        MineSession.keepProfile(me);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("王小明", nameCell(info));
        info.findViewById(R.id.layout_name).performClick();
        Intent open = Parcelled.copy(shadowOf(info).getNextStartedActivity());
        // The edit screen is opened with the intent from the info screen and shows the current
        // name already filled in.
        ModifyNameActivity modify = Robolectric.buildActivity(ModifyNameActivity.class, open).setup().get();
        EditText name = modify.findViewById(R.id.edit_text_name);
        assertEquals("王小明", name.getText().toString());
        name.setText("李雷");
        modify.findViewById(R.id.linear_right).performClick();
        // The success toast appears only after the server answers, so the test waits for it.
        MineSession.await(() -> info.getString(R.string.personal_modify_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(modify.isFinishing());
        assertEquals("李雷", nameCell(info));
        assertEquals("李雷", MineSession.account(me.getAcc()).get("name").getAsString());
        // The saved login response is updated too, so other screens that read it see the new name.
        assertEquals("李雷", LoginResponseUtil.getLoginResonse().getName());
    }

    @Test
    public void nameRulesRefuseEmptyAndLongNamesBeforeAnyRequest() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        ModifyNameActivity modify = Robolectric.buildActivity(ModifyNameActivity.class,
                new Intent().putExtra("name", "")).setup().get();
        EditText name = modify.findViewById(R.id.edit_text_name);
        // A name made only of spaces counts as empty and gets the first tip.
        name.setText("   ");
        modify.findViewById(R.id.linear_right).performClick();
        assertEquals(modify.getString(R.string.personal_new_name_tip1), ShadowToast.getTextOfLatestToast());
        // An eleven-character name gets the second tip.
        name.setText("一二三四五六七八九十一");
        modify.findViewById(R.id.linear_right).performClick();
        assertEquals(modify.getString(R.string.personal_new_name_tip2), ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        // The server name stays "", the value a new sign-in account has, which shows neither
        // attempt sent a request.
        assertEquals("", MineSession.account(me.getAcc()).get("name").getAsString());
    }

    @Test
    public void headPictureIsChosenSquareAndAnEmptyChoiceIsReported() throws Exception {
        MineSession.keepProfile(MineSession.signIn("secret1"));
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.layout_personal_info_head).performClick();
        Intent pick = Parcelled.copy(shadowOf(info).getNextStartedActivityForResult().intent);
        assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is asked for a cut, square picture: width is 1 and isCut is true.
        assertEquals(1, pick.getIntExtra("width", 0));
        assertTrue(pick.getBooleanExtra("isCut", false));
        // An empty picture path returned with RESULT_OK is reported as a failed head change, not
        // accepted.
        shadowOf(info).receiveResult(pick, android.app.Activity.RESULT_OK, Parcelled.copy(new Intent().putExtra("picpath", "")));
        assertEquals(info.getString(R.string.personal_modif_head_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProfileWithNoSexSetStillFillsTheCells() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        // The sex field is removed from the account, so the screen must fill the other cells
        // without it; the email cell shows that it did.
        MineSession.account(me.getAcc()).remove("sex");
        MineSession.account(me.getAcc()).addProperty("email", "wang@example.com");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView email = info.findViewById(R.id.layout_email).findViewById(R.id.text_view_left_down);
        MineSession.await(() -> "wang@example.com".equals(email.getText().toString()));
    }
}
