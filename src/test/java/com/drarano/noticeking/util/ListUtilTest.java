/*
 * Checks how ListUtil sorts members and area codes into sections. Each first letter gets a header
 * row of item type 0, entries follow in letter order, and anything without a Latin initial goes
 * last under #.
 */
package com.drarano.noticeking.util;

import static org.junit.Assert.assertEquals;

import com.drarano.noticeking.bean.AreaCode;
import com.drarano.noticeking.bean.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListUtilTest {

    /**
     * Builds a Member with only name, fnick and phone set.
     */
    private static Member member(String name, String fnick, String phone) {
        Member m = new Member();
        m.setName(name);
        m.setFnick(fnick);
        m.setPhone(phone);
        return m;
    }

    /**
     * Renders the sorted list as one string so a single assertion checks the whole order. Header
     * rows appear in brackets; other rows show the name, or the phone when the name is empty.
     */
    private static String rows(List<Member> list) {
        StringBuilder sb = new StringBuilder();
        for (Member m : list) sb.append(m.getItem_type() == 0 ? "[" + m.getName() + "]" : m.getName().isEmpty() ? m.getPhone() : m.getName()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void friendsGetALetterRowPerInitialByShownNameAndOthersGoLastUnderHash() {
        List<Member> sorted = ListUtil.sortList(Arrays.asList(
                member("张三", "", "1"),
                member("123", "", "2"),
                member("王五", "阿明", "3"),      // 备注名优先
                member("李四", "", "4"),
                member("", "", "13800000000"),   // 没有名字时按号码，归到 #
                member("abc", "", "5")));
        // 王五 sorts under A because its fnick 阿明 is used, and it comes after abc there. 123 and the
        // nameless number both land under #, after every letter section.
        assertEquals("[A] abc 王五 [L] 李四 [Z] 张三 [#] 123 13800000000", rows(sorted));
        // Index 2 is 王五, the second entry after the A header. It is a normal row (type 1) and
        // carries its section letter.
        assertEquals("A", sorted.get(2).getItem_en());
        assertEquals(1, sorted.get(2).getItem_type());
        // A null input gives an empty list, not null.
        assertEquals(0, ListUtil.sortList(null).size());
    }

    @Test
    public void areaNamesKeepTheirGivenLetterElseTakeTheirPinyin() {
        AreaCode taiwan = new AreaCode("中國台灣", "+886", 0);
        taiwan.setItem_en("Z");                      // 繁体界面：字母按简体名称取
        AreaCode macao = new AreaCode("澳門", "+853", 0);
        macao.setItem_en("");                        // 没有字母：按名称拼音
        AreaCode other = new AreaCode("!?", "+0", 0);
        AreaCode korea = new AreaCode("韓國", "+82", 0);
        korea.setItem_en("zz");                      // 不是字母：重新按拼音取
        // A given single letter is kept, and an empty or non-letter value is replaced by the
        // pinyin initial. A name with no initial, such as !?, lands under #.
        List<AreaCode> sorted = ListUtil.sortListArea(new ArrayList<>(Arrays.asList(other, taiwan, korea, macao)));
        StringBuilder sb = new StringBuilder();
        for (AreaCode a : sorted) sb.append(a.getItem_type() == 0 ? "[" + a.name + "]" : a.name).append(' ');
        assertEquals("[A] 澳門 [H] 韓國 [Z] 中國台灣 [#] !?", sb.toString().trim());
    }
}
