/*
 * Shows group rows in a slide-delete layout with an icon, a name, an authorization label and an
 * optional select marker. Binding resets the row's scroll and fills group items. Delete taps go to
 * OnDeleteClickListener with the row's layout position. In select mode, checked rows are kept in
 * selectPositionList by layout position. Both the marker callback and setSelectPosition update
 * that list, and callers read it through getSelectPositionList.
 */
package com.drarano.noticeking.ui.adapter.contact;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.ui.view.DraranoImageView;
import com.drarano.noticeking.util.MontLog;

import java.util.ArrayList;
import java.util.List;

public class ContactAndGroupListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Receives delete taps; while it is null, taps on delete are ignored.
     */
    OnDeleteClickListener mOnDeleteClickListener;
    private static final String TAG = "ContactAndGroupListAdap";
    /**
     * Changing this through setSelectModel affects only rows bound afterwards, because the adapter
     * does not refresh itself.
     */
    boolean isSelectModel = false ;
    /**
     * Holds boxed positions, so removals use Integer.valueOf to call remove(Object) rather than
     * remove(int index).
     */
    ArrayList<Integer> selectPositionList = new ArrayList<>();

    public ContactAndGroupListAdapter(List<MultiItemEntity> data) {
        super(data);
        this.addItemType(ContactItemTypeConst.ITEM_TYPE_SCAN_GROUP,R.layout.item_contact_slide_delete);
        this.addItemType(ContactItemTypeConst.ITEM_TYPE_DEFAULT,R.layout.item_contact_slide_delete);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // A recycled view may still be scrolled open from an earlier swipe; scrolling back to 0,0
        // shows the row closed.
        helper.getConvertView().scrollTo(0, 0);
        int itemType = item.getItemType();
        switch (itemType){
            case ContactItemTypeConst.ITEM_TYPE_DEFAULT:
                MontLog.e(TAG, "没有选择合适的布局填充");
                break;
            case ContactItemTypeConst.ITEM_TYPE_SCAN_GROUP:
                // The cast assumes that every item of the group type is a Group.
                setGropDate(helper, (Group) item);
                break;
        }
    }


    private void setGropDate(final BaseViewHolder baseViewHolder,Group mData) {
        // Both ids are registered for the adapter's child-click handling, and tv_delete also gets
        // its own direct listener below.
        baseViewHolder.addOnClickListener(R.id.tv_delete).addOnClickListener(R.id.rv_item_child);
        baseViewHolder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mOnDeleteClickListener != null) {
                    // The position is read at click time, not at bind time, so it matches where
                    // the row is now.
                    mOnDeleteClickListener.onDelete(ContactAndGroupListAdapter.this, view, baseViewHolder.getLayoutPosition());
                }
            }
        });
        baseViewHolder.setVisible(R.id.iv_detail,true);
        baseViewHolder.setText(R.id.child_name,mData.getGname());
        String visible = mData.getVisible();//展示方式，2 展示客户的客户信息
        String groupurl = mData.getGroupurl();//获取图标路径
        // The label is hidden first so a recycled view does not keep a previous row's label; only
        // shareflag "2" or "3" shows it again.
        baseViewHolder.setVisible(R.id.tv_group_list_authorized,false);
        ImageView iv_icon = baseViewHolder.getView(R.id.iv_icon);
        // A visible value of "2" marks a customer-mode group, which falls back to the customer
        // icon and may show a label; any other value, or an empty one, uses the team icon.
        if(!TextUtils.isEmpty(visible) && visible.equals("2")){ //客户模式下的群组
                Glide.with(mContext).load(groupurl)
                        .error(R.drawable.customer_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_icon);
                //根据群组信息 设置是否授权
                if("2".equals(mData.getShareflag())){
                    baseViewHolder.setVisible(R.id.tv_group_list_authorized,true);
                    baseViewHolder.setText(R.id.tv_group_list_authorized,App.getInstance().getString(R.string.authorized));
                }else if("3".equals(mData.getShareflag())){
                    baseViewHolder.setVisible(R.id.tv_group_list_authorized,true);
                    baseViewHolder.setText(R.id.tv_group_list_authorized,App.getInstance().getString(R.string.authorized_by_others));
                }

        }else{
            Glide.with(mContext).load(groupurl)
                    .error(R.drawable.team_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_icon);
        }
        DraranoImageView bt_select = baseViewHolder.getView(R.id.bt_select);
        if(isSelectModel){
            bt_select.setVisibility(View.VISIBLE);
            // Example: with selectPositionList [0, 3], the row at position 3 is shown checked and
            // the row at position 2 unchecked.
            if(selectPositionList.contains(baseViewHolder.getLayoutPosition())){
                bt_select.setChecked(true);
            }else{
                bt_select.setChecked(false);
            }
        }else{
            bt_select.setVisibility(View.GONE);
        }
        // A fresh listener is set on each bind, so a toggle always adds or removes the position
        // this holder has at that moment.
        bt_select.setCheckedListener(new DraranoImageView.CheckedListener() {
            @Override
            public void onChecked(boolean isCheck) {
                if(isCheck){
                    selectPositionList.add( baseViewHolder.getLayoutPosition());
                }else {
                    selectPositionList.remove(Integer.valueOf(baseViewHolder.getLayoutPosition()));
                }
            }
        });
    }

    private View.OnTouchListener ontouchListener = new View.OnTouchListener() {
        float startX = 0 ;
        float startY = 0 ;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    public  ArrayList<Integer> getSelectPositionList() {
        return selectPositionList;
    }

    public void setSelectModel(boolean selectModel) {
        isSelectModel = selectModel;
    }

    public boolean isSelectModel() {
        return isSelectModel;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.mOnDeleteClickListener = onDeleteClickListener;
    }

    /**
     * Toggles a position in the list without refreshing any row. Example: [1] with 1 becomes [];
     * [1] with 2 becomes [1, 2].
     */
    public void setSelectPosition(int position){
        if(selectPositionList.contains(position)){
            selectPositionList.remove(Integer.valueOf(position));
        }else {
            selectPositionList.add(position);
        }
    }
    /**
     * Callback for a delete tap, given the adapter, the tapped view and the row's layout position.
     */
    public interface OnDeleteClickListener {
        void onDelete(ContactAndGroupListAdapter adapter, View itemView, int position);
    }
}
