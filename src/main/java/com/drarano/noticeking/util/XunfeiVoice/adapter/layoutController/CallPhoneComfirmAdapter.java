/*
 * Binds AiContactSelectBean rows into the item_call_phone layout. Each row shows a 1-based row
 * number, the contact name and its recvid as the phone text. On a view's first bind, the phone
 * icon drawables are cached in a view tag so they can be cleared and later restored.
 * setPhoneIconVisible only changes the flag that convert reads, so rows already on screen change
 * only when they are bound again.
 */
package com.drarano.noticeking.util.XunfeiVoice.adapter.layoutController;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.ContactDictionaryUtil;
import com.drarano.noticeking.util.OrgnazitionUtil;
import com.drarano.noticeking.util.XunfeiVoice.bean.aiconsole.AiContactSelectBean;

import java.util.List;

public class CallPhoneComfirmAdapter extends BaseQuickAdapter<AiContactSelectBean, BaseViewHolder> {

    private boolean mCallPhoneIconVisible = true;

    public CallPhoneComfirmAdapter(@Nullable List<AiContactSelectBean> data) {
        super(R.layout.item_call_phone, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AiContactSelectBean item) {

        // The layout position starts at zero, so the first row shows "1", the second "2", and so
        // on.
        helper.setText(R.id.tv_num,(helper.getLayoutPosition() + 1)+"");
        helper.setText(R.id.tv_name,item.getContactData().getName());
        String phone = item.getContactData().getRecvid();
        // When OrgnazitionUtil.isProtect reports the number as protected, the text shown is
        // whatever ContactDictionaryUtil.setPhoneStringInCode returns for it.
        if(OrgnazitionUtil.isProtect(phone)){
            phone = ContactDictionaryUtil.setPhoneStringInCode(phone);
        }
        helper.setText(R.id.tv_phone,phone);

        TextView tvPhone = (TextView) helper.getView(R.id.tv_phone);
        // The cache is filled only on a view's first bind, while it still has its layout
        // drawables. Once the icon has been cleared, getCompoundDrawables would return nulls, so a
        // recycled view could not get its icon back without this tag.
        Drawable[] phoneDrawables = (Drawable[]) tvPhone.getTag(R.id.tv_phone);
        if(phoneDrawables == null){
            phoneDrawables = tvPhone.getCompoundDrawables();
            tvPhone.setTag(R.id.tv_phone, phoneDrawables);
        }

        if(!mCallPhoneIconVisible){
            tvPhone.setCompoundDrawables(null,null,null,null);
        }else{
            // The cached array is ordered left, top, right, bottom, the same order
            // setCompoundDrawables takes.
            tvPhone.setCompoundDrawables(phoneDrawables[0],phoneDrawables[1],phoneDrawables[2],phoneDrawables[3]);
        }
    }

    public void setPhoneIconVisible(boolean mCallPhoneIconVisible) {
        this.mCallPhoneIconVisible = mCallPhoneIconVisible;
    }
}
