/*
 * Wraps one AreaCode record as a list item; type() passes this object to the TypeFactory, whose
 * AreaCodeData overload returns the area-code row layout as its view type.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Model;

import com.drarano.noticeking.bean.AreaCode;
import com.drarano.noticeking.util.RecyclerViewMultiType.Type.TypeFactory;

public class AreaCodeData implements Visitable {

    private AreaCode areaCode;

    public AreaCodeData(AreaCode areaCode) {
        this.areaCode = areaCode;
    }

    public AreaCode getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(AreaCode areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
