/*
 * Shows a first-level list that mixes departments and department members in one RecyclerView,
 * choosing the binder by each item's runtime type. Both binders share setOnSelect, which styles
 * the row whose layout position equals selectedPosition with blue text, a tinted background and a
 * visible arrow. Every other row is reset to the default look. The selection starts at -1, so no
 * row is highlighted until setSelectedPosition is called and the adapter is refreshed.
 */
package com.drarano.noticeking.ui.adapter.orgAndDept;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

/**
 * 上级部门列表显示
 *
 */
public class FirshtOrgListAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    //选中位置 -1.无选中
    private Integer selectedPosition = -1;

    /**
     * The raw List lets Dept and DeptMember objects sit in the same data set.
     */
    public FirshtOrgListAdapter(@Nullable List data) {
        super(R.layout.item_mydouble_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // An item that is neither type gets no binding at all, so its row keeps whatever the
        // recycled view last showed.
        if (item instanceof Dept) {
            bindDeptData(helper, (Dept) item);
        } else if (item instanceof DeptMember) {
            bindMemberData(helper, (DeptMember) item);
        }
    }

    private void bindMemberData(BaseViewHolder helper, DeptMember item) {
        TextView name = helper.getView(R.id.textview);
        View linearItem = helper.getView(R.id.linear_item);
        ImageView imgArrow = helper.getView(R.id.iv_arrow);
        // Selection styling runs before the text is set, and it runs for every row so that
        // recycled views lose any stale highlight.
        setOnSelect(linearItem, name, imgArrow, helper);

        //联系人姓名
        String itemName = item.getName();
        // A member without a name falls back to its phone number.
        if (StrUtil.isEmpty(itemName)) {
            itemName = item.getPhone();
        }
        String itemFnick = item.getFnick();
        String itemOrgname = item.getOrgname();

        // Label priority is org name, then nickname, then name or phone. Example: an empty org
        // name with nickname "Li" shows "Li"; a non-empty org name wins over both.
        if (StrUtil.isEmpty(itemOrgname)) {
            if (StrUtil.isEmpty(itemFnick)) {
                name.setText(itemName);
            } else {
                //全部显示为备注
                name.setText(itemFnick);
            }
        } else {
            name.setText(itemOrgname);
        }
    }

    private void bindDeptData(BaseViewHolder helper, Dept item) {
        TextView name = helper.getView(R.id.textview);
        View linearItem = helper.getView(R.id.linear_item);
        ImageView imgArrow = helper.getView(R.id.iv_arrow);
        setOnSelect(linearItem, name, imgArrow, helper);
        name.setText(item.getOrgname());
    }

    /**
     * 列表选中位置设置
     *
     * @param linearItem
     * @param name
     */
    private void setOnSelect(View linearItem, TextView name, ImageView imgArrow, BaseViewHolder helper) {
        // The Integer field is unboxed against the int position, so -1 never matches a real row.
        if (selectedPosition == helper.getLayoutPosition()) {
            // Context.getColor needs API 23 or later; the background line uses the older
            // Resources.getColor.
            name.setTextColor(mContext.getColor(R.color.color_459afe));
            linearItem.setBackgroundColor(mContext.getResources().getColor(R.color.color_d6e2fd));
            imgArrow.setVisibility(View.VISIBLE);
        } else {
            name.setTextColor(mContext.getColor(R.color.color_222222));
            linearItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            imgArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Does not notify; callers must refresh the list so both the old and the new row rebind.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
