/*
 * Lets the user search rich templates by title within one category and returns the tapped template
 * to the caller. Pressing the keyboard's search action starts a fresh query at page 1, and pulling
 * up at the end of the grid requests the next page. Each query stores its request so that getData,
 * fed on the main thread through EventBus, applies only the reply to the latest one. Results fill
 * a two-column grid or, when nothing is found, an empty view naming the searched text. Tapping an
 * item sets result 131 with the template under "template" and closes, which MoreRichModelActivity
 * passes on to its own caller.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.event.smartRefreshLayout.OnLoadMoreListener;
import com.drarano.event.smartRefreshLayout.RefreshLayout;
import com.drarano.event.smartRefreshLayout.SmartRefreshLayout;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.bean.request.QueryRichTemplateRequest;
import com.drarano.noticeking.bean.response.QueryRichTemplateResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.RichTemplateAdapter;
import com.drarano.noticeking.util.MontLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreSearchRichModelActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private           String                        TAG              = MoreSearchRichModelActivity.this
                                                                                                         .getClass()
                                                                                                         .getSimpleName();
    private           EditText                      editSearch;
    private           SmartRefreshLayout            swipeRefreshLayout;
    private           View                          rlEmptyView;
    private           TextView                      tvTip;
    private           RecyclerView                  mRrecyclerView;
    private RichTemplateAdapter adapter;
    private ArrayList<RichTemplate> tempDetail    = new ArrayList<>();
    private           QueryRichTemplateRequest      templateRequest;
    private           String                        selectTemplte    = "";
    /**
     * Category sortcode from the intent, sent with every query.
     */
    private           String                        code;
    /**
     * Searched text; set only when the search action is pressed, so later edits to the field do
     * not affect load-more until the next search.
     */
    private           String                        key              = "";
    /**
     * 1-based page number sent as a string: raised by load-more, reset to 1 by a new search and
     * lowered again by finishLoadMore when a page brings nothing.
     */
    private           int                           index            = 1;
    /**
     * Fixed value 8 sent with every request next to index.
     */
    private           int                           page             = 8;
    /**
     * True from the moment a next-page request is sent until a matching reply has been handled.
     */
    private boolean isLoadMore = false;

    @Override
    protected int bindLayout() {
        return R.layout.activity_search_rich_mode;
    }

    @Override
    protected void initView() {
        editSearch = (EditText) getView(R.id.edit_text_search_content);
        editSearch.setHint(R.string.please_input_model_title);
        editSearch.setOnEditorActionListener(this);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the field at 15 characters after trimming, while the cut keeps the first 15
                // raw characters. Example: 17 typed letters become 15 with the cursor at the end,
                // but 3 leading spaces plus 14 letters (17 raw, 14 trimmed) are left alone. The
                // setText call runs this listener again, but the text is then at most 15 long, so
                // it stops there.
                if (s.toString().trim().length() > 15){
                    editSearch.setText(s.toString().substring(0,15));
                    editSearch.setSelection(15);;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getView(R.id.iv_back).setOnClickListener(this);
        getView(R.id.iv_clear).setOnClickListener(this);

        rlEmptyView = getView(R.id.rl_empty_view);
        tvTip = (TextView) getView(R.id.tv_empty_info);

        initSwipeRefresh();
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.activity_search_rich_more_refreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh is off; only load-more at the bottom of the grid sends requests.
        swipeRefreshLayout.setEnableRefresh(false);
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // isLoadMore blocks a second page request while one is pending. getData clears it
                // on the response to the latest request.
                if (adapter != null && !isLoadMore) {
                    isLoadMore = true;
                    index++;
                    MontLog.e(TAG, "" + index);
                    getModel(index);
                }
            }
        });
        mRrecyclerView = (RecyclerView) findViewById(R.id.search_mode_list);
        mRrecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new RichTemplateAdapter(mContext,tempDetail);
        mRrecyclerView.setAdapter(adapter);

        adapter.setClickListener(new RichTemplateAdapter.ClickListener() {
            @Override
            public void OnClickListener(View v, RichTemplate titleBean) {
                Intent intent = new Intent();
                intent.putExtra("template", titleBean);
                setResult(131, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                // Clearing the field changes neither key nor the results shown; both change only
                // on the next search.
                editSearch.setText("");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same forwarding as in MoreRichModelActivity: a 131 result with data is passed up
        // unchanged and this screen closes.
        if (requestCode == 131 && data != null) {
            setResult(131, data);
            finish();
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A new search restarts at page 1 and replaces templateRequest, so a reply to an
            // earlier pending request is ignored by getData.
            index = 1;
            key = v.getText().toString();
            getModel(index);
        }
        // Returning false leaves the action unconsumed, so the system's default handling of the
        // search key still runs.
        return false;
    }

    private void getModel(int index) {
        // A new request object is made per call and kept in templateRequest, whose seqid getData
        // compares with each reply; the fourth argument is always empty.
        templateRequest = new NoticeManager(getActivity()).getQueryRichTempleteRequest(
            index + "", page, code, "", key);
        new NoticeApi(getActivity()).queryRichTemplet(templateRequest);
    }

    @Override
    protected void initData() {
        code = getIntent().getStringExtra("TEMPLETE_SELECT_CODE");
        selectTemplte = getIntent().getStringExtra("TEMPLETE_SELECT");
        boolean hasData = getIntent().getBooleanExtra("TEMPLETE_SELECT_RICH_HAS_PEOPLE",false);
        // The adapter is created in initSwipeRefresh, so these calls rely on initView having run
        // first.
        adapter.setSelectBg(selectTemplte);
        adapter.setSelectDynamicHasPeople(hasData);

    }

    @Override
    protected void destroy() {
        if (adapter != null) {
            adapter.destroy();
        }
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryRichTemplateResponse response) {
        // Only the response to the latest request is applied. isLoadMore is reset only by that
        // response.
        if (templateRequest != null && templateRequest.getSeqid().equals(response.getSeqid())) {
            if ("0".equals(response.getRet())) {
                refreshAdapter(response);
            } else {
                noSearchData();
            }
            // Reset after refreshAdapter, since noSearchData reads isLoadMore to tell a load-more
            // from a fresh search.
            isLoadMore = false;
        }
    }

    private void refreshAdapter(QueryRichTemplateResponse response) {
        try {
            // Replies hold groups, each with its own template list, and all non-empty groups are
            // joined in order. Example on page 1: groups [a,b], [], [c] clear the old items once
            // and then give [a,b,c]; on a later page the same groups are appended to what is
            // already shown.
            if (response.getRmsTmpllist() != null && response.getRmsTmpllist().size() > 0) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                rlEmptyView.setVisibility(View.GONE);
                boolean added = false;
                for (int i = 0; i < response.getRmsTmpllist().size(); i++) {
                    List<RichTemplate> list = response.getRmsTmpllist().get(i)
                        .getRmsTmpls();
                    if (list != null && list.size() > 0) {
                        // added makes the clear run only before the first non-empty group, so
                        // later groups of the same page are not wiped.
                        if (index == 1) {
                            if (!added) {
                                tempDetail.clear();
                            }
                            tempDetail.addAll(list);
                        } else {
                            tempDetail.addAll(list);
                            // Ends the load-more indicator; this runs once for each non-empty
                            // group.
                            swipeRefreshLayout.finishLoadMore();
                        }
                        added = true;
                        adapter.notifyDataSetChanged();
                    }
                }
                // A reply whose groups are all empty is handled like no results.
                if (!added) {
                    noSearchData();
                }
            } else {
                noSearchData();
            }
        } catch (Exception e) {
            // Any exception while reading the reply is also shown as no results.
            noSearchData();
        }
    }

    private void finishLoadMore(){
        // Acts only on a paged request: index goes back by one so the next load-more asks for the
        // same page again, e.g. an empty page 3 leaves index at 2, and the layout is marked as
        // having no more data.
        if (index > 1) {
            index --;
            swipeRefreshLayout.finishLoadMore();
            swipeRefreshLayout.finishLoadMoreWithNoMoreData();
        }

    }
    /**
     * During a load-more, the items already shown are kept and nothing else changes. On a fresh
     * search, any earlier results are cleared and the empty view shows the searched text.
     */
    private void noSearchData() {
        finishLoadMore();
        if (tempDetail != null && tempDetail.size() > 0) {
            if (!isLoadMore) {
                tempDetail.clear();
                adapter.notifyDataSetChanged();
            } else {
                return;
            }
        }
        swipeRefreshLayout.setVisibility(View.GONE);
        rlEmptyView.setVisibility(View.VISIBLE);
        // The empty view's text is the search_toast string formatted with key.
        tvTip.setText(String.format(getString(R.string.search_toast), key));
    }
}
