package com.drarano.noticeking.ui.fragment.live.roomkit.ui.view;

import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;

/**
 * 观众界面事件回调
 */

public interface RoomViewListener {
    /**
     * 主播后台运行状态变化
     *
     * @param exit 状态标记
     */
    void onAnchorBackRun(boolean exit);

    /**
     * 观众被踢下线
     * @param reason 原因
     */
    void onForcedOffLine(int code, String reason);

    /**
     * 显示文字消息
     *
     * @param msg
     */
    void showTxtMsg(SocMsg msg);

    /**
     * 送礼物消息
     *
     * @param msg
     */
    void showGiftMsg(SocMsg msg);

    /**
     * 刷新观众列表
     *
     * @param msg
     */
    void refreshViewers(SocMsg msg);

    /**
     * 直播被禁止
     *
     * @param code 禁止码
     */
    void onLiveForbidden(int code);

    /**
     * 连接成功
     */
    void onConnSucc(String msg);

    /**
     * 连接失败
     *
     * @param reason 失败原因
     */
    void onConnFailed(String reason);

    /**
     * 创建连接
     */
    void onCreateConn();

    /**
     * 主播下线
     */
    void onAnchorOffline();


}
