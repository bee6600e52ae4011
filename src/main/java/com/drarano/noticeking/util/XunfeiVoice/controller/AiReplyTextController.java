/*
 * Turns each AI dialog result into reply text and option-layout callbacks. analyzeToAnswer tries a
 * fixed chain of handlers in order: unknown category, failed slot fill, local contact options,
 * missing-slot prompt, then category success. It stops at the first handler that reports it
 * handled the turn. Every reply goes through setText, which picks one HelpTextManager entry at
 * random and sends it to the voice listener, the screen listener or both, according to the entry's
 * flags. A failure counter kept across calls decides when the user is asked whether to continue.
 */
package com.drarano.noticeking.util.XunfeiVoice.controller;

import android.text.TextUtils;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.XunfeiVoice.AiCommunicateManager;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.help.VoiceSlotHelpTextBean;
import com.drarano.noticeking.util.XunfeiVoice.manager.HelpTextManager;

import java.util.List;
import java.util.Random;

public class AiReplyTextController {

    /**
     * Reply texts are looked up by strategy, slot and state; the literal string "null" is passed
     * where no strategy or slot applies.
     */
    private final HelpTextManager mHelpTextManager = new HelpTextManager();
    /**
     * Both last inputs are kept for the getters, and lastLostResult is also handed to
     * showAskContinueLayout when the failure limit is reached.
     */
    AiDailogBean lastAiAnswer;
    String[] lastLostResult;
    AiRelyTextListener mAiRelyTextListener;
    OptionLayoutListener mOptionLayoutListener;
    Random random = new Random();
    /**
     * Counts consecutive "state_not_understand" answers; it is reset by clearFailCount, including
     * when a result for a different slot arrives.
     */
    int failCount = 0;
    private VoiceSlotHelpTextBean lastVoiceAnswer;
    /**
     * Slot name of the most recent failure; it stays empty until the first failure, so the first
     * call never triggers a reset.
     */
    private String failSolt = "";

    /**
     * When lostResult is non-null it must have at least two elements: index 0 is "true" once every
     * slot is filled, and index 1 is the missing slot name. The handler order below decides which
     * reply wins.
     */
    public void analyzeToAnswer(AiDailogBean aiDailogBean, String[] lostResult) {
        this.lastAiAnswer = aiDailogBean;
        this.lastLostResult = lostResult;

        // 如果不一样的槽，清空failCount
        if (lostResult != null) {
            String solt = lostResult[1];
            // For example, if failSolt is "name" and the new missing slot is "time", the counter
            // returns to 0 before any handler counts this turn.
            if (!TextUtils.isEmpty(failSolt) && !failSolt.equals(solt)) {
                clearFailCount();
            }
        }


        //找不到业务就直接回答
        if (handlerCategoryInputFail(aiDailogBean)) {
            return;
        }

        //槽位补填
        if (lostResult != null && handlerSlotInputFailAnswer(aiDailogBean, lostResult[1])) {
            return;
        }


        //本地选项回答
        if (handlerLocalOptionAnswer(aiDailogBean)) {
            return;
        }

        //槽位输入提示
        if (createSlotQuestion(aiDailogBean)) {
            return;
        }

        //业务适配Tip
        if (aiDailogBean.isCategorySuccess()) {
            setText(mHelpTextManager.getSlotHelpList(aiDailogBean.getTextUnderstanderStrategyType(), "null", "state_fit"));

            if (mOptionLayoutListener != null) {
                mOptionLayoutListener.showComfirmSuccessLayout(aiDailogBean.getTextUnderstanderStrategyType(), aiDailogBean);
            }
        }

    }

    //槽位输入提示
    private boolean createSlotQuestion(AiDailogBean aiDailogBean) {

        // Only turns that matched a strategy get a slot prompt.
        if (!TextUtils.isEmpty(aiDailogBean.getTextUnderstanderStrategyType())) {

            // The missing-slot state is read from the active strategy, not from the caller's
            // lostResult.
            String[] lostResult = AiCommunicateManager.getInstance().getBaseAiReplyStrategy().getSlotLostResult();

            if (lostResult != null) {
                //如果槽位全部完整则直接返回
                if (lostResult[0].equals("true")) {
                    return false;
                }

                setText(mHelpTextManager.getSlotHelpList(aiDailogBean.getTextUnderstanderStrategyType(), lostResult[1], "state_no_response"));
            } else {
                setText(mHelpTextManager.getSlotHelpList(aiDailogBean.getTextUnderstanderStrategyType(), "null", "state_no_response"));
            }

            // The tips layout is shown only while no failure has been counted.
            // handlerInputSlotTips returns false, so this method still returns false after showing
            // the tips.
            if (failCount < 1 && handlerInputSlotTips(aiDailogBean, lostResult != null ? lostResult[1] : "null")) {
                return true;
            }
        }
        return false;
    }

    //业务没找到 输入内容适配失败
    private boolean handlerCategoryInputFail(AiDailogBean aiDailogBean) {
        // This applies only when no strategy is active, meaning the input was not matched to any
        // category.
        if (AiCommunicateManager.getInstance().getBaseAiReplyStrategy() == null) {
            //业务是否适配失败
            if ("state_not_understand".equals(aiDailogBean.getStateTextUnderstand())) {
                if (mOptionLayoutListener != null) {
                    mOptionLayoutListener.showCategoryFailLayout(aiDailogBean);
                }
                setText(mHelpTextManager.getSlotHelpList("null", "null", "state_unfit"));
                return true;
            }
        }
        return false;
    }


    //槽位输入提示
    private boolean handlerInputSlotTips(AiDailogBean aiDailogBean, String solt) {

        if (mOptionLayoutListener != null) {
            mOptionLayoutListener.showInputSlotTips(solt, aiDailogBean);
        }

        return false;
    }

    //槽位补填的 失败回答
    private boolean handlerSlotInputFailAnswer(AiDailogBean aiDailogBean, String slotLostName) {
        // With a strategy, a first failure speaks the unfit text followed by an example. The
        // failure that reaches the limit ends the turn instead.
        if (!TextUtils.isEmpty(aiDailogBean.getTextUnderstanderStrategyType())) {
            String stateTextUnderstand = aiDailogBean.getStateTextUnderstand();

            if ("state_not_understand".equals(stateTextUnderstand)) {
                // A false result means the limit was reached and the ask-continue layout was
                // shown, so this turn ends here.
                if (!addFailCount(aiDailogBean, slotLostName)) {
                    return true;
                }

                setText(mHelpTextManager.getSlotHelpList(aiDailogBean.getTextUnderstanderStrategyType(), slotLostName, "state_unfit"));

                setText(mHelpTextManager.getSlotHelpList(aiDailogBean.getTextUnderstanderStrategyType(), slotLostName, "state_example"));
            }
        } else {
            // Without a strategy, a failure is only counted and no hint text is produced.
            String stateTextUnderstand = aiDailogBean.getStateTextUnderstand();

            if ("state_not_understand".equals(stateTextUnderstand)) {
                if (!addFailCount(aiDailogBean, slotLostName)) {
                    return true;
                }
            }
        }
        return false;
    }

    //本地选项回答
    private boolean handlerLocalOptionAnswer(AiDailogBean aiDailogBean) {
        // A non-null contact map means a contact search ran; an empty map means nothing matched.
        if (aiDailogBean.getContactMap() != null) {

            //未匹配到联系人 当前输入的文本词不对
            if (aiDailogBean.getContactMap().size() == 0) {
                List<VoiceSlotHelpTextBean> helpTextBean = mHelpTextManager.getSlotHelpList(aiDailogBean.getTextUnderstanderStrategyType(), "name", "state_unfit");
                if (helpTextBean.size() > 0) {
                    VoiceSlotHelpTextBean mHelpText = helpTextBean.get(0);
                    // The placeholder is substituted on the bean returned by copyBean, not on the
                    // list entry itself. If no slot text was recognized, the copy keeps the
                    // template text.
                    VoiceSlotHelpTextBean clone = VoiceSlotHelpTextBean.copyBean(mHelpText);
                    String comfirmText = mHelpText.getText();
                    if (!TextUtils.isEmpty(aiDailogBean.getCurrentSlotText())) {
                        comfirmText = comfirmText.replace("{已识别的文本}", aiDailogBean.getCurrentSlotText());
                        clone.setText(comfirmText);
                    }
                    setText(clone);
                }

                setText(mHelpTextManager.getSlotHelpList(aiDailogBean.getTextUnderstanderStrategyType(), "name", "state_no_response"));


                // The no-match turn ends here whatever addFailCount returns. The call still raises
                // the counter and may show the ask-continue layout.
                if (addFailCount(aiDailogBean, "name")) {
                    return true;
                }

                return true;
            }

            // A phone_call strategy with matched contacts falls through, so the missing-slot
            // prompt handles it next.
            if ("phone_call".equals(aiDailogBean.getTextUnderstanderStrategyType())) {

                return false;

            } else {
                setText(mHelpTextManager.getSlotHelpList(aiDailogBean.getTextUnderstanderStrategyType(), "name", "state_fit"));

                if (mOptionLayoutListener != null) {
                    // The turn is claimed only when a layout listener is set; otherwise analysis
                    // continues.
                    mOptionLayoutListener.showOptionSuceesLayout("name", aiDailogBean);
                    return true;
                }

            }


        }
        return false;
    }

    public AiDailogBean getLastAiAnswer() {
        return lastAiAnswer;
    }

    public String[] getLastLostResult() {
        return lastLostResult;
    }

    /**
     * Returns true while below the limit. For example, the first failure gives a count of 1 and
     * returns true. The second gives 2, queues the "state_unfit_again" text, shows the
     * ask-continue layout and returns false.
     */
    private boolean addFailCount(AiDailogBean dailogBean, String solt) {
        failCount++;
        failSolt = solt;
        if (failCount >= 2) {

            // The unfit-again text is queued only when a text listener is registered.
            if (mAiRelyTextListener != null) {
                setText(mHelpTextManager.getSlotHelpList(dailogBean.getTextUnderstanderStrategyType(), solt, "state_unfit_again"));
            }

            if (mOptionLayoutListener != null) {
                mOptionLayoutListener.showAskContinueLayout(dailogBean, lastLostResult);
            }
            return false;
        }
        return true;
    }


    public void setOptionLayoutListener(OptionLayoutListener mOptionLayoutListener) {
        this.mOptionLayoutListener = mOptionLayoutListener;
    }

    public void showUserUnspeakText() {
        setText(mHelpTextManager.getSlotHelpList("null", "null", "state_no_response"));
    }

    public void findConfirmSlotAnswer(AiDailogBean aiDailogBean, String farmatName, String slotName) {
        String strategy = aiDailogBean.getTextUnderstanderStrategyType();
        // get(0) needs at least one "state_comfirm" entry. The first entry is always used, never a
        // random one, and its "{已识别的文本}" placeholder is replaced by farmatName.
        VoiceSlotHelpTextBean textBean = mHelpTextManager.getSlotHelpList(strategy, slotName, "state_comfirm").get(0);
        String textAnswer = textBean.getText();
        textAnswer = textAnswer.replace("{已识别的文本}", farmatName);
        textBean.setText(textAnswer);
        setText(textBean);
    }


    public void setText(List<VoiceSlotHelpTextBean> tipList) {

        if (tipList == null || tipList.size() == 0) {
            return;
        }

        // Picks a uniform random entry; for a list of 3, nextInt(3) yields index 0, 1 or 2.
        VoiceSlotHelpTextBean voiceSlotHelpTextBean = tipList.get(random.nextInt(tipList.size()));
        setText(voiceSlotHelpTextBean);
    }

    public void setText(VoiceSlotHelpTextBean voiceSlotHelpTextBean) {
        //是否语音输出
        if (voiceSlotHelpTextBean.getOnVoice().equals("1")) {
            if (mAiRelyTextListener != null) {
                // lastVoiceAnswer changes only when a voice reply is actually delivered to a
                // listener.
                lastVoiceAnswer = voiceSlotHelpTextBean;
                mAiRelyTextListener.returnAnswerInVoice(voiceSlotHelpTextBean.getText());
            }
        }

        //是否屏幕输出
        if (voiceSlotHelpTextBean.getOnScreen().equals("1")) {
            if (mAiRelyTextListener != null) {
                mAiRelyTextListener.returnAnswerInText(voiceSlotHelpTextBean.getText(), voiceSlotHelpTextBean.getScene());
            }
        }

    }

    /**
     * Sends a raw string without going through HelpTextManager, to the screen first and then to
     * voice.
     */
    private void setText(String answer, boolean onScreen, boolean onVoice, String scene) {
        if (onScreen) {
            if (mAiRelyTextListener != null) {
                mAiRelyTextListener.returnAnswerInText(answer, scene);
            }
        }

        if (onVoice) {
            if (mAiRelyTextListener != null) {
                mAiRelyTextListener.returnAnswerInVoice(answer);
            }
        }
    }

    //取消回答
    public void showCancelReply(AiDailogBean aiDailogBean) {
        // With no dialog bean, the fallback resource string is used with an empty scene. The same
        // string is used when the strategy has no "state_cancel" entries.
        if (aiDailogBean == null) {
            setText(App.getContext().getString(R.string.text_ok_has_cancel), true, true, "");
        } else {
            List<VoiceSlotHelpTextBean> helpList = mHelpTextManager.getSlotHelpList(aiDailogBean.getTextUnderstanderStrategyType(), "", "state_cancel");
            if (helpList.size()==0){
                setText(App.getContext().getString(R.string.text_ok_has_cancel), true, true, aiDailogBean.getTextUnderstanderStrategyType());
            }else {
                setText(helpList);
            }
        }
    }

    public HelpTextManager getHelpTextManager() {
        return mHelpTextManager;
    }

    public VoiceSlotHelpTextBean getLastVoiceAnswer() {
        return lastVoiceAnswer;
    }

    //重置失败
    public void clearFailCount() {
        // failSolt is left as it is, so the next slot comparison still uses the last failed slot.
        failCount = 0;
    }

    public void setAnswerByLostSlot(String strategyTpye, String[] lostResult) {
        // Nothing is shown without a missing slot name at index 1.
        if (lostResult == null || TextUtils.isEmpty(lostResult[1])) {
            return;
        }
        setText(mHelpTextManager.getSlotHelpList(strategyTpye, lostResult[1], "state_no_response"));

    }

    public void showSendSuccessText(String strategyTpye) {
        setText(mHelpTextManager.getSlotHelpList(strategyTpye, "null", "state_mission_succ"));
    }

    public void initStateText() {
        setText(mHelpTextManager.getSlotHelpList("null", "null", "state_wait"));

    }

    public void setAiRelyTextListener(AiRelyTextListener mAiRelyTextListener) {
        this.mAiRelyTextListener = mAiRelyTextListener;
    }

    /**
     * Both listeners are optional; every callback is skipped when its listener is null.
     */
    public interface OptionLayoutListener {
        void showCategoryFailLayout(AiDailogBean aiDailogBean);

        void showInputSlotTips(String slotName, AiDailogBean aiDailogBean);

        void showOptionSuceesLayout(String slotName, AiDailogBean aiDailogBean);

        void showComfirmSuccessLayout(String strategy, AiDailogBean aiDailogBean);

        void showAskContinueLayout(AiDailogBean dailogBean, String[] lostResult);

    }

    public interface AiRelyTextListener {
        void returnAnswerInText(String answer, String scene);

        void returnAnswerInVoice(String answer);
    }
}
