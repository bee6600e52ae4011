/*
 * Invite-list tab: requests pages of invited customers through the shared ContactApi and receives
 * each page as a GetMyIniteCustomListResponse event on the main thread. A tap on a row opens that
 * customer's profile.
 */
package com.drarano.noticeking.ui.fragment.myCustom;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.bean.MyCustomBean;
import com.drarano.noticeking.bean.response.GetMyIniteCustomListResponse;
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_myCustom;
import com.drarano.noticeking.util.LoginResponseUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请的人
 */
public class MyCunstomListFragment extends AbstracMyCustomAndReturnVisitFragment {
    @Override
    protected void loadData(int page, int pageCount) {
        // The page number and page size are sent as strings.
        mContactApi.requestMyInviteCutsomList("" + page, "" + pageCount);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(GetMyIniteCustomListResponse responsed) {
        // On success the spinner stops. A non-empty list goes to addNewListData, while an empty or
        // null one changes nothing else, not even page. A failed response calls loadFail.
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
            // The profile is opened with the logged-in account plus the customer's phone, name and
            // organisation name.
            ProfileActivity_myCustom.startActivity(getContext(), LoginResponseUtil.getLoginResonse().getAcc()
                    , bean.getPhone(), bean.getName(), bean.getOrgName());
        }
    }
}
