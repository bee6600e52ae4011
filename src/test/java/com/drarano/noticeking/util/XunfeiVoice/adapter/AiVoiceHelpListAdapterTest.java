/*
 * Checks the voice help list adapter in two ways. The first test reads the bundled help_main.txt
 * asset, parses it with Gson into help beans, groups them by scene and checks them with the
 * adapter's two filter methods. The second binds real rows into a RecyclerView inside an activity
 * and then inspects the bound item views. For the first test the adapter is built with a null
 * context and empty data, since only its filters run. For the second, measure and layout must run
 * before any view lookup, or no rows are bound.
 */
package com.drarano.noticeking.util.XunfeiVoice.adapter;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.XunfeiVoice.bean.HelpListBean;

import com.drarano.noticeking.util.XunfeiVoice.bean.help.VoiceMainHelpTextBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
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
        // The \A delimiter matches only at the start of input, so next() returns the whole asset
        // as one string; the stream is closed right after.
        String json = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
        is.close();
        List<VoiceMainHelpTextBean> all = new Gson().fromJson(json, new TypeToken<List<VoiceMainHelpTextBean>>() {
        }.getType());
        // A null context and an empty list are enough because only fliterDefaultList and
        // fliterSubList are called on this instance.
        AiVoiceHelpListAdapter adapter = new AiVoiceHelpListAdapter(null, new ArrayList<>());

        // Beans are picked by exact match on getScene, so a bean whose scene is none of these four
        // is not checked at all.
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
            // The sum check means each bean of a scene lands in exactly one of the two lists. For
            // a scene with 1 default and 3 examples, 1 + 3 must equal a scene list of 4.
            assertEquals(scene, sceneList.size(), defaults.size() + examples.size());
        }
    }

    /** 显示全部帮助时，绑定后标题下的每个帮助项都展开 */
    @Test
    public void showAllExpandsEverySection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MultiItemEntity> data = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            HelpListBean bean = new HelpListBean();
            // Position 0 gets item type 9000 and positions 1 to 4 get 9001; the numbers are passed
            // as they stand and decide which row layout each bean binds to.
            bean.setItemType(i == 0 ? 9000 : 9001);
            bean.setTitle("帮助" + i);
            bean.setTitleDrawabelResid(R.drawable.icon_arrow_right);
            bean.setTips("提示" + i);
            bean.setTipsItem(Arrays.asList("示例" + i));
            data.add(bean);
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        AiVoiceHelpListAdapter adapter = new AiVoiceHelpListAdapter(activity, data);
        // setShowAllHelp is called before binding, so the expanded state is already set when rows
        // are first bound.
        adapter.setShowAllHelp();
        adapter.bindToRecyclerView(list);
        // Measuring and laying out at a fixed 480 by 8000 size makes the RecyclerView create and
        // bind rows; without layout, getViewByPosition finds no holder to read from.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);

        // Walks every position from POSITION_MEETING_HELP through POSITION_PHONE_CALL inclusive
        // and requires the item_list child of each bound row to be VISIBLE.
        for (int position = AiVoiceHelpListAdapter.POSITION_MEETING_HELP; position <= AiVoiceHelpListAdapter.POSITION_PHONE_CALL; position++) {
            assertEquals("section " + position, View.VISIBLE, adapter.getViewByPosition(position, R.id.item_list).getVisibility());
        }
    }
}
