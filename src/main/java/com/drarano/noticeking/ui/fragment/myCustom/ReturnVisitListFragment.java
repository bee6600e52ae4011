/*
 * Return-visit tab: requests pages of return-visit customers through the shared ContactApi and
 * receives each page as a GetReturnVisitCustomListResponse event on the main thread. A tap on a
 * row opens VisitInfoDataActivity for that customer.
 */
package com.drarano.noticeking.ui.fragment.myCustom;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.bean.MyCustomBean;
import com.drarano.noticeking.bean.response.GetReturnVisitCustomListResponse;
import com.drarano.noticeking.ui.activity.mine.Invitedata.VisitInfoDataActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 回访的客户列表
 */
public class ReturnVisitListFragment extends AbstracMyCustomAndReturnVisitFragment {

    @Override
    protected void loadData(int page, int pageCount) {
        new ArrayList<>();
        // The page number and page size are sent as strings.
        mContactApi.requestRetrunVisitCustomList("" + page, "" + pageCount);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(GetReturnVisitCustomListResponse responsed) {
        // On success the spinner stops, and only a non-empty list reaches addNewListData. An empty
        // or null list leaves the rows and page as they were, and a failed response calls
        // loadFail.
        if (responsed.isSuccess()) {
            mSwipeRefreshLayout.setRefreshing(false);
            List<MyCustomBean> newDataList = responsed.getInvitePseronList();
            if (newDataList != null && newDataList.size() > 0) {
                addNewListData(newDataList);
            }
        } else {
            loadFail();
        }
    }

    @Override
    protected void doItemOnclick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = adapter.getData().get(position);
        if (obj instanceof MyCustomBean) {
            MyCustomBean bean = (MyCustomBean) obj;
            // The customer's name, phone and organisation name are passed as string extras.
            Intent it = new Intent(mContext, VisitInfoDataActivity.class);
            it.putExtra("INTNET_KEY_NAME", bean.getName());
            it.putExtra("INTNET_KEY_PHONE", bean.getPhone());
            it.putExtra("INTNET_KEY_COMPANYNAME", bean.getOrgName());
            startActivity(it);
        }
    }
}
