package com.drarano.mnrtclib.callback;

import com.drarano.mnrtclib.bean.net.NRoomKey;

/**
 * 获取房间钥匙回调
 */
public interface MNRoomKeyCallBack extends BaseCallBack<NRoomKey> {
}
