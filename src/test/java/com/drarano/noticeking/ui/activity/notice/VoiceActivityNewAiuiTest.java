/*
 * Runs VoiceActivityNewAiui under Robolectric with a signed-in user, no active network and the
 * audio and storage permissions granted before the screen is built. The test opens the help list
 * from the title bar's right-hand button and expects it filled, then sends a typed question
 * through the AiUIAgentHelper singleton and expects exactly one new dialog entry whose text is
 * found in the help_scene.txt asset. readAll reads a whole asset stream into bytes for that
 * comparison.
 */
package com.drarano.noticeking.ui.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.util.XunfeiVoice.AiUiAgent.AiUIAgentHelper;
import com.drarano.noticeking.util.XunfeiVoice.adapter.AiVoiceConsoleListAdapterVEight;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityNewAiuiTest {

    /** 语音助手：帮助按钮显示 assets 里的帮助文本；以文字交给 AIUI 的问题（替身答 rc 4）在对话列表里得到“未能理解”的回答 */
    @Test
    public void helpComesFromTheAssetsAndATextQuestionGetsAnAnswer() throws Exception {
        SignedInUser.signIn("用户");
        // 没有网络：帮助文本不去下载，取自 assets
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        VoiceActivityNewAiui screen = Robolectric.buildActivity(VoiceActivityNewAiui.class).setup().get();
        // Advances the paused main looper by one second so delayed startup work runs before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView help = screen.findViewById(R.id.help_list_view);
        RecyclerView dialog = screen.findViewById(R.id.recycler_list_view);

        screen.findViewById(R.id.linear_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, help.getVisibility());
        assertTrue(help.getAdapter().getItemCount() > 0);

        // The count before the question lets the check see only the entry that the question added.
        int before = dialog.getAdapter().getItemCount();
        AiUIAgentHelper.getInstance().understanderText("今天天气怎么样");
        // Two seconds of looper time lets a delayed answer arrive before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(before + 1, dialog.getAdapter().getItemCount());
        // The new entry sits at index before, just after the entries that were already there.
        AiDailogBean answer = (AiDailogBean) ((AiVoiceConsoleListAdapterVEight) dialog.getAdapter()).getData().get(before);
        // 回答取自 assets 的场景帮助文本（没听懂时的提示）
        String scenes = new String(readAll(screen.getAssets().open("help_scene.txt")), StandardCharsets.UTF_8);
        // The answer text is the failure message; it must be non-empty and appear somewhere in the
        // help_scene.txt asset.
        assertTrue(answer.getTextInfo(), !answer.getTextInfo().isEmpty() && scenes.contains(answer.getTextInfo()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads in 4096-byte chunks until read() returns -1 at end of stream, writing only the n
        // bytes actually read each time.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
