package com.drarano.mnrtclib.callback;

import com.drarano.mnrtclib.bean.net.NRoomInfo;

/**
 * 获取房间信息回调
 */
public interface MNRoomInfoCallBack extends BaseCallBack<NRoomInfo> {
}
