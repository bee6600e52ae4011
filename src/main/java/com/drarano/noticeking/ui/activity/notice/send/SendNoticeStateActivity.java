/*
 * Shows the delivery status of one sent notice as swipeable tabs, one status fragment per tab. The
 * notice arrives as a Serializable extra. Two parallel builders derive the tab titles and the
 * fragments from its notice type and subtype, so tab i labels fragment i. currentFragment follows
 * the selected page, and the adapter swaps in fragments restored by the framework, so a resend
 * result from onActivityResult reaches the fragment on screen.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.search.SearchSystAndUplinkMsgActivity;
import com.drarano.noticeking.ui.fragment.send.BaseNoticeStateFragment;
import com.drarano.noticeking.ui.fragment.send.NoticeExpressStateFragment;
import com.drarano.noticeking.ui.fragment.send.NoticeRichInfoStateFragment;
import com.drarano.noticeking.ui.fragment.send.NoticeVoiceStateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发通知-单个通知状态Activity
 */
public class SendNoticeStateActivity extends BaseActivity implements View.OnClickListener {
    private List<BaseNoticeStateFragment> mFragmentList;
    private Notice mNotice;
    private static final String INTENT_NOTICE = "intent_notice";

    private NoticeStatePageAdapter mPageAdapter;
    String tabType = "";

    /**
     * Packs the notice under INTENT_NOTICE so that handlerIntent can read it back in initView.
     */
    public static void startActivity(Activity activity, Notice mNotice, String title) {
        Intent intent = new Intent(activity, SendNoticeStateActivity.class);
        intent.putExtra(INTENT_NOTICE, mNotice);
        activity.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_send_notice_state;
    }

    @Override
    protected void destroy() {

    }


    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // This must come first, because both builders call mNotice's getters; if the extra is
        // missing, mNotice is null and they throw a NullPointerException.
        handlerIntent();
        View linearBack = findViewById(R.id.linear_back);
        TextView tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvTitle.setText(R.string.title_notice_state);
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        View linearRight = findViewById(R.id.linear_right);
        ivRight.setImageResource(R.drawable.search_notice);
        linearBack.setOnClickListener(this);
        linearRight.setOnClickListener(this);

        SlidingTabLayout tab = (SlidingTabLayout) findViewById(R.id.tab);
        ViewPager mPager = (ViewPager) findViewById(R.id.view_page);
        mFragmentList = new ArrayList<>();
        mFragmentList.addAll(generateFragementByNoticeType());
        // Page 0 is shown first, so the first fragment receives resend results until the page
        // changes.
        currentFragment = mFragmentList.get(0);//默认界面
        mPageAdapter = new NoticeStatePageAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mPageAdapter);
        // Titles follow the same branches as the fragments. Changing one builder without the other
        // would mislabel tabs or index past the shorter array in onPageSelected.
        mTabs = generateTabTitle();//tab显示的字符内容
        tabType = mTabs[0];
        tab.setViewPager(mPager, mTabs);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The fragment is read through the adapter, whose list is mFragmentList itself,
                // kept up to date by instantiateItem.
                tabType = mTabs[position];
                currentFragment = (BaseNoticeStateFragment) mPageAdapter.getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @NonNull
    private String[] generateTabTitle() {
        // 通知类型（1 会议通知" 2:发布会通知）,
        // noticeType（1 文本通知：3 多媒体通知：4 快捷通知）），
        // 多媒体通知：subtype(1.语音通知  2.图片通知   3.投票通知    4.问卷通知   5.语音会议  6.高级会议)
        String[] strTabs;
        // Type "4" gives express only. Type "3" with subtype "1" or "2" gives express; "5" or "6"
        // gives voice; any other subtype gives express and rich. Every other type, null included,
        // gives express and voice. Calling equals on the literal keeps null getters from throwing.
        if ("4".equals(mNotice.getNoticetype())) { //快捷通知
            strTabs = new String[]{App.getInstance().getString(R.string.express)};//快捷
        } else if ("3".equals(mNotice.getNoticetype())) {
            if ("1".equals(mNotice.getSubtype())
                    || "2".equals(mNotice.getSubtype())) {//多媒体语音或者是图片通知
                strTabs = new String[]{App.getInstance().getString(R.string.express)};//快捷
            } else if ("5".equals(mNotice.getSubtype())
                    || "6".equals(mNotice.getSubtype())) {//语音会议/高级会议
                strTabs = new String[]{App.getInstance().getString(R.string.voice_message)};//语音
            } else {//问卷调查与投票
                strTabs = new String[]{App.getInstance().getString(R.string.express), App.getInstance().getString(R.string.rich)};//短信和富信
            }
        } else {//文本通知
            strTabs = new String[]{App.getInstance().getString(R.string.express), App.getInstance().getString(R.string.voice_message)};//短信和语音
        }
        return strTabs;
    }

    /**
     * Mirrors generateTabTitle branch for branch and binds the notice into each new fragment:
     * express maps to NoticeExpressStateFragment, voice to NoticeVoiceStateFragment, and rich to
     * NoticeRichInfoStateFragment.
     */
    private List<? extends BaseNoticeStateFragment> generateFragementByNoticeType() {
        List<BaseNoticeStateFragment> fragmentList = new ArrayList<>();
        if ("4".equals(mNotice.getNoticetype())) { //快捷通知
            BaseNoticeStateFragment mNoticeExpressStateFragment = new NoticeExpressStateFragment();
            mNoticeExpressStateFragment.bindNotice(mNotice);
            fragmentList.add(mNoticeExpressStateFragment);
        } else if ("3".equals(mNotice.getNoticetype())) {
            if ("1".equals(mNotice.getSubtype())
                    || "2".equals(mNotice.getSubtype())) {//多媒体语音或者是图片通知
                BaseNoticeStateFragment mNoticeExpressStateFragment = new NoticeExpressStateFragment();
                mNoticeExpressStateFragment.bindNotice(mNotice);
                fragmentList.add(mNoticeExpressStateFragment);
            } else if ("5".equals(mNotice.getSubtype())
                    || "6".equals(mNotice.getSubtype())) {//语音会议/高级会议
                BaseNoticeStateFragment mVoiceStateFragment = new NoticeVoiceStateFragment();
                mVoiceStateFragment.bindNotice(mNotice);
                fragmentList.add(mVoiceStateFragment);
            } else {//问卷调查与投票
                BaseNoticeStateFragment mNoticeExpressStateFragment = new NoticeExpressStateFragment();
                mNoticeExpressStateFragment.bindNotice(mNotice);
                fragmentList.add(mNoticeExpressStateFragment);
                BaseNoticeStateFragment mNoticeRichInfoStateFragment = new NoticeRichInfoStateFragment();
                mNoticeRichInfoStateFragment.bindNotice(mNotice);
                fragmentList.add(mNoticeRichInfoStateFragment);
            }
        } else {//文本通知
            BaseNoticeStateFragment mNoticeExpressStateFragment = new NoticeExpressStateFragment();
            mNoticeExpressStateFragment.bindNotice(mNotice);
            fragmentList.add(mNoticeExpressStateFragment);
            BaseNoticeStateFragment mVoiceStateFragment = new NoticeVoiceStateFragment();
            mVoiceStateFragment.bindNotice(mNotice);
            fragmentList.add(mVoiceStateFragment);
        }
        return fragmentList;
    }

    private String[] mTabs;

    private void handlerIntent() {
        Intent intent = getIntent();
        mNotice = (Notice) intent.getSerializableExtra(INTENT_NOTICE);
    }

    private BaseNoticeStateFragment currentFragment;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.linear_right:
                // Without a notice the search button does nothing; otherwise it opens search with
                // a fixed key, the notice id and an empty bundle.
                if (mNotice == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                SearchSystAndUplinkMsgActivity.startActivity(this, "search_send_express_state", mNotice.getNoticeid(), bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the very list passed in, which is mFragmentList, so a replacement made here is also
     * seen by the activity.
     */
    public class NoticeStatePageAdapter extends FragmentStatePagerAdapter {
        List<BaseNoticeStateFragment> pageList;

        public NoticeStatePageAdapter(android.support.v4.app.FragmentManager fm, List<BaseNoticeStateFragment> pageList) {
            super(fm);
            this.pageList = pageList;
        }

        @Override
        public Fragment getItem(int position) {
            return pageList.get(position);
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the base adapter can return a fragment restored from saved state
            // instead of the one in pageList. That instance gets the notice bound and takes over
            // as currentFragment if the stale one was current. It also replaces the list entry, so
            // getItem returns it from then on.
            BaseNoticeStateFragment fragment = (BaseNoticeStateFragment) super.instantiateItem(container, position);
            if (fragment != pageList.get(position)) {
                fragment.bindNotice(mNotice);
                if (currentFragment == pageList.get(position)) {
                    currentFragment = fragment;
                }
                pageList.set(position, fragment);
            }
            return fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 258) {//发送短信
            // The send type defaults to 3 when the extra is absent. 3 maps to "1" and any other
            // value to "2", so 5 gives "2". The resend goes to whichever tab was last selected.
            int type = data.getIntExtra("KEY_SEND_TYPE", 3);
            String sendType;
            if (type == 3) {
                sendType = "1";
            } else {
                sendType = "2";
            }
            currentFragment.noticeAgain(sendType);
        }
    }
}
