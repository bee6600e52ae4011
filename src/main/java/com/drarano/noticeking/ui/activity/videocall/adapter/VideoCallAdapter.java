/*
 * Renders the main grid of call participants through BaseQuickAdapter and sets each tile's look
 * from its UserView status, drag state, and mic and camera flags. convert moves the participant's
 * render view into the tile, runs or stops the waiting animation, and makes this adapter the click
 * listener of the kick-out, share and invite buttons. onClick then reads the UserView stored in
 * the clicked button's tag and passes it to OnViewClickListener. isInitiator is fixed at
 * construction and decides whether share, invite and kick-out controls can appear. UserView is the
 * per-participant state that LittleVideoCallAdapter also binds.
 */
package com.drarano.noticeking.ui.activity.videocall.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.mnrtclib.ui.MNSurfaceRender;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;

import java.util.List;

public class VideoCallAdapter extends BaseQuickAdapter<VideoCallAdapter.UserView, BaseViewHolder> implements View.OnClickListener {
    private OnViewClickListener listener;
    /**
     * A new UserView starts at STATUS_WAIT, and convert picks its layout branch from these three
     * values.
     */
    public static final int STATUS_WAIT = 1;
    public static final int STATUS_PREVIEW = 2;
    public static final int STATUS_CONNECTED = 3;
    private boolean isInitiator;

    public VideoCallAdapter(@Nullable List<UserView> data, OnViewClickListener listener, boolean isInitiator) {
        super(R.layout.item_video_call_multi, data);
        this.listener = listener;
        this.isInitiator = isInitiator;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserView item) {
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.user.getName());

        ImageView ivIcon = helper.getView(R.id.iv_icon);
        loadUserIcon(ivIcon, item.user.getIcon());

        FrameLayout flVideo;
        View ivKickOut;

        // A status outside the three constants matches neither branch, so only the v_selected and
        // mic or camera icon rules below apply to it.
        switch (item.status) {
            case STATUS_WAIT:
                // Waiting tiles show the avatar and the waiting overlay. Share and invite are
                // shown and wired only for the initiator, but their tags are set either way so
                // they always match the bound item.
                helper.getView(R.id.iv_icon).setVisibility(View.VISIBLE);
                helper.getView(R.id.fl_wait).setVisibility(View.VISIBLE);
                if(isInitiator) {
                    helper.getView(R.id.iv_share).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_share).setOnClickListener(this);
                    helper.getView(R.id.iv_invite).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_invite).setOnClickListener(this);
                } else {
                    helper.getView(R.id.iv_share).setVisibility(View.GONE);
                    helper.getView(R.id.iv_invite).setVisibility(View.GONE);
                }
                helper.getView(R.id.iv_share).setTag(item);
                helper.getView(R.id.iv_invite).setTag(item);
                helper.getView(R.id.iv_kick_out).setVisibility(View.GONE);
                startAnimation((ImageView) helper.getView(R.id.iv_wait));

                break;
            case STATUS_CONNECTED:
            case STATUS_PREVIEW:
                // While the item is being dragged this whole branch is skipped, so the tile keeps
                // whatever views and visibility it already had, including any left from a recycled
                // item.
                if(!item.isDrag) {
                    helper.getView(R.id.fl_wait).setVisibility(View.GONE);
                    helper.getView(R.id.iv_share).setVisibility(View.GONE);
                    helper.getView(R.id.iv_invite).setVisibility(View.GONE);
                    stopAnimation((ImageView) helper.getView(R.id.iv_wait));

                    // With video off, the avatar is shown in place of the camera picture.
                    if(!item.isVideo) {
                        ivIcon.setVisibility(View.VISIBLE);
                    } else {
                        ivIcon.setVisibility(View.GONE);
                    }

                    ivKickOut = helper.getView(R.id.iv_kick_out);

                    // Only the initiator sees kick-out, and never on their own tile.
                    if(isInitiator && !item.isSelf) {
                        ivKickOut.setVisibility(View.VISIBLE);
                        ivKickOut.setOnClickListener(this);
                        ivKickOut.setTag(item);
                    } else {
                        ivKickOut.setVisibility(View.GONE);
                    }

                    flVideo = helper.getView(R.id.fl_video);
                    if(item.surfaceRender != null) {
                        // The render view is detached from its previous container first, because a
                        // View that has a parent cannot be added again. removeAllViews clears
                        // every child of that old container.
                        ViewGroup parent = (ViewGroup) item.surfaceRender.getParent();
                        if(parent != null) {
                            parent.removeAllViews();
                        }
                        flVideo.removeAllViews();
                        flVideo.addView(item.surfaceRender);
                    } else {
                        // With no render view the tile shows the avatar, even if isVideo is true.
                        flVideo.removeAllViews();
                        ivIcon.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

        // v_selected appears only on a waiting, non-local tile that is marked as dragged.
        // Connected and preview tiles never show it.
        if(item.isDrag && !item.isSelf && item.status == STATUS_WAIT) {
            helper.getView(R.id.v_selected).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.v_selected).setVisibility(View.GONE);
        }

        // The mic-off and camera-off icons never appear on the local user's own tile. For everyone
        // else they appear when isMic or isVideo is false.
        setViewVisibility(helper.getView(R.id.iv_mic_close), item, !item.isMic);
        setViewVisibility(helper.getView(R.id.iv_video_close), item, !item.isVideo);
    }

    private void setViewVisibility(View view, UserView item, boolean isVisible) {
        if(!isVisible || item.isSelf) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_kick_out:
                UserView userView1 = (UserView) view.getTag();
                listener.onClickKickOut(userView1);
                break;
            case R.id.iv_share:
                UserView userView2 = (UserView) view.getTag();
                listener.onClickShare(userView2);
                break;
            case R.id.iv_invite:
                // After a tap, invite stops listening for 2000 ms, so several quick taps reach
                // onClickInvite only once.
                view.setOnClickListener(null);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setOnClickListener(VideoCallAdapter.this);
                    }
                }, 2000);

                UserView userView3 = (UserView) view.getTag();
                listener.onClickInvite(userView3);
                break;
        }
    }

    private void startAnimation(ImageView imageView) {
        // The drawable on iv_wait is cast to AnimationDrawable, so that image must be a frame
        // animation.
        AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
        anim.start();
    }

    private void stopAnimation(ImageView imageView) {
        AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
        anim.stop();
    }

    private void loadUserIcon(ImageView ivIcon, String icon) {
        Glide.with(mContext).load(icon).placeholder(R.drawable.icon_video_call_head_big).error(R.drawable.icon_video_call_head_big).into(ivIcon);
    }

    public interface OnViewClickListener {
        void onClickKickOut(UserView userView);
        void onClickShare(UserView userView);
        void onClickInvite(UserView userView);
    }

    /**
     * Mutable per-participant state read by both adapters. A new instance starts out waiting, with
     * video and mic on.
     */
    public static class UserView {
        public UserParams user;
        public int status = STATUS_WAIT;
        public boolean isSelf;
        public boolean isDrag;
        public boolean isVideo = true;
        public boolean isMic = true;
        /**
         * One render view that binding moves between tile containers, and it can sit in only one
         * container at a time.
         */
        public MNSurfaceRender surfaceRender;
        public String videoId;
    }
}
