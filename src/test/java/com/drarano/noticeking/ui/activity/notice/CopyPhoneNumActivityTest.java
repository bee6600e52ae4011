/*
 * Drives CopyPhoneNumActivity under Robolectric through its ways of filling the phone-number box:
 * typing, picking an .xls file through a chooser, and recognising a picture from the camera
 * screen. Every test starts from open(), which launches the screen with an empty receiver list and
 * drains the main looper before any text is set. Outcomes are read the way a caller sees them: the
 * latest toast, the finishing flag, the add button's label and the result Intent copied through
 * Parcelled before its extras are read. pictureFromAlbum and ocrErrors are public static and can
 * be called from other test classes.
 */
package com.drarano.noticeking.ui.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CopyPhoneStringBean;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.common.CameraActivity;
import com.drarano.noticeking.ui.activity.common.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** Copied phone numbers as receivers: typed, from an Excel file, from a picture through OCR. */
@RunWith(RobolectricTestRunner.class)
public class CopyPhoneNumActivityTest {

    /**
     * Each test gets a fresh directory that JUnit deletes afterwards; xls() creates its workbooks
     * here.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The phone list extra is an empty ArrayList, so the screen starts with no receivers; setup()
     * runs create, start and resume before the screen is returned.
     */
    private static CopyPhoneNumActivity open() {
        Intent intent = new Intent().putExtra(CopyPhoneNumActivity.KEY_INTENT_PHONE_LIST, new ArrayList<CopyPhoneStringBean>());
        CopyPhoneNumActivity a = Robolectric.buildActivity(CopyPhoneNumActivity.class, intent).setup().get();
        // Runs work posted to the main looper during setup, so the box and button are in their
        // settled state before the test types.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Looked up again on every call rather than cached, so each assertion reads the live view.
     */
    private static EditText box(Activity a) {
        return a.findViewById(R.id.et_copy_input);
    }

    @Test
    public void wrongNumberIsMarkedRedAndRefusedUntilFixed() {
        CopyPhoneNumActivity a = open();
        // Three numbers on the first line (one repeated, one only five digits) and one on the next
        // line, so both comma and newline act as separators.
        box(a).setText("13800000001,12345,13800000001\n13900000002");

        Spanned text = box(a).getText();
        ForegroundColorSpan[] red = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Only one span: the repeated 13800000001 is not marked, only the malformed entry is.
        assertEquals(1, red.length);
        assertEquals(Color.RED, red[0].getForegroundColor());
        assertEquals("12345", text.subSequence(text.getSpanStart(red[0]), text.getSpanEnd(red[0])).toString());
        // With a wrong number still in the box, add shows a toast and the screen stays open.
        a.findViewById(R.id.tv_add).performClick();
        assertEquals(a.getString(R.string.alter_has_wrong_phone_num), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        box(a).setText("13800000001,13800000001\n13900000002");
        // Three entries with one duplicate give a count of 2 in the label, so the count is of
        // distinct numbers.
        assertEquals(a.getString(R.string.add) + "(2)", ((TextView) a.findViewById(R.id.tv_add)).getText().toString());
        a.findViewById(R.id.tv_add).performClick();
        assertTrue(a.isFinishing());
        // Copying through Parcelled makes the list go through parceling as a real caller would
        // receive it; the cast is unchecked.
        ArrayList<CopyPhoneStringBean> result = (ArrayList<CopyPhoneStringBean>) Parcelled.copy(shadowOf(a).getResultIntent())
                .getSerializableExtra(CopyPhoneNumActivity.KEY_INTENT_COPY_PHONE_RESULT);
        assertEquals(2, result.size());
        // Order follows first appearance, with the duplicate dropped.
        assertEquals("13800000001", result.get(0).getPhone());
        assertEquals("13900000002", result.get(1).getPhone());
    }

    @Test
    public void deletingAllTextLeavesNoNumberToAdd() {
        CopyPhoneNumActivity a = open();
        box(a).setText("13800000001");
        // Typing then clearing checks that the count drops back to zero instead of keeping the
        // earlier number.
        box(a).setText("");
        a.findViewById(R.id.tv_add).performClick();
        assertEquals(a.getString(R.string.text_please_add_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void excelFileFillsTheBoxAndABadCellRejectsIt() throws Exception {
        CopyPhoneNumActivity a = open();
        a.findViewById(R.id.iv_open_file).performClick();
        // The file icon starts a chooser for result; its copied intent is what the result is
        // delivered against.
        Intent chooser = Parcelled.copy(shadowOf(a).getNextStartedActivityForResult().intent);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(xls("ok.xls", "13800000003", "13800000004"))));
        // Each cell of column A becomes one line ending in \r\n, so two cells give two lines and
        // an add count of 2.
        assertEquals("13800000003\r\n13800000004\r\n", box(a).getText().toString());
        assertEquals(a.getString(R.string.add) + "(2)", ((TextView) a.findViewById(R.id.tv_add)).getText().toString());

        // The box is emptied first so the last check shows the rejected file wrote nothing at all.
        box(a).setText("");
        a.findViewById(R.id.iv_open_file).performClick();
        chooser = Parcelled.copy(shadowOf(a).getNextStartedActivityForResult().intent);
        // The first cell is a valid number but the second is not, and the whole file is refused
        // rather than taking the valid part.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(xls("bad.xls", "13800000005", "张三"))));
        assertEquals(a.getString(R.string.copy_phone_file_content_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", box(a).getText().toString());
    }

    /**
     * Writes a single sheet named Sheet1 with cells[i] in column 0, row i.
     */
    private File xls(String name, String... cells) throws Exception {
        File file = folder.newFile(name);
        WritableWorkbook workbook = Workbook.createWorkbook(file);
        WritableSheet sheet = workbook.createSheet("Sheet1", 0);
        for (int i = 0; i < cells.length; i++) sheet.addCell(new Label(0, i, cells[i]));
        // write() has to come before close() for the cells to reach the file.
        workbook.write();
        workbook.close();
        return file;
    }

    /**
     * The picture screen that goOCR opens: a picture picked from the album and confirmed there.
     * Answers the screen's result as Android hands it back to the caller.
     */
    public static Intent pictureFromAlbum(Intent camera) throws Exception {
        // The intent must target CameraActivity; the same intent then builds that screen so its
        // extras are what the screen reads.
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A 20x10 PNG gives the screen a real image file to decode and show.
        File picture = File.createTempFile("ocr", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.baidu_camera_iv_album).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker is answered with the picture's file URI, copied through Parcelled as the
        // platform would hand it over.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Parcelled.copy(new Intent().setData(Uri.fromFile(picture))));
        screen.findViewById(R.id.baidu_camera_tv_confirm).performClick();
        // Confirming must finish the screen with RESULT_OK; the copied result intent is what the
        // calling screen receives.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return Parcelled.copy(shadowOf(screen).getResultIntent());
    }

    /** What the OCR service logged as errors (e.g. [110] without a token); empty once a picture is recognised. */
    public static List<String> ocrErrors() {
        List<String> errors = new ArrayList<>();
        // Only messages logged under the tag RecognizeService are collected, in logging order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RecognizeService")) errors.add(item.msg);
        return errors;
    }

    /** The token the app asked for at its start lets the picture be recognised; the OCR stand-in finds no words: nothing is added and the wait ends. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the picture screen shows the picked picture
    public void pictureThroughOcrAddsWhatIsRecognised() throws Exception {
        CopyPhoneNumActivity a = open();
        // The recognise button starts the camera screen for result; its reply is built by
        // pictureFromAlbum from the same intent.
        a.findViewById(R.id.iv_ocr).performClick();
        Intent camera = Parcelled.copy(shadowOf(a).getNextStartedActivityForResult().intent);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, pictureFromAlbum(camera));
        android.app.Dialog waiting = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // Fails unless CreatorSession.await reports that the waiting dialog was dismissed.
        assertTrue(com.drarano.noticeking.server.CreatorSession.await(() -> !waiting.isShowing()));
        assertEquals("", box(a).getText().toString());
        assertEquals(Collections.emptyList(), ocrErrors());
    }

    /** 输入框下的清除、识图、文件、帮助各写着字；点“清除”并确认后输入框清空 */
    @Test
    public void toolButtonsShowTheirWordsAndClearEmptiesTheBox() {
        CopyPhoneNumActivity a = open();
        // The two arrays are parallel: buttons[i] must show exactly the single text words[i].
        int[] buttons = {R.id.iv_clear, R.id.iv_ocr, R.id.iv_open_file, R.id.iv_upload_help};
        int[] words = {R.string.clear, R.string.ocr, R.string.file, R.string.help};
        for (int i = 0; i < buttons.length; i++) {
            View button = a.findViewById(buttons[i]);
            assertTrue(button.isShown());
            assertEquals(Collections.singletonList(a.getString(words[i])), Views.texts(button));
        }

        box(a).setText("13800000001");
        a.findViewById(R.id.iv_clear).performClick();
        // Clear asks for confirmation first; only the dialog's positive button empties the box.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Runs the work posted by the confirmation before the box is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", box(a).getText().toString());
    }
}
