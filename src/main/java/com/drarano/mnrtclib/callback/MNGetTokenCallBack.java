package com.drarano.mnrtclib.callback;

import com.drarano.mnrtclib.bean.net.NAccessTokenInfo;

/**
 * 获取AccessToken回调
 */
public interface MNGetTokenCallBack extends BaseCallBack<NAccessTokenInfo> {
}
