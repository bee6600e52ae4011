/*
 * Popup window that shows a vertical list in its layout's RecyclerView, with outside-tap closing
 * and the dark screen turned off before the content is set. A caller supplies the rows through
 * setAdapter, which depends on initView having found the RecyclerView.
 */
package com.drarano.noticeking.ui.popupWindow.notice;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.popupWindow.BasePopupWindow;

public class LocationHistoryWindow extends BasePopupWindow {

    private RecyclerView mRecyclerView;

    public LocationHistoryWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.window_location_history;
    }

    @Override
    protected void preSetContentView(Activity activity, View rootView) {
        isEnbleOutsideColse = false;
        isNeedDarkScreen = false;
    }

    @Override
    protected void initListener(View rootView) {

    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.list_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    /**
     * Must be called after initView, since mRecyclerView is only assigned there. The adapter is
     * refreshed right after it is attached, so rows already in its data appear at once.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
