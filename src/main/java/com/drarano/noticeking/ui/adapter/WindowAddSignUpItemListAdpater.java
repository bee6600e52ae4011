/*
 * Shows sign-up item names as chips. An item gets the blue selected style when its string is in
 * the selection list and the gray style otherwise. Selection is matched by string equality, so
 * duplicate names always share one state.
 */
package com.drarano.noticeking.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;

import java.util.ArrayList;
import java.util.List;

public class WindowAddSignUpItemListAdpater extends BaseQuickAdapter<String, BaseViewHolder> {


    //已经选中的条目
    private ArrayList<String> mSelectList = new ArrayList<>();


    public WindowAddSignUpItemListAdpater(@Nullable List<String> data) {
        super(R.layout.item_add_sign_up_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvText = helper.getView(R.id.tv_text);

        helper.setText(R.id.tv_text,item);
        if (mSelectList.contains(item)){
            tvText.setBackgroundResource(R.drawable.shape_round_stroke_bule_report_name_select);
            tvText.setTextColor(App.getInstance().getResources().getColor(R.color.blue_4a81fb));
        }else {
            tvText.setBackgroundResource(R.drawable.shape_round_50dp_gray_stroke);
            tvText.setTextColor(App.getInstance().getResources().getColor(R.color.color_666666));
        }


    }

    /**
     * Replaces the list by reference, so later removeSelect calls also change the caller's list;
     * rows restyle only after the adapter is refreshed.
     */
    public void setSelectList(ArrayList<String> selectList){
        mSelectList = selectList;

    }

    public ArrayList<String> getSelectList(){
        return mSelectList;
    }

    public void removeSelect(String remove){
        for (int i = 0; i < mSelectList.size(); i++) {
            String item = mSelectList.get(i);
            if (item.equals(remove)) {
                // The i-- makes up for the shift that follows a removal, so every equal entry is
                // removed, e.g. [a, b, b] with b removed leaves [a].
                mSelectList.remove(i--);
            }
        }
    }


}
