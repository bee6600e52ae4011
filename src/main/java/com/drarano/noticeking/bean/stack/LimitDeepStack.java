/*
 * Bounded stack; only push enforces the limit, so the add calls inherited from LinkedList can grow
 * the stack past deep.
 */
package com.drarano.noticeking.bean.stack;

import java.util.LinkedList;

/**
 * 限定深度的栈：push 放到栈顶（下标 0，迭代时最先出现），peek 取栈顶。
 * 元素个数超过 deep 时丢弃栈底（最早压入的）元素。可序列化，历史记录以它整体存入 SharedPreferences。
 */
public class LimitDeepStack<T> extends LinkedList<T> {

    private static final long serialVersionUID = 1L;

    private int deep;

    public LimitDeepStack(int deep) {
        this.deep = deep;
    }

    /**
     * Lowering deep trims nothing until the next push.
     */
    public void setDeep(int deep) {
        this.deep = deep;
    }

    @Override
    public void push(T t) {
        addFirst(t);
        // A deep of 0 or less turns the limit off. With deep 3, pushing a, b, c and d leaves d, c,
        // b.
        while (deep > 0 && size() > deep) {
            removeLast();
        }
    }
}
