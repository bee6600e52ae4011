/*
 * Binds AiContactSelectBean rows into the item_ai_contact layout as one text label plus a close
 * icon. Taps on the close icon reach the adapter's item-child click listener. Department and group
 * rows show a member count, and other rows show a phone string built by ContactDictionaryUtil.
 * setEnable shows or hides the close icon on rows bound afterwards.
 */
package com.drarano.noticeking.util.XunfeiVoice.adapter.layoutController;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.ContactDictionaryUtil;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.aiconsole.AiContactSelectBean;

import java.util.List;

public class ConfirmContactListAdapter extends BaseQuickAdapter<AiContactSelectBean, BaseViewHolder> {

    /**
     * Package-private and true by default. It is read on every bind to decide whether iv_close is
     * VISIBLE or GONE.
     */
    boolean isEnable = true;

    public ConfirmContactListAdapter(@Nullable List<AiContactSelectBean> data) {
        super(R.layout.item_ai_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AiContactSelectBean item) {

        ImageView viewById = (ImageView) helper.getView(R.id.iv_close);
        viewById.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        // The listener is registered even when the icon is GONE, but a GONE view receives no taps,
        // so no clicks arrive while the adapter is disabled.
        helper.addOnClickListener(R.id.iv_close);

        // When getContactData() is null, tv_text is not set in this call.
        if (item.getContactData() != null) {

            // For TYPE_ORG_DEPT or TYPE_GROUP, a name "Sales" with totalNum "12" becomes
            // "Sales(12" followed by the word_humen string and ")".
            if(SearchRecvObjectBean.TYPE_ORG_DEPT.equals(item.getContactData().getType())||SearchRecvObjectBean.TYPE_GROUP.equals(item.getContactData().getType())){
                StringBuffer stringBuffer = new StringBuffer();
                helper.setText(R.id.tv_text,
                        stringBuffer.append(item.getContactData().getName())
                                .append("(")
                                .append(item.getContactData().getTotalNum())
                                .append(App.getInstance().getString(R.string.word_humen))
                                .append(")")
                                .toString());

            }else{
                // Every other type shows the name and, in parentheses, the phone string from
                // handlerWhiteListPhone, which also receives the item's isShowPhone value.
                StringBuffer stringBuffer = new StringBuffer();
                helper.setText(R.id.tv_text,
                        stringBuffer.append(item.getContactData().getName())
                                .append("(")
                                .append(ContactDictionaryUtil.handlerWhiteListPhone(item.getContactData().getRecvid(),item.getIsShowPhone()))
                                .append(")")
                                .toString());
            }
        }
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
