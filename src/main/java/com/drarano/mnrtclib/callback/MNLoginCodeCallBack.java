package com.drarano.mnrtclib.callback;

import com.drarano.mnrtclib.bean.net.NLogin;

/**
 * 验证码登录回调
 */
public interface MNLoginCodeCallBack extends BaseCallBack<NLogin> {
}
