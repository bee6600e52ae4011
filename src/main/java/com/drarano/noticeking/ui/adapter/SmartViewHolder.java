/*
 * Generic RecyclerView row holder that forwards row clicks to an AdapterView.OnItemClickListener
 * and offers chainable setters for text, text colour and images by view id. The constructor
 * registers the holder as the row's click handler. For rows without a background, it also applies
 * the theme's selectableItemBackground while keeping the row's padding.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.res.Resources;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    /**
     * Fallback position for onClick, set through setPosition; it stays -1 until that is called.
     */
    private int mPosition = -1;
    private final AdapterView.OnItemClickListener mListener;


    public SmartViewHolder(final View itemView, final AdapterView.OnItemClickListener mListener) {
        super(itemView);
        this.mListener = mListener;
        itemView.setOnClickListener(this);
        if (itemView.getBackground() == null) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = itemView.getContext().getTheme();

            // Padding is read before the background is set because setting a background resource
            // can replace the view's padding with the drawable's; it is put back right afterwards.
            int paddingTop = itemView.getPaddingTop();
            int paddingBottom = itemView.getPaddingBottom();
            int paddingLeft = itemView.getPaddingLeft();
            int paddingRight = itemView.getPaddingRight();

            if (theme.resolveAttribute(android.R.attr.selectableItemBackground,
                    typedValue, true)) {
                itemView.setBackgroundResource(typedValue.resourceId);
            }
            itemView.setPadding(paddingLeft, paddingTop, paddingRight,
                    paddingBottom);

        }
    }

  
    public void setPosition(int pos) {
        mPosition = pos;
    }

    @Override
    public void onClick(final View v) {
        // The live adapter position is preferred. When it is negative, for example while the row
        // is unbound or being removed, the position from setPosition is used. If that is still -1,
        // the click is dropped. The AdapterView argument passed on is null.
        if (mListener != null) {
            int pos = getAdapterPosition();
            if (pos>=0) {
                mListener.onItemClick(null, v, pos, getItemId());
            } else if (mPosition > -1) {
                mListener.onItemClick(null, v, mPosition, getItemId());
                
            }
        }
    }


    /**
     * An id of 0 addresses the row view itself, so every setter below can also target the root.
     */
    private View findViewById(@IdRes int id) {
        return id == 0 ? itemView : itemView.findViewById(id);
    }

    /**
     * A missing view or one that is not a TextView is skipped without error. Returning this lets
     * calls be chained, as in text(...).image(...).
     */
    public SmartViewHolder text(@IdRes int id, CharSequence text) {
        View target = findViewById(id);
        if (target instanceof TextView) {
            ((TextView) target).setText(text);
        }
        return this;
    }

    public SmartViewHolder text(@IdRes int id, @StringRes int textID) {
        View target = findViewById(id);
        if (target instanceof TextView) {
            ((TextView) target).setText(textID);
        }
        return this;
    }

    public SmartViewHolder textColorId(@IdRes int id, int colorId) {
        View target = findViewById(id);
        if (target instanceof TextView) {
            ((TextView) target).setTextColor(ContextCompat.getColor(target.getContext(), colorId));
        }
        return this;
    }

    public SmartViewHolder image(@IdRes int id, @DrawableRes int drawable) {
        View target = findViewById(id);
        if (target instanceof ImageView) {
            ((ImageView) target).setImageResource(drawable);
        }
        return this;
    }

  

}
