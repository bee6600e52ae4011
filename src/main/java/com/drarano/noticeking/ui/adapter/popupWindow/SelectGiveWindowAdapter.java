/*
 * Binds a simple popup list with two row kinds: type 2 rows show a title and type 1 rows show a
 * line of content, both read from ListWindowCommonBean. It keeps no state and sets no listeners,
 * so click handling is left to the code that owns the adapter.
 */
package com.drarano.noticeking.ui.adapter.popupWindow;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.popupWindow.ListWindowCommonBean;

import java.util.List;

public class SelectGiveWindowAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {



    public SelectGiveWindowAdapter(List<MultiItemEntity> data) {
        super(data);
        // Both item types are cast to ListWindowCommonBean in convert, and rows of any other type
        // are not bound.
        addItemType(2, R.layout.popuwindow_title);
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

    }


    private void setTitle(BaseViewHolder baseViewHolder, ListWindowCommonBean multiItemEntity) {
        baseViewHolder.setText(R.id.popuwindow_title, multiItemEntity.getTitle());
    }

}
