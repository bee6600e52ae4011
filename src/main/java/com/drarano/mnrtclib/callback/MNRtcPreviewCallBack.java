/*
 * Tells the caller whether local preview started, with the local member and its render, or why it
 * failed.
 */
package com.drarano.mnrtclib.callback;

import com.drarano.mnrtclib.bean.local.RoomMember;
import com.drarano.mnrtclib.ui.MNSurfaceRender;

/**
 * 本地预览回调
 */
public interface MNRtcPreviewCallBack {

    //预览成功，render 为本地画面
    void onPreview(RoomMember member, MNSurfaceRender render);

    void onPreviewFail(String msg);
}
