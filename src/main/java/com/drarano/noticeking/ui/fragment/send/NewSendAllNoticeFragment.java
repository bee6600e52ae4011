/*
 * Shows a notice list whose local load ignores both the type and the filter parameter.
 * getDataFromLocal fills the list from NoticeDbUtil.getNotices(1) and then lets switchEmptyView
 * react to the result. No long-press listener is set, so this fragment never turns on the delete
 * buttons itself. A matching DeleteNoticeResponse removes the notice from the adapter list only
 * and does not call saveIntoDb. Cancel responses mark the matching row with status "9".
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

public class NewSendAllNoticeFragment extends BaseNewSendNoticeFragment {
    private static final String TAG = "NewSendAllNoticeFragment";

    @Override
    protected NewSendBaseNoticeAdapter createAdapter() {
        // Kept in the inherited field because the other overrides use newSendNoticeAdapter, not
        // the returned value.
        newSendNoticeAdapter = new NewSendListNoticeAdapter(mContext, mData);
        return newSendNoticeAdapter;
    }

    @Override
    protected void refreshNoticeListById(CancelSendingNoticeResponse response) {
        MontLog.i(TAG, "取消发送中的通知成功后，在此刷新列表");
        List<Notice> data = newSendNoticeAdapter.getData();
        // Stops at the first row whose id equals the response id and redraws only that row; when
        // no row matches, the list is left as it is.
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
        // Swapping positions 0 and 1 in [A,B] gives [B,A]. The notify call follows the swap so the
        // adapter sees the new order.
        Collections.swap(newSendNoticeAdapter.getData(), fromPosition, toPosition);
        newSendNoticeAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    protected Notice getDelNotice(int position) {
        return newSendNoticeAdapter.getData().get(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(DeleteNoticeResponse response) {

        // Only the reply whose seqid matches the pending delNoticeRequest is handled; any other
        // DeleteNoticeResponse returns at once.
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

        // willDelPosition, not the index of n, is reported as removed, so it has to be the
        // position of the notice that was removed.
        if (n != null) {
            data.remove(n);
            newSendNoticeAdapter.notifyItemRemoved(willDelPosition);
        }
        resetDelBtn();
    }

    @Override
    protected void getDataFromLocal(int noticeType, String param) {

        // noticeType and param are not used; the list is always rebuilt from getNotices(1).
        List<Notice> notices = NoticeDbUtil.getNotices(1);
        newSendNoticeAdapter.getData().clear();
        newSendNoticeAdapter.getData().addAll(notices);
        newSendNoticeAdapter.notifyDataSetChanged();
        // Called after the refill so the empty check sees the new contents, e.g. zero stored
        // notices.
        switchEmptyView(newSendNoticeAdapter.getData());
    }

    @Override
    protected String getNoticeType() {
        return "0";
    }
}
