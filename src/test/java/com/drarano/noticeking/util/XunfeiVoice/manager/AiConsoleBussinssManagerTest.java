package com.drarano.noticeking.util.XunfeiVoice.manager;

import android.content.Intent;

import com.drarano.noticeking.ui.activity.mine.SettingActivity;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.controller.AiReplyTextController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AiConsoleBussinssManagerTest {

    private AiConsoleBussinssManager manager;
    private AiReplyTextController.OptionLayoutListener confirm;

    @Before
    public void setUp() throws Exception {
        manager = new AiConsoleBussinssManager();
        Field listener = AiReplyTextController.class.getDeclaredField("mOptionLayoutListener");
        listener.setAccessible(true);
        confirm = (AiReplyTextController.OptionLayoutListener) listener.get(manager.getAiReplyTextController());
    }

    @After
    public void tearDown() {
        manager.destrory();
    }

    /** 其他业务确认后带跳转意图：从应用打开对应界面 */
    @Test
    public void confirmOfAnotherCategoryOpensItsScreen() {
        AiDailogBean bean = new AiDailogBean();
        bean.setIntentToJump(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));

        confirm.showComfirmSuccessLayout("open_function", bean);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
    }
}
