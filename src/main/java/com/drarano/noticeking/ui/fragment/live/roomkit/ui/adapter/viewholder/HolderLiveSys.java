/*
 * Binds a system-notice row: 2001 shows the default system title with the message body, and 2011
 * shows a live-message title with the nickname from the payload followed by a fixed string.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.ui.adapter.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.fragment.live.roomkit.listener.OnSocketItemClickListener;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocketUser;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class HolderLiveSys extends BaseViewHolder {
    private EmojiconTextView tv_name, tv_msg;
    private OnSocketItemClickListener listener;
    private boolean isInFullScreen;
    private RelativeLayout rl_root;

    public HolderLiveSys(View rootView, boolean isInFullScreen, OnSocketItemClickListener listener) {
        super(rootView);
        rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        tv_name = (EmojiconTextView) rootView.findViewById(R.id.tv_name);
        tv_msg = (EmojiconTextView) rootView.findViewById(R.id.tv_msg);
        this.isInFullScreen = isInFullScreen;
        this.listener = listener;
    }

    public void setData(final SocMsg msg) {
        // General notices get no name click, which clears any handler left from an earlier bind;
        // other commands attach one only when a listener exists.
        if (2001 == msg.cmd)
            tv_name.setOnClickListener(null);
        else if (null != listener) {
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reported user comes from the message's sender fields, while the 2011
                    // text shows data.nickname.
                    listener.onClick(new SocketUser("" + msg.user_id, "" + msg.nickName, "" + msg.sender_head,msg.gender));
                }
            });
        }

        // Only the body gets a shadow here; the title text is not given one.
        tv_msg.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.personal_gray_text));
        switch (msg.cmd) {
            case 2001:
                tv_name.setText(App.getInstance().getString(R.string.system_default_title));

                tv_msg.setText("" + msg.data.msgbody);
                break;
            case 2011:
                tv_name.setText(App.getInstance().getString(R.string.live_message));
                tv_msg.setText(msg.data.nickname + App.getInstance().getString(R.string.cannot_speak_by_manager));
                break;
        }

    }
}
