/*
 * Drives one notice tab by building a NewSendListNoticeAdapter over mData and editing
 * newSendNoticeAdapter.getData() in place, with matching adapter notifications. No long-press
 * listener is set here. A cancel response marks the matching notice with status "9". A
 * DeleteNoticeResponse for the pending request removes that notice and saves the remaining list
 * through saveIntoDb. Local loading refills the list from NoticeDbUtil.findByParam and then calls
 * switchEmptyView on the result.
 */
package com.drarano.noticeking.ui.fragment.send;

import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.CancelSendingNoticeResponse;
import com.drarano.noticeking.bean.response.DeleteNoticeResponse;
import com.drarano.noticeking.ui.adapter.NewSendBaseNoticeAdapter;
import com.drarano.noticeking.ui.adapter.NewSendListNoticeAdapter;
import com.drarano.noticeking.ui.fragment.BaseNewSendNoticeFragment;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.NoticeDbUtil;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSendMeetingNoticeFragment extends BaseNewSendNoticeFragment {
    private static final String TAG = "NewSendMeetingNoticeFragment";


    @Override
    protected NewSendBaseNoticeAdapter createAdapter() {
        // Stored in the inherited field because the other overrides work through
        // newSendNoticeAdapter.
        newSendNoticeAdapter = new NewSendListNoticeAdapter(mContext, mData);
        return newSendNoticeAdapter;
    }

    @Override
    protected void refreshNoticeListById(CancelSendingNoticeResponse response) {
        MontLog.i(TAG, "取消发送中的通知成功后，在此刷新列表");
        List<Notice> data = newSendNoticeAdapter.getData();
        // Stops at the first row whose id equals the response id and redraws just that row; if no
        // id matches, nothing is changed.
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
        // Swapping positions 1 and 2 in [A,B,C] gives [A,C,B] before the adapter is told of the
        // move.
        Collections.swap(newSendNoticeAdapter.getData(), fromPosition, toPosition);
        newSendNoticeAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    protected Notice getDelNotice(int position) {
        return newSendNoticeAdapter.getData().get(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(DeleteNoticeResponse response) {

        // Replies with another seqid, or arriving when no request is pending, return without
        // changing anything.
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

        // The list is persisted only when a row was removed, and willDelPosition must be that
        // row's position for the display to match.
        if (n != null) {
            data.remove(n);
            newSendNoticeAdapter.notifyItemRemoved(willDelPosition);
            saveIntoDb(data);
        }
        resetDelBtn();
    }

    @Override
    protected void getDataFromLocal(int noticeType, String param) {
        // The list is cleared and refilled in place, redrawn, and then switchEmptyView is called
        // on the refreshed contents.
        List<Notice> notices = NoticeDbUtil.findByParam(noticeType, param);
        newSendNoticeAdapter.getData().clear();
        newSendNoticeAdapter.getData().addAll(notices);
        newSendNoticeAdapter.notifyDataSetChanged();
        switchEmptyView(newSendNoticeAdapter.getData());
    }

    @Override
    protected String getNoticeType() {
        return "1";
    }

}
