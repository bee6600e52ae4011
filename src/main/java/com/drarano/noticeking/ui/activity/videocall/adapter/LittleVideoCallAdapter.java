/*
 * Binds the small-tile list of call participants, moving each participant's render view into its
 * tile and letting a touch start a drag of that tile. onBindViewHolder tags each item view with
 * its adapter position. The touch listener installed by ViewHolder reads that tag on ACTION_DOWN,
 * blanks the tile and calls startDragView. startDragView tells the OnViewEventListener which
 * UserView was touched, and where, before it starts the platform drag. The UserView list is kept
 * by reference from the constructor, so changes the caller makes to it show after the next bind.
 */
package com.drarano.noticeking.ui.activity.videocall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.R;

import java.util.List;

public class LittleVideoCallAdapter extends RecyclerView.Adapter<LittleVideoCallAdapter.ViewHolder> {
    private Context context;
    /**
     * Items share the UserView type with VideoCallAdapter, and each one holds the render view that
     * binding moves into a tile.
     */
    private List<VideoCallAdapter.UserView> dataList;
    private OnViewEventListener listener;

    public LittleVideoCallAdapter(Context context, List<VideoCallAdapter.UserView> dataList, OnViewEventListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each holder inflates item_video_call_multi_little without attaching it to the parent,
        // and the holder's constructor installs the drag touch listener once per holder.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_call_multi_little, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The touch listener reads this tag to find the touched item, so it reflects the position
        // at the most recent bind.
        viewHolder.itemView.setTag(i);

        FrameLayout flVideo = viewHolder.flVideo;
        // Clearing the container first keeps a recycled holder from still showing the render view
        // of the item it bound before.
        flVideo.removeAllViews();

        VideoCallAdapter.UserView item = dataList.get(i);

        // The avatar is loaded on every bind, even when video hides it. Glide shows
        // icon_video_call_head_big while loading and on error.
        loadUserIcon(viewHolder.ivIcon, item.user.getIcon());
        if(item.isVideo) {
            viewHolder.ivIcon.setVisibility(View.GONE);
        } else {
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
        }
        // A dragged item shows a blank tile with no video, name or icon, the same state the touch
        // handler sets on ACTION_DOWN.
        if(!item.isDrag) {
            if(item.surfaceRender != null) {
                // A View can have only one parent, and addView throws if the render is still
                // attached elsewhere, so it is detached first. removeAllViews empties the whole
                // old container, not just the render.
                ViewGroup parent = (ViewGroup) item.surfaceRender.getParent();
                if(parent != null) {
                    parent.removeAllViews();
                }
                flVideo.addView(item.surfaceRender);
            }
            viewHolder.tvName.setText(item.user.getName());
        } else {
            viewHolder.tvName.setText("");
            viewHolder.ivIcon.setVisibility(View.GONE);
        }
    }

    private void loadUserIcon(ImageView ivIcon, String icon) {
        Glide.with(context).load(icon).placeholder(R.drawable.icon_video_call_head_big).error(R.drawable.icon_video_call_head_big).into(ivIcon);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout flVideo;
        private TextView tvName;
        private ImageView ivIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            flVideo = itemView.findViewById(R.id.fl_video);
            tvName = itemView.findViewById(R.id.tv_name);
            ivIcon = itemView.findViewById(R.id.iv_icon);

            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN starts a drag, so dragging begins on the first touch rather
                    // than after a long press.
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        FrameLayout flVideo = v.findViewById(R.id.fl_video);
                        TextView tvName = v.findViewById(R.id.tv_name);
                        ImageView ivIcon = v.findViewById(R.id.iv_icon);
                        flVideo.removeAllViews();
                        tvName.setText("");
                        ivIcon.setVisibility(View.GONE);
                        // The tag holds the Integer set in onBindViewHolder, and unboxing it gives
                        // the item's position.
                        startDragView((int) v.getTag(), v, event.getX(), event.getY());
                    }
                    // Returning false leaves the event unconsumed, so the item view's other touch
                    // and click handling still runs.
                    return false;
                }
            });
        }
    }

    private void startDragView(int position, View view, float x, float y) {
        VideoCallAdapter.UserView userView = dataList.get(position);
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
        // The listener is called before startDrag, with the touch point relative to the item view,
        // so it can react before any drag events are delivered.
        listener.onDrag(userView, view, x, y);
        // No ClipData or local state is passed, so the drag event itself carries no item; the
        // listener call above is what identifies it.
        view.startDrag(null, shadowBuilder, null, 0);
        // FLAG_IGNORE_GLOBAL_SETTING makes the long-press vibration play even when haptic feedback
        // is turned off system-wide.
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
    }

    public interface OnViewEventListener {
        void onDrag(VideoCallAdapter.UserView userView, View view, float x, float y);
    }

}
