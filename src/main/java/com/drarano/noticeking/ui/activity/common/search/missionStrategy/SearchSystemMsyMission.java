/*
 * Searches the system messages stored in the local LitePal database and shows them in a list. Each
 * change to the search text runs a new search, since isSearchByEarchLetter returns true. A
 * non-empty keyword is matched against the title, content and comment columns, and the three
 * result lists are concatenated and de-duplicated by msgid before they replace the displayed data.
 * Tapping an item outside delete mode sets the row's read column to "0", opens the detail screen
 * and copies the flag into the in-memory item. The adapter and the data list are shared, so every
 * change to data is followed by notifyDataSetChanged.
 */
package com.drarano.noticeking.ui.activity.common.search.missionStrategy;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SystemMsg;
import com.drarano.noticeking.ui.activity.common.SystemMsgDetailActivity;
import com.drarano.noticeking.ui.adapter.SystemMsgAdapter;
import com.drarano.noticeking.util.MaxTextLengthFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SearchSystemMsyMission extends BaseSearchMission {

	private List<SystemMsg> data = new ArrayList<>();
	/**
	 * Field initializers run after the base constructor returns, so mActivity already holds what
	 * that constructor assigned; the adapter wraps the same list object the search fills.
	 */
	private SystemMsgAdapter adapter = new SystemMsgAdapter(mActivity, data);

	public SearchSystemMsyMission(Activity activity) {
		super(activity);
		// This runs after the field initializers, so the adapter it attaches to already exists.
		initListener();
	}

	@Override
	public String getSearchHint() {
		return mActivity.getString(R.string.search_system_ms_hint);
	}

	@Override
	public void setSearchEditText(EditText editText) {
		editText.setFilters(new InputFilter[] { new MaxTextLengthFilter(20,
				App.getContext().getString(R.string.max_search_input)) });
	}

	private void initListener() {
		adapter.setClickListener(new SystemMsgAdapter.ClickListener() {
			@Override
			public void OnClickListener(View view, int position) {
				if (adapter.isDeleteModel()) {
					// TODO 勾选的条目的处理
					SystemMsg msg = data.get(position);
				} else {
					// 处理某个条目的点击
					String msgid = data.get(position).getMsgid();
					ContentValues values = new ContentValues();
					values.put("read", "0");
					// updateAll returns the number of rows it changed; the in-memory item is only
					// updated when that count is above zero, which keeps the list in step with the
					// database.
					int num = DataSupport.updateAll(SystemMsg.class, values,
							"msgid = ?", msgid);
					Intent intent = new Intent(mActivity,
							SystemMsgDetailActivity.class);
					// The cast requires SystemMsg to be Serializable; the detail screen receives
					// the bean under the key "systemmsg".
					intent.putExtra("systemmsg", (Serializable) data.get(position));
					mActivity.startActivity(intent);
					if (num > 0) {
						data.get(position).setRead("0");
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	protected RecyclerView.Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void loadMoreData(int page) {
	}

	@Override
	public void doSearchMission(Activity activity, String editTextContent) {
		// Empty text clears the results instead of querying, because wrapping an empty keyword in
		// % would match every row.
		if (TextUtils.isEmpty(editTextContent.toString())) {
			// TODO 清空数据源
			clearResult();
		} else {
			// TODO 执行搜索操作
			searchData(editTextContent);
		}
	}

	/**
	 * 搜索数据
	 */
	private void searchData(String keyword) {
		List<SystemMsg> result = new ArrayList<>();
		if (keyword.contains("系统")) {
			List<SystemMsg> shili = DataSupport
					.where("title like '%%'").find(SystemMsg.class);
		}
		// The keyword is a bound ? argument wrapped in %, so it matches anywhere in the column; a
		// % or _ typed by the user still acts as a LIKE wildcard.
		List<SystemMsg> searchMsgsByTitle = DataSupport
				.where("title like ?", "%" + keyword + "%").find(SystemMsg.class);
		List<SystemMsg> searchMsgsByContent = DataSupport
				.where("content like ?", "%" + keyword + "%").find(SystemMsg.class);
		List<SystemMsg> searchMsgsByComment = DataSupport
				.where("comment like ?", "%" + keyword + "%").find(SystemMsg.class);
		// A message that matches in more than one column is added once per column here, until
		// fliterSameItem removes the repeats.
		result.addAll(searchMsgsByTitle);
		result.addAll(searchMsgsByContent);
		result.addAll(searchMsgsByComment);
		fliterSameItem(result);
		if (result.size() > 0) {
			data.clear();
			onRefresh(false);
			data.addAll(result);
			adapter.notifyDataSetChanged();
			// Load-more is switched on when there are results and off when there are none.
			if (mOnSetLoadMoreEnableListener != null) {
				mOnSetLoadMoreEnableListener.onSetLoadMoreEnable(true);
			}
			showEmpty(false);
		} else {
			// If earlier results are on screen, they are cleared and a refresh is signalled; if
			// nothing was shown, the empty view is displayed instead.
			if (data != null && data.size() > 0) {
				clearResult();
				onRefresh(true);
			} else {
				showEmpty(true);
				onRefresh(false);
			}
			if (mOnSetLoadMoreEnableListener != null) {
				mOnSetLoadMoreEnableListener.onSetLoadMoreEnable(false);
			}
		}
	}

	/**
	 * 去除相同的数据
	 * 
	 * @param result
	 */
	private void fliterSameItem(List<SystemMsg> result) {
		// Keeps the first copy of each msgid in its original order, e.g. [A,B] from title and
		// [B,C] from content give [A,B,B,C] and then [A,B,C]. Messages whose msgid is null
		// collapse to one.
		List<String> check = new ArrayList<>();
		List<SystemMsg> notRepeatOutData = new ArrayList<>();
		for (int i = 0; i < result.size(); i++) {
			SystemMsg msg = result.get(i);
			String everyMsgId = msg.getMsgid();
			if (!check.contains(everyMsgId)) {
				check.add(everyMsgId);
				notRepeatOutData.add(msg);
			}
		}
		// The filtered items are written back into the caller's list object, so searchData sees
		// the result without a return value.
		result.clear();
		result.addAll(notRepeatOutData);
	}

	@Override
	public void clearResult() {
		// The base cleanup runs first, then the local list is emptied and the adapter refreshed.
		super.clearResult();
		// TODO 清空数据源
		data.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean isSearchByEarchLetter() {
		// TODO 是否实时搜索
		return true;
	}
}
