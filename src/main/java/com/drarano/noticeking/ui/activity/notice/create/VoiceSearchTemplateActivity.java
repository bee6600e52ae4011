/*
 * Searches voice templates by keyword and pages through the results in a list. A search action in
 * the text field resets index to 1 and calls getModel, which sends the keyword, page number and
 * page size of 10 through VoiceApi. Results come back as SearchVoiceTemplateResponse events that
 * getData, running on the main thread, merges into the tempDetail list behind the adapter.
 * Scrolling to the last row while idle increments index and fetches the next page, and getData
 * steps index back when that page brings nothing. Tapping a template either returns it over
 * EventBus or opens it for editing, and both paths finish this screen.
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
import com.drarano.noticeking.bean.voice.SearchVoiceTemplateResponse;
import com.drarano.noticeking.bean.voice.VoiceTemplate;
import com.drarano.noticeking.business.voice.VoiceApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.voice.FillVoiceTemplateAdapter;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音模板搜索页面
 */

public class VoiceSearchTemplateActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener{
    private static final String TAG = "VoiceSearchActivity";
    private SwipeRefreshLayout swipeRefreshLayout;
    private FillVoiceTemplateAdapter adapter;
    private RecyclerView recyclerView;
    private EditText etSearchContent;
    /**
     * Passed to the adapter at construction, so getData changes it in place and then calls
     * notifyDataSetChanged instead of replacing it.
     */
    private List<VoiceTemplate> tempDetail = new ArrayList<>();
    /**
     * Page number of the last request, starting at 1; the scroll listener raises it, and getData
     * lowers it again when a later page is empty, null or fails.
     */
    private int index = 1;
    /**
     * Adapter position of the last visible row, refreshed on every onScrolled call and read when
     * scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Page size sent with each request, and also the number of rows that must be reached before
     * paging is tried.
     */
    private int page = 10;
    private View rlEmptyView;

    private TextView tvTip;

    @Override
    protected int bindLayout() {
        return R.layout.search_model;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        etSearchContent = (EditText) getView(R.id.edit_text_search_content);
        etSearchContent.setHint(R.string.please_input_model);
        etSearchContent.setOnEditorActionListener(this);
        getView(R.id.iv_back).setOnClickListener(this);
        getView(R.id.text_view_cancel).setOnClickListener(this);
        getView(R.id.iv_clear).setOnClickListener(this);

        rlEmptyView = getView(R.id.rl_empty_view);
        tvTip = (TextView) getView(R.id.tv_empty_info);

        initSwipeRefresh();
    }

    @Override
    protected void destroy() {

    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.search_mode_refreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Pull-to-refresh is disabled; the layout only serves as the list container whose
        // visibility getData toggles and whose spinner it stops.
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.search_mode_list);
        recyclerView.setLayoutManager(manager);
        adapter = new FillVoiceTemplateAdapter(tempDetail, 1, new FillVoiceTemplateAdapter.OnViewClickListener() {
            @Override
            public void onClick(VoiceTemplate tempDetail) {
                // Only a template with audit state "3" and template state "2" can be chosen: it is
                // posted on the default EventBus and the screen closes with RESULT_OK and an empty
                // Intent. Any other template shows its audit description, or a fallback message
                // when that is empty, and the screen stays open.
                if ("3".equals(tempDetail.getAuditState()) && "2".equals(tempDetail.getTmplState())) {
                    EventBus.getDefault().post(tempDetail);
                    VoiceSearchTemplateActivity activity = VoiceSearchTemplateActivity.this;
                    activity.setResult(RESULT_OK, new Intent());
                    activity.finish();
                } else {
                    if (!TextUtils.isEmpty(tempDetail.getAuditDec())) {
                        ToolToast.showToast(getActivity(), tempDetail.getAuditDec(), true);
                    } else {
                        ToolToast.showToast(getActivity(), VoiceSearchTemplateActivity.this.getString(R.string.voice_select_tip_no_pass));
                    }
                }
            }

            @Override
            public void onEditClick(VoiceTemplate tempDetail) {
                Intent intent = new Intent(VoiceSearchTemplateActivity.this.mContext, CreateVoiceTemplateActivity.class);
                intent.putExtra("templateId", tempDetail.getTmplId());
                intent.putExtra("templateContent", tempDetail.getTmplContent());
                // Template range "3" is passed on as 1, and every other value, including null, as
                // 2.
                if ("3".equals(tempDetail.getTmplRange())) {
                    intent.putExtra("templateRange", 1);
                } else {
                    intent.putExtra("templateRange", 2);
                }
                VoiceSearchTemplateActivity.this.startActivity(intent);
                // This screen is finished after the editor is launched, so leaving the editor does
                // not return to these search results.
                VoiceSearchTemplateActivity.this.finish();
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (adapter == null)
                    return;
                //上拉加载更多
                if (lastVisibleItem + 1 < page) {
                    // Paging is skipped until the last visible position reaches page - 1: with
                    // page 10, lastVisibleItem 8 gives 9 < 10 and stops here.
                    return;
                }
                // The next page is requested only once scrolling has stopped on the very last row;
                // with 10 rows and lastVisibleItem 9, index goes from 1 to 2 and page 2 is
                // fetched.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()) {
                    index++;
                    getModel(index);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                //当前RecyclerView显示出来的最后一个的item的position
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                etSearchContent.setText("");
                break;
            case R.id.text_view_cancel:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A non-empty keyword starts a fresh search from page 1; returning false leaves the action
        // unconsumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && etSearchContent != null && etSearchContent.length() > 0) {
            index = 1;
            getModel(index);
            return false;
        }
        // An empty keyword only shows a hint toast, and returning true consumes the search action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && etSearchContent != null && etSearchContent.length() == 0) {
            ToolToast.showToast(getActivity(), getString(R.string.voice_search_empty));
            return true;
        }
        return false;
    }

    /**
     * Each call builds a new VoiceApi and sends the current text of the search field, so a later
     * page uses whatever keyword the field holds at that moment.
     */
    private void getModel(int i) {
        VoiceApi api = new VoiceApi();
        api.searchVoiceTemplate(StrUtil.handleStr(etSearchContent.getText()), i, page);
    }

    /**
     * The response carries no page number, so it is matched to the request through the current
     * index: index 1 replaces the list, and any higher index appends to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(SearchVoiceTemplateResponse response) {
        //语音模板搜索结果
        if ("0".equals(response.getRet())) {
            List<VoiceTemplate> tmplList = response.getTmplList();
            if (tmplList != null) {
                // A first page clears the old results; an empty first page swaps the list for the
                // empty view, with the keyword inserted into the search_toast message.
                if (index == 1) {
                    tempDetail.clear();
                    if (tmplList.size() == 0) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        rlEmptyView.setVisibility(View.VISIBLE);
                        tvTip.setText(String.format(getString(R.string.search_toast), etSearchContent.getText().toString()));
                    } else {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        rlEmptyView.setVisibility(View.GONE);
                        tempDetail.addAll(tmplList);
                    }
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmptyView.setVisibility(View.GONE);
                    // An empty later page keeps the list visible, shows a no-data toast and
                    // decrements index, so the next scroll to the end asks for the same page
                    // number again.
                    if (tmplList.size() == 0) {
                        ToolToast.showToast(getActivity(), getString(R.string.no_data));
                        index--;
                    }
                    tempDetail.addAll(tmplList);
                }
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            } else if (index > 1) {
                // A null later page is handled like an empty later page.
                ToolToast.showToast(getActivity(), getString(R.string.no_data));
                index--;
            } else {
                // A null list on the first page shows the empty view with the keyword message.
                swipeRefreshLayout.setVisibility(View.GONE);
                rlEmptyView.setVisibility(View.VISIBLE);
                tvTip.setText(String.format(getString(R.string.search_toast), etSearchContent.getText().toString()));
            }
        } else {
            // A ret other than "0" shows the response description; index drops back only when it
            // is above 1, so it never goes below the first page.
            ToolToast.showToast(getActivity(), response.getDesc());
            if (index > 1) {
                index--;
            }
        }
    }
}
