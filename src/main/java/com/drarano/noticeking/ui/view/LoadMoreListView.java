/*
 * A ListView that asks for more data when the user lifts the finger after a long upward swipe
 * while the last row is visible. onScroll keeps the latest visible range, and onTouchEvent
 * compares the raw Y positions of the down and the up. When both checks pass, it shows the footer
 * and calls LoaderListener.onLoadingMore. The footer from foot_view starts hidden; showTop and
 * showBottomLine switch between its two parts, while showFootView and hideFootView toggle the
 * whole footer.
 */
package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.drarano.noticeking.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
  private String TAG = LoadMoreListView.class.getSimpleName();
// 底部布局对象
  private View footer;
  private View tv_bottom_line;
  private View ll_top;
  private LoaderListener loaderListener;

  /**
   * Latest values from onScroll; the footer added with addFooterView is counted among the items.
   */
  int firstVisibleItem;
  int visibleItemCount;
  int totalItemCount;

  /**
   *当前的滑动状态
   */
  private int state = OnScrollListener.SCROLL_STATE_IDLE;
  private float yStart=0;

  private float yEnd=0;

  public void setLoaderListener(LoaderListener loaderListener) {
    this.loaderListener = loaderListener;
  }

  public LoadMoreListView(Context context) {
    this(context, null);
  }

  public LoadMoreListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Inflated without a parent and added as a footer before the scroll listener is set; it stays
    // GONE until showFootView.
    footer = LayoutInflater.from(context).inflate(R.layout.foot_view, null);

    addFooterView(footer);
    // 隐藏底部的上拉提示
    this.footer.setVisibility(View.GONE);
    tv_bottom_line=footer.findViewById(R.id.tv_bottom_line);
    tv_bottom_line.setVisibility(GONE);
    ll_top=footer.findViewById(R.id.ll_top);

    setOnScrollListener(this);
  }

  public void showTop(){
    ll_top.setVisibility(VISIBLE);
    tv_bottom_line.setVisibility(GONE);
  }

  public void showBottomLine(){
    ll_top.setVisibility(GONE);
    tv_bottom_line.setVisibility(VISIBLE);
  }

  public interface LoaderListener {
    void onLoadingMore();
  }

  /**
   * 显示底部
   */
  public void showFootView() {
    if (this.footer != null) {
      this.footer.setVisibility(View.VISIBLE);
    }

  }

  public void hideFootView() {
    if (this.footer != null) {
      this.footer.setVisibility(View.GONE);
    }

  }

  /**
   * @param view
   *            ——AbsListView正在滚动的对象
   * @param scrollState
   *            AbsListView当前滚动状态
   */
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    state = scrollState;
  }

  /**
   * @param view
   *            当前正在滚动的AbsListView
   * @param firstVisibleItem
   *            在当前屏幕显示的第一个列表项的索引
   * @param visibleItemCount
   *            在当前屏幕能够显示的列表项的个数
   * @param totalItemCount
   *            列表项总数
   */
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
                       int visibleItemCount, int totalItemCount) {
    this.totalItemCount = totalItemCount;
    this.firstVisibleItem = firstVisibleItem;
    this.visibleItemCount = visibleItemCount;


  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()){
      case MotionEvent.ACTION_DOWN:
        yStart = ev.getRawY();
        break;
      case MotionEvent.ACTION_UP:
        yEnd = ev.getRawY();
        // The last item is visible when the first visible index plus the visible count reaches the
        // total. Example: first 12, visible 8 and total 20 pass.
        if (totalItemCount == firstVisibleItem + visibleItemCount) {
          if (isMoveUp()) {
            this.showFootView();
            onLoading();
          }
        }
        break;
    }
    // Always passes the event on, so normal list scrolling still happens.
    return super.onTouchEvent(ev);
  }

  private void onLoading() {
    if (loaderListener != null) {
      loaderListener.onLoadingMore();
    }
  }

  private boolean isMoveUp() {
    // An upward swipe of more than 400 raw pixels counts. Example: a down at 1200 and an up at 700
    // give 500, which triggers loading; a 300 px swipe does not.
    if (yStart - yEnd > 400) {
      return true;
    } else {
      return false;
    }
  }

}
