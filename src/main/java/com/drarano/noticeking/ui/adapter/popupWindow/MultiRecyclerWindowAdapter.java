/*
 * Renders a popup list of two item kinds, section titles with a hint and plain text entries,
 * choosing the layout and the binder from each item's type code.
 */
package com.drarano.noticeking.ui.adapter.popupWindow;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.popupWindow.ListWindowBean;

import java.util.List;

public class MultiRecyclerWindowAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public MultiRecyclerWindowAdapter(List<MultiItemEntity> data) {
        super(data);
        // Type 152 uses the title layout and type 0 the area-entry layout. Both are bound from
        // ListWindowBean, so each item must be of that class.
        addItemType(152, R.layout.item_locate_area_tile);
        addItemType(0, R.layout.item_locate_area);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Items with any other type code are inflated with the library's default handling but left
        // unbound here.
        switch (item.getItemType()) {
            case 152:
                setTitle(helper, (ListWindowBean) item);
                break;
            case 0:
                setContent(helper,(ListWindowBean)item);
                break;
        }
    }

    private void setTitle(BaseViewHolder helper,ListWindowBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_hint, item.getHint());
    }

    private void setContent(BaseViewHolder helper,ListWindowBean item) {
        helper.setText(R.id.tv_text, item.getContent());
    }
}
