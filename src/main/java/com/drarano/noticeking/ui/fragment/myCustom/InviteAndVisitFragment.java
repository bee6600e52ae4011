/*
 * Shows four counters (invites, enterprises, essay shares, essay reads) above a two-tab pager that
 * holds the invite list and the return-visit list. On first load, the counters come from the
 * fragment arguments when present, or else from values cached in ToolSharedPreference. A server
 * request then refreshes them. The response comes back as an EventBus event on the main thread. A
 * successful response overwrites both the counters and the cache, and a ShareDialogEvent sends the
 * same request again.
 */
package com.drarano.noticeking.ui.fragment.myCustom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.InviteAVisitDataRequest;
import com.drarano.noticeking.bean.response.InviteAVisitDataResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.event.ShareDialogEvent;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.ui.view.tab.SlidingTabLayout;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请的人和回访数据共用的fragment
 */
public class InviteAndVisitFragment extends BaseFragment {


    private TextView tvInviteNum;
    private TextView tvEnterpriseNum;
    private TextView tvEssayShare;
    private TextView tvEssayRead;

    /**
     * Created in loadDataOnce; getInviteAVisitData writes to it, so it relies on loadDataOnce
     * having run first.
     */
    private ToolSharedPreference preference;

    /**
     * With arguments, loadDataOnce shows these counts first and then refreshes them from the
     * server.
     */
    public static InviteAndVisitFragment newInstance(String inviteNum,
                                                     String enterpriseNum,
                                                     String essayShareNum,
                                                     String essayReadNum) {
        InviteAndVisitFragment fragment = new InviteAndVisitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_invite_num", inviteNum);
        bundle.putString("intent_key_enterprise_num", enterpriseNum);
        bundle.putString("intent_key_essay_share_num", essayShareNum);
        bundle.putString("intent_key_read_num", essayReadNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without arguments, loadDataOnce falls back to the cached counts.
     */
    public static InviteAndVisitFragment newInstance() {
        return new InviteAndVisitFragment();
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_invite_and_visit;
    }


    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        tvInviteNum = getView(R.id.tv_num_invite_regist);
        tvEnterpriseNum = getView(R.id.tv_num_enterprise);
        tvEssayShare = getView(R.id.tv_num_essay_share);
        tvEssayRead = getView(R.id.tv_num_essay_read);
        SlidingTabLayout tabLayout = getView(R.id.tab_layout);
        ViewPager viewPager = getView(R.id.view_page);

        // Index 0 is the invite list and index 1 the return-visit list; the tab titles below must
        // follow the same order.
        List<Fragment> mPageList = new ArrayList<>();
        mPageList.add(new MyCunstomListFragment());
        mPageList.add(new ReturnVisitListFragment());
        viewPager.setAdapter(new MyCostomPageAdapter(getChildFragmentManager(), mPageList));
        tabLayout.setViewPager(viewPager, new String[]{getString(R.string.my_invite), getString(R.string.custom_return_visit)});
    }

    @Override
    protected void loadDataOnce() {
        preference = new ToolSharedPreference(mContext);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            String inviteNum = bundle.getString("intent_key_invite_num");
            String enterpriseNum = bundle.getString("intent_key_enterprise_num");
            String essayShareNUm = bundle.getString("intent_key_essay_share_num");
            String essayReadNum = bundle.getString("intent_key_read_num");
            // The bundle values map to setTVNum in the order invite, enterprise, share, read.
            setTVNum(inviteNum, enterpriseNum, essayShareNUm, essayReadNum);
        } else {
            //获取sharepreferce中存储的数量
            String uInvite = preference.getStringData("USER_INVITE_LENGTH", "0");
            String uShares = preference.getStringData("USER_SHARE_LENGTH", "0");
            String uReads = preference.getStringData("USER_READ_LENGTH", "0");
            String uCompany = preference.getStringData("USER_COMPANY_LENGTH", "0");
            setTVNum(uInvite, uCompany, uShares, uReads);
        }

        //通过request更新数量
        MineApi mineApi = new MineApi(null);
        // The result is not returned here; it arrives later through the getInviteAVisitData
        // subscriber.
        mineApi.getInviteAVisitData(getInviteAVisitDataRequest());
    }

    /**
     * A null or empty value skips its TextView, which keeps whatever text it showed before.
     */
    private void setTVNum(String inviteNum, String enterpriseNum, String essayShareNUm, String essayReadNum) {
        if (!TextUtils.isEmpty(inviteNum)) {
            tvInviteNum.setText(inviteNum);
        }
        if (!TextUtils.isEmpty(enterpriseNum)) {
            tvEnterpriseNum.setText(enterpriseNum);
        }
        if (!TextUtils.isEmpty(essayShareNUm)) {
            tvEssayShare.setText(essayShareNUm);
        }
        if (!TextUtils.isEmpty(essayReadNum)) {
            tvEssayRead.setText(essayReadNum);
        }
    }

    private InviteAVisitDataRequest getInviteAVisitDataRequest() {
        // The same timestamp goes into both the request and its signature. The signature is
        // computed from the user id, the app token and this timestamp.
        String timeStamp = CommonUtil.getTimeStmp();
        String apptoken = getLoginResponse().getApptoken();
        return new InviteAVisitDataRequest(RandomNumberUtil.getRandomReqNo(),
                timeStamp,
                LoginResponseUtil.getLoginResonse().getUfid(),
                LoginResponseUtil.getLoginResonse().getAcc(),
                CommonUtil.getSign(
                        LoginResponseUtil.getLoginResonse().getUfid(),
                        apptoken, timeStamp),
                "2");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getInviteAVisitData(InviteAVisitDataResponse response) {
        if (response == null) {
            return;
        }
        if (response.isSuccess()) {
            String inviteTotal = response.getInviteTotal();
            String readingTotal = response.getReadingTotal();
            String shareTotal = response.getShareTotal();
            String company = response.getOrgIdentification();

            // Blank fields become "0" before display and caching. So, unlike the skip in setTVNum,
            // a blank server value resets its counter to 0.
            if (TextUtils.isEmpty(inviteTotal)) inviteTotal = "0";
            if (TextUtils.isEmpty(shareTotal)) shareTotal = "0";
            if (TextUtils.isEmpty(readingTotal)) readingTotal = "0";
            if (TextUtils.isEmpty(company)) company = "0";

            setTVNum(inviteTotal, company, shareTotal, readingTotal);
            // Saved under the same keys read in loadDataOnce, so the next opening without
            // arguments shows these values.
            preference.saveStringData("USER_INVITE_LENGTH", inviteTotal);
            preference.saveStringData("USER_SHARE_LENGTH", shareTotal);
            preference.saveStringData("USER_COMPANY_LENGTH", company);
            preference.saveStringData("USER_READ_LENGTH", readingTotal);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareDialogEvent(ShareDialogEvent event) {
        MineApi mineApi = new MineApi(null);
        mineApi.getInviteAVisitData(getInviteAVisitDataRequest());
    }


    /**
     * Serves the fragment instances built in initView. getItem returns those same objects by
     * position and getCount is the list size.
     */
    public class MyCostomPageAdapter extends FragmentPagerAdapter {
        List<Fragment> mPageList;

        public MyCostomPageAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            mPageList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return mPageList.get(position);
        }

        @Override
        public int getCount() {
            return mPageList.size();
        }
    }

}
