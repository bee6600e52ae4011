/*
 * Gson model of a dictation user-word list. The field names userword, name and words become the
 * JSON keys, so renaming them changes the output. Lists left null are omitted by Gson's default
 * settings.
 */
package com.drarano.noticeking.util.XunfeiVoice.bean;

import java.util.ArrayList;

/**
 * 讯飞听写的用户词表，Gson 序列化为 {"userword":[{"name":"...","words":["..."]}]}
 */
public class FlycoUserWords {

    private ArrayList<UserWord> userword;

    public ArrayList<UserWord> getUserword() {
        return userword;
    }

    public void setUserword(ArrayList<UserWord> userword) {
        this.userword = userword;
    }

    public static class UserWord {
        private String name;
        private ArrayList<String> words;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<String> getWords() {
            return words;
        }

        public void setWords(ArrayList<String> words) {
            this.words = words;
        }
    }
}
