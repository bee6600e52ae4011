/*
 * Shows the files attached to a meeting summary. Each row shows the file's fname, its size
 * formatted by StrUtil.getKB, and a re-upload area that stays visible until isUploadSuccess is
 * true. Rows are removed by their clear button or by the onItemDismiss callback, and reordered by
 * onItemMove swaps. Each change edits fileList and sends the matching item-level notification.
 * getFileList returns that same list, so the caller sees removals and the current order.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.ui.adapter.ItemTouchHelperAdapter;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ActFile;
import com.drarano.noticeking.util.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeetingSummaryFileAdapter extends RecyclerView.Adapter<MeetingSummaryFileAdapter.FileViewHolder> implements ItemTouchHelperAdapter {
    private static final String TAG = "MeetingSummaryFileAdapter";
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, and removals and moves then edit that
     * list in place.
     */
    private List<ActFile> fileList = new ArrayList<>();

    public List<ActFile> getFileList() {
        return fileList;
    }

    public MeetingSummaryFileAdapter(Context context, List<ActFile> list) {
        this.mContext = context;
        this.fileList = list;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = View.inflate(mContext, R.layout.item_meeting_summary_file, null);
        return new FileViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        ActFile actFile = fileList.get(position);
        holder.tv_file_name.setText(actFile.getFname());
        holder.tv_file_size.setText(StrUtil.getKB(Long.valueOf(actFile.getSize()).longValue()));
        // Both branches set visibility because holders are reused across files with different
        // upload states.
        if (actFile.isUploadSuccess()) {
            holder.linear_reupload.setVisibility(View.GONE);
        } else {
            holder.linear_reupload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        View rv_top;
        TextView tv_file_name;
        TextView tv_file_size;
        View linear_reupload;
        View linear_clear;

        public FileViewHolder(View itemView) {
            super(itemView);
            tv_file_name = (TextView) itemView.findViewById(R.id.tv_file_name);
            tv_file_size = (TextView) itemView.findViewById(R.id.tv_file_size);
            linear_reupload = itemView.findViewById(R.id.linear_reupload);
            linear_clear = itemView.findViewById(R.id.linear_clear);
            linear_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // correct after earlier rows have been removed or moved. NO_POSITION means the
                    // row no longer has a place in the data, and the click is ignored.
                    int layoutPosition = getAdapterPosition();
                    if (layoutPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    fileList.remove(layoutPosition);
                    // notifyItemRemoved animates just this row out and shifts the rows below it,
                    // without rebinding the whole list.
                    notifyItemRemoved(layoutPosition);
                }
            });

            rv_top = itemView.findViewById(R.id.rv_top);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Example: fromPosition 0 and toPosition 2 exchange only those two files and leave the
        // file at 1 where it is.
        Collections.swap(fileList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // Performs the same removal as the clear button, but at a position given by the caller.
        fileList.remove(position);
        notifyItemRemoved(position);
    }
}
