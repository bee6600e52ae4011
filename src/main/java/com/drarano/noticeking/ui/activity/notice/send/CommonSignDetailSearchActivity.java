/*
 * Lets the user search the sign-in people of one notice and open a person's detail screen. A
 * search from the keyboard, a pull-to-refresh or a load-more all build a request from mNotice,
 * pageIndex and the trimmed search text, then send it through NoticeApi. getData, an EventBus
 * subscriber on the main thread, applies each response to the adapter. All three paths set or
 * advance the shared pageIndex before sending, and getData reads it when the response arrives.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Attender;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.SignPersonBean;
import com.drarano.noticeking.bean.request.SearchSignPersionsRequest;
import com.drarano.noticeking.bean.response.SearchSignPersionsResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.SearchSignPersonAdapter;
import com.drarano.noticeking.ui.view.LoadMoreListView;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Searches the sign-in people of the notice passed under "KEY_NOTICE_DRARANO" and pages through
 * the results. pageIndex is 1-based: page 1 replaces the list, and later pages append to it.
 */
public class CommonSignDetailSearchActivity extends BaseActivity implements View.OnClickListener ,TextView.OnEditorActionListener,LoadMoreListView.LoaderListener,SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "CommonSignDetailSearchActivity";
    private EditText edit_text_search_content;
    private NoticeApi noticeApi;
    private NoticeManager noticeManager;
    protected SwipeRefreshLayout swipe_refresh_layout;
    private LoadMoreListView lv_main;
    private SearchSignPersonAdapter mAdapter;
    /**
     * Set before each request is sent and read again in getData, so it must still match the page
     * whose response is being applied.
     */
    private int pageIndex = 1;
    private Notice mNotice;

    @Override
    protected void initView() {
        lv_main = (LoadMoreListView) getView(R.id.lv_sign);
        findViewById(R.id.image_view_back).setOnClickListener(this);
        edit_text_search_content = (EditText) getView(R.id.edit_text_search_content);
        edit_text_search_content.setOnEditorActionListener(this);
        findViewById(R.id.text_view_cancel).setOnClickListener(this);
        findViewById(R.id.iv_clear).setOnClickListener(this);
        // Wires up the pull-to-refresh gesture, so onRefresh can run as soon as the view is built.
        initSwipeRefresh();
    }

    @Override
    protected void initData() {
        noticeApi = new NoticeApi(mContext);
        noticeManager = new NoticeManager(mContext);
        // The notice is used for every search request and is passed on to the detail screen when a
        // person is tapped.
        mNotice = (Notice) CommonUtil.getSerializableFromIntent(getIntent(), "KEY_NOTICE_DRARANO");
        // The adapter starts empty, so the list shows nothing until the first search returns.
        List<SignPersonBean> signFailList = new ArrayList<>(0);
        mAdapter = new SearchSignPersonAdapter(mContext, signFailList);
        lv_main.setAdapter(mAdapter);
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the tapped SignPersonBean into an Attender, the type the detail screen
                // reads from KEY_SIGN_INFO; the face URL becomes the icon and the sign state
                // becomes the status.
                Intent intent = new Intent(mContext,CommonSignDetailActivity.class);
                SignPersonBean signPersonBean = mAdapter.getAllData().get(position);
                Attender attender = new Attender();
                attender.setPhone(signPersonBean.getPhone());
                attender.setIcon(signPersonBean.getFaceurl());
                attender.setName(signPersonBean.getName());
                attender.setStatus(signPersonBean.getSignstate());
                intent.putExtra("KEY_SIGN_INFO",attender);
                intent.putExtra("KEY_NOTICE_DRARANO",mNotice);
                startActivity(intent);
                // Finishing here removes the search screen from the back stack, so Back on the
                // detail screen skips it.
                finish();
            }
        });
        lv_main.setLoaderListener(this);
    }

    private void initSwipeRefresh() {
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        swipe_refresh_layout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipe_refresh_layout.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Back and cancel both close the screen; the clear icon only empties the field and does
        // not run a search.
        switch (v.getId()) {
            case R.id.image_view_back:
            case R.id.text_view_cancel:
                finish();
                break;
            case R.id.iv_clear:
                edit_text_search_content.setText("");
            default:
                break;
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.common_sign_detail_search;
    }

    @Override
    protected void destroy() {

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a query; returning false leaves the key event
        // unconsumed in every case.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {//处理事件
            if (StrUtil.isEmpty(getContent())) {
                ToolToast.showToast(mContext, getString(R.string.search_content_tip));
                return false;
            }
            // A new search always restarts at page 1, so getData replaces the current list instead
            // of appending to it.
            pageIndex = 1;
            SearchSignPersionsRequest request = noticeManager.getSearchSingnPersionRequest(mNotice, pageIndex, getContent());
            // getData, subscribed to SearchSignPersionsResponse, applies the results.
            noticeApi.searchSignPersions(request);
        }
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(SearchSignPersionsResponse response) {
        List<SignPersonBean> list = response.getMeetlist();
        // A null list is only logged, and the adapter keeps what it already shows.
        if (null == list) {
            MontLog.e(TAG, "search sign person is null");
            return;
        }
        MontLog.i(TAG, "-----> " + list.size());
        // The list is cleared before the empty check, so a fresh search with no hits leaves an
        // empty list.
        if (pageIndex == 1) {
            mAdapter.clear();
        }
        // An empty first page just hides the footer. An empty later page shows the bottom line and
        // footer to mark the end. pageIndex stays at the empty page, so the next load-more asks
        // for the page after it.
        if (list.size() == 0) {
            if (pageIndex == 1) {
                lv_main.hideFootView();
            } else {
                lv_main.showBottomLine();
                lv_main.showFootView();
            }
            return;
        }
        lv_main.hideFootView();
        mAdapter.addAll(list);
    }


    @Override
    public void onRefresh() {
        lv_main.hideFootView();
        // A refresh scrolls back to the top and reloads page 1 with the current text.
        lv_main.showTop();
        //刷新后回到第一页
        pageIndex = 1;
        // The spinner is stopped after 1000 ms whether or not a response has arrived.
        swipe_refresh_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(false);
            }
        }, 1000);
        pageIndex = 1;
        // With an empty field nothing is sent, but pageIndex is already back at 1.
        if (StrUtil.isEmpty(getContent())) {
            ToolToast.showToast(mContext, getString(R.string.search_content_tip));
            return;
        }
        SearchSignPersionsRequest request = noticeManager.getSearchSingnPersionRequest(mNotice, pageIndex, getContent());
        noticeApi.searchSignPersions(request);
    }

    @Override
    public void onLoadingMore() {
        // The check comes before the increment, so an empty field never advances the page.
        // Example: after page 1, a load-more requests page 2.
        if (StrUtil.isEmpty(getContent())) {
            ToolToast.showToast(mContext, getString(R.string.search_content_tip));
            return;
        }
        pageIndex++;
        SearchSignPersionsRequest request = noticeManager.getSearchSingnPersionRequest(mNotice, pageIndex, getContent());
        noticeApi.searchSignPersions(request);
    }

    private String getContent() {
        // Trimming means text made only of spaces counts as empty in every caller.
        return edit_text_search_content.getText().toString().trim();
    }
}
