package com.drarano.noticeking.ui.fragment.cityPick.adapter;

import com.drarano.noticeking.ui.fragment.cityPick.model.City;

/**
 * 控制内部回调接口
 *
 */

public interface InnerListener {

    /**
     * 获取定位城市
     */
    void locate( );

    /**
     * 返回数据，点击城市之后传值回去并关闭窗口
     */
    void dismiss( int position , City data);

}
