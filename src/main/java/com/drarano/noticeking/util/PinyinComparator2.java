/*
 * Orders AreaCode entries by getItem_en() with "@" first, "#" last, and all other keys in
 * String.compareTo order.
 */
package com.drarano.noticeking.util;

import com.drarano.noticeking.bean.AreaCode;

import java.util.Comparator;

/**
 * 对list进行排序的Cpmparator
 *
 */

public class PinyinComparator2 implements Comparator<AreaCode> {
    @Override
    public int compare(AreaCode o1, AreaCode o2) {
        // For example, o1 "#" against o2 "@" misses the first special case and returns 1 from the
        // second, so "#" sorts after "@".
        if(o1.getItem_en().equals(o2.getItem_en()))
            return 0;
        else if(o1.getItem_en().equals("@")|| o2.getItem_en().equals("#"))
            return -1;
        else if(o1.getItem_en().equals("#")|| o2.getItem_en().equals("@"))
            return 1;
        else
            return o1.getItem_en().compareTo(o2.getItem_en());
    }
}
