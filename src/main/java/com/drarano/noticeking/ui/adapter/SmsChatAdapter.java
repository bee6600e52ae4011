/*
 * Turns a list of SmsMessage items into chat rows by inflating the given layout and caching its
 * child views in a ViewHolder stored as the row's tag. getView reuses a recycled row when one is
 * passed in, then lets the item mark its time and fill the holder itself, so the drawing of each
 * row lives in SmsMessage. The constructor reads the logged-in user's name, or the phone when the
 * name is empty, and creates NoticeApi and NoticeManager from the application context.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SmsMessage;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

@Deprecated
public class SmsChatAdapter extends ArrayAdapter<SmsMessage> {
    private final String TAG = "SmsChatAdapter";
    private int resourceId;
    private Context mContext;
    private NoticeApi noticeApi;
    private NoticeManager noticeManager;
    /**
     * Shared across getView calls; it holds whichever row was built or reused most recently.
     */
    private View view;
    private String myName;
    private String threadid;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // 如果原来view没有，则进行加载，如果有则复用
        if (convertView != null) {
            view = convertView;
            // Assumes every recycled row came from this adapter, since the tag is cast straight to
            // ViewHolder.
            holder = (ViewHolder) view.getTag();
        } else {
            // 加载布局
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            holder = new ViewHolder();
            holder.leftAvatar = view.findViewById(R.id.leftAvatar);
            holder.rightAvatar = view.findViewById(R.id.rightAvatar);
            holder.leftMessage = view.findViewById(R.id.leftMessage);
            holder.rightMessage = view.findViewById(R.id.rightMessage);
            holder.leftPanel = view.findViewById(R.id.leftPanel);
            holder.rightPanel = view.findViewById(R.id.rightPanel);
            holder.sending = view.findViewById(R.id.sending);
            holder.error = view.findViewById(R.id.sendError);
            holder.sender = view.findViewById(R.id.sender);
            // The sender label is hidden only when a row is first inflated, so a reused row keeps
            // whatever visibility showMessage last gave it.
            holder.sender.setVisibility(View.GONE);
            holder.rightDesc = view.findViewById(R.id.rightDesc);
            holder.systemMessage = view.findViewById(R.id.systemMessage);
            holder.btn_transform_sms = view.findViewById(R.id.btn_transform_sms);
            holder.ll_msg_sms = view.findViewById(R.id.ll_msg_sms);
            holder.iv_type = view.findViewById(R.id.iv_type);
            view.setTag(holder);
        }
        // If the position is out of range, the row is returned unchanged and shows its previous
        // content.
        if (position < getCount()) {
            final SmsMessage message = getItem(position);
            // 显示时间
            message.setHasTime(message.getMessage());
            // 显示消息
            message.showMessage(holder, getContext());
        }

        return view;
    }

    public SmsChatAdapter(Context context, int resource, List<SmsMessage> objects, String threadid) {
        super(context, resource, objects);
        this.resourceId = resource;
        this.mContext = context;
        this.threadid = threadid;
        // Both helpers are built from the application context rather than the context passed in.
        noticeApi = new NoticeApi(mContext.getApplicationContext());
        noticeManager = new NoticeManager(mContext.getApplicationContext());
        LoginResponse loginResonse = LoginResponseUtil.getLoginResonse();
        myName = loginResonse.getName();
        // For example, an empty name with phone "123" gives myName "123：".
        if (StrUtil.isEmpty(myName)) {
            myName = loginResonse.getPhone();
        }
        myName += "：";
    }

    /**
     * Created once per inflated row; getView fills its view fields, and SmsMessage.showMessage
     * then reads them to draw the message.
     */
    public class ViewHolder {
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ProgressBar sending;
        public ImageView error;
        public TextView sender;
        public TextView rightDesc;
        public TextView systemMessage;
        public TextView left_tv_icon, right_tv_icon;
        public ImageView iv_type;
        View ll_msg_sms;
        TextView btn_transform_sms;
    }

}
