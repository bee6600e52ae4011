/*
 * Checks TypeBean.isValid on a span of positive length, on the unattached -1 pair and on an empty
 * span whose start equals its end.
 */
package com.drarano.noticeking.bean;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 富文本样式只在有效的一段上拆分：未附着的 span（-1）与空段不算。
 */
public class TypeBeanTest {

    @Test
    public void onlyAttachedNonEmptySpansAreValid() {
        assertTrue(new TypeBean(0, 3).isValid());
        assertFalse(new TypeBean(-1, -1).isValid());
        assertFalse(new TypeBean(2, 2).isValid());
    }
}
