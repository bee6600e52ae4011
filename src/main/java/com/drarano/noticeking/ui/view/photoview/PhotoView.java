/*
 * Displays an image that can be zoomed between 1x and 4x of its fit-to-view size, and dragged
 * while zoomed. Three matrices are used: baseMatrix fits the image centered in the view,
 * suppMatrix holds the user's zoom and pan, and drawMatrix is their product passed to
 * setImageMatrix. Gesture handlers change only suppMatrix and then call applyMatrix. applyMatrix
 * shifts suppMatrix so that an image smaller than the view is centered and a larger one leaves no
 * gap at an edge. A new drawable or a new view size resets both matrices, which discards any zoom.
 */
package com.drarano.noticeking.ui.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放查看的图片：双指缩放、双击放大/还原、放大后拖动；单击和长按交给设置的监听
 */
public class PhotoView extends ImageView {

    /**
     * The limits are relative to the fitted size, because getScale reads suppMatrix alone.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array reused by getScale, so no allocation happens on each touch event.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With MATRIX, ImageView draws using the matrix passed to setImageMatrix; other scale
        // types would ignore it.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Overshoot is clamped to land exactly on a limit. For example, at scale 3 a pinch
                // factor of 2 targets 6, which is over 4, so the factor becomes 4/3.
                float target = getScale() * factor;
                if (target > MAX_SCALE) {
                    factor = MAX_SCALE / getScale();
                } else if (target < MIN_SCALE) {
                    factor = MIN_SCALE / getScale();
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > MIN_SCALE) {
                    // The distances are old position minus new, so they are negated to move the
                    // image with the finger. At fit size the scroll is consumed but nothing moves.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x a double tap zooms to 2x around the tap point; at 2x or more, including
                // up to 4x, it returns to 1x.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                setScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps are routed to the view's own click and long-click listeners, so callers
                // attach them with setOnClickListener and setOnLongClickListener.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // 放大后由本控件处理拖动，不让外层 ViewPager 抢走
            getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
        }
        // Returning true keeps the rest of the gesture coming to this view after ACTION_DOWN.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造期间调用时矩阵尚未初始化，待 onSizeChanged 再重置
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * 当前相对"适应屏幕"的缩放倍数
     */
    public float getScale() {
        suppMatrix.getValues(values);
        // MSCALE_X equals the zoom factor because suppMatrix only ever receives uniform scales and
        // translations.
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale, float focusX, float focusY) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        // The requested scale is clamped first and then turned into a relative factor. For
        // example, at 1.5 a request for 2 applies postScale by about 1.33.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * 图片居中并按比例适应控件（fitCenter）
     */
    private void resetMatrix() {
        suppMatrix.reset();
        baseMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // If there is no drawable, no laid-out size or no positive intrinsic size, baseMatrix
        // stays identity.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * 应用矩阵，并把图片限制在不露出空白的位置
     */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            // A width at or below the view's is centered. A wider image moves only if an edge has
            // come inside the view: 1000px wide in a 600px view with left at 50 shifts by -50. The
            // vertical case below follows the same rule.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction is folded into suppMatrix so the next gesture starts from the clamped
            // position, and drawMatrix is rebuilt to include it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        setImageMatrix(drawMatrix);
    }
}
