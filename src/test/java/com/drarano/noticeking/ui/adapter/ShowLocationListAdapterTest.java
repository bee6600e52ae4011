/*
 * Checks that ShowLocationListAdapter keeps one selected place. Two beans are bound into a
 * RecyclerView hosted by a Robolectric activity, and the list is measured and laid out so that row
 * holders exist. A click on the second row must then make that bean the adapter's selected item
 * and set its own select flag.
 */
package com.drarano.noticeking.ui.adapter;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarano.noticeking.bean.location.ShowLocationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowLocationListAdapterTest {

    /** 点一行地点：它成为选中的那一行 */
    @Test
    public void aTappedRowBecomesTheSelectedOne() {
        List<ShowLocationBean> places = new ArrayList<>();
        for (String title : new String[]{"天安门", "人民大会堂"}) {
            ShowLocationBean bean = new ShowLocationBean();
            bean.setTitle(title);
            bean.setAddress(title);
            places.add(bean);
        }
        ShowLocationListAdapter adapter = new ShowLocationListAdapter(places);
        RecyclerView list = new RecyclerView(Robolectric.setupActivity(Activity.class));
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        // Without an exact measure and layout pass the RecyclerView creates no child views, so
        // findViewHolderForAdapterPosition below would return null and the click would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Position 1 is the second bean; the click goes through the row's own click handling
        // rather than a direct call on the adapter.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertSame(places.get(1), adapter.getItemSelect());
        assertTrue(places.get(1).isSelect());
    }
}
