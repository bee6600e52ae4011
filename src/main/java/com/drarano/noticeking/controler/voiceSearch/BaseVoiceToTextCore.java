package com.drarano.noticeking.controler.voiceSearch;

/**
 * 语音转文字的基接口
 */
public interface BaseVoiceToTextCore {
}
