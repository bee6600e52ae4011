package com.drarano.mnrtclib.callback;

import com.drarano.mnrtclib.bean.net.NRoomKick;

/**
 * 踢出房间成员回调
 */
public interface MNRoomKickCallBack extends BaseCallBack<NRoomKick> {
}
