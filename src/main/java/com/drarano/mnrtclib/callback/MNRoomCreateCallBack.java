package com.drarano.mnrtclib.callback;

import com.drarano.mnrtclib.bean.net.NRoomCreate;

/**
 * 创建房间回调
 */
public interface MNRoomCreateCallBack extends BaseCallBack<NRoomCreate> {
}
