/*
 * Screen that starts a multi-party video call and shows two call-record tabs. Both the header
 * button and the add-people button open a contact picker under request code 32121. When the picker
 * returns a non-empty list, onActivityResult passes it to VideoCallStartController under request
 * code 6542, and an OK result for 6542 is forwarded to every record fragment. A lock toggle stores
 * its on/off state under KEY_ENCRYPTE_VIDEO_CALL and mirrors it in two icons. initView must build
 * mFragmentList before onActivityResult or a tab reselect can use it.
 */
package com.drarano.noticeking.ui.activity.videocall;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ui.view.NoScrollViewPager;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.controler.videoCall.VideoCallStartController;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.AddContactNewActivity;
import com.drarano.noticeking.ui.fragment.videoCall.BaseVideoCallRecordFragment;
import com.drarano.noticeking.ui.fragment.videoCall.FailCatchCallFragment;
import com.drarano.noticeking.ui.fragment.videoCall.MyVideoCallFragment;
import com.drarano.noticeking.ui.view.tab.SlidingTabLayout;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 多人视频-选择联系人
 */
public class StartMutiVideoActivity extends BaseActivity {

	/**
	 * Visible only while the stored encryption flag is on; mIvSelectLock is the tappable toggle
	 * whose image shows the same state.
	 */
	private ImageView mIvTagLocked;
	private ImageView mIvSelectLock;

	private VideoCallStartController mVideoCallStartController;

	private SlidingTabLayout mTabLayout;
	private NoScrollViewPager mViewPager;
	/**
	 * Shared by the pager adapter, the reselect handler and onActivityResult; index 0 is the
	 * failed-call list and 1 the full record list, matching the adapter's titles.
	 */
	private List<BaseVideoCallRecordFragment> mFragmentList;
	private int currentPage = 0;

	public static void startActivity(Activity context) {
		Intent intent = new Intent(context, StartMutiVideoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int bindLayout() {
		return R.layout.activity_start_muti_video;
	}

	@Override
	protected void initView() {
		// Kept as a field because onActivityResult uses it to start the call once contacts come
		// back.
		mVideoCallStartController = new VideoCallStartController();

		//初始化顶部导航栏
		findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_video_phone);
		View headRight = getView(R.id.linear_right);
		ImageView ivRight = (ImageView) getView(R.id.iv_right);
		ivRight.setImageResource(R.drawable.icon_video_to);
		headRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When isAuth() returns false the picker is not opened and only a toast is shown;
				// the same request code 32121 sends this picker's result down the same branch as
				// the add-people button.
				if (!isAuth()) {
					ToolToast.showToast(getApplicationContext(), getString(R.string.send_notice_cert));
					return;
				}
				AddContactNewActivity.startActivityForMutiVideoCall(getActivity(),getString(R.string.select_people), 32121);
			}
		});

		findViewById(R.id.bt_add_people).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isAuth()) {
					ToolToast.showToast(getApplicationContext(), getString(R.string.send_notice_cert));
					return;
				}
				// Cleared before picking and set back to true in onActivityResult when the picker
				// returns OK. The empty list means no one is preselected or marked as already in a
				// call, and false keeps the voice button.
				BaseVideoCallRecordFragment.isJumpVideoCall = false;
				ArrayList<UserParams> contactList = new ArrayList<UserParams>();
				VideoCallSelectContactActivity.startActivityVideoCall(StartMutiVideoActivity.this, contactList,
						VideoCallStartController.MAX_SELECT_SIZE, 32121,false);
			}
		});


		mIvTagLocked = (ImageView) findViewById(R.id.iv_tag_lock);
		mIvSelectLock = (ImageView) findViewById(R.id.iv_select_lock);
		// Read once here; the listener below keeps its own copy starting from this value, so later
		// taps never reread preferences.
		final boolean encryptVideoCall = ToolSharedPreference.getInstance(getActivity())
				.getBooleanData("KEY_ENCRYPTE_VIDEO_CALL", false);
		mIvSelectLock.setOnClickListener(new View.OnClickListener() {
			boolean isLocked = encryptVideoCall;

			@Override
			public void onClick(View v) {
				// Each tap flips the copy, redraws the icons and stores the new value; e.g. stored
				// false, first tap gives true, the tag icon shows and true is saved.
				isLocked = !isLocked;
				if(isLocked){
					setLockIcon(isLocked);
					ToolSharedPreference.getInstance(getActivity()).saveBooleanData("KEY_ENCRYPTE_VIDEO_CALL", true);
				}else {
					setLockIcon(isLocked);
					ToolSharedPreference.getInstance(getActivity()).saveBooleanData("KEY_ENCRYPTE_VIDEO_CALL", false);
				}
			}
		});
		// Draws the stored state before any tap, so the icons match the listener's starting value.
		setLockIcon(encryptVideoCall);


		mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
		mViewPager = (NoScrollViewPager) findViewById(R.id.view_page);

		mFragmentList = new ArrayList<>();
		mFragmentList.add(new FailCatchCallFragment());
		mFragmentList.add(new MyVideoCallFragment());

		VideoCallRecordPageAdapter pageAdapter = new VideoCallRecordPageAdapter(getSupportFragmentManager(), mFragmentList);
		mViewPager.setAdapter(pageAdapter);
		// With scrolling turned off, page changes are driven by setCurrentItem in onTabSelect.
		mViewPager.setNoScroll(true);
		mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				mViewPager.setCurrentItem(position);
				currentPage = position;
			}

			@Override
			public void onTabReselect(int position) {
				//重复点击当前tab, 列表回到顶部
				mFragmentList.get(position).setItemBackToTop();
			}
		});
		// Called after the adapter is set, because the tab layout reads the page titles from that
		// adapter.
		mTabLayout.setViewPager(mViewPager);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void destroy() {

	}

	public class VideoCallRecordPageAdapter extends FragmentStatePagerAdapter {

		/**
		 * Titles line up by index with mFragmentList; adding a fragment without adding a title
		 * makes getPageTitle throw for the new index.
		 */
		String[] titles = new String[]{getString(R.string.fail_catch_call), getString(R.string.all_video_record)};
		List<? extends Fragment> mFragments;

		public VideoCallRecordPageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
			super(fm);
			this.mFragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Nullable
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

	private void setLockIcon(boolean isLocked) {
		if (isLocked) {
			mIvTagLocked.setVisibility(View.VISIBLE);
			mIvSelectLock.setImageResource(R.drawable.icon_video_call_select);
		} else {
			mIvTagLocked.setVisibility(View.GONE);
			mIvSelectLock.setImageResource(R.drawable.icon_video_call_unselect);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers or calls return other result codes and are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 32121:
					// The flag is set before the list is checked, so it stays true even when an
					// empty selection returns early.
					BaseVideoCallRecordFragment.isJumpVideoCall = true;
					@SuppressWarnings("unchecked")
					ArrayList<UserParams> targetList = (ArrayList<UserParams>) data
							.getSerializableExtra("intent_result_contact_list");
					if (targetList == null || targetList.size() <= 0) {
						return;
					}
					// Request code 6542 makes the call screen's OK result come back through the
					// branch below.
					mVideoCallStartController.startVideoCall(this, targetList, 6542);
					break;
				case 6542:
					// Every fragment gets the result, not just the visible one, so both record
					// lists see the finished call.
					for (int i = 0; i < mFragmentList.size(); i++) {
						mFragmentList.get(i).onActivityResult(requestCode, resultCode, data);
					}
					break;
			}
		}
	}
}
