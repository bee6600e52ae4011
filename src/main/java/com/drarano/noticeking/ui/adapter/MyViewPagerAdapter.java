/*
 * Supplies a fixed list of prebuilt views to a ViewPager. Each page is added to the container when
 * the pager asks for it and removed when the pager destroys it.
 */
package com.drarano.noticeking.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
    private List<View> viewsList;

    public MyViewPagerAdapter(List<View> viewsList) {
        this.viewsList = viewsList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewsList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewsList.get(position), 0);
        return viewsList.get(position);
    }

    @Override
    public int getCount() {
        return viewsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the view itself as the page key.
        return view == object;
    }
}
