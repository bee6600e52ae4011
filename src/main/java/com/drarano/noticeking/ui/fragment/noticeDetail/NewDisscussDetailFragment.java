/*
 * Shows the discussion comments of one notice inside a pager page of its host activity, and sends
 * new comments using an edit field and send button owned by that activity. loadDataOnce sets up
 * the list and adapter, shows the activity's cached detail response, then requests a fresh detail.
 * Results come back as bus events handled on the main thread; a successful comment post triggers
 * another detail fetch, so the list always reflects the server's copy. mNotice must be set before
 * any request is built, since both request builders read its id.
 */
package com.drarano.noticeking.ui.fragment.noticeDetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Comment;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.request.GetFileNoticeDetailRequest;
import com.drarano.noticeking.bean.request.SendFileNoticeCommentRequest;
import com.drarano.noticeking.bean.response.GetSendFileNoticeDetailResponse;
import com.drarano.noticeking.bean.response.SendFileNoticeCommentResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.ui.activity.notice.send.SendNewBaseNoticeDetailActivity;
import com.drarano.noticeking.ui.adapter.CommentAdapter;
import com.drarano.noticeking.ui.fragment.BaseLoadMoreFragment;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知讨论详情
 */
@SuppressLint("ValidFragment")
public class NewDisscussDetailFragment extends BaseLoadMoreFragment {
	private static final String TAG = "NewDisscussDetailFragment";

	private ArrayList<Comment> commentList;
	private CommentAdapter commentAdapter;

	private NoticeApi noticeApi;
	private Notice mNotice;
	private TextView iv_send;
	private EditText edittext;


	@Override
	protected int bindLayout() {
		return R.layout.fragment_new_discuss_detail;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		// Registers this page's view under pager position 2; onDestroy removes the same index, so
		// the two values must stay equal.
		index = 2;
		pager.setObjectForPosition(view, index);
		// The input field and send button live in the host activity, so this fragment only works
		// inside SendNewBaseNoticeDetailActivity; any other host throws ClassCastException here.
		edittext = ((SendNewBaseNoticeDetailActivity)getActivity()).etDisscuss;
		iv_send = ((SendNewBaseNoticeDetailActivity)getActivity()).tvSend;
		iv_send.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		pager.removeObjectForPositionView(index);
		super.onDestroy();
	}

	/**
	 * 加载数据，这里用于第一次展示该页面的时候
	 */
	@Override
	protected void loadDataOnce() {
		commentList = new ArrayList<>();
		commentAdapter = new CommentAdapter(getActivity(), commentList);
		lv_main.setAdapter(commentAdapter);

		noticeApi = new NoticeApi(mContext);

		// Shows the detail the activity already loaded right away, before the fresh request below
		// returns.
		mNotice = ((SendNewBaseNoticeDetailActivity)getActivity()).getNotice();
		if (mNotice != null) {
			refreshView(((SendNewBaseNoticeDetailActivity)getActivity()).getResponseFile());
		} else {
            MontLog.e(TAG,"notice is null or notice is not instanceof Notice");
		}

		getFileNoticeDetail();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	/**
	 * 按钮点击
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Only the send button is handled; other clicks are ignored.
		if (viewId == R.id.layout_file_commdicuss_tv_send) {
			// 发表评论
			if (edittext.getText().length() <= 0) {
				ToolToast.showToast(getActivity(), getString(R.string.file_discuss_null));
			} else if (edittext.getText().toString().length() > 300) {
				ToolToast.showToast(getActivity(), getString(R.string.file_discuss_mun));
			} else {
				sendFileNoticeComment();
			}
		}
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		getFileNoticeDetail();
	}

	@Override
	public void onLoadingMore() {
		super.onLoadingMore();
	}


	/******************************************** call object ******************************************************/

	/**
	 * 获取公文通知详情
	 */
	private void getFileNoticeDetail() {
		// Without a notice there is no id to ask for, so refresh and post-success reloads do
		// nothing.
		if (mNotice == null) {
			return;
		}
		GetFileNoticeDetailRequest request = createGetFileNoticeDetailRequest();
		noticeApi.getSendFileNoticeDetail(request);
	}

	private GetFileNoticeDetailRequest createGetFileNoticeDetailRequest() {
		String reqno = RandomNumberUtil.getRandomReqNo();
		// Request time is whole seconds, e.g. 5999 ms becomes "5"; the same value is passed into
		// the sign so both match.
		String reqtime = String.valueOf(System.currentTimeMillis()/1000);
		// ufid is filled from getAcc and from from getUfid; the sign is built from from, the app
		// token and reqtime.
		String ufid = getLoginResponse().getAcc();
		String from = getLoginResponse().getUfid();
		String noticeid = mNotice.getNoticeid();
		String sign = CommonUtil.getSign(from,getLoginResponse().getApptoken(),reqtime);

		return new GetFileNoticeDetailRequest(reqno,reqtime,from,ufid,noticeid,sign);
	}

	/**
	 * 获取公文通知详情 回调
	 * @param response
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getFileNoticeDetailResult(GetSendFileNoticeDetailResponse response) {
		String ret = response.getRet();
		String desc = response.getDesc();

		// A ret of "0" marks success; anything else, including null, shows the error text with the
		// server's desc appended.
		if (ret != null && "0".equals(ret)) {
			refreshView(response);
		} else {
			ToolToast.showToast(getActivity(), getString(R.string.file_get_detail_error) + desc);
		}
	}

	private void refreshView(GetSendFileNoticeDetailResponse response) {
		if (response == null) {
			return;
		}
		// 讨论信息
		List<Comment> comment = response.getCommentlist();  //讨论列表
		// On a null or empty list the no-data view is shown and the footer hidden, but the
		// previous commentList and adapter contents are left as they were.
		if (comment != null && comment.size() > 0) {
			ll_no_data.setVisibility(View.GONE);
			commentList.clear();
			commentList.addAll(comment);
			// The adapter is cleared before refilling so a refresh replaces the rows instead of
			// appending duplicates.
			commentAdapter.clear();
			commentAdapter.addAll(commentList);
		} else {
			ll_no_data.setVisibility(View.VISIBLE);
			lv_main.hideFootView();
		}
	}

	/**
	 * 发表公文通知评论
	 */
	private void sendFileNoticeComment() {
		// The request must be built before the field is cleared, because it reads the comment text
		// from edittext.
		SendFileNoticeCommentRequest request = createSendFileNoticeCommentRequest();
		noticeApi.sendFileNoticeComment(request);

		edittext.setText("");
		closeInputMethod();
	}

	private SendFileNoticeCommentRequest createSendFileNoticeCommentRequest() {
		String reqno = RandomNumberUtil.getRandomReqNo();
		String reqtime = String.valueOf(System.currentTimeMillis()/1000);
		String ufid = getLoginResponse().getAcc();
		String from = getLoginResponse().getUfid();
		String noticeid = mNotice.getNoticeid();
		String content = edittext.getText().toString();
		String sign = CommonUtil.getSign(from,getLoginResponse().getApptoken(),reqtime);

		return new SendFileNoticeCommentRequest(reqno,reqtime,from,ufid,noticeid,content,sign);
	}

	/**
	 * 关闭输入法
	 */
	private void closeInputMethod() {
		InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(getActivity().INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method reports it is active.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 2);
		}
	}

	/**
	 * 发表公文通知评论 回调
	 * @param response
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void sendFileNoticeCommentResult(SendFileNoticeCommentResponse response) {
		String ret = response.getRet();
		String desc = response.getDesc();
		if (ret != null && "0".equals(ret)) {
			// The new comment is not added locally; the whole detail is fetched again so the list
			// comes from the server.
			getFileNoticeDetail();
		} else {
				ToolToast.showToast(getActivity(), getString(R.string.file_discuss_fail) + "："  + desc );
		}
	}


	@Override
	protected int getListViewRid() {
		// These ids tell the base class which list and swipe-refresh views to look up in the
		// layout.
		return R.id.lv_main;
	}

	@Override
	protected int getSwipeRefreshRid() {
		return R.id.swipe_refresh_layout;
	}
}
