/*
 * Robolectric tests drive the business-card add screen through its camera round trip. The open
 * helper starts the screen, and a test takes the camera request that the screen starts. The test
 * then writes a white PNG to the file the screen reads the shot from and hands back a camera
 * result. The first test checks which toast the save button shows for each missing or invalid
 * field. The second checks that a cancelled camera still leaves a screen where saving asks for a
 * number.
 */
package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.common.CameraActivity;
import com.drarano.noticeking.util.BaiduOCR.InitOCR;
import com.drarano.noticeking.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** Business-card scan: the card picture goes to OCR (its stand-in recognises nothing). */
@RunWith(RobolectricTestRunner.class)
public class AddPhoneCardActivityTest {

    /** Opens the card screen as the add-phone menu forwards to it; the first open without an OCR token only fetches one and closes. */
    private static AddPhoneCardActivity open() throws Exception {
        // The same intent, with ACTIVITYTOFLAG set to 0, is reused for the second build, so both
        // launches see identical extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPhoneCardActivity.class);
        intent.putExtra("ACTIVITYTOFLAG", 0);
        AddPhoneCardActivity card = Robolectric.buildActivity(AddPhoneCardActivity.class, intent).setup().get();
        // Without a token the first build must already be finishing; the test waits until
        // checkTokenStatus turns true and then builds a fresh activity, because a finishing one
        // cannot be used again.
        if (!InitOCR.checkTokenStatus()) {
            assertTrue(card.isFinishing());
            ContactUsers.await(InitOCR::checkTokenStatus);
            card = Robolectric.buildActivity(AddPhoneCardActivity.class, intent).setup().get();
        }
        return card;
    }

    @Test
    public void aCardWithNothingRecognisedLeavesOneEmptyNumberToTypeAndAsksForIt() throws Exception {
        ContactUsers.signIn("名片用户");
        AddPhoneCardActivity card = open();
        // The intent the screen started for a result is passed through Parcelled.copy, and that
        // same object is later given to receiveResult so the result is matched to this request.
        Intent camera = Parcelled.copy(shadowOf(card).getNextStartedActivityForResult().intent);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("general", camera.getStringExtra("contentType"));

        // 相机把拍到的名片存到 FileUtil.getSaveFile
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel of the 120x80 bitmap, so the picture holds nothing to
        // recognise.
        picture.eraseColor(Color.WHITE);
        // The PNG must be at the path FileUtil.getSaveFile gives for the application context,
        // since that is the file the screen reads after the camera result arrives.
        try (FileOutputStream out = new FileOutputStream(FileUtil.getSaveFile(card.getApplicationContext()))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK comes with an empty data intent; the picture travels only through the saved
        // file.
        shadowOf(card).receiveResult(camera, Activity.RESULT_OK, new Intent());
        LinearLayout phones = card.findViewById(R.id.activity_add_phone_card_phone);
        // Recognition finishes off the main flow, so the test waits for exactly one row in the
        // phone container before checking the toast and the row's text.
        ContactUsers.await(() -> phones.getChildCount() == 1);
        assertEquals("未识别到号码，可手动输入", ShadowToast.getTextOfLatestToast());
        EditText number = phones.getChildAt(0).findViewById(R.id.layout_add_phone_edit_item_edit);
        assertEquals("", number.getText().toString());

        // 未填姓名、未填号码、号码过短：依次提示，不写入
        card.findViewById(R.id.layout_io_progress_tv_text).performClick();
        assertEquals(card.getString(R.string.phone_name_hint2), ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.activity_add_phone_card_name).findViewById(R.id.layout_add_phone_edit_item_edit)).setText("赵六");
        card.findViewById(R.id.layout_io_progress_tv_text).performClick();
        assertEquals(card.getString(R.string.phone_edit), ShadowToast.getTextOfLatestToast());
        // Seven digits are enough to pass the empty check but trigger phone_error1.
        number.setText("1381234");
        card.findViewById(R.id.layout_io_progress_tv_text).performClick();
        assertEquals(card.getString(R.string.phone_error1), ShadowToast.getTextOfLatestToast());
        // 按钮恢复可点
        assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.layout_io_progress_tv_text).getVisibility());
    }

    @Test
    public void aCancelledCameraLeavesNoNumberAndAddingAsksForOneInsteadOfCrashing() throws Exception {
        ContactUsers.signIn("名片用户");
        AddPhoneCardActivity card = open();
        Intent camera = Parcelled.copy(shadowOf(card).getNextStartedActivityForResult().intent);
        // A cancelled camera returns RESULT_CANCELED with null data, and the screen must cope
        // without a picture.
        shadowOf(card).receiveResult(camera, Activity.RESULT_CANCELED, null);
        ((EditText) card.findViewById(R.id.activity_add_phone_card_name).findViewById(R.id.layout_add_phone_edit_item_edit)).setText("赵六");
        // With a name filled in and no number from the camera, the save click must answer with
        // phone_edit rather than throw.
        card.findViewById(R.id.layout_io_progress_tv_text).performClick();
        assertEquals(card.getString(R.string.phone_edit), ShadowToast.getTextOfLatestToast());
    }
}
