/*
 * Shows voice templates as rows with coloured content and a cost-count line. Row taps pass the
 * template stored in the row's tag to an optional listener.
 */
package com.drarano.noticeking.ui.adapter.voice;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.voice.VoiceTemplate;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

public class VoiceTemplateAdapter extends BaseQuickAdapter<VoiceTemplate,BaseViewHolder> implements View.OnClickListener {

    private OnViewClickListener listener;

    public VoiceTemplateAdapter(List<VoiceTemplate> data, OnViewClickListener listener) {
        super(R.layout.item_voice_template, data);
        this.listener=listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceTemplate item) {
        View root = helper.getView(R.id.container_layout);
        root.setOnClickListener(this);
        // The item is stored as the tag on every bind so onClick can recover the template for the
        // tapped row after recycling.
        root.setTag(item);

        String tmplContent = item.getTmplContent();
        TextView templateContentTv = (TextView)helper.getView(R.id.template_content_tv);

        // The content is shown through StrUtil.getColorStr, not as plain text.
        templateContentTv.setText(StrUtil.getColorStr(tmplContent));

        TextView costNumView = (TextView)helper.getView(R.id.cost_num_tv);
        String costSmsNum = item.getCostSmsNum();
        // A null cost count is shown as "0" in the formatted string.
        costNumView.setText(mContext.getString(R.string.voice_template_cost_num,costSmsNum==null?"0":costSmsNum));
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps are ignored.
        if(listener==null){
            return;
        }
        listener.onClick((VoiceTemplate) v.getTag());
    }

    public interface OnViewClickListener{
        void onClick(VoiceTemplate voiceTemplate);
    }
}
