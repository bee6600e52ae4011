/*
 * Defines the strategy contract for one kind of search on the shared search screen. The host
 * passes in its Activity, then the RecyclerView and the edit text, and subclasses supply the
 * adapter, the hint, the search itself and whether it runs on every letter. The base keeps
 * optional callbacks set by their setters; the helper methods forward to a callback only when it
 * is set, so an unset one is skipped without error. onDestroy unregisters the instance from the
 * default EventBus when it is registered there.
 */
package com.drarano.noticeking.ui.activity.common.search.missionStrategy;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.drarano.noticeking.R;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 文件描述：搜索任务抽象类
 * <p>
 */

public abstract class BaseSearchMission {
    public Activity mActivity;
    public RecyclerView mListView;
    public OnShowEmeptyViewListener mOnShowEmeptyViewListener;

    /**
     * Null until the matching setter runs; package-private so subclasses in this package can call
     * them, as BaseSearchSendNoticeStateMission does with mOnRefreshListener.
     */
    OnSetLoadMoreEnableListener mOnSetLoadMoreEnableListener;
    OnSetRefreshEnableListener mOnSetRefreshEnableListener;
    onRefreshListener mOnRefreshListener;
    OnItemClickListener mOnItemClickListener;
    OnItemLongClickListener mOnItemLongClickListener;

    public BaseSearchMission(Activity activity){
        this.mActivity = activity;
    }


    public abstract void doSearchMission(Activity activity, String content);

    public void bindRecylerView(RecyclerView recyclerView) {
        // mListView is assigned before getAdapter runs because subclass adapters use it, e.g. the
        // send-state adapter binds to mListView.
        this.mListView = recyclerView;
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListView.setAdapter(getAdapter());
    }

    protected abstract RecyclerView.Adapter getAdapter();


    /**
     * The base only asks for the empty view; subclasses override to also clear their own data.
     */
    public void clearResult() {
        if (mOnShowEmeptyViewListener != null) {
            mOnShowEmeptyViewListener.showEmptyView(true);
        }
    }

    public void onRefresh(boolean load) {
        if(mOnRefreshListener != null){
            mOnRefreshListener.onRefresh(load);
        }
    }


    public void onRefreshEnable(boolean load) {
        if(mOnSetRefreshEnableListener!= null){
            mOnSetRefreshEnableListener.enableRefresh(load);
        }
    }

    public void showEmpty(boolean show) {
        if(mOnShowEmeptyViewListener != null){
            mOnShowEmeptyViewListener.showEmptyView(show);
        }
    }

    public void setOnShowEmeptyViewListener(OnShowEmeptyViewListener listener){
        this.mOnShowEmeptyViewListener = listener;
    }

    public interface OnShowEmeptyViewListener{
        void showEmptyView(boolean show);
        void setEmptyText(String text);
    }

    /**
     * Default hint, replaced by subclasses that search other content.
     */
    public String getSearchHint(){
        return mActivity.getString(R.string.search_contact_hint);
    }

    /**
     * True makes the host search on every text change; false limits searching to the IME search
     * action.
     */
    public abstract boolean isSearchByEarchLetter ();

    public void onDestroy() {
        unRegistEvnetBus();
    }



    public void setOnSetLoadMoreEnableListener(OnSetLoadMoreEnableListener listener){
        this.mOnSetLoadMoreEnableListener = listener;
    }
    public void setOnSetRefreshEnableListener(OnSetRefreshEnableListener listener){
        this.mOnSetRefreshEnableListener = listener;
    }
    public void setOnRefreshListener(onRefreshListener listener){
        this.mOnRefreshListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }


    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnSetLoadMoreEnableListener{
        void onSetLoadMoreEnable(boolean enable);

    }
    public interface OnSetRefreshEnableListener{
        void enableRefresh(boolean enable);
    }

    public interface onRefreshListener{
        void onRefresh(boolean load);
    }
    public interface OnItemClickListener{
        void onClick(View view, Object object, int position);
    }
    public interface OnItemLongClickListener{
        void onLongClick(View view, Object object, int position);
    }

    public abstract void loadMoreData(int page);

    public abstract void setSearchEditText(EditText editText);

    /**
     * 取消事件的注册
     */
    public void unRegistEvnetBus() {
        // The check lets strategies that never registered still call onDestroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }



}
