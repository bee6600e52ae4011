/*
 * A drop-down popup, wrap-content wide and full height, that shows a list of any type T as a
 * single column. setList keeps the original list and uses the caller's ListConverttHelper to turn
 * it into ListWindowBean rows. Those rows replace the contents of the list the adapter was built
 * on. A tap reports the original object at the same position, so the converter must give one row
 * per element, in the same order.
 */
package com.drarano.noticeking.ui.popupWindow;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.popupWindow.ListWindowBean;
import com.drarano.noticeking.ui.adapter.popupWindow.EditListWindowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *  往下拉的弹出框
 */
public class DownListWindow<T> extends BasePopupWindow{
    private RecyclerView mListView;
    private EditListWindowAdapter mAdapter;
    private List<MultiItemEntity> mList;
    private List<T> orgList;

    @Override
    protected void preSetContentView(Activity activity, View view) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public DownListWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.layout_edit_window_recycler_view_only;
    }

    @Override
    protected void initListener(View view) {

    }

    private View rootView;
    @Override
    protected void initView(View rootView) {
        this.rootView = rootView;
        mListView = (RecyclerView)rootView.findViewById(R.id.list_view);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is bound to this list once, and setList refills it in place instead of
        // replacing it.
        mList = new ArrayList<>();
        mAdapter = new EditListWindowAdapter(mList);
        mListView.setAdapter(mAdapter);
    }

    public void setList(List<T> list,ListConverttHelper mListConverttHelper){
        orgList = list;
        List<ListWindowBean> list1 = mListConverttHelper.generateWindowList(list);
        mList.clear();
        mList.addAll(list1);
        mAdapter.notifyDataSetChanged();
    }

    public void setItemOnclickListener(WindowItemClickListener onItemClickListener){
        mListView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes orgList, so taps work only after setList has stored a list
                // at least as long as the rows shown.
                onItemClickListener.onItemClick(view,orgList.get(position),position);
            }
        });
    }



    /**
     * Sets the list view's width, in pixels or as a LayoutParams constant such as WRAP_CONTENT. It
     * needs initView to have run first so that mListView exists.
     */
    public void setWidthParms(int widthParms){
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
       params.width = widthParms;
        mListView.setLayoutParams(params);
    }

    public List<MultiItemEntity> getList() {
        return mList;
    }

    @Override
    public void onWindowShowUp() {
        super.onWindowShowUp();
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
    }
    public interface ListConverttHelper<T>{
        List<ListWindowBean> generateWindowList(List<T> list);
    }

    public interface WindowItemClickListener<T>{
        void onItemClick(View view,T t,int pos);
    }
}
