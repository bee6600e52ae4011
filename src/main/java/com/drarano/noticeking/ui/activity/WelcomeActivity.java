/*
 * Shows a one-page pager of welcome images and marks the welcome as seen by saving trun_welcome as
 * true. Once the flag is saved, the launch screen sends later starts without a saved account to
 * login instead of here. When NotificationManagerUtil reports that notification permission is off,
 * it also shows a dialog whose confirm button opens the permission settings.
 */
package com.drarano.noticeking.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.fragment.ViewFragment;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.NotificationManagerUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "WelcomeActivity";
    private ViewPager mPager;
    private CirclePageIndicatorAdapter mAdapter;
    @Override
    protected int bindLayout() {
        return R.layout.welcome_activity;
    }

    @Override
    protected void initView() {
        // The activity's support fragment manager holds the page fragments.
        mAdapter = new CirclePageIndicatorAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.id_pager);
        mPager.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        ToolSharedPreference preference = new ToolSharedPreference(mContext);
        // The flag is saved on entry, before any page is seen, so it is set even if the user
        // leaves at once.
        preference.saveBooleanData("trun_welcome",true);
        if(!NotificationManagerUtil.getInstance().isPermissionOpen()){
            // The dialog is built only when permission is off; cancel just dismisses it and
            // changes nothing else.
            new CustomDialog.Builder(getActivity())
                    .setTitle(getString(R.string.permission_notice))
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            NotificationManagerUtil.getInstance().openPermissionSetting();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View v) {

    }

    class CirclePageIndicatorAdapter extends FragmentPagerAdapter {
        /**
         * One drawable gives one page; adding ids adds pages, since getCount returns this length.
         */
        private int[] images = new int[] {R.drawable.view1};

        public CirclePageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each page is a new ViewFragment given its drawable id under the "image" key.
            // Position runs from 0 to getCount minus one, so the index stays in bounds.
            ViewFragment fragment = new ViewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("image", images[position]);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return images.length;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets an empty title.
            return "";
        }
    }
}
