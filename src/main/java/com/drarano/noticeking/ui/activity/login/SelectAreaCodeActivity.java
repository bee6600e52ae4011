/*
 * Shows a scrollable list of phone area codes grouped under letter headers, with a side letter bar
 * that jumps to a group. initSwipeRefresh loads every AreaCode entry, sorts them with
 * ListUtil.sortListArea, turns them into header and entry items through getArea, and hands that
 * list to a MultiTypeAdapter. Touching a letter finds its header position in the same list and
 * scrolls that row to the top.
 */
package com.drarano.noticeking.ui.activity.login;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.AreaCode;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.SlideBar;
import com.drarano.noticeking.util.ListUtil;
import com.drarano.noticeking.util.RecyclerViewMultiType.Adapter.MultiTypeAdapter;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.AreaCodeData;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.Letter;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.Visitable;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SelectAreaCodeActivity
 * @Description: 选择地区码
 */
public class SelectAreaCodeActivity extends BaseActivity
        implements View.OnClickListener {

    private static final String TAG = "SelectAreaCodeActivity";

    private LinearLayout linear_back;
    private TextView tv_title;

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recycler;

    /**
     * Shared by the adapter and getSelectIndex, so header positions found here match the rows on
     * screen.
     */
    private List<Visitable> list;
    private SlideBar mSlideBar;
    private MultiTypeAdapter adapter;

    @Override
    protected int bindLayout() {
        return R.layout.select_area_code_activity;
    }

    @Override
    protected void initView() {

        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);

        linear_back.setOnClickListener(this);

        // Must exist before initSwipeRefresh, which fills it and passes it to the adapter.
        list = new ArrayList<>();

        initSwipeRefresh();

        mSlideBar = (SlideBar) getView(R.id.slidebar);
        mSlideBar.setOnTouchAssortListener(new SlideBar.OnTouchAssortListener() {
            @Override
            public void onTouchAssortListener(String s) {

                // A letter with no matching header gives -1 and leaves the scroll position
                // unchanged.
                int index = getSelectIndex(s);
                if (index != -1) {
                    linearLayoutManager.scrollToPositionWithOffset(index, 0);
                }
            }
        });
    }

    @Override
    protected void initData() {

        tv_title.setText(getString(R.string.area_code));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            //返回
            case R.id.linear_back:

                finish();
                break;
            default:

                break;
        }
    }

    private void initSwipeRefresh() {

        swipeRefreshLayout = (SwipeRefreshLayout) getView(R.id.swiper_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Pull-to-refresh is turned off; the layout only wraps the list.
        swipeRefreshLayout.setEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recycler = (RecyclerView) getView(R.id.recycler_view);

        recycler.setLayoutManager(linearLayoutManager);

        list.addAll(getArea(AreaCode.getAll(getApplication())));

        adapter = new MultiTypeAdapter(this, list);

        recycler.setAdapter(adapter);
    }


    @Override
    protected void destroy() {

    }

    /**
     * 排序
     */
    private List<Visitable> getArea(List<AreaCode> list) {

        // Items with item_type 0 become Letter headers showing their name. Every other item
        // becomes an AreaCodeData row. The order returned by ListUtil.sortListArea is kept.
        List<Visitable> listTarget = new ArrayList<>();

        List<AreaCode> list_temp = ListUtil.sortListArea(list);
        for (int i = 0; i < list_temp.size(); i++) {
            if (list_temp.get(i).getItem_type() == 0) {
                listTarget.add(new Letter(list_temp.get(i).name));
            } else {

                listTarget.add(new AreaCodeData(list_temp.get(i)));
            }
        }
        return listTarget;
    }

    /**
     * 根据传入的字母获取数据在list中的下标
     */
    private int getSelectIndex(String s) {

        // Linear scan for the first Letter whose text equals s; for example, in [Letter A, row,
        // row, Letter B] the letter B returns 3.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof Letter && ((Letter) list.get(i)).getText().equals(s)) {
                return i;
            }
        }
        return -1;
    }
}
