/*
 * Drives one notice tab by building a NewSendListNoticeAdapter over mData and editing
 * newSendNoticeAdapter.getData() in place, with each change reported to the adapter. A long press
 * only turns on the row delete buttons and does not touch a batch bar or count. A cancel response
 * sets status "9" on the matching notice. A DeleteNoticeResponse for the pending request removes
 * that notice and saves the rest through saveIntoDb. Local loading replaces the list with
 * NoticeDbUtil.findByParam results for the given type and parameter.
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

public class NewSendExpressNoticeFragment extends BaseNewSendNoticeFragment {
    private static final String TAG = "NewSendExpressNoticeFragment";

    @Override
    protected NewSendBaseNoticeAdapter createAdapter() {
        // Stored in the inherited field because the listener below and the other overrides all
        // read newSendNoticeAdapter.
        newSendNoticeAdapter = new NewSendListNoticeAdapter(mContext, mData);
        newSendNoticeAdapter.setLongClickListener(new SendNoticeLongClickListener() {
            @Override
            public void onLongClick(View v, Notice notice) {
                // Every row must show its delete button, so the whole list is redrawn.
                newSendNoticeAdapter.setDisplayDelBtn(true);
                newSendNoticeAdapter.notifyDataSetChanged();
            }
        });
        return newSendNoticeAdapter;
    }

    @Override
    protected void refreshNoticeListById(CancelSendingNoticeResponse response) {
        MontLog.i(TAG, "取消发送中的通知成功后，在此刷新列表");
        List<Notice> data = newSendNoticeAdapter.getData();
        // Linear search; only the first notice with the response id is changed and redrawn, and a
        // missing id leaves the list untouched.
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
        // For positions 2 and 3 in [A,B,C,D] the list becomes [A,B,D,C] before the adapter is told
        // of the move.
        Collections.swap(newSendNoticeAdapter.getData(), fromPosition, toPosition);
        newSendNoticeAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    protected Notice getDelNotice(int position) {
        return newSendNoticeAdapter.getData().get(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(DeleteNoticeResponse response) {

        // A missing pending request, or a seqid that differs from this fragment's request, means
        // the reply is not for this fragment, so it is ignored.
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

        // The list is saved only when a notice was actually removed. The removal is reported at
        // willDelPosition, which must be the removed notice's position.
        if (n != null) {
            data.remove(n);
            newSendNoticeAdapter.notifyItemRemoved(willDelPosition);
            saveIntoDb(data);
        }
        // Runs whether or not a notice was found, so delete mode always ends after a matching
        // reply.
        resetDelBtn();
    }

    @Override
    protected void getDataFromLocal(int noticeType, String param) {
        // The list returned by getData() is emptied and refilled in place, then redrawn in full.
        List<Notice> notices = NoticeDbUtil.findByParam(noticeType, param);
        newSendNoticeAdapter.getData().clear();
        newSendNoticeAdapter.getData().addAll(notices);
        newSendNoticeAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getNoticeType() {
        return "3";
    }
}
