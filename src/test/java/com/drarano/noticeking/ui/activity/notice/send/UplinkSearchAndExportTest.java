/*
 * These tests cover the SMS replies screen reached from a notice: searching its replies and
 * exporting all of them to a CSV file. open() writes twelve reply rows into the server's uplinks
 * table for a new meeting notice, starts ExportUplinkMsgActivity through its own startActivity,
 * and keeps the screen in replies. Search tests launch SearchSystAndUplinkMsgActivity from the
 * intent the replies screen starts. Export tests read the written file back, found either through
 * the finishing dialog's text or in GlobalConstant.Config.FilePath. Asynchronous results are
 * polled with LoggedIn.await.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.common.search.SearchSystAndUplinkMsgActivity;
import com.drarano.noticeking.ui.adapter.system.UplinkMessageAdapter;
import com.drarano.noticeking.util.GlobalConstant;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** A notice's SMS replies: searching them and exporting them all to a file. */
@RunWith(RobolectricTestRunner.class)
public class UplinkSearchAndExportTest {

    /**
     * Set by open(), which every test calls before it touches the screen.
     */
    private ExportUplinkMsgActivity replies;

    /** Twelve replies to my notice that the stand-in received by SMS; the replies screen as the detail opens it. */
    private void open() throws Exception {
        // Each reply's owner is this account's ufid, so the replies belong to the logged-in user.
        LoginResponse me = LoggedIn.account();
        String noticeId = AppClient.meetingNotice(me, "周会", AppClient.newPhone());
        for (int i = 1; i <= 12; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("owner", me.getUfid());
            m.addProperty("noticeId", noticeId);
            m.addProperty("msgid", noticeId + "-" + i);
            m.addProperty("name", "回复人" + i);
            // i % 10 makes phone numbers repeat (1 and 11 share an ending, as do 2 and 12), so
            // only msgid is unique per row.
            m.addProperty("phone", "1390000000" + (i % 10));
            // Only the seventh reply says 请假, so a search for that word should match exactly one
            // row, and 出差 should match none.
            m.addProperty("mocontent", i == 7 ? "请假" : "收到" + i);
            m.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
            m.addProperty("motime", String.valueOf(System.currentTimeMillis() / 1000));
            m.addProperty("readState", "1");
            AppClient.SERVER.store().table("uplinks").add(m);
        }
        // A bare Activity stands in as the caller so that LoginFlow.nextScreen can pick up the
        // intent startActivity fires from it.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // The notice carries only id and title. The export files are later matched by the 周会 title
        // prefix.
        Notice notice = new Notice();
        notice.setNoticeid(noticeId);
        notice.setTitle("周会");
        ExportUplinkMsgActivity.startActivity(detail, notice);
        replies = Robolectric.buildActivity(ExportUplinkMsgActivity.class, LoginFlow.nextScreen(detail)).setup().get();
    }

    @Test
    public void searchingTheRepliesFindsTheOneWithTheWord() throws Exception {
        open();
        // linear_right opens the search screen, whose intent is taken from replies.
        replies.findViewById(R.id.linear_right).performClick();
        SearchSystAndUplinkMsgActivity search = Robolectric.buildActivity(SearchSystAndUplinkMsgActivity.class,
                LoginFlow.nextScreen(replies)).setup().get();
        ((EditText) search.findViewById(R.id.edit_text_search_content)).setText("请假");
        RecyclerView found = search.findViewById(R.id.list_view);
        // The adapter may still be null when polling starts, hence the null check before the cast.
        LoggedIn.await("reply found", () -> found.getAdapter() != null && ((UplinkMessageAdapter) found.getAdapter()).getData().size() == 1);
        assertEquals("请假", ((UplinkMessageAdapter) found.getAdapter()).getData().get(0).getMocontent());
    }

    @Test
    public void aSearchThatFindsNoReplyShowsTheEmptyPage() throws Exception {
        open();
        replies.findViewById(R.id.linear_right).performClick();
        SearchSystAndUplinkMsgActivity search = Robolectric.buildActivity(SearchSystAndUplinkMsgActivity.class,
                LoginFlow.nextScreen(replies)).setup().visible().get();
        ((EditText) search.findViewById(R.id.edit_text_search_content)).setText("出差");
        LoggedIn.await("empty page shown", () -> search.findViewById(R.id.fl_empty_layout).isShown());
    }

    @Test
    public void exportingAllWritesEveryReplyToTheFile() throws Exception {
        open();
        replies.findViewById(R.id.tv_exprot_all).performClick();
        // The export is treated as done once a dialog is showing.
        LoggedIn.await("export finished", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        String path = null;
        // The file path is taken from the dialog text that ends in .csv, starting at its first
        // '/'. If no text matches, path stays null and new File fails.
        for (String text : Views.texts(done.getWindow().getDecorView())) {
            int at = text.indexOf('/');
            if (at >= 0 && text.endsWith(".csv")) path = text.substring(at);
        }
        List<String> lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
        // Thirteen lines means one line more than the twelve replies, and index 7 must hold the 请假
        // reply, which checks the row order.
        assertEquals(13, lines.size());
        assertTrue(lines.get(7), lines.get(7).contains("请假"));
    }

    @Test
    public void anExportEndingAfterTheScreenWasLeftShowsNoDialog() throws Exception {
        open();
        File folder = new File(GlobalConstant.Config.FilePath);
        folder.mkdirs();
        // Earlier 周会 exports are deleted so the wait below can match only the file this export
        // writes.
        for (File earlier : folder.listFiles((dir, name) -> name.startsWith("周会"))) earlier.delete();
        // The latest dialog is recorded before the export starts, so any dialog raised later would
        // replace it.
        Dialog shown = ShadowDialog.getLatestDialog();
        replies.findViewById(R.id.tv_exprot_all).performClick();
        // The screen is finished straight after the export starts, so the export ends with the
        // activity gone.
        replies.finish();
        LoggedIn.await("export written", () -> Arrays.stream(folder.listFiles()).anyMatch(f -> {
            try {
                return f.getName().startsWith("周会") && Files.readAllLines(f.toPath(), StandardCharsets.UTF_8).size() == 13;
            } catch (java.io.IOException e) {
                return false;
            }
        }));
        // Idling the main looper runs any callbacks the finished export posted, before the dialog
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must still be the one recorded before the click.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
