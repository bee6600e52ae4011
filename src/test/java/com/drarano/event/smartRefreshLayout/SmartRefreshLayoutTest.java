package com.drarano.event.smartRefreshLayout;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartRefreshLayoutTest {

    private SmartRefreshLayout layout;
    private int refreshCount;
    private int loadMoreCount;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SmartRefreshLayout(activity);
        // 内容不能滚动：既在顶部也在底部
        layout.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshCount++;
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreCount++;
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 1920);
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, fromY, 0));
        float step = (toY - fromY) / 10;
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 500, fromY + step * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 500, toY, 0));
    }

    /** 顶部下拉超过刷新头高度松手：回调刷新，直到 finishRefresh 才结束 */
    @Test
    public void pullDownPastHeaderRefreshesUntilFinished() {
        drag(100, 900);
        assertEquals(1, refreshCount);
        assertTrue(layout.isRefreshing());
        drag(100, 900);
        assertEquals(1, refreshCount);
        layout.finishRefresh();
        assertFalse(layout.isRefreshing());
    }

    /** 下拉距离不够不刷新；关闭下拉刷新后也不刷新 */
    @Test
    public void shortPullOrDisabledRefreshDoesNothing() {
        drag(100, 130);
        layout.setEnableRefresh(false);
        drag(100, 900);
        assertEquals(0, refreshCount);
    }

    /** 底部上拉加载更多；标记没有更多数据后不再加载，重新允许后又能加载 */
    @Test
    public void pullUpLoadsMoreUntilNoMoreData() {
        drag(1500, 500);
        assertEquals(1, loadMoreCount);
        assertTrue(layout.isLoading());
        layout.finishLoadMoreWithNoMoreData();
        assertFalse(layout.isLoading());
        drag(1500, 500);
        assertEquals(1, loadMoreCount);
        layout.setNoMoreData(false);
        drag(1500, 500);
        assertEquals(2, loadMoreCount);
    }

    /** autoRefresh 不用手势直接触发一次刷新 */
    @Test
    public void autoRefreshCallsBack() {
        assertTrue(layout.autoRefresh());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshCount);
        assertFalse(layout.autoRefresh());
    }
}
