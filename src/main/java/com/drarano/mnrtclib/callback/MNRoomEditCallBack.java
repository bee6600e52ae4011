package com.drarano.mnrtclib.callback;

import com.drarano.mnrtclib.bean.net.BaseBean;

/**
 * 编辑房间回调
 */
public interface MNRoomEditCallBack extends BaseCallBack<BaseBean> {
}
