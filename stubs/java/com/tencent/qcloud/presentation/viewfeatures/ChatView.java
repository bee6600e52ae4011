// Stand-in for the Tencent IM demo module "presentation" (com.tencent.qcloud.presentation), which no
// registry serves: the view interfaces the app's chat screens implement.
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

/** The chat screen, as driven by its presenter and by ChatInput. */
public interface ChatView {
    void showMessage(TIMMessage message);

    void showMessage(List<TIMMessage> messages);

    void showRevokeMessage(TIMMessageLocator locator);

    void clearAllMessage();

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void sendImage();

    void sendPhoto();

    void sendText();

    void sendFile();

    void sendGroupSMS();

    void sendGroupLive();

    void sendGroupVideo();

    void startSendVoice();

    void endSendVoice();

    void sendVideo(String fileName);

    void cancelSendVoice();

    void cancelSendVoiceUpDateUI(String title, int resid);

    /** The user is typing. */
    void sending();

    void showDraft(TIMMessageDraft draft);

    void showToast(String text);

    boolean isConnect();

    void videoAction();

    void popCardType();

    void refreshGroupName(String newName);

    void finishGroupChat();

    void updateGroupInfo(TIMGroupCacheInfo info);
}
