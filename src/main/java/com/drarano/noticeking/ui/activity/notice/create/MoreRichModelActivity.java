/*
 * Shows rich templates grouped by category: a horizontal list of level-1 categories on top and,
 * below it, a RichFragment for the selected category code. Categories come either from the
 * launching intent or from a request sent through NoticeApi, whose reply reaches getData on the
 * main thread through EventBus and is matched by sequence id. refreshAdapter fills the category
 * list, groups level-2 entries under their parent code, highlights the chosen category and builds
 * the fragment, and each category tap rebuilds the fragment with the new code. The search button
 * opens MoreSearchRichModelActivity with request code 131, and a template it returns is passed
 * straight back to this activity's caller as result 131.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.LevelBean;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.bean.request.QueryExpressNoticeTemplateDescRequest;
import com.drarano.noticeking.bean.response.QueryExpressNoticeTemplateDescResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.RichTemplateTitle1Adapter;
import com.drarano.noticeking.ui.fragment.RichFragment;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreRichModelActivity extends BaseActivity implements View.OnClickListener {

    private final String        TAG         = MoreRichModelActivity.class.getSimpleName();
    private                          FragmentManager             manager;
    private                          FragmentTransaction         transaction;
    /**
     * Maps each level-1 sortcode to the level-2 beans whose superiorcode equals it; refreshAdapter
     * fills it and getFragment hands the whole map to the fragment.
     */
    private HashMap<String, List<LevelBean>> map         = new HashMap<>();
    private RecyclerView                     mRecyclerView;
    private RichTemplateTitle1Adapter adapter;
    private ArrayList<LevelBean> mListTitle1 = new ArrayList<>();
    private String mSelectTemplte = "";
    /**
     * Selected level-1 sortcode: starts from the intent, falls back to the first category in
     * refreshAdapter and changes on every category tap.
     */
    private String mCode = "";
    /**
     * Read from the intent and forwarded unchanged to both the fragment and the search screen.
     */
    private boolean hasData = false;
    /**
     * Stays null when the templates arrive with the intent; otherwise holds the request whose
     * seqid getData compares with each reply.
     */
    private QueryExpressNoticeTemplateDescRequest mTemplateDescRequest;

    @Override
    protected int bindLayout() {
        return R.layout.activity_more_sm_rich_model;
    }

    @Override
    protected void initView() {
        getView(R.id.linear_back).setOnClickListener(this);
        ((TextView) getView(R.id.tv_title)).setText(getString(R.string.rich_template));

        ((LinearLayout) getView(R.id.linear_right)).setOnClickListener(this);
        ImageView iv_right = (ImageView) getView(R.id.iv_right);
        iv_right.setImageResource(R.drawable.search_notice);
        iv_right.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // refreshAdapter clears and refills this same list instance and then calls
        // notifyDataSetChanged, which is why the adapter below is given this instance.
        mListTitle1 = new ArrayList<>();
        mRecyclerView = findViewById(R.id.activity_more_sm_model_rv_rich);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new RichTemplateTitle1Adapter(mContext, mListTitle1);
        mRecyclerView.setAdapter(adapter);
        adapter.setClickListener(new RichTemplateTitle1Adapter.ClickListener() {
            @Override
            public void OnClickListener(View v, LevelBean bean) {
                // A tap only swaps in a new RichFragment for the tapped category; the category
                // list itself is not reloaded.
                mCode = bean.getSortcode();
                getFragment();
            }
        });
    }

    @Override
    protected void initData() {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();

        mSelectTemplte = getIntent().getStringExtra("TEMPLETE_SELECT");
        // May be null when the extra is absent; refreshAdapter treats null like empty and falls
        // back to the first category.
        mCode = getIntent().getStringExtra("TEMPLETE_SELECT_TITLE");
        hasData = getIntent().getBooleanExtra("TEMPLETE_SELECT_RICH_HAS_PEOPLE",false);
        QueryExpressNoticeTemplateDescResponse response = (QueryExpressNoticeTemplateDescResponse) getIntent().getSerializableExtra("TEMPLETE");
        // Without a response in the intent, a description request is built and sent and the reply
        // is handled in getData; otherwise the intent's data is shown at once.
        if (response == null) {
            mTemplateDescRequest = new NoticeManager(mContext).getQueryExpressNoticeTempleteDescRequest();
            new NoticeApi(mContext).queryRichTemplateDesc(mTemplateDescRequest);
        } else {
            refreshAdapter(response);
        }
    }

    @Override
    protected void destroy() {
        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.linear_right:
            case R.id.iv_right:
                // Passes on the current selection, category and hasData flag; 131 is the request
                // code onActivityResult checks.
                Intent intent = new Intent(mContext, MoreSearchRichModelActivity.class);
                intent.putExtra("TEMPLETE_SELECT", mSelectTemplte);
                intent.putExtra("TEMPLETE_SELECT_CODE", mCode);
                intent.putExtra("TEMPLETE_SELECT_RICH_HAS_PEOPLE", hasData);
                startActivityForResult(intent,131);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryExpressNoticeTemplateDescResponse response) {
        // No request was sent when the templates came with the intent
        if (mTemplateDescRequest == null || !mTemplateDescRequest.getSeqid().equals(response.getSeqid())) {
            return;
        }
        // A ret of "0" is handled as success; any other value shows the response's desc as a toast
        // and leaves the screen as it was.
        if ("0".equals(response.getRet())) {
            refreshAdapter(response);
        } else {
            ToolToast.showToast(getApplicationContext(),response.getDesc());
        }
    }

    private void refreshAdapter(QueryExpressNoticeTemplateDescResponse response) {
        List<LevelBean> level1s = response.getLevel1s();
        List<LevelBean> level2s = response.getLevel2s();
        // A missing level-2 list is treated as empty, so every category then maps to an empty
        // list.
        if (level2s == null) {
            level2s = new ArrayList<>();
        }
        // Without level-1 categories nothing changes: the list, map and fragment keep their
        // previous state.
        if (level1s == null || level1s.size() <= 0){
            return;
        }
        mListTitle1.clear();
        mListTitle1.addAll(level1s);
        adapter.notifyDataSetChanged();

        if (TextUtils.isEmpty(mCode)){
            mCode = mListTitle1.get(0).getSortcode();
        }

        // Grouping example: categories A and B with level-2 entries x and y whose superiorcode is
        // A give the map {A:[x,y], B:[]}. Each level-1 sortcode must be non-null, since equals is
        // called on it.
        for (LevelBean bean1 : mListTitle1) {
            String str1 = bean1.getSortcode();
            List<LevelBean> list2 = new ArrayList<>();
            for (LevelBean bean2 : level2s) {
                String str2 = bean2.getSuperiorcode();
                if (str1.equals(str2)) {
                    list2.add(bean2);
                }
            }
            map.put(bean1.getSortcode(), list2);
        }

        // Highlights the category whose code matches mCode. If a code from the intent matches no
        // category, nothing is highlighted, but the fragment is still built with that code.
        if (!TextUtils.isEmpty(mCode)){
            for (int i = 0; i < mListTitle1.size() ;i ++){
                if (mCode.equals(mListTitle1.get(i).getSortcode())){
                    adapter.perClick(i);
                    break;
                }
            }
        }
        getFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 131 result carrying data is forwarded, whatever its resultCode, and this screen
        // then closes; coming back without data leaves it open.
        if (requestCode == 131 && data != null){
            setResult(131,data);
            finish();
        }
    }

    private void getFragment(){
        // A fresh fragment and transaction are made on every call, replacing whatever fragment
        // sits in the container under the tag "RICHFRAGMENT".
        Fragment fragment = new RichFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TEMPLETE_SELECT_CODE",mCode);
        bundle.putBoolean("TEMPLETE_SELECT_RICH_HAS_PEOPLE",hasData);
        bundle.putSerializable("TEMPLETE_RICH_LIST_TITLE2",map);
        bundle.putString("TEMPLETE_SELECT",mSelectTemplte);
        fragment.setArguments(bundle);
        transaction=manager.beginTransaction();
        transaction.replace(R.id.activity_more_sm_model_fl,fragment,"RICHFRAGMENT");
        transaction.commit();
    }

    /**
     * Sets result 131 with the template but does not finish, so the result reaches the caller only
     * once this activity is closed.
     */
    public void setRichData(RichTemplate richTemplate) {
        Intent intent = new Intent();
        intent.putExtra("template", richTemplate);
        setResult(131, intent);
    }
}
