/*
 * Builds one tab per title, or per adapter page title, in a scrolling row bound to a ViewPager,
 * and draws the indicator from the pager's scroll position. Unlike the library, this stub reads
 * none of its own XML attributes, so the colours, text size, padding and indicator look are fixed
 * in code.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), which no registry serves.
 * A horizontally scrolling row of title tabs bound to a ViewPager, with an indicator line under the
 * current tab; tapping a tab turns the pager, turning the pager moves the indicator. Tabs can carry a
 * message dot or count (showMsg / hideMsg).
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<TextView> msgViews = new ArrayList<>();
    private ViewPager viewPager;
    private String[] titles;
    private OnTabSelectListener listener;
    private int currentTab;
    private float currentOffset;
    private boolean tabSpaceEqual;
    private int selectColor = Color.parseColor("#FF3F8CF7");
    private int unselectColor = Color.parseColor("#FF666666");

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes go only to super. The library reads its styleable attributes here.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(selectColor);
    }

    /** Binds the pager; tab titles come from its adapter's page titles. */
    public void setViewPager(ViewPager vp) {
        bind(vp, null);
    }

    /** Binds the pager with the given titles, one per page. */
    public void setViewPager(ViewPager vp, String[] titles) {
        // The library also throws when the number of titles differs from the adapter's page count.
        // This stub has no such check, so notifyDataSetChanged builds one tab per title whatever
        // the page count.
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        bind(vp, titles);
    }

    private void bind(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = vp;
        this.titles = titles;
        vp.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the titles or the pager adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        titleViews.clear();
        msgViews.clear();
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int count = titles != null ? titles.length : (adapter == null ? 0 : adapter.getCount());
        for (int i = 0; i < count; i++) {
            CharSequence title = titles != null ? titles[i] : adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        currentTab = Math.min(viewPager.getCurrentItem(), Math.max(0, count - 1));
        updateTabStyles();
        invalidate();
    }

    private void addTab(final int position, String title) {
        // a RelativeLayout, so that callers may place the title view with RelativeLayout.LayoutParams
        RelativeLayout tab = new RelativeLayout(getContext());
        TextView tv = new TextView(getContext());
        tv.setId(View.generateViewId());
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = tabSpaceEqual ? 0 : dp(12);
        tv.setPadding(pad, 0, pad, 0);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab.addView(tv, tlp);

        TextView msg = new TextView(getContext());
        msg.setTextColor(Color.WHITE);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        msg.setGravity(Gravity.CENTER);
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(Color.parseColor("#FFF84B4B"));
        dot.setCornerRadius(dp(9));
        msg.setBackgroundDrawable(dot);
        msg.setVisibility(View.GONE);
        RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mlp.addRule(RelativeLayout.RIGHT_OF, tv.getId());
        mlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mlp.leftMargin = -pad;
        mlp.topMargin = dp(4);
        tab.addView(msg, mlp);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        LinearLayout.LayoutParams lp = tabSpaceEqual
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, lp);
        titleViews.add(tv);
        msgViews.add(msg);
    }

    private void updateTabStyles() {
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(i == currentTab ? selectColor : unselectColor);
        }
    }

    /** Selects the tab and turns the pager to its page. */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
        updateTabStyles();
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Whether all tabs share the width equally (else each is as wide as its title). */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        notifyDataSetChanged();
    }

    public TextView getTitleView(int tab) {
        return titleViews.get(tab);
    }

    /** Shows a red dot with num on the tab (a plain dot when num <= 0). */
    public void showMsg(int position, int num) {
        if (position < 0 || position >= msgViews.size()) {
            return;
        }
        TextView msg = msgViews.get(position);
        msg.setVisibility(View.VISIBLE);
        if (num <= 0) {
            msg.setText("");
            msg.setMinWidth(dp(8));
            msg.setMinHeight(dp(8));
            msg.setPadding(0, 0, 0, 0);
        } else {
            msg.setText(num > 99 ? "99+" : String.valueOf(num));
            msg.setMinWidth(dp(18));
            msg.setMinHeight(dp(18));
            msg.setPadding(dp(4), 0, dp(4), 0);
        }
    }

    public void hideMsg(int position) {
        if (position >= 0 && position < msgViews.size()) {
            msgViews.get(position).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToCurrentTab() {
        if (titleViews.isEmpty() || currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        int offset = (int) (currentOffset * tab.getWidth());
        int x = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        smoothScrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (currentOffset > 0 && currentTab < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentTab + 1);
            left += currentOffset * (next.getLeft() - tab.getLeft());
            right += currentOffset * (next.getRight() - tab.getRight());
        }
        float inset = (right - left) / 4;
        int h = dp(2);
        // The indicator's 2dp height, quarter-width insets and colour are fixed here. In the
        // library they come from attributes.
        canvas.drawRect(left + inset, getHeight() - h, right - inset, getHeight(), indicatorPaint);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
