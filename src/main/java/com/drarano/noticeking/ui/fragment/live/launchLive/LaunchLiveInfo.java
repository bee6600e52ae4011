/*
 * Mutable Serializable value object. The live id and push URL come from the constructor; title,
 * definition type and share data are filled through setters and keep their defaults until then.
 */
package com.drarano.noticeking.ui.fragment.live.launchLive;

import com.drarano.noticeking.bean.ShareBean;

import java.io.Serializable;

/**
 * 开播所需要的一些参数
 */

public class LaunchLiveInfo  implements Serializable {
    private String mLiveId;
    private String mLivePushUrl;
    private String title;
    //清晰度信息
    private int mDefinitionType = 100;
    /**
     * Stays null until setShareBean is called; when set, it must itself be Serializable or
     * serializing this object fails.
     */
    private ShareBean mShareBean;

    public LaunchLiveInfo(String liveId, String livePushUrl) {
        mLiveId = liveId;
        mLivePushUrl = livePushUrl;
    }

    public String getLiveId() {
        return mLiveId;
    }

    public void setLiveId(String mLiveId) {
        this.mLiveId = mLiveId;
    }

    public String getLivePushUrl() {
        return mLivePushUrl;
    }

    public void setLivePushUrl(String mLivePushUrl) {
        this.mLivePushUrl = mLivePushUrl;
    }

    public int getDefinitionType() {
        return mDefinitionType;
    }

    public void setDefinitionType(int mDefinitionType) {
        this.mDefinitionType = mDefinitionType;
    }

    public ShareBean getShareBean() {
        return mShareBean;
    }

    public void setShareBean(ShareBean mShareBean) {
        this.mShareBean = mShareBean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
