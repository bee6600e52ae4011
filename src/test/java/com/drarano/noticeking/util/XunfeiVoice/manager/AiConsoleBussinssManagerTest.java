/*
 * Drives the confirm callback that AiConsoleBussinssManager installs on its AiReplyTextController,
 * read through reflection because the field is private. Each test starts with no active network,
 * and the manager is destroyed after each test. One test checks that a confirm carrying an intent
 * starts that activity. The other places a call strategy with a single contact into the
 * AiCommunicateManager singleton, then checks that the confirm returns quickly and that the
 * strategy is cleared once two seconds pass on the main looper.
 */
package com.drarano.noticeking.util.XunfeiVoice.manager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.drarano.noticeking.ui.activity.mine.SettingActivity;
import com.drarano.noticeking.util.XunfeiVoice.AiCommunicateManager;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.controller.AiReplyTextController;
import com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply.CallPhoneStategy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AiConsoleBussinssManagerTest {

    private AiConsoleBussinssManager manager;
    private AiReplyTextController.OptionLayoutListener confirm;

    @Before
    public void setUp() throws Exception {
        // 没有网络：帮助文本取自 assets，不去下载
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        manager = new AiConsoleBussinssManager();
        // The listener is read from the controller the manager exposes, so confirm is the object
        // the manager installed; renaming the private field breaks this lookup at setUp.
        Field listener = AiReplyTextController.class.getDeclaredField("mOptionLayoutListener");
        listener.setAccessible(true);
        confirm = (AiReplyTextController.OptionLayoutListener) listener.get(manager.getAiReplyTextController());
    }

    @After
    public void tearDown() {
        // Releases the manager built in setUp, so each test begins with a new one.
        manager.destrory();
    }

    /** 其他业务确认后带跳转意图：从应用打开对应界面 */
    @Test
    public void confirmOfAnotherCategoryOpensItsScreen() {
        AiDailogBean bean = new AiDailogBean();
        bean.setIntentToJump(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));

        // The category open_function is not phone_call, so the bean's intent decides what opens.
        confirm.showComfirmSuccessLayout("open_function", bean);

        // getNextStartedActivity returns null when nothing was started, hence the null check
        // before reading the component's class name.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
    }

    /** 只有一个联系人时确认拨打：回调立即返回，两秒后结束对话 */
    @Test
    public void singleContactCallDoesNotHoldTheCallerForTwoSeconds() throws Exception {
        // The strategy is built with a null second argument; its contactMap is filled directly
        // with one name mapping to a single contact, which is the one-contact case under test.
        CallPhoneStategy strategy = new CallPhoneStategy(RuntimeEnvironment.getApplication(), null);
        SearchRecvObjectBean contact = new SearchRecvObjectBean();
        contact.setName("张三");
        contact.setRecvid("13800000000");
        strategy.contactMap.put("张三", Collections.singletonList(contact));
        // The strategy is written into the singleton by reflection; the final assertion expects
        // the confirm flow itself to clear it again.
        Field current = AiCommunicateManager.class.getDeclaredField("mBaseAiReplyStrategy");
        current.setAccessible(true);
        current.set(AiCommunicateManager.getInstance(), strategy);

        long start = System.nanoTime();
        confirm.showComfirmSuccessLayout("phone_call", new AiDailogBean());
        // The bound of 1,000,000,000 nanoseconds means the callback must return within one second,
        // so the two-second delay cannot be spent blocking the caller.
        assertTrue(System.nanoTime() - start < 1_000_000_000L);

        // idleFor advances the main looper clock by two seconds and runs every task due by then,
        // so the delayed end of the dialog must be posted to that looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(AiCommunicateManager.getInstance().getBaseAiReplyStrategy());
    }
}
