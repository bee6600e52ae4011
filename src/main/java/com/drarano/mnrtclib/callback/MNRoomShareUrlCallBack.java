package com.drarano.mnrtclib.callback;

import com.drarano.mnrtclib.bean.net.NRoomShareUrl;

/**
 * 房间分享链接回调
 */
public interface MNRoomShareUrlCallBack extends BaseCallBack<NRoomShareUrl> {
}
