/*
 * Shows the rich-message templates of one category in a two-column grid and loads them page by
 * page, eight per request, with load-more only. loadDataOnce reads the category codes from the
 * LevelBean argument and requests page 1; each load-more increments index and requests the next
 * page. The EventBus subscriber getData(QueryRichTemplateResponse) accepts only the reply matching
 * the latest request's seqid. refreshAdapter then replaces or appends rows and calls
 * finishLoadMore to roll index back when a page brings nothing. Tapping a template hands it to the
 * host MoreRichModelActivity and closes it.
 */
package com.drarano.noticeking.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarano.event.smartRefreshLayout.OnLoadMoreListener;
import com.drarano.event.smartRefreshLayout.RefreshLayout;
import com.drarano.event.smartRefreshLayout.SmartRefreshLayout;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.LevelBean;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.bean.noticetempl.RichTmpl;
import com.drarano.noticeking.bean.request.QueryRichTemplateRequest;
import com.drarano.noticeking.bean.response.QueryRichTemplateResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.notice.create.MoreRichModelActivity;
import com.drarano.noticeking.ui.adapter.RichTemplateAdapter;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemRichFragment extends BaseFragment {
    private final String TAG = "ItemRichFragment";
    /**
     * Backing list shared with the adapter; refreshAdapter changes it in place and setEmptyView
     * notifies the adapter.
     */
    private ArrayList<RichTemplate> tempDetail;
    private RichTemplateAdapter adapter;
    private QueryRichTemplateRequest templateRequest;
    private SmartRefreshLayout swipeRefreshLayout;
    private RelativeLayout rlEmpty;
    private RecyclerView mRecyclerView;
    @Override
    protected int bindLayout() {
        return R.layout.fragment_item_rich;
    }

    private String selectTemplte = "";
    private int column=2;
    /**
     * 1-based page number of the latest request. finishLoadMore decrements it when a later page
     * fails or is empty, so the next load-more asks for that page again.
     */
    private int index=1;
    /**
     * Set while a load-more request is in flight so repeated load-more callbacks do not skip
     * pages; cleared whenever a rich-template reply arrives.
     */
    private boolean isLoadMore=false;
    private String sortcode;
    private String superiorcode;
    /**
     * Within one refreshAdapter call, becomes true once any group has added rows; it controls
     * clearing page 1 only once and whether the adapter is notified.
     */
    private  boolean isRefreshData=false;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        swipeRefreshLayout =view.findViewById( R.id.fragment_item_rich_more_refreshLayout );
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh is off, so only loading more at the bottom triggers requests.
        swipeRefreshLayout.setEnableRefresh(false);
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Ignored while a request is pending, so index advances at most once per reply.
            if(adapter!= null&&!isLoadMore){
                isLoadMore=true;
                index++;
                MontLog.e(TAG,""+index);
                getData(index);
            }
            }
        });
        rlEmpty = (RelativeLayout) view.findViewById(R.id.ll_template_empty);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_item_rich);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), column));
        tempDetail = new ArrayList<>();
        adapter = new RichTemplateAdapter(mContext, tempDetail);
        mRecyclerView.setAdapter(adapter);
        adapter.setClickListener(new RichTemplateAdapter.ClickListener() {
            @Override
            public void OnClickListener(View view, RichTemplate item) {
                ((MoreRichModelActivity)getActivity()).setRichData(item);
                if(adapter!= null){
                    adapter.destroy();
                }
                getActivity().finish();
            }
        });
    }

    @Override
    protected void loadDataOnce() {
        Bundle bundle = getArguments();
        // The LevelBean argument is required; its sortcode and superiorcode select the category
        // for every page request.
        LevelBean levelBean = (LevelBean) bundle.getSerializable("LevelBean");
        selectTemplte = bundle.getString("TEMPLETE_SELECT");
        boolean hasPeople = bundle.getBoolean("TEMPLETE_SELECT_RICH_HAS_PEOPLE",false);
        adapter.setSelectBg(selectTemplte);
        adapter.setSelectDynamicHasPeople(hasPeople);
        // Hidden in getData when any rich-template reply arrives.
        showProgressDialog();
        sortcode = levelBean.getSortcode();
        superiorcode = levelBean.getSuperiorcode();
        getData(index);

    }

    public void getData(int startPage) {
        NoticeManager mNoticeManager = new NoticeManager(getActivity());
        // The page number is sent as a string with page size 8; each call replaces
        // templateRequest, so only the newest reply passes the seqid check.
        templateRequest = mNoticeManager.getQueryRichTempleteRequest(startPage + "", 8, superiorcode, sortcode, "");
        NoticeApi mNoticeApi = new NoticeApi(getActivity());
        mNoticeApi.queryRichTemplet(templateRequest);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adapter!= null){
            adapter.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryRichTemplateResponse response) {
        // Reset before the seqid check, so any rich-template reply on the bus re-enables load-more
        // and hides the dialog.
        isLoadMore = false;
        hideProgressDialog();
        if (templateRequest != null && templateRequest.getSeqid().equals(response.getSeqid())) {
            if ("0".equals(response.getRet())) {
                refreshAdapter(response);
            } else {
                // On an error code, a page beyond the first is rolled back and the footer shows no
                // more data, while the grid keeps its earlier rows.
                finishLoadMore();
                setEmptyView();
                ToolToast.showToast(getActivity(), response.getDesc());
            }
            return;
        }
    }

    private void refreshAdapter(QueryRichTemplateResponse response) {

        List<RichTmpl> tmpllist = response.getRmsTmpllist();
        // The server's limit is saved under RICH_COUNT_SEND_MAX; a missing or empty value is
        // stored as "500".
        String receiveMaxCount = response.getReceiveMaxCount();
        if (TextUtils.isEmpty(receiveMaxCount)) {
            receiveMaxCount = "500";
        }
        MontLog.e(TAG, receiveMaxCount);

        ToolSharedPreference toolSharedPreference = new ToolSharedPreference(mContext);
        toolSharedPreference.saveStringData("RICH_COUNT_SEND_MAX", receiveMaxCount);
        isRefreshData=false;
        if (tmpllist != null) {
            for (int i = 0; i < tmpllist.size(); i++) {
                RichTmpl tmpl = tmpllist.get(i);
                if (tmpl != null) {
                    List<RichTemplate> data = tmpl.getRmsTmpls();
                    if (data != null&&data.size()!=0) {
                        // On page 1 the grid is cleared only before the first non-empty group, so
                        // later groups of the same reply are appended; groups of 3 and 2 templates
                        // give 5 rows.
                        if (index == 1) {
                            if (!isRefreshData)
                                tempDetail.clear();
                            tempDetail.addAll(data);
                        } else {
                            // Later pages append their rows and close the load-more footer.
                            tempDetail.addAll(data);
                            swipeRefreshLayout.finishLoadMore();
                        }
                        isRefreshData=true;
                    }
                }
            }
            // No group had rows, which is treated as the end of the data; an empty page 3 sets
            // index back to 2 and shows no more data.
            if (!isRefreshData) {
                finishLoadMore();
            }
        } else {
            finishLoadMore();
        }
        setEmptyView();
    }

    /**
     * Acts only beyond page 1; a failed or empty first page keeps index at 1 and leaves the footer
     * alone.
     */
    private void finishLoadMore() {
        if (index > 1) {
            index = index - 1;
            swipeRefreshLayout.finishLoadMore();
            swipeRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void setEmptyView() {
        // The adapter is notified only when this reply added rows; with rows present the grid is
        // shown, otherwise the empty placeholder.
        if (tempDetail != null && tempDetail.size() > 0) {
            if(isRefreshData)
                adapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
        }
    }
}
