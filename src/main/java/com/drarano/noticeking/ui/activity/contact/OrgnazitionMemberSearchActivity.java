/*
 * Searches the members of one organization by name and shows them in a list, then either opens the
 * tapped member's profile or returns that member to the caller. Every edit of the search box that
 * passes ContactNameUitls.checkSearchRule runs a local search over stored contacts of the
 * department-member type. Scrolling to the end of a long enough list asks ContactApi for the next
 * page. The answer comes back through EventBus to getData, which matches it to the latest request
 * by seqid. The fields index, seqid and isLoadMore tie that request and its answer together.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.response.GetOrgListResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.OrgnazitionMemberSearchAdapter;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrgnazitionMemberSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {


    private static final String TAG = "OrgnazitionMemberSearchActivity";
    private ContactApi contactApi;
    /**
     * Starts as the list handed to the adapter, and is later replaced by the member list of each
     * successful server page.
     */
    private List<DeptMember> memberList;
    /**
     * Server page number: set to 1 by each new local search, raised on a paging scroll, and
     * lowered again when a later page fails or comes back empty.
     */
    private int index = 1;
    private EditText edit_text_search_content;
    private RecyclerView recycler;
    private OrgnazitionMemberSearchAdapter adapter;

    private String orgid;
    /**
     * Id of the most recent server request; getData drops any response carrying a different seqid.
     */
    private String seqid;
    /**
     * Adapter position of the last visible row, refreshed in onScrolled and read in
     * onScrollStateChanged.
     */
    private int lastVisibleItem;
    /**
     * Paging threshold: no next page is requested until at least 10 positions have been reached.
     */
    private int page = 10;
    /**
     * Blocks a second page request while one is pending; getData clears it on every response.
     */
    private boolean isLoadMore = false;
    /**
     * Read from the intent in initData; "1" means open the profile on tap. Any other value,
     * including null, means return the member as the result.
     */
    private String flag = "";

    @Override
    protected int bindLayout() {
        return R.layout.search_local_model;
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void initView() {
        edit_text_search_content = (EditText) getView(R.id.edit_text_search_content);
        edit_text_search_content.setOnEditorActionListener(this);
        edit_text_search_content.setHint(getString(R.string.search_contact_hint1));
        edit_text_search_content.addTextChangedListener(textChangeListener);
        edit_text_search_content.setFilters(new InputFilter[]{new MaxTextLengthFilter(20, getString(R.string.max_search_input))});
        getView(R.id.iv_back).setOnClickListener(this);
        getView(R.id.text_view_cancel).setOnClickListener(this);

        getView(R.id.iv_clear).setOnClickListener(this);
        // initData calls methods on the adapter created here, so this setup has to run first.
        initSwipeRefresh();
    }

    private void initSwipeRefresh() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler = (RecyclerView) findViewById(R.id.search_mode_list);
        recycler.setLayoutManager(manager);

        memberList = new ArrayList<>();
        adapter = new OrgnazitionMemberSearchAdapter(this, memberList);
        adapter.setSearch(true);

        adapter.setClickListener(new OrgnazitionMemberSearchAdapter.ClickListener() {
            @Override
            public void OnClickListener(View view, int position) {

                // Profile mode passes acc, phone, orgname (as nameTemp) and did (as orgid) to
                // ProfileActivity_org, then closes this screen.
                if ("1".equals(flag)) {
                    Intent intent = new Intent(mContext, ProfileActivity_org.class);
                    intent.putExtra("acc", adapter.getDataList().get(position).getAcc());
                    intent.putExtra("phoneTemp", adapter.getDataList().get(position).getPhone());
                    intent.putExtra("nameTemp", adapter.getDataList().get(position).getOrgname());
                    intent.putExtra("orgid", adapter.getDataList().get(position).getDid());
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    // The cast means the list element must be Serializable, or this throws
                    // ClassCastException.
                    intent.putExtra("Member", (Serializable) adapter.getDataList().get(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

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

                // Example: with 9 rows shown, lastVisibleItem is 8, so 8 + 1 < 10 and no page is
                // requested.
                if (lastVisibleItem + 1 < page) {
                    return;
                }

                // load the next page once scrolling stops at the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // index is raised before the request, so getData's index == 1 test sends later
                    // pages through addMoreItem.
                    if (!isLoadMore) {
                        isLoadMore = true;
                        index++;
                        getMember(index);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void initData() {
        // getMember depends on contactApi, so it has to exist before any paging scroll.
        contactApi = new ContactApi(this);
        orgid = getIntent().getStringExtra("orgid");
        // getStringExtra returns null when the extra is absent; the "1".equals tests below accept
        // that.
        flag = getIntent().getStringExtra("flag");

        if ("1".equals(flag)) {
            adapter.setCallVideoVisible(true);
        } else {
            adapter.setCallVideoVisible(false);
        }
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
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A blank box shows a toast, and returning false leaves the key event unconsumed for
        // default handling.
        if (TextUtils.isEmpty(StrUtil.handleStr(edit_text_search_content.getText().toString()))) {
            ToolToast.showToast(getActivity(), getString(R.string.input_content));
            return false;
        }

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Resetting index to 1 means a search with no hits clears the list and shows the
            // toast, as the text watcher does.
            index = 1;
            if (ContactNameUitls.checkSearchRule(edit_text_search_content.getText().toString())) {
                onSearchLocalData(edit_text_search_content.getText().toString());
            }
        }


        return false;
    }

    private TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit, so the list follows the typed text without pressing search.
            if (ContactNameUitls.checkSearchRule(s.toString())) {
                index = 1;
                onSearchLocalData(s.toString());
            }
        }
    };

    private void onSearchLocalData(String query) {

        // Clearing the box empties the list instead of searching.
        if(TextUtils.isEmpty(query)){
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // Only hits of type TYPE_ORG_DEPT_MENBER are kept, so other contact kinds never show here.
        List<SearchRecvObjectBean> searchList = ContactNameUitls.searchAllNameFliterType(query, new String[]{SearchRecvObjectBean.TYPE_ORG_DEPT_MENBER});
        if(null==searchList||searchList.size()<=0){
            if(index>1){
                index--;
            }else{
                if(null == memberList){
                    memberList = new ArrayList<>();
                }
                memberList.clear();
                adapter.addItem(memberList);
                // The search_toast message gets the query text through String.format.
                ToolToast.showToast(getActivity(), String.format(getString(R.string.search_toast),query));
            }
        }else{
            List<DeptMember> endList = new ArrayList<>();
            // Each search hit is converted to a DeptMember so the adapter handles local and server
            // results alike.
            for(int i=0;i<searchList.size();i++){
                endList.add(ContactNameUitls.converSearchBeanToDepMenber(searchList.get(i)));
            }
            adapter.addItem(endList);
        }

        adapter.notifyDataSetChanged();

    }
    /**
     * 获取部门人员信息
     *
     * @param pageIndex 当前页
     */
    private void getMember(int pageIndex) {
        // A fresh request id is made per call. Page size "15", orgid and the current search text
        // go to the server, and the reply is handled in getData.
        seqid = RandomNumberUtil.getRandomReqNo();

        MontLog.e(TAG, "orgid:" + orgid);
        contactApi.getOrgMemberListSearch(seqid, pageIndex, "15", "", orgid, StrUtil.handleStr(edit_text_search_content.getText()));
    }

    /**
     * EventBus delivers this on the main thread, so it can update the adapter and show toasts
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(GetOrgListResponse response) {

        // Cleared before the null and seqid checks, so even a dropped response lets the next page
        // be requested.
        isLoadMore = false;

        if (null == response) {
            return;
        }

        if (!response.getSeqid().equals(seqid)) {
            return;
        }

        String ret = response.getRet();
        String desc = response.getDesc();
        // Only ret "0" counts as success; any other value, including null, takes the error branch.
        if (ret != null && ret.equals("0")) {
            if (response.getMbr() != null && response.getMbr().size() > 0) {
                memberList = response.getMbr();

                // Page 1 goes through addItem, and later pages through addMoreItem to extend the
                // list.
                if (index == 1) {
                    adapter.addItem(memberList);
                } else {
                    adapter.addMoreItem(memberList);
                }

            } else {
                if (index > 1) {
                    // An empty later page steps index back. Example: page 3 empty sets index to 2,
                    // so the next scroll asks for page 3 again.
                    index--;
                } else {
                    if (null == memberList) {
                        memberList = new ArrayList<>();
                    }
                    memberList.clear();
                    adapter.addItem(memberList);
                    ToolToast.showToast(getActivity(), String.format(getString(R.string.search_toast),edit_text_search_content.getText().toString()));
                }
            }
        } else {
            if (index > 1) {
                // A failed later page steps index back the same way before the server's desc is
                // shown.
                index--;
            }
            ToolToast.showToast(getActivity(), desc);
        }

    }

}
