/*
 * Shows one row per recipient of a sent notice, with avatar, name, phone, send time, message count
 * by channel and send result, plus an optional checkbox for picking rows. The selection lives in
 * selectList, which the checkbox listener set up in convert, selectAll, cancelSelectAll and
 * loadNewList all change; isSelectAll marks select-all mode so that pages appended later join the
 * selection. loadNewList replaces or appends the data, then marks load-more as ended or complete
 * by comparing the page's size with pageSize and refreshes every row.
 */
package com.drarano.noticeking.ui.adapter.sendNotice;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.notice.NoticeStateBean;
import com.drarano.noticeking.ui.view.DraranoImageView;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OrgnazitionUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeStateAdapter extends BaseQuickAdapter<NoticeStateBean, BaseViewHolder> {
    /**
     * True after selectAll until cancelSelectAll runs or any row is unchecked.
     */
    private boolean isSelectAll = false;
    OnSelectChangeListener mOnSelectChangeListener;
    /**
     * Rows currently checked; the same list object is passed to the listener and returned by
     * getSelectList.
     */
    List<NoticeStateBean> selectList = new ArrayList<>();
    /**
     * Fixed at construction: whether each row shows its checkbox.
     */
    boolean mIsSelectVisible;
    /**
     * Posts the delayed refresh in loadNewList; the no-argument Handler binds to the thread that
     * builds the adapter, which must have a Looper.
     */
    public android.os.Handler mHandler;

    public NoticeStateAdapter(@Nullable List<NoticeStateBean> data, boolean isSelectVisible) {
        super(R.layout.item_notice_state, data);
        this.mIsSelectVisible = isSelectVisible;
        mHandler=new Handler();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NoticeStateBean item) {
        final DraranoImageView btSelcet = (DraranoImageView) helper.getView(R.id.bt_select);
        final ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon);
        TextView tvName = (TextView) helper.getView(R.id.child_name);
        final TextView phoneStr = (TextView) helper.getView(R.id.tv_phone);
        TextView msgNum = (TextView) helper.getView(R.id.tv_msg_num);
        TextView sendTime = (TextView) helper.getView(R.id.tv_date);
        TextView errorReson = (TextView) helper.getView(R.id.tv_error_reason);
        ImageView ivCallPhone = (ImageView) helper.getView(R.id.iv_call_phone);
        helper.addOnClickListener(R.id.iv_call_phone);

        if (mIsSelectVisible) {
            btSelcet.setVisibility(View.VISIBLE);
        } else {
            btSelcet.setVisibility(View.GONE);
        }

        //头像数据填充
        if (TextUtils.isEmpty(item.getPicUrl())) {
            ivIcon.setImageResource(R.drawable.geren_icon);
        } else {
            Glide.with(App.getInstance())
                    .load(item.getPicUrl())
                    .error(R.drawable.geren_icon)
                    .into(ivIcon);
        }
        // With no name, the name falls back to the phone passed through statPhone. If both are
        // empty, tvName is cleared.
        if (TextUtils.isEmpty(item.getName())) {
            if (!TextUtils.isEmpty(item.getPhone())) {
                tvName.setText(OrgnazitionUtil.statPhone(item.getPhone()));
            } else {
                tvName.setText("");
            }
        } else {
            tvName.setText(item.getName());
        }

        if (TextUtils.isEmpty(item.getPhone())) {
            phoneStr.setVisibility(View.GONE);
        } else {
            phoneStr.setVisibility(View.VISIBLE);
            // Numbers for which isProtect returns true are shown through statPhone; others are
            // shown as given.
            if(OrgnazitionUtil.isProtect(item.getPhone())){
                phoneStr.setText(OrgnazitionUtil.statPhone(item.getPhone()));
            }else {
                phoneStr.setText(item.getPhone());
            }
        }
        if (TextUtils.isEmpty(item.getSendTime())) {
            sendTime.setText("");
        } else {
            sendTime.setText(DateUtil.getYYYYMMDDHHmmBySecondday(item.getSendTime()));
        }

        if (TextUtils.isEmpty(item.getSendNum())) {
            msgNum.setVisibility(View.INVISIBLE);
        } else {
            String sendTypeStr = "";
            // sendType 1, 2 and 3 pick the express, rich and voice labels, and any other code
            // leaves the label empty. E.g. type 2 with sendNum 3 shows the rich label, ":3" and
            // the tiao string.
            switch (item.getSendType()) {
                case "1":
                    sendTypeStr = App.getInstance().getString(R.string.express);
                    break;
                case "2":
                    sendTypeStr = App.getInstance().getString(R.string.rich);
                    break;
                case "3":
                    sendTypeStr = App.getInstance().getString(R.string.voice_message);
                    break;
            }
            msgNum.setVisibility(View.VISIBLE);
            msgNum.setText(sendTypeStr + ":" + item.getSendNum() + App.getInstance().getString(R.string.tiao));
        }
        // With no state info, only sendState 3 shows a fixed no-reply text; otherwise the view is
        // INVISIBLE and keeps its space. With info, state 1 puts the fail text and a comma before
        // it.
        if (TextUtils.isEmpty(item.getSendStateInfo())) {
            errorReson.setVisibility(View.INVISIBLE);
            if ("3".equals(item.getSendState())) {
                errorReson.setVisibility(View.VISIBLE);
                errorReson.setText(R.string.error_state_no_back);
            }
        } else {
            if ("1".equals(item.getSendState())) {
                //如果是失败的情况
                errorReson.setVisibility(View.VISIBLE);
                errorReson.setText(App.getInstance().getString(R.string.fail) + "," + item.getSendStateInfo());
            } else {
                errorReson.setVisibility(View.VISIBLE);
                errorReson.setText(item.getSendStateInfo());
            }
        }

        // Tapping the phone icon opens the contact screen with this row's phone and name.
        ivCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到联系人页面
                ActivityUtil.goContactActivity(mContext, item.getPhone(), item.getName(), true);
            }
        });
        btSelcet.setCheckedListener(new DraranoImageView.CheckedListener() {
            @Override
            public void onChecked(boolean isChecked) {
                // Unchecking any row leaves select-all mode, so later pages are no longer added to
                // the selection. The listener then gets this row's new checked state and the
                // shared selectList.
                if (!isChecked) {
                    isSelectAll = false;
                    if (selectList.contains(item)) {
                        selectList.remove(item);
                    }
                } else {
                    if (!selectList.contains(item)) {
                        selectList.add(item);
                    }
                }
                if (mOnSelectChangeListener != null) {
                    mOnSelectChangeListener.dataChange(isChecked, selectList);
                }
            }
        });
        // The selectList check below always sets the final state. selectAll has already filled
        // selectList, and loadNewList adds the rows appended after it.
        if (isSelectAll) {
            btSelcet.setChecked(true);
        }
        if (selectList.contains(item)) {
            btSelcet.setChecked(true);
        } else {
            btSelcet.setChecked(false);
        }
    }


    /**
     * Null data ends load-more and leaves the rows as they are. isLoadNew replaces all rows but
     * does not clear selectList; otherwise the rows are appended and, in select-all mode, added to
     * the selection too.
     */
    public void loadNewList(final List<NoticeStateBean> data, boolean isLoadNew, final int pageSize) {
        if (data == null) {
            this.loadMoreEnd();
            return;
        }
        try {
            if (isLoadNew) {
                this.mData.clear();
                this.mData.addAll(data);
            } else {
                this.mData.addAll(data);
                if (isSelectAll) {
                    selectList.addAll(data);
                }
            }

            final int listSize = data.size();
            if (this.getRecyclerView() != null) {
                // RecyclerView throws IllegalStateException when notified while it computes a
                // layout, so the refresh is retried after 300 ms, using the page size and row
                // count captured in final locals.
                if (this.getRecyclerView().isComputingLayout()) {

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setLoadMaoreView(pageSize, listSize);
                        }
                    }, 300);
                } else {
                    setLoadMaoreView(pageSize, listSize);
                }

            } else {
                setLoadMaoreView(pageSize, listSize);
            }
        } catch (Exception e) {
            // Any exception here is logged and dropped, leaving whatever rows were already added.
            e.printStackTrace();
            MontLog.e("NOtice state adapter", android.util.Log.getStackTraceString(e));
        }

    }

    private void setLoadMaoreView(int pageSize, int listSize) {
        // A short page ends paging: with pageSize 20, 12 rows call loadMoreEnd and 20 rows call
        // loadMoreComplete. notifyDataSetChanged then rebinds every row, so convert reapplies each
        // checkbox state from selectList.
        if (listSize < pageSize) {
            this.loadMoreEnd();
        } else {
            this.loadMoreComplete();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Copies all current rows into the selection; nothing is notified here, so rows already on
     * screen change only when they are bound again.
     */
    public void selectAll() {
        isSelectAll = true;
        selectList.clear();
        selectList.addAll(getData());
    }

    /**
     * Empties the selection and leaves select-all mode; as with selectAll, visible checkboxes
     * update on their next bind.
     */
    public void cancelSelectAll() {
        isSelectAll = false;
        selectList.clear();
    }

    /**
     * Returns the live list, not a copy, so later selection changes show through it.
     */
    public List<NoticeStateBean> getSelectList() {
        return selectList;
    }

    public interface OnSelectChangeListener {
        void dataChange(boolean isAllSelect, List<NoticeStateBean> selectList);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.mOnSelectChangeListener = onSelectChangeListener;
    }
}
