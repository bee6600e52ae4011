/*
 * Makes an image view act as a check box. A tap flips the view's selected state, swaps between two
 * drawables to match, and then reports the new state to an optional CheckedListener. setChecked
 * applies a state and its image without calling the listener, and isChecked reads the state back
 * from isSelected.
 */
package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.drarano.noticeking.R;

public class DraranoImageView extends WordImageView implements View.OnClickListener{
    private CheckedListener checkedListener;

    public DraranoImageView(Context context) {
        this(context, null);
    }

    public DraranoImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DraranoImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Starts unchecked, and the view registers itself as its own click listener so every tap
        // reaches onClick.
        this.setSelected(false);
        this.setOnClickListener(this);
    }


    public CheckedListener getCheckedListener() {
        return checkedListener;
    }

    public void setCheckedListener(CheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    @Override
    public void onClick(View v) {
        // Reads the old state first so the image chosen is the one for the new state, then flips
        // it; the listener runs last, so the value it receives is the new state.
        boolean isSelected = this.isSelected();
        if (isSelected){
            this.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_icon));
        }else{
            // 设置图像为选中
            this.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.queding));
        }
        this.setSelected(!isSelected);
        if (this.checkedListener != null){
            this.checkedListener.onChecked(this.isSelected());
        }
    }

    /**
     * 设置选中
     */
    public void setChecked(boolean isSelected){
        // Unlike onClick, this path never notifies checkedListener, so a caller can restore a
        // saved state without triggering its own callback.
        if (isSelected){
            this.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.queding));
        }else{
            this.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_icon));
        }
        this.setSelected(isSelected);
    }

    /**
     * 选中
     */
    public boolean isChecked(){
        return this.isSelected();
    }


    public interface CheckedListener{
        void onChecked(boolean isSelected);
    }

}
