/*
 * Drives a list's batch-delete mode through a bottom bar inside the given container, which holds
 * select-all, cancel and delete controls. The adapter, reached only through
 * DeleteAdapterInterface, holds both the full data list and the selection list. The helper flips
 * each item's select flag and adds or removes that same item in the selection list, so the flags
 * and the list stay in step. showDelelTable enters the mode and wires the delete button, and
 * cancelAndReturn leaves it. Confirming a delete hands the selection to the
 * OnDeleteMissionListener, which performs the actual removal.
 */
package com.drarano.noticeking.util;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class DeleteAllItemHelper<T extends DeleteAllItemHelper.DeleteItemInterFace> {

    /**
     * Told false when the bar appears and true when it hides, so the host can stop and restore
     * list sliding while items are being picked.
     */
    OnSeletListViewSlideEnable mOnSeletListViewSlideEnable;
    /**
     * Receives the selection when the user confirms the dialog; if it is null, confirming only
     * closes the dialog.
     */
    OnDeleteMissionListener  mOnDeleteMissionListener;
    DeleteAdapterInterface  mListAdapter;
    private  LinearLayout   mLlDel;
    BaseActivity mBaseActivity;
    private View mLlDeletContainer;
    private ImageView mIvSelectAll;//全选图标
    private TextView mTvSelectAll;//全选文字
    private TextView mTvDeletCount;//删除数量文字
    private ImageView mIvDelete;//删除图标
    /**
     * Defaults to the is_delete string and can be replaced through reSetDeleteDailogTitle. It is
     * read each time the delete button builds its dialog, so a new title also applies to a bar
     * that is already showing.
     */
    private String mDeleteDailogTitle=App.getInstance().getString(R.string.is_delete);

    /**
     * 构造器
     * @param mBaseActivity
     * @param mLlDeletContainer
     */
    public DeleteAllItemHelper(BaseActivity mBaseActivity, View mLlDeletContainer,DeleteAdapterInterface adapter) {
        this.mBaseActivity = mBaseActivity;
        this.mListAdapter=adapter;
        this.mLlDeletContainer=mLlDeletContainer;
        // The container must hold views with these ids; a missing ll_cancel or ll_select_all
        // leaves null here, and the setOnClickListener calls below then throw.
        mLlDel= this.mLlDeletContainer.findViewById(R.id.ll_del);
        LinearLayout ll_cancel= this.mLlDeletContainer.findViewById(R.id.ll_cancel);
        LinearLayout ll_select_all=this.mLlDeletContainer.findViewById(R.id.ll_select_all);

        mIvSelectAll = this.mLlDeletContainer.findViewById(R.id.iv_select_all);// 全选图标
        mTvSelectAll = this.mLlDeletContainer.findViewById(R.id.tv_select_all);// 全选文本内容
        mTvDeletCount = this.mLlDeletContainer.findViewById(R.id.tv_del_count);// 删除数量文本内容
        mIvDelete = this.mLlDeletContainer.findViewById(R.id.iv_del);
        // The bar stays hidden until showDelelTable is called.
        mLlDeletContainer.setVisibility(View.GONE);


        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelAndReturn();

            }
        });
        ll_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });
        // The label is the delete string followed by the selected count in brackets, starting at
        // zero.
        mTvDeletCount.setText(App.getInstance().getString(R.string.delete)+"(0)");
    }

    /**
     * Wires the same bar, but cancel is bound to the view with id ll_batch_del instead of
     * ll_cancel.
     */
    public DeleteAllItemHelper( View mLlDeletContainer) {

        this.mLlDeletContainer=mLlDeletContainer;
        mLlDel= this.mLlDeletContainer.findViewById(R.id.ll_del);
        LinearLayout ll_cancel= this.mLlDeletContainer.findViewById(R.id.ll_batch_del);
        LinearLayout ll_select_all=this.mLlDeletContainer.findViewById(R.id.ll_select_all);

        mIvSelectAll = this.mLlDeletContainer.findViewById(R.id.iv_select_all);// 全选图标
        mTvSelectAll = this.mLlDeletContainer.findViewById(R.id.tv_select_all);// 全选文本内容
        mTvDeletCount = this.mLlDeletContainer.findViewById(R.id.tv_del_count);// 删除数量文本内容
        mIvDelete = this.mLlDeletContainer.findViewById(R.id.iv_del);
        mLlDeletContainer.setVisibility(View.GONE);


        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelAndReturn();

            }
        });
        ll_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });
        mTvDeletCount.setText(App.getInstance().getString(R.string.delete)+"(0)");
    }

    /**
     * 取消条目的选中
     */
    public void cancelAndReturn() {
        // Leaves delete mode. It clears every item flag and the selection list, turns off the
        // adapter's delete model, hides the bar, and resets select-all and the count.
        DeleteAdapterInterface adapter=mListAdapter;
        List<? extends DeleteItemInterFace> list = adapter.getDataList();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(false);
        }
        adapter.getSelectDeleteList().clear();
        adapter.setDeletModel(false);
        adapter.notifyDataSetChanged();
        showDeleteBar(false);
        adapter.notifyDataSetChanged();
        // selectAll decides its branch from this selected state, so it must be reset here or the
        // next tap would deselect instead of selecting all.
        mIvSelectAll.setSelected(false);
        mIvSelectAll.setImageResource(R.drawable.notice_selected_normal);
        mTvSelectAll.setText(App.getInstance().getString(R.string.select_all));
        mTvSelectAll.setTextColor(Color.parseColor("#000000"));
        // With the selection list cleared, this shows a count of zero and the grey delete icon.
        setDelCount();


    }


    /**
     * 全选按钮的点击事件
     */
    public void selectAll() {
        // Toggles select-all. The select-all icon's selected state is the only record of whether
        // everything is currently chosen.
        DeleteAdapterInterface adapter=mListAdapter;
        List<DeleteItemInterFace> selectList;
        if (mIvSelectAll.isSelected()) {
            switchSelectAll(false, App.getInstance().getString(R.string.select_all), R.drawable.notice_selected_normal);
            List<? extends DeleteItemInterFace> list = adapter.getDataList();

            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(false);
            }
            selectList = adapter.getSelectDeleteList();
            selectList.clear();

        } else {
            switchSelectAll(true, App.getInstance().getString(R.string.select_not_all), R.drawable.queding);
            List<? extends DeleteItemInterFace> list = adapter.getDataList();
            // Collects every item into a new list, then clears and refills the adapter's
            // selection. Example: with 3 items and 1 already picked, the selection ends with
            // exactly 3 entries, not 4.
            selectList = new ArrayList<DeleteItemInterFace>();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(true);
                selectList.add(list.get(i));
            }
            adapter.getSelectDeleteList().clear();
            adapter.getSelectDeleteList().addAll(selectList);

        }
        adapter.notifyDataSetChanged();
        setDelCount();



    }

    /**
     * 设置删除条数
     */
    public void setDelCount() {
        if (mTvDeletCount != null) {
            // Example: two selected items give the delete string followed by "(2)".
            int count = mListAdapter.getSelectDeleteList().size();
            mTvDeletCount.setText(App.getInstance().getString(R.string.delete) + "(" + count + ")");
        }
        switchDelIcon(mListAdapter.getSelectDeleteList().size());
    }

    /**
     * 切换删除按钮的选中与不选中的效果
     * @param count
     */
    public void switchDelIcon(int count) {
        // Any nonzero count shows the pressed icon and blue text; zero shows the grey icon and
        // grey text.
        if (count > 0) {
            mIvDelete.setImageResource(R.drawable.notice_delete_press);
            mTvDeletCount.setTextColor(Color.parseColor("#1296db"));
        } else {
            mIvDelete.setImageResource(R.drawable.notice_delete_dormal);
            mTvDeletCount.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     *	显示正在删除状态是的底部条
     * @param show
     */
    private void showDeleteBar(boolean show)
    {
        // Shows or hides the whole container and tells the slide listener the opposite state:
        // sliding is disabled while the bar is visible.
        if (show)
        {
            mLlDeletContainer.setVisibility(View.VISIBLE);
            if(mOnSeletListViewSlideEnable!=null){
                mOnSeletListViewSlideEnable.onSlideAbleChange(false);
            }
        } else
        {
            mLlDeletContainer.setVisibility(View.GONE);
            if(mOnSeletListViewSlideEnable!=null){
                mOnSeletListViewSlideEnable.onSlideAbleChange(true);
            }

        }
    }

    /**
     * 选中与不选中
     * @param isSelect
     * @param text
     * @param drawalbeId
     */
    private void switchSelectAll(boolean isSelect, String text, int drawalbeId) {
        // This selected state is what selectAll tests on the next tap.
        mIvSelectAll.setSelected(isSelect);
        mTvSelectAll.setText(text);
        if (isSelect) {
            mTvSelectAll.setTextColor(Color.parseColor("#1296db"));
        } else {
            mTvSelectAll.setTextColor(Color.parseColor("#000000"));
        }

        mIvSelectAll.setImageResource(drawalbeId);
    }

    /**
     * 显示底部条
     * 可供外部调用显示进入删除状态在
     */
    public void showDelelTable()
    {
        // Enters delete mode and shows the bar. Each call installs a new click listener on the
        // delete button, replacing the previous one.
        mListAdapter.setDeletModel(true);
        mListAdapter.notifyDataSetChanged();
        showDeleteBar(true);
        mLlDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the data list's size is checked, so a nonempty list with nothing selected
                // still opens the dialog and passes an empty selection.
                if(mListAdapter.getDataList().size()==0){
                    return;
                }
                new CustomDialog.Builder(mBaseActivity)
                        .setTitle(mDeleteDailogTitle)
                        .setPositiveButton(App.getInstance().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                dialog.cancel();
                                // The progress dialog is hidden by a timer 1000 ms later,
                                // independent of how long doDelete takes.
                                mBaseActivity.showProgressDialog();
                                mLlDeletContainer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBaseActivity.hideProgressDialog();
                                    }
                                },1000);
                                // Passes whatever list getSelectDeleteList returns; the listener
                                // is responsible for removing the items and leaving the mode.
                                List<DeleteItemInterFace> list=mListAdapter.getSelectDeleteList();
                                MontLog.d(""+mBaseActivity.getClass().getSimpleName(),""+list.size());

                                if(mOnDeleteMissionListener!=null){
                                    mOnDeleteMissionListener.doDelete(list);
                                }

                                dialog.dismiss();

                            }
                        })
                        .setNegativeButton(App.getInstance().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                dialog.cancel();

                            }
                        }).create().show();
            }
        });

        // Refreshes the count and icon for whatever is already selected when the mode opens.
        setDelCount();
    }


    /**
     * 该方法可供外部调用更改底部删除按钮弹出对话框标题
     * @param title
     */
    public void reSetDeleteDailogTitle(String title){
        mDeleteDailogTitle=title;

    }

    /**
     * 对条目的点击事件
     * @param modInfo
     */
    public void clickItemt(DeleteItemInterFace modInfo) {
        // Toggles one item. The check reads the old flag before it is flipped below, so an
        // unselected item is added and a selected one removed. Example: an unselected item goes
        // into the list, then its flag becomes true.
        if (!modInfo.isSelect()) {
            mListAdapter.getSelectDeleteList().add(modInfo);
        } else {
            mListAdapter.getSelectDeleteList().remove(modInfo);
        }
        modInfo.setSelect(!modInfo.isSelect());
        mListAdapter.notifyDataSetChanged();
        setDelCount();
    }

    /**
     * 条目点击
     * @param modInfo
     * @param position
     */
    public void clickItemt(DeleteItemInterFace modInfo,int position) {
        if (!modInfo.isSelect()) {
            mListAdapter.getSelectDeleteList().add(modInfo);
        } else {
            mListAdapter.getSelectDeleteList().remove(modInfo);
        }
        modInfo.setSelect(!modInfo.isSelect());
        // Same toggle as the one-argument overload, but only the row at the given position is
        // redrawn rather than the whole list.
        mListAdapter.notifyItemChanged(position);
        setDelCount();
    }

    /**
     * 声明删除操作的相关接口
     */
    public interface DeleteItemInterFace{

        boolean isSelect();

        void setSelect(boolean select);


    }

    /**
     * 设置监听
     * @param listener
     */
    public  void setOnDeleteMissionListener(OnDeleteMissionListener listener){
        this.mOnDeleteMissionListener=listener;
    }

    /**
     * 声明删除操作的相关接口
     */
    public interface OnDeleteMissionListener<T extends DeleteItemInterFace>{

        void doDelete(List<T> deleteList);
    }


    /**
     * 声明删除操作的相关接口
     */
    public interface DeleteAdapterInterface {
        void setDeletModel(boolean isDeleteModel);
        void notifyDataSetChanged();
        List<DeleteItemInterFace> getSelectDeleteList();
        void notifyItemChanged(int postion);
        List<? extends DeleteItemInterFace> getDataList();
    }

    /**
     * 设置列表不可滑动的监听，供使用者主动关闭列表的滑动效果
     * @param onSeletListViewSlideEnable
     */
    public  void setOnSeletListViewSlideEnable(OnSeletListViewSlideEnable onSeletListViewSlideEnable){
        this.mOnSeletListViewSlideEnable=onSeletListViewSlideEnable;
    }
    /**
     * 声明使列表不可滑动的接口
     */
    public interface OnSeletListViewSlideEnable{

        /**
         * Receives false when the delete bar is shown and true when it is hidden.
         */
        void onSlideAbleChange(boolean isEnable);
    }
}
