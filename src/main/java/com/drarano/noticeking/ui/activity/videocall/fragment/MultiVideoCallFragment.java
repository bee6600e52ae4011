/*
 * Runs a multi-party video call screen with a grid of up to MAX_NUMBER visible members on top and
 * a horizontal strip below for members who arrive once the grid is full. onCreate builds userList
 * with the local user at index 0 and the invited remote users after it. initView then creates
 * MultiVideoCallController with bindView, whose callbacks drive the call in order: onRoomKey
 * starts the preview, onPreview joins the room, and onUserEnter and onUserLeave fill and empty
 * both lists. A member in the bottom strip can be dragged onto a grid slot: viewEventListener
 * starts the drag and dragVideoListener tracks the hover and the drop. Both lists are changed in
 * place and then pushed to their adapters through updateAdapter, updateLittleAdapter or a
 * single-item notify.
 */
package com.drarano.noticeking.ui.activity.videocall.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.mnrtclib.MNRTCEngine;
import com.drarano.mnrtclib.bean.local.RoomMember;
import com.drarano.mnrtclib.bean.net.NRoomKey;
import com.drarano.mnrtclib.ui.MNSurfaceRender;
import com.drarano.mnrtclib.utils.runtimepermission.PermissionsManager;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.ui.activity.videocall.VideoCallSelectContactActivity;
import com.drarano.noticeking.ui.activity.videocall.adapter.LittleVideoCallAdapter;
import com.drarano.noticeking.ui.activity.videocall.adapter.VideoCallAdapter;
import com.drarano.noticeking.ui.activity.videocall.bean.RoomInfo;
import com.drarano.noticeking.ui.activity.videocall.controller.MultiVideoCallController;
import com.drarano.noticeking.ui.activity.videocall.helper.DragVideoViewImpl;
import com.drarano.noticeking.ui.activity.videocall.helper.VideoCallHelper;
import com.drarano.noticeking.ui.activity.videocall.view.VideoControlLayout;
import com.drarano.noticeking.ui.fragment.cityPick.adapter.decoration.GridItemDecoration;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.ShareUtil.ShareToUtils;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 音视频聊天
 *
 */
public class MultiVideoCallFragment extends BaseVideoCallFragment
{

    private static final String TAG = "MultiVideoCallFragment";

    // 最大可见用户数
    private static final int MAX_NUMBER = 4;

    /**
     * Column count shared by the GridLayoutManager and the GridItemDecoration of the top list, so
     * the item spacing matches the columns.
     */
    private static final int SPAN_COUNT = 2;

    /**
     * Passed to the contact picker. onActivityResult checks only the result code, not this value.
     */
    private static final int REQUEST_CODE = 101;

    /**
     * Null until updateAdapter first runs in initView, which is why the single-item notify helpers
     * check it first.
     */
    private VideoCallAdapter adapter;

    /**
     * Created lazily by the first updateLittleAdapter call, which happens only when a member lands
     * in, or leaves, the bottom strip.
     */
    private LittleVideoCallAdapter littleAdapter;

    /**
     * Built in onActivityCreated, after initView, so a drag can start only once that callback has
     * run.
     */
    private DragVideoViewImpl dragVideoImpl;

    // 当前拖拽的View
    private VideoCallAdapter.UserView curDragUserView;

    private VideoControlLayout controlLayout;

    private ImageView ivGifLoading;

    // 上方的列表
    private RecyclerView recyclerView;
    /**
     * Members shown in the top grid. Index 0 is always the local user because onCreate inserts it
     * there, and onSwitchVideo and onSwitchMic rely on that position.
     */
    private List<VideoCallAdapter.UserView> userList;

    // 下方的列表
    private RecyclerView littleRecyclerView;
    /**
     * Members who entered while the grid already held MAX_NUMBER or more entries and had no slot
     * of their own.
     */
    private List<VideoCallAdapter.UserView> littleUserList = new ArrayList<>();

    // 已经退出的用户
    private List<VideoCallAdapter.UserView> leaveUserList = new ArrayList<>();

    /**
     * Read from the arguments. It decides whether the loading animation and the room password are
     * shown, and it is passed to VideoCallAdapter.
     */
    private boolean isInitiator;

    /**
     * Receives hover and drop callbacks from DragVideoViewImpl while a tile from the bottom strip
     * is dragged over the grid. A position below 0 means the pointer is over no grid item.
     */
    private DragVideoViewImpl.OnDragVideoListener dragVideoListener =
            new DragVideoViewImpl.OnDragVideoListener()
            {
                // Grid position highlighted on the previous onUpdate, or -1 when none is. It
                // persists between calls so each update can clear the old highlight.
                private int upSelectedPosition = -1;

                @Override
                public void onUpdate(int position)
                {

                    // Moving from one grid item to another clears the old item and marks the new
                    // one. For example, going from 2 to 3 sets isDrag false on item 2 and true on
                    // item 3, and refreshes each of them if its status is 1.
                    if (position != upSelectedPosition && position >= 0 && upSelectedPosition >= 0)
                    {
                        // 选中第二个
                        VideoCallAdapter.UserView nextUserView = userList.get(position);
                        VideoCallAdapter.UserView preUserView = userList.get(upSelectedPosition);
                        preUserView.isDrag = false;

                        nextUserView.isDrag = true;
                        notifyItemChanged(position, nextUserView, upSelectedPosition,
                                preUserView);
                    }
                    else if (position != upSelectedPosition && position > 0 && upSelectedPosition < 0)
                    {
                        // 首个选中
                        VideoCallAdapter.UserView userView = userList.get(position);
                        userView.isDrag = true;
                        notifyItemChanged(position, userView, upSelectedPosition, null);
                    }
                    else if (position < 0 && upSelectedPosition >= 0)
                    {
                        // 取消选中首个
                        VideoCallAdapter.UserView userView = userList.get(upSelectedPosition);
                        userView.isDrag = false;
                        notifyItemChanged(position, null, upSelectedPosition, userView);
                    }

                    upSelectedPosition = position;
                }

                // A drop takes effect only on a grid slot at index 1 or higher whose status is 1.
                // The dragged member's render, videoId and camera and mic flags are copied into
                // that slot and the tile leaves the bottom strip. On any other drop the tile stays
                // where it was. Either way, the drag state is reset and the strip is refreshed.
                @Override
                public void onEndDrag(int position)
                {
                    VideoCallAdapter.UserView userView = null;

                    if (position >= 0)
                    {
                        userView = userList.get(position);
                    }

                    if (position >= 1 && userView.status == 1)
                    {
                        // The slot keeps its own user and takes over only the video fields.
                        // Render-top is turned off again because createDragVideoView turned it on
                        // for the floating drag view.
                        userView.surfaceRender = curDragUserView.surfaceRender;
                        if (userView.surfaceRender != null)
                        {
                            // 取消置顶
                            MNRTCEngine.rtcSetRenderTop(userView.surfaceRender, false);
                        }
                        userView.status = 3;
                        userView.isDrag = false;
                        userView.videoId = curDragUserView.videoId;
                        userView.isVideo = curDragUserView.isVideo;
                        userView.isMic = curDragUserView.isMic;

                        littleUserList.remove(curDragUserView);
                        if (adapter != null)
                        {
                            adapter.notifyItemChanged(position);
                        }
                    }

                    curDragUserView = null;
                    updateLittleAdapter();
                }

                // Refreshes only items whose status is 1, the only state onEndDrag accepts as a
                // drop target. Items with any other status keep their look during a hover.
                private void notifyItemChanged(int nextPosition,
                                               VideoCallAdapter.UserView nextUserView,
                                               int prePosition,
                                               VideoCallAdapter.UserView preUserView)
                {
                    if (adapter == null)
                    {
                        return;
                    }

                    if (nextPosition >= 0 && nextUserView != null)
                    {
                        if (nextUserView.status == 1)
                            adapter.notifyItemChanged(nextPosition);
                    }

                    if (prePosition >= 0 && preUserView != null)
                    {
                        if (preUserView.status == 1)
                            adapter.notifyItemChanged(prePosition);
                    }
                }
            };

    /**
     * Callbacks from MultiVideoCallController. They connect the room key, the local preview, room
     * membership and media changes to the two lists and the control layout.
     */
    private MultiVideoCallController.MultiViewModel bindView =
            new MultiVideoCallController.MultiViewModel()
            {
                // Kept from onRoomKey so that onPreview can join the room once the local preview
                // exists.
                private NRoomKey roomKey;

                // Lets the first remote arrival do one-time setup; later arrivals skip it.
                boolean isFirstUserEnter = true;

                @Override
                public void onRoomKey(NRoomKey roomKey)
                {
                    this.roomKey = roomKey;
                    // Only the preview starts here. Joining waits for onPreview, so the local
                    // render is in place before any remote member shows up.
                    videoChatController.startPreview();
                }

                @Override
                public void onPreview(Context context, RoomMember member, MNSurfaceRender surfaceRender)
                {
                    if (userList.isEmpty())
                    {
                        return;
                    }

                    // 本地预览
                    VideoCallAdapter.UserView localUserView = userList.get(0);
                    // The local slot is always index 0. It takes status 2 and the preview render
                    // before the grid is refreshed.
                    localUserView.status = 2;
                    localUserView.surfaceRender = surfaceRender;
                    updateAdapter();
                    controlLayout.activateVideoControl();

                    // The room is joined only when a key has arrived; without one, the preview
                    // runs but no join happens.
                    if (roomKey != null && roomKey.data != null)
                    {
                        videoChatController.joinRoom(roomKey.data.roomKey);
                    }
                }

                @Override
                public void onUserEnter(Context context, RoomMember member, MNSurfaceRender surfaceRender)
                {
                    if (isFirstUserEnter)
                    {
                        isFirstUserEnter = false;
                        // The audio manager is created, the loading animation stopped and the
                        // ringtone silenced only when the first remote member enters.
                        MNRTCEngine.rtcCreateAudioManager();
                        controlLayout.activateBottom();
                        ivGifLoading.setVisibility(View.GONE);
                        VideoCallHelper.stopAnimation(ivGifLoading);
                        if (ringController != null)
                        {
                            ringController.stopCallRingtone();
                        }
                    }

                    VideoCallAdapter.UserView userView = VideoCallHelper.findByUserID(userList, member);
                    // A member without a grid slot goes to the bottom strip when the grid already
                    // has MAX_NUMBER entries. For example, with the local user plus three invitees
                    // (4 entries), a fifth unknown member goes below. A member who was invited
                    // already has a slot and always stays in the grid.
                    if (userView == null && userList.size() >= MAX_NUMBER)
                    {
                        // 超出最大可见数, 放到下方的列表
                        VideoCallAdapter.UserView littleUserView = VideoCallHelper.convertUserView(member);
                        littleUserView.status = 3;
                        littleUserView.surfaceRender = surfaceRender;
                        littleUserView.videoId = member.getUserID();
                        littleUserList.add(littleUserView);
                        updateLittleAdapter();
                    }
                    else
                    {
                        if (userView == null)
                        {
                            userView = VideoCallHelper.convertUserView(member);
                            userList.add(userView);
                        }
                        userView.status = 3;
                        userView.surfaceRender = surfaceRender;
                        // Both branches take the video ID from the member's user ID and set status
                        // 3.
                        userView.videoId = member.getUserID();
                        updateAdapter();
                    }
                }

                @Override
                public void onUserLeave(Context context, RoomMember member, int code, String msg)
                {
                    // deleteByUserID returns the removed grid entry, or null when the member had
                    // none.
                    VideoCallAdapter.UserView userView = VideoCallHelper.deleteByUserID(userList, member);
                    if (userView != null)
                    {
                        // Kept so that a later leave event for the same user can still show the
                        // name in the toast.
                        leaveUserList.add(userView);
                        updateAdapter();
                        if (!isShowError())
                        {
                            ToolToast.showToast(context, userView.user.getName() + context.getString(R.string.video_call_leave));
                        }
                    }
                    else
                    {
                        // When the member is not in leaveUserList, or an error is being shown,
                        // control falls to removing the member from the bottom strip.
                        VideoCallAdapter.UserView leaveUserView = VideoCallHelper.findByUserID(leaveUserList, member);
                        if (leaveUserView != null && !isShowError())
                        {
                            ToolToast.showToast(context, leaveUserView.user.getName() + context.getString(R.string.video_call_leave));
                        }
                        else
                        {
                            VideoCallHelper.deleteByUserID(littleUserList, member);
                            updateLittleAdapter();
                        }
                    }

                    // 只剩自己时结束通话
                    if (userList.size() + littleUserList.size() <= 1)
                    {
                        finishActivity();
                    }
                }

                @Override
                public void onDisconnect(Context context, int code, String msg)
                {
                    showExitDialog(msg);
                }

                @Override
                public void onShowPasswordErrorDialog()
                {
                    // A password error leads to a new root-key request with the current roomInfo.
                    videoChatController.applyRootKey(roomInfo);
                }

                @Override
                public void onError(Context context, int code, String msg)
                {
                    // Code 8 only shows a toast and leaves the call running. Every other code
                    // hides the grid and shows the exit dialog.
                    if (code == 8)
                    {
                        ToolToast.showToast(context, msg);
                    }
                    else
                    {
                        showExitDialog(msg);
                    }
                }

                @Override
                public void onUserCameraChange(Context context, RoomMember member, boolean isOpen)
                {
                    handleUserChange(member, isOpen, true);
                }

                @Override
                public void onUserMicChange(Context context, RoomMember member, boolean isOpen)
                {
                    handleUserChange(member, isOpen, false);
                }

                // Searches the grid first and then the bottom strip, then updates the camera or
                // mic flag. The identity check on list decides which adapter gets the single-item
                // refresh. A member found in neither list is ignored.
                private void handleUserChange(RoomMember member, boolean isOpen, boolean isCamera)
                {
                    List<VideoCallAdapter.UserView> list = userList;
                    int position = VideoCallHelper.findPositionByUserID(list, member);
                    if (position < 0)
                    {
                        list = littleUserList;
                        position = VideoCallHelper.findPositionByUserID(list, member);
                    }

                    if (position < 0)
                    {
                        return;
                    }

                    VideoCallAdapter.UserView userView = list.get(position);
                    if (isCamera)
                    {
                        userView.isVideo = isOpen;
                    }
                    else
                    {
                        userView.isMic = isOpen;
                    }

                    if (list == userList)
                    {
                        notifyItemAdapterChanged(position);
                    }
                    else
                    {
                        notifyItemLittleAdapterChanged(position);
                    }
                }

                // Kick-out notices get no handling here.
                @Override
                public void onKickOut(Context context, boolean isKickOut, String msg)
                {

                }
            };

    /**
     * Button events from grid items. They act through the controllers and the share dialog, not on
     * the lists.
     */
    private VideoCallAdapter.OnViewClickListener viewClickListener =
            new VideoCallAdapter.OnViewClickListener()
            {
                @Override
                public void onClickKickOut(VideoCallAdapter.UserView userView)
                {
                    ((MultiVideoCallController) videoChatController).kickOutPerson(userView.user);
                }

                @Override
                public void onClickInvite(VideoCallAdapter.UserView userView)
                {
                    // Re-sends an invitation to just this user, and only when both the room
                    // controller and the room info exist.
                    if (roomController != null && roomInfo != null)
                    {
                        List<UserParams> userParams = new ArrayList<>();
                        userParams.add(userView.user);
                        roomController.inviteUserList(roomInfo.getRoomId(), userParams, false, false);
                    }
                }

                @Override
                public void onClickShare(VideoCallAdapter.UserView userView)
                {
                    // showShareDialog reads the room URL, so it is skipped until roomInfo is set.
                    if (roomInfo == null)
                    {
                        return;
                    }
                    showShareDialog();
                }
            };

    /**
     * onCreate reads back isInitiator and remoteUserList. roomInfo and localUser are stored under
     * keys that this class does not read itself.
     */
    public static MultiVideoCallFragment newInstance(RoomInfo roomInfo, UserParams userParams,
                                                     ArrayList<UserParams> arrayList,
                                                     boolean isInitiator)
    {
        MultiVideoCallFragment fragment = new MultiVideoCallFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomInfo", roomInfo);
        bundle.putSerializable("localUser", userParams);
        bundle.putSerializable("remoteUserList", arrayList);
        bundle.putBoolean("isInitiator", isInitiator);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindLayout()
    {
        return R.layout.fragment_video_call_multi;
    }

    @Override
    protected void loadDataOnce()
    {

    }

    /**
     * localUser is read after super.onCreate. Without arguments, userList stays unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            Bundle bundle = getArguments();
            isInitiator = bundle.getBoolean("isInitiator");
            ArrayList<UserParams> remoteUserList = (ArrayList<UserParams>) bundle.getSerializable("remoteUserList");
            userList = convertDataList(remoteUserList);
            VideoCallAdapter.UserView localUserView = new VideoCallAdapter.UserView();
            localUserView.user = localUser;
            localUserView.isSelf = true;

            // Inserting at 0 after the remote users are converted fixes the local user's position
            // for the rest of the fragment's life.
            userList.add(0, localUserView);
        }
    }

    /**
     * Always returns a new mutable list, never null, so callers can add to the result. Each entry
     * has only its user set and keeps the UserView defaults.
     */
    private List<VideoCallAdapter.UserView> convertDataList(List<UserParams> paramsList)
    {
        if (paramsList == null || paramsList.isEmpty())
        {
            return new ArrayList<>();
        }

        List<VideoCallAdapter.UserView> userViewList = new ArrayList<>();
        VideoCallAdapter.UserView userView;
        for (UserParams userParams : paramsList)
        {
            userView = new VideoCallAdapter.UserView();
            userView.user = userParams;
            userViewList.add(userView);
        }

        return userViewList;
    }

    /**
     * The layouts and listeners are set before updateAdapter builds the grid adapter. The
     * controller is created before any root-key request, and the request is made here only when
     * applyPermissions returns false.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState)
    {
        controlLayout = view.findViewById(R.id.vcl_control);
        controlLayout.setOnControlListener(this);
        recyclerView = view.findViewById(R.id.rv_list_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        recyclerView.addItemDecoration(new GridItemDecoration(SPAN_COUNT,
                getResources().getDimensionPixelSize(R.dimen.dp_2)));

        // 点击隐藏Control
        setToggleControlListener();

        littleRecyclerView = view.findViewById(R.id.rv_little);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        littleRecyclerView.setLayoutManager(layoutManager);

        ivGifLoading = view.findViewById(R.id.iv_gif_loading);
        if (isInitiator)
        {
            VideoCallHelper.startAnimation(ivGifLoading);
            ivGifLoading.setVisibility(View.VISIBLE);
        }
        else
        {
            ivGifLoading.setVisibility(View.GONE);
        }

        // Passing bindView sends every controller callback to this fragment. The controller must
        // exist before applyRootKey uses it.
        videoChatController = new MultiVideoCallController(getActivity(), localUser, bindView);

        updateAdapter();

        showPasswordText();

        if (!applyPermissions())
        {
            applyRootKey();
        }
    }

    /**
     * The password is shown only to the initiator, and only when it is non-empty. Everyone else
     * gets an empty room name, which also clears any older text.
     */
    private void showPasswordText()
    {
        if (roomInfo == null)
        {
            return;
        }

        String roomPassword = roomInfo.getRoomPassword();
        if (isInitiator && !TextUtils.isEmpty(roomPassword))
        {
            controlLayout.setRoomName(getString(R.string.video_call_room_password)+roomPassword);
        }
        else
        {
            controlLayout.setRoomName("");
        }
    }

    /**
     * 申请RootKey
     */
    @Override
    protected void applyRootKey()
    {
        // Without roomInfo nothing is requested. onRoomInfoSucceed makes the request later, once
        // the info arrives.
        if (roomInfo != null)
        {
            videoChatController.applyRootKey(roomInfo);
        }
    }

    public void onRoomInfoSucceed(RoomInfo roomInfo)
    {
        // The order is: store the new roomInfo, show its password, request the root key, then
        // announce entry over IM. While the permissions are still asked for, onGranted requests
        // the root key instead, as in initView.
        this.roomInfo = roomInfo;

        // 显示密码
        showPasswordText();

        // 申请RootKey
        if (PermissionsManager.getInstance().hasAllPermissions(mContext, needPermissions))
        {
            videoChatController.applyRootKey(roomInfo);
        }

        // 发送进入消息
        imController.sendInOutMessage(roomInfo, true);
    }

    /**
     * Called after initView, so recyclerView and contentView exist. The drag helper gets
     * contentView's parent, the grid and dragVideoListener.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        dragVideoImpl = new DragVideoViewImpl((ViewGroup) contentView.getParent(),
                recyclerView, dragVideoListener);

        // 拖拽映射矩阵
        contentView.setOnDragListener(dragVideoImpl);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops the loading animation even when it was never started, as for a non-initiator.
        VideoCallHelper.stopAnimation(ivGifLoading);
    }

    /**
     * On finger lift the control bar is toggled, but only after it has been activated, which
     * happens in onPreview. Returning false lets the grid still scroll and handle clicks.
     */
    private void setToggleControlListener()
    {
        recyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (controlLayout.isActivate())
                    {
                        controlLayout.toggleControlView();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 视频通话适配器,保存的数据
     */
    private void updateAdapter()
    {
        // The first call creates the adapter over userList and attaches it. Later calls refresh
        // the whole list, so an added or removed item appears with no position bookkeeping.
        if (recyclerView.getAdapter() != null)
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            adapter = new VideoCallAdapter(userList, viewClickListener, isInitiator);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 更新底部列表
     */
    private void updateLittleAdapter()
    {
        // Creation and refresh work as in updateAdapter. In addition, the strip is hidden whenever
        // it is empty, for example after the last tile is dropped into the grid.
        if (littleRecyclerView.getAdapter() != null)
        {
            littleAdapter.notifyDataSetChanged();
        }
        else
        {
            littleAdapter = new LittleVideoCallAdapter(getContext(), littleUserList, viewEventListener);
            littleRecyclerView.setAdapter(littleAdapter);
        }

        if (littleUserList.isEmpty())
        {
            littleRecyclerView.setVisibility(View.GONE);
        }
        else
        {
            littleRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bottom-strip tiles report a drag here with the touch coordinates.
     */
    private LittleVideoCallAdapter.OnViewEventListener viewEventListener =
            new LittleVideoCallAdapter.OnViewEventListener()
            {
                @Override
                public void onDrag(VideoCallAdapter.UserView userView,
                                   View itemView, float x, float y)
                {
                    // Must be set before startDrag, because createDragVideoView and onEndDrag both
                    // read curDragUserView.
                    curDragUserView = userView;
                    dragVideoImpl.startDrag(x, y, createDragVideoView());
                }
            };

    /**
     * Every item needs roomInfo. Until it exists, a click is consumed and does nothing.
     */
    @Override
    public void onOpenMenuItem(View view)
    {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.multi_video_call, popupMenu.getMenu());
        popupMenu.show();

        popupMenu.setOnMenuItemClickListener(item ->
        {
            if (roomInfo == null)
            {
                return true;
            }

            switch (item.getItemId())
            {
                case R.id.menu_copy_link:
                {
                    // The clipboard and the confirmation toast are used only when the service
                    // lookup returns a manager.
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("videoUrl", roomInfo.getRoomUrl());
                    if (clipboardManager != null)
                    {
                        clipboardManager.setPrimaryClip(clipData);
                        ToolToast.showToast(getContext(), getContext().getString(R.string.video_call_url_copy));
                    }
                }
                break;

                case R.id.menu_share_link:
                    showShareDialog();
                    break;

                case R.id.menu_sms_invite:
                {
                    // The picker opens only while the grid has fewer than MAX_NUMBER entries,
                    // pending invitees included. For example, local plus two invitees makes 3, so
                    // the picker opens with those 3 members and a limit of 4.
                    boolean emptyCount = MAX_NUMBER > userList.size();
                    ArrayList<UserParams> df = convertGroupMember(userList);
                    if (emptyCount)
                    {
                        VideoCallSelectContactActivity.startActivityVideoCall(getActivity(), df, MAX_NUMBER, REQUEST_CODE, true);
                    }
                    else
                    {
                        ToolToast.showToast(getContext(), getString(R.string.video_call_error_max_count));
                    }
                }
                break;
            }
            return true;
        });
    }

    /**
     * Dereferences roomInfo directly, so callers check it for null first.
     */
    private void showShareDialog()
    {
        ShareBean shareBean = new ShareBean();
        shareBean.setUrl(roomInfo.getRoomUrl());
        shareBean.setTitle(LoginResponseUtil.getLoginResonse().getName() + getString(R.string.video_call_share_title));
        shareBean.setContent(getString(R.string.video_call_share_content));
        ShareToUtils.toShareDialog(getFragmentManager(), shareBean);
    }

    // 转换为List<UserParams>
    private ArrayList<UserParams> convertGroupMember(List<VideoCallAdapter.UserView> users)
    {
        // The result keeps the order of the given list, so the local user comes first when it is
        // given userList.
        ArrayList<UserParams> idsList = new ArrayList<>();
        for (VideoCallAdapter.UserView userView : users)
        {
            idsList.add(userView.user);
        }
        return idsList;
    }

    /**
     * Any successful result triggers an invitation to the returned contacts with the current room
     * ID, whatever request produced it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        ArrayList<UserParams> inviteList = (ArrayList<UserParams>) data.getSerializableExtra("intent_result_contact_list");

        roomController.inviteUserList(roomInfo.getRoomId(), inviteList, false, true);
    }

    @Override
    public void onCloseVideo()
    {
        // isShowError is set before the close message is sent, so a repeated close sends no second
        // message and starts no second finish.
        if (isShowError)
        {
            return;
        }

        isShowError = true;
        ToolToast.showToast(getContext(), getString(R.string.video_call_end_self), true);
        // 发送关闭消息
        imController.sendCloseMessage(roomInfo);
        finishActivity();
    }

    /**
     * 获取未连接成功的用户列表
     */
    public List<UserParams> getUnConnectUserList()
    {
        // Returns null for a missing or empty grid, but an empty list when every entry is the
        // local user or has a status other than 1.
        if (userList == null || userList.isEmpty())
        {
            return null;
        }

        List<UserParams> userParamsList = new ArrayList<>();
        for (VideoCallAdapter.UserView userView : userList)
        {
            if (userView.status == 1 && !userView.isSelf)
            {
                userParamsList.add(userView.user);
            }
        }
        return userParamsList;
    }

    /**
     * 在列表中移除用户数据
     */
    public void removeVideoUserList(List<UserParams> userParamsList)
    {
        if (userParamsList == null || userParamsList.isEmpty())
        {
            return;
        }

        // The iterator lets entries be removed during the scan. Removed users go to leaveUserList
        // so that later leave events can still name them. The grid adapter is not refreshed here;
        // updateVideoAdapter does that.
        Iterator<VideoCallAdapter.UserView> iterator = userList.iterator();
        VideoCallAdapter.UserView userView;
        while (iterator.hasNext())
        {
            userView = iterator.next();
            for (UserParams userParams : userParamsList)
            {
                if (userView.user.equals(userParams))
                {
                    iterator.remove();
                    leaveUserList.add(userView);
                }
            }
        }
    }

    /**
     * 更新视图
     */
    public void updateVideoAdapter()
    {
        // Public entry for a full refresh of the grid, for example after removeVideoUserList.
        updateAdapter();
    }

    /**
     * 获取当前可用的视频通话数量
     */
    public int getVideoCallCount()
    {
        // Counts the local user, pending invitees and bottom-strip members together.
        if (userList != null && littleUserList != null)
        {
            return  userList.size() + littleUserList.size();
        }
        return 0;
    }

    @Override
    public void onSwitchVideo(boolean isVideo)
    {
        // The base class handles the switch itself. This fragment then updates the local tile at
        // index 0 and refreshes only that item.
        super.onSwitchVideo(isVideo);
        VideoCallAdapter.UserView userView = userList.get(0);
        userView.isVideo = isVideo;
        notifyItemAdapterChanged(0);
    }

    @Override
    public void onSwitchMic(boolean isMic)
    {
        super.onSwitchMic(isMic);
        VideoCallAdapter.UserView userView = userList.get(0);
        userView.isMic = isMic;
        notifyItemAdapterChanged(0);
    }

    /**
     * Skipped while the grid adapter does not exist yet.
     */
    private void notifyItemAdapterChanged(int position)
    {
        if (adapter != null)
        {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Skipped while the bottom-strip adapter does not exist yet, which keeps onUserCameraChange
     * safe early in the call.
     */
    private void notifyItemLittleAdapterChanged(int position)
    {
        if (littleAdapter != null)
        {
            littleAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Builds the floating view for a drag from the tile held in curDragUserView. The icon is
     * hidden while the member's video is on. The member's render is moved into this view and set
     * on top so it draws over the grid; onEndDrag turns render-top off again after a successful
     * drop.
     */
    private View createDragVideoView()
    {
        View dragView = LayoutInflater.from(getContext()).inflate(R.layout.item_video_call_multi_little, null);
        TextView tvName = dragView.findViewById(R.id.tv_name);
        tvName.setText(curDragUserView.user.getName());
        ImageView ivIcon = dragView.findViewById(R.id.iv_icon);
        loadUserIcon(ivIcon, curDragUserView.user.getIcon());
        if (curDragUserView.isVideo)
        {
            ivIcon.setVisibility(View.GONE);
        }
        else
        {
            ivIcon.setVisibility(View.VISIBLE);
        }

        FrameLayout flVideo = dragView.findViewById(R.id.fl_video);
        if (curDragUserView.surfaceRender != null)
        {
            // 添加到置顶
            MNRTCEngine.rtcSetRenderTop(curDragUserView.surfaceRender, true);
            flVideo.addView(curDragUserView.surfaceRender);
        }
        return dragView;
    }

    /**
     * Uses the same drawable as placeholder and error image, so a missing or failing URL shows the
     * default head.
     */
    private void loadUserIcon(ImageView imageView, String url)
    {
        Glide.with(getContext()).load(url)
                .placeholder(R.drawable.icon_video_call_head_big)
                .error(R.drawable.icon_video_call_head_big)
                .into(imageView);
    }

    /**
     * 显示退出的提示框
     */
    @Override
    protected void showExitDialog(String msg)
    {
        // The grid is hidden and the loading animation stopped before the base class shows the
        // dialog.
        hideRecyclerView();
        super.showExitDialog(msg);
    }

    /**
     * 隐藏上方的列表
     */
    public void hideRecyclerView()
    {
        // Safe to call before initView, because it does nothing while recyclerView is unset.
        if (recyclerView != null)
        {
            recyclerView.setVisibility(View.GONE);
            VideoCallHelper.stopAnimation(ivGifLoading);
        }
    }

    /**
     * Invited users already in the grid are skipped and the rest go to the end. For example,
     * inviting A and B when A is present adds only B. The grid is refreshed only when something
     * was added, but the success toast always shows.
     */
    public void onInviteUser(List<UserParams> inviteList)
    {
        ToolToast.showToast(getContext(), getString(R.string.invite_success));

        // 转换为videoUserList
        List<VideoCallAdapter.UserView> userViewList = convertDataList(inviteList);

        List<VideoCallAdapter.UserView> newUserViewList = new ArrayList<>();
        for (VideoCallAdapter.UserView userView : userViewList)
        {
            if (!VideoCallHelper.checkListExistUser(userView, userList))
            {
                newUserViewList.add(userView);
            }
        }

        if (!newUserViewList.isEmpty())
        {
            userList.addAll(newUserViewList);
            updateAdapter();
        }
    }

}
