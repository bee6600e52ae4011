/*
 * Single-type adapter that puts each string of its list into tv_text of item_ai_help_example;
 * AiVoiceHelpListAdapter sets one on every section it binds.
 */
package com.drarano.noticeking.util.XunfeiVoice.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.R;

import java.util.List;

/**
 * 展示帮助列表的adapter
 */
public class HelpExampleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HelpExampleAdapter(@Nullable List<String> data) {
        super(R.layout.item_ai_help_example, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text, item);
    }
}
