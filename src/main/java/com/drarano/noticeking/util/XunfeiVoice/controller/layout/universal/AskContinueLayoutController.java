/*
 * Builds a cancel, edit and continue prompt for the voice dialog. Each button forwards to the
 * callback along with this controller instance, and cancel also passes the dialog bean. Whether
 * the edit button shows depends on the bean's text-understander strategy type. setEndabe(false)
 * hides the whole view once the prompt is done.
 */
package com.drarano.noticeking.util.XunfeiVoice.controller.layout.universal;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.controller.layout.BaseLayoutController;

public class AskContinueLayoutController extends BaseLayoutController {
    /**
     * Must be non-null, because the click handlers call it without a null check.
     */
    AskCountinueClickMission mAskCountinueClickMission;
    AiDailogBean mAiDailogBean;
    String[] lostResult;

    public AskContinueLayoutController(AskCountinueClickMission mAskCountinueClickMission, AiDailogBean mAiDailogBean, String[] lostResult) {
        this.mAskCountinueClickMission = mAskCountinueClickMission;
        this.mAiDailogBean = mAiDailogBean;
        this.lostResult = lostResult;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_edit = view.findViewById(R.id.tv_edit);
        TextView tv_continue = view.findViewById(R.id.tv_continue);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver gets this exact controller instance, so it can act on the prompt
                // that was tapped, for example by disabling it.
                mAskCountinueClickMission.onCancleButtonClick(AskContinueLayoutController.this
                        , mAiDailogBean);
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAskCountinueClickMission.onEdidtButtonClick(AskContinueLayoutController.this);
            }
        });
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAskCountinueClickMission.onContinueButtonClick(AskContinueLayoutController.this);
            }
        });
        // Decides the edit button's visibility. A null bean leaves the visibility set by the
        // layout. The types "create_meeting", "create_activity" and "create_express" make it
        // VISIBLE. Any other non-empty type also leaves the layout's value. An empty or null type
        // sets it to GONE.
        if (mAiDailogBean != null){
            if (!TextUtils.isEmpty(mAiDailogBean.getTextUnderstanderStrategyType())){
                String textUnderstanderStrategyType = mAiDailogBean.getTextUnderstanderStrategyType();
                switch (textUnderstanderStrategyType) {
                    case "create_meeting":
                        tv_edit.setVisibility(View.VISIBLE);
                        break;
                    case "create_activity":
                        tv_edit.setVisibility(View.VISIBLE);
                        break;
                    case "create_express":
                        tv_edit.setVisibility(View.VISIBLE);
                        break;
                }
            }else {
                tv_edit.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void setEndabe(boolean endabe) {
        // Disabling hides the whole bound view. Enabling again does not make it visible. Before
        // binding only super runs; bindLayout applies the state again.
        super.setEndabe(endabe);
        if (!endabe && getBindView() != null){
            getBindView().setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        // initView expects this layout to contain tv_cancel, tv_edit and tv_continue.
        return R.layout.item_ai_ask_continue;
    }

    /**
     * Cancel receives the bean as well, while edit and continue receive only the controller.
     */
    public interface AskCountinueClickMission {
        public void onCancleButtonClick(AskContinueLayoutController askContinueLayoutController,
                                        AiDailogBean mAiDailogBean);

        public void onEdidtButtonClick(AskContinueLayoutController askContinueLayoutController);


        public void onContinueButtonClick(AskContinueLayoutController askContinueLayoutController);
    }
}
