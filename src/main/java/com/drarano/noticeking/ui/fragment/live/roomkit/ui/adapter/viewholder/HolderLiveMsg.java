/*
 * Binds a text or gift message to a chat row: avatar, nickname and body, with a shadow on both
 * texts. Tapping the avatar or the name reports the sender to the click listener as a SocketUser.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.fragment.live.roomkit.listener.OnSocketItemClickListener;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocketUser;
import com.drarano.noticeking.ui.fragment.live.roomkit.utils.GlideUtils;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class HolderLiveMsg extends BaseViewHolder {

    protected ImageView iv_head;
    protected EmojiconTextView tv_name, tv_msg;
    protected OnSocketItemClickListener listener;
    protected boolean isInFullScreen = true;

    public HolderLiveMsg(View rootView, boolean isInFullScreen, OnSocketItemClickListener listener) {
        super(rootView);
        this.isInFullScreen = isInFullScreen;
        this.listener = listener;
        iv_head = (ImageView) rootView.findViewById(R.id.iv_head);
        tv_name = (EmojiconTextView) rootView.findViewById(R.id.tv_name);
        tv_msg = (EmojiconTextView) rootView.findViewById(R.id.tv_msg);
    }


    public void setData(final SocMsg msg) {
        // The avatar uses sender_head, falling back to imgUrl when sender_head is null or empty.
        GlideUtils.displayHeadImg(context, TextUtils.isEmpty(msg.sender_head) ? msg.imgUrl : "" + msg.sender_head, iv_head);
        // Concatenating with an empty string turns a null field into the text "null" instead of
        // throwing.
        tv_name.setText("" + msg.nickName);
        tv_name.setShadowLayer(2, 1, 1, context.getResources().getColor(R.color.personal_gray_text));
        tv_msg.setShadowLayer(2, 1, 1, context.getResources().getColor(R.color.personal_gray_text));


        switch (msg.cmd) {
            case 1004:
                tv_msg.setText("" + msg.data.msgbody);
                break;
            case 1005:
                tv_msg.setText(App.getInstance().getString(R.string.anchor_give_a_reward) + msg.data.giftName);
                // Gift text color follows isInFullScreen: gift_color when true, gift_red
                // otherwise; 1004 rows leave the color untouched.
                tv_msg.setTextColor(context.getResources().getColor(isInFullScreen ? R.color.gift_color : R.color.gift_red));
                break;

        }


        // Without a listener no click handlers are attached, so taps on the avatar and the name do
        // nothing.
        if (null != listener) {
            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap builds a fresh SocketUser from the message captured when this row
                    // was bound.
                    listener.onClick(new SocketUser("" + msg.user_id, "" + msg.nickName, "" + msg.sender_head,msg.gender));
                }
            });

            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(new SocketUser("" + msg.user_id, "" + msg.nickName, "" + msg.sender_head,msg.gender));
                }
            });
        }
    }
}
