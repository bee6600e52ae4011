package com.draretia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.draretia.model.Message;
import com.draretia.utils.IMLoginHelper;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The chat screen, opened as the contact screens open it (navToChat), with the user logged in to
 * the app and to IM through IMLoginHelper, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    static final String ME = "im_me";

    static {
        try {
            // AppClient starts the stand-in server and points ConfigIP at it before ConfigIP loads
            Class.forName("com.drarano.noticeking.server.AppClient");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void logIn() {
        LoginResponse login = new LoginResponse("0", "", "1", "uf_me", "13800000000", "token", ME, "imsig",
                "13800000000", "我", "", "");
        login.save();
        LoginResponseUtil.setLoginResponse();
        IMLoginHelper.getInstance().login(null);
        idle();
    }

    /** Starts the chat as navToChat starts it from the group list. */
    static ActivityController<ChatActivity> open(String peer, TIMConversationType type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.navToChat(host, peer, type);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        idle();
        return c;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper until the condition holds, for at most 10 s (OkHttp answers on its own threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            Thread.sleep(20);
        }
    }

    /** What the IM store keeps of a conversation, the newest first. */
    static List<TIMMessage> kept(TIMConversationType type, String peer) {
        return new TIMConversationExt(TIMManager.getInstance().getConversation(type, peer)).getLastMsgs(100);
    }

    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(String.valueOf(((TextView) root).getText())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void sentTextShowsInTheListAndIsKeptInTheConversation() throws Exception {
        final ChatActivity chat = open("im_friend_text", TIMConversationType.C2C).get();
        final ListView list = chat.findViewById(com.drarano.noticeking.R.id.list);
        View input = chat.findViewById(com.drarano.noticeking.R.id.input_panel);

        find(input, android.widget.EditText.class, null).setText("你好");
        find(input, Button.class, "发送").performClick();
        await(() -> list.getAdapter().getCount() == 1);

        Message shown = (Message) list.getAdapter().getItem(0);
        assertEquals("你好", ((TIMTextElem) shown.getMessage().getElement(0)).getText());
        assertEquals("", find(input, android.widget.EditText.class, null).getText().toString());
        List<TIMMessage> kept = kept(TIMConversationType.C2C, "im_friend_text");
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).isSelf());
    }
}
