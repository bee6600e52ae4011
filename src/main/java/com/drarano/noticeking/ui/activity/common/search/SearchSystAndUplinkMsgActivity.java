/*
 * Runs a search screen whose behaviour comes from a BaseSearchMission strategy picked from the
 * launching intent. startActivity packs the search type, an optional notice id and extra bundle
 * values into the intent. initView finds the views and builds the strategy through handlerItent,
 * then sets the hint and binds the list. initListener dereferences baseSearchMission, so it relies
 * on handlerItent having run first; it sends typed text, IME search actions and clear taps to the
 * strategy, and the strategy shows or hides the empty layout through a callback. destroy hands
 * cleanup to the strategy.
 */
package com.drarano.noticeking.ui.activity.common.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.search.missionStrategy.BaseSearchMission;
import com.drarano.noticeking.ui.activity.common.search.missionStrategy.BaseSearchSendNoticeStateMission;
import com.drarano.noticeking.ui.activity.common.search.missionStrategy.SearchNewFriendMission;
import com.drarano.noticeking.ui.activity.common.search.missionStrategy.SearchSendExpressStateMission;
import com.drarano.noticeking.ui.activity.common.search.missionStrategy.SearchSystemMsyMission;
import com.drarano.noticeking.ui.activity.common.search.missionStrategy.SearchUplinkMsgMission;

public class SearchSystAndUplinkMsgActivity extends BaseActivity{

    public static final String KEY_INTENT_SEARCH_TYPE = "key_itent_search_type";
    public static final String KEY_INTENT_NOTICE_ID = "key_itent_notice_id";
    private TextView mTvEmptText;
    private View flEmptyLayout;
    private RecyclerView mListView;
    private String noticeId;


    /**
     * The bundle is merged after the type, so a bundle holding KEY_INTENT_SEARCH_TYPE overrides
     * it, while the notice id is put last and wins over the bundle. A null or empty type or id is
     * left out, which makes handlerItent fall back to its defaults.
     */
    public static void startActivity(Activity activity,String SearchType,String noticeId,Bundle mBundle){
        Intent intent = new Intent(activity, SearchSystAndUplinkMsgActivity.class);
        if(!TextUtils.isEmpty(SearchType)){
            intent.putExtra(KEY_INTENT_SEARCH_TYPE,SearchType);
        }
        if(mBundle != null){
            intent.putExtras(mBundle);
        }
        if(!TextUtils.isEmpty(noticeId)){
            intent.putExtra(KEY_INTENT_NOTICE_ID, noticeId);
        }
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity,String SearchType,Bundle mBundle){
        // Passing "" means no notice id extra is written, so noticeId stays null in the new
        // screen.
        startActivity(activity, SearchType, "", mBundle);
    }



    ImageView ivBack;
    ImageView image_view_back;
    EditText searchContent;
    ImageView ivClear;
    BaseSearchMission baseSearchMission;
    @Override
    protected void initView() {
        ivBack = (ImageView)findViewById(R.id.iv_back);
        image_view_back = (ImageView)findViewById(R.id.image_view_back);
        searchContent = (EditText)findViewById(R.id.edit_text_search_content);
        ivClear = (ImageView)findViewById(R.id.iv_clear);
        flEmptyLayout = findViewById(R.id.fl_empty_layout);
        mTvEmptText = (TextView)findViewById(R.id.tv_empty_text);
        mListView = (RecyclerView)findViewById(R.id.list_view);
        // Must come before the next two lines, because it is what creates baseSearchMission.
        handlerItent();
        searchContent.setHint(baseSearchMission.getSearchHint());
        baseSearchMission.bindRecylerView(mListView);
    }

    private void handlerItent() {
        Intent intent =  this.getIntent();
        String searchType = intent.getStringExtra(KEY_INTENT_SEARCH_TYPE);
        // A missing or empty type falls back to the system message search.
        if(TextUtils.isEmpty(searchType)){
            searchType = "search_type_system_msg";
        }
        String mNoticeId = intent.getStringExtra(KEY_INTENT_NOTICE_ID);
        // noticeId stays null when the extra is absent; it is set before generateSearchMission
        // because the uplink and express-state cases read it.
        if(!TextUtils.isEmpty(mNoticeId)){
            noticeId = mNoticeId;
        }
        generateSearchMission(searchType);
    }
    private void generateSearchMission(String searchType) {
        switch (searchType){
            case "search_type_system_msg":
                baseSearchMission = new SearchSystemMsyMission(this);
                break;
            case "search_type_uplink_msg":
                baseSearchMission = new SearchUplinkMsgMission(this);
                // The cast reaches setNoticeId, which BaseSearchMission does not declare; the id
                // is only passed on when one was given.
                SearchUplinkMsgMission mSearchUplinkMsgMission = (SearchUplinkMsgMission) baseSearchMission;
                if(!TextUtils.isEmpty(noticeId)){
                    mSearchUplinkMsgMission.setNoticeId(noticeId);
                }
                break;
            case "search_type_my_new_friend":
                baseSearchMission = new SearchNewFriendMission(this);
                break;
            case "search_send_express_state":
                this.baseSearchMission = new SearchSendExpressStateMission(this);
                BaseSearchSendNoticeStateMission mSearchSendNoticeTypeMission = (BaseSearchSendNoticeStateMission) baseSearchMission;
                if(!TextUtils.isEmpty(noticeId)){
                    mSearchSendNoticeTypeMission.setNoticeId(noticeId);
                }
                break;
            // Any unknown type string also gets the system message search, so baseSearchMission is
            // never left null here.
            default:
                baseSearchMission = new SearchSystemMsyMission(this);
                break;
        }
        // searchContent is already found by initView; each strategy may adjust it, e.g.
        // SearchNewFriendMission sets a 20-character input filter.
        baseSearchMission.setSearchEditText(searchContent);
    }

    @Override
    protected void initData() {
        initListener();
    }

    private void initListener() {

        searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Emptying the box hides the empty layout, but for per-letter strategies the
                // search below can show it again, e.g. SearchNewFriendMission clears with
                // showEmpty(true).
                if (TextUtils.isEmpty(s)) {
                    flEmptyLayout.setVisibility(View.GONE);
                }
                // Per-letter strategies search on every edit, including an empty string; the
                // others only search on the IME search action below.
                if(baseSearchMission.isSearchByEarchLetter()){
                    search(s.toString());
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires afterTextChanged, so per-letter strategies already get an
                // empty search; the final GONE overrides the showEmptyView(true) that clearResult
                // sends.
                searchContent.setText("");
                baseSearchMission.clearResult();
                flEmptyLayout.setVisibility(View.GONE);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        baseSearchMission.setOnShowEmeptyViewListener(new BaseSearchMission.OnShowEmeptyViewListener() {
            @Override
            public void showEmptyView(final boolean isShow) {
                // runOnUiThread lets the strategy report from a background thread; when it is
                // called on the UI thread the runnable runs at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isShow){
                            flEmptyLayout.setVisibility(View.VISIBLE);
                        }else{
                            flEmptyLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void setEmptyText(String text) {
                // Unlike showEmptyView this is not posted, so callers must already be on the UI
                // thread.
                mTvEmptText.setText(text);
            }
        });

        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action returns false so the
                // default editor handling goes on. The keyword can be empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchContent.getText().toString();
                    search(keyword);
                    return true;
                }
                return false;
            }
        });
    }

    private void search(String keyword) {
        baseSearchMission.doSearchMission(this,keyword);
    }


    @Override
    protected void destroy() {
        // Lets the strategy unregister from EventBus and release its adapter.
        baseSearchMission.onDestroy();
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_search;
    }
}
