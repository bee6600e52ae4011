/*
 * Builds sectioned lists: each record gets a section letter from the pinyin of its name, records
 * are ordered by a pinyin key, and a header row of the same type goes before each new letter. Both
 * public methods set item_type and item_en on the records passed in, skip null entries and return
 * a new list. sortOrder sorts indices rather than records, so the pinyin list stays aligned with
 * its records.
 */
package com.drarano.noticeking.util;

import android.text.TextUtils;

import com.drarano.noticeking.bean.AreaCode;
import com.drarano.noticeking.bean.Member;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按拼音排序并插入字母分组行（item_type 0 为字母行，name 为字母；1 为数据行）。
 * 字母为显示名称拼音的首字母 A-Z，其余归到 "#"，"#" 组排在最后。
 */
public class ListUtil {
    private static final String TAG = "ListUtil";
    private static final String OTHER_LETTER = "#";

    /**
     * 好友列表：按显示名称（备注名，没有则名称，再没有则手机号）的拼音排序
     */
    public static List<Member> sortList(List<Member> list) {
        List<Member> result = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return result;
        }
        final List<Member> members = new ArrayList<>();
        final List<String> pinyins = new ArrayList<>();
        for (Member member : list) {
            if (member == null) {
                continue;
            }
            // Example: display names with pinyins "zhangsan", "anna" and "123" get the letters Z,
            // A and #, and the output rows are A, anna, Z, zhangsan, #, 123.
            String pinyin = StrUtil.getPingYin(getShowName(member));
            member.setItem_type(1);
            member.setItem_en(getLetter(pinyin));
            members.add(member);
            pinyins.add(pinyin);
        }
        List<Integer> order = sortOrder(pinyins);
        String lastLetter = null;
        for (int index : order) {
            Member member = members.get(index);
            // This works because pinyin order keeps each letter's records next to each other. A
            // header is added only when a record's letter differs from the previous record's.
            if (!member.getItem_en().equals(lastLetter)) {
                lastLetter = member.getItem_en();
                Member letterRow = new Member();
                letterRow.setName(lastLetter);
                letterRow.setItem_en(lastLetter);
                letterRow.setItem_type(0);
                result.add(letterRow);
            }
            result.add(member);
        }
        return result;
    }

    /**
     * 区号列表：按地区名称的拼音排序
     */
    public static List<AreaCode> sortListArea(List<AreaCode> list) {
        List<AreaCode> result = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return result;
        }
        final List<AreaCode> areas = new ArrayList<>();
        final List<String> pinyins = new ArrayList<>();
        for (AreaCode area : list) {
            if (area == null) {
                continue;
            }
            String pinyin = StrUtil.getPingYin(area.name);
            // 已有排序字母（如繁体界面下按简体名称取的）时沿用
            String letter = area.getItem_en();
            // A preset letter is kept only if it is a single capital A-Z or "#"; anything else is
            // replaced by the pinyin initial.
            if (TextUtils.isEmpty(letter) || !letter.matches("[A-Z]|#")) {
                letter = getLetter(pinyin);
            }
            area.setItem_en(letter);
            area.setItem_type(1);
            areas.add(area);
            // Prefixing the letter makes a record sort inside its letter group even when its own
            // pinyin starts elsewhere: letter Z with pinyin "chongqing" gives the key
            // "Zchongqing".
            pinyins.add(letter.equals(OTHER_LETTER) ? pinyin : letter + pinyin);
        }
        List<Integer> order = sortOrder(pinyins);
        String lastLetter = null;
        for (int index : order) {
            AreaCode area = areas.get(index);
            if (!area.getItem_en().equals(lastLetter)) {
                lastLetter = area.getItem_en();
                AreaCode letterRow = new AreaCode(lastLetter, "", 0);
                letterRow.setItem_type(0);
                letterRow.setItem_en(lastLetter);
                result.add(letterRow);
            }
            result.add(area);
        }
        return result;
    }

    /**
     * Falls back from the remark name to the name, then to the phone number, then to an empty
     * string, which lands in "#".
     */
    private static String getShowName(Member member) {
        if (!TextUtils.isEmpty(member.getFnick())) {
            return member.getFnick();
        }
        if (!TextUtils.isEmpty(member.getName())) {
            return member.getName();
        }
        return member.getPhone() == null ? "" : member.getPhone();
    }

    /**
     * 拼音首字母（大写 A-Z），其余为 "#"
     */
    private static String getLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return OTHER_LETTER;
        }
        // Only the first character decides; digits, symbols and non-Latin characters fall into
        // "#".
        String letter = pinyin.substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : OTHER_LETTER;
    }

    /**
     * 下标按拼音排序（字母组在前、"#" 组在后，组内不分大小写，相同时保持原顺序）
     */
    private static List<Integer> sortOrder(final List<String> pinyins) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < pinyins.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                String pa = pinyins.get(a);
                String pb = pinyins.get(b);
                boolean otherA = getLetter(pa).equals(OTHER_LETTER);
                boolean otherB = getLetter(pb).equals(OTHER_LETTER);
                // A "#" entry comes after every letter entry whatever its text, so "123" follows
                // "zhangsan" even though it compares lower.
                if (otherA != otherB) {
                    return otherA ? 1 : -1;
                }
                // Collections.sort is stable, so equal keys keep their input order.
                return pa.compareToIgnoreCase(pb);
            }
        });
        return order;
    }
}
