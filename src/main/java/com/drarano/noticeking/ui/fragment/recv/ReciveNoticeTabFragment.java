/*
 * Hosts a ViewPager of notice list pages under a sliding tab strip for the receive-notice screen.
 * initView first reads the arguments built by generateSettingArg, then initPageview builds one of
 * two layouts: a single page with no tab strip for the "model_list_second" scan mode, or seven
 * typed pages with titles, a display model saved for each phone, and a star icon on the last tab.
 * A private adapter keeps the pages it creates in a map by position, so clicks, mode changes,
 * activity results and page-change callbacks can all reach the live page. Clicks on the title
 * buttons switch the sync type between "1" and "2" and rebuild the pager, and live-play events
 * received on the main thread open the watch screen.
 */
package com.drarano.noticeking.ui.fragment.recv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.LivePlayResp;
import com.drarano.noticeking.controler.notice.RecieveAndSendNoticeListController;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.ui.fragment.live.watchLive.WatchLiveActivity;
import com.drarano.noticeking.ui.popupWindow.sendAndRecieve.SelectScanModelWindow;
import com.drarano.noticeking.ui.view.tab.SlidingTabLayout;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述 接收通知tab的容器
 */
public class ReciveNoticeTabFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ReciveNoticeTabFragment";
    private RecieveAndSendNoticeListController mTabController;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private SendAndRecievePageAdpater mReviceAndSendViewpageAdapter;

    /**
     * Ordered notice type codes, one per page, where the index equals the ViewPager position; the
     * titles, the adapter and the star-tab logic all rely on this order.
     */
    private ArrayList<String> mFragmentType;

    private View mIvOpenSelect;
    private ImageView mIvSelectModel;
    private ViewPager.OnPageChangeListener mFocusTabListener;

    /** 跳转tab的type 默认 代办            是从通知详情传进来的*/
    private String mNoticeType = "0";
    /** 生成fragment的type 代办 已办    是从首页传进来的*/
    private String mSyncType;

    /**
     * Display model handed to each new adapter; it is loaded from preferences in tabbed mode and
     * updated from the popup, so refreshFragments keeps the user's last choice.
     */
    private String historyScanModel = "model_image";

    /**
     * 跳转该页面，是否是扫码跳转过来的(扫一扫中通知详情分享页面)
     */
    private Notice mNoticeData;



    /**
     * 是否历史会议
     */
    private String mHistroyState = BaseReceiveNoticeFragment.STATE_HISTORY_HIDE_HISTORY;

    /**
     * 扫码的type   (list 和 second)   默认空
     */
    public String mScanModel = new String();


    /**
     * 跳转tab页进来的参数组装
     * @param syncType         同步类型
     * @param noticeType       tab页类型
     * @return
     */
    public static Bundle generateSettingArg(String syncType, String noticeType, String scanModel, Notice noticeData,String history) {
        // The keys written here must match the keys read in handlerIntent; the notice and history
        // state are only read back when syncType is non-empty and scanModel is
        // "model_list_second".
        Bundle args = new Bundle();
        args.putString("KEY_SYNC_TYPE_DRARANO", syncType);
        args.putString("KEY_NOTICE_TYPE_DRARANO", noticeType);
        args.putSerializable("KEY_NOTICE_DRARANO",noticeData);
        args.putString("key_scan_modle",scanModel);
        args.putString("key_history_state",history);
        return args;
    }

    /**
     * 直接跳转通用列表入口
     * @param syncType
     * @return
     */
    public static Bundle generateSettingArg(String syncType)
    {
        // Empty notice type and scan model make handlerIntent fall back to its defaults: the
        // notice type becomes "0", and because the scan model is not "model_list_second", the
        // value stored under the notice key is never read or cast.
        Bundle args = new Bundle();
        args.putString("KEY_SYNC_TYPE_DRARANO", syncType);
        args.putString("KEY_NOTICE_TYPE_DRARANO", "");
        args.putSerializable("KEY_NOTICE_DRARANO","");
        args.putString("key_scan_modle","");
        args.putString("key_history_state",BaseReceiveNoticeFragment.STATE_HISTORY_HIDE_HISTORY);
        return args;
    }

    /**
     * Reads the arguments into fields before any view is built. For example, syncType "",
     * noticeType "" and scanModel "model_list_second" give mSyncType "2" and mNoticeType "0", but
     * mNoticeData stays null because the notice is only read in the else branch that needs a
     * non-empty sync type.
     */
    private void handlerIntent()
    {
        Bundle intent = getArguments();
        // With no arguments, the fields keep their initial values: mNoticeType "0", mSyncType null
        // and mScanModel an empty string.
        if (intent == null) {
            return;
        }
        mSyncType = intent.getString("KEY_SYNC_TYPE_DRARANO");
        mNoticeType = intent.getString("KEY_NOTICE_TYPE_DRARANO");
        mScanModel = intent.getString("key_scan_modle");
        if (TextUtils.isEmpty(mNoticeType)) {
            mNoticeType = "0";
        }
        if (TextUtils.isEmpty(mSyncType)) {
            mSyncType = "2";
        }else if(mScanModel!=null && mScanModel.equals("model_list_second")){
            mNoticeData= (Notice) intent.getSerializable("KEY_NOTICE_DRARANO");
            String state =intent.getString("key_history_state");
            // Only a non-empty state replaces the default hide-history state.
            if(!TextUtils.isEmpty(state))mHistroyState=state;
        }
    }

    /***
     * <p>
     * 接收/发送通知列表
     * </p>
     */
    @Override
    protected int bindLayout() {
        return R.layout.fragment_recieve_notice_tab;
    }

    @Override
    protected void loadDataOnce() {

    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        // Must run first, because initPageview, the page adapter and scrollToTab all branch on
        // mScanModel, mSyncType and mNoticeType.
        handlerIntent();
        mTabController = new RecieveAndSendNoticeListController(getActivity());
        mIvSelectModel = (ImageView) contentView.findViewById(R.id.iv_select_model);
        mIvSelectModel.setOnClickListener(this);
        mIvOpenSelect = contentView.findViewById(R.id.iv_open_select);
        mIvOpenSelect.setOnClickListener(this);
        initPageview(contentView);
        if("model_list_second".equals(mScanModel))
        {
        }
        // Selects the page that matches the requested notice type. For example, "302" sits at
        // index 4 in the tabbed order.
        scrollToTab(mNoticeType);
        initListener();

    }

    protected void initData()
    {

    }

    /**
     *
     * 功能说明：初始化ViewPager+TabLayout
     */
    private void initPageview(View root) {
        mTabLayout = getView(R.id.tab_layout);
        mViewPager = getView(R.id.view_page);
        //扫码查看文章类型，不显示tab
        if("model_list_second".equals(mScanModel))
        {
            // In scan mode the tab strip is hidden and the pager holds one page of mNoticeType.
            // The title list is empty and the model is fixed to "model_image", not the saved
            // preference. The tab layout is never bound, so no star listener is installed.
            root.findViewById(R.id.tab_container).setVisibility(View.GONE);
            mFragmentType = new ArrayList<>();
            mFragmentType.add(mNoticeType);
            ArrayList<String> titles = new ArrayList<>();
            mReviceAndSendViewpageAdapter = new SendAndRecievePageAdpater(getChildFragmentManager(), mFragmentType, titles, mSyncType, "model_image");
            mViewPager.setAdapter(mReviceAndSendViewpageAdapter);
            mViewPager.setOffscreenPageLimit(1);
        }
        else
        {
            mFragmentType = generateFragmentType();
            ArrayList<String> titles = generateTitles(mFragmentType);
            // The key ends with the logged-in phone number, so each account keeps its own display
            // model; "model_image" is the default.
            historyScanModel = ToolSharedPreference.getInstance(mContext).
                    getStringData("key_notice_model_type"
                            + LoginResponseUtil.getLoginResonse().getPhone(), "model_image");
            mReviceAndSendViewpageAdapter = new SendAndRecievePageAdpater(getChildFragmentManager(), mFragmentType, titles, mSyncType, historyScanModel);
            changeIvSelectModleImg(historyScanModel);
            mViewPager.setAdapter(mReviceAndSendViewpageAdapter);
            // An offscreen limit equal to the page count keeps every page alive at once, so cached
            // pages keep their state while the user swipes.
            mViewPager.setOffscreenPageLimit(mFragmentType.size());
            mTabLayout.setViewPager(mViewPager);
            // Called after setViewPager so that the tab title views already exist when the last
            // one is restyled.
            resetFocusTab(mTabLayout);
        }

    }


    /**
     * Both branches produce the same seven codes in the same order: "0" through "99" map to
     * positions 0 through 6, and "99", last, becomes the star tab.
     */
    private ArrayList<String> generateFragmentType() {
        ArrayList<String> types = new ArrayList<>();
        if (mSyncType.equals("2")) {
            types.add("0");
            types.add("1");
            types.add("2");
            types.add("3");
            types.add("302");
            types.add("4");
            types.add("99");
        } else {
            types.add("0");
            types.add("1");
            types.add("2");
            types.add("3");
            types.add("302");
            types.add("4");
            types.add("99");  //我的关注
        }
        return types;
    }


    /**
     * Builds one title for each type in the same order. Type "0" reads as to-do when the sync type
     * is "2" and as to-send otherwise; "99" and unknown codes get a single space, so the star
     * background set in resetFocusTab shows instead of text.
     */
    private ArrayList<String> generateTitles(ArrayList<String> mFragmentType)
    {
        ArrayList<String> ret = new ArrayList<>();
        for (int i = 0; i < mFragmentType.size(); i++) {
            switch (mFragmentType.get(i)) {
                case "1":
                    ret.add(getString(R.string.meet));
                    break;
                case "2":
                    ret.add(getString(R.string.activity));
                    break;
                case "3":
                    ret.add(getString(R.string.express));
                    break;
                case "302":
                    ret.add(getString(R.string.rich));
                    break;
                case "0":
                    if(mSyncType.equals("2")) {
                        ret.add(getString(R.string.todo));
                    }
                    else
                    {
                        ret.add(getString(R.string.tosend));
                    }
                    break;
                case "4":
                    {
                        ret.add(getString(R.string.file));
                    }
                    break;
                case "99":
                    {
                        ret.add(" ");
                    }
                    break;
                default:
                {
                    ret.add(" ");
                    break;
                }
            }
        }
        return ret;
    }

    private void initListener()
    {
        // Tapping the tab that is already selected scrolls that page's list back to the top,
        // through the adapter's cached page.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
                mReviceAndSendViewpageAdapter.getItem(position).setItemBackToTop();
            }
        });


    }

    /**
     * Rebuilds the pager for a new sync type with a fresh adapter, which starts an empty page
     * cache, and jumps to the first page. It then rebinds the tab strip and reinstalls the star
     * listener for the new title views.
     */
    public void refreshFragments(String syncType)
    {
        mSyncType = syncType;
        mFragmentType = generateFragmentType();
        ArrayList<String> titles = generateTitles(mFragmentType);
        mReviceAndSendViewpageAdapter = new SendAndRecievePageAdpater(getChildFragmentManager(), mFragmentType, titles, mSyncType, historyScanModel);
        mViewPager.setAdapter(mReviceAndSendViewpageAdapter);
        scrollToPage(0);
        mTabLayout.setTabSpaceEqual(true);
        mTabLayout.setViewPager(mViewPager);
        resetFocusTab(mTabLayout);
    }

    /**
     * 最后一个tab显示为星标图标，选中时切换图标
     * @param tabLayout
     */
    private void resetFocusTab(SlidingTabLayout tabLayout)
    {
        // The last tab's title view is shrunk to a centred 14dp square and given the star
        // background; the listener below captures this view.
        final TextView textView = tabLayout.getTitleView(mFragmentType.size() - 1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SystemUtil.dip2px(App.getContext(), 14), SystemUtil.dip2px(App.getContext(), 14));

        params.alignWithParent = true;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.icon_star_tab);
        // Removing the previous listener stops listeners from piling up across refreshFragments
        // calls, where older ones would keep restyling stale title views.
        if (mFocusTabListener != null) {
            mViewPager.removeOnPageChangeListener(mFocusTabListener);
        }
        mFocusTabListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With seven pages, selecting position 6 shows the selected star, and any other
                // position restores the plain star.
                if (position == mFragmentType.size() - 1) {
                    textView.setBackgroundResource(R.drawable.icon_tab_focus_select);
                } else {
                    textView.setBackgroundResource(R.drawable.icon_star_tab);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mFocusTabListener);
    }

    /**
     * The badge sits on position 0, the to-do or to-send tab; a count of zero or less hides it.
     */
    public void setUnreadCount(int uncount)
    {
        if(uncount>0)
        {
            mTabLayout.showMsg(0,uncount);
        }
        else
        {
            mTabLayout.hideMsg(0);
        }
    }


    //菜单点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_left:
                //响应左侧的待办
                if (mSyncType.equals("1")) {
                    mSyncType = "2";
                    refreshFragments(mSyncType);
                    initData();
                }
                break;
            case R.id.tv_title_right:
                //响应右侧的通告
                if (mSyncType.equals("2")) {
                    mSyncType = "1";
                    refreshFragments(mSyncType);
                    initData();
                }
                break;
            case R.id.iv_select_model:
                //选择消息模式
                SelectScanModelWindow scanModelWindow = new SelectScanModelWindow(getActivity());
                scanModelWindow.setOnModelSelectListener(new SelectScanModelWindow.OnModelSelectListener() {
                    @Override
                    public void onSelect(String model) {
                        // 改变选择模式按钮的图标
                        historyScanModel = model;
                        changeIvSelectModleImg(model);

                        // Saved under the per-phone key so the next initPageview restores this
                        // choice.
                        ToolSharedPreference.getInstance(mContext).saveStringData("key_notice_model_type" + LoginResponseUtil.getLoginResonse().getPhone(), historyScanModel);
                        // Sets the model for pages created later and pushes it to every cached
                        // page.
                        mReviceAndSendViewpageAdapter.changeNoticeModel(model);
                    }
                });
                // The popup content is measured first so its width is known before the popup is
                // placed.
                scanModelWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // The x offset lines up the popup's right edge with the button's right edge, then
                // shifts it 5dp right; for example, a 200px popup over a 40px button at 3x density
                // gives -200+40+15 = -145px. It sits 9dp below the button.
                scanModelWindow.showAsDropDown(view, -scanModelWindow.getContentView().getMeasuredWidth() + view.getWidth() + SystemUtil.dip2px(App.getContext(), 5), SystemUtil.dip2px(App.getContext(), 9));
                break;

            case R.id.iv_open_select:
                // getItem returns the cached page for this position, or creates and caches one if
                // none exists.
                int index = mViewPager.getCurrentItem();
                NewReceiveNoticeListFragment  currentFragment =mReviceAndSendViewpageAdapter.getItem(index);
                currentFragment.changeToSelectModel();
                break;
        }
    }


    /**
     * 功能描述：指定Viewpager滚动到哪一项
     *
     * @param tabNoticeType tab对应的类型
     */
    private void scrollToTab(final String tabNoticeType) {
        // Looks up the position in the seven-code tabbed order; a code that is not in the list
        // gives -1.
        int posIndex = generateFragmentType().indexOf(tabNoticeType);
        scrollToPage(posIndex);
    }

    private void changeIvSelectModleImg(String model)
    {
        // "model_image" and "model_list" share the list icon; any other value shows the three-dot
        // icon.
        switch (model) {
            case "model_image":
                mIvSelectModel.setImageResource(R.drawable.icon_list_mode);
                break;
            case "model_schedule":
                mIvSelectModel.setImageResource(R.drawable.icon_schedule_mode);
                break;
            case "model_list":
                mIvSelectModel.setImageResource(R.drawable.icon_list_mode);
                break;
            default:
                mIvSelectModel.setImageResource(R.drawable.icon_more_vertical_three_dot);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, and only to the page currently shown.
        if (resultCode == Activity.RESULT_OK) {
            NewReceiveNoticeListFragment item = mReviceAndSendViewpageAdapter.getItem(mViewPager.getCurrentItem());
            item.onActivityResult(requestCode,resultCode,data);
        }
    }


    /**
     * 收到直播播放地址后打开观看页面
     * @param resp
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLivePlayResp(LivePlayResp resp)
    {
        // A failed response shows its description even when the sync type is "1"; a success only
        // opens the watch screen when the sync type is not "1", the source is "2", and both the
        // URL and the live id are non-empty.
        if(!resp.isSuccess())
        {
            ToolToast.showToast(mContext,resp.getDesc());
            return;
        }
        if("1".equals(mSyncType)){//已办不处理
            return;
        }
        if(!"2".equals(resp.getFromWhere())){
            return;
        }
        String rtmpUrl = resp.getRtmpurl();
        String liveId = resp.getLiveid();
        if(StrUtil.isEmpty(rtmpUrl) || TextUtils.isEmpty(liveId)){
            return;
        }
        Intent intent = WatchLiveActivity.newIntent(mContext,liveId,rtmpUrl);
        mContext.startActivity(intent);
        
    }
    // 切换ViewPager和tab到指定页
    private void scrollToPage(int i) {
        // Setting both the pager and the tab strip keeps the selected tab and the visible page in
        // step.
        mViewPager.setCurrentItem(i);
        mTabLayout.setCurrentTab(i);
    }

    /***************************
     * 数据填充
     ***************************/
    private class SendAndRecievePageAdpater extends FragmentStatePagerAdapter {

        private final ArrayList<String> fragmentType;
        ArrayList<String> titleString;
        private final String syncType;
        private String model;

        public SendAndRecievePageAdpater(FragmentManager supportFragmentManager, ArrayList<String> fragmentType, ArrayList<String> titleString, String syncType, String model) {
            super(supportFragmentManager);
            this.fragmentType = fragmentType;
            this.titleString = titleString;
            this.syncType = syncType;
            // The cache maps each position to its page so this fragment can call methods on live
            // pages; it is replaced whenever a new adapter is built.
            this.fragmentCach = new HashMap<>();
            this.model = model;
        }

        private Map<Integer, NewReceiveNoticeListFragment> fragmentCach;
        @Override
        public NewReceiveNoticeListFragment getItem(int position) {

            NewReceiveNoticeListFragment tmp;
            String currentTabType = fragmentType.get(position);
            // A cached page is reused, so repeated getItem calls from clicks or results return the
            // same instance rather than creating a new one.
            if (fragmentCach.keySet().contains(position)) {
                tmp = fragmentCach.get(position);
            }
            else
            {
                //扫码是View 创建不同Fragment
                if("model_list_second".equals(mScanModel)){
                    tmp = NewReceiveNoticeListFragment.newInstance(syncType,currentTabType,mNoticeData,"model_list_second",mHistroyState);
                    fragmentCach.put(position, tmp);
                }else
                {//普通tab页面结构
                    tmp = NewReceiveNoticeListFragment.newInstance(syncType, currentTabType, model);
                    fragmentCach.put(position, tmp);
                }
            }
            // The listener is attached on every call, so pages taken from the cache also report
            // back to this fragment.
            tmp.setOnChangePageListener(mOnChangePageListener);
            return tmp;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager can return a page restored from saved state instead of calling
            // getItem, so the cache is overwritten with the real instance and the listener is
            // attached again.
            NewReceiveNoticeListFragment f = (NewReceiveNoticeListFragment) super.instantiateItem(container, position);
            fragmentCach.put(position, f);
            f.setOnChangePageListener(mOnChangePageListener);
            return f;
        }

        @Override
        public int getCount() {
            return fragmentType.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titleString.get(position);
        }

        /**
         * Stores the model for pages created later, then applies it to each page already cached;
         * an empty cache only updates the field.
         */
        public void changeNoticeModel(String newModel) {
            this.model = newModel;
            if (fragmentCach != null && fragmentCach.size() > 0) {
                for (NewReceiveNoticeListFragment f : fragmentCach.values()) {
                    f.changeScanModel(newModel);

                }
            }

        }
    }


    /**
     * Pages call this to move the pager to index; when isOpenUI is true, it also switches the page
     * at that index into select mode.
     */
    BaseReceiveNoticeFragment.OnChangePageListener mOnChangePageListener = new BaseReceiveNoticeFragment.OnChangePageListener() {
        @Override
        public void changPageTo(int index, boolean isOpenUI) {
            // The field holds a strong reference to the pager, so get() returns the current pager
            // instance.
            new SoftReference<>(mViewPager).get().setCurrentItem(index);


            // The page is fetched through the adapter's getItem, which creates and caches it if it
            // is not cached yet.
            if(isOpenUI)
               new SoftReference<>(mReviceAndSendViewpageAdapter).get().getItem(index).changeToSelectModel();
        }
    };
}
