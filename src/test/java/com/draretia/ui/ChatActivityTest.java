/*
 * Drives the chat screen end to end under Robolectric. Each test logs in, opens ChatActivity from
 * the intent navToChat builds, works the input panel by finding its controls by label, then waits
 * for the message list and checks both the rows and what the IM conversation store kept. The
 * helpers (open, idle, await, find, kept, row) are static so the other chat tests reuse them.
 * Screens started through open are recorded in OPENED and destroyed after each test, before the IM
 * logout. Replies arrive on other threads, so assertions wait through await rather than a single
 * idle.
 */
package com.draretia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.ServerFixture;
import com.draretia.utils.IMLoginHelper;
import com.draretia.model.FileMessage;
import com.draretia.model.ImageMessage;
import com.draretia.model.Message;
import com.draretia.model.VoiceMessage;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The chat screen, opened as the contact screens open it (navToChat), with the user logged in to
 * the app and to IM through IMLoginHelper, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void logIn() {
        ServerFixture.logIn("13612340000", "我");
        // Lets the callbacks the login posts to the main looper run before the test opens a
        // screen.
        idle();
    }

    /** Screens opened by a test, closed after it so that none keeps listening. */
    private static final List<ActivityController<?>> OPENED = new java.util.ArrayList<>();

    @After
    public void logOut() {
        // Each screen goes through pause, stop and destroy in lifecycle order. OPENED is static
        // and outlives the test instance, so clearing it keeps controllers from carrying into the
        // next test.
        for (ActivityController<?> c : OPENED) c.pause().stop().destroy();
        OPENED.clear();
        // Logout runs only after the screens are destroyed, and the idle lets its callbacks finish
        // before the next test's login.
        IMLoginHelper.getInstance().loginOut();
        idle();
    }

    /** Starts the chat as navToChat starts it from the group list. */
    static ActivityController<ChatActivity> open(String peer, TIMConversationType type) {
        // A plain, fully set up Activity acts as the caller, because navToChat needs a context to
        // start from and its shadow records the started intent instead of launching it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.navToChat(host, peer, type);
        // The chat is built from the intent navToChat started, after it passes through
        // Parcelled.copy, so the peer and type come from that copy.
        Intent intent = Parcelled.copy(shadowOf(host).getNextStartedActivity());
        // setup runs create, start and resume. The controller joins OPENED so logOut destroys it
        // even when the test fails.
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        OPENED.add(c);
        idle();
        return c;
    }

    /**
     * Advances the main looper's clock by 100 ms and runs whatever falls due, including delayed
     * posts. It does not wait for background threads.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper until the condition holds, for at most 10 s (OkHttp answers on its own threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, not looper time. Each pass sleeps at least 20 ms and
        // advances the looper 100 ms, so 10 s of real waiting is at most about 500 passes, or
        // about 50 s of looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            // Fails with an AssertionError instead of hanging when the condition never holds.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            // The real sleep gives network and IM threads time to deliver results for the next
            // idle to run.
            Thread.sleep(20);
        }
    }

    /** What the IM store keeps of a conversation, the newest first. */
    static List<TIMMessage> kept(TIMConversationType type, String peer) {
        // Reads at most the 100 latest messages of the conversation with that peer straight from
        // the IM SDK, apart from what the list adapter shows.
        return new TIMConversationExt(TIMManager.getInstance().getConversation(type, peer)).getLastMsgs(100);
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, optionally with
     * exactly the given text, or null. A non-null text casts the candidate to TextView, so text
     * matching works only for TextView types such as Button or EditText. A null text skips the
     * cast, which is why ImageView and HorizontalScrollView can be found.
     */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(String.valueOf(((TextView) root).getText())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                // The first match in child order wins, so among several matching views only the
                // earliest in the tree is returned.
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void sentTextShowsInTheListAndIsKeptInTheConversation() throws Exception {
        // The peer differs from every other test's peer here, so kept() sees only this
        // conversation.
        final ChatActivity chat = open("im_friend_text", TIMConversationType.C2C).get();
        final ListView list = chat.findViewById(R.id.list);
        View input = chat.findViewById(R.id.input_panel);

        // The first EditText in the input panel is the message field. The send button is found by
        // its label.
        find(input, android.widget.EditText.class, null).setText("你好");
        find(input, Button.class, "发送").performClick();
        // Waits until the adapter holds the sent message as its single row.
        await(() -> list.getAdapter().getCount() == 1);

        Message shown = (Message) list.getAdapter().getItem(0);
        assertEquals("你好", ((TIMTextElem) shown.getMessage().getElement(0)).getText());
        // Sending must also clear the input field.
        assertEquals("", find(input, android.widget.EditText.class, null).getText().toString());
        List<TIMMessage> kept = kept(TIMConversationType.C2C, "im_friend_text");
        // Exactly one message is stored, and isSelf marks it as sent by the logged-in user rather
        // than received.
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).isSelf());
    }

    /** The row the list shows at position i, as the IM message behind it. */
    static TIMMessage row(ListView list, int i) {
        // Every list item is cast to Message, so any other item type would throw
        // ClassCastException.
        return ((Message) list.getAdapter().getItem(i)).getMessage();
    }

    @Test
    public void faceFromThePanelIsSentAsAFaceElement() throws Exception {
        ChatActivity chat = open("im_friend_face", TIMConversationType.C2C).get();
        final ListView list = chat.findViewById(R.id.list);
        View input = chat.findViewById(R.id.input_panel);

        // Opens the face panel, then clicks the first ImageView inside its HorizontalScrollView
        // before sending.
        find(input, Button.class, "表情").performClick();
        find(find(input, HorizontalScrollView.class, null), ImageView.class, null).performClick();
        find(input, Button.class, "发送").performClick();
        await(() -> list.getAdapter().getCount() == 1);

        TIMElem elem = row(list, 0).getElement(0);
        assertEquals(TIMElemType.Face, elem.getType());
        // The assertion ties that first icon in the strip to face index 1.
        assertEquals(1, ((TIMFaceElem) elem).getIndex());
    }

    @Test
    public void pictureFromTheGalleryIsPreviewedThenSent() throws Exception {
        // Grants both storage permissions to the application before the chat opens, so any storage
        // permission check on the picture path passes.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatActivity chat = open("im_friend_image", TIMConversationType.C2C).get();
        final ListView list = chat.findViewById(R.id.list);
        View input = chat.findViewById(R.id.input_panel);
        // A 40 by 30 PNG in the chat's cache directory is the picked picture. It is fully written
        // and closed before the pick, so the file is complete when the chat reads it.
        File png = new File(chat.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The plus button shows the extra actions. The picture action then starts a GET_CONTENT
        // intent, which the shadow records instead of opening a picker.
        find(input, Button.class, "+").performClick();
        find(input, Button.class, "图片").performClick();
        Intent pick = Parcelled.copy(shadowOf(chat).getNextStartedActivity());
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Hands the PNG's file URI back to the chat as a successful result of that same intent.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // The chat answers the pick by starting ImagePreviewActivity rather than sending at once.
        Intent previewIntent = Parcelled.copy(shadowOf(chat).getNextStartedActivity());
        assertEquals(ImagePreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        // Clicking linear_right sets the preview's result. Both screens are built separately, so
        // the test passes that result code and intent back to the chat itself.
        preview.findViewById(R.id.linear_right).performClick();
        shadowOf(chat).receiveResult(previewIntent, shadowOf(preview).getResultCode(), Parcelled.copy(shadowOf(preview).getResultIntent()));
        await(() -> list.getAdapter().getCount() == 1);

        // The row must be the app's ImageMessage, and its IM element must be an image.
        assertTrue(list.getAdapter().getItem(0) instanceof ImageMessage);
        assertEquals(TIMElemType.Image, row(list, 0).getElement(0).getType());
    }

    @Test
    public void voiceHeldForTwoSecondsIsSentAndAShortOneIsRefused() throws Exception {
        // Grants RECORD_AUDIO before the chat opens so the talk button can record.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = open("im_friend_voice", TIMConversationType.C2C).get();
        final ListView list = chat.findViewById(R.id.list);
        View input = chat.findViewById(R.id.input_panel);
        // The voice button brings up the hold-to-talk button, which must then be visible.
        find(input, Button.class, "语音").performClick();
        Button talk = find(input, Button.class, "按住说话");
        assertEquals(View.VISIBLE, talk.getVisibility());

        // endSendVoice waits 1 s before it stops the recorder: a tap records about 1 s
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // The real sleep lets the recorder run through endSendVoice's wait, and idling the looper
        // 1 s then fires the delayed stop.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A recording of about 1 s is refused with the too-short toast and adds no row.
        assertEquals(chat.getString(R.string.chat_audio_too_short), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());

        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding 1.1 s before release plus the 1 s delayed stop records about 2.1 s, long enough
        // to send.
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> list.getAdapter().getCount() == 1);

        assertTrue(list.getAdapter().getItem(0) instanceof VoiceMessage);
        // About 2.1 s of recording comes out as a duration of 2.
        assertEquals(2L, ((TIMSoundElem) row(list, 0).getElement(0)).getDuration());
    }

    /** Releasing the talk button hands the screen back at once; holding it again within the second sends the first voice. */
    @Test
    public void releasingTheTalkButtonDoesNotHoldTheScreen() throws Exception {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = open("im_friend_voice_twice", TIMConversationType.C2C).get();
        final ListView list = chat.findViewById(R.id.list);
        View input = chat.findViewById(R.id.input_panel);
        find(input, Button.class, "语音").performClick();
        Button talk = find(input, Button.class, "按住说话");

        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(2000);
        // Times only the ACTION_UP dispatch, which must return in under 500 ms, so the up handler
        // does not block through the 1 s delayed stop.
        long released = System.currentTimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(System.currentTimeMillis() - released < 500);

        // Pressing again straight away, inside the delayed-stop second, must still send the first
        // recording: held 2 s, it has duration 2.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(2L, ((TIMSoundElem) row(list, 0).getElement(0)).getDuration());
        // The second recording is held 2 s, released, then given the 1 s delayed stop, about 3 s
        // in all, so the second row's duration is 3.
        Thread.sleep(2000);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(3L, ((TIMSoundElem) row(list, 1).getElement(0)).getDuration());
    }

    @Test
    public void pickedFileIsSentAndOneOverTenMegabytesIsRefused() throws Exception {
        ChatActivity chat = open("im_friend_file", TIMConversationType.C2C).get();
        final ListView list = chat.findViewById(R.id.list);
        View input = chat.findViewById(R.id.input_panel);
        File small = new File(chat.getCacheDir(), "report.txt");
        try (FileOutputStream out = new FileOutputStream(small)) {
            out.write("会议纪要".getBytes("UTF-8"));
        }
        File big = new File(chat.getCacheDir(), "big.bin");
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            // 10 * 1024 * 1024 + 1 = 10,485,761 bytes, one byte over 10 MiB. setLength gives the
            // file that size without writing its contents.
            raf.setLength(10 * 1024 * 1024 + 1);
        }

        find(input, Button.class, "+").performClick();
        find(input, Button.class, "文件").performClick();
        Intent pick = Parcelled.copy(shadowOf(chat).getNextStartedActivity());
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The big file is offered first. The chat must toast that it is too large and add no row.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        idle();
        assertEquals(chat.getString(R.string.chat_file_too_large), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());

        // The same pick intent is answered again, this time with the small file, which is sent.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(small)));
        await(() -> list.getAdapter().getCount() == 1);

        assertTrue(list.getAdapter().getItem(0) instanceof FileMessage);
        // The file element must carry the picked file's absolute local path.
        assertEquals(small.getAbsolutePath(), ((TIMFileElem) row(list, 0).getElement(0)).getPath());
    }

    /** 群聊里点自己发的消息的头像，打开自己的名片，群昵称可以修改 */
    @Test
    public void ownAvatarInAGroupOpensTheOwnProfileWithAnEditableGroupNick() throws Exception {
        // In a group conversation, the row of the user's own message carries its avatar in
        // rightAvatar.
        ChatActivity chat = open("im_group_own", TIMConversationType.Group).get();
        final ListView list = chat.findViewById(R.id.list);
        View input = chat.findViewById(R.id.input_panel);
        find(input, android.widget.EditText.class, null).setText("大家好");
        find(input, Button.class, "发送").performClick();
        await(() -> list.getAdapter().getCount() == 1);

        // Builds a fresh row view from the adapter, outside the list, and clicks its right avatar,
        // which must start ProfileActivity_chat.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rightAvatar).performClick();
        Intent next = Parcelled.copy(shadowOf(chat).getNextStartedActivity());
        assertEquals(ProfileActivity_chat.class.getName(), next.getComponent().getClassName());
        // The profile controller joins OPENED so logOut destroys it along with the chat.
        ActivityController<ProfileActivity_chat> c = Robolectric.buildActivity(ProfileActivity_chat.class, next).setup();
        OPENED.add(c);
        ProfileActivity_chat profile = c.get();
        TextView name = profile.findViewById(R.id.tv_name);
        // The name arrives asynchronously and must become the name given at login.
        await(() -> "我".equals(name.getText().toString()));

        // On the user's own profile in a group, the group nickname icon shows and its text field
        // is enabled for editing.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.iv_gname).getVisibility());
        assertTrue(profile.findViewById(R.id.tv_gname).isEnabled());
    }

    /** 已认证的用户发给好友的文字消息下显示转短信栏 */
    @Test
    public void aSentTextOffersTheSmsBar() throws Exception {
        // The personal info is put on App before the chat opens, so it is in place when the chat
        // starts.
        QueryPersonalInfoResponse info = new QueryPersonalInfoResponse();
        info.setPacert("2");                                           // 个人认证已通过
        ((App) App.getInstance()).setInfoResponse(info);
        ChatActivity chat = open("im_friend_sms", TIMConversationType.C2C).get();
        final ListView list = chat.findViewById(R.id.list);
        View input = chat.findViewById(R.id.input_panel);

        find(input, android.widget.EditText.class, null).setText("明天开会");
        find(input, Button.class, "发送").performClick();
        await(() -> list.getAdapter().getCount() == 1);

        // A freshly built row for the sent text must show its SMS bar ll_msg_sms.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_msg_sms).getVisibility());
    }
}
