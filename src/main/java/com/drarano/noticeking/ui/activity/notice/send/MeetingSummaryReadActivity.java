/*
 * Shows one meeting summary's text, its paged comment list and an attachment button for a notice
 * read from the starting Intent. initData sends four NoticeApi requests: the summary content, the
 * first comment page, the attachment list and a mark-as-read call. The replies are handled on the
 * main thread by the @Subscribe methods, which fill the views or show an error toast with the
 * server's description. Comment paging is tracked in pageIndex: a refresh or a successful post
 * resets it to 1 so the next reply replaces the list, while onLoadingMore increments it so replies
 * append. The title-bar attachment button stays hidden until the attachment reply lists at least
 * one file; it then opens ReadMeetingSummaryAttachActivity with the notice id.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ActFile;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.meeting.MeetingSummaryCommentFeedback;
import com.drarano.noticeking.bean.request.PullMeetingSummaryAttachRequest;
import com.drarano.noticeking.bean.request.QueryMeetingSummaryRequest;
import com.drarano.noticeking.bean.request.QueryNoticeSummaryCommentRequest;
import com.drarano.noticeking.bean.request.ReleaseNoticeSummaryCommentRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.QueryMeetingSummaryAttachResponse;
import com.drarano.noticeking.bean.response.QueryMeetingSummaryCommentResponse;
import com.drarano.noticeking.bean.response.QueryMeetingSummaryResponse;
import com.drarano.noticeking.bean.response.ReleaseMeetingSummaryCommentResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.FeedbackAdapter;
import com.drarano.noticeking.ui.view.ListViewForScrollView;
import com.drarano.noticeking.ui.view.LoadMoreListView;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查看会议纪要详情页
 */
public class MeetingSummaryReadActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.LoaderListener {

    private static final String TAG = "MeetingSummaryReadActivity";
    private EditText edit_text_content_comment;
    private TextView edit_text_meeting_summary;
    private NoticeApi meetingApi;
    private ListViewForScrollView list_view_feedback;
    private FeedbackAdapter adapter;
    private SwipeRefreshLayout swiper_refresh_layout;
    private LinearLayout linear_edit_tip;
    /**
     * Page number of the last comment request; 1 means the next non-empty reply replaces the list
     * rather than extending it.
     */
    private int pageIndex;
    private Notice mNotice;
    private NoticeManager manager;
    private View btn_release_meeting_summary_comment;
    private ImageView iv_up_down;
    private TextView tv_meeting_summary;
    private View layout_all_comment;
    private TextView tv_right;

    @Override
    protected int bindLayout() {
        return R.layout.activity_read_meeting_summary;
    }

    @Override
    protected void initView() {
        SoftHideKeyBoardUtil.assistActivity(MeetingSummaryReadActivity.this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.summary));
        // Focus starts on the title instead of the comment box, so the box's hint row stays
        // visible until the user taps in.
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();
        findViewById(R.id.linear_back).setOnClickListener(this);
        edit_text_meeting_summary = (TextView) getView(R.id.edit_text_meeting_summary);
        tv_right = (TextView) getView(R.id.tv_right);
        // Kept hidden until getFileNoticeDetailResult sees at least one attached file.
        tv_right.setVisibility(View.GONE);
        tv_right.setText(getString(R.string.look_attachment));
        tv_right.setOnClickListener(this);
        linear_edit_tip = (LinearLayout) getView(R.id.linear_edit_tip);
        list_view_feedback = (ListViewForScrollView) findViewById(R.id.list_view_feedback);
        layout_all_comment = findViewById(R.id.layout_all_comment);
        layout_all_comment.setOnClickListener(this);

        edit_text_content_comment = (EditText) findViewById(R.id.edit_text_content_comment);
        // The hint row hides while the box has focus; when focus leaves, it comes back only if the
        // box is still empty.
        edit_text_content_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linear_edit_tip.setVisibility(View.GONE);
                } else {
                    if (edit_text_content_comment.getText().length() > 0) {
                        linear_edit_tip.setVisibility(View.GONE);
                    } else {
                        linear_edit_tip.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        btn_release_meeting_summary_comment = findViewById(R.id.btn_release_meeting_summary_comment);
        btn_release_meeting_summary_comment.setOnClickListener(this);

        iv_up_down = (ImageView) getView(R.id.iv_up_down);
        tv_meeting_summary = (TextView) getView(R.id.tv_meeting_summary);

        initSwipeRefresh();
        // Posted so it runs once the view is attached; the scrolling movement method lets long
        // summary text scroll inside its own bounds.
        edit_text_meeting_summary.post(new Runnable() {
            @Override
            public void run() {
                edit_text_meeting_summary.setMovementMethod(ScrollingMovementMethod.getInstance());
                edit_text_meeting_summary.setSelected(true);
            }
        });
    }

    private void initSwipeRefresh() {
        swiper_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swiper_refresh_layout);
        swiper_refresh_layout.setOnRefreshListener(this);
        swiper_refresh_layout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swiper_refresh_layout.setEnabled(true);
    }

    /**
     * Each call builds a new request with a random seqid and the current timestamp, signed from
     * ufid, apptoken and that same timestamp. The logged-in account must already be available.
     * meetid is filled only when mNotice is known, so this must be called after mNotice is read
     * from the Intent.
     */
    public QueryMeetingSummaryRequest getQueryNoticeSummaryRequest() {
        String seqid = RandomNumberUtil.getRandomReqNo();
        String currentTime = CommonUtil.getTimeStmp();
        LoginResponse loginResponse = LoginResponseUtil.getLoginResonse();
        String acc = loginResponse.getAcc();
        String ufid = loginResponse.getUfid();
        String apptoken = loginResponse.getApptoken();
        QueryMeetingSummaryRequest queryMeetingSummaryRequest = new QueryMeetingSummaryRequest();
        queryMeetingSummaryRequest.setAcc(acc);
        queryMeetingSummaryRequest.setUfid(ufid);
        queryMeetingSummaryRequest.setSign(CommonUtil.getSign(ufid, apptoken, currentTime));
        queryMeetingSummaryRequest.setSeqid(seqid);
        queryMeetingSummaryRequest.setTm(currentTime);
        if (mNotice != null) {
            queryMeetingSummaryRequest.setMeetid(mNotice.getNoticeid());
            MontLog.i(TAG, "notice.id----------> : " + mNotice.getNoticeid());
        } else {
            MontLog.e(TAG, "notice : null");
        }
        return queryMeetingSummaryRequest;
    }

    @Override
    protected void initData() {
        pageIndex = 1;
        // The adapter is created before any request goes out, because the comment reply handler
        // writes straight into its data list.
        initSummaryComment();
        manager = new NoticeManager(mContext);
        mNotice = manager.getNoticeFromIntent(getIntent());
        meetingApi = new NoticeApi(mContext);
        QueryMeetingSummaryRequest meetingRequest = getQueryNoticeSummaryRequest();
        // 查询会议纪要内容
        meetingApi.queryMeetingSummary(meetingRequest);
        // 发起会议纪实评论请求，获取评论列表
        QueryNoticeSummaryCommentRequest queryNoticeSummaryCommentRequest = manager.
                getQueryNoticeSummaryCommentRequest(mNotice, "" + 1);
        meetingApi.queryMeetingSummaryComment(queryNoticeSummaryCommentRequest);
        //获取会议纪实关联文件
        getFileNoticeDetail(mNotice.getNoticeid());
        // A fresh request with its own seqid and timestamp is built for the mark-as-read call
        // instead of reusing the one sent above.
        meetingApi.setMeetingSummaryRead(getQueryNoticeSummaryRequest());

    }

    @Override
    protected void destroy() {

    }

    private void initSummaryComment() {
        // The list passed here is the one adapter.getAllData() is later expected to return and
        // mutate in place.
        ArrayList<MeetingSummaryCommentFeedback> datas = new ArrayList<>();
        adapter = new FeedbackAdapter(mContext, datas);
        list_view_feedback.setAdapter(adapter);
    }

    private void switchDisplay() {
        // Toggles the summary text: when hidden, it is shown with the collapse label and up arrow;
        // otherwise it is hidden with the expand label and down arrow.
        if (edit_text_meeting_summary.getVisibility() == View.GONE) {
            edit_text_meeting_summary.setVisibility(View.VISIBLE);
            tv_meeting_summary.setText(getString(R.string.pack_summary));
            iv_up_down.setImageResource(R.drawable.meeting_summary_comment_up);
        } else {
            tv_meeting_summary.setText(getString(R.string.up_summary));
            edit_text_meeting_summary.setVisibility(View.GONE);
            iv_up_down.setImageResource(R.drawable.meeting_summary_comment_down);
        }
    }

    /**
     * 会议纪实
     *
     * @param response
     */
    private void bindView(QueryMeetingSummaryResponse response) {
        edit_text_meeting_summary.setText(response.getMinutes());
    }

    /**
     * 会议纪实评论响应
     *
     * @param response
     */
    private void bindViewBySummaryComment(QueryMeetingSummaryCommentResponse response) {
        MontLog.i(TAG, "bindViewBySummaryComment() called with: response = [" + response + "]");
        List<MeetingSummaryCommentFeedback> feedbacks = response.getFeedbacks();
        // A null or empty page leaves the list unchanged, so a refresh that returns no comments
        // keeps the old items on screen.
        if (feedbacks != null && feedbacks.size() != 0) {
            List<MeetingSummaryCommentFeedback> datas = adapter.getAllData();
            // Page 1 replaces the current items; later pages are appended after them.
            if (pageIndex == 1) {
                datas.clear();
            }
            adapter.getAllData().addAll(feedbacks);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryMeetingSummaryResponse response) {
        if (response.isSuccess()) {
            bindView(response);
        } else {
            ToolToast.showToast(mContext, getString(R.string.summary_detail_fail) + response.getDesc());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryMeetingSummaryCommentResponse response) {
        // The refresh spinner stops on every comment reply, successful or not.
        swiper_refresh_layout.setRefreshing(false);
        if (response.isSuccess()) {
            bindViewBySummaryComment(response);
        } else {
            ToolToast.showToast(mContext, getString(R.string.summary_detail_dis_fail) + response.getDesc());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ReleaseMeetingSummaryCommentResponse response) {
        if (response.isSuccess()) {
            // After a successful post, the box is cleared and the first page is re-requested with
            // pageIndex reset, so the new comment appears in a freshly replaced list.
            edit_text_content_comment.setText("");
            pageIndex = 1;
            ToolToast.showToast(mContext, getString(R.string.file_discuss_success));
            QueryNoticeSummaryCommentRequest queryNoticeSummaryCommentRequest = manager.
                    getQueryNoticeSummaryCommentRequest(mNotice, "" + 1);
            meetingApi.queryMeetingSummaryComment(queryNoticeSummaryCommentRequest);
        } else {
            ToolToast.showToast(mContext, getString(R.string.file_discuss_fail) + response.getDesc());
        }
    }

    /**
     * 评论
     */
    private void releaseComment() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the content check, so it closes even when nothing is sent.
        imm.hideSoftInputFromWindow(btn_release_meeting_summary_comment.getWindowToken(), 0);
        String content = StrUtil.handleStr(edit_text_content_comment.getText());
        // Text that is empty after StrUtil.handleStr sends no request and shows no message.
        if (!StrUtil.isEmpty(content)) {
            ReleaseNoticeSummaryCommentRequest releaseNoticeSummaryCommentRequest = manager.getReleaseNoticeSummaryCommentRequest(mNotice, content);
            meetingApi.releaseMeetingSummaryComment(releaseNoticeSummaryCommentRequest);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.btn_release_meeting_summary_comment:  //发表会议纪要评论
                releaseComment();
                break;
            case R.id.layout_all_comment:
                switchDisplay();
                break;
            case R.id.tv_right:
                Intent itFileDetail = new Intent();
                itFileDetail.setClass(mContext, ReadMeetingSummaryAttachActivity.class);
                // The attachment page receives only the notice id, under the key "filenotice";
                // NEW_TASK is added because the activity is started through mContext.
                itFileDetail.putExtra("filenotice", mNotice.getNoticeid());
                itFileDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(itFileDetail);
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        QueryNoticeSummaryCommentRequest queryNoticeSummaryCommentRequest = manager.
                getQueryNoticeSummaryCommentRequest(mNotice, "1");
        meetingApi.queryMeetingSummaryComment(queryNoticeSummaryCommentRequest);
        // Fallback that stops the spinner after 3000 ms in case no comment reply arrives; a reply
        // that comes earlier stops it sooner.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swiper_refresh_layout.setRefreshing(false);
            }
        }, 3000);
    }


    @Override
    public void onLoadingMore() {
        // The page number is raised before the request is sent, so after page 1 the next request
        // asks for "2".
        pageIndex++;
        QueryNoticeSummaryCommentRequest queryNoticeSummaryCommentRequest = manager.
                getQueryNoticeSummaryCommentRequest(mNotice, "" + pageIndex);
        meetingApi.queryMeetingSummaryComment(queryNoticeSummaryCommentRequest);
    }

    /**
     * The reply arrives as a QueryMeetingSummaryAttachResponse in getFileNoticeDetailResult.
     */
    private void getFileNoticeDetail(String noticeid) {
        PullMeetingSummaryAttachRequest request = manager.getMeetingSummaryAttach(noticeid);
        meetingApi.getMeetingSummaryAttach(request);
    }

    /**
     * @param listView
     * @method 动态设置listview高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        // Sets the list's height to the sum of every item's measured height plus the dividers
        // between them. For example, three 100 px items with 2 px dividers give 300 + 2 × 2 = 304
        // px. Without an adapter, the method returns without changing anything.
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) measures each item without size constraints, so the result is its
            // natural height.
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFileNoticeDetailResult(QueryMeetingSummaryAttachResponse queryMeetingSummaryAttachResponse) {

        String ret = queryMeetingSummaryAttachResponse.getRet();
        queryMeetingSummaryAttachResponse.getDesc();
        // Only a ret of "0" counts as success; any other reply leaves the button as it is, which
        // is hidden unless an earlier reply showed it.
        if (ret != null && "0".equals(ret)) {
            List<ActFile> files = queryMeetingSummaryAttachResponse.getFiles();
            // The button shows only when at least one file is listed; an empty or null list hides
            // it again.
            if (files != null && files.size() > 0) {
                tv_right.setVisibility(View.VISIBLE);
            } else {
                tv_right.setVisibility(View.GONE);
            }
        }

    }
}
