package com.drarano.mnrtclib.callback;

import com.drarano.mnrtclib.bean.net.NUpdateInfo;

/**
 * 检查更新回调
 */
public interface MNUpdateInfoCallBack extends BaseCallBack<NUpdateInfo> {
}
