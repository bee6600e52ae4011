/*
 * Drives app screens under Robolectric through jobs that upload to or download from fixed paths on
 * the test server (AppClient.SERVER), then checks what the server stored or served. Each test
 * signs in a fresh account through MineSession, SignedInUser or CreatorSession, opens a screen,
 * answers the activities it starts with results, and polls with MineSession.await. That method
 * idles the main looper while HTTP and socket replies arrive on other threads. httpBytes reads a
 * stored address back over plain HTTP, and shows searches a view tree for visible text.
 */
package com.drarano.noticeking.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.mine.cert.ApplyForSignatureActivity;
import com.drarano.noticeking.ui.activity.mine.info.PersonalInfoActivity;
import com.drarano.noticeking.ui.activity.notice.VoiceActivityNewAiui;
import com.drarano.noticeking.ui.activity.notice.create.CreateFileNoticeNewActivity;
import com.drarano.noticeking.ui.adapter.FileAdapter;
import com.drarano.noticeking.ui.fragment.MineFragment;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget.ContinueGiftViewContaniner;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget.RoomContinueGiftView;
import com.drarano.noticeking.ui.fragment.live.watchLive.WatchLiveActivity;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.XunfeiVoice.manager.HelpTextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The jobs that reach hosts the code names outright (object store, help files, live rooms): with
 * the noticeking.server setting they go to the stand-in (FixedHosts, LiveRooms).
 */
@RunWith(RobolectricTestRunner.class)
public class FixedHostsJobsTest {

    /** 个人资料换头像：图片传到对象存储，资料里存的地址在替身上打开就是这张图 */
    @Test
    public void headPictureIsUploadedAndItsStoredAddressOpens() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        // PersonalInfoActivity is opened without MainActivity, so the profile must already be
        // saved and held by App before the screen is built.
        MineSession.keepProfile(me);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.layout_personal_info_head).performClick();
        // The image-pick request is taken as Android would hand it on, and it is answered below
        // with a picpath extra that names the file written here.
        Intent pick = Parcelled.copy(shadowOf(info).getNextStartedActivityForResult().intent);
        File head = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        // These seven bytes are the whole picture; the stored address must serve exactly these
        // bytes back.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(head.toPath(), picture);
        shadowOf(info).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("picpath", head.getPath()));
        // The success toast comes only after the upload and the profile update have both been
        // answered, so the account record read next already holds the new icon.
        MineSession.await(() -> info.getString(R.string.personal_modify_success).equals(ShadowToast.getTextOfLatestToast()));

        String icon = Store.str(MineSession.account(me.getAcc()), "icon");
        // The icon address must sit under ConfigIP.URL + "user/", for example ConfigIP.URL +
        // "user/<name>", and opening it must return the same bytes.
        assertTrue(icon, icon.startsWith(ConfigIP.URL + "user/"));
        assertArrayEquals(picture, httpBytes(icon));
    }

    /** 两位观众进同一个直播间：一位发的聊天和礼物，另一位看得到 */
    @Test
    public void oneWatcherSeesAnotherWatchersChatAndGift() throws Exception {
        SignedInUser.signIn("观众甲");
        WatchLiveActivity first = Robolectric.buildActivity(WatchLiveActivity.class,
                WatchLiveActivity.newIntent(RuntimeEnvironment.getApplication(), "L7", "rtmp://127.0.0.1/live/L7")).setup().get();
        // The first viewer must be counted (online count "1") before the second joins, so that the
        // later count of 2 shows that both viewers are present.
        MineSession.await(() -> shows(first.getWindow().getDecorView(), first.getString(R.string.online_num, "1")));
        // 第二位观众在另一台手机上：socket.io-client 按地址共用的连接不带过去
        java.lang.reflect.Field managers = com.github.nkzawa.socketio.client.IO.class.getDeclaredField("managers");
        // Clearing IO's static managers map gives the second viewer its own connection, which the
        // online count of 2 below relies on.
        managers.setAccessible(true);
        ((java.util.Map<?, ?>) managers.get(null)).clear();
        // The second account becomes the current login before the second screen is built, so that
        // screen joins the room as that viewer.
        SignedInUser.use(SignedInUser.other("观众乙"));
        WatchLiveActivity second = Robolectric.buildActivity(WatchLiveActivity.class,
                WatchLiveActivity.newIntent(RuntimeEnvironment.getApplication(), "L7", "rtmp://127.0.0.1/live/L7")).setup().get();
        MineSession.await(() -> shows(first.getWindow().getDecorView(), first.getString(R.string.online_num, "2")));
        // Both screens must show the count of 2 before anything is sent, so that each socket has
        // joined the room.
        MineSession.await(() -> shows(second.getWindow().getDecorView(), second.getString(R.string.online_num, "2")));

        second.findViewById(R.id.tv_input_msg).performClick();
        ((EditText) second.findViewById(R.id.et_input)).setText("主播好，声音有点小");
        second.findViewById(R.id.btn_send).performClick();
        // 聊天到了再送礼：两次发送共用一个消息对象，由 socket 线程稍后才编码
        MineSession.await(() -> shows(first.getWindow().getDecorView(), "主播好，声音有点小"));
        second.findViewById(R.id.btn_send_gift).performClick();

        ContinueGiftViewContaniner gifts = first.findViewById(R.id.gift_view_container);
        // The gift counts as seen once the first viewer's lower continuing-gift view reports that
        // it is showing.
        MineSession.await(() -> ((RoomContinueGiftView) gifts.findViewById(R.id.continue_gift_down)).isShowing());
        // Finishing both screens closes them, so they do not stay open for later tests in the
        // sandbox.
        second.finish();
        first.finish();
    }

    /** 文件通知选一个文件：文件传到对象存储，列表里的文件地址在替身上打开就是它 */
    @Test
    public void fileNoticeFileIsUploadedToItsAddress() throws Exception {
        CreatorSession.signIn();
        // The permission is granted first, so the click opens the file chooser and not a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CreateFileNoticeNewActivity screen = Robolectric.buildActivity(CreateFileNoticeNewActivity.class).setup().get();
        // 点开选文件的区域写着“添加附件”
        assertTrue(Views.texts(screen.findViewById(R.id.activity_create_file_notice_ll)).contains(screen.getString(R.string.add_attachment)));
        screen.findViewById(R.id.activity_create_file_notice_ll).performClick();
        // Idling runs the work the click posted, so the chooser intent has been started before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = Parcelled.copy(shadowOf(screen).getNextStartedActivityForResult().intent);
        File report = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.txt");
        byte[] content = "第三季度报表".getBytes(StandardCharsets.UTF_8);
        Files.write(report.toPath(), content);
        // The chooser is answered with a file: URI for report.txt, so the screen uploads that
        // file.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));

        FileAdapter files = (FileAdapter) ((ListView) screen.findViewById(R.id.lv_file)).getAdapter();
        // A row's url stays null until its upload is answered, so polling on the first row waits
        // for the upload to finish.
        MineSession.await(() -> files.getAllData().get(0).getUrl() != null);
        String url = files.getAllData().get(0).getUrl();
        // A valid address looks like ConfigIP.URL + "fnot/" + some path + "/report.txt", and it
        // must serve the UTF-8 bytes written above.
        assertTrue(url, url.startsWith(ConfigIP.URL + "fnot/") && url.endsWith("/report.txt"));
        assertArrayEquals(content, httpBytes(url));
    }

    /** 我的 - 帮助中心：先取手册地址，再下载手册并打开，都来自替身 */
    @Test
    public void helpCentreManualComesFromTheStandIn() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineSession.keepProfile(me);
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment at once, so getView() below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        mine.getView().findViewById(R.id.layout_help).performClick();
        // The download toast comes before the viewer intent is read; the next started activity is
        // expected to be ACTION_VIEW on the saved manual.
        MineSession.await(() -> host.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));
        Intent view = Parcelled.copy(shadowOf(host).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The saved manual is decoded as GBK and must equal the server's help/app/manual.txt.
        assertEquals(FixedHosts.file("help/app/manual.txt", ""), new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "GBK"));
    }

    /** 语音助手：帮助文本从替身下载，下次打开时帮助列表显示它 */
    @Test
    public void voiceAssistantHelpTextComesFromTheStandIn() throws Exception {
        SignedInUser.signIn("用户");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        try {
            // The first opening starts the help-text download and is finished straight away; the
            // wait then holds until the static help list contains the expected line.
            Robolectric.buildActivity(VoiceActivityNewAiui.class).setup().get().finish();
            MineSession.await(() -> HelpTextManager.getMainHelpTextList().stream().anyMatch(t -> "通知全体明早九点到二楼开晨会".equals(t.getText())));
            // The second opening reads the list that is now filled, and clicking linear_right
            // shows it in help_list_view.
            VoiceActivityNewAiui screen = Robolectric.buildActivity(VoiceActivityNewAiui.class).setup().get();
            screen.findViewById(R.id.linear_right).performClick();
            MineSession.await(() -> shows(screen.findViewById(R.id.help_list_view), "通知全体明早九点到二楼开晨会"));
        } finally {
            // 帮助文本是静态表与缓存文件：不留给同一沙箱里以后的测试
            HelpTextManager.mainHelpTextList.clear();
            HelpTextManager.slotHelpTextList.clear();
            new File(GlobalConstant.Config.FilePath, "help_main.txt").delete();
            new File(GlobalConstant.Config.FilePath, "help_scene.txt").delete();
        }
    }

    /** 申请签名：下载签名说明书模版，文件来自替身 */
    @Test
    public void signatureTemplateIsDownloadedFromTheStandIn() throws Exception {
        SignedInUser.signIn("企业用户");
        Bundle bundle = new Bundle();
        // A null signinfo extra opens the screen for an account that has no signature yet.
        bundle.putSerializable("signinfo", null);
        ApplyForSignatureActivity screen = Robolectric.buildActivity(ApplyForSignatureActivity.class, new Intent().putExtras(bundle)).setup().get();
        screen.findViewById(R.id.tv_download_signature_specification).performClick();
        // The template is saved under FilePath with its own name, and the toast text is the finish
        // prefix followed by that full path.
        String saved = GlobalConstant.Config.FilePath + "附件2：签名说明书.doc";
        MineSession.await(() -> (screen.getString(R.string.file_download_finish_path1) + saved).equals(ShadowToast.getTextOfLatestToast()));
        // The saved file is read as UTF-8 and compared with the server's help/templates copy.
        assertEquals(FixedHosts.file("help/templates/附件2：签名说明书.doc", ""), new String(Files.readAllBytes(new File(saved).toPath()), StandardCharsets.UTF_8));
    }

    private static byte[] httpBytes(String url) throws Exception {
        // The address is opened with java.net directly, not through the app's client, so the check
        // does not depend on the app's own HTTP setup.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Whether a shown TextView under the view holds the text. */
    static boolean shows(View v, String text) {
        // A match needs a TextView that is shown and whose text contains the given text as a
        // substring; hidden views are skipped, but their children are still searched if they are
        // groups.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            // The search goes depth-first and returns at the first match; a view that is neither a
            // TextView nor a ViewGroup gives false.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
