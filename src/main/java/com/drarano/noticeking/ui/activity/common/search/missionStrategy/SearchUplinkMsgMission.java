/*
 * Searches the uplink message history of one notice on the server. A non-empty keyword calls
 * NoticeApi.getUplinkMessage with the current page, a page size of 10, the keyword and noticeId.
 * The JSON reply is parsed with Gson and handed to onUplinkMessageResponse on the UI thread. That
 * method replaces the list contents or shows the empty view. getAdapter must have run before any
 * reply arrives, because it creates the list and adapter the handler writes into, and setNoticeId
 * supplies the notice filter sent with each request. A network failure is turned into a synthetic
 * reply whose ret is "-1", so it follows the same path as a server error.
 */
package com.drarano.noticeking.ui.activity.common.search.missionStrategy;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UplinkMessageBean;
import com.drarano.noticeking.bean.response.UplinkMessageResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.adapter.system.UplinkMessageAdapter;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchUplinkMsgMission extends BaseSearchMission {

	private static final String TAG = "SearchUplinkMsgMission";
	private UplinkMessageAdapter mListAdapter;
	private List<UplinkMessageBean> mMessageList;
	/**
	 * Stays null until setNoticeId is called and is passed as is to the request.
	 */
	String noticeId;
	/**
	 * Page number sent with each request, starting at 1.
	 */
	private int page = 1;

	private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

		}
	};

	public SearchUplinkMsgMission(Activity activity) {
		super(activity);
	}

	public void setNoticeId(String noticeId){
		this.noticeId=noticeId;
	}

	@Override
	public void loadMoreData(int page) {

	}




	@Override
	protected RecyclerView.Adapter getAdapter() {
		// Each call builds a new list and adapter, and the response handler writes into whichever
		// pair was created last.
		mMessageList = new ArrayList<>();
		mListAdapter = new UplinkMessageAdapter(mMessageList);
		mListAdapter.setOnItemClickListener(itemClickListener);
		return mListAdapter;
	}

	@Override
	public String getSearchHint() {
		return mActivity.getString(R.string.uplink_search_hint);
	}

	@Override
	public void setSearchEditText(EditText editText) {
		editText.setFilters(new InputFilter[] { new MaxTextLengthFilter(20,
				App.getContext().getString(R.string.max_search_input)) });
	}

	@Override
	public void doSearchMission(Activity activity, String editTextContent) {
		// Empty text clears the results rather than sending a request.
		if (TextUtils.isEmpty(editTextContent.toString())) {
			// TODO 清空数据源
			clearResult();
		} else {
			// TODO 执行搜索操作
			loadMeassageData(true,editTextContent);
		}
	}

	private void loadMeassageData(boolean isRefresh, String keyWord){
		NoticeApi api = new NoticeApi(App.getInstance());
		// 10 is the page size; onUplinkMessageResponse compares the reply size against the same 10
		// to detect the last page.
		api.getUplinkMessage(page, 10, keyWord,noticeId, new ICommonCallBack() {
			@Override
			public void onSuccess(Call call, String s) {
				MontLog.e(TAG, "上行历史消息 获取成功 : " + s);
				// Parsing sits inside the try, so malformed JSON is only logged and the list stays
				// unchanged, as it does for an empty body.
				try {
					if(!StrUtil.isEmpty(s)){
						final UplinkMessageResponse response = new Gson().fromJson(s,UplinkMessageResponse.class);
						// The handler updates the adapter and views, so it is posted with
						// runOnUiThread to run on the main thread whatever thread the callback
						// arrives on.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onUplinkMessageResponse(response);
							}
						});
					}
				}catch (Exception e){
					MontLog.e(TAG, "上行历史消息 数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call call, Object o) {
				if (call != null) {
					call.cancel();
				}
				// The ret code "-1" and the no-network message let the failure reuse the error
				// branch of onUplinkMessageResponse.
				final UplinkMessageResponse response = new UplinkMessageResponse("", "-1", mActivity.getResources().getString(R.string.not_network_connection));
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onUplinkMessageResponse(response);
					}
				});
				MontLog.e(TAG, "上行历史消息 获取失败: " + o);
			}
		});
	}

	public void onUplinkMessageResponse (UplinkMessageResponse response){
		// On "-1" the adapter reports a failed load and the empty view is shown, while the current
		// list contents are left as they are.
		if(response.getRet().equals("-1")){
			mListAdapter.loadMoreFail();
			showEmpty(true);
		}else {
			List<UplinkMessageBean> tmpList = response.getSmsmolist();
			// The list is cleared before the null check, so a reply without smsmolist leaves an
			// empty screen.
			mMessageList.clear();
			if(tmpList == null){
				//没有新的数据了
				showEmpty(true);
				return ;
			}

			// Fewer than 10 items means this is the last page, so loadMoreEnd is called; e.g. 7
			// items end paging, while exactly 10 go through setNewData and leave more loading
			// possible.
			if(tmpList.size()<10){
				mMessageList.addAll(tmpList);
				mListAdapter.notifyDataSetChanged();
				mListAdapter.loadMoreEnd();
				showEmpty(false);
			}else {
				mMessageList.addAll(tmpList);
				mListAdapter.setNewData(mMessageList);
				mListAdapter.notifyDataSetChanged();
				showEmpty(false);
			}
		}
	}



	@Override
	public boolean isSearchByEarchLetter() {
		// TODO 是否实时搜索
		return true;
	}
}
