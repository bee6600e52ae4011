/*
 * Shows up to three member head icons in a one-row grid, and shows the "more" text when the list
 * has more than three. Each setListData call rebuilds the shown list and creates a new adapter;
 * the grid has one column per shown icon.
 */
package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.ui.adapter.GirdRecyclerViewHeadIconAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PhotoSelectPeopleLayout extends LinearLayout {


    private static final String TAG = "PhotoSelectPeopleLayout";
    private Context context;

    private List<GroupMember> urlList=new ArrayList<>();
    private RecyclerView recyclerView;
    private GirdRecyclerViewHeadIconAdapter adapter;
    private TextView tv_more;

    public PhotoSelectPeopleLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PhotoSelectPeopleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PhotoSelectPeopleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        // Every constructor inflates and adds this view, so setListData can be called on an
        // instance built from XML as well.
        View view = LayoutInflater.from(context).inflate(R.layout.head_linearlayout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.head_linearlayout_recyclerview);
        tv_more = (TextView) view.findViewById(R.id.head_linearlayout_more);

        tv_more.setVisibility(GONE);
        addView(view);

    }

    public void setListData(List<GroupMember> urlList){
        // Only a null list is ignored; an empty list still gets a new, empty adapter.
        if(urlList != null && urlList.size() >= 0){
            this.urlList = new ArrayList<>();
            //取前三个  头像
            if(urlList.size() > 3){
                this.urlList.add(urlList.get(0));
                this.urlList.add(urlList.get(1));
                this.urlList.add(urlList.get(2));

                tv_more.setVisibility(VISIBLE);
            } else {
                // With three or fewer, the caller's list is used directly, not copied.
                this.urlList = urlList;

                tv_more.setVisibility(GONE);
            }


            // GridLayoutManager rejects a span count below 1. With an empty list the previous
            // layout manager is kept, or none is set on the first call.
            if(this.urlList.size() > 0){
                GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), this.urlList.size());
                recyclerView.setLayoutManager(manager);
            }

            adapter = new GirdRecyclerViewHeadIconAdapter(context, this.urlList);
            recyclerView.setAdapter(adapter);
        }
    }
}
