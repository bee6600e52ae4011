/*
 * Contract for feeding a wheel: the item count, a view for each index or for an empty slot (each
 * may reuse convertView), and registration of data-set observers.
 */
package com.drarano.noticeking.ui.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	View getItem(int index, View convertView, ViewGroup parent);

	View getEmptyItem(View convertView, ViewGroup parent);

	int getItemsCount();

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);

}
