package com.drarano.noticeking.util.XunfeiVoice.adapter;

import android.app.Application;

import com.drarano.noticeking.util.XunfeiVoice.bean.help.VoiceMainHelpTextBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiVoiceHelpListAdapterTest {

    /**
     * 内置的 help_main.txt 按 HelpTextManager 的方式解析；帮助列表的每个场景都要有默认提示（onDefault "1"，
     * 取第一条作标题）和展开后的示例（onDefault "0"）
     */
    @Test
    public void bundledHelpGivesEverySceneADefaultTipAndExamples() throws Exception {
        InputStream is = RuntimeEnvironment.getApplication().getAssets().open("help_main.txt");
        String json = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
        is.close();
        List<VoiceMainHelpTextBean> all = new Gson().fromJson(json, new TypeToken<List<VoiceMainHelpTextBean>>() {
        }.getType());
        AiVoiceHelpListAdapter adapter = new AiVoiceHelpListAdapter(null, new ArrayList<>());

        for (String scene : new String[]{"create_meeting", "create_activity", "create_express", "phone_call"}) {
            List<VoiceMainHelpTextBean> sceneList = new ArrayList<>();
            for (VoiceMainHelpTextBean bean : all) {
                if (scene.equals(bean.getScene())) {
                    sceneList.add(bean);
                }
            }
            List<VoiceMainHelpTextBean> defaults = adapter.fliterDefaultList(sceneList);
            List<String> examples = adapter.fliterSubList(sceneList);
            assertFalse(scene, defaults.isEmpty());
            assertFalse(scene, examples.isEmpty());
            assertEquals(scene, sceneList.size(), defaults.size() + examples.size());
        }
    }
}
