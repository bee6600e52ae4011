/*
 * Keeps a list of blocked words loaded from an asset file and checks notice text against it by
 * plain substring matching. Loading builds a new set off to the side and then swaps it into the
 * shared set under its lock, so checks on other threads see either the old list or the new one,
 * never a half-filled one.
 */
package com.drarano.noticeking.util.notice;

import com.drarano.noticeking.App;
import com.drarano.noticeking.util.MontLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 通知内容的屏蔽词检查。屏蔽词库在 assets/keyword/danger_words.txt（一行一个词），
 * 主页启动后由 initDangerWordData 在后台读入。
 */
public class NoticeContentFliterUtil {

    private static final String TAG = "NoticeContentFliterUtil";

    private static final String DANGER_WORD_FILE = "keyword/danger_words.txt";

    /**
     * Shared between the loading thread and callers of the check; every access synchronizes on
     * this set, and iteration follows file order.
     */
    private static final Set<String> dangerWords = new LinkedHashSet<>();

    /**
     * 读入屏蔽词库
     */
    public static void initDangerWordData() {
        // Lines are trimmed and blank ones skipped; the set drops duplicate words.
        Set<String> words = new LinkedHashSet<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                App.getContext().getAssets().open(DANGER_WORD_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String word = line.trim();
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
        } catch (IOException e) {
            MontLog.e(TAG, "initDangerWordData: " + e);
        }
        // Runs even after an IOException, so words read before the error are kept, and a failure
        // to open the file replaces the list with an empty one.
        setDangerWords(words);
        MontLog.i(TAG, "danger words: " + words.size());
    }

    static void setDangerWords(Set<String> words) {
        synchronized (dangerWords) {
            dangerWords.clear();
            dangerWords.addAll(words);
        }
    }

    /**
     * 内容是否命中屏蔽词
     *
     * @param content  要检查的内容
     * @param hitWords 命中的词追加到这里（逗号分隔）
     * @return 命中返回 true
     */
    public static boolean triggerKeyWordLibByType(String content, StringBuffer hitWords) {
        // Null or empty content returns false without touching hitWords.
        if (content == null || content.isEmpty()) {
            return false;
        }
        boolean hit = false;
        synchronized (dangerWords) {
            // Every matching word is appended in file order, not just the first: with words "ab"
            // and "c", content "abc" appends "ab,c"; a comma comes first when hitWords already has
            // text.
            for (String word : dangerWords) {
                if (content.contains(word)) {
                    if (hitWords.length() > 0) {
                        hitWords.append(",");
                    }
                    hitWords.append(word);
                    hit = true;
                }
            }
        }
        return hit;
    }
}
