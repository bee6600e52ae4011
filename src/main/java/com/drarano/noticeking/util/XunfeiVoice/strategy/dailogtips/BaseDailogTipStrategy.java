/*
 * Contract for turning a recognised intent into the dialogue items shown as tips.
 */
package com.drarano.noticeking.util.XunfeiVoice.strategy.dailogtips;

import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;

import java.util.List;

public interface BaseDailogTipStrategy {
    List<AiDailogBean> handlerIntent(AiDailogBean intentBean);
}
