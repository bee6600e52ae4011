/*
 * Shows voice templates as a tab strip over a pager: a few fixed tabs come first, then categories
 * from a VoiceTemplateTypeResponse. loadDataOnce builds the fixed tabs, then swaps in a cached
 * JSON response if one parses as successful, then calls VoiceApi.getVoiceTemplateType. The getData
 * subscriber rebuilds the tabs when a response with ret "0" is delivered on the main thread.
 * listTitle is the shared state: setData rewrites it, and the adapter reads it on every count,
 * title, page and id lookup. For that reason each rebuild is followed by notifying both the pager
 * adapter and the tab layout.
 */
package com.drarano.noticeking.ui.fragment.voice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.LevelBean;
import com.drarano.noticeking.bean.voice.VoiceTemplateTypeResponse;
import com.drarano.noticeking.business.voice.VoiceApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceTemplateFragment extends BaseFragment {
    private final String TAG = "VoiceTemplateFragment";
    private TabPageIndicatorAdapter adapter;
    private ViewPager pager;
    private SlidingTabLayout tab;
    /**
     * Ordered tab list where index equals pager position; each entry's sortcode picks the page
     * type and its sortdes is the tab title.
     */
    private List<LevelBean> listTitle = new ArrayList<>();
    /**
     * Read from preferences in loadDataOnce before the first setData, so the "-4" tab is decided
     * once per load.
     */
    private boolean isShowHistory = false;
    private ToolSharedPreference preference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here so it already exists when loadDataOnce reads the history flag.
        preference = new ToolSharedPreference(getContext(), "KEY_CACHE_PREFERENCE");
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
        pager = (ViewPager) contentView.findViewById(R.id.id_pager);
        pager.setAdapter(adapter);
        tab = (SlidingTabLayout) contentView.findViewById(R.id.tab_layout);
        tab.setViewPager(pager);
    }

    @Override
    protected void loadDataOnce() {
        isShowHistory = preference.getBooleanData("KEY_HISTORY_VOICE_TEMPLATE_CACHE_EXIST", false);
        VoiceTemplateTypeResponse voiceTemplateTypeResponse = null;
        // Builds only the fixed tabs, so the pager has pages even when there is no cache and no
        // reply yet.
        setData(null);
        // An empty default skips parsing, which leaves voiceTemplateTypeResponse null and falls
        // through to showing only the fixed tabs.
        String json = new ToolSharedPreference(getContext(), "KEY_CACHE_PREFERENCE").getStringData("KEY_VOICE_TEMPLATE_TYPE", "");
        if (!StrUtil.isEmpty(json)) {
            Gson gson = new Gson();
            voiceTemplateTypeResponse = gson.fromJson(json, VoiceTemplateTypeResponse.class);
        }
        if (voiceTemplateTypeResponse != null && voiceTemplateTypeResponse.isSuccess()) {//显示缓存数据
            refreshAdapter(voiceTemplateTypeResponse);
        } else {
            adapter.notifyDataSetChanged();
            tab.notifyDataSetChanged();
        }
        final VoiceApi voiceApi = new VoiceApi();
        // The return value is not used; tabs change later only through getData.
        voiceApi.getVoiceTemplateType();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(VoiceTemplateTypeResponse voiceTemplateTypeResponse) {
        // Only ret "0" rebuilds the tabs; any other reply leaves the current tabs as they are.
        if ("0".equals(voiceTemplateTypeResponse.getRet())) {
            refreshAdapter(voiceTemplateTypeResponse);
        }
    }

    /**
     * Clears and refills listTitle in a fixed order: "-4" when isShowHistory is set, "-3", "-2"
     * when auth5 is 3, 4 or 5, "-1", then the server list. For example, with history off, auth5 =
     * 4 and two server categories, the result is five tabs: -3, -2, -1 and the two categories.
     */
    private void setData(List<LevelBean> list) {
        listTitle.clear();
        if (isShowHistory) {
            LevelBean levelBean = new LevelBean();
            levelBean.setSortcode("-4");
            levelBean.setSortdes(getString(R.string.voice_template_tag_common));
            listTitle.add(levelBean);
        }
        LevelBean leveBean = new LevelBean();
        leveBean.setSortcode("-3");
        leveBean.setSortdes(getString(R.string.voice_template_tag_person));
        listTitle.add(leveBean);
        // The cast means the host activity must be a BaseActivity, or this throws
        // ClassCastException.
        int auth5 = ((BaseActivity) getActivity()).isAuth5();
        if (auth5 == 3 || auth5 == 4 || auth5 == 5) {// 没开通语音公司公用模板权限的 不显示
            leveBean = new LevelBean();
            leveBean.setSortcode("-2");
            leveBean.setSortdes(getString(R.string.templte_company));
            listTitle.add(leveBean);
        }
        leveBean = new LevelBean();
        leveBean.setSortcode("-1");
        leveBean.setSortdes(getString(R.string.voice_template_tag_my));
        listTitle.add(leveBean);
        // A null list leaves only the fixed tabs.
        if (list != null) {
            listTitle.addAll(list);
        }
    }

    private void refreshAdapter(VoiceTemplateTypeResponse voiceTemplateTypeResponse) {
        // A null level list returns without touching listTitle, so the tabs shown before stay.
        List<LevelBean> list = voiceTemplateTypeResponse.getLevel1s();
        if (list != null) {
            setData(list);
            // The pager re-reads count and pages, and the tab layout re-reads titles; each needs
            // its own notify.
            adapter.notifyDataSetChanged();
            tab.notifyDataSetChanged();
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_voice_template;
    }

    private class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Maps sortcode to a page: "-4" gives type 3, "-3" type 1, "-2" type 2, "-1" the
            // my-template page with an empty bundle, and any other code a common page whose
            // levelCode is that sortcode.
            LevelBean levelBean = listTitle.get(position);
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            if ("-4".equals(levelBean.getSortcode())) {
                fragment = new ItemVoiceTemplateFragment();
                bundle.putInt("type", 3);
            } else if ("-3".equals(levelBean.getSortcode())) {
                fragment = new ItemVoiceTemplateFragment();
                bundle.putInt("type", 1);
            } else if ("-2".equals(levelBean.getSortcode())) {
                fragment = new ItemVoiceTemplateFragment();
                bundle.putInt("type", 2);
            } else if ("-1".equals(levelBean.getSortcode())) {
                fragment = new ItemMyTemplateFragment();
            } else {
                fragment = new ItemCommonTemplateFragment();
                bundle.putString("levelCode", levelBean.getSortcode());
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position).getSortdes();
        }

        @Override
        public int getCount() {
            return listTitle.size();
        }

        @Override
        public long getItemId(int position) {
            // Pages are kept by sortcode, so a rebuilt tab list never reuses a page of another
            // category.
            return listTitle.get(position).getSortcode().hashCode();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class looks up an existing fragment by the id from getItemId and reuses it;
            // otherwise it calls getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Undoes the hide applied in destroyItem, so a reused page becomes visible again.
            getChildFragmentManager().beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hides instead of calling super, so the fragment and its view stay in the child
            // manager and come back through instantiateItem.
            getChildFragmentManager().beginTransaction().hide((Fragment) object).commit();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed on notify, so the pager re-instantiates them all and
            // finds them again by sortcode id.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
