/*
 * Drives the previous/next arrows of a notice detail screen over a notice list it shares by
 * reference with its caller. Callers must call setNoticeArrayList and setNoticePosition before
 * init, because init and refreshArrowState unbox the position and read the list size. A click
 * stores the neighbouring index in newPositionInNoticeList, marks that notice read if needed,
 * opens the matching detail screen with the whole list, and finishes the current one;
 * setNewPosition then adopts the index and redraws the arrows.
 */
package com.drarano.noticeking.controler.notice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.request.NoticeAlreadyReadRequest;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.notice.CommonWebViewRecieveNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.ReceiveFileNoticeDetailActivity;

import java.util.ArrayList;

@Deprecated
public class ArrowMissionController
{

	/** 消息列表 */
	private ArrayList<Notice> mNoticeArrayList;

	/** 当前消息在mNoticeArrayList中的对应位置 */
	private Integer noticePosition;

	/** 当前消息在mNoticeArrayList中的对应位置的最新值，作为中转值,刷新UI或跳转到详情页面时，使用这个最新的值 */
	public int newPositionInNoticeList = -1;

	private View leftButton;
	private View rightButton;
	private Notice notice;
	private NoticeApi noticeApi;
	private Activity mActivity;
	private NoticeManager noticeManager;

	public ArrowMissionController(Activity activity, ImageView iv_head_reback, ImageView iv_head_next, View leftButton, View rightButton)
	{
		mActivity = activity;
		noticeManager = new NoticeManager(mActivity);
		noticeApi = new NoticeApi(mActivity);

		this.leftButton = leftButton;
		this.rightButton = rightButton;
	}

	/**
	 * Arrows are shown and given listeners only when checkHaseList is true; with a null list or a
	 * single notice, both are hidden and disabled and no listeners are set.
	 */
	public void init()
	{
		if (checkHaseList())
		{
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			refreshArrowState();
			initListener();
		}
		else
		{
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			setLeftArrowEnable(false);
			setRightArrowEnable(false);
		}
	}

	/**
	 * Arrow state depends on the index alone: with five notices, index 0 shows only the right
	 * arrow, index 4 only the left, index 2 both, and a negative index hides both.
	 */
	public void refreshArrowState()
	{
		if (noticePosition < 0)
		{
			setLeftArrowEnable(false);
			setRightArrowEnable(false);
		}
		else if (noticePosition == 0)
		{
			setLeftArrowEnable(false);
			setRightArrowEnable(true);
		}
		else if (noticePosition == mNoticeArrayList.size() - 1)
		{
			setLeftArrowEnable(true);
			setRightArrowEnable(false);
		}
		else
		{
			setLeftArrowEnable(true);
			setRightArrowEnable(true);
		}
	}

	/**
	 * Disabling also sets GONE, so an arrow at an end of the list disappears rather than staying
	 * greyed out; setLeftArrowEnable does the same for the left arrow.
	 */
	private void setRightArrowEnable(boolean isEnable)
	{
		if (isEnable)
		{
			rightButton.setEnabled(true);
			rightButton.setVisibility(View.VISIBLE);
		}
		else
		{
			rightButton.setEnabled(false);
			rightButton.setVisibility(View.GONE);
		}
	}

	private void setLeftArrowEnable(boolean isEnable)
	{
		if (isEnable)
		{
			leftButton.setEnabled(true);
			leftButton.setVisibility(View.VISIBLE);
		}
		else
		{
			leftButton.setEnabled(false);
			leftButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Only a size of exactly 1 is excluded, so an empty list also returns true.
	 */
	private boolean checkHaseList()
	{
		if (mNoticeArrayList != null)
		{
			// 如果返回true, 则显示左右箭头
			return mNoticeArrayList.size() != 1;
		}
		else
		{
			return false;
		}
	}

	public void initListener()
	{
		// Neither listener checks bounds; the index stays in range because refreshArrowState hides
		// and disables the left arrow at index 0 and the right arrow at the last index.
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				newPositionInNoticeList = noticePosition - 1;
				jumpToDetail();
				mActivity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				newPositionInNoticeList = noticePosition + 1;
				jumpToDetail();
				mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
	}

	/**
	 * 跳转到详情页
	 */
	private void jumpToDetail()
	{
		// The target is read from newPositionInNoticeList, so that field must be set before this
		// call.
		notice = mNoticeArrayList.get(newPositionInNoticeList);

		// An isreaded of "1" means unread: a read report is sent and the shared Notice is switched
		// to "2" in place, so the list handed to the next screen already shows it as read.
		if ("1".equals(notice.getIsreaded()))
		{
			// 通知为未读时，上报已读
			NoticeAlreadyReadRequest noticeAlreadyRequest = noticeManager.getNoticeAlreadyRequest(notice);
			noticeApi.noticeAlreadyRead(noticeAlreadyRequest);

			// 2.将消息置为已读
			notice.setIsreaded("2");
		}

		// Type "4" opens the file detail screen in a new task; every other type opens the web view
		// detail screen for result with request code 652 and sync type "2", and both branches
		// finish this activity.
		if ("4".equals(notice.getNoticetype()))// 如果为文件通知
		{
			Intent intent = new Intent(mActivity, ReceiveFileNoticeDetailActivity.class);
			intent.putExtra("intent_notice_list", mNoticeArrayList);
			intent.putExtra("intent_notice_postion", newPositionInNoticeList);
			intent.putExtra("KEY_NOTICE_DRARANO", notice);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivity(intent);
			mActivity.finish();
		}
		else
		{
			Intent intent = new Intent();
			intent.setClass(mActivity, CommonWebViewRecieveNoticeDetailActivity.class);
			intent.putExtra("intent_notice_list", mNoticeArrayList);
			intent.putExtra("intent_notice_position", newPositionInNoticeList);
			intent.putExtra("KEY_NOTICE_DRARANO", notice);
			intent.putExtra("KEY_SYNC_TYPE_DRARANO", "2");// 详情同步类型
			intent.putExtra("item_position", newPositionInNoticeList);// 详情页返回需要同步的列表的位置
			mActivity.startActivityForResult(intent, 652);

			mActivity.finish();
		}
	}

	/**
	 * 设置新的位置
	 */
	public void setNewPosition()
	{
		// The initial -1 means no arrow was clicked, so the current position is kept and only the
		// arrows are redrawn.
		if (newPositionInNoticeList >= 0)
		{
			noticePosition = newPositionInNoticeList;
		}
		refreshArrowState();
	}

	public ArrayList<Notice> getNoticeArrayList()
	{
		return mNoticeArrayList;
	}

	/** 设置消息列表引用，注意同一个ArrayList引用 */
	public void setNoticeArrayList(ArrayList<Notice> noticeArrayList)
	{
		this.mNoticeArrayList = noticeArrayList;
	}

	public Integer getNoticePosition()
	{
		return noticePosition;
	}

	public void setNoticePosition(Integer noticePosition)
	{
		this.noticePosition = noticePosition;
	}
}
