/*
 * Shows a swipeable preview of rich templates: one PreRichFragment for each RichTemplate passed in
 * the intent, starting at the given position. Only one page is active at a time. A page change
 * pauses the previous page and resumes the new one, and the activity's own pause, resume and
 * destroy are passed on to the pages. The adapter hides pages rather than destroying them, so
 * fragmentMap keeps a live fragment for each visited position.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.PreRichFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreRichActivity extends BaseActivity {
	private ViewPager viewPager;
	private int currentPosition;
	private FragmentRichAdapter mAdapter;
	private String TAG ="PreRichActivity";
	private int oldPosition  = -1 ;
	private ArrayList<RichTemplate> templates = new ArrayList<>();
	/**
	 * Filled by getItem and instantiateItem and keyed by page position; pause and resume look pages up here.
	 */
	private Map<Integer,PreRichFragment> fragmentMap = new HashMap<>();

	@Override
	protected void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			currentPosition = intent.getIntExtra("position", 0);
			templates = (ArrayList<RichTemplate>) intent.getSerializableExtra("templates");
		}
		viewPager = (ViewPager) findViewById(R.id.dialog_show_rich_url_pager);
	}

	@Override
	protected void initData() {
		mAdapter = new FragmentRichAdapter(getSupportFragmentManager(), templates);
		viewPager.setAdapter(mAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				pause(oldPosition);
				resume(currentPosition);
				oldPosition = currentPosition;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// oldPosition is set after the jump so that the first swipe pauses the starting page.
		viewPager.setCurrentItem(currentPosition);
		oldPosition = currentPosition;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the page on screen is paused or resumed here; other visited pages were paused when
		// they were left.
		pause(currentPosition);
	}

	@Override
	public void onResume() {
		super.onResume();
		resume(currentPosition);
	}

	private void pause(int position){
		// A position that was never instantiated, including the starting -1, is not in the map, so
		// nothing happens for it.
		PreRichFragment richFragment = fragmentMap.get(position);
		if (richFragment != null){
			richFragment.pause();
		}
	}

	private void resume(int position){
		PreRichFragment richFragment = fragmentMap.get(position);
		if (richFragment != null){
			richFragment.resume();
		}
	}

	@Override
	protected void destroy() {
		// Every cached page fragment is paused; the fragment manager destroys them.
		Set<Map.Entry<Integer, PreRichFragment>> entries = fragmentMap.entrySet();
		for (Map.Entry<Integer, PreRichFragment> entry : entries) {
			PreRichFragment value = entry.getValue();
			if (value != null){
				value.pause();
			}
		}
	}

	@Override
	protected int bindLayout() {
		return R.layout.dialog_prew_rich;
	}

	@Override
	public void onBackPressed() {

	}

	class FragmentRichAdapter extends FragmentPagerAdapter {
		private List<RichTemplate> datas;

		public FragmentRichAdapter(FragmentManager fm, List<RichTemplate> datas) {
			super(fm);
			this.datas = datas;
		}

		@Override
		public PreRichFragment getItem(int position) {
			// Called only when the fragment manager holds no fragment for the position; the page's
			// template travels under the key templates.
			PreRichFragment preRichFragment = new PreRichFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("templates", datas.get(position));
			preRichFragment.setArguments(bundle);
			fragmentMap.put(position,preRichFragment);
			return preRichFragment;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns the fragment the manager already holds when there is one; it is
			// recorded again and shown, because destroyItem only hid it.
			PreRichFragment preRichFragment = (PreRichFragment) super.instantiateItem(container, position);
			fragmentMap.put(position, preRichFragment);
			getSupportFragmentManager().beginTransaction().show(preRichFragment).commit();
			return preRichFragment;
		}

		/**
		 * Because super is not called, the fragment stays attached and keeps its state, and
		 * instantiateItem shows it again later.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 只隐藏 Fragment,不销毁
			getSupportFragmentManager().beginTransaction().hide((PreRichFragment) object).commit();
		}

		/**
		 * POSITION_NONE makes the pager treat every page as changed when the data set changes, so
		 * pages are instantiated again.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

}
