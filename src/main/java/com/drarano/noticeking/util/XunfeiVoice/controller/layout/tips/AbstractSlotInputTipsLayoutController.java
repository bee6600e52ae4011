/*
 * Shows up to six tappable suggestion tips for a dialog slot that still needs a value, laid out in
 * a flow layout, with subclasses supplying the tip strings from the dialog bean. The constructor
 * fills the tip list through getTipsData and addData before any view exists. initView later binds
 * an adapter to that same list and wires taps. A tap hands the bean, the tapped tip and the slot
 * name to the callback, then disables the layout.
 */
package com.drarano.noticeking.util.XunfeiVoice.controller.layout.tips;

import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.controller.layout.BaseLayoutController;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSlotInputTipsLayoutController extends BaseLayoutController {

    public TagFlowLayout mFlowLayout;
    private TagAdapter<String> mTagAdapter;

    /**
     * Filled once during construction and never cleared here. It is the adapter's data, and click
     * positions index into it.
     */
    List<String> tips = new ArrayList<>();

    /**
     * May be null; a tap then sends nothing and leaves the layout enabled.
     */
    SlotInputTipsClickMission mOnTipsCLickListener;

    AiDailogBean mAiDailogBean;

    String lostSlotName;


    public AbstractSlotInputTipsLayoutController(SlotInputTipsClickMission mOnTipsCLickListener,
                                                 AiDailogBean mAiDailogBean, String lostSlotName) {
        this.mOnTipsCLickListener = mOnTipsCLickListener;
        this.mAiDailogBean = mAiDailogBean;
        this.lostSlotName = lostSlotName;
        // getTipsData runs from the super constructor, so fields declared in a subclass are not
        // yet initialised when it is called.
        addData(getTipsData(mAiDailogBean));
    }

    /**
     * Must return a non-null list, because addData calls size() on it right away.
     */
    protected abstract List<String> getTipsData(AiDailogBean mAiDailogBean);

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        mFlowLayout = view.findViewById(R.id.flow_tips);
        // The adapter gets the tips list itself, and getView inflates one item layout per tip with
        // the tip text set.
        mTagAdapter = new TagAdapter<String>(tips) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View mView = View.inflate(App.getContext(),
                        R.layout.item_ai_dailog_tip_text_v3_8, null);
                TextView mTextView = mView.findViewById(R.id.tv_text);
                mTextView.setText(s);
                return mView;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }
        };
        mFlowLayout.setAdapter(mTagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position matches the tips order, because the adapter was built from the same
                // list.
                String mS = tips.get(position);
                if (mOnTipsCLickListener != null) {
                    mOnTipsCLickListener.tipsOnClick(mAiDailogBean, mS, lostSlotName);
                    // The layout is disabled only after a callback has run, so at most one tip is
                    // sent per prompt while it stays disabled.
                    setEndabe(false);
                }
                return true;
            }
        });
        // The adapter is told its data changed so the flow layout builds tag views for the tips
        // added in the constructor.
        notifyDataChange();

    }


    /**
     * Keeps at most the first six tips in order, with duplicates kept. For example, 9 tips keep
     * indexes 0 to 5, while 4 or exactly 6 tips go to the else branch and are all added.
     */
    private void addData(List<String> mTips) {
        if (mTips.size() > 6) {
            for (int i = 0; i < 6; i++) {
                String mS = mTips.get(i);
                tips.add(mS);
            }
        } else {
            tips.addAll(mTips);
        }
    }

    @Override
    public void setEndabe(boolean endabe) {
        super.setEndabe(endabe);
        // Before binding only super runs; bindLayout applies the state again after initView.
        if (mFlowLayout == null) {
            return;
        }
        if (endabe){
            mFlowLayout.setEnabled(endabe);
        }else {
            mFlowLayout.setEnabled(endabe);
        }
    }

    /**
     * Call this only after initView, because mTagAdapter is created there and is null before.
     */
    public void notifyDataChange() {
        mTagAdapter.notifyDataChanged();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_ai_dailog_tips_v3_8;
    }


    /**
     * Gets the dialog bean, the tapped tip text and the slot name that was given to the
     * constructor.
     */
    public interface SlotInputTipsClickMission {
        void tipsOnClick(AiDailogBean mAiDailogBean, String mTip, String lostSlotName);
    }

}
