package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for hongyangAndroid's TagFlowLayout: a FlowLayout filled from a TagAdapter. Tapping a tag
 * toggles its selected state (the adapter hears onSelected / unSelected) and calls
 * OnTagClickListener; a disabled layout ignores taps.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;
    private final Set<Integer> mSelectedView = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tagView.setDuplicateParentStateEnabled(false);
            addView(tagView);
            if (mSelectedView.contains(i)) {
                tagView.setSelected(true);
                adapter.onSelected(i, tagView);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEnabled()) {
                        return;
                    }
                    doSelect(tagView, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
        }
        // keep only selections that still have a tag
        Set<Integer> kept = new HashSet<>();
        for (Integer p : mSelectedView) {
            if (p < adapter.getCount()) {
                kept.add(p);
            }
        }
        mSelectedView.retainAll(kept);
    }

    /**
     * Any number of tags can be selected at once here, unlike the library's TagFlowLayout, whose
     * max_select attribute caps how many are selected.
     */
    @SuppressWarnings("unchecked")
    private void doSelect(View view, int position) {
        if (view.isSelected()) {
            view.setSelected(false);
            mTagAdapter.unSelected(position, view);
            mSelectedView.remove(position);
        } else {
            view.setSelected(true);
            mTagAdapter.onSelected(position, view);
            mSelectedView.add(position);
        }
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }
}
