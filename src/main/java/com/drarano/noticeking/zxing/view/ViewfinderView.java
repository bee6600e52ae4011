/*
 * Draws the scan overlay. It dims everything outside the camera framing rectangle, paints L-shaped
 * marks at its four corners and draws a horizontal line that moves down through it. onDraw reads
 * the rectangle from CameraManager on every pass and advances slideTop, the line position kept
 * between draws. It then requests a redraw of the frame area after 20 ms, so the animation keeps
 * running for as long as the view is drawn.
 */
package com.drarano.noticeking.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.drarano.noticeking.zxing.camera.CameraManager;

/**
 * 扫描框：框外半透明遮罩，四角标记和上下移动的扫描线
 */
public final class ViewfinderView extends View {

    /**
     * Redraw interval in milliseconds, about 50 frames per second.
     */
    private static final long ANIMATION_DELAY = 20L;
    /**
     * ARGB; the 0x60 alpha leaves the camera image partly visible through the mask.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFF1E88E5;
    private static final int LINE_COLOR = 0xFF1E88E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * -1 lies above any frame top, so the first draw places the line at frame.top.
     */
    private int slideTop = -1;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        // Nothing is drawn until the camera manager exists and reports a framing rectangle.
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four rectangles cover the top band, the left and right strips and the bottom band,
        // leaving the frame itself clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // Sizes scale with screen density; at density 3 the arms are 60 px long and 12 px thick.
        int cornerLength = (int) (20 * density);
        int cornerWidth = (int) (4 * density);
        paint.setColor(CORNER_COLOR);
        // Each corner is two rectangles, a horizontal and a vertical arm sharing the corner point.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // 扫描线从上到下循环移动
        if (slideTop < frame.top || slideTop >= frame.bottom - cornerWidth) {
            slideTop = frame.top;
        } else {
            slideTop += (int) (3 * density);
        }
        paint.setColor(LINE_COLOR);
        // The line is inset by the corner thickness and is at least 1 px tall.
        canvas.drawRect(frame.left + cornerWidth, slideTop, frame.right - cornerWidth,
                slideTop + Math.max(1, (int) (2 * density)), paint);

        // Only the frame area is invalidated, because only the line moves between draws.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * 重新开始画扫描框
     */
    public void drawViewfinder() {
        // invalidate must be called on the UI thread.
        invalidate();
    }
}
