/*
 * Shows location results, each with a title, an address and a check mark, and keeps at most one
 * item selected. The click listener attached in the constructor sets the beans' select flags and
 * remembers the chosen index in itemSelect. notifyDataSetChanged then lets convert redraw the
 * marks from those flags.
 */
package com.drarano.noticeking.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.location.ShowLocationBean;

import java.util.List;

public class ShowLocationListAdapter extends BaseQuickAdapter<ShowLocationBean, BaseViewHolder> {

    public ShowLocationListAdapter(@Nullable List<ShowLocationBean> data) {
        super(R.layout.item_location_select, data);
        setOnItemClickListener(onClickListener);
    }


    @Override
    protected void convert(BaseViewHolder helper, ShowLocationBean item) {

        helper.setText(R.id.item_search_address_name, item.getTitle());
        helper.setText(R.id.item_search_address_address, item.getAddress());
        ImageView ivSelect = (ImageView) helper.getView(R.id.iv_select);
        if (item.isSelect()) {
            ivSelect.setImageResource(R.drawable.queding);
        } else {
            // Resource 0 clears the image, so a reused view does not keep an old check mark.
            ivSelect.setImageResource(0);
        }
    }


    /**
     * Index of the selected item, or null when nothing is selected.
     */
    Integer itemSelect;
    private OnItemClickListener onClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ImageView ivSelect = (ImageView) view.findViewById(R.id.iv_select);

            ShowLocationBean provinceBean = (ShowLocationBean) adapter.getData().get(position);

            // Example: with nothing selected, tapping row 2 selects it. With row 2 selected,
            // tapping row 2 clears it, while tapping row 5 clears row 2's flag and selects row 5.
            if (itemSelect == null) {
                provinceBean.setSelect(true);
                itemSelect = position;
            } else {
                if (itemSelect == position) {
                    provinceBean.setSelect(false);
                    itemSelect = null;
                } else {
                    ShowLocationBean beanOld = (ShowLocationBean) adapter.getItem(itemSelect);
                    beanOld.setSelect(false);

                    provinceBean.setSelect(true);
                    itemSelect = position;
                }
            }

            notifyDataSetChanged();
        }
    };

    /**
     * Resets only the remembered index; the beans' select flags are left as they are.
     */
    public void clearSelect() {
        itemSelect = null;
    }

    /**
     * Returns null when nothing is selected; otherwise returns the bean at the remembered index.
     */
    public ShowLocationBean getItemSelect() {
        List<ShowLocationBean> list = getData();
        ShowLocationBean item = null;
        if (itemSelect != null) {
            item = list.get(itemSelect);
        }
        return item;
    }
}
