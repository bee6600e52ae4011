/*
 * Shows a grid of PagerModeBean entries, each with a name, an icon from a drawable resource id,
 * and a red marker when the entry is unread. A tap on a row passes that row's bean to the
 * OnItemClickListener set through setOnItemClickListener.
 */
package com.drarano.noticeking.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.PagerModeBean;

import java.util.List;

public class PagerGridAdapter extends RecyclerView.Adapter<PagerGridAdapter.MyViewHolder> {

    private List<PagerModeBean> data;
    private OnItemClickListener mOnItemClickListener;

    public PagerGridAdapter(List<PagerModeBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_pager_gridview_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {
      final PagerModeBean bean = data.get(i);
      viewHolder.tvTitle.setText(bean.getName());
      viewHolder.ivIcon.setImageResource(bean.getDrawableid());
      if(bean.isUnRead()){
          viewHolder.viewRed.setVisibility(View.VISIBLE);
      } else {
          // INVISIBLE rather than GONE keeps the marker's space, so rows with and without it line
          // up.
          viewHolder.viewRed.setVisibility(View.INVISIBLE);
      }
      // A new listener is made on each bind and captures this bean. There is no null check, so
      // setOnItemClickListener must be called before any row is tapped.
      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              mOnItemClickListener.onItemClick(bean);
          }
      });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tvTitle;
        ImageView ivIcon;
        View viewRed;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.layout_pager_gridview_item_name);
            ivIcon = (ImageView) itemView.findViewById(R.id.layout_pager_gridview_item_iv);
            viewRed = itemView.findViewById(R.id.layout_pager_gridview_item_view);
        }
    }

    /**
     * Returns the backing list itself; the caller must call a notify method for changes to it to
     * show.
     */
    public List<PagerModeBean> getData(){
        return data;
    }

    public void setOnItemClickListener(PagerGridAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
      void onItemClick(PagerModeBean pagerModeBean);
    }
}
