package com.drarano.noticeking.ui.fragment.cityPick.adapter;

import com.drarano.noticeking.ui.fragment.cityPick.model.City;

/**
 * 控制外部接口 可定制
 *
 */

public interface OnPickListener {
    /**
     * 重新获取定位
     */
    void onLocate( );

    /**
     * 接受点击的City
     */
    void onPick( int position , City data);

}
