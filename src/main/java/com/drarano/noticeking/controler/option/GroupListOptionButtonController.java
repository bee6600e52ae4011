/*
 * Binds two buttons on the group list screen. The create button opens a group or customer creation
 * screen, but first enforces a per-type count limit and shows a toast instead when the limit is
 * reached. The create-notice button only asks a separate CreateNoticeOptionLayoutController to
 * show its overlay. Type "1" uses the group label and a limit of 200, and type "2" uses the client
 * label and a limit of 500.
 */
package com.drarano.noticeking.controler.option;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.controler.base.BaseOptionButtonController;
import com.drarano.noticeking.ui.activity.contact.CreateGroupActivity;
import com.drarano.noticeking.ui.activity.contact.CreateMyCustomerActivity;
import com.drarano.noticeking.util.ToolToast;

public class GroupListOptionButtonController extends BaseOptionButtonController {
    View createCustomButton;
    public GroupListOptionButtonController(Activity bindActivity) {
        super(bindActivity);
    }

    /**
     * groupType and groupNum are captured when the listener is bound, so a later change in the
     * count only applies after binding again. The option layout is hidden after every tap, even
     * one that the limit blocks.
     */
    public void bindCreateCustomListButton(View viewById, String groupType, int groupNum) {
        createCustomButton = viewById;
        createCustomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到创建界面
                jumpToCreate(groupType, groupNum);
                //显示出条目
                setOptionLayoutVisible(false);
            }
        });
    }
    /**
     * The message is create_group_max with the type label appended, used as a format string with
     * the limit as its argument. For example, type "1" with groupNum 200 shows the toast and
     * returns, while 199 goes on to open CreateGroupActivity.
     */
    private void jumpToCreate(String groupType, int groupNum){
        String typeBrief = mActivity.getString(R.string.group);
        if ("1".equals(groupType)) {
            typeBrief = mActivity.getString(R.string.group);
            if (groupNum >= 200) {
                ToolToast
                        .showToast(mActivity, String.format(mActivity.getString(R.string.create_group_max) + typeBrief, 200));
                return;
            }
        } else if ("2".equals(groupType)) {
            typeBrief = mActivity.getString(R.string.client);
            if (groupNum >= 500) {
                ToolToast.showToast(mActivity, String.format(mActivity.getString(R.string.create_group_max) + typeBrief, 500));
                return;
            }
        }

        Intent intent = new Intent();
        if (groupType != null && "1".equals(groupType)) {
            intent.setClass(mActivity, CreateGroupActivity.class);
        } else if (groupType != null && "2".equals(groupType)) {
            intent.setClass(mActivity, CreateMyCustomerActivity.class);
        }
        // Request code 500 is what the calling activity receives in onActivityResult when the
        // creation screen returns.
        mActivity.startActivityForResult(intent, 500);
    }

    /**
     * 设置创建通知弹出的判断
     * @param createNotice
     * @param createNoticeOptionLayoutController
     */
    public void bindCreateNoticeButton(View createNotice, final CreateNoticeOptionLayoutController createNoticeOptionLayoutController) {

        // The overlay controller is passed in rather than created, so both controllers act on the
        // same overlay instance.
        createNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNoticeOptionLayoutController.setCreateNoticeOptionVisible(true);
            }
        });
    }

}
