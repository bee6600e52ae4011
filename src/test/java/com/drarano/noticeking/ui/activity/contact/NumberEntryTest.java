/*
 * Walks from PhoneContactsActivity through two clicks to AddPhoneEditActivity, building each next
 * screen from the intent that LoginFlow.nextScreen answers. It then checks that each of the three
 * rows shows its expected label and that the label lies on screen at the configured 480x800 dp
 * size.
 */
package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.ui.activity.common.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 手机联系人 → 添加联系人 → 手动输入: each row of the number-entry screen shows its label beside the field. */
@RunWith(RobolectricTestRunner.class)
public class NumberEntryTest {

    /**
     * Builds whichever activity class the intent names, made visible so the on-screen checks see
     * laid-out views.
     */
    private static Activity open(Intent next) throws Exception {
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void manualEntryRowsShowTheirLabels() throws Exception {
        ContactUsers.signIn("张三");
        // Granted before the screen is built, so its READ_CONTACTS check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity phone = open(new Intent(RuntimeEnvironment.getApplication(), PhoneContactsActivity.class));
        phone.findViewById(R.id.activity_phone_contacts_input).performClick();
        Activity add = open(LoginFlow.nextScreen(phone));
        add.findViewById(R.id.layout_add_phone_write).performClick();
        Activity edit = open(LoginFlow.nextScreen(add));
        assertEquals(AddPhoneEditActivity.class, edit.getClass());

        // rows and words run in parallel: index i pairs a row with the string its label must show.
        int[] rows = {R.id.activity_add_phone_edit_name, R.id.activity_add_phone_edit_phone, R.id.activity_add_phone_edit_email};
        int[] words = {R.string.phone_name, R.string.phone_mobile, R.string.phone_email};
        for (int i = 0; i < rows.length; i++) {
            // The label is found by the same item id inside each row, so the row id decides which
            // label is read.
            TextView label = edit.findViewById(rows[i]).findViewById(R.id.layout_add_phone_edit_item_tv);
            assertEquals(edit.getString(words[i]), label.getText().toString());
            assertTrue(label.getText() + " shown", Views.onScreen(label));
        }
    }
}
