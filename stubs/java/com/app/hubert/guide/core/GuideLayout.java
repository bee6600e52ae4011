package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

/**
 * Stand-in for NewbieGuide's guide layer: a dimmed full-screen view with holes over the highlighted
 * views, the page's own layout on top; the page's click ids (or any tap when everywhere-cancelable)
 * go on to the next page.
 */
@SuppressLint("ViewConstructor")
public class GuideLayout extends FrameLayout {

    private final GuidePage page;
    private final Controller controller;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];
    private final int[] target = new int[2];
    private View customView;

    GuideLayout(Context context, GuidePage page, final Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
        if (page.getLayoutResId() != 0) {
            customView = LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
            addView(customView);
            for (int id : page.getClickToDismissIds()) {
                View v = customView.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.showNextPage();
                        }
                    });
                }
            }
        }
    }

    View getCustomView() {
        return customView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && page.isEverywhereCancelable()) {
            controller.showNextPage();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(page.getBackgroundColor());
        getLocationInWindow(location);
        for (HighLight highLight : page.getHighLights()) {
            View view = highLight.getView();
            if (view == null || view.getWidth() == 0) {
                continue;
            }
            view.getLocationInWindow(target);
            RectF rect = new RectF(target[0] - location[0], target[1] - location[1],
                    target[0] - location[0] + view.getWidth(), target[1] - location[1] + view.getHeight());
            if (highLight.getShape() == HighLight.Shape.CIRCLE) {
                float radius = Math.max(rect.width(), rect.height()) / 2;
                canvas.drawCircle(rect.centerX(), rect.centerY(), radius, clearPaint);
            } else {
                canvas.drawRect(rect, clearPaint);
            }
            if (highLight.getOptions() != null && highLight.getOptions().onHighlightDrewListener != null) {
                highLight.getOptions().onHighlightDrewListener.onHighlightDrew(canvas, rect);
            }
        }
    }
}
