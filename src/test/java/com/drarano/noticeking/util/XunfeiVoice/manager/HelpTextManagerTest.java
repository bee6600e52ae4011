/*
 * Checks HelpTextManager's help text with no active network, so both lists come from the bundled
 * assets. setUp empties the two static lists before building a manager, since they are shared
 * across instances and tests. The main help list is split by scene with getMainHelpTextListByScenc
 * and fed to the help list adapter's filters. The slot help list is queried through
 * getSlotHelpList by scene, element and state: an unknown scene or element widens the search,
 * while an unknown state gives an empty list.
 */
package com.drarano.noticeking.util.XunfeiVoice.manager;

import android.content.Context;
import android.net.ConnectivityManager;

import com.drarano.noticeking.util.XunfeiVoice.adapter.AiVoiceHelpListAdapter;
import com.drarano.noticeking.util.XunfeiVoice.bean.help.VoiceMainHelpTextBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.help.VoiceSlotHelpTextBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpTextManagerTest {

    private HelpTextManager manager;

    @Before
    public void setUp() {
        // 没有网络：不去下载，帮助文本取自 assets
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Both lists are static and shared by every manager, so they are emptied before the
        // manager is built and each test reads what this setUp produced.
        HelpTextManager.mainHelpTextList.clear();
        HelpTextManager.slotHelpTextList.clear();
        manager = new HelpTextManager();
    }

    /** 主帮助文本：每个场景都有默认提示（帮助列表取第一条作标题和提示），其余列为示例 */
    @Test
    public void mainHelpTextGivesEachSceneADefaultTipAndExamples() {
        List<VoiceMainHelpTextBean> all = HelpTextManager.getMainHelpTextList();
        assertFalse(all.isEmpty());
        // The adapter is used only for its filters, so a null context and empty data are enough.
        AiVoiceHelpListAdapter adapter = new AiVoiceHelpListAdapter(null, new java.util.ArrayList<>());
        for (String scene : new String[]{"create_meeting", "create_activity", "create_express", "phone_call"}) {
            List<VoiceMainHelpTextBean> sceneList = manager.getMainHelpTextListByScenc(all, scene);
            // Each scene's list must be strictly smaller than the whole list, which holds only
            // while the asset holds more than one scene.
            assertTrue(scene, sceneList.size() < all.size());
            for (VoiceMainHelpTextBean bean : sceneList) {
                assertEquals(scene, bean.getScene());
            }
            assertFalse(scene, adapter.fliterDefaultList(sceneList).isEmpty());
            assertFalse(scene, adapter.fliterSubList(sceneList).isEmpty());
        }
        // 未知场景时返回全部
        assertEquals(all.size(), manager.getMainHelpTextListByScenc(all, "unknown").size());
    }

    /** 槽位帮助文本按场景、要素、状态筛选：场景和要素找不到时放宽，状态找不到时为空 */
    @Test
    public void slotHelpTextIsChosenBySceneElementAndState() {
        // The element is the string "null", not a Java null. For phone_call in the do-fail state
        // exactly one text matches, and it holds the placeholder for the recognized text.
        List<VoiceSlotHelpTextBean> fail = manager.getSlotHelpList("phone_call", "null", "state_do_fail");
        assertEquals(1, fail.size());
        assertTrue(fail.get(0).getText().contains("{已识别的文本}"));

        List<VoiceSlotHelpTextBean> askTime = manager.getSlotHelpList("create_meeting", "time", "state_no_response");
        assertFalse(askTime.isEmpty());
        for (VoiceSlotHelpTextBean bean : askTime) {
            assertEquals("create_meeting", bean.getScene());
            assertEquals("time", bean.getElement());
            // Every entry returned for this scene, element and state must have onVoice equal to
            // "1".
            assertEquals("1", bean.getOnVoice());
        }
        assertFalse(manager.getSlotHelpList("create_activity", "location", "state_comfirm").isEmpty());
        // Scene and element both given as the string "null" must still find texts for the wait
        // state.
        assertFalse(manager.getSlotHelpList("null", "null", "state_wait").isEmpty());

        // 场景不认识时在全部文本里按状态找
        assertFalse(manager.getSlotHelpList("no_such_scene", "null", "state_wait").isEmpty());
        // An unknown state gives an empty list even when scene and element are known, unlike the
        // scene fallback just above.
        assertTrue(manager.getSlotHelpList("create_meeting", "time", "no_such_state").isEmpty());
    }
}
