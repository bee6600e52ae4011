package com.facebac.pangu.player.listener;

/**
 * Stand-in for the live push SDK's listener (the vendor SDK is not served): push state codes, see
 * MNLivePusher (INFO_PUSH_START = 1 …).
 */
public interface IMNLivePushListener {
    void onInfo(int code);
}
