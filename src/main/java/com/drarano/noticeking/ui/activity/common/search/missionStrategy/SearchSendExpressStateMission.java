/*
 * Search strategy for the express-delivery send-state list: each typed keyword restarts paging and
 * asks the inherited request method for matching results.
 */
package com.drarano.noticeking.ui.activity.common.search.missionStrategy;

import android.app.Activity;
import android.widget.EditText;

/**
 * 快递版发送状态的搜索
 */
public class SearchSendExpressStateMission extends BaseSearchSendNoticeStateMission {

	public SearchSendExpressStateMission(Activity activity) {
		super(activity);
	}

	@Override
	public void loadMoreData(int page) {

	}

	@Override
	public void doSearchMission(Activity activity, String editTextContent) {
		// A new keyword is marked as a refresh and starts again from page 1, using the notice id
		// and page size inherited from the base mission.
		isRefresh = true;
		page = 1;
		keyWord = editTextContent;
		requestSearch(mNoticeId, count, page, keyWord);
	}

	@Override
	public void setSearchEditText(EditText editText) {

	}
}
