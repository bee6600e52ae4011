/*
 * A full-width popup that shows a vertical list of ListWindowBean rows through a multi-type
 * adapter. setList refills the list the default adapter was built on and notifies the adapter.
 * setAdapter lets a caller swap in its own adapter; after that, setList still fills mList and
 * notifies the new adapter, which shows only its own data.
 */
package com.drarano.noticeking.ui.popupWindow;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.popupWindow.ListWindowBean;
import com.drarano.noticeking.ui.adapter.popupWindow.MultiRecyclerWindowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表弹窗
 */
public class ListWindow extends BasePopupWindow{
    private RecyclerView mListView;
    private RecyclerView.Adapter mAdapter;
    private List<MultiItemEntity> mList;

    public ListWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected void preSetContentView(Activity activity, View view) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.layout_recycler_view_only;
    }

    @Override
    protected void initView(View view) {
        mListView = (RecyclerView) view.findViewById(R.id.list_view);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mList = new ArrayList<>();
        mAdapter = new MultiRecyclerWindowAdapter(mList);
        mListView.setAdapter(mAdapter);
    }

    public void setList(List<ListWindowBean> list){
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps mAdapter in step with the view, so getAdapter and the notify in setList act on the
     * adapter actually shown.
     */
    public void setAdapter(RecyclerView.Adapter adapter){
        mListView.setAdapter(adapter);
        mAdapter = adapter;
    }

    @Override
    protected void initListener(View view) {
    }

    /**
     * Each call adds another touch listener to the list view, and the ones added before stay
     * registered.
     */
    public void setItemOnclickListener(OnItemClickListener onItemClickListener){
        mListView.addOnItemTouchListener(onItemClickListener);
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }
}
