/*
 * Adds no members to HashMap, so keys, values and nulls behave exactly as in HashMap.
 */
package com.drarano.noticeking.bean;

import java.util.HashMap;

/**
 * 页面间共享、随 onSaveInstanceState 保存的数据
 */
public class DTO<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 1L;
}
