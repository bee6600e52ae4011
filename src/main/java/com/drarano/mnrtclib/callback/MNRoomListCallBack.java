package com.drarano.mnrtclib.callback;

import com.drarano.mnrtclib.bean.net.NRoomList;

/**
 * 房间列表回调
 */
public interface MNRoomListCallBack extends BaseCallBack<NRoomList> {
}
