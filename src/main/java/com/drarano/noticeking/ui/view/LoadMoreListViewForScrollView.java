/*
 * A ListView meant to sit inside a scrolling parent: it measures itself tall enough for all of its
 * rows instead of scrolling on its own. It carries the same hidden footer as LoadMoreListView,
 * inflated from foot_view2, with the same show and hide calls. Its scroll callbacks are empty, and
 * it has no touch-driven loading.
 */
package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.drarano.noticeking.R;

public class LoadMoreListViewForScrollView extends ListView implements AbsListView.OnScrollListener {
  private String TAG = LoadMoreListViewForScrollView.class.getSimpleName();
// 底部布局对象
  private View footer;
  private View tvBottomLine;
  private View llTop;

  public LoadMoreListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // The footer is added hidden; showTop and showBottomLine switch its two parts, while
    // showFootView controls whether it shows at all.
    footer = LayoutInflater.from(context).inflate(R.layout.foot_view2, null);

    addFooterView(footer);
    // 隐藏底部的上拉提示
    this.footer.setVisibility(View.GONE);
    tvBottomLine =footer.findViewById(R.id.tv_bottom_line);
    tvBottomLine.setVisibility(GONE);
    llTop =footer.findViewById(R.id.ll_top);
    setOnScrollListener(this);
  }
  public LoadMoreListViewForScrollView(Context context) {
    this(context, null);
  }

  public LoadMoreListViewForScrollView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  

  public void showTop(){
    llTop.setVisibility(VISIBLE);
    tvBottomLine.setVisibility(GONE);
  }

  public void showBottomLine(){
    llTop.setVisibility(GONE);
    tvBottomLine.setVisibility(VISIBLE);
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
  }

  /**
   * scrollview 中 listview高度（wrap_content）修改
   *
   * @param widthMeasureSpec
   * @param heightMeasureSpec
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The top two bits of a MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 is the largest
    // size it can carry. AT_MOST with that size lets the list measure every row and report their
    // full height, rather than the one-row height it reports under an unspecified spec.
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}
