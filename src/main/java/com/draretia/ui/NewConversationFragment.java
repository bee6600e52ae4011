package com.draretia.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.feng.skin.manager.base.SkinBaseFragment;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.GetPersonalInfoRequest;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.IMLoginStatusEvent;
import com.drarano.noticeking.event.NetworkStateEvent;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.contact.SearchContactsActivity;
import com.drarano.noticeking.ui.activity.contact.SearchPhoneActivity;
import com.drarano.noticeking.ui.view.clicklistener.NoDoubleClick;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.RecyclerViewMultiType.Adapter.MultiTypeAdapter;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.Visitable;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolNetwork;
import com.drarano.noticeking.util.ToolToast;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;
import com.tencent.qcloud.presentation.viewfeatures.GroupManageMessageView;
import com.tencent.qcloud.sdk.Constant;
import com.draretia.model.Conversation;
import com.draretia.model.ConversationDB;
import com.draretia.model.CustomMessage;
import com.draretia.model.FriendshipInfo;
import com.draretia.model.GroupInfo;
import com.draretia.model.GroupTipMessage;
import com.draretia.model.Message;
import com.draretia.model.MessageFactory;
import com.draretia.model.NomalConversation;
import com.draretia.presenter.ConversationPresenter;
import com.draretia.presenter.GroupManagerPresenter;
import com.draretia.utils.PushUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class NewConversationFragment extends SkinBaseFragment implements
        ConversationView, GroupManageMessageView,
        SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = "NewConversationFragment";

    public ConversationPresenter presenter;

    private SwipeMenuRecyclerView recycler;

    private Handler mHandler;
    private SwipeRefreshLayout swipeRefreshLayout;

    private GroupManagerPresenter groupManagerPresenter;
    private MultiTypeAdapter adapter;
    private List<Visitable> data;
    private LinearLayout linear_no_tip;
    private View ll_network_error;
    private ProgressBar pb_imlogin_status;
    private TextView text_view_im;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so listeners, presenters and the
        // EventBus registration are set up once per fragment instance. It is reset only in
        // onDestroy.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_conversation, container,
                    false);
            ll_network_error = view.findViewById(R.id.ll_network_error);
            linear_no_tip = (LinearLayout) view.findViewById(R.id.linear_no_tip);
            ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
            iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(getActivity(),
                            SearchPhoneActivity.class);
                    startActivity(mIntent);
                }
            });
            ImageView iv_chat_no_noticemsg = (ImageView) view
                    .findViewById(R.id.iv_no_message);
            iv_chat_no_noticemsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NoDoubleClick.isDoubleClick()) {
                        Intent intent = new Intent(getActivity(),
                                SearchContactsActivity.class);
                        intent.putExtra("flag", "1");
                        getActivity().startActivity(intent);
                    }
                }
            });
            pb_imlogin_status = (ProgressBar) view
                    .findViewById(R.id.fragment_conversation_pb_login_stutas);
            text_view_im = (TextView) view.findViewById(R.id.text_view_im);
            registerEventBus();
            mHandler = new Handler();
            groupManagerPresenter = new GroupManagerPresenter(this);
            // The presenter must exist before initSwipeRefresh, which calls presenter.initStorge
            // when cached rows are found.
            presenter = new ConversationPresenter(this);
            initSwipeRefresh();
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode,
                permissions, grantResults);
    }

    /**
     * Runs when PermissionGen reports a grant for request code 107. This code must match the one
     * used in the request.
     */
    @PermissionSuccess(requestCode = 107)
    public void doSomethingSMS() {
        List<String> permissionlist = new ArrayList<>();
        permissionlist.add(Manifest.permission.READ_SMS);
        // READ_SMS is checked again before asking the user to make this app the default SMS app.
        if (ActivityUtil.hasPermission(getActivity(), permissionlist)) {
            Intent intent = new Intent(
                    Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
                    getActivity().getPackageName());
            startActivity(intent);
        } else {
            ToolToast.showToast(getActivity(),
                    getString(R.string.permission_sms_1)
                            + getString(R.string.permission_refuse));
        }

    }

    /**
     * On denial for request code 107, the app details screen opens with the SMS permission text.
     */
    @PermissionFail(requestCode = 107)
    public void doFailSomethingSMS() {
        String failSummary = getString(R.string.permission_sms);
        ActivityUtil.openAppDetails(getActivity(), failSummary);
    }

    /**
     * Every row gets one right-side delete item, full row height and dp_70 wide.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu,
                int viewType) {

            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(com.drarano.common.R.drawable.selector_red)
                    .setText(getString(R.string.chat_del)).setTextColor(Color.WHITE)
                    .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * RecyclerView Item menu Click.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();

            int menuPosition = menuBridge.getPosition();

            // first item of the right-side menu (delete)
            if (direction == -1
                    && menuPosition == 0) {
                // An empty deleteIdentify means no row was removed. A live conversation is dropped
                // only when the presenter reports it deleted, while a cached row is dropped
                // directly.
                String deleteIdentify = "";
                if (data.get(adapterPosition) instanceof Conversation) {
                    if (presenter
                            .delConversation(
                                    ((NomalConversation) data
                                            .get(adapterPosition)).getType(),
                                    ((NomalConversation) data
                                            .get(adapterPosition))
                                            .getIdentify())) {
                        deleteIdentify = ((NomalConversation) data
                                .get(adapterPosition)).getIdentify();
                        data.remove(adapterPosition);
                    }
                } else if (data.get(adapterPosition) instanceof ConversationDB) {
                    deleteIdentify = ((ConversationDB) data.get(adapterPosition))
                            .getIdentify();
                    data.remove(adapterPosition);
                }
                // Runs only after a removal. It clears the matching cache row, shows the empty
                // hint when no rows remain, and recomputes the unread badge.
                if (!"".equals(deleteIdentify)) {
                    deleteDB(deleteIdentify);
                    if (data.size() <= 0) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        linear_no_tip.setVisibility(View.VISIBLE);
                    }
                    if (NewConversationFragment.this.getActivity() instanceof MainActivity) {
                        ((MainActivity) NewConversationFragment.this
                                .getActivity()).setMsgUnread(getTotalUnreadNum());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    private void initSwipeRefresh() {
        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swiper_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setEnabled(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler = (SwipeMenuRecyclerView) view
                .findViewById(R.id.recycler_view);
        recycler.setLayoutManager(layoutManager);
        recycler.setItemViewSwipeEnabled(false); // 关闭滑动删除
        recycler.setAutoLoadMore(false);
        recycler.setSwipeMenuCreator(swipeMenuCreator);
        recycler.setSwipeMenuItemClickListener(mMenuItemClickListener);

        // Fills the list with copies of the cached rows so it shows content before the IM
        // conversation list arrives. Any database exception leaves data empty or partly filled,
        // and the adapter is still attached.
        data = new ArrayList<>();
        try {
            List<ConversationDB> conversationDBS = DataSupport.findAll(ConversationDB.class);
            if (conversationDBS != null && conversationDBS.size() > 0) {
                for (int i = 0; i < conversationDBS.size(); i++) {
                    ConversationDB item = conversationDBS.get(i);
                    data.add(i, new ConversationDB(item.getIdentify(), item.getIcon(), item.getName(), item.getText(), item.getTime(),
                            item.getType(), item.getUnread()));
                }
                presenter.initStorge();

            }
        } catch (Exception e) {

        }
        adapter = new MultiTypeAdapter(getActivity(), data);
        recycler.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the initial state of the network banner from the current connectivity.
        boolean networkConnected = ToolNetwork
                .isNetworkConnected(getContext());
        detectNetwork(networkConnected);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-sorts the rows and refreshes the empty hint and unread badge.
        refresh();
        PushUtil.getInstance().reset();
    }

    /**
     * Replaces every row, including cached ConversationDB rows, with live C2C and Group
     * conversations. The table wipe below means the cache is rebuilt only as SaveDB runs for later
     * messages. An empty result hides the list, but a non-empty one is made visible only by
     * refresh.
     */
    @Override
    public void initView(List<TIMConversation> conversationList) {
        if (conversationList == null) {
            return;
        }
        if (conversationList.size() < 0) {
            return;
        }
        data.clear();
        DataSupport.deleteAll(ConversationDB.class);
        for (TIMConversation item : conversationList) {
            switch (item.getType()) {
                case C2C:
                case Group:
                    NomalConversation conversation = new NomalConversation(item);

                    if ((!StrUtil.isEmpty(conversation.getIdentify()))
                            && (!conversation.getIdentify().equals(Constant.IMSDKNAME))) {
                        data.add(conversation);
                    }
                    break;
                default:
                    break;
            }
        }
        if (data.size() <= 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
            linear_no_tip.setVisibility(View.VISIBLE);
        }
        if (NewConversationFragment.this.getActivity() instanceof MainActivity) {
            ((MainActivity) NewConversationFragment.this.getActivity())
                    .setMsgUnread(getTotalUnreadNum());
        }
        adapter.notifyDataSetChanged();
        groupManagerPresenter.getGroupManageLastMessage();
    }

    /**
     * Finds the row whose last message matches the locator and rebuilds its message wrapper so the
     * revoked state shows. Rows that are not a NomalConversation are skipped. Any exception ends
     * the scan silently.
     */
    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        try {
            for (int i = 0; i < data.size(); i++) {
                if (!(data.get(i) instanceof NomalConversation)) {
                    continue;
                }
                TIMMessageExt ext = new TIMMessageExt(((NomalConversation) data
                        .get(i)).getLastMessage().getMessage());
                if (ext.checkEquals(locator)) {
                    TIMMessage new_message = ((NomalConversation) data.get(i))
                            .getLastMessage().getMessage();
                    ((NomalConversation) data.get(i)).setLastMessage(
                            MessageFactory.getMessage(new_message));
                    NomalConversation nomalConversation = ((NomalConversation) data
                            .get(i));
                    // Only group conversations carry a member-name prefix into the cache.
                    String name = new_message.getConversation().getType() == TIMConversationType.Group ? nomalConversation.getGroupMemberName() : "";
                    SaveDB(name, nomalConversation, new_message);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Any call is taken as proof of a working IM login, so the status line is reset before the
     * null check.
     */
    @Override
    public void updateMessage(TIMMessage msg) {
        try {
            imLoginSuccess();

            boolean haveUnRead = false;
            if (msg == null) {
                return;
            }

            // System conversations are never listed. They only trigger a reload of the group
            // management message and a re-sort.
            if (msg.getConversation().getType() == TIMConversationType.System) {
                groupManagerPresenter.getGroupManageLastMessage();
                refresh();
                return;
            }

            // Typing indicators and invalid custom messages change no row.
            if (MessageFactory.getMessage(msg) instanceof CustomMessage) {
                CustomMessage customMessage = (CustomMessage) MessageFactory
                        .getMessage(msg);
                if (customMessage.getType() == CustomMessage.Type.TYPING
                        || customMessage.getType() == CustomMessage.Type.INVALID) {
                    return;
                }
            }
            NomalConversation conversation = new NomalConversation(
                    msg.getConversation());
            String conversationName = "";
            String groupMemberName = "";
            String sender = "";
            String message_summary = "";
            if (msg.getConversation().getType() == TIMConversationType.C2C) {
                Message message = MessageFactory.getMessage(msg);
                if (message == null) {
                    return;
                }
                sender = message.getSender();
                message_summary = message.getSummary();

                // A sender who is neither a friend nor self, and has no named Member row, triggers
                // a profile fetch. The reply is stored by getPersonalInfoResult.
                if (!FriendshipInfo.getInstance(App.getContext()).isFriend(sender) && (!message.getMessage().isSelf())) {//发送消息用户不是好友或者自己
                    Member selectedMember = Member.where("imid = ? ", sender).findFirst(Member.class);
                    if (selectedMember == null || StrUtil.isEmpty(selectedMember.getName())) {
                        getPersonalInfo(sender);
                    }

                }

                // Messages from the Constant.IMSDKNAME account are removed and never added to the
                // list. This matches initView, which skips that peer.
                if (sender != null && sender.equals(Constant.IMSDKNAME)) {
                    isSMSMsg(msg.getMsgId(), message_summary);
                    message.remove();
                    return;
                }
            } else if (msg.getConversation().getType() == TIMConversationType.Group) {
                Message message = MessageFactory.getMessage(msg);
                if (message == null) {
                    return;
                }
                conversationName = msg.getConversation().getPeer();
                // The member-name prefix is set only for messages sent by others, so own group
                // messages are saved without a prefix.
                if (!msg.getSender().equals(LoginResponseUtil.getLoginResonse().getImuserid())) {
                    groupMemberName = new GroupTipMessage(msg).getGroupUserName();
                }
               // An unknown group name triggers a GroupInfo refresh so later renders can show it.
               if(StrUtil.isEmpty(GroupInfo.getInstance().getGroupName(conversationName))){
                   GroupInfo.getInstance().refresh();
               }
            }
            // A match found through equals updates that row in place. The flag haveUnRead is true
            // only when a row was found, and otherwise the conversation is appended.
            for (int i = 0; i < data.size(); i++) {
                if (conversation.equals(data.get(i))) {
                    ((NomalConversation) data.get(i))
                            .setLastMessage(MessageFactory.getMessage(msg));
                    ((NomalConversation) data.get(i))
                            .setGroupMemberName(groupMemberName);
                    SaveDB(groupMemberName, ((NomalConversation) data.get(i)), msg);
                    haveUnRead = true;
                    break;
                }
            }
            if (!haveUnRead) {
                conversation.setLastMessage(MessageFactory.getMessage(msg));
                conversation.setGroupMemberName(groupMemberName);
                data.add(conversation);
                SaveDB(groupMemberName, conversation, msg);
            }
            // Re-sorts only when the row count equals the presenter's listed message count.
            if (data.size() == presenter.getListMessageCount()) {
                refresh();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Keeps at most one cache row per identify by deleting any existing row before saving. Type
     * codes are 1 for C2C, 2 for Group and 0 otherwise.
     */
    private void SaveDB(String sender, NomalConversation conversation,
            TIMMessage msg) {
        ConversationDB conversationDB = new ConversationDB();
        conversationDB.setIdentify(conversation.getIdentify());
        conversationDB.setIcon(conversation.getAvatar(getContext()));
        conversationDB.setName(conversation.getName(getContext()));
        conversationDB.setTime(conversation.getLastMessageTime());
        if (msg.getConversation().getType() == TIMConversationType.C2C) {
            conversationDB.setType(1);
            conversationDB.setText(conversation.getLastMessageSummary());
        } else if (msg.getConversation().getType() == TIMConversationType.Group) {
            conversationDB.setType(2);
            conversationDB.setText(conversation.getLastMessageSummary());
            if (StrUtil.isEmpty(sender)) {
                conversationDB
                        .setText(conversation.getLastMessageSummary());
            } else {
                // Group text takes the form "sender:summary", for example "Ann" and "hi" give
                // "Ann:hi".
                conversationDB.setText(sender + ":"
                        + conversation.getLastMessageSummary());
            }
        } else {
            conversationDB.setType(0);
            conversationDB.setText(conversation.getLastMessageSummary());
        }

        if (DataSupport.isExist(ConversationDB.class,
                "identify = ?", conversation.getIdentify())) {
            DataSupport.deleteAll(ConversationDB.class,
                    "identify = ?", conversation.getIdentify());
        }

        // A failed save is retried once, and the result of the retry is not checked.
        boolean result = conversationDB.save();
        if (!result) {
            conversationDB.save();
        }
    }

    private void deleteDB(String deleteIdentify) {
        if (DataSupport.isExist(ConversationDB.class,
                "identify = ?", deleteIdentify)) {
            DataSupport.deleteAll(ConversationDB.class,
                    "identify = ?", deleteIdentify);
        }
    }

    /**
     * Removes only the first live conversation row with the given identify. Rows with a null
     * identify are skipped, and any exception ends the scan silently.
     */
    @Override
    public void removeConversation(String identify) {
        try {
            Iterator<Visitable> iterator = data.iterator();
            while (iterator.hasNext()) {
                Visitable conversation = iterator.next();
                if (conversation instanceof NomalConversation
                        && ((NomalConversation) conversation).getIdentify() != null) {
                    if (((NomalConversation) conversation).getIdentify()
                            .equals(identify)) {
                        iterator.remove();
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void updateFriendshipMessage() {

    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {
        GroupInfo.getInstance().updateGroup(info);
        presenter.getConversation();
    }

    /**
     * The rebuilt list holds the sorted Conversation rows followed by the sorted ConversationDB
     * rows, so both kinds are kept. A cached row stands in for its conversation only until the
     * live one is listed, so a cached row whose identify a live row has is left out. An empty list
     * leaves which at 0 and data untouched.
     */
    @Override
    public void refresh() {
        List<Conversation> systems = new ArrayList<Conversation>();
        List<ConversationDB> systems_db = new ArrayList<ConversationDB>();
        int which = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof Conversation) {
                systems.add((Conversation) data.get(i));
                which = 1;
            } else if (data.get(i) instanceof ConversationDB) {
                systems_db.add((ConversationDB) data.get(i));
                which = 2;
            }
        }
        if (which != 0) {
            Collections.sort(systems);
            Collections.sort(systems_db);
            data.clear();
            List<String> identifies = new ArrayList<String>();
            for (Conversation item : systems) {
                data.add(item);
                identifies.add(item.getIdentify());
            }
            for (ConversationDB item : systems_db) {
                if (!identifies.contains(item.getIdentify())) {
                    data.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (data != null && data.size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            linear_no_tip.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            linear_no_tip.setVisibility(View.VISIBLE);
        }
        if (NewConversationFragment.this.getActivity() instanceof MainActivity) {
            ((MainActivity) NewConversationFragment.this.getActivity())
                    .setMsgUnread(getTotalUnreadNum());
        }
    }

    @Override
    public void onGetGroupManageLastMessage(TIMGroupPendencyItem item,
            long unReadCnt) {

    }

    @Override
    public void onGetGroupManageMessage(List<TIMGroupPendencyItem> data) {

    }

    /**
     * Only live Conversation rows count toward the badge, so cached ConversationDB unread values
     * are ignored.
     */
    private int getTotalUnreadNum() {
        int unreadNum = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof Conversation) {
                unreadNum += ((Conversation) data.get(i)).getUnreadNum();
            }
        }
        return unreadNum;
    }

    /**
     * Accepts two keys: "refreshConversation" reloads from the presenter, and "clearUnread" marks
     * every live conversation read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void regetConversationList(final Event.RefreshMessageFragmentEvent event) {
        if (event.getKey().equals("refreshConversation")) {
            presenter.getConversation();
        } else if (event.getKey().equals("clearUnread")) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) instanceof Conversation) {
                    ((Conversation) data.get(i)).readAllMessage();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroup(Event.GetGroupEvent event) {
        if (event == null) {
            return;
        }
        // Only key "4" reloads the conversation list.
        if (event.getKey().equals("4")) {
            presenter.getConversation();
        }
    }

    @Override
    public void onRefresh() {
        // Waits 1000 ms, then stops the spinner and reloads the list.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                presenter.getConversation();
            }
        }, 1000L);
    }

    /**
     * EventBus is unregistered here rather than in onDestroyView, so events keep updating the kept
     * view while it is detached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        if (presenter != null) {
            presenter.stop();
        }
        view = null;
    }

    /**
     * Detaches the kept view from its old parent so onCreateView can return it again. Adding a
     * view that already has a parent throws IllegalStateException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Guarded so a second registration does not throw.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Status 0 shows the login progress bar, and any other status hides it. Status 3 also shows
     * the network error banner, which the first call has just hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void IMLoginStutas(IMLoginStatusEvent event) {

        detectNetwork(true);
        if (event.getStatus() == 0) {
            pb_imlogin_status.setVisibility(View.VISIBLE);
        } else {
            pb_imlogin_status.setVisibility(View.GONE);
            if (event.getStatus() == 3) {
                detectNetwork(false);
            }
        }
        text_view_im.setText(event.getStr_status());
    }

    private void imLoginSuccess() {
        detectNetwork(true);
        pb_imlogin_status.setVisibility(View.GONE);
        text_view_im.setText(getString(R.string.main_menu_msg));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void detectNetwork(NetworkStateEvent event) {
        detectNetwork(event.isConnection);
    }

    private void detectNetwork(boolean networkState) {
        if (networkState) {
            ll_network_error.setVisibility(View.GONE);
        } else {
            ll_network_error.setVisibility(View.VISIBLE);
        }
    }

    private void isSMSMsg(final String uuid, final String msg_content) {
    }

    private void getPersonalInfo(String imid) {
        GetPersonalInfoRequest request = createGetPersonalInfoRequest(imid);
        new ContactApi(getActivity()).getPersonalInfo(request);
    }

    /**
     * The timestamp is in seconds, for example 1700000000123 ms gives "1700000000". The sign is
     * derived from ufid, apptoken and that timestamp.
     */
    private GetPersonalInfoRequest createGetPersonalInfoRequest(String imid) {
        GetPersonalInfoRequest request;
        String reqNo;
        String ts;
        String acc;
        String apptoken;
        String ufid;
        String sign;
        reqNo = RandomNumberUtil.getRandomReqNo();
        ts = String.valueOf(System.currentTimeMillis() / 1000);
        acc = LoginResponseUtil.getLoginResonse().getAcc();
        apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        ufid = LoginResponseUtil.getLoginResonse().getUfid();
        sign = CommonUtil.getSign(ufid, apptoken, ts);
        request = new GetPersonalInfoRequest(reqNo, ts, ufid, acc, "", imid,
                "", "", sign);
        return request;
    }

    /**
     * Only ret "0" is stored. Any Member row with the same ufid is replaced, and a failed save is
     * retried once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPersonalInfoResult(final GetPersonalInfoResponse response) {
        if ("0".equals(response.getRet())) {
            DataSupport.deleteAll(Member.class,
                    "ufid = ?", response.getUfid());
            Member member = new Member();
            member.setAcc(response.getAcc());
            member.setUfid(response.getUfid());
            member.setPhone(response.getPhone());
            member.setName(response.getName());
            member.setFnick(response.getFriendnk());
            member.setGnick(response.getGnick());
            member.setOrgname(response.getOrgname());
            member.setIcon(response.getIcon());
            member.setSex(response.getSex());
            member.setImId(response.getImid());
            member.setReg(response.getReg());
            member.setInvite(response.getInvite());
            member.setBrith(response.getBrith());
            member.setEmail(response.getEmail());
            member.setAddr(response.getAddr());
            member.setIsuesproxy(response.getIsuesproxy());
            member.setIsfriend(response.getIsfriend());
            if (!member.save()) {
                member.save();
            }
        }
    }
}
