/*
 * Item with no data of its own; type() routes it to the TypeFactory's NullData overload.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Model;

import com.drarano.noticeking.util.RecyclerViewMultiType.Type.TypeFactory;

/**
 * function:联系人搜索使用
 * <p>
 */
public class NullData implements Visitable {
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }

}
