/*
 * Multi-type RecyclerView adapter for a voice dialog list. The constructor binds three integer
 * item types to layouts, and convert dispatches each AiDailogBean to a binder chosen by its type.
 * AI reply rows set their text and, when the bean carries an Intent, start it and finish the host
 * Activity. Layout rows inflate a controller-supplied layout, scroll to the end when the list has
 * grown, and disable controllers on rows that are no longer last.
 */
package com.drarano.noticeking.util.XunfeiVoice.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.controller.layout.BaseAiOptionLayoutController;

import java.util.List;

public class AiVoiceConsoleListAdapterVEight extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    Activity mActivity;

    /**
     * List size at the previous layout-row bind, compared with mData so the list scrolls only when
     * items were added.
     */
    private int lastDataSize = 0;

    public AiVoiceConsoleListAdapterVEight(Activity activity, List<MultiItemEntity> data) {
        super(data);
        mActivity = activity;
        // 文本条目
        addItemType(456, R.layout.item_ai_text_reply);
        addItemType(625, R.layout.item_user_order);
        // 布局条目
        addItemType(655, R.layout.item_option_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Item types other than the three registered ones are not bound.
        switch (item.getItemType()) {
            // 文本条目
            case 456:
                setAiReplayData(helper, (AiDailogBean) item);
                break;
            // 用户条目
            case 625:
                setUserOrderData(helper, (AiDailogBean) item);
                break;
            // 布局条目
            case 655:
                // 布局控制
                setOptionLayout(helper, (AiDailogBean) item);
                break;
        }
    }

    /**
     * 设置布局条目控制
     */
    private void setOptionLayout(BaseViewHolder helper, AiDailogBean item) {
        BaseAiOptionLayoutController controller = item.getLayoutController();
        LinearLayout linearLayout = helper.getView(R.id.root_view);
        // Rows are recycled, so a layout left from a previous bind is removed before the new one
        // is added.
        if (linearLayout.getChildCount() != 0){
            linearLayout.removeAllViews();
        }
        if (controller != null){
            View layout = View.inflate(mContext, controller.getLayoutRes(),null);
            controller.bindLayout(layout);
            linearLayout.addView(layout);
            controller.setBindView(true);
            // Example: after a bind at size 3, a new layout item makes the size 4, so the list
            // scrolls to position 3; rebinding while the size is still 4 does not scroll.
            if (mData.size() > lastDataSize){
                getRecyclerView().smoothScrollToPosition(mData.size() -1);
            }
            // Only the last row keeps its controller enabled; a row at position 1 in a list of 4
            // gets setEndabe(false).
            if (helper.getLayoutPosition() < mData.size() -1){
                controller.setEndabe(false);
            }
            lastDataSize = mData.size();
        }
    }

    /***
     * 用户文本条目
     */
    private void setUserOrderData(BaseViewHolder helper, AiDailogBean item) {
        helper.setText(R.id.tv_text, item.getTextInfo());
    }

    private void setAiReplayData(BaseViewHolder helper, AiDailogBean item) {
        helper.setText(R.id.tv_text, item.getTextInfo());
        // 做页面跳转呗！
        Intent intent = item.getIntentToJump();
        // The jump happens while binding, so a reply bean with an Intent leaves this screen as
        // soon as its row is shown.
        if (intent != null){
            mActivity.startActivity(intent);
            mActivity.finish();
        }
    }



}
