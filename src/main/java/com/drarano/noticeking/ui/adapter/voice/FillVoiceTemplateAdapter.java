/*
 * Shows voice templates in a single row layout with the content, a time or cost line, and an audit
 * status label. An edit icon appears only for templates whose audit failed. from changes only
 * whether the passed-audit label is shown. Row taps and edit-icon taps both go through onClick,
 * which takes the template from the view tag and picks the listener method by view id.
 */
package com.drarano.noticeking.ui.adapter.voice;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.voice.VoiceTemplate;
import com.drarano.noticeking.util.DateUtil;

import java.util.List;

public class FillVoiceTemplateAdapter extends BaseQuickAdapter<VoiceTemplate,BaseViewHolder> implements View.OnClickListener {
    public static final int FROM_SEARCH=1;
    public static final int FROM_MY_TEMPLATE=2;
    /**
     * Either FROM_SEARCH or FROM_MY_TEMPLATE; it is checked only for approved, not-disabled
     * templates.
     */
    private int from;

    private OnViewClickListener listener;

    public FillVoiceTemplateAdapter(@Nullable List<VoiceTemplate> data, int from,OnViewClickListener listener) {
        super(R.layout.item_voice_template_fill, data);
        this.from=from;
        this.listener=listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceTemplate item) {

        View root = helper.getView(R.id.container_layout);
        root.setOnClickListener(this);
        // The tag is set on every bind, so a recycled row always hands the current template to
        // onClick.
        root.setTag(item);

        TextView contentTv = (TextView) helper.getView(R.id.content_tv);
        TextView auditStateTv = (TextView) helper.getView(R.id.audit_status_tv);
        // The label and the edit icon are hidden first on every bind, so a recycled row loses the
        // previous row's state; the switch below shows them again when needed.
        auditStateTv.setVisibility(View.GONE);

        ImageView editIv = (ImageView) helper.getView(R.id.edit_iv);
        editIv.setOnClickListener(this);
        editIv.setTag(item);
        editIv.setVisibility(View.GONE);


        contentTv.setText(item.getTmplContent());

        TextView timeTv = (TextView) helper.getView(R.id.create_time_tv);
        setTimeViewValue(timeTv, item);
        timeTv.setVisibility(View.VISIBLE);

        // A null audit state would throw in this string switch. For state 3 with template state
        // "1", the label shows the disabled text. Otherwise the cost count replaces the time set
        // above, with null shown as "0". States other than 1, 2 and 3 leave the label hidden.
        switch (item.getAuditState()) {
            case "1"://送审中
                auditStateTv.setText(R.string.auditing);
                auditStateTv.setTextColor(mContext.getColor(R.color.color_cccccc));
                auditStateTv.setVisibility(View.VISIBLE);
                break;
            case "2"://审核不通过
                auditStateTv.setText(R.string.audit_no_pass);
                auditStateTv.setTextColor(mContext.getColor(R.color.color_ff4848));
                editIv.setVisibility(View.VISIBLE);
                auditStateTv.setVisibility(View.VISIBLE);
                break;
            case "3"://审核通过

                if ("1".equals(item.getTmplState())) {
                    auditStateTv.setText(R.string.audit_pass_not_disabled);
                    auditStateTv.setTextColor(mContext.getColor(R.color.color_50a050));
                    auditStateTv.setVisibility(View.VISIBLE);

                } else {
                    String costSmsNum = item.getCostSmsNum();
                    timeTv.setText(mContext.getString(R.string.voice_template_cost_num,costSmsNum==null?"0":costSmsNum));

                    if(from==FROM_MY_TEMPLATE) {
                        auditStateTv.setTextColor(mContext.getColor(R.color.color_50a050));
                        auditStateTv.setText(R.string.audit_pass);
                        auditStateTv.setVisibility(View.VISIBLE);
                    }

                }
                break;
            default:
                break;
        }

        // A non-empty audit description overrides the label text but not its visibility, so it
        // shows only where a case above made the label visible.
        if (!TextUtils.isEmpty(item.getAuditDec())) {
            auditStateTv.setText(item.getAuditDec());
        }

    }

    /**
     * Prefers the audit time over the create time. The value is read as seconds and multiplied by
     * 1000 as a long, e.g. "90" becomes 90000 ms. An empty or non-numeric value leaves the text
     * blank.
     */
    private void setTimeViewValue(TextView timeTv, VoiceTemplate item) {
        String timestamp="";
        if (TextUtils.isEmpty(item.getAuditTime())) {
            timestamp=item.getCreateTime();
        }else{
            timestamp=item.getAuditTime();
        }

        if(!TextUtils.isEmpty(timestamp)){
            try {
                long timeLong = Long.parseLong(timestamp);
                timeTv.setText(DateUtil.getYYYYMMDD_HHmmByMillis(1000*timeLong));
            }catch (Exception e){
                timeTv.setText("");
            }

        }else {
            timeTv.setText("");
        }


    }

    @Override
    public void onClick(View v) {
        if(listener==null){
            return;
        }
        // Any view other than the edit icon, which here means the row container, goes to onClick.
        if(v.getId()!=R.id.edit_iv) {
            listener.onClick((VoiceTemplate) v.getTag());
        }else{
            listener.onEditClick((VoiceTemplate) v.getTag());
        }
    }



    public interface OnViewClickListener{
        void onClick(VoiceTemplate voiceTemplate);
        void onEditClick(VoiceTemplate voiceTemplate);
    }
}
