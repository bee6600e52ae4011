/*
 * Binds every row to one shared container layout and attaches a touch listener to each row's root
 * view that scrolls that view along with the finger, as a base for slide-to-delete rows.
 */
package com.drarano.noticeking.ui.adapter.contact;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.R;

import java.util.List;

/**
 * 侧滑删除列表适配器
 */
public class BaseSlideDeletAdapter extends BaseQuickAdapter<MultiItemEntity,BaseViewHolder> {
     Activity mActivity;
    public BaseSlideDeletAdapter(@Nullable List<MultiItemEntity> data) {
        super(R.layout.item_sild_delete_container,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Every bound row gets the same listener instance, so the stored start point is shared
        // across rows and is reset by each new ACTION_DOWN.
        helper.setOnTouchListener(R.id.root,ontouchListener);
    }

    private View.OnTouchListener ontouchListener = new View.OnTouchListener() {
        // Last touch point seen, in the touched view's coordinates; it is updated on every move so
        // that each scroll step is incremental.
        float startX = 0 ;
        float startY = 0 ;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    Log.d(TAG, "onTouch: "+startX+":"+startY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float endX = event.getX();
                    float endY = event.getY();
                    // The delta is measured from the previous touch point and is positive when the finger
                    // moves left or up, so the row content scrolls with the finger.
                    float deX = startX - endX ;
                    float deY = startY - endY ;
                    Log.d(TAG, "scrollTo: "+deX+":"+deY);
                    // Example: the last point x=100 and the new point x=80 give deX=20, so
                    // scrollBy shifts the content 20px left. The int cast drops fractions, so a
                    // 0.6px move scrolls nothing, yet the start point still advances.
                    v.scrollBy((int)deX,(int)deY);
                    startX = endX;
                    startY = endY;
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    };
}
