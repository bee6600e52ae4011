/*
 * Runs ChatPresenter against a ChatView proxy that records every call, with the IM SDK logged in
 * before each test and logged out after. A message the presenter sends must reach the view only
 * through onSendMessageSuccess. Messages delivered by the SDK must be shown only when they match
 * the presenter's own peer and conversation type, and only between start and stop. The main looper
 * is idled after each step so the SDK callbacks and notifications posted there have run before the
 * checks.
 */
package com.draretia.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.draretia.event.MessageEvent;
import com.tencent.imsdk.LocalStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** ChatPresenter: what the chat screen is told when messages are sent and heard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatPresenterTest {

    /** Each call the presenter makes on its view: the method name and its first argument. */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * Each proxied call records its method name and first argument, or null when there are no
     * arguments. Methods returning boolean get true and all other methods get null.
     */
    private final ChatView view = (ChatView) Proxy.newProxyInstance(ChatView.class.getClassLoader(),
            new Class<?>[]{ChatView.class}, (proxy, method, args) -> {
                calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });

    @Before
    public void logIn() {
        TIMManager.getInstance().login("im_me", "sig", (TIMCallBack) null);
        MessageEvent.getInstance();
        // Idling lets the login callback and any work it posts finish before a test starts.
        idle();
    }

    @After
    public void logOut() {
        TIMManager.getInstance().logout(null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TIMMessage text(String s) {
        TIMTextElem e = new TIMTextElem();
        e.setText(s);
        TIMMessage m = new TIMMessage();
        m.addElement(e);
        return m;
    }

    /** The SDK hearing a message from another user in a conversation. */
    private static TIMMessage hear(TIMConversationType type, String peer, String sender, String s) {
        // The message is saved into the local store for the chosen conversation under the given
        // sender, then delivered as a one-message batch; idling runs the listeners before this
        // returns.
        TIMMessage m = LocalStore.save(TIMManager.getInstance().getConversation(type, peer), text(s), sender, false);
        LocalStore.deliver(Collections.singletonList(m));
        idle();
        return m;
    }

    private List<Object> shown() {
        List<Object> out = new ArrayList<>();
        // Keeps only showMessage calls whose first argument is a single TIMMessage, so calls with
        // other argument types are left out.
        for (Object[] c : calls) if ("showMessage".equals(c[0]) && c[1] instanceof TIMMessage) out.add(c[1]);
        return out;
    }

    @Test
    public void ownMessageIsShownOnceBySendSuccessNotAgainByTheListener() {
        ChatPresenter presenter = new ChatPresenter(view, "im_peer_own", TIMConversationType.C2C);
        presenter.start();
        idle();
        // Calls made while starting are cleared, so the checks see only what sending causes.
        calls.clear();

        TIMMessage sent = text("在吗");
        presenter.sendMessage(sent);
        idle();

        // The first call after sending must be onSendMessageSuccess with the very same message
        // object, and no showMessage may repeat it.
        assertEquals("onSendMessageSuccess", calls.get(0)[0]);
        assertSame(sent, calls.get(0)[1]);
        assertTrue(shown().isEmpty());
        presenter.stop();
    }

    @Test
    public void peerMessageOfThisChatIsShownAndReadOthersAreNot() {
        ChatPresenter presenter = new ChatPresenter(view, "im_peer_in", TIMConversationType.C2C);
        presenter.start();
        idle();
        calls.clear();

        TIMMessage mine = hear(TIMConversationType.C2C, "im_peer_in", "im_peer_in", "你好");
        hear(TIMConversationType.C2C, "im_peer_other", "im_peer_other", "别的会话");
        // Same peer id but Group type must not match a C2C presenter, so both the id and the
        // conversation type decide whether a message is shown.
        hear(TIMConversationType.Group, "im_peer_in", "im_peer_in", "同名的群");

        assertEquals(Collections.singletonList(mine), shown());
        // Showing a message of this chat also marks it read.
        assertTrue(mine.isRead());
        presenter.stop();
        // After stop the presenter no longer reacts, so the shown count stays at one.
        hear(TIMConversationType.C2C, "im_peer_in", "im_peer_in", "关闭后");
        assertEquals(1, shown().size());
    }
}
