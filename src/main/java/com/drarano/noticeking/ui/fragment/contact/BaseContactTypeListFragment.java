/*
 * Base for contact list fragments: it supplies the shared contact list layout. Subclasses must
 * accept a mission strategy and react to list-change notifications.
 */
package com.drarano.noticeking.ui.fragment.contact;

import android.app.Activity;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.contact.strategy.AbstractContactMissionStrategy;
import com.drarano.noticeking.ui.fragment.BaseFragment;

public abstract class BaseContactTypeListFragment extends BaseFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected int bindLayout() {
		return R.layout.fragment_contact_type_list;
	}

	/**
	 * AddContactFragment skips its whole view setup when this has not been called before initView.
	 */
	public abstract void setMissionStrategy(AbstractContactMissionStrategy strategy);

	public abstract void notifyListChange();


}
