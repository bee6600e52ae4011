/*
 * Lets the user page left and right through a list of received notices, one fragment per notice.
 * initView configures the ViewPager. initData reads the notice list and starting position from the
 * intent and installs the adapter. The adapter builds a file-detail fragment for notices of type
 * "4" and a web view fragment for every other type.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.recv.ReceiveFileNoticeDetailFragment;
import com.drarano.noticeking.ui.fragment.webview.CommonWebViewRecvNoticeFragment;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;

import java.util.ArrayList;

/**
 * 接收通知详情，可左右翻页
 */
public class CommonWebViewRecieveNoticeDetailActivity extends BaseActivity {
    private final String TAG = "CommonWebViewRecieveNoticeDetailActivity";

    private ViewPager viewPager;
    /**
     * Extra key for the ArrayList of Notice objects to page through.
     */
    public static final String INTENT_NOTICE_LIST = "intent_notice_list";
    /**
     * Extra key for the index of the page to open first.
     */
    public static final String INTENT_NOTICE_POSITION = "intent_notice_position";
    private NoticeStatePageAdapter mPageAdapter;
    private ArrayList<Notice> mNoticeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager)findViewById(R.id.view_page);
        // All three callbacks are empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {

            }
        });

        // Keeps up to ten pages on each side of the current one alive instead of destroying their
        // fragments.
        viewPager.setOffscreenPageLimit(10);
    }

    @Override
    protected void initData() {
        handlerIntent();
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_common_recv_webview;
    }

    @Override
    protected void destroy() {

    }

    private void handlerIntent() {
        Intent intent = getIntent();
        // An unchecked cast; a missing extra gives null, and then no adapter is set and the pager
        // stays empty.
        mNoticeList = (ArrayList<Notice>) intent.getSerializableExtra(INTENT_NOTICE_LIST);
        // Defaults to -1; ViewPager clamps the index into range, so -1 opens the first page and a
        // too-large index opens the last.
        int position = intent.getIntExtra(INTENT_NOTICE_POSITION,-1);

        if (mNoticeList != null) {
            mPageAdapter = new NoticeStatePageAdapter(getSupportFragmentManager(), mNoticeList);
            viewPager.setAdapter(mPageAdapter);
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * h5详情
     */
    public class NoticeStatePageAdapter extends FragmentStatePagerAdapter {
        /**
         * The same list instance as mNoticeList.
         */
        ArrayList<Notice> data;

        public NoticeStatePageAdapter(FragmentManager fm, ArrayList<Notice> data) {
            super(fm);
            this.data = data;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            // position ranges over 0 to getCount() - 1.
            Notice bean = data.get(position);
            String noticeType = bean.getNoticetype();
            if("4".equals(noticeType)) {
                //文件通知使用单独的详情页面
                fragment = ReceiveFileNoticeDetailFragment.newInstance(bean);
            } else {
                // Passes the fixed string "2" to the fragment.
                fragment = CommonWebViewRecvNoticeFragment.newInstance(bean, "2");
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // An empty list gives a pager with no pages.
            return data.size();
        }
    }

}
