/*
 * Contract for list items that obtain their view type from a TypeFactory.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Model;

import com.drarano.noticeking.util.RecyclerViewMultiType.Type.TypeFactory;

/**
 * function:通用列表item
 * <p>
 */

public interface Visitable {
    int type(TypeFactory typeFactory);
}
