/*
 * Helpers for the contact-picking screens. They cap how many people can be chosen for each choose
 * type, and they hand a pick back either as an activity result or as a ReturnSelectContactEvent.
 * They also close the picker pages stacked above AddContactNewActivity. The constructor registers
 * the instance with the default EventBus and unRegistEventBus undoes that, so callers should
 * unregister when done because the bus keeps every registered instance.
 */
package com.drarano.noticeking.ui.activity.contact.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.feng.skin.manager.base.ActivityStackManager;

import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.contact.ReturnSelectContactEvent;
import com.drarano.noticeking.ui.activity.contact.AddContactNewActivity;
import com.drarano.noticeking.ui.fragment.contact.ContactMissionManger;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.StrUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @类名 ChooseContactSettingsController
 * @包名 com.drarano.noticeking.ui.activity.contact.controller
 * @功能 联系人选择相关设置
 */
public class ChooseContactSettingsController {
    public ChooseContactSettingsController() {
        // EventBus throws if the same instance is registered twice, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Types empty, 1 and 3 share one limit and type 2 has a larger one, both reduced by the people
     * already chosen. For example, type "1" with singlenum 20 gives 479, and type "2" with 20
     * gives 1980. Any other type gives 0, and a singlenum above the limit gives a negative cap.
     */
    public int getMaxSizeByChooseType(String type, int singlenum) {
        int maxsizes = 0;
        if (StrUtil.isEmpty(type) || "1".equals(type) || "3".equals(type)) {
            maxsizes = 499 - singlenum;
        } else if ("2".equals(type)) {
            maxsizes = 2000 - singlenum;
        } else if ("4".equals(type)) {
            maxsizes = 1;// 仅选取1人
        } else if ("5".equals(type)) {
            maxsizes = ContactMissionManger.RICH_SELECT_MEMBER;
        }
        return maxsizes;
    }

    /**
     * 有些选择联系人 的界面需要返回结果给调用者
     * @param activity 设置返回结果的界面
     * @param extra_key 用于给Intent 存放信息的key
     * @param result_v 结果对象
     * @param v 需要收起键盘的输入视图，可为null
     */
    public void retunSelectResultToLastPage(final Activity activity, String extra_key, Serializable result_v, View v) {
        // The result goes onto the activity's own launching Intent, which is then returned as the
        // result data. The activity is not finished here, so the caller must still finish it for
        // the result to reach the previous page.
        Intent data = activity.getIntent();
        data.putExtra(extra_key, result_v);
        activity.setResult(Activity.RESULT_OK, data);
        if (v != null) KeyboardUtils.hideSoftInput(activity, v);
    }

    /**
     * 通过事件发送选中的人员
     * @param selectList
     * @param total_num
     */
    public void returnResultToCreateNoticeActivity(ArrayList<GroupMember> selectList, int total_num) {
        ReturnSelectContactEvent returnSelectContactEvent = new ReturnSelectContactEvent();
        returnSelectContactEvent.setSelectList(selectList);
        returnSelectContactEvent.setTotalnum(total_num);
        // The event is posted before any page is closed.
        EventBus.getDefault().post(returnSelectContactEvent);
        //结束 AddContactNewActivity 之后打开的选人界面
        int pageSize = 0;
        boolean findClass = false;
        LinkedList<Activity> activityStackList = ActivityStackManager.getActivityStackList();
        // Walks the stack list in order and starts counting after the entry whose local class name
        // is contained in AddContactNewActivity's full class name. For example, [Main,
        // AddContactNew, PickA, PickB] gives pageSize 2.
        for (int i = 0; i < activityStackList.size(); i++) {
            String name = activityStackList.get(i).getLocalClassName();
            if (AddContactNewActivity.class.getName().contains(name)) {
                findClass = true;
                continue;
            }
            if (findClass) {
                pageSize++;
            }
        }
        // When AddContactNewActivity is not in the list or nothing follows it, pageSize stays 0
        // and no page is closed.
        if (pageSize <= 0) return;
        ActivityStackManager.finishActivity(pageSize);
    }

    /**
     * 注销当前界面的EventBus
     */
    public void unRegistEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * 注册EventBus所需的订阅方法
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
    }

}
