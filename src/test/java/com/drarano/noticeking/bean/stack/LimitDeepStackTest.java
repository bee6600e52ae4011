/*
 * Checks LimitDeepStack as a bounded history. push puts the newest element first, a full stack
 * drops the oldest, and lowering the depth with setDeep trims only on the next push. Iteration
 * runs from newest to oldest, so pushing a list from back to front rebuilds it in its original
 * order.
 */
package com.drarano.noticeking.bean.stack;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class LimitDeepStackTest {

    /** 历史记录：最新的在最前，超过深度时丢掉最早的 */
    @Test
    public void pushKeepsNewestFirstAndDropsOldestPastTheDeep() {
        LimitDeepStack<String> stack = new LimitDeepStack<>(3);
        stack.push("a");
        stack.push("b");
        stack.push("c");
        stack.push("d");
        // Depth 3 and four pushes: a is dropped, leaving d, c, b.
        assertEquals(Arrays.asList("d", "c", "b"), new ArrayList<>(stack));
        assertEquals("d", stack.peek());
    }

    /** 深度调小后，下一次压栈把多出的旧记录一并丢掉 */
    @Test
    public void smallerDeepTrimsOnNextPush() {
        LimitDeepStack<String> stack = new LimitDeepStack<>(5);
        for (String s : new String[]{"a", "b", "c", "d"}) {
            stack.push(s);
        }
        stack.setDeep(2);
        stack.push("e");
        // Four items, depth cut to 2, then e pushed: c, b and a all go at once, leaving e and d.
        assertEquals(Arrays.asList("e", "d"), new ArrayList<>(stack));
    }

    /** 按迭代顺序逆序压栈（取历史时截断的做法）保持原顺序 */
    @Test
    public void pushingInReverseKeepsOrder() {
        LimitDeepStack<String> stack = new LimitDeepStack<>(3);
        String[] items = {"x", "y", "z"};
        for (int i = items.length - 1; i >= 0; i--) {
            stack.push(items[i]);
        }
        // Pushed z, y, x, so x is newest and iteration gives the array's own order.
        assertEquals(Arrays.asList("x", "y", "z"), new ArrayList<>(stack));
    }
}
