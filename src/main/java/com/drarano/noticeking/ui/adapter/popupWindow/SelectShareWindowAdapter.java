/*
 * Binds a popup list of title rows (type 2) and content rows (type 1) from ListWindowCommonBean.
 * Each content row shows a check icon when its bean reports itself as selected. The selection
 * lives in the beans rather than the adapter, so moving the mark means changing the beans'
 * selected state and redrawing.
 */
package com.drarano.noticeking.ui.adapter.popupWindow;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.popupWindow.ListWindowCommonBean;

import java.util.List;

public class SelectShareWindowAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {



    public SelectShareWindowAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(2, R.layout.popuwindow_title);
        // Both types are cast to ListWindowCommonBean in convert; rows of other types are left
        // unbound.
        addItemType(1, R.layout.popuwindow_content_list);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {

        switch (multiItemEntity.getItemType()) {

            case 2:
                setTitle(baseViewHolder, (ListWindowCommonBean) multiItemEntity);
                break;
            case 1:
                setContent(baseViewHolder, (ListWindowCommonBean) multiItemEntity);
                break;
        }

    }


    private void setContent(BaseViewHolder baseViewHolder, ListWindowCommonBean multiItemEntity) {

        baseViewHolder.setText(R.id.popuwindow_content_tv, multiItemEntity.getContent());

        // The icon is set either visible or gone on every bind, so a recycled row does not keep a
        // mark left by another item.
        if(multiItemEntity.isSelect()){
            baseViewHolder.getView(R.id.popuwindow_content_iv).setVisibility(View.VISIBLE);
        }else{
            baseViewHolder.getView(R.id.popuwindow_content_iv).setVisibility(View.GONE);
        }

    }


    private void setTitle(BaseViewHolder baseViewHolder, ListWindowCommonBean multiItemEntity) {
        baseViewHolder.setText(R.id.popuwindow_title, multiItemEntity.getTitle());
    }


}
