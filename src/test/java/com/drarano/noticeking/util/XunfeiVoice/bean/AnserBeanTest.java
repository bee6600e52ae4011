/*
 * Parses speech-understanding JSON into AnserBean with Gson and checks the fields the voice code
 * reads: result code, category, session end flag, and the semantic list with its intent, template
 * and slots. A time slot's normValue arrives as JSON text nested inside the JSON and is handed to
 * VoiceElementBean.TimeInfoBean, which turns it into a datetime object. A third test serializes
 * UserWordBean with Gson and reads it back through the iFlytek UserWords class, so the bean's
 * field names must match that format.
 */
package com.drarano.noticeking.util.XunfeiVoice.bean;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnserBeanTest {

    /** AIUI nlp 结果的 intent：语义、模板和词槽；时间槽的 normValue 是时间 JSON，由 VoiceElementBean 的时间项读取 */
    @Test
    public void semanticAnswerParsesWithSlotsAndTimeValue() {
        // normValue is escaped twice, once for Java and once because it is a JSON string inside
        // JSON, so after Gson parses the outer object getNormValue is still raw JSON text. begin 2
        // and end 4 mark the name slot's character span in text.
        String intent = "{\"rc\":0,\"text\":\"通知张三明天下午三点开会\",\"service\":\"TZWMEETING.meeting_notify\","
                + "\"category\":\"TZWMEETING.meeting_notify\",\"sessionIsEnd\":false,"
                + "\"semantic\":[{\"intent\":\"CTRAET_MEETING\",\"template\":\"通知{name}{time}开会\","
                + "\"slots\":[{\"name\":\"name\",\"value\":\"张三\",\"begin\":2,\"end\":4},"
                + "{\"name\":\"time\",\"value\":\"明天下午三点\",\"begin\":4,\"end\":10,"
                + "\"normValue\":\"{\\\"datetime\\\":\\\"2019-03-09T15:00:00\\\",\\\"suggestDatetime\\\":\\\"2019-03-09T15:00:00\\\"}\"}]}]}";

        AnserBean answer = new Gson().fromJson(intent, AnserBean.class);

        assertEquals(0, answer.getRc());
        assertEquals("TZWMEETING.meeting_notify", answer.getCategory());
        assertFalse(answer.isSessionIsEnd());
        AnserBean.Semantic semantic = answer.getSemantic().get(0);
        assertEquals("CTRAET_MEETING", semantic.getIntent());
        assertEquals("通知{name}{time}开会", semantic.getTemplate());
        AnserBean.Semantic.Slots name = semantic.getSlots().get(0);
        assertEquals("name", name.getName());
        assertEquals("张三", name.getValue());
        assertEquals(2, name.getBegin());
        assertEquals(4, name.getEnd());
        VoiceElementBean.TimeInfoBean time = new VoiceElementBean.TimeInfoBean();
        // The string set here comes back through getDatetimeValue as an object with
        // getSuggestDatetime, so the setter must parse the nested JSON.
        time.setDatetimeValue(semantic.getSlots().get(1).getNormValue());
        assertEquals("2019-03-09T15:00:00", time.getDatetimeValue().getSuggestDatetime());
    }

    /** “未能理解”的结果（rc 4）只有原文，没有语义 */
    @Test
    public void notUnderstoodAnswerHasNoSemantic() {
        // With no semantic key in the input, getSemantic returns null rather than an empty list,
        // so callers must check for null before indexing.
        AnserBean answer = new Gson().fromJson("{\"rc\":4,\"text\":\"你好\",\"sessionIsEnd\":true}", AnserBean.class);

        assertEquals(4, answer.getRc());
        assertEquals("你好", answer.getText());
        assertTrue(answer.isSessionIsEnd());
        assertNull(answer.getSemantic());
    }

    /** 用户词表按讯飞词表的格式写出（{"userword":[{"name":..,"words":[..]}]}），词表能读出其中的词 */
    @Test
    public void userWordListsSerializeUnderUserword() {
        java.util.ArrayList<String> words = new java.util.ArrayList<>();
        words.add("张三");
        words.add("李四");
        UserWordBean.UserWordInfo info = new UserWordBean.UserWordInfo();
        info.setName("contacts");
        // setWord supplies the list written under words, and setName the list name that UserWords
        // later looks up.
        info.setWord(words);
        UserWordBean bean = new UserWordBean();
        java.util.ArrayList<UserWordBean.UserWordInfo> list = new java.util.ArrayList<>();
        list.add(info);
        bean.setUserword(list);

        com.iflytek.cloud.util.UserWords userWords = new com.iflytek.cloud.util.UserWords(new Gson().toJson(bean));

        // Comparing with the original ArrayList means getWords must return the same words in the
        // same order they were added.
        assertEquals(words, userWords.getWords("contacts"));
    }
}
