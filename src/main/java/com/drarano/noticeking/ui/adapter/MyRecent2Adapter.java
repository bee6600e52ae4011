/*
 * Shows recently used phone numbers in a list that can be narrowed by prefix. getView reuses
 * convertView, keeps a holder in its tag and shows only the phone. ArrayFilter keeps a copy of the
 * data taken on the first filter run. Each query matches phones starting with the typed text
 * against that full copy. publishResults then swaps the result into mData, which getView reads.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.RecentMember;

import java.util.ArrayList;

/**
 * 最近用过的手机号adapter--联系人搜索用得到
 */
public class MyRecent2Adapter extends AbstractAdapter<RecentMember> implements Filterable {

    private ViewHolder holder;
    private OnClickListener listener;
    private ArrayFilter mFilter;
    private ArrayList<RecentMember> mUnfilteredData;

    public MyRecent2Adapter(Context context, ArrayList<? extends RecentMember> data) {
        super(context, data);


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recent_phone2, null);
            holder = new ViewHolder(convertView);
            // Stores the holder in the view's tag, so recycled views skip the findViewById lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String phone = mData.get(position).getPhone();
        holder.name.setText(phone);

        return convertView;
    }

    private class ViewHolder {
        TextView name;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.child_name);
        }
    }

    /**
     * A single filter instance is created lazily and reused for all queries.
     */
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {

        public void onClick(View v, int position);
    }

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The copy is taken only on the first filtering, so each query runs against the full
            // list rather than narrowing the previous result.
            if (mUnfilteredData == null) {
                mUnfilteredData = new ArrayList<RecentMember>(mData);
            }

            // An empty or null prefix restores the full copy.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<RecentMember> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                // The prefix is lowercased, while phones are compared as stored. For example, "13"
                // keeps "135" but not "313".
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<RecentMember> unfilteredValues = mUnfilteredData;
                int count = unfilteredValues.size();

                ArrayList<RecentMember> newValues = new ArrayList<RecentMember>(count);

                for (int i = 0; i < count; i++) {
                    RecentMember word = unfilteredValues.get(i);
                    if (word != null) {
                        if (word.getPhone() != null && word.getPhone().startsWith(prefixString)) {
                            newValues.add(word);
                        }

                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            mData = (ArrayList<RecentMember>) results.values;
            // An empty result invalidates the list; otherwise the rows are refreshed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
