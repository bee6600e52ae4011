package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku), which no registry serves.
 * A transparent view with its own clock: each danmaku added to it appears at its time, scrolling
 * danmaku cross from right to left on the first free line (up to the context's maximum lines),
 * top danmaku stay centred at the top for their duration; then they are dropped.
 */
public class DanmakuView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fpsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Waiting to appear or on screen, in the order added. */
    private final List<Item> items = new ArrayList<>();
    private DanmakuContext config;
    private BaseDanmakuParser parser;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean showFps;
    /** The clock: elapsed real time at which the view's time was 0, and the time frozen by pause. */
    private long baseTime = -1;
    private long pausedAt;
    private long lastFrame;
    private float fps;

    private static class Item {
        final BaseDanmaku danmaku;
        int line = -1;
        float width;

        Item(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }
    }

    public DanmakuView(Context context) {
        super(context);
        init();
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        fpsPaint.setColor(Color.RED);
        fpsPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    /** Takes the parser's danmaku and the context's settings; the view is then prepared. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.parser = parser;
        this.config = config;
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new IDisplayer() {
            @Override
            public float getDensity() {
                return density;
            }
        });
        synchronized (items) {
            for (BaseDanmaku d : parser.getDanmakus()) {
                items.add(new Item(d));
            }
        }
        if (baseTime < 0) {
            baseTime = SystemClock.elapsedRealtime();
        }
        prepared = true;
        invalidate();
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Starts the clock (from 0) and the drawing. */
    public void start() {
        baseTime = SystemClock.elapsedRealtime();
        started = true;
        paused = false;
        invalidate();
    }

    public void pause() {
        if (!paused) {
            pausedAt = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            baseTime = SystemClock.elapsedRealtime() - pausedAt;
            paused = false;
            started = true;
            invalidate();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /** The view's time, in ms since start. */
    public long getCurrentTime() {
        if (baseTime < 0) {
            return 0;
        }
        return paused ? pausedAt : SystemClock.elapsedRealtime() - baseTime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        synchronized (items) {
            if (config != null && config.duplicateMergingEnabled) {
                for (Item item : items) {
                    if (String.valueOf(item.danmaku.text).equals(String.valueOf(danmaku.text))) {
                        return;
                    }
                }
            }
            items.add(new Item(danmaku));
        }
        postInvalidate();
    }

    public void showFPS(boolean show) {
        showFps = show;
    }

    /** With the cache on, the view draws into its own hardware layer. */
    public void enableDanmakuDrawingCache(boolean enable) {
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    /** Stops and drops every danmaku. */
    public void release() {
        started = false;
        prepared = false;
        synchronized (items) {
            items.clear();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || !prepared || config == null) {
            return;
        }
        long now = getCurrentTime();
        int width = getWidth();
        float margin = config.danmakuMargin;
        boolean pending = false;
        synchronized (items) {
            Iterator<Item> it = items.iterator();
            while (it.hasNext()) {
                Item item = it.next();
                BaseDanmaku d = item.danmaku;
                long elapsed = now - d.getTime();
                if (elapsed > d.duration) {
                    it.remove();
                    continue;
                }
                pending = true;
                if (elapsed < 0) {
                    continue;
                }
                applyStyle(d);
                float textHeight = paint.descent() - paint.ascent() + 2 * d.padding;
                if (item.line < 0) {
                    item.width = paint.measureText(String.valueOf(d.text)) + 2 * d.padding;
                    item.line = findLine(item, now, width);
                    if (item.line < 0) {
                        // no free line: this one is dropped
                        it.remove();
                        continue;
                    }
                }
                float x;
                if (d.getType() == BaseDanmaku.TYPE_SCROLL_RL) {
                    x = width - (width + item.width) * elapsed / (float) d.duration;
                } else {
                    x = (width - item.width) / 2;
                }
                float y = item.line * (textHeight + margin) + margin - paint.ascent() + d.padding;
                drawText(canvas, d, x + d.padding, y);
            }
        }
        if (showFps) {
            long t = SystemClock.elapsedRealtime();
            if (lastFrame > 0 && t > lastFrame) {
                fps = 1000f / (t - lastFrame);
            }
            lastFrame = t;
            canvas.drawText(String.format("fps %.1f", fps), 10, getHeight() - 10, fpsPaint);
        }
        if (pending && !paused) {
            postInvalidateOnAnimation();
        }
    }

    private void applyStyle(BaseDanmaku d) {
        float size = d.textSize > 0 ? d.textSize : 15 * getResources().getDisplayMetrics().density;
        paint.setTextSize(size * config.scaleTextSize);
        paint.setColor(d.textColor);
    }

    private void drawText(Canvas canvas, BaseDanmaku d, float x, float y) {
        String text = String.valueOf(d.text);
        if (config.danmakuStyle == IDisplayer.DANMAKU_STYLE_STROKEN && d.textShadowColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1f, config.styleValue * 2));
            paint.setColor(d.textShadowColor);
            canvas.drawText(text, x, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(d.textColor);
        } else if (d.textShadowColor != 0) {
            paint.setShadowLayer(2f, 1f, 1f, d.textShadowColor);
        }
        canvas.drawText(text, x, y, paint);
        paint.clearShadowLayer();
    }

    /**
     * The first line where this danmaku does not run into one of its type already there (when the
     * context keeps that type from overlapping), within the type's maximum lines; -1 when none.
     */
    private int findLine(Item item, long now, int width) {
        int type = item.danmaku.getType();
        Integer max = config.maximumLines.get(type);
        int maxLines = max != null && max > 0 ? max : Integer.MAX_VALUE;
        Boolean keepApart = config.preventOverlapping.get(type);
        if (keepApart == null || !keepApart) {
            return 0;
        }
        for (int line = 0; line < maxLines && line < 100; line++) {
            boolean free = true;
            for (Item other : items) {
                if (other == item || other.line != line || other.danmaku.getType() != type) {
                    continue;
                }
                if (type == BaseDanmaku.TYPE_FIX_TOP) {
                    free = false;
                    break;
                }
                // the other one's tail must have entered the view
                long otherElapsed = now - other.danmaku.getTime();
                float otherX = width - (width + other.width) * otherElapsed / (float) other.danmaku.duration;
                if (otherX + other.width > width) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return line;
            }
        }
        return -1;
    }
}
