package com.drarano.mnrtclib.callback;

import com.drarano.mnrtclib.bean.net.NRoomDelete;

/**
 * 删除房间回调
 */
public interface MNRoomDeleteCallBack extends BaseCallBack<NRoomDelete> {
}
