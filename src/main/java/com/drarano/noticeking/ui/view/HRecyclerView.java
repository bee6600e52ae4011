/*
 * Builds a table with a header row above a vertical RecyclerView; the header has a fixed left
 * title and a row of right column titles, and horizontal drags scroll the right columns of the
 * header and of the rows together. setHeaderListData must run before setAdapter, because
 * setAdapter builds the whole view tree from the titles, widths and pixel height that
 * setHeaderListData computes. When the adapter is a CommonAdapter, it hands over its list of row
 * views that scroll. Touch handling scrolls the header's right part and each of those views to one
 * shared offset, and gives the adapter the offset kept after the finger lifts. With setShow(true),
 * right titles equal to GlobalConstant.Notice.TEXT1 get a drop-down icon and report clicks to the
 * tag listener.
 */
package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.adapter.CommonAdapter;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.SystemEnv;
import com.drarano.noticeking.util.SystemUtil;

import java.util.ArrayList;

public class HRecyclerView extends RelativeLayout
{
	private RecyclerView mRecyclerView ;
	private LinearLayout mRightTitleLayout;
	/**
	 * Set on every ACTION_DOWN in onInterceptTouchEvent, which sees each down, and read by
	 * onTouchEvent to measure how far the finger has travelled.
	 */
	private float mStartX = 0;
	/**
	 * Current horizontal scroll offset in pixels, kept between 0 and the right columns' total
	 * width minus the visible title layout width.
	 */
	private int mMoveOffsetX = 0;
	/**
	 * Offset left in place at the last ACTION_UP; each new drag adds its distance to it, so
	 * scrolling resumes where it stopped.
	 */
	private int mFixX = 0;
	private String[] mRightTitleList= new String[0];
	/**
	 * Pixel widths filled by setHeaderListData, one per right title, and also handed to the
	 * adapter so row cells match the header.
	 */
	public int[] mRightTitleWidthList = null;//右边各列标题的宽度
	/**
	 * Row views shared with the adapter; during a drag every view in it is scrolled to
	 * mMoveOffsetX.
	 */
	private ArrayList<View> mMoveViewList = new ArrayList<View>();
	/**
	 * Cached sum of mRightTitleWidthList, filled lazily by rightTitleTotalWidth.
	 */
	private int mRightTotalWidth = 0;
	private String[] mLeftTextList;
	private int[] mLeftTextWidthList;
	private Object mAdapter;
	/**
	 * Unit width used when there are three or more titles: a third of the screen space left after
	 * the left column and the separator margin.
	 */
	private int mRightItemWidth = 60;
	/**
	 * Left column width in dp, converted with dip2px wherever it is used.
	 */
	private int mLeftViewWidth = 100;
	/**
	 * Given in dp and turned into pixels in place by setHeaderListData; after that, every header
	 * cell and separator uses it as its height.
	 */
	private int mLeftViewHeight = 40;

	/**
	 * Pixels of horizontal movement beyond which onInterceptTouchEvent takes the gesture away from
	 * the children.
	 */
	private int mTriggerMoveDis = 30;

	private onItemTagClickListener listener;
	private boolean isShowTag = false;

	/**
	 * When true, createHeadLayout recomputes isShowTag for each right title, so only titles equal
	 * to GlobalConstant.Notice.TEXT1 get the drop-down cell.
	 */
	private boolean isShow = false;

	private Context context;
	public HRecyclerView(Context context)
	{
		this(context, null);
	}

	public HRecyclerView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}

	public HRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	//初始化view
	private void initView()
	{
		// Stacks the header above the list in one vertical layout; this reads mLeftTextList and
		// the width arrays, so setHeaderListData has to have run first.
		LinearLayout mRecyclerLayout = new LinearLayout(getContext());
		mRecyclerLayout.setOrientation(LinearLayout.VERTICAL);
		mRecyclerLayout.addView(createHeadLayout());		
		mRecyclerLayout.addView(createMoveRecyclerView());
		addView(mRecyclerLayout, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	//初始化头部布局
	private View createHeadLayout()
	{
		// Row order: a line in the header color, the left title cell, a white line, then the right
		// titles separated by white lines, with no line after the last title.
		LinearLayout linearLayout2 = new LinearLayout(getContext());
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout2.setBackgroundColor(context.getColor(R.color.color_459afe));
		LinearLayout.LayoutParams paramsHead2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				mLeftViewHeight);
		// Reserves a 27 dp gap on the right; the three-or-more branch below sets it to 0 and adds
		// a 27 dp icon cell in its place.
		paramsHead2.rightMargin= SystemUtil.dip2px(getContext(),27);
		linearLayout2.setLayoutParams(paramsHead2);

		int lineWidth = SystemUtil.dip2px(getContext(),1);

		//添加第一根线
		addLineView(lineWidth, context.getColor(R.color.color_459afe), linearLayout2);

		LinearLayout linearLayoutEach = new LinearLayout(getContext());
		linearLayoutEach.setGravity(Gravity.CENTER);
		linearLayoutEach.setOrientation(LinearLayout.HORIZONTAL);
		// The left title uses isShowTag as it stands before the loop, together with position 0.
		addListHeaderTextView(mLeftTextList[0], mLeftTextWidthList[0], linearLayoutEach,isShowTag,0);
		linearLayout2.addView(linearLayoutEach, new ViewGroup.LayoutParams(mLeftTextWidthList[0],
				mLeftViewHeight));

		addLineView(lineWidth, context.getColor(R.color.white), linearLayout2);

		// Holds only the right titles, so scrollTo on it moves them while the left cell stays put.
		mRightTitleLayout = new LinearLayout(getContext());

		for(int i=0; i<mRightTitleList.length; i++)
		{

			if(isShow){
				if(GlobalConstant.Notice.TEXT1.equals(mRightTitleList[i])){
					isShowTag = true;
				}else{
					isShowTag = false;
				}
			}


			addListHeaderTextView(mRightTitleList[i], mRightTitleWidthList[i], mRightTitleLayout,isShowTag,i);

			if(i != mRightTitleList.length-1)
			{
				addLineView(lineWidth, context.getColor(R.color.white), mRightTitleLayout);
			}
		}

		mRightTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout2.addView(mRightTitleLayout);

		// With three or more titles, this row takes weight 1 inside a new horizontal row and
		// shares it with a 27 dp cell holding icon_array_double; that outer row is returned as the
		// header.
		if(mRightTitleList.length >=3) {
			paramsHead2.rightMargin = 0;
			paramsHead2.weight = 1;
			linearLayout2.setLayoutParams(paramsHead2);

			LinearLayout linearLayout3 = new LinearLayout(getContext());
			linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					mLeftViewHeight));

			linearLayout3.addView(linearLayout2);

			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(R.drawable.icon_array_double);
			LinearLayout linearLayout4 = new LinearLayout(getContext());
			linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams paramsHead4 = new LinearLayout.LayoutParams(SystemUtil.dip2px(getContext(),27),
					mLeftViewHeight);
			linearLayout4.setGravity(Gravity.CENTER);
			linearLayout4.setLayoutParams(paramsHead4);
			linearLayout4.addView(imageView);
			linearLayout3.addView(linearLayout4, SystemUtil.dip2px(getContext(),27), mLeftViewHeight);

			return linearLayout3;
		}
		return linearLayout2;
	}

	private View createMoveRecyclerView()
	{
		RelativeLayout moveLayout = new RelativeLayout(getContext());
		mRecyclerView = new RecyclerView(getContext());

		// The list scrolls vertically; horizontal movement comes only from scrolling the views in
		// mMoveViewList.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);

		// Only a CommonAdapter is attached. Its move view list becomes this view's list, so the
		// rows it registers get scrolled by onTouchEvent, and it receives the same column widths
		// as the header so its cells line up.
		if(this.mAdapter != null && this.mAdapter instanceof CommonAdapter) 
		{
			mRecyclerView.setAdapter((CommonAdapter)mAdapter);
			mMoveViewList = ((CommonAdapter)mAdapter).getMoveViewList();
			((CommonAdapter)mAdapter).setRightItemWidth(mRightTitleWidthList);
		}
		moveLayout.addView(mRecyclerView, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return moveLayout;
	}

	public void setAdapter(Object obj)
	{
		// Stores the adapter before initView because createMoveRecyclerView reads it.
		mAdapter = obj;
		initView();
	}

	//添加控件
	private TextView addListHeaderTextView(String text, int width, LinearLayout layout,boolean isShowTag ,int position)
	{
		TextView textView = new TextView(getContext());   
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(context.getColor(R.color.white));
		// Plain titles go straight into the layout at the given width and header height. Tagged
		// titles are wrapped in a centered cell of that size, so the wrap-content text and its
		// right-side drop-down icon sit in the middle.
		if(!isShowTag) {
			layout.addView(textView, width, mLeftViewHeight);
		}else{
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			textView.setCompoundDrawablesWithIntrinsicBounds( null, null ,getResources().getDrawable(R.drawable.drop_down_write),  null);

			textView.setCompoundDrawablePadding(SystemUtil.dip2px(getContext(),8));//图标与文字的间距
			LinearLayout linearLayout = new LinearLayout(getContext());
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width,mLeftViewHeight));
			linearLayout.addView(textView);
			layout.addView(linearLayout);
			// A click passes the TextView and the column index to the listener set by
			// setTagClickListener.
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClickListener(textView,position);

		}
			});
		}
		return textView;
	}

	private void addLineView(int width, int color, LinearLayout layout)
	{
		// A view filled with the given color serves as the column separator: width pixels wide and
		// as tall as the header.
		View lineView1 = new TextView(getContext());
		lineView1.setBackgroundColor(color);
		layout.addView(lineView1, width, mLeftViewHeight);
	}

	//滑动事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Takes over a gesture once the finger has moved more than mTriggerMoveDis horizontally
		// from the down point, so taps and vertical list scrolls still reach the children.
		// Example: a down at x=200 and a move to x=240 give 40 > 30, so the rest of the gesture
		// goes to onTouchEvent.
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mStartX = ev.getX();
				break;

			case MotionEvent.ACTION_MOVE:
				int absX = (int)Math.abs(ev.getX() - mStartX);
				return absX > mTriggerMoveDis;
		}
		return super.onInterceptTouchEvent(ev);
	}

	//获取到所有右边部分的宽度
	private int rightTitleTotalWidth()
	{
		// Sums the widths once and reuses the cached total while it is nonzero. Example: widths
		// 476, 317 and 317 give 1110.
		if(mRightTotalWidth == 0) 
		{
			for(int i=0; i<mRightTitleWidthList.length; i++)
			{
				mRightTotalWidth += mRightTitleWidthList[i];
			}
		}
		return mRightTotalWidth;
	}

	//功能移动的事件
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			// Returning true on down keeps the later events of the gesture coming here when no
			// child took the down.
			case MotionEvent.ACTION_DOWN:
				return true;
			case MotionEvent.ACTION_MOVE:
				int absX = (int)Math.abs(event.getX() - mStartX);
				if(absX > 30)
				{
					// The drag distance is added to the offset kept from the last lift. Example:
					// mFixX 100, start 500 and current 400 give 200; with a 600 px visible title
					// layout and a 700 px total, 600 + 200 exceeds 700, so the offset is cut to
					// 100.
					mMoveOffsetX = (int)(mStartX - event.getX() + mFixX);
					// Clamps to 0 on the left and to total width minus visible width on the right,
					// so neither end scrolls past its content.
					if(mMoveOffsetX < 0)
					{
						mMoveOffsetX = 0;
					} else if(mRightTitleLayout.getWidth() + mMoveOffsetX > rightTitleTotalWidth())
					{
						mMoveOffsetX = rightTitleTotalWidth()-mRightTitleLayout.getWidth();
					}

					// The header and every registered row view get the same offset, so the columns
					// stay aligned.
					mRightTitleLayout.scrollTo(mMoveOffsetX, 0);
					if(mMoveViewList != null) 
					{
						for(int i=0; i<mMoveViewList.size(); i++) 
						{
							mMoveViewList.get(i).scrollTo(mMoveOffsetX, 0);// 让上面的view的x轴移动mMoveOffsetX
						}
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				break;

			case MotionEvent.ACTION_UP:
				// Keeps the final offset as the base for the next drag and passes it to the
				// adapter, so rows it binds later can use the same position.
				mFixX = mMoveOffsetX;
				((CommonAdapter) mAdapter).setFixX(mFixX);
				break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 设定头部的数据
	 */
	public void setHeaderListData(String[] leftTextList, String[] rightTextList)
	{
		// All widths are in pixels. They depend on the screen width W, the left column P =
		// dip2px(100) and a margin Q = dip2px(2 per title + 16); the one-title branch and the
		// plain two-title branch take 28 dp more.
		mRightTitleList = rightTextList;
		this.mRightTitleWidthList= new int[rightTextList.length];


		//适配计算布局


		if(rightTextList.length>=3){
			// Three or more titles: unit = (W - P - Q) / 3, the GlobalConstant.Notice.NUM1 column
			// gets 2 units and every other column 4/3 unit, so the columns together exceed the
			// space left. Example: W 1080, P 300 and Q 66 give unit 238, so NUM1 gets 476 and the
			// others 317 each.
			mRightItemWidth= (SystemEnv.getScreenWidth(context) - SystemUtil.dip2px(context,mLeftViewWidth)
							- SystemUtil.dip2px(context, rightTextList.length * 2 + 16))/3;
			for(int i = 0;i<rightTextList.length;i++){
				if(rightTextList[i].equals(GlobalConstant.Notice.NUM1)){
					mRightTitleWidthList[i] = mRightItemWidth *2;
				}else{
					mRightTitleWidthList[i] = mRightItemWidth*4/3;
				}
			}
		}else if(rightTextList.length==1){
			// A single title fills W - P - dip2px(46), since 1*2 + 16 + 28 = 46.
			mRightTitleWidthList[0]=SystemEnv.getScreenWidth(context) - SystemUtil.dip2px(context,mLeftViewWidth)
										-SystemUtil.dip2px(context,rightTextList.length*2+16+28);
		}else if(rightTextList[0].equals(GlobalConstant.Notice.NUM1)||rightTextList[1].equals(GlobalConstant.Notice.NUM1)){
			// Two titles including NUM1: each starts at (W - P - dip2px(20)) / 2, then the NUM1
			// column gains dip2px(25) and the other column loses dip2px(35).
			if(rightTextList[0].equals(GlobalConstant.Notice.NUM1)){
				mRightTitleWidthList[0] = (SystemEnv.getScreenWidth(context) - SystemUtil.dip2px(context,mLeftViewWidth)
						- SystemUtil.dip2px(context, rightTextList.length * 2 + 16))/2 + SystemUtil.dip2px(context, 25);
				mRightTitleWidthList[1] = (SystemEnv.getScreenWidth(context) - SystemUtil.dip2px(context,mLeftViewWidth)
						- SystemUtil.dip2px(context, rightTextList.length * 2 + 16))/2 - SystemUtil.dip2px(context, 35);
			}else{
				mRightTitleWidthList[0] = (SystemEnv.getScreenWidth(context) - SystemUtil.dip2px(context,mLeftViewWidth)
						- SystemUtil.dip2px(context, rightTextList.length * 2 + 16))/2 - SystemUtil.dip2px(context, 35);
				mRightTitleWidthList[1] = (SystemEnv.getScreenWidth(context) - SystemUtil.dip2px(context,mLeftViewWidth)
						- SystemUtil.dip2px(context, rightTextList.length * 2 + 16))/2 + SystemUtil.dip2px(context, 25);
			}
		}else{
			// Two titles without NUM1 split W - P - dip2px(48) evenly.
			mRightTitleWidthList[0]=mRightTitleWidthList[1]= (SystemEnv.getScreenWidth(context) - SystemUtil.dip2px(context,mLeftViewWidth)
						-SystemUtil.dip2px(context,rightTextList.length*2+16+28))/2;
		}

		// The left column is one cell of dip2px(100); createHeadLayout reads only index 0 of both
		// left arrays.
		mLeftTextWidthList = new int[]{SystemUtil.dip2px(context,mLeftViewWidth)};

			// Converts the dp height to pixels here, before initView uses it for every header
			// cell.
			mLeftViewHeight = SystemUtil.dip2px(context,mLeftViewHeight);
		mLeftTextList = leftTextList;

	}

	public RecyclerView getRecyclerView() {
		return mRecyclerView;
	}

	/**
	 * Null until setAdapter has built the header.
	 */
	public LinearLayout getmRightTitleLayout() {
		return mRightTitleLayout;
	}
	public interface onItemTagClickListener{
		public void onItemClickListener(View v,int position);
	}

	/**
	 * Read only while createHeadLayout runs, so it has to be set before setAdapter.
	 */
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public void setTagClickListener(onItemTagClickListener listener) {
			this.listener = listener;
	}
}
