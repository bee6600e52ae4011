package com.drarano.noticeking.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.LevelBean;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 富媒体模板：一个一级分类下的二级分类标签，每个标签一页 ItemRichFragment（该分类的模板网格）。
 * 参数：TEMPLETE_SELECT_CODE 一级分类，TEMPLETE_RICH_LIST_TITLE2 一级分类到二级分类的映射，
 * TEMPLETE_SELECT 已选模板，TEMPLETE_SELECT_RICH_HAS_PEOPLE 是否已有收件人。
 */
public class RichFragment extends BaseFragment {

    private static final String TAG = "RichFragment";

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private RelativeLayout rlEmpty;
    private final List<LevelBean> mLevel2List = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.fragment_rich;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.fragment_rich_tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.fragment_rich_viewpager);
        rlEmpty = (RelativeLayout) view.findViewById(R.id.ll_template_empty);
    }

    @Override
    protected void loadDataOnce() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String code = bundle.getString("TEMPLETE_SELECT_CODE");
        final String selectTemplte = bundle.getString("TEMPLETE_SELECT");
        final boolean hasPeople = bundle.getBoolean("TEMPLETE_SELECT_RICH_HAS_PEOPLE", false);
        HashMap<String, List<LevelBean>> map = (HashMap<String, List<LevelBean>>) bundle.getSerializable("TEMPLETE_RICH_LIST_TITLE2");
        mLevel2List.clear();
        if (map != null && map.get(code) != null) {
            mLevel2List.addAll(map.get(code));
        }
        // 没有二级分类时，以一级分类本身作为唯一的一页
        if (mLevel2List.isEmpty() && code != null) {
            LevelBean levelBean = new LevelBean();
            levelBean.setSortcode(code);
            levelBean.setSuperiorcode(code);
            mLevel2List.add(levelBean);
        }
        rlEmpty.setVisibility(mLevel2List.isEmpty() ? View.VISIBLE : View.GONE);
        mTabLayout.setVisibility(mLevel2List.size() > 1 ? View.VISIBLE : View.GONE);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                ItemRichFragment fragment = new ItemRichFragment();
                Bundle args = new Bundle();
                args.putSerializable("LevelBean", mLevel2List.get(position));
                args.putString("TEMPLETE_SELECT", selectTemplte);
                args.putBoolean("TEMPLETE_SELECT_RICH_HAS_PEOPLE", hasPeople);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mLevel2List.get(position).getSortdes();
            }

            @Override
            public int getCount() {
                return mLevel2List.size();
            }
        });
        if (!mLevel2List.isEmpty()) {
            mTabLayout.setViewPager(mViewPager);
        }
    }
}
