package com.drarano.mnrtclib.callback;

import com.drarano.mnrtclib.bean.net.NRecordInfo;

/**
 * 呼叫记录回调
 */
public interface MNRecordInfoCallBack extends BaseCallBack<NRecordInfo> {
}
