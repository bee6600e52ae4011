/*
 * Maps a TIMMessage to a Message subclass. The choice depends only on the type of its first
 * element, and later elements never affect it.
 */
package com.draretia.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 按消息第一个元素的类型生成对应的消息数据，不支持的类型返回 null
 */
public class MessageFactory {

    private MessageFactory() {
    }

    public static Message getMessage(TIMMessage message) {
        // A null message, no elements or a null first element yields null, just like an
        // unsupported type. Callers must null-check the result.
        if (message == null || message.getElementCount() == 0 || message.getElement(0) == null) {
            return null;
        }
        switch (message.getElement(0).getType()) {
            // Text and Face both become TextMessage.
            case Text:
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Video:
                return new VideoMessage(message);
            case GroupTips:
                return new GroupTipMessage(message);
            case File:
                return new FileMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
