/*
 * Robolectric tests of the express, file and card screens. Each test signs in through
 * CreatorSession with 100 paid notice packs set beforehand. Most tests open a screen with
 * CreateNoticeJobs.open, fill it in, pick receivers with pickCopiedPhones and send with
 * sendThroughPreview. That call returns the sent notice as a JsonObject, whose fields are then
 * checked. The other tests cover refusal without receivers, a rich template picked through an
 * activity result, the OCR button's recognition flow and the card editor's layout. fragment finds
 * a hosted fragment by class.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.open;
import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.pickCopiedPhones;
import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.previewOpened;
import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.sendThroughPreview;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CacheFileNotice;
import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.server.CreatorSession;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.notice.CopyPhoneNumActivityTest;
import com.drarano.noticeking.ui.fragment.expressPage.ExpressRichSmsPageFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** The express screen (typed text, a rich template picked) and the file screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateExpressAndFileNoticeTest {

    private CreatorSession session;

    @Before
    public void signIn() throws Exception {
        session = CreatorSession.signIn();
        // Because @Before sets this for every test, the sending tests here never exercise the
        // unpaid path.
        session.setPaidNoticePacks(100);
    }

    @Test
    public void expressIsSentWithItsReceivers() throws Exception {
        String receiver = CreatorSession.otherAccount();
        CreateExpressNoticeNewActivity a = open(CreateExpressNoticeNewActivity.class);
        ((EditText) a.findViewById(R.id.express_edit_page_edit)).setText("明天停水，请提前储水");
        pickCopiedPhones(a, receiver);

        JsonObject notice = sendThroughPreview(a, session);
        assertEquals(a.getString(R.string.express_success), ShadowToast.getTextOfLatestToast());
        // The express screen is expected to send noticetype "3" and keep the typed text inside the
        // sent content.
        assertEquals("3", CreatorSession.str(notice, "noticetype"));
        assertTrue(CreatorSession.str(notice, "content").contains("明天停水，请提前储水"));
        assertEquals(Collections.singletonList(receiver), CreatorSession.receiverPhones(notice));
    }

    @Test
    public void expressWithoutReceiversIsRefused() {
        CreateExpressNoticeNewActivity a = open(CreateExpressNoticeNewActivity.class);
        ((EditText) a.findViewById(R.id.express_edit_page_edit)).setText("明天停水");
        // Send is clicked with no receivers picked. The toast check plus a null previewOpened show
        // the screen stopped before any preview started.
        a.findViewById(R.id.btn_send_notice).performClick();
        assertEquals(a.getString(R.string.select_people), ShadowToast.getTextOfLatestToast());
        assertNull(previewOpened(a));
    }

    /** Rich notice: the template picked on the rich page fills it, and the notice goes out with the template. */
    @Test
    public void richTemplatePickedFillsThePageAndIsSent() throws Exception {
        CreateExpressNoticeNewActivity a = open(CreateExpressNoticeNewActivity.class,
                new Intent().putExtra("TYPE", CreateExpressNoticeNewActivity.POSITIONRICHTEMPLATE));
        Fragment rich = fragment(a, ExpressRichSmsPageFragment.class);
        // Clicking "select template" starts the picker for a result. That same intent is later
        // passed to receiveResult, so the screen takes the reply as the answer to its own request.
        rich.getView().findViewById(R.id.select_temptle).performClick();
        Intent picker = Parcelled.copy(shadowOf(a).getNextStartedActivityForResult().intent);
        RichTemplate template = new RichTemplate();
        template.setRmsTmplId("RT1");
        template.setTmplTitle("新店开业");
        template.setTmplType("1");
        template.setTmplRange("1");
        template.setTmplContent("[{\"type\":\"text\",\"text\":\"开业大吉\"}]");
        // The template goes back under the "template" extra. Its content is a JSON array with a
        // single text element.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, Parcelled.copy(new Intent().putExtra("template", template)));
        // Once the result arrives, the template block shows and the "no template" block is gone.
        assertEquals(View.VISIBLE, rich.getView().findViewById(R.id.ll_template).getVisibility());
        assertEquals(View.GONE, rich.getView().findViewById(R.id.ll_no_template_rich).getVisibility());
        pickCopiedPhones(a, CreatorSession.otherAccount());

        JsonObject notice = sendThroughPreview(a, session);
        assertEquals("RT1", CreatorSession.str(notice, "rmsTmplId"));
        // The sent notice carries the picked template's id and subtype "302".
        assertEquals("302", CreatorSession.str(notice, "subtype"));
    }

    /**
     * Returns the first support-manager fragment that is an instance of type. It fails with an
     * AssertionError naming the class when none is found.
     */
    static Fragment fragment(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A file notice: the files uploaded earlier stay in the draft; with receivers picked it is sent with them. */
    @Test
    public void fileNoticeFromItsDraftIsSentWithItsFiles() throws Exception {
        // The draft and its file are saved before the screen opens, so that opening is what loads
        // them.
        CacheFileNotice draft = new CacheFileNotice();
        draft.setNoticeType("4");
        draft.setContent("请查收季度报表");
        draft.setNtfysms(1);
        draft.save();
        FileBean file = new FileBean("report.pdf", "/sdcard/report.pdf", "1", "2048", "md5", "1700000000", "0");
        file.setTempPath("/sdcard/report.pdf");
        // The file's url is built on ConfigIP.URL, and the sent filelist is only checked to
        // contain the file name.
        file.setUrl(com.drarano.noticeking.util.ConfigIP.URL + "files/report.pdf");
        file.save();
        String receiver = CreatorSession.otherAccount();

        CreateFileNoticeNewActivity a = open(CreateFileNoticeNewActivity.class);
        // The draft's content is on screen before any input, which shows it came from the saved
        // draft.
        assertEquals("请查收季度报表", ((EditText) a.findViewById(R.id.activity_create_file_notice_edit_content)).getText().toString());
        pickCopiedPhones(a, receiver);
        JsonObject notice = sendThroughPreview(a, session);
        assertEquals("4", CreatorSession.str(notice, "noticetype"));
        assertTrue(CreatorSession.str(notice, "filelist").contains("report.pdf"));
        assertEquals(Collections.singletonList(receiver), CreatorSession.receiverPhones(notice));
    }

    /** 识图: the picture confirmed on the picture screen is recognised with the token the app asked for at its start (the OCR stand-in finds no words, so the content stays empty). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the picture screen shows the picked picture
    public void pictureFromTheOcrButtonIsRecognised() throws Exception {
        CreateFileNoticeNewActivity a = open(CreateFileNoticeNewActivity.class);
        a.findViewById(R.id.select_ocr).performClick();
        Intent camera = Parcelled.copy(shadowOf(a).getNextStartedActivityForResult().intent);
        // The camera request is answered with the intent from pictureFromAlbum, built from the
        // request itself.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, CopyPhoneNumActivityTest.pictureFromAlbum(camera));
        // A waiting dialog must be up right after the result arrives; the test then waits for it
        // to close before reading the outcome.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting != null && waiting.isShowing());
        assertTrue(CreatorSession.await(() -> !waiting.isShowing()));
        assertEquals("", ((EditText) a.findViewById(R.id.activity_create_file_notice_edit_content)).getText().toString());
        // An empty error list means recognition ran without reporting errors, even though it found
        // no words.
        assertEquals(Collections.emptyList(), CopyPhoneNumActivityTest.ocrErrors());
    }

    /** The card editor as the poster screen opens it, at 480x800: the signature and date fields lie beside the QR code, not under it. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void cardEditorKeepsTheSignatureClearOfTheCode() {
        CreateExpressCardActivity a = open(CreateExpressCardActivity.class, Parcelled.copy(new Intent()
                .putExtra("modelurl", "").putStringArrayListExtra("list", new ArrayList<String>())));
        Rect code = new Rect(), field = new Rect();
        a.findViewById(R.id.activity_create_express_card_qr).getGlobalVisibleRect(code);
        // Both rects are reused for each field. Rect.intersects is false only when the QR code's
        // visible area and the field's share no area.
        for (int id : new int[]{R.id.activity_create_express_card_edit_signname, R.id.activity_create_express_card_edit_time}) {
            a.findViewById(id).getGlobalVisibleRect(field);
            assertFalse(Rect.intersects(code, field));
        }
    }
}
