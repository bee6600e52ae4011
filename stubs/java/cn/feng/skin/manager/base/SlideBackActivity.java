package cn.feng.skin.manager.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the skin loader's SlideBackActivity: a skin activity whose content sits on the
 * sliding pane of a support SlidingPaneLayout, so a drag that starts at the left edge slides the
 * screen away to the right. When the slide completes, {@link #onSlideBack()} runs first (a page
 * hands back its result there), then the subclass hears it as a PanelSlideListener (when it is one;
 * BaseActivity finishes in onPanelOpened), or else the activity finishes.
 * {@link #setSlideable(boolean)} turns the gesture off.
 */
public abstract class SlideBackActivity extends SkinBaseFragmentActivity {

    /** Width of the left edge (dp) where the back drag may start. */
    private static final int EDGE_DP = 24;

    private EdgeSlidingPaneLayout slidingPane;
    private boolean slideable = true;

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
        if (slidingPane != null) {
            slidingPane.slideable = slideable;
        }
    }

    /** The page's own clean-up, which BaseActivity runs from onDestroy. */
    protected abstract void destroy();

    /** Called when a slide back completes, before the activity closes; pages return their results here. */
    public void onSlideBack() {
        // nothing to hand back by default
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrap(view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrap(view, params));
    }

    private View wrap(View content, ViewGroup.LayoutParams params) {
        slidingPane = new EdgeSlidingPaneLayout(this);
        slidingPane.slideable = slideable;
        slidingPane.edge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EDGE_DP,
                getResources().getDisplayMetrics());
        slidingPane.setSliderFadeColor(Color.TRANSPARENT);
        slidingPane.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                if (SlideBackActivity.this instanceof SlidingPaneLayout.PanelSlideListener) {
                    ((SlidingPaneLayout.PanelSlideListener) SlideBackActivity.this).onPanelSlide(panel, slideOffset);
                }
            }

            @Override
            public void onPanelOpened(View panel) {
                onSlideBack();
                if (SlideBackActivity.this instanceof SlidingPaneLayout.PanelSlideListener) {
                    ((SlidingPaneLayout.PanelSlideListener) SlideBackActivity.this).onPanelOpened(panel);
                } else {
                    finish();
                }
            }

            @Override
            public void onPanelClosed(View panel) {
                if (SlideBackActivity.this instanceof SlidingPaneLayout.PanelSlideListener) {
                    ((SlidingPaneLayout.PanelSlideListener) SlideBackActivity.this).onPanelClosed(panel);
                }
            }
        });
        // the pane uncovered by the slide: empty and see-through
        View behind = new View(this);
        behind.setBackgroundColor(Color.TRANSPARENT);
        slidingPane.addView(behind, new SlidingPaneLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int width = params != null ? params.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = params != null ? params.height : ViewGroup.LayoutParams.MATCH_PARENT;
        if (content.getBackground() == null) {
            // the sliding pane must cover what lies behind it
            TypedValue background = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.windowBackground, background, true)
                    && background.resourceId != 0) {
                content.setBackgroundResource(background.resourceId);
            } else {
                content.setBackgroundColor(Color.WHITE);
            }
        }
        slidingPane.addView(content, new SlidingPaneLayout.LayoutParams(width, height));
        return slidingPane;
    }

    /** A SlidingPaneLayout that slides only on drags that begin near its left edge, and only while slideable. */
    private static class EdgeSlidingPaneLayout extends SlidingPaneLayout {
        boolean slideable = true;
        int edge;
        private boolean fromEdge;

        EdgeSlidingPaneLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                fromEdge = slideable && (ev.getX() <= edge || isOpen());
            }
            return fromEdge && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return fromEdge && super.onTouchEvent(ev);
        }
    }
}
