/*
 * Base for RecyclerView notice adapters. It keeps its own copy of the notices and a list of
 * notices picked for deletion. Its listeners keep that list, each notice's checked flag and the
 * row's select box in step. A long press selects a notice and calls an optional callback. The
 * delete-click listener toggles selection, refreshes the delete-count label and posts the new
 * count on the default EventBus. Subclasses bind these listeners and read isDisplayDelBtn to
 * decide whether rows are in delete mode.
 */
package com.drarano.noticeking.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.event.SelectedNoticeCountEvent;
import com.drarano.noticeking.ui.view.DraranoImageView;
import com.drarano.noticeking.ui.view.clicklistener.SendNoticeLongClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class NewSendBaseNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected SendNoticeLongClickListener longClickListener;

    public boolean isDisplayDelBtn() {
        return isDisplayDelBtn;
    }

    public void setDisplayDelBtn(boolean displayDelBtn) {
        isDisplayDelBtn = displayDelBtn;
    }

    /**
     * When true, rows show the select box and taps toggle selection instead of opening the notice.
     * It is read when rows are bound, so a change shows only after the rows rebind.
     */
    protected boolean isDisplayDelBtn = false;

    protected List<Notice> mData = new ArrayList<>();

    public List<Notice> getData() {
        return mData;
    }

    public void setLongClickListener(SendNoticeLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    protected TextView tv_del_count;

    /**
     * Notices chosen for deletion. getSelectedNotices returns this same list, so callers see and
     * can change it directly.
     */
    protected List<Notice> selectedNotices = new ArrayList<>(0);

    public void setTv_del_count(TextView tv_del_count) {
        this.tv_del_count = tv_del_count;
    }

    public List<Notice> getSelectedNotices() {
        return selectedNotices;
    }

    /**
     * With two notices selected, the label reads as the localized delete text followed by "(2)".
     * If no label view was set, nothing happens.
     */
    protected void setDelCount() {
        if (tv_del_count != null)
            tv_del_count.setText(App.getContext().getString(R.string.delete) + "(" + selectedNotices.size() + ")");
    }


    /**
     * The notices are copied into mData, so later additions to or removals from the caller's list
     * are not seen here.
     */
    public NewSendBaseNoticeAdapter(List<? extends Notice> notices) {
        mData.addAll(notices);
    }

    protected View.OnLongClickListener getLongClickListener(final Notice notice, final DraranoImageView cb_select_del) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press only adds. If the notice is already selected, nothing changes and
                // the callback is not fired.
                if (!selectedNotices.contains(notice)) {
                    notice.setChecked(true);
                    selectedNotices.add(notice);
                    cb_select_del.setChecked(true);
                    if (longClickListener != null) {
                        longClickListener.onLongClick(v, notice);
                    }
                }
                return true;
            }
        };
    }

    protected CompoundButton.OnCheckedChangeListener getCheckChangeListener(final Notice notice) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                notice.setChecked(isChecked);
                if (isChecked) {
                    selectedNotices.add(notice);
                } else {
                    selectedNotices.remove(notice);
                }
            }
        };
    }

    @NonNull
    protected View.OnClickListener getDelListener(final Notice notice, final int adapterPosition, final DraranoImageView cb_select_del) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box's current selected state, not notice.isChecked(), decides which way the
                // toggle goes.
                boolean isChecked =cb_select_del.isSelected();
                mData.get(adapterPosition).setChecked(!isChecked);
                if (!isChecked) {
                    selectedNotices.add(notice);
                    notice.setChecked(true);
                } else {
                    selectedNotices.remove(notice);
                    notice.setChecked(false);
                }
                setDelCount();
                cb_select_del.setChecked(!isChecked);

                // The event is posted after the label update, so subscribers receive the count
                // that includes this toggle.
                SelectedNoticeCountEvent event = new SelectedNoticeCountEvent();
                event.selectedNoticeCount = selectedNotices.size();
                EventBus.getDefault().post(event);
            }
        };
    }
}
