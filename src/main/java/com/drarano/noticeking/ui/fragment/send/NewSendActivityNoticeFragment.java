/*
 * Drives one notice tab on top of BaseNewSendNoticeFragment by building a NewSendListNoticeAdapter
 * over mData and editing the list from newSendNoticeAdapter.getData(). Each edit is followed by
 * the matching adapter notify call. A long press turns on row delete buttons and the batch-delete
 * bar. A cancel response marks the matching notice with status "9". A DeleteNoticeResponse that
 * matches the pending request removes that notice and writes the remaining list back through
 * saveIntoDb.
 */
package com.drarano.noticeking.ui.fragment.send;

import android.view.View;

import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.CancelSendingNoticeResponse;
import com.drarano.noticeking.bean.response.DeleteNoticeResponse;
import com.drarano.noticeking.ui.adapter.NewSendBaseNoticeAdapter;
import com.drarano.noticeking.ui.adapter.NewSendListNoticeAdapter;
import com.drarano.noticeking.ui.fragment.BaseNewSendNoticeFragment;
import com.drarano.noticeking.ui.view.clicklistener.SendNoticeLongClickListener;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.NoticeDbUtil;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSendActivityNoticeFragment extends BaseNewSendNoticeFragment {
    private static final String TAG = "NewSendActivityNoticeFragment";

    @Override
    protected NewSendBaseNoticeAdapter createAdapter() {
        // The inherited field is assigned as well as returned because every other method in this
        // class reads newSendNoticeAdapter.
        newSendNoticeAdapter = new NewSendListNoticeAdapter(mContext, mData);
        newSendNoticeAdapter.setLongClickListener(new SendNoticeLongClickListener() {
            @Override
            public void onLongClick(View v, Notice notice) {
                // Turning on delete buttons changes every row, so the whole list is redrawn
                // instead of a single item; after that the batch bar is shown and recountDelNum is
                // called.
                newSendNoticeAdapter.setDisplayDelBtn(true);
                newSendNoticeAdapter.notifyDataSetChanged();
                ll_batch_del.setVisibility(View.VISIBLE);
                recountDelNum();
            }
        });
        return newSendNoticeAdapter;
    }

    @Override
    protected void refreshNoticeListById(CancelSendingNoticeResponse response) {
        MontLog.i(TAG, "取消发送中的通知成功后，在此刷新列表");
        List<Notice> data = newSendNoticeAdapter.getData();
        // Scans the list and stops at the first notice whose id equals the response id. Only that
        // row is redrawn, and if no id matches nothing changes. equals is called on each row's id,
        // so no row id may be null.
        for (int i = 0; i < data.size(); i++) {
            Notice notice = data.get(i);
            if (notice.getNoticeid().equals(response.getNoticeId())) {
                notice.setNoticestatus("9");
                newSendNoticeAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected void swapData(int fromPosition, int toPosition) {
        // Collections.swap exchanges just the two entries, e.g. positions 1 and 2 in [A,B,C] give
        // [A,C,B], and notifyItemMoved then tells the adapter that row changed place.
        Collections.swap(newSendNoticeAdapter.getData(), fromPosition, toPosition);
        newSendNoticeAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    protected Notice getDelNotice(int position) {
        // List.get throws IndexOutOfBoundsException if position is outside 0 to size-1.
        return newSendNoticeAdapter.getData().get(position);
    }

    /**
     * EventBus calls this on the main thread, so the adapter is notified from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(DeleteNoticeResponse response) {

        // Drops the event when no delete request is pending or its seqid differs. The other send
        // fragments here subscribe to the same event type, so a reply to another fragment's
        // request is skipped.
        if (delNoticeRequest == null || !delNoticeRequest.getSeqid().equals(response.getSeqid())) {
            return;
        }

        Notice n = null;
        List<Notice> data = newSendNoticeAdapter.getData();
        for (Notice notice : data) {
            if (response.getNoticeid().equals(notice.getNoticeid())) {
                n = notice;
                break;
            }
        }

        // If no row has the id, only the delete buttons are reset. The row is removed by object
        // while the adapter is told position willDelPosition, so both must point at the same row
        // for the display to match the data.
        if (n != null) {
            data.remove(n);
            newSendNoticeAdapter.notifyItemRemoved(willDelPosition);
            saveIntoDb(data);
        }
        resetDelBtn();
    }

    @Override
    protected void getDataFromLocal(int noticeType, String param) {
        // The list from getData() is cleared and refilled in place rather than replaced, then
        // fully redrawn; an empty query result leaves an empty list.
        List<Notice> notices = NoticeDbUtil.findByParam(noticeType, param);
        newSendNoticeAdapter.getData().clear();
        newSendNoticeAdapter.getData().addAll(notices);
        newSendNoticeAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getNoticeType() {
        return "2";
    }
}
