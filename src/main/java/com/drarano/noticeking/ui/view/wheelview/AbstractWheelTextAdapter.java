/*
 * Base adapter that builds wheel rows from one layout resource, filling a TextView found by id
 * with the subclass's getItemText. The row whose index equals currentItem gets the larger text
 * size, so setCurrentItem notifies every registered DataSetObserver, and a WheelView that
 * registered one rebuilds its rows. Observers are kept in a list created on first registration,
 * and notification runs them synchronously in registration order.
 */
package com.drarano.noticeking.ui.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 文字滚轮的适配器基类：每项用 itemResource 布局，文字放在 itemTextResource 里；
 * 当前项用 maxsize 字号，其他项用 minsize 字号
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int currentItem;
    protected int maxsize;
    protected int minsize;
    /**
     * Null until the first registration, in which case notifying does nothing.
     */
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    /**
     * 第 index 项的文字
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * 设置当前项（字号变大）并刷新
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        notifyDataChangedEvent();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Returns null rather than a view for an out-of-range index; WheelView checks the range
        // itself and sends those slots to getEmptyItem.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is reused as is, so the layout must contain the itemTextResource id for
        // every item.
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(itemTextResourceId);
        // If the layout lacks that id, the row is returned without text or size changes.
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            // setTextSize with a plain number uses scaled pixels, so maxsize and minsize are sp
            // values; only index == currentItem gets maxsize.
            textView.setTextSize(index == currentItem ? maxsize : minsize);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(itemTextResourceId);
        if (textView != null) {
            // Clears recycled text so a placeholder never shows an old label; the text size is
            // left as it was.
            textView.setText("");
        }
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    protected void notifyDataChangedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onChanged();
            }
        }
    }
}
