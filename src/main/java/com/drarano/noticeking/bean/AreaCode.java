/*
 * Phone area-code entries built from the static AREAS table. getAll builds the list once for the
 * current UI language, picking simplified or traditional names, and returns a copy on each call.
 * destroy drops the cached list so the next call rebuilds it in the new language. Each entry
 * carries a sort letter taken from its simplified name and an item type that marks it as a code
 * row or a letter header.
 */
package com.drarano.noticeking.bean;

import android.content.Context;
import android.text.TextUtils;

import com.drarano.noticeking.util.MultiLanguageUtil;
import com.drarano.noticeking.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家/地区的电话区号。选择区号页选中后通过 EventBus 发出。
 * item_type 为 0 的是字母分组标题（name 为字母），1 为区号；item_en 为排序用的拼音首字母。
 */
public class AreaCode {

    /**
     * 简体名称、繁体名称、区号
     */
    private static final String[][] AREAS = {
            {"中国大陆", "中國大陸", "+86"},
            {"中国香港", "中國香港", "+852"},
            {"中国澳门", "中國澳門", "+853"},
            {"中国台湾", "中國台灣", "+886"},
            {"新加坡", "新加坡", "+65"},
            {"马来西亚", "馬來西亞", "+60"},
            {"日本", "日本", "+81"},
            {"韩国", "韓國", "+82"},
            {"泰国", "泰國", "+66"},
            {"越南", "越南", "+84"},
            {"菲律宾", "菲律賓", "+63"},
            {"印度尼西亚", "印度尼西亞", "+62"},
            {"印度", "印度", "+91"},
            {"澳大利亚", "澳大利亞", "+61"},
            {"新西兰", "新西蘭", "+64"},
            {"美国", "美國", "+1"},
            {"加拿大", "加拿大", "+1"},
            {"英国", "英國", "+44"},
            {"法国", "法國", "+33"},
            {"德国", "德國", "+49"},
            {"意大利", "意大利", "+39"},
            {"西班牙", "西班牙", "+34"},
            {"俄罗斯", "俄羅斯", "+7"},
    };

    /**
     * 按当前语言建好的列表，切换语言后由 destroy 清掉重建
     */
    private static List<AreaCode> all;

    public String name;
    public String code;
    /**
     * 国旗图片资源，0 表示没有
     */
    public int flag;

    private String item_en;
    /**
     * Defaults to 1, a code row; builders of the grouped list set 0 for letter headers.
     */
    private int item_type = 1;

    public AreaCode() {
    }

    public AreaCode(String name, String code, int flag) {
        this.name = name;
        this.code = code;
        this.flag = flag;
        // Sort letter from the given name; getAll then overwrites it with the letter of the
        // simplified name.
        this.item_en = getFirstLetter(name);
    }

    /**
     * 全部区号（名称按当前界面语言）
     */
    public static synchronized List<AreaCode> getAll(Context context) {
        if (all == null) {
            // Any language other than traditional Chinese uses the simplified names.
            boolean traditional = MultiLanguageUtil.getInstance().getLanguageType() == MultiLanguageUtil.LANGUAGE_CHINESE_TRADITIONAL;
            all = new ArrayList<>();
            for (String[] area : AREAS) {
                // No flag images are assigned here, so flag is 0 for every entry in this list.
                AreaCode areaCode = new AreaCode(traditional ? area[1] : area[0], area[2], 0);
                // 排序字母按简体名称取
                areaCode.item_en = getFirstLetter(area[0]);
                all.add(areaCode);
            }
        }
        // A copy is returned so callers can sort it or insert header rows without changing the
        // cache.
        return new ArrayList<>(all);
    }

    /**
     * 清除缓存（切换语言后调用）
     */
    public static synchronized void destroy() {
        all = null;
    }

    /**
     * Takes the first character of the pinyin initials and upper-cases it; if StrUtil returns
     * "zgxg", the result is "Z". Empty initials or a first character outside A–Z give "#".
     */
    private static String getFirstLetter(String name) {
        String head = StrUtil.getPinYinHeadChar(name);
        if (TextUtils.isEmpty(head)) {
            return "#";
        }
        String letter = head.substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }

    public String getItem_en() {
        return item_en;
    }

    public void setItem_en(String item_en) {
        this.item_en = item_en;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }
}
