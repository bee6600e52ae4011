/*
 * Binds chat messages to list rows, wires avatar taps to a profile screen and, for one-to-one
 * chats, offers to resend a message's plain text as SMS through the notice API. Each row is bound
 * in getView: Message.showMessage fills the cached ViewHolder, then the SMS bar's visibility and
 * label are settled from the text elements and two LitePal tables. Tapping the bar calls
 * transformSms's listener, which splits the text, posts one request per part via sendSMSMsg and
 * records the send count in ShortMessage. The server's reply comes back through the getData
 * subscriber as a toast.
 */
package com.draretia.adapters;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.SendSMSMsgRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.SendSMSMsgResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.sdk.Constant;
import com.draretia.model.MWSMSMessage;
import com.draretia.model.Message;
import com.draretia.model.ShortMessage;
import com.draretia.ui.ProfileActivity_chat;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 聊天界面Listview适配器
 */
public class ChatAdapter extends ArrayAdapter<Message> {
    private final String  TAG="ChatAdapter";
    private int resourceId;
    private Context mContext;
    private TIMConversationType mType;
    /**
     * Account id of the current user, opened when the right-hand avatar is tapped.
     */
    private String identify;
    /**
     * Sender prefix put before every SMS part; built once in the constructor.
     */
    private String    myName;
    /**
     * The row view from the most recent getView call; each call overwrites it before returning it.
     */
    private View      view;
    /**
     * Master switch for the SMS bar; set through isSMS(boolean) and read on each later getView
     * call.
     */
    private boolean   isSMS=false;

    public ChatAdapter(Context context, int textViewResourceId, List<Message> objects, String identify, TIMConversationType type) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        mContext = context;
        mType = type;
        this.identify = identify;
        // The name falls back to the phone when it is empty, and a full-width colon is appended,
        // so a name "Ann" becomes the prefix "Ann：".
        LoginResponse loginResonse = LoginResponseUtil.getLoginResonse();
        myName = loginResonse.getName();
        if (StrUtil.isEmpty(myName)) {
            myName = loginResonse.getPhone();
        }
        myName += ("：");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only once, when a row is first inflated.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.leftAvatar = (ImageView) view.findViewById(R.id.leftAvatar);
            viewHolder.rightAvatar = (ImageView) view.findViewById(R.id.rightAvatar);
            viewHolder.leftMessage = (LinearLayout) view.findViewById(R.id.leftMessage);
            viewHolder.rightMessage = (LinearLayout) view.findViewById(R.id.rightMessage);
            viewHolder.leftPanel = (RelativeLayout) view.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = (RelativeLayout) view.findViewById(R.id.rightPanel);
            viewHolder.sending = (ProgressBar) view.findViewById(R.id.sending);
            viewHolder.error = (ImageView) view.findViewById(R.id.sendError);
            viewHolder.sender = (TextView) view.findViewById(R.id.sender);
            viewHolder.rightDesc = (TextView) view.findViewById(R.id.rightDesc);
            viewHolder.systemMessage = (TextView) view.findViewById(R.id.systemMessage);
            viewHolder.btn_transform_sms = (TextView) view.findViewById(R.id.btn_transform_sms);
            viewHolder.ll_msg_sms =  view.findViewById(R.id.ll_msg_sms);
            viewHolder.iv_type = (ImageView) view.findViewById(R.id.iv_type);

            view.setTag(viewHolder);
        }
        // Positions past the data are returned unbound rather than passed to getItem.
        if(position>=getCount()) {
            return view;
        }
        // Default visibility from the switch; for C2C chats the code below may override it per
        // message.
        if(isSMS){
            viewHolder.ll_msg_sms.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ll_msg_sms.setVisibility(View.GONE);
        }
        final Message data = getItem(position);
        data.showMessage(viewHolder, getContext());
        // The message id and conversation peer together key the ShortMessage and MWSMSMessage
        // lookups further down.
        final String msgId = data.getMessage().getMsgId();
        final String peer = data.getMessage().getConversation().getPeer();
        viewHolder.leftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the left avatar opens the conversation peer for one-to-one chats, and
                // the message sender plus group id and type for groups; any other conversation
                // type does nothing.
                switch (mType) {
                    case C2C:
                        Intent intent1 = new Intent(mContext, ProfileActivity_chat.class);
                        intent1.putExtra("imidTemp", data.getMessage().getConversation().getPeer());
                        mContext.startActivity(intent1);
                        break;
                    case Group:
                        Intent intent2 = new Intent(mContext, ProfileActivity_chat.class);
                        intent2.putExtra("imidTemp", data.getMessage().getSender());
                        intent2.putExtra("groupid", data.getMessage().getConversation().getPeer());
                        intent2.putExtra("type", data.getMessage().getConversation().getType());
                        mContext.startActivity(intent2);
                        break;
                }
            }
        });
        viewHolder.rightAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(mContext, ProfileActivity_chat.class);
                // Both cases open the current user's own profile; other conversation types do
                // nothing.
                switch (mType) {
                    case C2C:
                        intent3.putExtra("imidTemp", identify);
                        mContext.startActivity(intent3);
                        break;
                    case Group:
                        intent3.putExtra("imidTemp", identify);
                        mContext.startActivity(intent3);
                        break;
                }
            }
        });

        switch (mType) {
            case C2C:
                // Messages from the system account never get an SMS bar.
                if (!StrUtil.isEmpty(peer) && Constant.IMSDKNAME.equals(peer)) {//系统消息
                    viewHolder.ll_msg_sms.setVisibility(View.GONE);
                } else {//普通消息
                    //短信群发
                    StringBuilder content = new StringBuilder();
                    TIMMessage msg = data.getMessage();
                    // Gathers text elements into the SMS body; for example text "hi" then a Face
                    // element gives an empty body, because the Face resets the builder and stops
                    // the loop, so no bar is shown.
                    for (int i = 0; i < msg.getElementCount(); ++i) {
                        TIMElem elem = msg.getElement(i);
                        if (elem.getType() == TIMElemType.Text) {
                            TIMTextElem e = (TIMTextElem) elem;
                            // 含emoji的文本段不参与短信内容
                            if (StrUtil.isEmpty(e.getText()) || !CommonUtil.containsEmoji(e.getText())) {
                                content.append(e.getText());
                            }
                        } else if(elem.getType() == TIMElemType.Face) {//表情
                            content = new StringBuilder();
                            break;
                        }
                    }

                    // Only messages with some plain text left get a bar.
                    if (content.length() > 0 ) {
                        // A stored ShortMessage means this message was already sent as SMS, so the
                        // label shows its description and count, e.g. "...(2)" after two sends.
                        ShortMessage shortMessage = DataSupport.where("smsId = ? and imId = ? ", msgId, peer).findFirst(ShortMessage.class);
                        if (null != shortMessage) {
                            viewHolder.btn_transform_sms.setText(shortMessage.getDesc() + "(" + shortMessage.getSmsCount() + ")");
                        } else {
                            viewHolder.btn_transform_sms.setText(mContext.getString(R.string.send_sms));
                        }
                        // Re-attaches the click listener on every bind so a recycled row sends
                        // this message's text, not an earlier one's.
                        transformSms(viewHolder, content, msgId, peer);

                        // A matching MWSMSMessage of type "2" hides the bar; otherwise it is shown
                        // only when the switch is on.
                        MWSMSMessage mwsmsMessage = DataSupport.where("smsid = ? and imid = ? and type = ? ",msgId,peer,"2").findFirst(MWSMSMessage.class);
                        if(null!=mwsmsMessage){
                            viewHolder.ll_msg_sms.setVisibility(View.GONE);
                        }else {
                            if(isSMS) {
                                viewHolder.ll_msg_sms.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        viewHolder.ll_msg_sms.setVisibility(View.GONE);
                    }
                }

                break;
            case Group:
                viewHolder.ll_msg_sms.setVisibility(View.GONE);
                break;
        }
        return view;
    }

    /**
     * 短信群发
     */
    private void transformSms(ViewHolder viewHolder, final StringBuilder content, final String msgId, final String imId) {
        // The listener captures this row's holder, text and ids, so it acts on the message bound
        // at the time of binding.
        viewHolder.ll_msg_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Member findFirst = Member.where("imid = ? ",imId).findFirst(Member.class);
                if(null!=findFirst){
                    // Nothing is sent unless the peer is a stored Member with both a ufid and a
                    // phone.
                    if(!StrUtil.isEmpty(findFirst.getUfid()) && !StrUtil.isEmpty(findFirst.getPhone())){
                        // Uses the sender name prepared in the constructor, with its phone
                        // fallback and trailing full-width colon.
                        String myName = ChatAdapter.this.myName;
                        SmsManager smsManager = SmsManager.getDefault();
                        // divideMessage splits text too long for one SMS into parts; each part
                        // becomes its own request, each prefixed with the sender name.
                        List<String> divideMessages = smsManager.divideMessage(content.toString());
                        for (String smsMsg : divideMessages) {
                            sendSMSMsg(myName + smsMsg, imId);
                        }
                        viewHolder.btn_transform_sms.setText(mContext.getString(R.string.send_over));

                        ShortMessage shortMessage = DataSupport.where("smsId = ? and imId = ? ", msgId, imId).findFirst(ShortMessage.class);
                        if(null != shortMessage) {
                            shortMessage.delete();
                            shortMessage.setSmsCount(shortMessage.getSmsCount() + 1);
                        } else {
                            shortMessage = new ShortMessage();
                            shortMessage.setDesc(mContext.getString(R.string.send_over));
                            shortMessage.setSmsCount(1);
                            shortMessage.setImId(imId);
                            shortMessage.setSmsId(msgId);
                        }
                        shortMessage.save();
                        // Rebinding the rows makes getView read the saved ShortMessage and show
                        // the updated label and count.
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 发送短信
     */
    private void sendSMSMsg(String desc, String imId) {
        // The request goes to the server via NoticeApi; SmsManager is used only for splitting, not
        // for sending.
        SendSMSMsgRequest request = createSendSMSMsgRequest(desc, imId);
        NoticeApi noticeApi = new NoticeApi(mContext);
        noticeApi.sendSMSMsg(request);
    }

    /**
     * 生成短信发送请求实体类
     */
    private SendSMSMsgRequest createSendSMSMsgRequest(String desc, String imId) {
        // Each request gets a random request number and a timestamp; the sign is derived from
        // ufid, app token and that timestamp.
        String reqno = RandomNumberUtil.getRandomReqNo();
        String timestmp = CommonUtil.getTimeStmp();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String sign = CommonUtil.getSign(ufid, apptoken, timestmp);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String ver = "2";
        // Stays empty when no Member or phone is found, so the receiver then has no phone and the
        // custid ends with nothing after the time.
        String phone = "";
        Member fourceFirst = Member.where("imid = ? ", imId).findFirst(Member.class);
        if(null != fourceFirst && !StrUtil.isEmpty(fourceFirst.getPhone())){
            phone = fourceFirst.getPhone();
        }
        List<SendSMSMsgRequest.Receiver> recvList = new ArrayList<>();
        SendSMSMsgRequest.Receiver receiver = new SendSMSMsgRequest.Receiver();
        receiver.setCustid(getReceiverCustid("180", phone));
        // The "+86" country prefix is stripped from the phone here and in the custid alike.
        receiver.setPhone(phone.replace("+86", ""));
        receiver.setUfid("");
        recvList.add(receiver);
        return new SendSMSMsgRequest(reqno, timestmp, ufid, acc, sign, ver, desc, recvList);
    }

    /**
     * 由前缀、当前时间和目标号码生成客户标识custid
     */
    private String getReceiverCustid(String ext, String destPhone) {
        StringBuilder custidB = new StringBuilder();
        // The custid is ext, then "2", then the current time from getYYYYMMDDHHmmssSSSByMillis, then the phone
        // without "+86". With ext "180" it begins "1802".
        custidB.append(ext).append("2").append(DateUtil.getYYYYMMDDHHmmssSSSByMillis(System.currentTimeMillis()));
        custidB.append(destPhone.replace("+86", ""));
        return custidB.toString();
    }

    /**
     * Runs on the main thread for each SendSMSMsgResponse posted on EventBus; ret "0" shows the
     * success text, any other value shows the server's description.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(SendSMSMsgResponse response){
        if("0".equals(response.getRet())){
            ToolToast.showToast(mContext, mContext.getString(R.string.send_success));
        } else {
            ToolToast.showToast(mContext, response.getDesc());
        }
    }

    public void isSMS(boolean isSMS) {
        this.isSMS=isSMS;
    }

    /**
     * Row views looked up once per inflated row and stored as the row's tag; Message.showMessage
     * fills the shared fields.
     */
    public class ViewHolder {
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public LinearLayout leftMessage;
        public LinearLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ProgressBar sending;
        public ImageView error;
        public TextView sender;
        public TextView rightDesc;
        public TextView systemMessage;
        TextView btn_transform_sms;
        View ll_msg_sms;
        ImageView iv_type;
    }


}
