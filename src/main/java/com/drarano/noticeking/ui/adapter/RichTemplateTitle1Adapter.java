/*
 * Shows rich-template category titles in a RecyclerView and marks one of them with the
 * icon_rich_title_mark background. clickPosition holds the marked index and viewClick the
 * background view that currently carries the mark. A tap reports the LevelBean to the
 * ClickListener, then moves the mark from viewClick to the tapped row directly, without rebinding.
 * perClick only changes the index used the next time rows are bound.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.LevelBean;

import java.util.List;

/**
 * 富媒体模板标题adapter
 */
public class RichTemplateTitle1Adapter extends RecyclerView.Adapter<RichTemplateTitle1Adapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context context;
    private List<LevelBean> models;
    private ClickListener clickListener;
    /**
     * Starts at 0, so the first title is marked until something else is chosen.
     */
    private int clickPosition = 0;
    /**
     * Kept so that a tap can clear the old mark without rebinding. Both bind and tap update it.
     */
    private View viewClick;

    public RichTemplateTitle1Adapter(Context context, List<LevelBean> models) {
        super();
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.models = models;
    }

    @Override
    public RichTemplateTitle1Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_rich_template_title_layout, parent, false);
        return new RichTemplateTitle1Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RichTemplateTitle1Adapter.ViewHolder holder, final int position) {

        LevelBean bean = models.get(position);
        holder.mTvTitle.setText(bean.getSortdes());

        if (position == clickPosition) {
            // Context.getDrawable(int) needs API level 21 or higher.
            holder.viewBack.setBackground(context.getDrawable(R.drawable.icon_rich_title_mark));
            viewClick = holder.viewBack;
        } else {
            // Recycled holders may still carry the mark from another position, so unmarked rows
            // are cleared explicitly.
            holder.viewBack.setBackground(null);
        }

    }


    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }


    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void OnClickListener(View view, LevelBean temp);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;
        private View viewBack;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvTitle = (TextView) itemView.findViewById(R.id.item_rich_template_title_tv_title);
            viewBack = itemView.findViewById(R.id.item_rich_template_title_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is called before the mark moves, and even when the tapped row
                    // is already marked. clickListener must be set before any tap.
                    clickListener.OnClickListener(view, models.get(getAdapterPosition()));

                    // Tapping the row that is already marked reports it but changes nothing
                    // visually.
                    if (getAdapterPosition() != clickPosition) {
                        viewBack.setBackground(context.getDrawable(R.drawable.icon_rich_title_mark));
                        clickPosition = getAdapterPosition();
                        if (viewClick != null) {
                            viewClick.setBackground(null);
                        }
                        viewClick = viewBack;

                    }

                }
            });

        }
    }

    /**
     * 设置点击位置
     * @param position
     */
    public void perClick(int position){
        // Only the index changes. The mark moves when the caller rebinds the rows, for example
        // through notifyDataSetChanged.
        clickPosition = position;
    }
}
