package com.drarano.noticeking.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.GetNoticeUnreadCountRequest;
import com.drarano.noticeking.bean.response.BatchDeleteNoticeResponse;
import com.drarano.noticeking.bean.response.ClearUnReadNoticeResponse;
import com.drarano.noticeking.bean.response.GetNoticeUnreadCountResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.event.recivenotice.RefreshNoticeHasReadEvent;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.notice.HomeSearchActivity;
import com.drarano.noticeking.ui.fragment.recv.ReciveNoticeTabFragment;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页的通知tab：顶部切换收到的/发出的通知，下面是按通知类型分页的列表（ReciveNoticeTabFragment），
 * 右上角进入首页搜索。未读数显示在“待办”tab和底部菜单上。
 */
public class NewNoticeManageFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "NewNoticeManageFragment";
    private static final String TAB_FRAGMENT_TAG = "reciveNoticeTabFragment";

    /** 收到的通知 */
    public static final String SYNC_TYPE_RECIEVE = "2";
    /** 发出的通知 */
    public static final String SYNC_TYPE_SEND = "1";

    private ReciveNoticeTabFragment mTabFragment;
    private TextView mTvTitleLeft;
    private TextView mTvTitleRight;
    private ImageView mIvHead;
    private QueryPersonalInfoResponse mPersonalInfo;
    private String mSyncType = SYNC_TYPE_RECIEVE;
    private int mUnreadCount;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_new_notice_manage;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mTvTitleLeft = (TextView) view.findViewById(R.id.tv_title_left);
        mTvTitleRight = (TextView) view.findViewById(R.id.tv_title_right);
        mIvHead = (ImageView) view.findViewById(R.id.iv_head);
        mTvTitleLeft.setOnClickListener(this);
        mTvTitleRight.setOnClickListener(this);
        view.findViewById(R.id.iv_search).setOnClickListener(this);

        mTabFragment = (ReciveNoticeTabFragment) getChildFragmentManager().findFragmentByTag(TAB_FRAGMENT_TAG);
        if (mTabFragment == null) {
            mTabFragment = new ReciveNoticeTabFragment();
            mTabFragment.setArguments(ReciveNoticeTabFragment.generateSettingArg(SYNC_TYPE_RECIEVE));
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fl_content, mTabFragment, TAB_FRAGMENT_TAG);
            transaction.commit();
        }
        changeTitleState(mSyncType);
        showPersonalInfo();
    }

    @Override
    protected void loadDataOnce() {
        requestUnreadCount();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 切回通知tab时刷新未读数
        if (!hidden && contentView != null) {
            requestUnreadCount();
        }
    }

    /**
     * 个人信息返回后显示头像
     */
    public void setData(QueryPersonalInfoResponse personalInfo) {
        mPersonalInfo = personalInfo;
        showPersonalInfo();
    }

    private void showPersonalInfo() {
        if (mIvHead == null || mPersonalInfo == null) {
            return;
        }
        if (StrUtil.isEmpty(mPersonalInfo.getIcon())) {
            mIvHead.setImageResource(R.drawable.geren_icon);
        } else {
            Glide.with(mContext).load(mPersonalInfo.getIcon()).error(R.drawable.geren_icon).into(mIvHead);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_left:
                switchSyncType(SYNC_TYPE_RECIEVE, view);
                break;
            case R.id.tv_title_right:
                switchSyncType(SYNC_TYPE_SEND, view);
                break;
            case R.id.iv_search:
                HomeSearchActivity.startActivity(getActivity());
                break;
        }
    }

    /**
     * 切换收到的/发出的通知，列表页由 ReciveNoticeTabFragment 按左右标题重建
     */
    private void switchSyncType(String syncType, View titleView) {
        if (syncType.equals(mSyncType)) {
            return;
        }
        mSyncType = syncType;
        changeTitleState(syncType);
        if (mTabFragment != null && mTabFragment.getView() != null) {
            mTabFragment.onClick(titleView);
            showUnreadOnTab();
        }
    }

    private void changeTitleState(String syncType) {
        mTvTitleLeft.setSelected(SYNC_TYPE_RECIEVE.equals(syncType));
        mTvTitleRight.setSelected(SYNC_TYPE_SEND.equals(syncType));
    }

    /**
     * 查询未读的通知数量，结果为 GetNoticeUnreadCountResponse
     */
    private void requestUnreadCount() {
        LoginResponse loginResponse = getLoginResponse();
        if (loginResponse == null) {
            return;
        }
        String tm = CommonUtil.getTimeStmp();
        GetNoticeUnreadCountRequest request = new GetNoticeUnreadCountRequest();
        request.setSeqid(RandomNumberUtil.getRandomReqNo());
        request.setTm(tm);
        request.setUfid(loginResponse.getUfid());
        request.setAcc(loginResponse.getAcc());
        request.setSign(CommonUtil.getSign(loginResponse.getUfid(), loginResponse.getApptoken(), tm));
        new NoticeApi(mContext).getNoticeUnreadCount(request);
    }

    /**
     * 各类型的未读数之和
     */
    public static int sumUnreadCount(List<GetNoticeUnreadCountResponse.Unreadsum> unreadsums) {
        int count = 0;
        if (unreadsums == null) {
            return count;
        }
        for (GetNoticeUnreadCountResponse.Unreadsum unreadsum : unreadsums) {
            if (unreadsum != null) {
                count += StrUtil.getIntByStr(unreadsum.getUncnt());
            }
        }
        return count;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeUnreadCount(GetNoticeUnreadCountResponse response) {
        if (response == null || !response.isSuccess()) {
            MontLog.e(TAG, "查询未读数失败");
            return;
        }
        setUnreadCount(sumUnreadCount(response.getUnreadsum()));
    }

    /**
     * 全部清除未读后，待办tab上的未读数一起清掉
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearUnread(ClearUnReadNoticeResponse response) {
        if (response != null && response.isSuccess() && "0".equals(response.getType())) {
            mUnreadCount = 0;
            showUnreadOnTab();
        }
    }

    /**
     * 批量删除收到的通知后重新查询未读数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatchDelete(BatchDeleteNoticeResponse response) {
        if (response != null && response.isSuccess() && SYNC_TYPE_RECIEVE.equals(response.getSynctype())) {
            requestUnreadCount();
        }
    }

    /**
     * 读过一条通知后重新查询未读数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeHasRead(RefreshNoticeHasReadEvent event) {
        requestUnreadCount();
    }

    private void setUnreadCount(int count) {
        mUnreadCount = count;
        showUnreadOnTab();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setNoticeUnread(count);
        }
    }

    /**
     * 未读数只标在收到的通知的“待办”tab上
     */
    private void showUnreadOnTab() {
        if (mTabFragment == null || mTabFragment.getView() == null) {
            return;
        }
        mTabFragment.setUnreadCount(SYNC_TYPE_RECIEVE.equals(mSyncType) ? mUnreadCount : 0);
    }
}
