/*
 * Fragment that lists organisations or teams for selection, with all data and item behaviour
 * supplied by an AbstractContactMissionStrategy. setMissionStrategy must be called before
 * initView, because the list adapter comes from the strategy and initView registers refresh, click
 * and data-change handlers on it. Loading, refresh, item clicks and activity results are all
 * forwarded to the strategy. The fragment only stops the refresh spinner when the strategy reports
 * a new team list.
 */
package com.drarano.noticeking.ui.fragment.orgAdndDept;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.ui.activity.contact.strategy.AbstractContactMissionStrategy;
import com.drarano.noticeking.ui.adapter.contact.RecylerTeamAdapter;
import com.drarano.noticeking.ui.fragment.contact.BaseContactTypeListFragment;

import java.util.ArrayList;

public class ChooseOnlyOrgFragment extends BaseContactTypeListFragment {

    private RecyclerView mOrg_list;

    private SwipeRefreshLayout mRefreshLayout;

    private RecylerTeamAdapter mAdapter;

    private AbstractContactMissionStrategy addContactMission;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_choose_only_org;
    }

    @Override
    public void notifyListChange() {
        if(mAdapter !=null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setMissionStrategy(AbstractContactMissionStrategy missionStrategy) {
        this.addContactMission = missionStrategy;
        // The adapter is taken from the strategy once here. Calling this after initView has run
        // would not replace the adapter already set on the RecyclerView.
        mAdapter = addContactMission.getTeamAdapter();
    }

    @Override
    protected void initView(View mainView, Bundle savedInstanceState) {

        mOrg_list = (RecyclerView) mainView.findViewById(R.id.org_list);
        mOrg_list.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrg_list.setAdapter(mAdapter);

        mRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                addContactMission.onRefresh();
            }
        });

        mOrg_list.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The same position is passed for both index arguments, and "item_click_type_team"
                // marks the click as a team item for the strategy.
                addContactMission.onItemClick(adapter,view,position,position,"item_click_type_team");
            }
        });


        addContactMission.addOnDataChangeListener(new AbstractContactMissionStrategy.OnDataChangeListener() {
            @Override
            public void onTeamlistChange(ArrayList<Dept> deptlist) {
                // Only team-list updates end the pull-to-refresh spinner. Friend-list and
                // selection-count changes are ignored here.
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFriendListChange(ArrayList<MultiItemEntity> friendlist) {

            }

            @Override
            public void selectNumChangeNotify(Integer selectCount) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the strategy after the default fragment handling.
        addContactMission.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void loadDataOnce() {
        addContactMission.getData();
    }
}
