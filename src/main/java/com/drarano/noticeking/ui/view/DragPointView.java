package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 未读数红点：可以按住拖动，拖出一定距离后松手即"拖掉"（隐藏并回调 onDragOut），距离不够则弹回原位
 */
public class DragPointView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDragListencer dragListencer;
    private float downX;
    private float downY;
    private final float dragOutDistance;

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#F43530"));
        setTextColor(Color.WHITE);
        setGravity(android.view.Gravity.CENTER);
        dragOutDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setDragListencer(OnDragListencer listencer) {
        this.dragListencer = listencer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                setTranslationX(0);
                setTranslationY(0);
                if (event.getAction() == MotionEvent.ACTION_UP && Math.hypot(dx, dy) > dragOutDistance) {
                    setVisibility(View.GONE);
                    if (dragListencer != null) {
                        dragListencer.onDragOut(this);
                    }
                }
                if (getParent() instanceof ViewGroup) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnDragListencer {
        /**
         * 红点被拖掉
         */
        void onDragOut(View view);
    }
}
