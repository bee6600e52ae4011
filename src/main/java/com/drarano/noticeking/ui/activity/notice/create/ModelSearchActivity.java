/*
 * Searches notice templates by keyword, page by page, and hands the tapped template to a
 * subscriber through EventBus. A search action resets paging and calls getModel, which builds a
 * request with NoticeManager and sends it through NoticeApi. The reply arrives on the main thread
 * in getData, which handles it only if its seqid matches the last request sent. The scroll
 * listener requests the next page when the list rests on its last row. index and loading are
 * shared between these paths. A tap turns the template into an ExpressContentBean, posts it, and
 * finishes with RESULT_OK.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ExpressContentBean;
import com.drarano.noticeking.bean.noticetempl.Template;
import com.drarano.noticeking.bean.noticetempl.Tmpl;
import com.drarano.noticeking.bean.request.QueryKeyExpressNoticeTemplateRequest;
import com.drarano.noticeking.bean.response.QueryExpressNoticeTemplateResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.ModeSearchAdapter;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModelSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private static final String TAG = "ModelSearchActivity";
    private NoticeManager notice;
    private EditText edit_text_search_content;
    private final int TIME = 1000;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recycler;
    private ModeSearchAdapter adapter;
    private String fromWhere;
    private List<Template> tempDetail;
    /**
     * Updated on every scroll from the layout manager and read when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * The 1-based page number most recently requested; a reset to 1 starts a fresh search.
     */
    private int index = 1;
    /**
     * The page size sent with each request. It is also the threshold below which no further page
     * is requested.
     */
    private int page = 10;
    private View rlEmptyView;
    private TextView tvTip;
    /**
     * The last request sent; replies carrying any other seqid, such as replies to an earlier
     * search, are ignored.
     */
    private QueryKeyExpressNoticeTemplateRequest templateRequest;
    /**
     * true from getModel until a matching reply arrives, which stops the scroll listener from
     * sending overlapping page requests.
     */
    private boolean loading;

    @Override
    protected int bindLayout() {
        return R.layout.search_model;
    }

    @Override
    protected void initView() {
        edit_text_search_content = (EditText) getView(R.id.edit_text_search_content);
        edit_text_search_content.setHint(R.string.please_input_model);
        edit_text_search_content.setOnEditorActionListener(this);
        getView(R.id.iv_back).setOnClickListener(this);
        getView(R.id.text_view_cancel).setOnClickListener(this);
        getView(R.id.iv_clear).setOnClickListener(this);
        rlEmptyView = getView(R.id.rl_empty_view);
        tvTip = (TextView) getView(R.id.tv_empty_info);
        initSwipeRefresh();
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.search_mode_refreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // The pull gesture is off; the layout only wraps the list, and setRefreshing(false) clears
        // its spinner after a page arrives.
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler = (RecyclerView) findViewById(R.id.search_mode_list);
        recycler.setLayoutManager(linearLayoutManager);
        tempDetail = new ArrayList<>();
        adapter = new ModeSearchAdapter(ModelSearchActivity.this, tempDetail);
        adapter.setOnItemClickListener(new ModeSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps look the template up in tempDetail by adapter position.
                Template data = tempDetail.get(position);
                boolean isAddLabel = false;
                ExpressContentBean contentBean = new ExpressContentBean();
                contentBean.content = StrUtil.getTemplateContent(data.getTmplcontent());
                contentBean.templteid = data.getTmplid();
                // Content holding any of the TEXT, NUM or DATE markers is typed "2"; any other
                // content is typed "3".
                if (contentBean.content.contains(GlobalConstant.Notice.TEXT) || contentBean.content.contains(GlobalConstant.Notice.NUM) || contentBean.content.contains(GlobalConstant.Notice.DATE)) {
                    isAddLabel = true;
                }
                if (isAddLabel) {
                    contentBean.templtetype = "2";
                } else {
                    contentBean.templtetype = "3";
                }
                // Carries the TEMPLETE_FROM_TYPE extra so the receiver can tell which screen
                // opened the search.
                contentBean.fromWhere = fromWhere;
                EventBus.getDefault().post(contentBean);
                ModelSearchActivity.this.setResult(RESULT_OK, new Intent());
                ModelSearchActivity.this.finish();
            }
        });
        recycler.setAdapter(adapter);
        recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (adapter == null) {
                    return;
                }
                //不足一页时不加载更多
                if (lastVisibleItem + 1 < page) {
                    return;
                }
                // Loads the next page only when scrolling stops with the last row visible. index
                // is raised here and lowered again in getData if that page comes back empty or fails.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && (lastVisibleItem + 1 == adapter.getItemCount())) {
                    index++;
                    //加载更多功能的代码
                    getModel(index);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Assumes the LinearLayoutManager set in initSwipeRefresh.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //计算最后一个可见条目的位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void initData() {
        fromWhere = getIntent().getStringExtra("TEMPLETE_FROM_TYPE");
        notice = new NoticeManager(ModelSearchActivity.this);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.text_view_cancel:
                finish();
                break;
            case R.id.iv_clear:
                edit_text_search_content.setText("");
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action runs a query, and an empty box shows a toast instead. The method
        // returns false either way, so the event is not consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(edit_text_search_content.getText().toString())) {
                ToolToast.showToast(ModelSearchActivity.this, getString(R.string.please_input_model));
                return false;
            }
            // Page 1 and an emptied list make getData treat the reply as a fresh result rather
            // than an appended page.
            index = 1;
            tempDetail.clear();
            adapter.notifyDataSetChanged();
            // 开始搜索
            getModel(index);
        }
        return false;
    }

    private void getModel(int index) {
        // Built from the page number, the page size and the keyword passed through
        // StrUtil.handleStr. It is kept so getData can match the reply's seqid.
        templateRequest = notice.getKeyQueryExpressNoticeTempleteRequest(String.valueOf(index), String.valueOf(page), StrUtil.handleStr(edit_text_search_content.getText()));
        // Set before the request is sent, so a scroll that stops meanwhile cannot start a second
        // load.
        loading = true;
        NoticeApi noticeApi = new NoticeApi(getActivity());
        noticeApi.queryKeyExpressNoticeTemplet(templateRequest);
    }

    /**
     * 获取查询模板
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryExpressNoticeTemplateResponse response) {
        if (this.templateRequest == null || !this.templateRequest.getSeqid().equals(response.getSeqid())) {
            return;
        }
        // Cleared for every matching reply, successful or not, so paging can continue afterwards.
        loading = false;
        // Ret "0" means success. Any other value shows the server's description and steps a later
        // page back.
        if ("0".equals(response.getRet())) {
            List<Tmpl> tmpllist = response.getTmpllist();
            if (tmpllist != null) {
                // Flattens each group's templates into one list, skipping null groups.
                List<Template> templates = new ArrayList<>();
                for (int i = 0; i < tmpllist.size(); i++) {
                    Tmpl tmpl = tmpllist.get(i);
                    if (tmpl != null) {
                        templates.addAll(tmpl.getTmpletes());
                    }
                }
                // On page 1 an empty result swaps the list for the empty view, with the keyword
                // placed into the search_toast message.
                if (index == 1) {
                    if (templates.size() == 0) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        rlEmptyView.setVisibility(View.VISIBLE);
                        tvTip.setText(String.format(getString(R.string.search_toast), edit_text_search_content.getText().toString()));
                    } else {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        rlEmptyView.setVisibility(View.GONE);
                        adapter.addItem(templates);
                    }
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmptyView.setVisibility(View.GONE);
                    // An empty later page steps index back. Example: page 3 comes back empty,
                    // index returns to 2, and the next scroll at the bottom asks for page 3 again.
                    if (templates.size() == 0) {
                        ToolToast.showToast(getActivity(), getString(R.string.no_data));
                        index--;
                    } else {
                        adapter.addMoreItem(templates);
                    }
                }
                swipeRefreshLayout.setRefreshing(false);
            } else if (index > 1) {
                ToolToast.showToast(getActivity(), getString(R.string.no_data));
                index--;
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
                rlEmptyView.setVisibility(View.VISIBLE);
                tvTip.setText(String.format(getString(R.string.search_toast), edit_text_search_content.getText().toString()));
            }
        } else {
            ToolToast.showToast(getActivity(), response.getDesc());
            if (index > 1) {
                index--;
            }
        }
    }
}
