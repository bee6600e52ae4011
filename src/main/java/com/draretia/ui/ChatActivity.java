/*
 * Runs one chat conversation, either one-to-one (C2C) or group, picked by the "identify" and
 * "type" extras. A ChatPresenter loads history and sends messages, then reports back through the
 * ChatView callbacks. Those callbacks wrap each raw IM message with MessageFactory and put it into
 * messageList, which ChatAdapter renders. Typed text and group SMS are not sent at once:
 * checkKeyword asks the server first, and the KeywordResp event decides whether to mask the text,
 * send a gateway SMS or group SMS, and then hands the message to the presenter. Group info,
 * personal info, SMS and length results also come back as EventBus events on the main thread.
 * initData relies on the views looked up in initView, and it creates the presenter that the
 * lifecycle callbacks use.
 */
package com.draretia.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Live4GroupChatBean;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.request.CheckKeyWordRequest;
import com.drarano.noticeking.bean.request.GetGroupInfoRequest;
import com.drarano.noticeking.bean.request.GetPersonalInfoRequest;
import com.drarano.noticeking.bean.request.SendSMSMsgRequest;
import com.drarano.noticeking.bean.response.GetGroupInfoResponse;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;
import com.drarano.noticeking.bean.response.MessageLengthResponse;
import com.drarano.noticeking.bean.response.SendGroupSMSResponse;
import com.drarano.noticeking.bean.response.SendSMSMsgResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.controler.videoCall.VideoCallStartController;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.ReloginEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.CreaterGroupDetailActivity;
import com.drarano.noticeking.ui.activity.contact.GroupMemberDetailActivity;
import com.drarano.noticeking.ui.activity.contact.GroupMemberNormalBackActivity;
import com.drarano.noticeking.ui.activity.notice.live.StartLive4groupChatActivity;
import com.drarano.noticeking.ui.view.dialog.ChatLongClickDialog;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.dialog.EditTextDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolNetwork;
import com.drarano.noticeking.util.ToolToast;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.tencent.qcloud.sdk.Constant;
import com.tencent.qcloud.ui.ChatInput;
import com.tencent.qcloud.ui.MyImageSpan;
import com.tencent.qcloud.ui.VoiceSendingView;
import com.draretia.adapters.ChatAdapter;
import com.draretia.model.CustomMessage;
import com.draretia.model.FileMessage;
import com.draretia.model.FriendshipInfo;
import com.draretia.model.GroupInfo;
import com.draretia.model.ImageMessage;
import com.draretia.model.MWSMSMessage;
import com.draretia.model.Message;
import com.draretia.model.MessageFactory;
import com.draretia.model.TextMessage;
import com.draretia.model.UGCMessage;
import com.draretia.model.VideoMessage;
import com.draretia.model.VoiceMessage;
import com.draretia.presenter.ChatPresenter;
import com.drarano.noticeking.bean.response.KeywordResp;
import com.draretia.utils.FileUtil;
import com.draretia.utils.MediaUtil;
import com.draretia.utils.RecorderUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity implements ChatView , View.OnClickListener {
    private static final String TAG = "ChatActivity";
    private ChatPresenter presenter;
    private ChatAdapter adapter;
    private ImageView iv_right;
    private TextView tv_title;
    private LinearLayout linear_back;
    private LinearLayout linear_right;
    /**
     * Backing list shared with ChatAdapter, oldest message first. Live messages are appended at
     * the end and history pages are inserted at index 0. mPosition indexes into this list.
     */
    private List<Message> messageList = new ArrayList<>();
    /**
     * Kept as a field so the positive-button listener in sendGroupSMSDialog can read edit_content
     * after the dialog is shown.
     */
    private EditTextDialog.Builder mTextDailogBuilder;

    /**
     * Peer id in a C2C chat, group id in a group chat. It is sent as the groupid in group requests
     * and used to look up the Member row by imid.
     */
    private String identify;
    private NoticeManager mNoticeManager;
    private NoticeApi mNoticeApi;
    private ContactApi contactApi;
    private String name;
    /**
     * Starts as an all-empty placeholder from initView and is replaced when getGroupInfoResult
     * gets ret "0". An empty creator means group info has not arrived yet, and onClick then
     * requests it again instead of opening a detail page.
     */
    private Group group;

    private ChatInput input;
    private ListView listView;
    private ChatLongClickDialog dialog;
    /**
     * Row index of the last long-pressed item; set in onItemLongClick and read by every option of
     * the long-click dialog.
     */
    private int mPosition;

    private TIMConversationType type;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int IMAGE_STORE = 200;
    private static final int IMAGE_PREVIEW = 400;
    private static final int FILE_CODE = 300;
    private static final int VIDEO_RECORD = 500;

    /**
     * Output location handed to the camera app; onActivityResult reads its path to preview the
     * captured photo.
     */
    private Uri fileUri;

    private RecorderUtil recorder = new RecorderUtil();
    private VoiceSendingView voiceSendingView;
    private Handler handler = new Handler();
    /** Ends the voice released less than 1 s ago; null when none waits. */
    private Runnable voiceEnd;
    private ClipboardManager cm = null;

    /**
     * Taken from the "flag" extra and true when it is absent. When false, revoke, delete, resend
     * and opening group details only show the connect_chat_server toast, and isConnect reports
     * false.
     */
    private boolean inflag = true;
    /**
     * True while the user is at the bottom of the list. A touch scroll clears it and coming to
     * rest on the last row sets it again; new messages scroll the list only while it is true.
     */
    private boolean isScroll = true;
    /**
     * Group member count as text from the last successful group info response; stays "0" until one
     * arrives.
     */
    private String count = "0";
    /**
     * Set by the group SMS dialog just before checkKeyword, so the next KeywordResp is handled as
     * a group SMS. It is cleared after that message is sent.
     */
    private boolean isGroup = false;

    /**
     * Puts the saved title back after the typing indicator has shown for 3 s.
     */
    private Runnable resetTitle = new Runnable() {
        @Override
        public void run() {
            tv_title.setText(titleStr);
        }
    };
    /**
     * Title text that resetTitle restores. It is only assigned in the C2C branch of initData.
     */
    private String titleStr;

    /**
     * Starts a chat without the "flag" and "name" extras, so initData uses inflag true and a null
     * name.
     */
    public static void navToChat(Context context, String identify, TIMConversationType type)
    {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * When inflag is false, initData replaces the title with the given name.
     */
    public static void navToChat(Context context, String identify, TIMConversationType type, boolean inflag, String name)
    {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("flag", inflag);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_chat;
    }

    protected void destroy()
    {

    }

    /**
     * Looks up the views, creates ContactApi and the placeholder group, and wires the long-click
     * dialog. Each option works on messageList.get(mPosition), and the dialog is dismissed after
     * any option.
     */
    @Override
    protected void initView() {
        SoftHideKeyBoardUtil.assistActivity(this);
        listView = (ListView) getView(R.id.list);
        input = (ChatInput) getView(R.id.input_panel);
        contactApi = new ContactApi(this);
        group = new Group("","","","","","");

        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        linear_right = (LinearLayout) getView(R.id.linear_right);
        iv_right = (ImageView) getView(R.id.iv_right);
        input.setChatView(this);
        voiceSendingView = (VoiceSendingView)getView(R.id.voice_sending);

        linear_back.setOnClickListener(this);
        linear_right.setOnClickListener(this);

        dialog = new ChatLongClickDialog(this, true, null);
        dialog.setOnClickListener(new ChatLongClickDialog.OnClickListener() {
            @Override
            public void onClick(View view, int id) {
                // Final because the delete confirmation listener below uses it after this method
                // returns.
                final Message message = messageList.get(mPosition);
                switch (id) {
                    case R.id.select_chat_pullback:
                        if (inflag == false){
                            showToast(getString(R.string.connect_chat_server));
                            break;
                        }
                        // The list itself is not changed here; showRevokeMessage refreshes the row
                        // when the presenter reports the revoke.
                        presenter.revokeMessage(message.getMessage());
                        break;
                    case R.id.select_chat_del:
                        new CustomDialog.Builder(ChatActivity.this)
                                .setTitle(getString(R.string.chat_del))
                                .setMessage(getString(R.string.chat_del_im))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di,
                                                        int which) {
                                        if (inflag == false){
                                            ChatActivity.this.showToast(getString(R.string.connect_chat_server));
                                            di.dismiss();
                                            di.cancel();
                                            return;
                                        }

                                        // Removes the message from the stored conversation first,
                                        // then drops row mPosition and refreshes the adapter.
                                        message.remove();
                                        messageList.remove(mPosition);
                                        adapter.notifyDataSetChanged();
                                        di.dismiss();
                                        di.cancel();
                                    }
                                }).setNegativeButton(getString(com.drarano.common.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                di.dismiss();
                                di.cancel();
                            }
                        }).create().show();
                        break;
                    case R.id.select_chat_resend:
                        if (inflag == false){
                            showToast(getString(R.string.connect_chat_server));
                            break;
                        }

                        // The old row is dropped before resending. onSendMessageSuccess adds the
                        // message back through showMessage at the end of the list, so it is not
                        // shown twice.
                        messageList.remove(message);
                        presenter.sendMessage(message.getMessage());
                        break;
                    case R.id.select_chat_save:
                        message.save();
                        break;
                    case R.id.select_chat_copy:
                        if (cm == null)
                            cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

                        // Collects every element of the message; getString keeps only text and
                        // face elements for the clipboard.
                        List<TIMElem> list = new ArrayList<>();
                        TIMMessage msg = message.getMessage();
                        for (int i = 0; i < msg.getElementCount(); i++)
                        {
                            list.add(msg.getElement(i));
                            if (msg.getElement(i).getType() == TIMElemType.Text){

                            }
                        }

                        SpannableStringBuilder faceStr = getString(list, App.getContext());
                        // The clipboard gets the spannable, so face images become the index digits
                        // they cover, e.g. face 7 copies as "7".
                        cm.setText(faceStr);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the extras, then sets the title and input panel for the conversation type. It then
     * builds the adapter and presenter, installs the list listeners, and starts the presenter
     * last, once the adapter is attached.
     */
    @Override
    protected void initData() {

        CommonUtil.queryBalance(mContext);

        identify = getIntent().getStringExtra("identify");
        name = getIntent().getStringExtra("name");
        inflag = getIntent().getBooleanExtra("flag",true);
        // Both navToChat overloads put "type"; the switch below dereferences it, so it must not be
        // null.
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        // The second argument starts false; getGroupInfoResult calls this again with true once the
        // current user is known to be the group creator.
        input.visibilityUI(type,false,isAuth());
        switch (type){
            case C2C:
                input.setCardType("0");
                iv_right.setImageResource(R.drawable.icon_communication1);

                // The conversation with the Constant.IMSDKNAME account gets a fixed title and no
                // input panel. showMessage also deletes messages sent by that account.
                if (identify != null && identify.equals(Constant.IMSDKNAME)){
                    tv_title.setText(titleStr = getString(R.string.tzw));
                    input.setVisibility(View.GONE);
                }else{
                    // The title comes from the friendship cache. If that is empty, the "name"
                    // extra is used when it is not empty.
                    titleStr = FriendshipInfo.getInstance(App.getContext()).getName(identify);
                    tv_title.setText(titleStr);
                    if (StrUtil.isEmpty(titleStr) && ! StrUtil.isEmpty(name)){
                        titleStr = name;
                        tv_title.setText(titleStr);
                    }

                }
                break;
            case Group:
                // Both requests are asynchronous; their results arrive later in getGroupInfoResult
                // and getPersonalInfoResult.
                getGroupInfo();
                getPersonalInfo();
                input.setCardType("3");
                iv_right.setImageResource(R.drawable.btn_group);
                String groupName = GroupInfo.getInstance().getGroupName(identify);
                tv_title.setText(groupName);
                break;
        }

        // A disconnected chat always shows the "name" extra as its title, for groups too.
        if (inflag == false){
            tv_title.setText(getIntent().getStringExtra("name"));
        }

        presenter = new ChatPresenter(this, identify, type);
        final String userid = getLoginResponse().getImuserid();
        adapter = new ChatAdapter(this, R.layout.item_message, messageList, userid, type);
        adapter.isSMS(isAuth());
        listView.setAdapter(adapter);
        // With TRANSCRIPT_MODE_NORMAL the list follows new items only when its last row is already
        // visible.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // Any touch-down on the list closes the input panels by setting mode NONE. It returns
        // false so the list still scrolls and gets clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    input.setInputMode(ChatInput.InputMode.NONE);
                }
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // First visible position from the latest onScroll call, used when scrolling stops.
            private int firstItem;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Stopping at the top loads the page before the oldest listed message. With an
                // empty list, null is passed as the anchor.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstItem == 0) {
                    presenter.getMessage(messageList.size() > 0?messageList.get(0).getMessage():null);
                }

                switch (scrollState){
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        // E.g. 20 rows with the last visible position 19: the user is at the
                        // bottom, so auto-scroll is turned back on.
                        if (listView.getLastVisiblePosition()  == (listView.getCount() - 1)) {
                            isScroll = true;
                        }

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        isScroll = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                firstItem = firstVisibleItem;
            }
        });
        // initUI resets the options. setVisibleUI then gets 1 for a failed send or 3 for an own
        // message, plus 2 for image or file messages and 4 for text messages. Returning false
        // leaves the event unconsumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextMessage.isWeb = false;
                mPosition = i;
                Message message = messageList.get(mPosition);

                dialog.initUI();
                if (message.isSendFail()) {
                    dialog.setVisibleUI(1);
                }else if (message.getMessage().isSelf()){
                    dialog.setVisibleUI(3);
                }
                if (message instanceof ImageMessage || message instanceof FileMessage) {
                    dialog.setVisibleUI(2);
                }
                if (message instanceof TextMessage) {
                    dialog.setVisibleUI(4);
                }
                dialog.show();
                return false;
            }
        });
        // Started after the adapter is attached, so the first messages reported by the presenter
        // can be rendered.
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the stored IM user id differs from the user logged in to the IM SDK, a ReloginEvent
        // is posted for another subscriber to handle.
        if (!getLoginResponse().getImuserid().equals(TIMManager.getInstance().getLoginUser())){
            EventBus.getDefault().post(new ReloginEvent());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Non-empty input is saved as a card type "0" draft; empty input saves null. Either way
        // the conversation is marked read and media playback stops.
        if (input.getText().length() > 0) {
            TextMessage message = new TextMessage(input.getText(),"0");
            presenter.saveDraft(message.getMessage());
        } else
        {
            presenter.saveDraft(null);
        }
        presenter.readMessages();
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }

    /**
     * A null message only refreshes the adapter. Otherwise the message is wrapped, filtered and
     * appended with its time flag set relative to the previous last row.
     */
    @Override
    public void showMessage(final TIMMessage message) {
        if (message == null){
            adapter.notifyDataSetChanged();
        }
        else {
            final Message mMessage = MessageFactory.getMessage(message);
            if (mMessage != null) {
                String sender = mMessage.getSender();
                String summary = mMessage.getSummary();
                // Messages from the Constant.IMSDKNAME account are deleted from the conversation
                // and never listed.
                if (sender != null && sender.equals(Constant.IMSDKNAME)){
                    mMessage.remove();
                    return;
                }

                if (mMessage instanceof CustomMessage) {
                    CustomMessage customMessage = (CustomMessage) mMessage;
                    // Only TYPING and INVALID custom messages are held back. TYPING shows the
                    // indicator: the pending reset is removed first, so typing at 0 s and again at
                    // 2 s keeps the indicator until 5 s.
                    if (customMessage.getType() != CustomMessage.Type.TYPING && customMessage.getType() != CustomMessage.Type.INVALID) {

                    } else {
                        switch (customMessage.getType()) {
                            case TYPING:
                                tv_title.setText(getString(R.string.chat_typing));
                                handler.removeCallbacks(resetTitle);
                                handler.postDelayed(resetTitle, 3000);
                                break;
                            default:
                                break;
                        }
                        return;
                    }
                }

                // setHasTime compares with the previous last message; the first row in an empty
                // list gets null.
                if (messageList.size() == 0){
                    mMessage.setHasTime(null);
                }else{
                    mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                }
                this.messageList.add(mMessage);
                adapter.notifyDataSetChanged();
                // Follows new messages only while the user has not scrolled away from the bottom.
                if (isScroll){
                    listView.smoothScrollToPosition(adapter.getCount() - 1);
                }
            }
        }
    }

    /**
     * Treats the batch as newest first: inserting each one at index 0 leaves the oldest at the
     * top. Each message's time flag is set against the next, older, entry.
     */
    @Override
    public void showMessage(List<TIMMessage> message) {
        // Local count of rows actually inserted; it shadows the member count field.
        int count = 0;
        for (int i = 0; i < message.size(); ++i) {
            final Message mMessage = MessageFactory.getMessage(message.get(i));

            // Messages marked HasDeleted are skipped, as are messages MessageFactory cannot wrap.
            if (mMessage != null && message.get(i).status() != TIMMessageStatus.HasDeleted) {
                String sender = mMessage.getSender();
                String summary = mMessage.getSummary();
                if (sender != null && sender.equals(Constant.IMSDKNAME)){
                    mMessage.remove();
                }
                else {
                    if (mMessage instanceof CustomMessage) {
                        CustomMessage customMessage = (CustomMessage) mMessage;
                        if (customMessage.getType() != CustomMessage.Type.TYPING && customMessage.getType() != CustomMessage.Type.INVALID) {

                        } else {
                            // Typing and invalid custom messages are skipped and not counted, so
                            // the selection below only counts real rows.
                            continue;
                        }
                    }

                    count++;
                    if (i != message.size() - 1) {
                        mMessage.setHasTime(message.get(i + 1));
                        messageList.add(0, mMessage);
                    } else {
                        // The oldest message in the batch has no older neighbour in this batch, so
                        // it is compared with null.
                        mMessage.setHasTime(null);
                        messageList.add(0, mMessage);
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();

        // Keeps the previous top row in place: e.g. after 15 older rows are prepended, selecting
        // position 15 shows the row that was first before.
        if (isScroll){
            listView.setSelection(count);
        }
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        // Only refreshes the adapter when a listed message matches the locator; the list is not
        // changed, and the row is expected to redraw its revoked state.
        for (Message message : messageList){
            if (new TIMMessageExt(message.getMessage()).checkEquals(locator)){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void clearAllMessage() {
        // Does not notify the adapter; the next showMessage call refreshes it.
        messageList.clear();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Matches the failed message by unique id. Only code 80001 changes the row, setting the
        // chat_content_bad text as its description; other codes leave the list unchanged.
        long id = message.getMsgUniqueId();
        for (Message msg : messageList)
        {
            if (msg.getMessage().getMsgUniqueId() == id)
            {
                if (code == 80001) {
                    msg.setDesc(getString(R.string.chat_content_bad));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen then calls the @PermissionSuccess or @PermissionFail method whose
        // requestCode matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs after sendImage's request. It checks both storage permissions again, then opens an
     * image picker whose result arrives as IMAGE_STORE.
     */
    @PermissionSuccess(requestCode = 102)
    public void doSomethingPic() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (ActivityUtil.hasPermission(this, permissionList)){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, IMAGE_STORE);
        }else{
            ToolToast.showToast(this, getString(R.string.permission_open_camera)+getString(R.string.permission_refuse));
        }
    }

    @PermissionFail(requestCode = 102)
    public void doFailSomethingPic() {
        ActivityUtil.openAppDetails(this, getString(R.string.permission_read_storage));
    }

    /**
     * Runs after sendPhoto's request. It asks for a temp image file and passes its Uri as the
     * camera output.
     */
    @PermissionSuccess(requestCode = 103)
    public void doSomethingCamera(){
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        if (ActivityUtil.hasPermission(this, permissionList)){
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera intent is only fired when some app can handle it; otherwise nothing
            // happens.
            if (intent.resolveActivity(getPackageManager()) != null) {
                File file = FileUtil.getTempFile(FileUtil.FileType.IMG);
                if (file != null)
                    fileUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        }else{
            ToolToast.showToast(this, getString(R.string.permission_open_camera)+getString(R.string.permission_refuse));
        }
    }

    @PermissionFail(requestCode = 103)
    public void doFailSomethingCamera(){
        ActivityUtil.openAppDetails(this, getString(R.string.permission_camera));
    }

    /**
     * Switches the input panel to voice mode only if RECORD_AUDIO is actually held.
     */
    @PermissionSuccess(requestCode = 106)
    public void doSomethingAudio(){
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.RECORD_AUDIO);
        if (ActivityUtil.hasPermission(this, permissionList)){
            input.setInputMode(ChatInput.InputMode.VOICE);
        }else{
            ToolToast.showToast(this, getString(R.string.permission_audio_1)+getString(R.string.permission_refuse));
        }
    }

    @PermissionFail(requestCode = 106)
    public void doFailSomethingAudio(){
        ActivityUtil.openAppDetails(this, getString(R.string.permission_audio));
    }
    @Override
    public void sendImage() {
        PermissionGen.with(ChatActivity.this)
                .addRequestCode(102)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .request();
    }

    @Override
    public void sendPhoto() {
        PermissionGen.with(ChatActivity.this)
                .addRequestCode(103)
                .permissions(
                        Manifest.permission.CAMERA)
                .request();
    }



    /**
     * Empty or whitespace-only input is ignored. Otherwise only the keyword check is sent; the
     * message itself is built in KeywordResp.
     */
    @Override
    public void sendText() {
        if (StrUtil.isEmpty(input.getText().toString().trim())){
            return;
        }
        checkKeyword(input.getText().toString().trim());

    }

    /**
     * Builds a signed request: a random seqid, tm in whole seconds (e.g. 1234567890123 ms gives
     * "1234567890"), and a sign from ufid, apptoken and tm. The answer comes back as a KeywordResp
     * event.
     */
    private void checkKeyword(String content) {
        CheckKeyWordRequest checkKeyWordRequest = new CheckKeyWordRequest();
        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid,getLoginResponse().getApptoken(),tm);

        checkKeyWordRequest.setSeqid(seqid);
        checkKeyWordRequest.setTm(tm);
        checkKeyWordRequest.setUfid(ufid);
        checkKeyWordRequest.setAcc(acc);
        checkKeyWordRequest.setSign(sign);
        checkKeyWordRequest.setContent(content);

        NoticeApi noticeApi = new NoticeApi(App.getContext());
        noticeApi.checkKeyWord(checkKeyWordRequest);
    }

    /**
     * Handles the keyword check for both typed text and group SMS. On failure it shows the
     * description and sends nothing, leaving the input as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void KeywordResp(final KeywordResp resp) {

        if (resp.isSuccess() == false){
            showToast(resp.getDesc());
            return;
        }

        // Typed text is read again from the input. For a group SMS the text returned by the server
        // replaces it.
        String content = input.getText().toString().trim();
        if (isGroup){
            content = resp.getGroupIMTxt();
        }

        Message message;
        // Flagged text is sent as one asterisk per character, e.g. "abc" becomes "***". No SMS or
        // group SMS goes out in this case.
        if (resp.isTriggerKeyword()){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < content.length() ; i++) {
                sb.append("*");
            }

            String strStar = sb.toString();
            message = new TextMessage(strStar);

        }else{
            if (isGroup){
                // The group SMS is prefixed with the sender name and an ASCII colon; its result
                // arrives as SendGroupSMSResponse.
                contactApi.sendGroupSMS(group.getGroupid(), LoginResponseUtil.getLoginResonse().getName()+ ":" + content);
                message = new TextMessage(content);
            }else{
                // Card type "1" also sends a gateway SMS, prefixed with a full-width colon. If
                // isMessageLength(true) returns false, the method returns before anything is sent
                // and the input is kept.
                String cardType = input.getCardType();
                message = new TextMessage(input.getText(),cardType);
                if ("1".equals(cardType)){
                    if (isMessageLength(true) == false) return;
                    sendSMSMsg(getLoginResponse().getName()+"："+content);
                    // Saved before presenter.sendMessage, using the message id the new TextMessage
                    // already carries.
                    saveSMSMsg(message);
                }

            }

        }

        // The input is cleared only for typed text, since group SMS text came from the dialog; the
        // group flag is reset instead.
        presenter.sendMessage(message.getMessage());
        if (isGroup == false){
            input.setText("");
        }else {
            isGroup = false;
        }
    }

    /**
     * Records a gateway SMS locally, keyed by the IM message id. The receiver phone comes from the
     * Member row whose imid equals identify, or is empty when there is none.
     */
    private void saveSMSMsg(Message message) {
        String sendId = "180";
        MWSMSMessage smsMessage = new MWSMSMessage();

        smsMessage.setDesc("");
        smsMessage.setSmsCount(0);
        smsMessage.setImid(identify);
        smsMessage.setSmsid(message.getMessage().getMsgId());
        smsMessage.setType("2");
        smsMessage.setStatus("");

        Member phoneMember = Member.where("imid = ? ", identify).findFirst(Member.class);

        String acc = "";
        if ( phoneMember != null && ! StrUtil.isEmpty(phoneMember.getPhone())) {
            acc = phoneMember.getPhone();
        }

        smsMessage.setCustid(getReceiverCustid(sendId, acc));
        smsMessage.setMobile(acc);

        smsMessage.save();

        MontLog.i("ChatActivity","issaved:" + smsMessage.isSaved());
    }

    /**
     * Opens a picker for any file type; the chosen path comes back as FILE_CODE and goes to
     * sendFile(String).
     */
    @Override
    public void sendFile() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, FILE_CODE);
    }

    @Override
    public void sendGroupSMS() {
        if (isMessageLength(true) == false) return;

        sendGroupSMSDialog();
    }
    /**
     * The dialog accepts up to 150 characters. Empty content only shows a toast and leaves the
     * dialog open, because dismiss is called only when there is content.
     */
    private void sendGroupSMSDialog() {
        mTextDailogBuilder = new EditTextDialog.Builder(this);
        mTextDailogBuilder.charMaxNum = 150;
        mTextDailogBuilder.setTitle(this.getString(R.string.group_sms))
                .setTip(this.getString(R.string.group_sms_tip))
                .setPositiveButton(this.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String strName = StrUtil.handleStr(mTextDailogBuilder.edit_content.getText());
                        if (TextUtils.isEmpty(strName) ) {
                            showToast(ChatActivity.this.getString(R.string.input_group_sms_content));
                        } else {
                            if (group == null){
                                showToast(ChatActivity.this.getString(R.string.group_sms_send_fail));
                            }else {
                                // Set before checkKeyword so the asynchronous KeywordResp knows
                                // the text is a group SMS.
                                isGroup = true;
                                checkKeyword(strName);
                            }

                            dialog.dismiss();
                            dialog.cancel();

                        }
                    }
                }).setNegativeButton(this.getString(com.drarano.common.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        }).setVoiceInputVisible(true).create().show();

        mTextDailogBuilder.edit_content.setHint(this.getString(R.string.input_group_sms_content));
    }

    /**
     * The started screen reports back through a Live4GroupChatBean event, handled by
     * getLive4GroupChatResult.
     */
    @Override
    public void sendGroupLive() {
        forward(StartLive4groupChatActivity.class);
    }


    /**
     * Opens member selection with the current user already chosen and an empty member list. The
     * selection limit is VideoCallStartController.MAX_SELECT_SIZE, and the result returns under
     * request code 32121.
     */
    @Override
    public void sendGroupVideo() {

        VideoCallStartController controller = new VideoCallStartController();
        GroupMember crrent = controller.getSelfGroupMember();

        ArrayList<GroupMember> mgroupMembers = new ArrayList<>();
        ArrayList<GroupMember> choosedMembers = new ArrayList<>();

        choosedMembers.add(crrent);

        Intent intent = new Intent();
        intent.setClass(this, GroupMemberNormalBackActivity.class);
        intent.putExtra("group", group);
        intent.putExtra("groupmember",mgroupMembers);
        intent.putExtra("choosetype","2");
        intent.putExtra("choosedmember",choosedMembers);
        intent.putExtra("MaxLength", "" + VideoCallStartController.MAX_SELECT_SIZE);
        intent.putExtra("finishText", getString(R.string.start_call_phone));
        startActivityForResult(intent, 32121);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLive4GroupChatResult(Live4GroupChatBean bean) {

        if (bean == null) {
            return;
        }

        // Wraps the live details into a GROUPLIVE custom message and sends it to the conversation.
        Message customMessage = new CustomMessage(CustomMessage.Type.GROUPLIVE,bean.getLiveTitle(),getString(R.string.click_see_live),bean.getCoverUrl(),bean.getPushUrl(),bean.getRtmUrl(),bean.getLiveId(),bean.getH5url());
        presenter.sendMessage(customMessage.getMessage());

    }

    @Override
    public void startSendVoice() {
        // A voice still in its 1 s delay is ended now: the recorder keeps one recording at a time.
        if (voiceEnd != null) {
            handler.removeCallbacks(voiceEnd);
            voiceEnd.run();
        }
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        // The recorder starts only after any earlier pending voice has been stopped and sent.
        recorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        //延时1秒发送
        voiceEnd = new Runnable() {
            @Override
            public void run() {
                voiceEnd = null;
                voiceSendingView.release();
                voiceSendingView.setVisibility(View.GONE);
                recorder.stopRecording();
                // A start time of 0 is treated as too short, like a short recording.
                if (recorder.getStartTime() == 0) {
                    Toast.makeText(ChatActivity.this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Interval 1 is rejected as too short and 61 as too long; values 2 to 60 inclusive
                // are sent as a VoiceMessage with the recorder's file path.
                if (recorder.getTimeInterval() < 2) {
                    Toast.makeText(ChatActivity.this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
                } else if (recorder.getTimeInterval() > 60) {
                    Toast.makeText(ChatActivity.this, getResources().getString(R.string.chat_audio_too_long), Toast.LENGTH_SHORT).show();
                } else {
                    Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
                    presenter.sendMessage(message.getMessage());
                }
            }
        };
        // Stored in voiceEnd first, so a new recording within this second runs it early in
        // startSendVoice.
        handler.postDelayed(voiceEnd, 1000);
    }

    @Override
    public void sendVideo(String filePath) {
        Message message = new VideoMessage(filePath);
        presenter.sendMessage(message.getMessage());
    }

    /**
     * Stops the recorder and hides the indicator without sending anything.
     */
    @Override
    public void cancelSendVoice() {
        MontLog.e("cancelSendVoice","cancelSendVoice");
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
    }

    @Override
    public void cancelSendVoiceUpDateUI(String title, int resid) {
        voiceSendingView.setTextTip(title, resid);
    }

    /**
     * The typing notice goes out only in C2C chats, as an online message through the presenter.
     */
    @Override
    public void sending() {
        //对方正在输入
        if (type == TIMConversationType.C2C) {
            Message message = new CustomMessage(CustomMessage.Type.TYPING);
            presenter.sendOnlineMessage(message.getMessage());
        }
    }

    /**
     * The draft is appended to whatever the input already holds, with faces turned into image
     * spans by getString.
     */
    @Override
    public void showDraft(TIMMessageDraft draft) {
        input.getText().append(getString(draft.getElems(),this));
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isConnect() {
        return inflag;
    }

    @Override
    public void videoAction() {
    }

    /**
     * Toggles between card types "0" and "1"; an empty type becomes "0", and any other value such
     * as "3" is left unchanged.
     */
    @Override
    public void popCardType() {
        String type = input.getCardType();
        if (StrUtil.isEmpty(type)){
            input.changeCardType("0");
        }else {
            if (type.equals("0")){
                input.changeCardType("1");

            }  else if (type.equals("1")) {
                input.changeCardType("0");
            }

        }


    }

    @Override
    public void refreshGroupName(String newName) {
        tv_title.setText(newName);
    }

    @Override
    public void finishGroupChat() {
        finish();
    }


    /**
     * Dispatches on request code. Camera and gallery results go to the preview screen, and the
     * preview's result is validated and sent. Files are sent directly, recorded videos become UGC
     * messages, and a member selection starts a video call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (fileUri != null) {
                    showImagePreview(fileUri.getPath());
                }
            }
        } else if (requestCode == IMAGE_STORE) {
            if (resultCode == RESULT_OK && data != null) {
                // FileUtil resolves the content Uri to a path; showImagePreview ignores a null
                // path.
                showImagePreview(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == FILE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                sendFile(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == IMAGE_PREVIEW) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                if (file.exists()){
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Bounds-only decoding reads the image size without allocating pixels;
                    // outWidth stays 0 when the file cannot be decoded.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    // The file is rejected as missing only when it is both empty and undecodable.
                    // Above 10 MiB (10,485,760 bytes) it is too large.
                    if (file.length() == 0 && options.outWidth == 0){
                        Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    }else if(file.length() > 10 * 1024 * 1024){
                        Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    }else {
                        // isOri comes from the preview screen and is passed on to ImageMessage.
                        Message message = new ImageMessage(path, isOri);
                        presenter.sendMessage(message.getMessage());
                    }
                }else{
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }
            }
        }else if (requestCode == VIDEO_RECORD){
            if (resultCode == Activity.RESULT_OK){
                String videoPath = data.getStringExtra("videoPath");
                String coverPath = data.getStringExtra("coverPath");
                // Duration defaults to 0 when the recorder returns none.
                long duration = data.getLongExtra("duration", 0);

                Message message = new UGCMessage(videoPath, coverPath, duration);
                presenter.sendMessage(message.getMessage());

            }
        }else if (resultCode == RESULT_OK && requestCode == 32121){
            VideoCallStartController controller = new VideoCallStartController();
            ArrayList<GroupMember> groupMembers = (ArrayList<GroupMember>)data.getSerializableExtra("update_groupmember");

            ArrayList<UserParams> userParamsList = new ArrayList<UserParams>();

            for(int i = 0; i< groupMembers.size(); i++){
                userParamsList.add(controller.convertGroupMenberToUserParams(groupMembers.get(i)));
            }
            if (userParamsList.size() > 0){
                controller.startVideoCall(getActivity(), userParamsList, 6542);
            }

        }


    }

    private void showImagePreview(String path) {
        if (path == null) return;

        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, IMAGE_PREVIEW);
    }

    /**
     * Same 10 MiB limit as images. A null path does nothing, and a path that does not exist shows
     * the not-exist toast.
     */
    private void sendFile(String path) {
        if (path == null) return;

        File file = new File(path);
        if (file.exists()){
            if (file.length() > 10 * 1024 * 1024){
                Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
            }else {
                Message message = new FileMessage(path);
                presenter.sendMessage(message.getMessage());
            }
        }else{
            Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The back button closes the chat. The right button opens the contact page in C2C chats, or
     * the group detail page in group chats, after checks.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                this.finish();
                break;
            case R.id.linear_right:
                switch (type){
                    case C2C:
                        // Any exception from the Member lookup or from opening the contact page is
                        // swallowed, so the tap just does nothing.
                        try {
                            Member phoneMember = Member.where("imid = ? ", identify).findFirst(Member.class);

                            String acc = "";
                            if ( phoneMember != null && ! StrUtil.isEmpty(phoneMember.getPhone())) {
                                acc = phoneMember.getPhone();
                            }

                            ActivityUtil.goContactActivity(this,acc,name,true);
                        }catch (Exception e){
                        }
                        break;
                    case Group:
                        if (!ToolNetwork.isNetworkConnected(this)) {
                            showToast(getString(R.string.not_network_setting));
                            return;
                        }
                        if (inflag == false){
                            showToast(getString(R.string.connect_chat_server));
                            return;
                        }
                        // If group info has not loaded, it is requested and nothing opens; a later
                        // tap, after getGroupInfoResult, opens the page.
                        String groupCreate = group.getCreater();
                        if (StrUtil.isEmpty(groupCreate)){
                            getGroupInfo();
                        }else {
                            // The creator, matched by ufid, gets CreaterGroupDetailActivity with
                            // grouptype "1"; other members get GroupMemberDetailActivity. Both
                            // receive the group and gnick.
                            if (groupCreate.equals(getLoginResponse().getUfid())){
                                Intent intent2 = new Intent(ChatActivity.this, CreaterGroupDetailActivity.class);
                                intent2.putExtra("grouptype", "1");
                                intent2.putExtra("group",group);
                                intent2.putExtra("gnick",gnick);
                                startActivity(intent2);
                            }else {
                                Intent intent2 = new Intent(ChatActivity.this, GroupMemberDetailActivity.class);
                                intent2.putExtra("group",group);
                                intent2.putExtra("gnick",gnick);
                                startActivity(intent2);
                            }


                        }

                        break;
                }
                break;
        }
    }


    /**
     * Shows the group SMS result; a failure toast adds the server's description.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void SendGroupSMSResponse(SendGroupSMSResponse response) {
        if (response.isSuccess()) {
            ToolToast.showToast(mContext, getString(R.string.group_sms_send_success));
        } else {
            ToolToast.showToast(mContext, getString(R.string.group_sms_send_fail)+":"+response.getDesc());
        }
    }

    /**
     * The result arrives as a SendSMSMsgResponse event in getData.
     */
    private void sendSMSMsg(String content) {
        SendSMSMsgRequest request = createSendSMSMsgRequest(content);
        new NoticeApi(this).sendSMSMsg(request);
    }
    /**
     * 创建发送网关短信请求
     * @param content
     * @return
     */
    private SendSMSMsgRequest createSendSMSMsgRequest(String content) {
        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, getLoginResponse().getApptoken(), tm);
        String acc = getLoginResponse().getAcc();
        String sendId = "180";
        String type = "2";

        Member phoneMember = Member.where("imid = ? ", identify).findFirst(Member.class);

        String accPhone = "";
        if ( phoneMember != null && ! StrUtil.isEmpty(phoneMember.getPhone())) {
            accPhone = phoneMember.getPhone();
        }

        List<SendSMSMsgRequest.Receiver> receivers = new ArrayList<>();
        SendSMSMsgRequest.Receiver receiver = new SendSMSMsgRequest.Receiver();
        receiver.setCustid(getReceiverCustid(sendId, accPhone));
        receiver.setPhone(accPhone.replace("+86",""));
        receiver.setUfid("");
        receivers.add(receiver);
        SendSMSMsgRequest request = new SendSMSMsgRequest(seqid, tm, ufid, acc, sign, type, content, receivers);

        return request;
    }
    /**
     * Concatenates sendId, "2", the current time as yyyyMMddHHmmssSSS and the phone without "+86".
     * E.g. sendId "180" and acc "+86123" give "1802" followed by 17 time digits and "123".
     */
    private String getReceiverCustid(String sendId, String acc) {
        StringBuilder sb = new StringBuilder(64);
        sb.append(sendId).append("2").append(DateUtil.getYYYYMMDDHHmmssSSSByMillis(System.currentTimeMillis()));


        String temp = acc.replace("+86","");
        sb.append(temp);

        return sb.toString();
    }

    /**
     * Only a ret other than "0" is reported, using the response description.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(SendSMSMsgResponse response) {
        if (!"0".equals(response.getRet())) {
            ToolToast.showToast(mContext, response.getDesc());
        }

    }

    //1.获取群信息
    private GetGroupInfoRequest createGetGroupInfoRequest() {
        String seqid =  RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid,apptoken,tm);
        String groupid = identify;

        GetGroupInfoRequest request = new GetGroupInfoRequest(seqid, tm, ufid, acc, sign, groupid);

        return request;
    }

    private void getGroupInfo() {
        GetGroupInfoRequest request = createGetGroupInfoRequest();
        contactApi.getGroupInfo(request);
    }

    /**
     * Only ret "0" is applied; other results are dropped silently. Responses are not matched by
     * seqid. On success the placeholder group and member count are replaced, and the creator gets
     * the extra input options.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupInfoResult(GetGroupInfoResponse response) {
        String ret = response.getRet();
        String msg = response.getDesc();
        if (ret != null && "0".equals(ret)) {
            String gname = response.getGname();
            String
                    createufid = response.getCreateufid();
            String maxsize = response.getMaxsize();
            String visible = response.getVisible();
            String groupid = identify;
            count = response.getCount();

            group = new Group(groupid, gname, createufid, maxsize,count, visible);
            group.setGroupurl(response.getGroupurl());

            if (createufid.equals(getLoginResponse().getUfid())){
                input.visibilityUI(type,true,isAuth());
            }
        }
    }

    /**
     * Seqid of the last personal info request; getPersonalInfoResult ignores responses carrying
     * any other seqid.
     */
    private String getPersonalInfoSeqid = "";
    private void getPersonalInfo() {
        GetPersonalInfoRequest request = createGetPersonalInfoRequest();
        MontLog.i("ChatActivity","GetPersonalInfoRequest:" + request);
        contactApi.getPersonalInfo(request);
    }

    private GetPersonalInfoRequest createGetPersonalInfoRequest() {
        getPersonalInfoSeqid =  RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);

        String acc = getLoginResponse().getAcc();

        String grouid = identify;

        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid,apptoken,tm);

        GetPersonalInfoRequest request = new GetPersonalInfoRequest(getPersonalInfoSeqid, tm, ufid, acc, acc, "", grouid, "", sign);

        return request;
    }

    /**
     * The user's nickname in this group, passed to the group detail pages. It is set from the
     * personal info response or by a key "5" group event.
     */
    private String gnick = "";
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPersonalInfoResult(GetPersonalInfoResponse response) {
        // Null responses, responses without a seqid, and responses to other requests are ignored.
        if (response == null || response.getSeqid()  == null || getPersonalInfoSeqid.equals(response.getSeqid()) == false) return;
        String ret = response.getRet();

        if ("0".equals(ret)) {
            String gnick = response.getGnick();
            ChatActivity.this.gnick = gnick;
        }

    }

    /**
     * Keyed group updates: "1" renames the title and group, "2" refreshes the list, "3" requests
     * group info again, "4" does nothing, and "5" sets gnick when the value is not empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroup(Event.GetGroupEvent event){
        if (event == null) return;

        if (event.getKey().equals("1")){
            String groupName = event.getValue1();
            tv_title.setText(groupName);

            group.setGname(groupName);
        }else if (event.getKey().equals("2")){

            adapter.notifyDataSetChanged();
        }else if (event.getKey().equals("3")){
            getGroupInfo();
        }else if (event.getKey().equals("4")){

        }else if (event.getKey().equals("5")){
            String gname = event.getValue1();
            if (StrUtil.isEmpty(gname) == false){
                gnick = gname;
            }
        }
    }

    /**
     * Builds display text from message elements; only Text and Face elements contribute. A face
     * becomes its index digits covered by an image span, e.g. index 7 gives "7" with a
     * one-character span and index 100 gives "100" with a three-character span.
     */
    public SpannableStringBuilder getString(List<TIMElem> msgList, Context context){
        SpannableStringBuilder    string = new SpannableStringBuilder();
        for (int i= 0; i<msgList.size(); i++){
            TIMElem elem = msgList.get(i);
            switch (elem.getType()) {
                case Text:
                    TIMTextElem e = (TIMTextElem)elem;
                    string.append(e.getText());
                    break;
                case Face:
                    TIMFaceElem elem1 = (TIMFaceElem)msgList.get(i);

                    int start=string.length();
                    try {

                        AssetManager assets = context.getAssets();
                        int index = elem1.getIndex();
                        byte[] buf = elem1.getData();
                        String s = null;
                        if (buf != null) {
                            s = new String(buf, Charset.forName("UTF-8"));
                        }
                        String nameTmp = s;
                        // Loads emoticon/<index>.png from assets. If opening or reading fails with
                        // an IOException, that face is left out entirely.
                        InputStream ims = assets.open(String.format("emoticon/%d.png", elem1.getIndex()));
                        if (ims == null)
                        {

                        }else
                        {

                            Bitmap bitmap = BitmapFactory.decodeStream(ims);

                            Matrix matrix = new Matrix();
                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();
                            // Index 100 is scaled up by 1.2 and every other face down by 0.8, e.g.
                            // a 60x60 asset becomes 48x48.
                            if (elem1.getIndex() == 100) {
                                matrix.postScale((float) 1.2, (float) 1.2);
                            } else {
                                matrix.postScale((float) 0.8, (float) 0.8);
                            }
                            // createBitmap applies the scale matrix to the whole original bitmap;
                            // true turns on filtering.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0,  w, h, matrix, true);
                            MyImageSpan imageSpan = new MyImageSpan(context, bitmap);
                            string.append(String.valueOf(elem1.getIndex()));
                            // The span covers exactly the digits just appended, starting at the
                            // length recorded before appending.
                            string.setSpan(imageSpan, start, start + String.valueOf(elem1.getIndex()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            ims.close();
                        }

                    } catch (IOException e1) {

                    }
                    break;
                default: break;
            }
        }
        return string;
    }

    /**
     * Keeps the latest length response in a static field, but only when resultCode is "0"; null
     * responses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MessageLengthResponse balanceCountBean) {

        if (balanceCountBean == null) return;

        if ( "0".equals(balanceCountBean.getResultCode())) {
            ChatActivity.balanceCountBean = balanceCountBean;
        }

    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {
    }

}
