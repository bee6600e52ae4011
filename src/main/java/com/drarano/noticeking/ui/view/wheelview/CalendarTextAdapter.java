/*
 * Feeds a wheel from a list of strings. The constructor passes the item_birth_year layout, the
 * tempValue view id, the current item and two sizes to the superclass, which builds each item
 * view. This class only supplies the item count and the text for each index, and getItem passes
 * straight through to the superclass.
 */
package com.drarano.noticeking.ui.view.wheelview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drarano.noticeking.R;

import java.util.ArrayList;

@Deprecated
public class CalendarTextAdapter extends AbstractWheelTextAdapter {

	/**
	 * Kept by reference, so the count and texts are read live from the caller's list on every
	 * call.
	 */
	ArrayList<String> list;

	public CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
		super(context, R.layout.item_birth_year, R.id.tempValue, currentItem, maxsize, minsize);
		this.list = list;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		return super.getItem(index, convertView, parent);
	}

	@Override
	public int getItemsCount() {
		// The list must be non-null; an empty list gives a wheel with no items.
		return list.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Appending "" turns a null element into the text "null" instead of returning null.
		return list.get(index) + "";
	}
}
