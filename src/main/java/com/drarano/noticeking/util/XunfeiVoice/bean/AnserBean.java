/*
 * Gson model of one semantic-understanding answer. Gson fills the private fields by their names,
 * so renaming a field silently leaves it at its default; getter and setter names play no part in
 * parsing. A caller reads rc first, then walks semantic down to each intent and its slots. The
 * types implement Serializable so an answer can go into an Intent or Bundle, which requires every
 * nested type to be Serializable as well.
 */
package com.drarano.noticeking.util.XunfeiVoice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 语义理解结果（AIUI nlp 结果中的 intent，或文本理解的结果），由 Gson 直接解析：
 * {"rc":0,"text":"...","service":"...","category":"...","sessionIsEnd":true,
 * "semantic":[{"intent":"...","template":"...","slots":[{"name":"...","value":"...","normValue":"...","begin":0,"end":2}]}]}
 * rc 为 4 时表示未能理解，此时没有 semantic。
 */
public class AnserBean implements Serializable {

    /**
     * 0 成功，4 未能理解
     */
    private int rc;
    /**
     * 用户说的原文
     */
    private String text;
    /**
     * Left null when the JSON has no "service" key, as with every object field here.
     */
    private String service;
    /**
     * 技能类别，如 TZWMEETING.meeting_notify
     */
    private String category;
    /**
     * 后台认为本轮对话（语义）是否已完整
     */
    private boolean sessionIsEnd;
    /**
     * May be null or empty, so check it before taking element 0. As a list, it can hold several
     * semantic entries for one answer.
     */
    private List<Semantic> semantic;

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * A missing "sessionIsEnd" key leaves this false, the Java default.
     */
    public boolean isSessionIsEnd() {
        return sessionIsEnd;
    }

    public void setSessionIsEnd(boolean sessionIsEnd) {
        this.sessionIsEnd = sessionIsEnd;
    }

    public List<Semantic> getSemantic() {
        return semantic;
    }

    public void setSemantic(List<Semantic> semantic) {
        this.semantic = semantic;
    }

    /**
     * 语义：意图、模板（如 "{name}开会"）和词槽
     */
    public static class Semantic implements Serializable {
        private String intent;
        private String template;
        /**
         * Can be null for an intent without slots. Each entry pairs a slot name, as used in the
         * template, with the words found for it.
         */
        private List<Slots> slots;

        public String getIntent() {
            return intent;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public List<Slots> getSlots() {
            return slots;
        }

        public void setSlots(List<Slots> slots) {
            this.slots = slots;
        }

        /**
         * 词槽：名字、原文取值、规范化取值（时间槽为 JSON 文本），以及在原文中的起止位置
         */
        public static class Slots implements Serializable {
            private String name;
            private String value;
            /**
             * For time slots this is itself a JSON string, so it needs its own parse before use.
             */
            private String normValue;
            /**
             * A missing offset key leaves 0, which cannot be told apart from a slot that starts at
             * the first character of text.
             */
            private int begin;
            private int end;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getNormValue() {
                return normValue;
            }

            public void setNormValue(String normValue) {
                this.normValue = normValue;
            }

            public int getBegin() {
                return begin;
            }

            public void setBegin(int begin) {
                this.begin = begin;
            }

            public int getEnd() {
                return end;
            }

            public void setEnd(int end) {
                this.end = end;
            }
        }
    }
}
