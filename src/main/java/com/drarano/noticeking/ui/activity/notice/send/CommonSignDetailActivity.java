/*
 * Shows the sign-in times of one attender for one notice as a paged list. initData reads the
 * attender and the notice from the intent, shows the attender's icon and name, and queries page 1.
 * Pull-to-refresh resets to page 1, and load-more asks for the next page. Each reply arrives as a
 * QuerySignTimeResponse event on the main thread, and getData uses the current pageIndex to decide
 * whether to clear the list first. Queries are sent only when both the attender and the notice
 * were supplied.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Attender;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.Sign;
import com.drarano.noticeking.bean.response.QuerySignTimeResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.controler.contact.ContactUiControler;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.SignTimeAdapter;
import com.drarano.noticeking.ui.view.LoadMoreListView;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.StrUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *   签到成员签到情况
 */
public class CommonSignDetailActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.LoaderListener, SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout swipe_refresh_layout;
    protected LoadMoreListView lv_main;
    private ContactUiControler mContactUiController;
    private Attender mAttender;
    private NoticeApi noticeApi;
    private NoticeManager noticeManager;
    private Notice mNotice;
    private SignTimeAdapter adapter;
    /**
     * Page of the latest query. getData reads it when the reply arrives, so it must be set before
     * each query is sent.
     */
    protected int pageIndex = 1;
    private View mLayoutAndName;

    @Override
    protected int bindLayout() {
        return R.layout.common_sign_detail;
    }

    @Override
    protected void initView() {
        lv_main = (LoadMoreListView) findViewById(R.id.listview_replydtl);
        lv_main.setLoaderListener(this);
        initSwipeRefresh();

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.notice_sign_statu));
        getView(R.id.linear_right).setVisibility(View.INVISIBLE);//设置右侧图标不可见
        getView(R.id.linear_back).setOnClickListener(this);

        mLayoutAndName = findViewById(R.id.layout_head_and_name);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Serializable s = CommonUtil.getSerializableFromIntent(intent, "KEY_SIGN_INFO");
        if (s != null) {
            mAttender = (Attender) s;
            String nickName = mAttender.getName();
            // The display name falls back to the phone number, and then to an empty string when
            // both are missing.
            if (StrUtil.isEmpty(nickName)) {
                nickName = mAttender.getPhone();
                if (nickName == null) {
                    nickName = "";
                }
            }
            mContactUiController = new ContactUiControler(this);
            // destroy calls this controller's unRegistEventBus, and only when the controller was
            // created here.
            mContactUiController.bindHeandiconAndNameLayout(mLayoutAndName, mAttender.getIcon(), nickName, mAttender.getPhone(), true);
        }
        mNotice = (Notice) CommonUtil.getSerializableFromIntent(intent, "KEY_NOTICE_DRARANO");

        noticeApi = new NoticeApi(mContext);
        noticeManager = new NoticeManager(mContext);

        if (mAttender != null && mNotice != null) {
            noticeApi.querySignTime(noticeManager.getQuerySignTimeRequest(mNotice, mAttender, 1));
        }

        // The adapter starts empty and is filled only by getData.
        ArrayList<Sign> signs = new ArrayList<Sign>(0);
        adapter = new SignTimeAdapter(mContext, signs);
        lv_main.setAdapter(adapter);
    }

    private void initSwipeRefresh() {
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        swipe_refresh_layout.setColorSchemeColors(Color.rgb(0x2F, 0xDF, 0xBD));
        swipe_refresh_layout.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        lv_main.hideFootView();
        lv_main.showTop();
        pageIndex = 1;
        // The spinner is stopped after a fixed 1000 ms, no matter when the reply arrives.
        swipe_refresh_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(false);
            }
        }, 1000);
        pageIndex = 1;
        //参会人正常时才会执行
        if (mAttender != null && mNotice != null) {
            noticeApi.querySignTime(noticeManager.getQuerySignTimeRequest(mNotice, mAttender, 1));
        }
    }

    @Override
    public void onLoadingMore() {
        // The page is advanced even when no query is sent because the attender or the notice is
        // missing.
        pageIndex = pageIndex + 1;
        if (mAttender != null && mNotice != null) {
            noticeApi.querySignTime(noticeManager.getQuerySignTimeRequest(mNotice, mAttender, pageIndex));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_back) {
            finish();
        }
    }

    @Override
    protected void destroy() {
        if (mContactUiController != null) {
            mContactUiController.unRegistEventBus();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QuerySignTimeResponse data) {

        // A reply for page 1 replaces the list; replies for later pages append to it.
        if (pageIndex == 1) {
            adapter.clear();
        }
        List<Sign> signlist = data.getTimelist();
        // An empty page 1 only hides the footer, while an empty later page shows the bottom line
        // and the footer. pageIndex is not rolled back: if page 4 comes back empty, the next
        // load-more asks for page 5.
        if (signlist.size() == 0) {
            if (pageIndex == 1) {
                lv_main.hideFootView();
            } else {
                lv_main.showBottomLine();
                lv_main.showFootView();
            }
            return;
        } else {
            lv_main.hideFootView();
            // Entries are added only when the attender's status is not "1". With status "1" a
            // page-1 reply leaves the list cleared and empty, though the footer is hidden.
            if (!mAttender.getStatus().equals("1")) {
                adapter.addAll(signlist);
            }
            adapter.notifyDataSetChanged();
        }

    }


}
