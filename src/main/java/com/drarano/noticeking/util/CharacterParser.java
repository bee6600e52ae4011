package com.drarano.noticeking.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（用于按拼音排序与分组）
 */
public class CharacterParser {

    private static final String TAG = "CharacterParser";

    private static CharacterParser instance;

    private final HanyuPinyinOutputFormat format;

    private CharacterParser() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 把字符串里的汉字换成拼音（多音字取第一个读音），其他字符原样保留；null 返回 ""
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (char c : chs.toCharArray()) {
            String[] pinyins = null;
            if (c >= '\u4E00' && c <= '\u9FA5') {
                try {
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    MontLog.e(TAG, "拼音转换失败: " + e.getMessage());
                }
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
