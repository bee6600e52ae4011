/*
 * Popup window that shows a vertical list in its RecyclerView. The caller supplies the list's
 * contents through setAdapter, and the window turns off the isNeedDarkScreen flag before its
 * content view is set.
 */
package com.drarano.noticeking.ui.popupWindow.affair;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.popupWindow.BasePopupWindow;

public class AffairTypeWindow extends BasePopupWindow {

    private RecyclerView mRecyclerView;

    public AffairTypeWindow(Activity context) {
        super(context);
    }

    @Override
    protected void preSetContentView(Activity context, View view) {
        isNeedDarkScreen = false;
    }

    @Override
    protected void initView(View mPopupView) {
        mRecyclerView = mPopupView.findViewById(R.id.list_view);
        // A vertical linear layout is used. setAdapter relies on mRecyclerView being assigned
        // here, so it must be called after initView has run.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected void initListener(View mPopupView) {

    }


    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.window_affir_type;
    }
}
