/*
 * Search screen for the home page: a text box sends keywords to HomeSearchController, which fills
 * three result lists for contacts, received notices and sent notices inside one scroll view.
 * initView looks up every view, hides the section titles, show-more rows, empty text and top
 * title, and hands them to the controller. It must run before initListener, which reads the fields
 * it assigns. The top bar title then follows scrolling: each scroll event, or an empty title from
 * the controller, recomputes it from header positions, while a non-empty controller title is shown
 * as is.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.controler.notice.HomeSearchController;
import com.drarano.noticeking.ui.activity.BaseActivity;

public class HomeSearchActivity<titleListener> extends BaseActivity implements View.OnClickListener {

    private HomeSearchController mHomeSearchController;
    private TextView mTvTitle;
    private EditText mEtSearchContent;
    /**
     * Scroll container of the three lists; its scroll events drive the top title, and it is
     * stretched to fill its parent once a search is sent.
     */
    private NestedScrollView mScrollView;
    private TextView mContactTitle;
    private TextView mRecieveTitle;
    private TextView mSendTitle;

    public static void startActivity(final Activity activity) {
        Intent intent = new Intent(activity, HomeSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {

        // Must exist before the bind calls below, each of which passes views to it.
        mHomeSearchController = new HomeSearchController(this);


        mTvTitle = (TextView) findViewById(R.id.tv_top_title);
        mTvTitle.setVisibility(View.GONE);
        View ivBack = findViewById(R.id.iv_back);
        View imageViewBack = findViewById(R.id.image_view_back);


        mEtSearchContent = (EditText) findViewById(R.id.edit_text_search_content);
        mEtSearchContent.setHint(getString(R.string.search_home_main));
        View ivClear = findViewById(R.id.iv_clear);

        ivBack.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        // The clear icon gets no listener from this class; it is handed to the controller together
        // with the input box.
        mHomeSearchController.bindClearButton(mEtSearchContent, ivClear);

        mScrollView = (NestedScrollView) findViewById(R.id.scroller_view);
        RecyclerView contactList = (RecyclerView) findViewById(R.id.contact_list);
        RecyclerView reciveNoticeList = (RecyclerView) findViewById(R.id.recive_notice_list);
        RecyclerView sendNoticeList = (RecyclerView) findViewById(R.id.send_notice_list);
        mHomeSearchController.bindContactRecycler(contactList);
        mHomeSearchController.bindReciverNoticeRecycler(reciveNoticeList);
        mHomeSearchController.bindSendNoticeRecycler(sendNoticeList);

        mContactTitle = (TextView) findViewById(R.id.tv_contact_title);
        mRecieveTitle = (TextView) findViewById(R.id.tv_recieve_title);
        mSendTitle = (TextView) findViewById(R.id.tv_send_title);
        // Section titles start hidden so an unsearched screen shows no headers;
        // changeTopTitleByLocation later reads their text and screen position.
        mContactTitle.setVisibility(View.GONE);
        mRecieveTitle.setVisibility(View.GONE);
        mSendTitle.setVisibility(View.GONE);
        mHomeSearchController.bindWholeTitle(mTvTitle);
        mHomeSearchController.bindContactTitle(mContactTitle);
        mHomeSearchController.bindRecievieTitle(mRecieveTitle);
        mHomeSearchController.bindSendTitle(mSendTitle);

        View layoutContactShowMore = findViewById(R.id.layout_contact_show_more);
        View layoutReceiveShowMore = findViewById(R.id.layout_receive_show_more);
        View layoutSendShowMore = findViewById(R.id.layout_send_show_more);
        TextView tvContactShowMore = (TextView) findViewById(R.id.tv_contact_show_more);
        TextView tvRecieveShowMore = (TextView) findViewById(R.id.tv_recieve_show_more);
        TextView tvSendShowMore = (TextView) findViewById(R.id.tv_send_show_more);
        ImageView ivContactShowMoreArrow = (ImageView) findViewById(R.id.iv_contact_show_more_arrow);
        ImageView ivReceiveShowMoreArrow = (ImageView) findViewById(R.id.iv_receive_show_more_arrow);
        ImageView ivSendShowMoreArrow = (ImageView) findViewById(R.id.iv_send_show_more_arrow);
        layoutContactShowMore.setVisibility(View.GONE);
        layoutReceiveShowMore.setVisibility(View.GONE);
        layoutSendShowMore.setVisibility(View.GONE);


        mHomeSearchController.bindContactShowMore(layoutContactShowMore, ivContactShowMoreArrow, tvContactShowMore);
        mHomeSearchController.bindRecieveShowMore(layoutReceiveShowMore, ivReceiveShowMoreArrow, tvRecieveShowMore);
        mHomeSearchController.bindSendShowMore(layoutSendShowMore, ivSendShowMoreArrow, tvSendShowMore);

        View tvEmptyText = findViewById(R.id.tv_empty_text);
        tvEmptyText.setVisibility(View.GONE);
        mHomeSearchController.bindEmptyLayout(tvEmptyText);


        // Runs last because it dereferences mEtSearchContent, mScrollView and
        // mHomeSearchController, all assigned above; called earlier it would throw
        // NullPointerException.
        initListener();
    }
    @Override
    protected void initData() {


    }

    private void initListener() {
        mEtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done and Next on the soft keyboard all start a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Blank text sends nothing; text of only spaces passes this test and goes to
                    // the controller as an empty keyword after trim.
                    if (!mEtSearchContent.getText().toString().equals("") && mEtSearchContent.getText() != null) {
                        String keyWorld = mEtSearchContent.getText().toString().trim();
                        mHomeSearchController.requestSearch(keyWorld);
                        // Once a search is sent, the scroll view is set to fill its parent in both
                        // directions.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mScrollView.setLayoutParams(params);

                    }
                    // The three handled actions are consumed even when nothing was sent, so the
                    // keyboard does not fall back to its default action such as moving focus.
                    return true;
                }
                return false;
            }
        });
        // titleListener is an instance field initialized at construction, before initView runs, so
        // a non-null listener is passed here.
        mHomeSearchController.setOnTopBarChangeListener(titleListener);
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                changeTopTitleByLocation();
            }
        });
    }

    /**
     * 根据位置改变标题信息
     */
    private void changeTopTitleByLocation() {
        // Compares the screen Y of each section header with the top title's Y in the order
        // contact, received, sent; a later match overwrites an earlier one, so the lowest header
        // that has reached the top bar wins. Example: title at 100, contact header at 40, received
        // at 90, sent at 300 gives the received header's text; with no header at or above 100 the
        // title becomes an empty string.
        int[] wholeTitleLoctionArray = new int[2];
        mTvTitle.getLocationOnScreen(wholeTitleLoctionArray);
        int wholeTitleY = wholeTitleLoctionArray[1];
        String titleText = "";
        int[] contactTitleLoctionArray = new int[2];
        mContactTitle.getLocationOnScreen(contactTitleLoctionArray);
        if (contactTitleLoctionArray[1] <= wholeTitleY) {
            titleText = mContactTitle.getText().toString();
        }
        int[] recieveTitleLoctionArray = new int[2];
        mRecieveTitle.getLocationOnScreen(recieveTitleLoctionArray);
        if (recieveTitleLoctionArray[1] <= wholeTitleY) {
            titleText = mRecieveTitle.getText().toString();
        }
        int[] sendTitleLoctionArray = new int[2];
        mSendTitle.getLocationOnScreen(sendTitleLoctionArray);
        if (sendTitleLoctionArray[1] <= wholeTitleY) {
            titleText = mSendTitle.getText().toString();
        }
        mTvTitle.setText(titleText);
    }



    /**
     * Callback the controller uses to set the top title: a non-empty title is shown directly, and
     * an empty one hands the choice back to the position check.
     */
    HomeSearchController.OnTopBarChangeListener titleListener = new HomeSearchController.OnTopBarChangeListener() {
        @Override
        public void callRefreshTopTile(String title) {
            if (TextUtils.isEmpty(title)) {
                changeTopTitleByLocation();
            } else {
                mTvTitle.setText(title);
            }
        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_view_back:
                break;
            // iv_back finishes the activity without setting a result.
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_home_search;
    }

    @Override
    protected void destroy() {

    }
}
