/*
 * Base for contact-selection strategies. It loads the team (department) and friend lists, caches
 * server replies in the LitePal database, and passes changes to every registered
 * OnDataChangeListener, while subclasses supply clicks, titles, adapters and finish handling.
 * getData reads local copies on a background executor and asks the server through ContactApi when
 * they are empty; replies return as EventBus events matched by request key. The constructor
 * registers with EventBus. destory must be called when the screen goes away: it sets isDestroy,
 * which the loaders and main-thread handlers check, and unregisters the instance.
 */
package com.drarano.noticeking.ui.activity.contact.strategy;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.bean.Contact;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.Orgnazition;
import com.drarano.noticeking.bean.request.GetFriendListRequest;
import com.drarano.noticeking.bean.request.GetOrganzitionListRequest;
import com.drarano.noticeking.bean.response.GetDeptListResponse;
import com.drarano.noticeking.bean.response.GetFriendListResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.contact.RecylerTeamAdapter;
import com.drarano.noticeking.ui.adapter.contact.ReyclerMyFriendAdapter;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ContactUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OrgnazitionUtil;
import com.drarano.noticeking.util.RandomNumberUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * @类名 AbstractContactMissionStrategy
 * @包名 com.drarano.noticeking.ui.activity.contact.strategy
 * @功能 抽象联系人任务策略类
 */
public abstract class AbstractContactMissionStrategy {
    private static final String TAG = "AbstractContactMissionS";
    public static final String ITEM_CLICK_TYPE_MY_FRIEND = "item_click_type_my_friend";
    public static final String ITEM_CLICK_TYPE_TEAM = "item_click_type_team";
    public static final String ITEM_CLICK_TYPE_ADD_PHONE = "item_click_type_add_phone";
    public static final String MISSION_JUMP_TO_SEARCH = "mission_jump_to_search";//跳转到搜索页面
    public static final String MISSION_JUMP_TO_PHONE_CONTACT = "mission_jump_to_phone_contact";//跳转到手机联系人
    public static final String MISSION_JUMP_TO_MY_CUSTOMER = "mission_jump_to_my_customer";//跳转到客户
    public static final String MISSION_JUMP_TO_IM_GROUP = "mission_jump_to_im_group";//跳转到IM群
    public static final String MISSION_JUMP_TO_NEW_FRIEND = "mission_jump_to_new_friend";//跳转到新朋友
    /**
     * ContactApi instance built on the activity; its requests come back as EventBus events handled
     * below.
     */
    public ContactApi contactApi;
    /**
     * Replaced in place by returnTeamList, so listeners holding this same list object see new
     * contents.
     */
    public ArrayList<Dept> teamsList;  // 联系人--团队-列表
    public ArrayList<MultiItemEntity> myFriendsList;//好友列表
    BaseActivity mActivity;//当前操作的活动
    /**
     * The same list object the caller passed in, not a copy; removeSelectMenber and the finish
     * overload change or replace it.
     */
    ArrayList<GroupMember> mSelectedList;//选中的人
    //可选人员的最大数量
    public int mMaxsize;
    //选中人数
    public Integer totalnum = 0;
    //是否已经结束
    public boolean isDestroy;
    //数据改变的通知
    public List<OnDataChangeListener> mOnDataChangeListeners = new ArrayList<OnDataChangeListener>();

    /**
     * The instance has subscriber methods, so the EventBus registration succeeds, and it stays
     * registered until destory.
     */
    public AbstractContactMissionStrategy(ArrayList<GroupMember> mSelectedList, BaseActivity activity) {
        mActivity = activity;
        this.mSelectedList = mSelectedList;
        teamsList = new ArrayList<Dept>();
        myFriendsList = new ArrayList();
        contactApi = new ContactApi(mActivity);
        EventBus.getDefault().register(this);
    }

    public abstract void missionJumpTo(String jumpto);

    //设置完成按钮字符串
    public abstract void setFinishString(TextView actionbar_rightBtn);

    //设置返回按钮字符串
    public abstract void setBackButtonString(TextView toolbar_tv, ImageView toolbar_iv);

    /**
     * 得到团队所有数据
     */
    public void getData() {
        // After destory, no load is started.
        if (isDestroy){
            return;
        }
        // This runs on a background thread, so friend listeners notified from here are called off
        // the main thread; the local team list is applied on the main thread, like the MAIN-mode
        // subscriber results below.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Organization "0" is the same id the server request uses, so local and remote
                // data describe the same organization.
                Orgnazition orgnazition = OrgnazitionUtil.getOrgnazition("0");
                List<Dept> deptList = orgnazition.getDeptList();
                // With no local departments, the server is asked with the key that
                // getOrganizationListResult accepts.
                if (deptList == null || deptList.size() == 0) {
                    //本地没有团队数据 向服务器请求
                    getOrganizationList("AddGroupMember1stActivity#0");
                } else {
                    final ArrayList<Dept> list = (ArrayList<Dept>) orgnazition.getDeptList();
                    if (list != null) {
                        // teamsList is changed only on the main thread, which is where the
                        // MAIN-mode result handlers also change it.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // destory may have run between the post and this callback, so the
                                // flag is checked again.
                                if (isDestroy) {
                                    return;
                                }
                                teamsList.clear();
                                teamsList.addAll(list);
                                returnTeamList(list);
                                noticeTeamListChange();
                            }
                        });
                    }
                }
                //2.得到好友列表
                //本地有好友数据则直接读取 否则向服务器请求 在接口回调去更新
                Contact contact = ContactUtil.getContact();
                // A missing contact record or an empty friend list triggers a server request; its
                // reply arrives in getFriendListResult.
                if (contact == null || contact.getMyfriendList().size() <= 0) {
                    //getFriendList() 向服务器更新数据
                    getFriendList();
                } else {
                    ArrayList<Member> list = (ArrayList<Member>) contact.getMyfriendList();
                    if (list != null) {
                        retrunFriendList(list);
                        noticeFriendListChagne();
                    }
                }
                // The server is always asked for the team list after the local read, so a fresh
                // reply replaces the shown data and the cache.
                getOrganizationList("AddGroupMember1stActivity#0");
            }
        });
    }

    /**
     * 团队模块 的请求
     * @param threadKey
     */
    public void getOrganizationList(String threadKey) {
        GetOrganzitionListRequest getOrganzitionListRequest = createGetOrganzitionListRequest();
        MontLog.i(TAG, "GetOrganzitionListRequest:" + getOrganzitionListRequest);
        contactApi.getOrganizationList(getOrganzitionListRequest, threadKey, "0");
    }

    private GetOrganzitionListRequest createGetOrganzitionListRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        // Timestamp in whole seconds, the same value passed to the sign.
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        // The sign is derived from the user id, app token and timestamp of the current login, so a
        // login response must exist before any request.
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);
        return new GetOrganzitionListRequest(reqno, timestamp, ufid, acc,
                "0", "100", "1", sign);
    }

    /**
     * 好友请求
     */
    public void getFriendList() {
        GetFriendListRequest getFriendListRequest = createGetFriendListRequest();
        MontLog.i(TAG, "GetFriendListRequest:" + getFriendListRequest);
        // This key is the one getFriendListResult compares against; a different key would make the
        // reply be ignored.
        contactApi.getFriendList(getFriendListRequest, "AbstractContactMissionS");
    }

    private GetFriendListRequest createGetFriendListRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);
        return new GetFriendListRequest(reqno, timestamp, ufid, acc,
                null, sign, "1000", "1");
    }

    /**
     * 获取我的好友请求返回
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFriendListResult(Event.GetFriendListEvent event) {
        // Events already queued when destory ran are dropped here.
        if (isDestroy) {
            return;
        }
        String key = event.getKey();
        if ("AbstractContactMissionS".equals(key)) {
            GetFriendListResponse response = (GetFriendListResponse) event.getValue1();
            String ret = response.getRet();
            response.getDesc();
            // A null or non-"0" ret counts as failure; listeners are still notified so they get
            // the current, unchanged friend list.
            if (ret == null || !"0".equals(ret)) {
                noticeFriendListChagne();
            } else {
                // The subclass's retrunFriendList decides how the members go into myFriendsList.
                ArrayList<Member> list = (ArrayList<Member>) response.getMbr();
                retrunFriendList(list);
                //存储数据库
                String where_str = "isfriend = ?";
                String isfriend_str = "2";
                // LitePal takes the where clause followed by its arguments, so this deletes every
                // stored member with isfriend "2" before the new list is saved under the same
                // mark.
                String[] conditions = {where_str, isfriend_str};
                DataSupport.deleteAll(Member.class, conditions);
                for (Member member : list) {
                    member.setIsfriend("2");
                    // A failed save is tried once more, and the second result is not checked.
                    if (!member.save()) {
                        member.save();
                    }
                }
                noticeFriendListChagne();
            }
        }
    }

    /**
     * 得到 团队列表请求返回
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOrganizationListResult(Event.GetOrganizationListEvent event) {
        if (isDestroy) {
            return;
        }
        String key = event.getEventKey();
        // Only replies to requests made with this key are handled, so other screens' organization
        // requests do not change this list.
        if ("AddGroupMember1stActivity#0".equals(key)) {
            // The reply's orgid selects which cached departments (forgid) are replaced.
            String orgid = event.getOrgid();
            GetDeptListResponse response = event.getResponse();
            String ret = response.getRet();
            response.getDesc();
            if (ret == null || !"0".equals(ret)) {
                noticeTeamListChange();
            } else {
                ArrayList<Dept> list = (ArrayList<Dept>) response.getOrglist();
                // A null list ends handling without notifying listeners.
                if (list == null) {
                    return;
                }
                returnTeamList(list);
                // Listeners are notified before the database is updated, so the UI shows the reply
                // even if saving fails.
                noticeTeamListChange();
                //存储数据库
                String where_str = "forgid = ?";
                DataSupport.deleteAll(Dept.class, where_str, orgid);
                for (Dept dept : list) {
                    if (!dept.save()) {
                        dept.save();
                    }
                }
            }
        }
    }

    /**
     * 对团队进行数据整理
     * @param list
     */
    public void returnTeamList(List<Dept> list) {
        //给每个子项赋予部门类型
        Dept dept;
        // Every department gets item type 195 before it goes into teamsList, so the multi-type
        // list treats all of them alike.
        for (int i = 0; i < list.size(); i++) {
            dept = list.get(i);
            dept.setItemType(195);
        }
        // Clears and refills rather than reassigning, so the list object given to listeners stays
        // valid.
        teamsList.clear();
        teamsList.addAll(list);
    }

    protected abstract void retrunFriendList(List<Member> list);

    public abstract RecylerTeamAdapter getTeamAdapter();

    /**
     * Returns the live list, so changes made by the caller affect this strategy.
     */
    public ArrayList<GroupMember> getSelectedList() {
        return mSelectedList;
    }

    public void setFinishView(View finishView) {
        if (finishView == null) return;
    }

    //子类区分不同的回退
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    //item条目的点击
    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position, long id, String logTag);

    //item长按事件
    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position, int id, String logTag) {

    }

    //item子视图的点击
    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position, int id, String logTag);

    //列表监听
    public abstract void onListViewItemClcik(AdapterView<?> parent, View view, int position, long id, String logTag);

    //toolbar返回按钮
    public abstract void onBackClick();

    //toolbar完成按钮(toolbar 的文本按钮)
    public abstract void onMissionTopFinishButton();

    public void setMaxsize(int maxsize) {
        // Ignored once destroyed.
        if (isDestroy) return;
        mMaxsize = maxsize;
    }

    //标题的设置
    public abstract void setTitleString(TextView actionbar_title);

    //移除已经选中的人员
    public void removeSelectMenber(int position) {
        // The position must be a valid index into the selected list, or remove throws; the finish
        // button count is refreshed afterwards.
        mSelectedList.remove(position);
        //刷新完成按钮数字
        refreshSelectNum();
    }

    ;

    //刷新选择数量
    public abstract void refreshSelectNum();

    /**
     * 创建一个好友列表适配器
     * @return
     */
    public abstract ReyclerMyFriendAdapter createMyfriendAdapter(Activity activity);

    public void addOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        // Duplicates are not filtered, so a listener added twice is notified twice.
        mOnDataChangeListeners.add(onDataChangeListener);
    }

    public void clearDataChangeListeners() {
        mOnDataChangeListeners.clear();
    }

    /**
     * Reloads through getData, so it does nothing after destory.
     */
    public void onRefresh() {
        getData();
    }

    /**
     * 带参数的完成
     * 先设置选中人员和人数
     * @param selectedList
     * @param totalnum
     */
    public void onMissionTopFinishButton(ArrayList<GroupMember> selectedList, int totalnum) {
        // Replaces the selected list reference rather than copying into it, then runs the
        // subclass's finish handling with these values.
        mSelectedList = selectedList;
        this.totalnum = totalnum;
        onMissionTopFinishButton();
    }

    /* 通知联系人团队更新 */
    public void noticeTeamListChange() {
        // Each listener receives the live teamsList, not a snapshot.
        if (mOnDataChangeListeners != null && mOnDataChangeListeners.size() > 0) {
            for (OnDataChangeListener dataChangeListener : mOnDataChangeListeners) {
                dataChangeListener.onTeamlistChange(teamsList);
            }
        }
    }

    /* 通知好友列表更新发生变化 */
    public void noticeFriendListChagne() {
        // Each listener receives the live myFriendsList.
        if (mOnDataChangeListeners != null && mOnDataChangeListeners.size() > 0) {
            for (OnDataChangeListener dataChangeListener : mOnDataChangeListeners) {
                dataChangeListener.onFriendListChange(myFriendsList);
            }
        }
    }

    /* 通知选择的成员发生变化 */
    public void notifySelectNumChange() {
        // Passes the current totalnum, which is set by the finish overload.
        if (mOnDataChangeListeners != null && mOnDataChangeListeners.size() > 0) {
            for (OnDataChangeListener dataChangeListener : mOnDataChangeListeners) {
                dataChangeListener.selectNumChangeNotify(totalnum);
            }
        }
    }

    /**
     * The flag is set before unregistering, so queued main-thread callbacks and pending posts stop
     * at their isDestroy checks.
     */
    public void destory() {
        mActivity = null;
        this.isDestroy = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * BACKGROUND mode runs this off the main thread when the post comes from the main thread, and
     * on the posting thread otherwise. The handler has no isDestroy check of its own, but getData
     * checks it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getOrganizationListAndMenberResult(GetDeptListResponse getDeptListResponse) {
        String ret = getDeptListResponse.getRet();
        getDeptListResponse.getDesc();
        // A successful reply flagged as a newly created organization makes both lists reload from
        // the start.
        if (ret != null && "0".equals(ret) && getDeptListResponse.isCreateNewOrg()) {//新建组织后重新加载数据
            getData();
        }
    }

    /*
    * 团队数据变化
    * 好友数据变化
    * 选中数量变化
    * */
    public interface OnDataChangeListener {
        void onTeamlistChange(ArrayList<Dept> teamList);

        void onFriendListChange(ArrayList<MultiItemEntity> memberList);

        void selectNumChangeNotify(Integer totalnum);
    }

}
