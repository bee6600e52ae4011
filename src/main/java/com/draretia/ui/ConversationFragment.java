/*
 * Shows the chat conversation list and keeps it in step with the IM presenters and EventBus
 * events. onCreateView builds the views once, creates the adapter over the shared
 * conversationList, and creates three presenters whose callbacks (initView, updateMessage,
 * removeConversation, refresh and others) rewrite that list in place. refresh sorts the list,
 * switches between the list and the empty hint, and pushes the unread total to MainActivity when
 * that is the host. EventBus subscribers, registered in onCreateView and unregistered in
 * onDestroy, handle reload requests, SMS state, IM login status and network changes. Every handler
 * assumes the views from onCreateView already exist.
 */
package com.draretia.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.feng.skin.manager.base.SkinBaseFragment;

import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SmsBean;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.IMLoginStatusEvent;
import com.drarano.noticeking.event.NetworkStateEvent;
import com.drarano.noticeking.event.RefreshSMSEvent;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolNetwork;
import com.drarano.noticeking.util.ToolToast;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;
import com.tencent.qcloud.presentation.viewfeatures.GroupManageMessageView;
import com.tencent.qcloud.sdk.Constant;
import com.draretia.adapters.ConversationAdapter;
import com.draretia.model.Conversation;
import com.draretia.model.CustomMessage;
import com.draretia.model.FriendshipInfo;
import com.draretia.model.GroupInfo;
import com.draretia.model.GroupManageConversation;
import com.draretia.model.GroupTipMessage;
import com.draretia.model.Message;
import com.draretia.model.MessageFactory;
import com.draretia.model.NomalConversation;
import com.draretia.model.SMSConversation;
import com.draretia.presenter.ConversationPresenter;
import com.draretia.presenter.FriendshipManagerPresenter;
import com.draretia.presenter.GroupManagerPresenter;
import com.draretia.utils.PushUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息界面，显示会话列表
 */
@Deprecated
public class ConversationFragment extends SkinBaseFragment implements ConversationView,
        FriendshipManageView, GroupManageMessageView, SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = "ConversationFragment";
    private View view;
    private ListView listView;
    private LinearLayout linear_search;
    private ConversationAdapter adapter;
    /**
     * The adapter is built over this same instance, so every callback changes it in place and then
     * calls notifyDataSetChanged; assigning a new list would leave the adapter showing the old
     * one.
     */
    private List<Conversation> conversationList = new LinkedList<>();
    private Handler mHandler;
    private LinearLayout linear_no_tip;
    /**
     * Set to true by getData and copied from the event by refreshSMS; decides whether the leading
     * SMS row is marked -1 or 0.
     */
    private boolean isHas = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    //会话列表
    public ConversationPresenter presenter;
    private FriendshipManagerPresenter friendshipManagerPresenter;
    private GroupManagerPresenter groupManagerPresenter;
    private ProgressBar pb_imlogin_status;//IM登录中
    private TextView text_view_im;

    private View ll_network_error;//"网络不可用"的布局

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call and reused afterwards, so listeners, the
        // adapter, the presenters and the EventBus registration are set up once per fragment
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_conversation, container, false);
            ll_network_error = view.findViewById(R.id.ll_network_error);
            linear_no_tip = (LinearLayout) view.findViewById(R.id.linear_no_tip);
            pb_imlogin_status = (ProgressBar) view.findViewById(R.id.fragment_conversation_pb_login_stutas);
            text_view_im = (TextView) view.findViewById(R.id.text_view_im);

            registerEventBus();
            mHandler = new Handler();
            //搜索
            linear_search = (LinearLayout) view.findViewById(R.id.linear_search);
            linear_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolToast.showToast(getActivity(),"搜索");
                }
            });

            initSwipeRefresh();
            listView = (ListView) view.findViewById(R.id.list);
            adapter = new ConversationAdapter(getActivity(), R.layout.item_conversation, conversationList);
            listView.setAdapter(adapter);//设置会话列表展示数据（开始是0）
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The click position is used directly as an index into conversationList, the
                    // list the adapter displays.
                    Conversation conversation = conversationList.get(i);
                    if (conversation instanceof SMSConversation) {

                        String smstype = ((SMSConversation) conversation).getSmsBean().getSmstype();
                        if (!StrUtil.isEmpty(smstype)) {
                            if ("3".equals(smstype)) {
                            }
                        }

                    } else if (conversation instanceof NomalConversation) {
                        // Normal C2C or group rows open their own detail screen.
                        conversation.navToDetail(getActivity());
                    } else if (conversation instanceof GroupManageConversation) {
                        // The group-management row asks for the latest pending group item instead
                        // of opening a chat.
                        groupManagerPresenter.getGroupManageLastMessage();
                    }
                }
            });
            // Long presses on rows go to onCreateContextMenu and onContextItemSelected below.
            registerForContextMenu(listView);

            friendshipManagerPresenter = new FriendshipManagerPresenter(this);
            groupManagerPresenter = new GroupManagerPresenter(this);
            // Created after the adapter and the other two presenters, because its callbacks such
            // as initView and updateMessage use them.
            presenter = new ConversationPresenter(this);



        }

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method annotated with the matching
        // request code, here 107.
        PermissionGen.onRequestPermissionsResult(ConversationFragment.this, requestCode, permissions, grantResults);
    }

    /**
     * Runs when request 107 is granted; READ_SMS is checked again, and if it is held the system is
     * asked to make this app the default SMS app by passing its package name in the "package"
     * extra.
     */
    @PermissionSuccess(requestCode = 107)
    public void doSomethingSMS() {
        List<String> permissions = new ArrayList<>();
        permissions.add("android.permission.READ_SMS");
        if(ActivityUtil.hasPermission(getActivity(), permissions))
        {
            Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
            intent.putExtra("package", getActivity().getPackageName());
            startActivity(intent);
        }
        else {
            ToolToast.showToast(getActivity(), "短信"+getString(R.string.permission_refuse));
        }

    }


    @PermissionFail(requestCode = 107)
    public void doFailSomethingSMS() {
        // On denial, sends the user to the app's settings page along with the SMS permission text.
        ActivityUtil.openAppDetails(getActivity(), getString(R.string.permission_sms));
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiper_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the network-error banner from the current connectivity once the view exists; later
        // changes arrive as NetworkStateEvent.
        detectNetwork(ToolNetwork.isNetworkConnected(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        MontLog.e(TAG, "onResume");
        // Re-sorts and redraws on every return to the screen, then clears pending push
        // notifications.
        refresh();
        PushUtil.getInstance().reset();//清除消息通知
    }

    @Override
    public void initView(List<TIMConversation> conversationList) {
        MontLog.e(TAG, "initView");
        if (conversationList == null){
            return;
        }
        this.conversationList.clear();
        for (TIMConversation item : conversationList){
            switch (item.getType()){
                // C2C falls through to Group so both types share the same filter.
                case C2C://标识为空不显示
                case Group://标识为空不显示
                    NomalConversation conversation = new NomalConversation(item);
                    // The IMSDKNAME account is handled as SMS in updateMessage, so it never
                    // becomes a normal row.
                    if (!StrUtil.isEmpty(conversation.getIdentify()) && !conversation.getIdentify().equals(Constant.IMSDKNAME)) {
                        this.conversationList.add(conversation);
                    }
                    break;
            }
        }
        adapter.notifyDataSetChanged();//显示会话列表
        // Also reloads the group-management item after every full rebuild.
        groupManagerPresenter.getGroupManageLastMessage();
    }

    /**
     * 更新最新消息显示
     *
     * @param message 最后一条消息
     */
    @Override
    public void updateMessage(TIMMessage message) {
        MontLog.e(TAG, "updateMessage");
        EventBus.getDefault().post(new IMLoginStatusEvent(1, "消息"));

        if (message == null) {
            return;
        }
        if (message.getConversation().getType() == TIMConversationType.System) {
            groupManagerPresenter.getGroupManageLastMessage();
            refresh();
            return;
        }
        if (MessageFactory.getMessage(message) instanceof CustomMessage) {//不显示自定义消息
            return;
        }
        String user = "";
        NomalConversation conversation = new NomalConversation(message.getConversation());
        if (message.getConversation().getType() == TIMConversationType.C2C) {
            Message msg = MessageFactory.getMessage(message);
            if (msg == null) return;
            String identify = msg.getSender();
            String conver = msg.getSummary();
            // C2C messages from the IMSDKNAME account go to isSMSMsg and are removed locally, so
            // they never reach the list.
            if (identify != null && identify.equals(Constant.IMSDKNAME)) {
                isSMSMsg(message.getMsgId(), conver);
                msg.remove();
                return;
            }
            // Switches from the message sender to the conversation peer, which is the id used for
            // the friend check.
            identify = conversation.getIdentify();

            // A peer who is not yet a friend is added as one; onAddFriend then redraws the list.
            if (!FriendshipInfo.getInstance(App.getContext()).isFriend(identify)) {
                friendshipManagerPresenter.addFriend(identify, "", "", "");
            }

        } else if (message.getConversation().getType() == TIMConversationType.Group) {
            Message msg = MessageFactory.getMessage(message);
            if (msg == null) return;
            String identify = message.getConversation().getPeer();
            // For group messages sent by someone else, user takes the sender's group name to show
            // beside the last message; the user's own messages leave it "".
            if (!message.getSender().equals(LoginResponseUtil.getLoginResonse().getImuserid())) {
                GroupTipMessage tip = new GroupTipMessage(message);
                user = tip.getGroupUserName();
            }
            // A group whose name is not cached yet triggers a reload of the group info.
            if (StrUtil.isEmpty(GroupInfo.getInstance().getGroupName(identify))) {
                GroupInfo.getInstance().refresh();
            }
        }
        // A row equal to the new conversation gets its last message and member name updated in
        // place; with no match, the new NomalConversation is appended.
        boolean flag = false;
        for (int i = 0; i < conversationList.size(); i++) {
            if (conversation.equals(conversationList.get(i))) {
                ((NomalConversation) conversationList.get(i)).setLastMessage(MessageFactory.getMessage(message));
                ((NomalConversation) conversationList.get(i)).setGroupMemberName(user);
                flag = true;
                break;
            }
        }
        if (!flag) {
            conversation.setLastMessage(MessageFactory.getMessage(message));
            conversation.setGroupMemberName(user);
            conversationList.add(conversation);
        }
        // Redraws only when the row count equals the presenter's reported message count; otherwise
        // the change stays in the list until the next refresh, for example from onResume.
        if (conversationList.size() == presenter.getListMessageCount()) {
            refresh();
        }
    }

    /**
     * 删除会话
     */
    @Override
    public void removeConversation(String identify) {
        // Removes the first row whose identify matches; rows with a null identify are skipped, and
        // an unknown id changes nothing.
        for (Iterator<Conversation> iterator = conversationList.iterator(); iterator.hasNext(); ) {
            Conversation conversation = iterator.next();
            if (conversation.getIdentify() != null && conversation.getIdentify().equals(identify)) {
                iterator.remove();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 更新群资料
     *
     * @param info 群资料
     */
    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {
        // No row is modified; a redraw is triggered only when the updated group's id matches a
        // row.
        for (Iterator<Conversation> iterator = conversationList.iterator(); iterator.hasNext(); ) {
            Conversation conversation = iterator.next();
            if (conversation.getIdentify() != null && conversation.getIdentify().equals(info.getGroupInfo().getGroupId())) {
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void updateFriendshipMessage() {
    }

    /**
     * 刷新会话列表（按消息发送时间排序）
     */
    @Override
    public void refresh() {
        MontLog.e(TAG, "refresh");
        Collections.sort(conversationList);
        adapter.notifyDataSetChanged();

        // A non-empty list shows the swipe layout; an empty one hides it and shows the empty hint.
        if (conversationList != null && conversationList.size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            linear_no_tip.setVisibility(View.GONE);

        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            linear_no_tip.setVisibility(View.VISIBLE);

        }
        //更新mainactivity会话未读数
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMsgUnread(getTotalUnreadNum());
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu position indexes conversationList; only normal conversations get the delete
        // item, id 1.
        AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Conversation conversation = conversationList.get(contextMenuInfo.position);
        if (conversation instanceof NomalConversation) {
            menu.add(0, 1, 0, getString(R.string.conversation_del));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Conversation conversation = conversationList.get(contextMenuInfo.position);
        // Id 1 is the delete item added in onCreateContextMenu.
        if (item.getItemId() == 1) {//删除会话
            if (conversation != null) {
                if (conversation instanceof NomalConversation) {
                    NomalConversation conversation1 = (NomalConversation) conversation;
                    // The row is removed locally only when the presenter reports that the deletion
                    // succeeded; the redraw, the visibility switch and the unread update below run
                    // either way.
                    if (presenter.delConversation(conversation1.getType(), conversation1.getIdentify())) {
                        conversationList.remove(conversation1);
                    }
                }
                adapter.notifyDataSetChanged();

                if (conversationList != null && conversationList.size() > 0) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    linear_no_tip.setVisibility(View.GONE);
                } else {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    linear_no_tip.setVisibility(View.VISIBLE);
                }
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setMsgUnread(getTotalUnreadNum());//更新未读数
                }
            }
        }
        // Returns the superclass result even after handling the delete.
        return super.onContextItemSelected(item);
    }

    /**
     * Sums unread counts of every non-SMS row; for example, rows with 2 and 3 plus an SMS row with
     * 5 give 5.
     */
    private int getTotalUnreadNum() {
        int num = 0;
        for (Conversation item : conversationList) {
            if (item instanceof SMSConversation) {
                continue;
            }
            num += item.getUnreadNum();
        }
        return num;
    }

    @Override
    public void onGetGroupManageLastMessage(TIMGroupPendencyItem item, long unReadCnt) {
    }

    @Override
    public void onGetGroupManageMessage(List<TIMGroupPendencyItem> items) {
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {

    }

    @Override
    public void onAddFriend(TIMFriendStatus status) {
        MontLog.i(TAG, "添加好友" + status);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDelFriend(TIMFriendStatus status) {


    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String group) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh: after one second the spinner stops and the presenter reloads; the new
        // data comes back through initView.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                presenter.getConversation();
            }
        }, 1000);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void regetConversationList(Event.RefreshMessageFragmentEvent event) {
        MontLog.e(TAG, "regetConversationList");
        // "refreshConversation" reloads from the presenter; "clearUnread" marks every row read
        // locally and redraws; any other key is ignored.
        if (event.getKey().equals("refreshConversation")) {
            presenter.getConversation();
        } else if (event.getKey().equals("clearUnread")) {
            for (Conversation conversation : conversationList) {
                conversation.readAllMessage();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        // Unregistered from EventBus first so no event reaches the fragment while its presenter is
        // stopping.
        if (presenter != null) {
            presenter.stop();
        }
    }

    protected void registerEventBus() {
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void isSMSMsg(String id, String conversation) {
        new Gson();
    }

    /**
     * Any SmsBean event sets isHas, marks the leading SMS row's unread count as -1, and redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(SmsBean sms) {
        if (sms == null) {
            return;
        }
        isHas = true;

        if (conversationList != null && conversationList.size() > 0) {
            if (conversationList.get(0) instanceof SMSConversation && isHas) {
                SmsBean smsBean = ((SMSConversation) conversationList.get(0)).getSmsBean();
                smsBean.setUnreadnum(-1);
            }
        }
        adapter.notifyDataSetChanged();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSMS(RefreshSMSEvent sms) {
        if (sms == null) {
            return;
        }
        // Only index 0 is checked for an SMS row; it gets -1 when the event says there is SMS and
        // 0 otherwise, then the list is redrawn.
        isHas = sms.isHas();
        if (conversationList != null && conversationList.size() > 0) {
            if (conversationList.get(0) instanceof SMSConversation) {
                SmsBean smsBean = ((SMSConversation) conversationList.get(0)).getSmsBean();
                if (isHas) {
                    smsBean.setUnreadnum(-1);
                } else {
                    smsBean.setUnreadnum(0);

                }
                adapter.notifyDataSetChanged();
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void IMLoginStutas(IMLoginStatusEvent event) {
        detectNetwork(true);
        if (event.getStatus() == 0) {
            pb_imlogin_status.setVisibility(View.VISIBLE);
        } else {
            pb_imlogin_status.setVisibility(View.GONE);
            if (event.getStatus() == 3){
                detectNetwork(false);
            }
        }
        text_view_im.setText(event.getStr_status());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void detectNetwork(NetworkStateEvent event) {
        // Shows the banner when the event reports no connection and hides it otherwise.
        detectNetwork(event.isConnection);
    }


    private void detectNetwork(boolean connection) {
        if (connection) {
            ll_network_error.setVisibility(View.GONE);
        } else {
            ll_network_error.setVisibility(View.VISIBLE);
        }
    }


}
