/*
 * Single-method callback through which a message list hands the sender of a clicked avatar or
 * nickname to its owner.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.listener;

import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocketUser;

/**
 * 点击消息列表中的头像或昵称，回调消息发送者
 */
public interface OnSocketItemClickListener {
    void onClick(SocketUser socketUser);
}
