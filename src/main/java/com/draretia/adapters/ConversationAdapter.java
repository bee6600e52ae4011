package com.draretia.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SmsBean;
import com.drarano.noticeking.util.StrUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.sdk.Constant;
import com.tencent.qcloud.ui.CircleImageView;
import com.draretia.model.Conversation;
import com.draretia.model.FriendshipConversation;
import com.draretia.model.GroupManageConversation;
import com.draretia.model.NomalConversation;
import com.draretia.model.SMSConversation;
import com.draretia.utils.TimeUtil;

import java.util.List;

/**
 * 会话Listview适配器
 */
public class ConversationAdapter extends ArrayAdapter<Conversation> {

    private int resourceId;
    private Context mContext;
    private View view;
    private ViewHolder viewHolder;

    public ConversationAdapter(Context context, int textViewResourceId, List<Conversation> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        mContext = context;
    }

    /**
     * Recycles convertView through its ViewHolder tag. Because rows are reused, each visibility
     * below is set on every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.name);
            viewHolder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
            viewHolder.lastMessage = (TextView) view.findViewById(R.id.last_message);
            viewHolder.time = (TextView) view.findViewById(R.id.message_time);
            viewHolder.unread = (TextView) view.findViewById(R.id.unread_num);
            viewHolder.unread_num_sms = (TextView) view.findViewById(R.id.unread_num_sms);
            viewHolder.tv_icon = (TextView) view.findViewById(R.id.tv_icon);
            view.setTag(viewHolder);
        }
        Conversation data = getItem(position);
        /**
         * 显示头像
         */
        String avatar = data.getAvatar(getContext());
        if(avatar!=null&&!"".equals(avatar)){
            // Both views are made visible first. The SMS and non-SMS branches then hide the one
            // they do not use.
            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.tv_icon.setVisibility(View.VISIBLE);
            if(data instanceof SMSConversation){//短信处理

                viewHolder.avatar.setVisibility(View.GONE);
                SmsBean smsBean = ((SMSConversation) data).getSmsBean();
                String icon = smsBean.getIcon();
                // getIcon() must not be null here. Values "1" to "6" pick a colored circle, and
                // anything else gets the grey one.
                if(icon.equals("1")){
                    viewHolder.tv_icon.setBackgroundResource(R.drawable.shape_round_38d5ae);
                }else if(icon.equals("2")){
                    viewHolder.tv_icon.setBackgroundResource(R.drawable.shape_round_59ceff);
                }else if(icon.equals("3")){
                    viewHolder.tv_icon.setBackgroundResource(R.drawable.shape_round_8c9ffd);
                }else if(icon.equals("4")){
                    viewHolder.tv_icon.setBackgroundResource(R.drawable.shape_round_bd82fe);
                }else if(icon.equals("5")){
                    viewHolder.tv_icon.setBackgroundResource(R.drawable.shape_round_f56791);
                }else if(icon.equals("6")){
                    viewHolder.tv_icon.setBackgroundResource(R.drawable.shape_round_f56c6c);
                }else {
                    viewHolder.tv_icon.setBackgroundResource(R.drawable.shape_round_aeb8c4);
                }

                // Shows "#" when the name equals the phone or is empty. Otherwise it shows the
                // first character of the name. getPhone() must not be null.
                if(smsBean.getPhone().equals(smsBean.getName())){
                    viewHolder.tv_icon.setText("#");
                }else {
                    String name = smsBean.getName();
                    if(TextUtils.isEmpty(name)){
                        viewHolder.tv_icon.setText("#");
                    }else {
                        String s = name.substring(0, 1);//获取姓名首字符
                        viewHolder.tv_icon.setText(s);
                    }

                }
            }else {
                viewHolder.tv_icon.setVisibility(View.GONE);
                // Group rows fall back to team_icon when loading fails, and all other rows fall
                // back to geren_icon.
                if(data instanceof NomalConversation && ((NomalConversation)data).getType()== TIMConversationType.Group) {
                    Glide.with(getContext()).load(avatar).error(R.drawable.team_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.avatar);
                }else {
                    Glide.with(getContext()).load(avatar).error(R.drawable.geren_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.avatar);
                }
            }
        }else{
            // With no avatar URL, a fixed icon is chosen by conversation type. SMS conversations
            // show logo_sms here instead of the colored initial.
            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.tv_icon.setVisibility(View.GONE);
            if(data instanceof GroupManageConversation || data instanceof FriendshipConversation) {
                viewHolder.avatar.setImageResource(R.drawable.system_icon);
            }else if(data instanceof SMSConversation){
                viewHolder.avatar.setImageResource(R.drawable.logo_sms);
            }else if(data instanceof NomalConversation && ((NomalConversation)data).getType()== TIMConversationType.Group) {
                viewHolder.avatar.setImageResource(R.drawable.team_icon);
            } else {
                if(data.getIdentify() !=null && data.getIdentify().equals(Constant.IMSDKNAME)){
                    viewHolder.avatar.setImageResource(R.drawable.logo_im);
                }else{
                    viewHolder.avatar.setImageResource(R.drawable.geren_icon);
                }
            }
        }
        // Runs after the avatar branches, so the IMSDKNAME account always shows logo_im and the
        // tzw label.
        if(data.getIdentify()!=null && data.getIdentify().equals(Constant.IMSDKNAME)) {
            viewHolder.tvName.setText(mContext.getString(R.string.tzw));
            viewHolder.avatar.setImageResource(R.drawable.logo_im);
        }else {
            String name = data.getName(getContext());
            // Falls back to the identify string when there is no name.
            viewHolder.tvName.setText(name == null ? data.getIdentify() : name);
        }

        // Group rows prefix the summary with the member name and ":" when that name is not empty.
        if(data instanceof NomalConversation && ((NomalConversation)data).getType()== TIMConversationType.Group) {
            if (!StrUtil.isEmpty(data.getGroupMemberName())) {
                viewHolder.lastMessage.setText(data.getGroupMemberName() + ":" + data.getLastMessageSummary());
            } else {
                viewHolder.lastMessage.setText(data.getLastMessageSummary());
            }
        }else {
            viewHolder.lastMessage.setText(data.getLastMessageSummary());
        }

        // SMS rows with an empty summary hide the line, while all other rows show it.
        if(data instanceof SMSConversation && StrUtil.isEmpty(data.getLastMessageSummary())){
            viewHolder.lastMessage.setVisibility(View.GONE);
        }else {
            viewHolder.lastMessage.setVisibility(View.VISIBLE);
        }


        viewHolder.time.setText(TimeUtil.getTimeStr(data.getLastMessageTime()));
        // Reset on every bind, because the -1 case below hides the time on recycled views.
        viewHolder.time.setVisibility(View.VISIBLE);
        long unreadNum = data.getUnreadNum();
        if (unreadNum <= 0) {
            // For SMS rows, -1 marks unread. It hides the count and time and shows a bare dot
            // instead.
            if(data instanceof SMSConversation && unreadNum == -1) {
                viewHolder.unread.setVisibility(View.GONE);
                viewHolder.time.setVisibility(View.GONE);
                viewHolder.unread_num_sms.setVisibility(View.VISIBLE);
                viewHolder.unread_num_sms.setBackground(getContext().getResources().getDrawable(R.drawable.point1));
                viewHolder.unread_num_sms.setText("");
            }else {
                // INVISIBLE keeps the badge's space, so the layout does not shift.
                viewHolder.unread.setVisibility(View.INVISIBLE);
                viewHolder.unread_num_sms.setVisibility(View.GONE);
            }
        } else {
            viewHolder.unread_num_sms.setVisibility(View.GONE);
            viewHolder.unread.setVisibility(View.VISIBLE);
            String text = String.valueOf(unreadNum);
            // Counts 1 to 9 use point1. Counts of 10 or more use point2, and above 99 the text
            // becomes time_more, so 150 shows time_more.
            if (unreadNum < 10) {
                viewHolder.unread.setBackground(getContext().getResources().getDrawable(R.drawable.point1));
            } else {
                viewHolder.unread.setBackground(getContext().getResources().getDrawable(R.drawable.point2));
                if (unreadNum > 99) {
                    text = getContext().getResources().getString(R.string.time_more);
                }
            }

            viewHolder.unread.setText(text);
        }
        return view;
    }

    private class ViewHolder {
        private TextView tvName;
        private CircleImageView avatar;
        private TextView lastMessage;
        private TextView time;
        private TextView unread;
        private TextView unread_num_sms;
        private TextView tv_icon;
    }
}
