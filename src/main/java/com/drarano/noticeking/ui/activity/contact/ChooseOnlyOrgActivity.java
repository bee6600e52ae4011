/*
 * Hosts ChooseOnlyOrgFragment for picking organisations and hands the selection rules to an
 * AddContactMissionSrategy built from the "participant" extra. initView gives the same strategy to
 * the fragment and shows the strategy's selected list in a horizontal chip strip. The strip's
 * visibility follows the strategy's count callback. Chip removal, the finish button and activity
 * results are passed on to the strategy or the fragment.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.strategy.AbstractContactMissionStrategy;
import com.drarano.noticeking.ui.activity.contact.strategy.AddContactMissionSrategy;
import com.drarano.noticeking.ui.adapter.RecycleViewAdapter;
import com.drarano.noticeking.ui.fragment.orgAdndDept.ChooseOnlyOrgFragment;
import com.drarano.noticeking.ui.view.clicklistener.OnDetailClickListener;

import java.util.ArrayList;

public class ChooseOnlyOrgActivity extends BaseActivity implements View.OnClickListener {
    private ChooseOnlyOrgFragment mChooseOnlyOrgFragment;
    private TextView mTvFiinsh;
    private RecyclerView mSelectListView;
    private AbstractContactMissionStrategy mMissionStrategty;
    private RecycleViewAdapter mAdapter;
    private View mLinearSelectPeople;

    /**
     * Puts the participant list under the key that initView reads back; the result is delivered to
     * the caller under requestCode.
     */
    public static void startActivity(Activity activity, ArrayList<GroupMember> participant, int requestCode) {
        Intent intent = new Intent(activity, ChooseOnlyOrgActivity.class);
        intent.putExtra("participant", participant);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        // commit() runs the transaction asynchronously, so the fragment is given its strategy
        // below, before its own views necessarily exist.
        mChooseOnlyOrgFragment = new ChooseOnlyOrgFragment();
        // 开启事务，加入fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_contant, mChooseOnlyOrgFragment);
        transaction.commit();

        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//退出
            }
        });
        // The toolbar's right text is hidden; finishing goes through linear_finish instead.
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        findViewById(R.id.linear_finish).setOnClickListener(this);
        mTvFiinsh = (TextView) findViewById(R.id.tv_finish);
        mTvFiinsh.setText(getString(R.string.finish));
        Intent intent = getIntent();
        ArrayList<GroupMember> participant = (ArrayList<GroupMember>) intent.getSerializableExtra("participant");
        // The strategy owns the selection, starting from the participants passed in, and receives
        // the launching intent.
        mMissionStrategty = new AddContactMissionSrategy(participant, this, intent);
        mMissionStrategty.setFinishString(mTvFiinsh);
        //选择列表
        mSelectListView = (RecyclerView) findViewById(R.id.recyclerview_choose);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSelectListView.setLayoutManager(linearLayoutManager);

        mChooseOnlyOrgFragment.setMissionStrategy(mMissionStrategty);

        // The chip adapter is built on the strategy's own selected list, so changes the strategy
        // makes appear after notifyDataSetChanged.
        ArrayList<GroupMember> selectedList = mMissionStrategty.getSelectedList();
        mAdapter = new RecycleViewAdapter(this, selectedList, itemClickListener);   //单个删除
        mSelectListView.setAdapter(mAdapter);


        mLinearSelectPeople = getView(R.id.layout_select_people_list);
        mLinearSelectPeople.setVisibility(View.GONE);

        mMissionStrategty.addOnDataChangeListener(new AbstractContactMissionStrategy.OnDataChangeListener() {
            @Override
            public void selectNumChangeNotify(Integer newNum) {
                // A count above zero shows the strip and the chip list; zero hides both. The chips
                // are refreshed either way.
                if (newNum > 0) {
                    mLinearSelectPeople.setVisibility(View.VISIBLE);
                    mSelectListView.setVisibility(View.VISIBLE);
                } else {
                    mLinearSelectPeople.setVisibility(View.GONE);
                    mSelectListView.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFriendListChange(ArrayList<MultiItemEntity> contactLimit) {

            }

            @Override
            public void onTeamlistChange(ArrayList<Dept> teamList) {

            }
        });

        // Runs after the listener is registered, so the initial count from preselected
        // participants sets the strip's visibility at once.
        mMissionStrategty.refreshSelectNum();
    }

    /**
     * 已选人员单个删除监听器
     */
    OnDetailClickListener itemClickListener = new OnDetailClickListener() {
        @Override
        public void onDetailClick(View view) {
            int tag = (int) view.getTag();
            mMissionStrategty.removeSelectMenber(tag);
            mChooseOnlyOrgFragment.notifyListChange();
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the fragment by hand so it can handle requests it started.
        mChooseOnlyOrgFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void destroy() {
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_choose_only_org;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_finish:
                // Finishing is left entirely to the strategy.
                mMissionStrategty.onMissionTopFinishButton();
                break;

        }
    }
}
