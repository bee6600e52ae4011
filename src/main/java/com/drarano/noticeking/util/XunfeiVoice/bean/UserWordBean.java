/*
 * Holds a list of UserWordInfo entries, each pairing a name with a list of words. TYPE_CONTACT and
 * TYPE_USER_WORD are string constants that this class never reads.
 */
package com.drarano.noticeking.util.XunfeiVoice.bean;

import java.util.ArrayList;

public class UserWordBean {
    public static String TYPE_CONTACT = "contact";
    public static String TYPE_USER_WORD = "userword";

    ArrayList<UserWordInfo> userword;

    public  static class UserWordInfo {
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Reads and writes the words field, although the method names use "Word".
         */
        public ArrayList<String> getWord() {
            return words;
        }

        public void setWord(ArrayList<String> word) {
            this.words = word;
        }

        ArrayList<String> words;
    }


    public ArrayList<UserWordInfo> getUserword() {
        return userword;
    }

    public void setUserword(ArrayList<UserWordInfo> contact) {
        this.userword = contact;
    }
}
