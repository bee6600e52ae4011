/*
 * Wraps one SmsModel and draws it into a recycled SmsChatAdapter.ViewHolder as a chat bubble.
 * showMessage first empties the bubble, then adds a fresh linkified TextView. It then shows either
 * the logged-in user's avatar on the right or a coloured letter badge on the left, depending on
 * whether the model's type is "2". Each getBubbleView call along the way also resets the time
 * label, the description and which panel is visible. desc and hasTime are set from outside; only
 * desc is read back here while drawing.
 */
package com.drarano.noticeking.bean;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.adapter.SmsChatAdapter;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.StrUtil;
import com.draretia.utils.TimeUtil;

public class SmsMessage {

    private SmsModel smsModel;
    private String desc;

    protected final String TAG = "SmsMessage";

    /**
     * Captured when the object is built; showMessage uses this stored value instead of asking the
     * login response again.
     */
    private String myIcon = LoginResponseUtil.getLoginResonse().getIcon();

    public SmsMessage(SmsModel data) {
        smsModel = data;
    }

    public SmsModel getMessage() {
        return smsModel;
    }

    public void showMessage(SmsChatAdapter.ViewHolder holder, Context mContext) {
        // Clearing first matters because holders are reused; without it the previous message's
        // TextView would stay in the bubble next to the new one.
        clearView(holder);
        TextView textView = new TextView(mContext);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor((isSelf() ? App.getContext().getResources().getColor(R.color.white)
                : App.getContext().getResources().getColor(R.color.text_color_333333)));
        textView.setText(smsModel.getBody());
        /**
         * 添加匹配规则：自动匹配电话 邮箱等
         */
        Linkify.addLinks(textView, 15);
        // The mask 15 is Linkify.ALL. LinkMovementMethod makes taps on the linked spans open them
        // instead of being ignored.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        getBubbleView(holder).addView(textView);

        showStatus(holder);
        if (isSelf()) {
            // Both branches hide the text badge and show the image avatar. The branch only decides
            // between loading myIcon with Glide, falling back to the default drawable on error,
            // and setting that drawable directly.
            if (!StrUtil.isEmpty(myIcon)) {
                holder.right_tv_icon.setVisibility(View.GONE);
                holder.rightAvatar.setVisibility(View.VISIBLE);

                Glide.with(mContext)
                        .load(myIcon)
                        .error(R.drawable.geren_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.rightAvatar);

            } else {
                holder.right_tv_icon.setVisibility(View.GONE);
                holder.rightAvatar.setVisibility(View.VISIBLE);
                holder.rightAvatar.setImageResource(R.drawable.geren_icon);
            }
            String iconurl = smsModel.getIcon();
            if (iconurl != null && !iconurl.equals("")) {
                // The type marker shows only for an icon string of two or more characters, e.g.
                // "12" shows it, while "3", an empty string or null hides it.
                if (iconurl.length() >= 2) {
                    holder.iv_type.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_type.setVisibility(View.GONE);
                }
            } else {
                holder.iv_type.setVisibility(View.GONE);
            }
        } else {
            setIcon(holder.leftAvatar, holder.left_tv_icon);
        }
    }

    /**
     * Picks one of seven badge backgrounds from the model's icon string: "1" through "6" each map
     * to their own shape, and any other value gets a default shape. It then writes the badge text.
     */
    private void setIcon(ImageView iv_icon, TextView tv_icon) {
        iv_icon.setVisibility(View.GONE);
        tv_icon.setVisibility(View.VISIBLE);
        String icon = smsModel.getIcon();
        if (icon.equals("1")) {
            tv_icon.setBackgroundResource(R.drawable.shape_round_38d5ae);
        } else if (icon.equals("2")) {
            tv_icon.setBackgroundResource(R.drawable.shape_round_59ceff);
        } else if (icon.equals("3")) {
            tv_icon.setBackgroundResource(R.drawable.shape_round_8c9ffd);
        } else if (icon.equals("4")) {
            tv_icon.setBackgroundResource(R.drawable.shape_round_bd82fe);
        } else if (icon.equals("5")) {
            tv_icon.setBackgroundResource(R.drawable.shape_round_f56791);
        } else if (icon.equals("6")) {
            tv_icon.setBackgroundResource(R.drawable.shape_round_f56c6c);
        } else {
            tv_icon.setBackgroundResource(R.drawable.shape_round_aeb8c4);
        }
        //如果联系人名称和号码相同的话，显示为#
        if (smsModel.getAddress().equals(smsModel.getPerson())) {
            tv_icon.setText("#");
        } else {
            // Uses the first character of the contact name, e.g. "Office" gives "O"; a null or
            // empty name also falls back to "#".
            String person = smsModel.getPerson();
            if (TextUtils.isEmpty(person)) {
                tv_icon.setText("#");
            } else {
                tv_icon.setText(person.substring(0, 1));
            }
        }
    }

    /**
     * Has side effects on every call. It sets the time label from the date divided by 1000,
     * refreshes the description and toggles the panels, so the three calls per showMessage repeat
     * the same work. Returns the right bubble for type "2" and otherwise the left one, with the
     * sender label hidden.
     */
    public RelativeLayout getBubbleView(SmsChatAdapter.ViewHolder holder) {
        holder.systemMessage.setVisibility(View.VISIBLE);
        holder.systemMessage.setText(TimeUtil.getChatTimeStr(smsModel.getDate() / 1000));
        showDesc(holder);
        if ("2".equals(smsModel.getType())) {
            //自己发的
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            return holder.rightMessage;
        } else {
            //别人发的
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.sender.setVisibility(View.GONE);
            return holder.leftMessage;
        }
    }

    public void showStatus(SmsChatAdapter.ViewHolder holder) {
        // Always hides both the error and the sending indicator, whatever isSendFail would report.
        holder.error.setVisibility(View.GONE);
        holder.sending.setVisibility(View.GONE);
    }

    public boolean isSelf() {
        return smsModel.getType().equals("2");
    }

    private boolean hasTime;

    public boolean getHasTime() {
        return hasTime;
    }

    /**
     * A null predecessor marks the first message, which always shows a time. Otherwise both dates
     * are divided by 1000 before subtracting, e.g. 1,061,000 after 1,000,000 gives 1061 - 1000 =
     * 61, which is over 60, so hasTime is true; 1,060,999 gives 60 and false.
     */
    public void setHasTime(SmsModel lastData) {
        if (lastData == null) {
            hasTime = true;
            return;
        }
        hasTime = (smsModel.getDate() / 1000 - lastData.getDate() / 1000) <= 60 ? false : true;
    }

    public boolean isSendFail() {
        // Only the exact status string "128" counts as a failed send.
        return smsModel.getStatus().equals("128");
    }

    protected void clearView(SmsChatAdapter.ViewHolder holder) {
        getBubbleView(holder).removeAllViews();
        getBubbleView(holder).setOnClickListener(null);
    }

    public String getSender() {
        // A null address becomes an empty string, so callers never receive null from this method.
        if (smsModel.getAddress() == null) {
            return "";
        } else {
            return smsModel.getAddress();
        }
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private void showDesc(SmsChatAdapter.ViewHolder holder) {
        // Shown only on the right panel. A null or empty desc hides the label, which a recycled
        // holder needs so that an older description does not linger.
        if (desc != null && !desc.equals("")) {
            holder.rightDesc.setVisibility(View.VISIBLE);
            holder.rightDesc.setText(desc);
        } else {
            holder.rightDesc.setVisibility(View.GONE);
        }
    }

    public SmsModel getSmsModel() {
        return smsModel;
    }
}
