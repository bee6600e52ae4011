/*
 * Shows notice templates as category tabs, with a search button that opens a separate search
 * screen. initData first draws the category list cached in shared preferences, then sends a fresh
 * query whose answer arrives through the EventBus subscriber getData. Both paths feed
 * refreshAdapter, which adds fixed leading tabs and hands the list to the pager adapter. The inner
 * adapter builds one fragment per category and passes on the preselected template and origin type
 * read from the launching intent. A successful return from the search screen closes this screen as
 * well.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.LevelBean;
import com.drarano.noticeking.bean.request.QueryExpressNoticeTemplateDescRequest;
import com.drarano.noticeking.bean.response.QueryExpressNoticeTemplateDescResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.ItemCompanyFragment;
import com.drarano.noticeking.ui.fragment.ItemFragment;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模板更多列表
 *
 */
public class MoreSmModelActivity extends BaseActivity implements View.OnClickListener
{
    private final String TAG = MoreSmModelActivity.class.getSimpleName();
    /**
     * Holds the categories currently shown. Each refreshAdapter call replaces it with the
     * response's own level list, and the extra leading tabs are inserted into that list.
     */
    private List<LevelBean> listTitle = new ArrayList<>();
    private TabPageIndicatorAdapter adapter;
    private ViewPager pager;
    private SlidingTabLayout tab;
    //请求发送接口
    private NoticeApi noticeApi;
    /**
     * Kept so that getData can match the seqid of each incoming response against the request this
     * screen sent.
     */
    private QueryExpressNoticeTemplateDescRequest templateDescRequest;
    /**
     * The template preselected by the caller. It is passed unchanged into the arguments of every
     * tab fragment.
     */
    private String selecttemplte = "";
    private NoticeManager noticeManager;
    /**
     * The sortcode of the tab to open first. After the tabs are built, it is compared with each
     * category's sortcode.
     */
    private String selectTitle = "";
    private String fromWhere; //从那个界面跳转过来
    @Override
    protected void initView()
    {
        //返回
        getView(R.id.linear_back).setOnClickListener(this);
        ((TextView) getView(R.id.tv_title)).setText(getString(R.string.select_templte));

        LinearLayout linear_right = (LinearLayout) getView(R.id.linear_right);
        linear_right.setOnClickListener(this);
        ImageView ivRight = (ImageView) getView(R.id.iv_right);
        ivRight.setImageResource(R.drawable.search_notice);
        ivRight.setOnClickListener(this);

        // The adapter starts with no pages, so tabs appear only once refreshAdapter supplies data.
        // The tab layout is bound to the pager only after the pager has its adapter.
        adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.id_pager);
        pager.setAdapter(adapter);
        tab = (SlidingTabLayout) findViewById(R.id.activity_more_sm_model_tablayout);
        tab.setViewPager(pager);
    }

    @Override
    protected int bindLayout()
    {
        return R.layout.activity_more_sm_model;
    }

    @Override
    protected void initData()
    {
        selecttemplte = getIntent().getStringExtra("TEMPLETE_SELECT");
        selectTitle = getIntent().getStringExtra("TEMPLETE_SELECT_TITLE");
        fromWhere = getIntent().getStringExtra("TEMPLETE_FROM_TYPE");
        ToolSharedPreference preference = new ToolSharedPreference(getApplicationContext(), "KEY_CACHE_PREFERENCE");
        // The cached value is the JSON of an earlier template-description response. An empty
        // string means nothing is cached.
        String value = preference.getStringData("KEY_TEMPLATE_DESC", "");

        if (!StrUtil.isEmpty(value)) {
            Gson gson = new Gson();
            QueryExpressNoticeTemplateDescResponse response = gson.fromJson(value, QueryExpressNoticeTemplateDescResponse.class);
            if (response != null && response.isSuccess()) {
                // Drawing the cached list first shows tabs before the network answer arrives. The
                // later answer replaces them in full.
                refreshAdapter(response);
            }
        }
        noticeManager = new NoticeManager(mContext);

        noticeApi = new NoticeApi(mContext);
        templateDescRequest = noticeManager.getQueryExpressNoticeTempleteDescRequest();
        // The answer is not returned here. It is posted as an event and handled by getData.
        noticeApi.queryExpressNoticeTemplateDesc(templateDescRequest);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.linear_back: finish(); break;
            // Both the search icon and its container open the search screen. Request code 1 is
            // checked again in onActivityResult.
            case R.id.iv_right:
            case R.id.linear_right: {
                //跳转到模板查找界面
                Intent intent = new Intent(mContext, ModelSearchActivity.class);
                intent.putExtra("TEMPLETE_FROM_TYPE", fromWhere);
                startActivityForResult(intent, 1);
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryExpressNoticeTemplateDescResponse response) {
        // Other requests share this event type, so any response whose seqid differs from this
        // screen's request is ignored.
        if (!templateDescRequest.getSeqid().equals(response.getSeqid())) { //判断 uuid是否为同一个
            return;
        }
        // A ret of "0" means success. Any other ret appends the server's description to the
        // failure toast and leaves the existing tabs in place.
        if ("0".equals(response.getRet())) {
            refreshAdapter(response);
        } else {
            ToolToast.showToast(getApplicationContext(), getString(R.string.express_get_temp_fail) + response.getDesc());
        }
    }

    private void refreshAdapter(QueryExpressNoticeTemplateDescResponse response) {
        listTitle = response.getLevel1s();
        if (listTitle != null) {
            // For example, levels [A, B] become [template "0", A, B]. If isAuth5() returns 3, 4 or
            // 5, a company tab "-1" is inserted ahead of that, giving [company, template, A, B]. A
            // null level list leaves the current tabs unchanged.
            LevelBean levelBean = new LevelBean();
            levelBean.setSortcode("0");
            levelBean.setSortdes(getString(R.string.templte));
            listTitle.add(0, levelBean);
            //部分企业额外显示企业模板页
            if (isAuth5() == 3
                    || isAuth5() == 4
                    || isAuth5() == 5) {
                levelBean = new LevelBean();
                levelBean.setSortcode("-1");
                levelBean.setSortdes(getString(R.string.templte_company));
                listTitle.add(0, levelBean);
            }
            adapter.setData(listTitle);
            tab.notifyDataSetChanged();
            // Selects the first tab whose sortcode equals selectTitle. If none matches, the pager
            // stays on its current tab.
            if (!TextUtils.isEmpty(selectTitle)) {
                for (int i = 0; i < listTitle.size(); i++) {
                    if (selectTitle.equals(listTitle.get(i).getSortcode())) {
                        tab.setCurrentTab(i);
                        break;
                    }
                }
            }
        }
    }
    class TabPageIndicatorAdapter extends FragmentPagerAdapter
    {
        /**
         * The adapter's own list. setData copies entries into it, so later structural changes to
         * the caller's list do not reach the adapter.
         */
        private List<LevelBean> title = new ArrayList<>();

        public TabPageIndicatorAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment;
            // Sortcode "-1" is the company tab added in refreshAdapter. Every other code,
            // including the "0" template tab, gets an ItemFragment that also receives its code.
            if ("-1".equals(title.get(position).getSortcode())) {
                fragment = new ItemCompanyFragment();
                //传用参数到主界面
                Bundle bundle_args = new Bundle();
                bundle_args.putString("TEMPLETE_SELECT", selecttemplte);
                bundle_args.putString("TEMPLETE_FROM_TYPE", fromWhere);
                fragment.setArguments(bundle_args);
            } else {
                fragment = new ItemFragment();
                //传用参数到主界面
                Bundle bundle_args = new Bundle();
                bundle_args.putString("code", title.get(position).getSortcode());
                bundle_args.putString("TEMPLETE_SELECT", selecttemplte);
                bundle_args.putString("TEMPLETE_FROM_TYPE", fromWhere);
                fragment.setArguments(bundle_args);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return title.get(position).getSortdes();
        }

        @Override
        public int getCount()
        {
            return title.size();
        }

        @Override
        public long getItemId(int position)
        {
            // 按分类编码区分页面，避免标签顺序变化时复用错误的页面
            return String.valueOf(title.get(position).getSortcode()).hashCode();
        }

        /**
         * Replaces the contents and notifies. Because getItemPosition returns POSITION_NONE, every
         * page is rebuilt or looked up again afterwards.
         */
        public void setData(List<LevelBean> list) {
            title.clear();

            title.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass reuses a fragment already held under the same item id. The show
            // transaction then reveals a page that destroyItem had hidden.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
            return fragment;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages leaving the pager are only hidden, not detached, so their fragments and state
            // stay in the fragment manager. The superclass method is not called.
            getSupportFragmentManager().beginTransaction().hide((Fragment) object).commit();
        }

        // 刷新页面
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE强制FragmentPagerAdapte更新数据
            return POSITION_NONE;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the search screen (request 1) closes this screen. Pressing
        // back on the search screen leaves this one open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                finish();
            }
        }
    }

    @Override
    protected void destroy() {
    }
}
