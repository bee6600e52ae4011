/*
 * Runs a create-notice overlay that holds a cancel button and four notice-type buttons. Each type
 * button builds an Intent for a notice-creation activity and sends it through one shared path.
 * That path attaches the currently selected contacts, starts the activity, then hides the overlay
 * again. Showing or hiding the overlay swaps it against the base class's showOptionLayout and
 * optionLayout and tells the optional listener whether contact-select mode is on.
 * bindCreateNoticeOptionLayout must run before setCreateNoticeOptionVisible, because the latter
 * dereferences the bound overlay view.
 */
package com.drarano.noticeking.controler.option;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.controler.base.BaseOptionButtonController;
import com.drarano.noticeking.ui.activity.notice.create.CreateActivityNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateBaseNoticeActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateExpressNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateMeetingNoticeNewActivity;

import java.util.ArrayList;

public class CreateNoticeOptionLayoutController extends BaseOptionButtonController {

    /**
     * Root view of the overlay, assigned by bindCreateNoticeOptionLayout and null until then.
     */
    View createNoticeOptionLayout;

    public CreateNoticeOptionLayoutController(Activity bindActivity) {
        super(bindActivity);
    }

    /**
     * Looks up every button by id inside the given view rather than the activity. A view that is
     * not found comes back null, and bindClickListener skips it, so that button simply does
     * nothing.
     */
    public void bindCreateNoticeOptionLayout(View view){
        this.createNoticeOptionLayout = view;

        View cancel = view.findViewById(R.id.ll_cancel);
        View meeting = view.findViewById(R.id.layout_meeting);
        View activity = view.findViewById(R.id.layout_activity);
        View rich = view.findViewById(R.id.layout_rich);
        View express = view.findViewById(R.id.layout_express);

        setCancalClickMission(cancel);

        setMeetingButtonMission(meeting);

        setActivityButtionMission(activity);

        setRichButtonMission(rich);

        setExpressButtonMission(express);
    }

    private void setExpressButtonMission(View express) {
        bindClickListener(express, expressClcikListener);
    }

    private void setRichButtonMission(View rich) {

        bindClickListener(rich,richClcikListener);
    }

    private void setActivityButtionMission(View activity) {

        bindClickListener(activity,activityClcikListener);
    }

    private void setMeetingButtonMission(View meeting) {

        bindClickListener(meeting,meetingClcikListener);

    }

    /**
     * Passing true shows the overlay and hides both base layouts. Passing false hides the overlay
     * and restores showOptionLayout. optionLayout ends up GONE either way, and the listener's
     * select mode follows isVisible.
     */
    public void setCreateNoticeOptionVisible(boolean isVisible){

        if (isVisible){
            createNoticeOptionLayout.setVisibility(View.VISIBLE);
            showOptionLayout.setVisibility(View.GONE);
            optionLayout.setVisibility(View.GONE);
            if (mOnSelectContactResultListener != null){
                mOnSelectContactResultListener.setSelectModelTo(true);
            }
        }else {
            createNoticeOptionLayout.setVisibility(View.GONE);
            showOptionLayout.setVisibility(View.VISIBLE);
            optionLayout.setVisibility(View.GONE);
            if (mOnSelectContactResultListener != null){
                mOnSelectContactResultListener.setSelectModelTo(false);
            }
        }
    }

    public void setCancalClickMission(View cancel){

        bindClickListener(cancel,cancelClcikListener);

    }

    /**
     * The null check lets a layout leave out any of the buttons without failing the bind.
     */
    private void bindClickListener(View view,View.OnClickListener clickListener){

        if (view != null){
            view.setOnClickListener(clickListener);

        }

    }

    /**
     * The listener fields are set while the object is constructed, so they already exist when
     * bindCreateNoticeOptionLayout attaches them.
     */
    View.OnClickListener cancelClcikListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //设置消失
            setCreateNoticeOptionVisible(false);

        }
    };

    View.OnClickListener meetingClcikListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

             jumpToCreateNotice(CreateMeetingNoticeNewActivity.class);
        }
    };

    /**
     * Turns the target class into an explicit Intent and hands it to the Intent overload, so
     * contact attachment and hiding happen in one place.
     */
    private void jumpToCreateNotice(Class<? extends CreateBaseNoticeActivity> jumpDest) {
        Intent intent = new Intent(mActivity, jumpDest);
        jumpToCreateNotice(intent);
    }

    View.OnClickListener activityClcikListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            jumpToCreateNotice(CreateActivityNoticeNewActivity.class);
        }
    };

    /**
     * This opens the same activity as the express button, but adds an extra "TYPE" set to 0
     * through a Bundle. The express button sends no "TYPE" extra at all.
     */
    View.OnClickListener richClcikListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Bundle bundle = new Bundle();
            bundle.putInt("TYPE",0);
            Intent intent = new Intent(mActivity, CreateExpressNoticeNewActivity.class);
            intent.putExtras(bundle);
            jumpToCreateNotice(intent);
        }
    };

    View.OnClickListener expressClcikListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            jumpToCreateNotice(CreateExpressNoticeNewActivity.class);

        }
    };

    /**
     * Copies the listener's selection into a new list, which is sent as the "NOTICE_TYPE_PEOPLE"
     * extra. Without a listener, no contact extra is added and the activity starts anyway.
     */
    private void jumpToCreateNotice(Intent intent) {

        ArrayList<GroupMember> list = new ArrayList<>();

        if (mOnSelectContactResultListener != null){
            ArrayList<GroupMember> selectList = mOnSelectContactResultListener.getSelectList();
            list.addAll(selectList);

            // each member count is parsed as a number
            for (int i = 0; i < selectList.size(); i++) {
                // The parsed value is discarded. An empty, missing or non-numeric value is
                // ignored, so the activity still starts and the overlay is still closed.
                try {
                    Integer.parseInt(selectList.get(i).getTotalNum());
                } catch (NumberFormatException ignored) {
                }
            }
            intent.putExtra("NOTICE_TYPE_PEOPLE", list);
        }
        mActivity.startActivity(intent);
        // Runs after startActivity, so the overlay closes and select mode is switched off once the
        // next screen has been requested.
        setCreateNoticeOptionVisible(false);

    }

    /**
     * 创建通知黑色背景也需要知道是否是选人模式这个信息
     * 选人模式获取选人的列表这个信息
     */
    public interface OnSelectContactResultListener{
        void setSelectModelTo(boolean isSelect);
        ArrayList<GroupMember> getSelectList();
    }

    /**
     * Optional; every use is guarded by a null check.
     */
    OnSelectContactResultListener mOnSelectContactResultListener;

    public void setOnSelectContactResultListener(OnSelectContactResultListener onSelectContactResultListener) {
        mOnSelectContactResultListener = onSelectContactResultListener;
    }
}
