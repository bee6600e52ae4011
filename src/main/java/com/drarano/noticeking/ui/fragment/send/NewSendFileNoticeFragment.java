/*
 * Drives one notice tab by building a NewSendListNoticeAdapter over mData and changing
 * newSendNoticeAdapter.getData() in place. A long press shows the row delete buttons. Cancel
 * responses are ignored because refreshNoticeListById has an empty body. A matching
 * DeleteNoticeResponse removes the notice, saves the rest with saveIntoDb, and rechecks the empty
 * view before delete mode is reset. Local loading refills the list from NoticeDbUtil.findByParam.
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
import com.drarano.noticeking.util.NoticeDbUtil;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSendFileNoticeFragment extends BaseNewSendNoticeFragment {

    @Override
    protected NewSendBaseNoticeAdapter createAdapter() {
        // Kept in the inherited field, which the listener and the other overrides use.
        newSendNoticeAdapter = new NewSendListNoticeAdapter(mContext, mData);
        newSendNoticeAdapter.setLongClickListener(new SendNoticeLongClickListener() {
            @Override
            public void onLongClick(View v, Notice notice) {
                // The visibility of the delete buttons affects every row, so the full list is
                // redrawn.
                newSendNoticeAdapter.setDisplayDelBtn(true);
                newSendNoticeAdapter.notifyDataSetChanged();
            }
        });
        return newSendNoticeAdapter;
    }

    @Override
    protected void refreshNoticeListById(CancelSendingNoticeResponse response) {

    }

    @Override
    protected void swapData(int fromPosition, int toPosition) {
        // Swapping positions 0 and 2 in [A,B,C] gives [C,B,A]; the adapter is notified after the
        // list has changed.
        Collections.swap(newSendNoticeAdapter.getData(), fromPosition, toPosition);
        newSendNoticeAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    protected Notice getDelNotice(int position) {
        return newSendNoticeAdapter.getData().get(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(DeleteNoticeResponse response) {

        // Continues only when delNoticeRequest exists and its seqid equals the reply's seqid.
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

        // Removal is by object, while the adapter is told willDelPosition, so that position must
        // hold the removed notice.
        if (n != null) {
            data.remove(n);
            newSendNoticeAdapter.notifyItemRemoved(willDelPosition);
            saveIntoDb(data);
        }
        // Runs after any removal, so deleting the last notice leaves an empty list for
        // switchEmptyView to see.
        switchEmptyView(newSendNoticeAdapter.getData());
        resetDelBtn();
    }

    @Override
    protected void getDataFromLocal(int noticeType, String param) {
        // Clears and refills the list in place, then redraws everything.
        List<Notice> notices = NoticeDbUtil.findByParam(noticeType, param);
        newSendNoticeAdapter.getData().clear();
        newSendNoticeAdapter.getData().addAll(notices);
        newSendNoticeAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getNoticeType() {
        return "4";
    }
}
