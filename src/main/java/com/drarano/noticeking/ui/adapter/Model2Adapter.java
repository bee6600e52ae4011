/*
 * Renders LevelBean entries as rows showing sortdes and highlights one row as selected. The
 * selected index is kept in position, which starts at 0, and setClickPosition changes it and
 * redraws the list. The selected row gets the color_d6e2fd background, color_459afe text and a
 * visible arrow. Every other row gets white, color_222222 and an invisible arrow.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.LevelBean;

import java.util.List;

public class Model2Adapter extends AbstractAdapter<LevelBean> {
    private ViewHolder holder;

    /**
     * Index of the highlighted row. The first row stays highlighted until setClickPosition is
     * called, and a value outside the list highlights no row.
     */
    private int  position = 0;

    public Model2Adapter(Context context, List<LevelBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.sm_template_level_2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LevelBean levelBean = mData.get(position);
        holder.text_level.setText(levelBean.getSortdes());

        // Compares the field with getView's parameter of the same name. Every attribute is set in
        // both branches because convertView may come from a row in the other state.
        if (this.position == position) {
            convertView.setBackgroundResource(R.color.color_d6e2fd);
            holder.text_level.setTextColor(mContext.getColor(R.color.color_459afe));
            holder.ivArray.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundResource(R.color.white);
            holder.text_level.setTextColor(mContext.getColor(R.color.color_222222));
            // INVISIBLE rather than GONE keeps the arrow's space in the layout for unselected
            // rows.
            holder.ivArray.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void setClickPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView ivArray;
        TextView text_level;
        public ViewHolder(View convertView) {
            text_level =  convertView.findViewById(R.id.tv_temp_level_2);
            ivArray =  convertView.findViewById(R.id.iv_temp_level_2);

        }
    }
}
