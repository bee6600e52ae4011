/*
 * Covers AiUIAgentHelper's text-understanding path and the Gson model for its semantic results.
 * The first test registers a listener, sends a sentence, runs the main looper and checks the one
 * AnserBean delivered to onAiReply. The second parses a hand-written intent JSON straight into
 * AnserBean and reads the time slot's normValue through VoiceElementBean.TimeInfoBean. tearDown
 * destroys the singleton and nulls its static mInstance field so each test gets a new instance.
 */
package com.drarano.noticeking.util.XunfeiVoice.AiUiAgent;

import android.os.Looper;

import com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.VoiceElementBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AiUIAgentHelperTest {

    @After
    public void tearDown() throws Exception {
        AiUIAgentHelper.getInstance().destory();
        Field instance = AiUIAgentHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** 文本交给 AIUI 理解，nlp 结果里的 intent 解析成 AnserBean 交给注册的监听（替身答“未能理解”，rc 4） */
    @Test
    public void understoodTextComesBackAsAnAnswerBean() {
        final List<AnserBean> answers = new ArrayList<>();
        AiUIAgentHelper helper = AiUIAgentHelper.getInstance();
        helper.registVoiceToTextListener(this, new AiUIAgentHelper.VoiceToTextListener() {
            @Override
            public void onTextResult(String textResult, boolean isLastResult) {
            }

            @Override
            public void onAiReply(AnserBean quoteBean) {
                answers.add(quoteBean);
            }
        });

        helper.understanderText("明天下午三点开会");
        // The reply is checked only after idle() has run every pending main-looper task.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        AnserBean answer = answers.get(0);
        // The reply echoes the input text, ends the session and carries no semantic list.
        assertEquals(4, answer.getRc());
        assertEquals("明天下午三点开会", answer.getText());
        assertTrue(answer.isSessionIsEnd());
        assertNull(answer.getSemantic());
    }

    /** 语义结果的词槽：时间槽的 normValue 是时间 JSON，由 VoiceElementBean 的时间项读取 */
    @Test
    public void semanticSlotsParseWithTheirTimeValue() {
        // normValue is a JSON string nested inside the outer JSON, so its quotes are escaped
        // twice: once for the Java literal and once for JSON.
        String intent = "{\"rc\":0,\"text\":\"通知张三明天下午三点开会\",\"service\":\"TZWMEETING.meeting_notify\","
                + "\"category\":\"TZWMEETING.meeting_notify\",\"sessionIsEnd\":false,"
                + "\"semantic\":[{\"intent\":\"CTRAET_MEETING\",\"template\":\"通知{name}{time}开会\","
                + "\"slots\":[{\"name\":\"name\",\"value\":\"张三\",\"begin\":2,\"end\":4},"
                + "{\"name\":\"time\",\"value\":\"明天下午三点\",\"begin\":4,\"end\":10,"
                + "\"normValue\":\"{\\\"datetime\\\":\\\"2019-03-09T15:00:00\\\",\\\"suggestDatetime\\\":\\\"2019-03-09T15:00:00\\\"}\"}]}]}";

        // Gson maps the fields by name, including the nested semantic and slots lists.
        AnserBean answer = new Gson().fromJson(intent, AnserBean.class);

        assertEquals(0, answer.getRc());
        AnserBean.Semantic semantic = answer.getSemantic().get(0);
        assertEquals("CTRAET_MEETING", semantic.getIntent());
        assertEquals("通知{name}{time}开会", semantic.getTemplate());
        AnserBean.Semantic.Slots name = semantic.getSlots().get(0);
        assertEquals("张三", name.getValue());
        // begin and end are character offsets into text. In 通知张三… the name occupies positions 2
        // and 3, so end is 4, one past the last character.
        assertEquals(2, name.getBegin());
        assertEquals(4, name.getEnd());
        VoiceElementBean.TimeInfoBean time = new VoiceElementBean.TimeInfoBean();
        // The raw normValue string is handed to setDatetimeValue, and the parsed object's
        // suggestDatetime is read back from getDatetimeValue.
        time.setDatetimeValue(semantic.getSlots().get(1).getNormValue());
        assertEquals("2019-03-09T15:00:00", time.getDatetimeValue().getSuggestDatetime());
    }
}
