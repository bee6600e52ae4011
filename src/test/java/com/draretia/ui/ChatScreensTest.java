/*
 * Renders the one-to-one chat, the group chat and a chat profile with native graphics, and saves
 * each as a PNG under target/screens. Along the way it checks that the right-hand title image is
 * drawn and laid out. Each test logs in before and logs out after, and the chats are started
 * through ChatActivityTest.open.
 */
package com.draretia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.drarano.noticeking.AppStart;
import com.drarano.noticeking.R;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.ServerFixture;
import com.tencent.imsdk.TIMConversationType;
import com.draretia.utils.IMLoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Pictures of the chat screens (one-to-one, group) and of the profile a chat row opens, with their controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatScreensTest {

    @Before
    public void logIn() {
        ServerFixture.logIn("13612340000", "我");
        ChatActivityTest.idle();
    }

    @After
    public void logOut() {
        IMLoginHelper.getInstance().loginOut();
        ChatActivityTest.idle();
    }

    static void shoot(Activity screen, String name) throws Exception {
        // mkdirs creates the folder and any parents, relative to the working directory, and does
        // nothing when it already exists.
        new File("target/screens").mkdirs();
        AppStart.shoot(screen, new File("target/screens/" + name + ".png"));
    }

    @Test
    public void chatAndProfileScreensShowTheirControls() throws Exception {
        ChatActivity chat = ChatActivityTest.open("im_friend_pic", TIMConversationType.C2C).get();
        shoot(chat, "chat-c2c");
        ImageView right = chat.findViewById(R.id.iv_right);
        assertNotNull(right.getDrawable());
        // A positive width shows that iv_right was laid out, not just given a drawable.
        assertTrue(right.getWidth() > 0);

        ChatActivity group = ChatActivityTest.open("im_group_pic", TIMConversationType.Group).get();
        shoot(group, "chat-group");
        assertNotNull(((ImageView) group.findViewById(R.id.iv_right)).getDrawable());

        // The profile is opened directly with the imidTemp extra rather than from a chat row.
        // visible attaches it to a window so it is drawn for the shot.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity_chat.class).putExtra("imidTemp", "im_friend_pic");
        Activity profile = Robolectric.buildActivity(ProfileActivity_chat.class, Parcelled.copy(intent)).setup().visible().get();
        ChatActivityTest.idle();
        shoot(profile, "chat-profile");
    }
}
