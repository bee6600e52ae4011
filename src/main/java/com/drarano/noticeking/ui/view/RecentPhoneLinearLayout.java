/*
 * Wraps a two-column grid of recent members built by MyRecent3Adapter, which also receives the
 * group member list. Only the list constructor builds content, and a null recent list leaves the
 * layout empty. Item and delete clicks from the adapter are passed on to this class's own listener
 * interfaces, which must be set through the two setters before clicks can arrive.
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

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.ui.adapter.MyRecent3Adapter;

import java.util.ArrayList;
import java.util.List;

public class RecentPhoneLinearLayout extends LinearLayout implements MyRecent3Adapter.OnItemClickListener,
        MyRecent3Adapter.OnDeleteClickListener{

    private static final String TAG = "RecentPhoneLinearLayout";
    /**
     * Null on instances built from XML, which never inflate anything.
     */
    private Context context;

    private List<RecentMember> recentMember;
    private RecyclerView recyclerView;
    private MyRecent3Adapter adapter;

    public interface OnItemClickListener {
        public void onItemClick(View view, RecentMember recentMember);
    }

    /**
     * Called without a null check, so it must be set before an item can be tapped.
     */
    public OnItemClickListener mOnItemClickListener = null;

    public interface OnDeleteClickListener {
        public void onDeleteClick(View view, RecentMember recentMember);
    }

    /**
     * Called without a null check, so it must be set before a delete tap.
     */
    public OnDeleteClickListener mOnDeleteClickListener = null;

    public RecentPhoneLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentPhoneLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecentPhoneLinearLayout(Context context, List<RecentMember> recentMember, ArrayList<GroupMember> groupMembers) {
        super(context);
        this.context = context;
        initView(recentMember, groupMembers);
    }

    private void initView(List<RecentMember> recentMember, ArrayList<GroupMember> groupMembers){
        // The layout manager is set even when the list is null, but the view is added only when
        // there is data.
        View view = LayoutInflater.from(context).inflate(R.layout.recent_phone_linearlayout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.phone_model_linearlayout_recyclerview);
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), 2);
        recyclerView.setLayoutManager(manager);
        // The RecyclerView's own size does not depend on adapter content changes, so item updates
        // do not re-layout the whole view.
        recyclerView.setHasFixedSize(true);
        if(recentMember != null){
            // Keeps the caller's list reference; the adapter shares it, so changes made to it
            // outside this class show up in the grid.
            this.recentMember = recentMember;

            adapter = new MyRecent3Adapter(context, this.recentMember, groupMembers);
            adapter.setOnItemClickListener(this);
            adapter.setOnDeleteClickListener(this);
            recyclerView.setAdapter(adapter);

            addView(view);
        }

    }

    @Override
    public void onitemClick(View view, RecentMember recentMember) {
        // Passes the adapter's item click on unchanged, with the clicked view and its member.
        mOnItemClickListener.onItemClick(view, recentMember);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener=listener;
    }

    @Override
    public void onDeleteClick(View view, RecentMember recentMember) {
        // Passes the adapter's delete click on unchanged, with the clicked view and its member.
        mOnDeleteClickListener.onDeleteClick(view, recentMember);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener){
        this.mOnDeleteClickListener=listener;
    }

}
