/*
 * Serves as the load-more footer of a SwipeMenuRecyclerView list and replaces the base footer's
 * children with its own layout of a spinner and a message line. The list drives it through
 * onLoading, onWaitToLoadMore and onLoadFinish. When no more data remains, the footer shows either
 * an empty-data message or a history toggle text with an arrow, picked by mStateShowHistory. The
 * caller must set that state before onLoadFinish runs. Taps on the footer go only to the
 * registered OnViewClickListener.
 */
package com.drarano.noticeking.ui.view.recylerview.loadMoreView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultLoadMoreView;

public class LoadMoreHistoryView  extends DefaultLoadMoreView {
    /**
     * The state strings are compared with equals in onLoadFinish: only "1" shows the load-history
     * text, and any other value shows the hide-history text.
     */
    public static String STATE_HISTORY_HIDE_HISTORY="1";
    public static String STATE_HISTORY_SHOW_HISTORY="2";
    public static String STATE_HISTORY_CHANGE_HIDE_TO_SHOW="10";
    /**
     * The default is the show state, so a finished list offers "hide history" until
     * setStateShowHistory is called with the hide state.
     */
    public String mStateShowHistory=STATE_HISTORY_SHOW_HISTORY;
    // SwipeRecyclerView 1.1.4 keeps these private in DefaultLoadMoreView and inflates its own layout.
    private View mLoadingView;
    private TextView mTvMessage;
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;
    public LoadMoreHistoryView(Context context) {
        super(context);
        // Clearing the children the base constructor added means init's findViewById calls resolve
        // against this class's layout only.
        removeAllViews();
        inflate(context, getListLayoutResId(), this);
        init();
    }

    public LoadMoreHistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        removeAllViews();
        inflate(context, getListLayoutResId(), this);
        init();
    }

    /**
     * Must run after the layout is inflated, or both fields stay null and the later visibility
     * calls throw NullPointerException. It also registers this view as its own click listener, so
     * a tap anywhere on the footer reaches onClick.
     */
    public void init() {
        mLoadingView = findViewById(R.id.loading_view);
        mTvMessage = (TextView) findViewById(R.id.tv_load_more_message);
        setOnClickListener(this);
    }

    public void setLayoutParms() {

    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        mTvMessage.setVisibility(GONE);
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        // While more data can load, the whole footer is hidden. It appears only once the list
        // reports the end.
        if (!hasMore) {
            setVisibility(VISIBLE);
            if (dataEmpty) {
                mLoadingView.setVisibility(GONE);
                mTvMessage.setVisibility(VISIBLE);
                mTvMessage.setText(R.string.recycler_swipe_data_empty);
            } else {
                // For example, after setStateShowHistory("1") the footer reads load_history with a
                // down arrow. With the default "2" it reads hide_history with an up arrow.
                if (mStateShowHistory.equals(STATE_HISTORY_HIDE_HISTORY))
                {
                    // setCompoundDrawables uses the drawable's current bounds, so setBounds to its
                    // minimum size is needed or the arrow would not appear.
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_round_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mLoadingView.setVisibility(GONE);
                    mTvMessage.setVisibility(VISIBLE);
                    mTvMessage.setText(R.string.load_history);
                    mTvMessage.setCompoundDrawables(null, null, drawable, null);
                }else  {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_round_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mLoadingView.setVisibility(GONE);
                    mTvMessage.setVisibility(VISIBLE);
                    mTvMessage.setText(getContext().getString(R.string.hide_history));
                    mTvMessage.setCompoundDrawables(null, null, drawable, null);
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        // The listener is stored and asked to load straight away. With a null listener the spinner
        // still shows but no load starts.
        this.mLoadMoreListener = loadMoreListener;

        setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        mTvMessage.setVisibility(GONE);

        if (loadMoreListener != null) {
            this.mLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Both constructors inflate this layout id, and init then looks up loading_view and
     * tv_load_more_message in it.
     */
    public int getListLayoutResId() {
        return R.layout.recycler_history_load_more;
    }

    public void setStateShowHistory(String stateShowHistory) {
        mStateShowHistory = stateShowHistory;
    }

    /**
     * Does no loading itself. A tap without a registered listener does nothing.
     */
    @Override
    public void onClick(View v) {
      if (mOnViewClickListener!=null)
      {
          mOnViewClickListener.onClick(v);
      }
    }

    OnViewClickListener mOnViewClickListener;
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
    }
    public interface OnViewClickListener{
        void onClick(View v);
    }
}
