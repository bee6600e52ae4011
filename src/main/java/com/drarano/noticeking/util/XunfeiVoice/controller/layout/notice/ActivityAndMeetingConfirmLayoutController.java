/*
 * Builds the confirmation card for a meeting, an activity or an express notice that was drafted
 * from voice input, with cancel, edit and send-now buttons. All of its data comes from the
 * AiDailogBean. The bean's strategy type chooses the card variant. Its jump Intent carries the
 * recipient map, time, location, topic and content as extras. initView fills the labels from these
 * values and then wires each of the three buttons to the ComfirClickMission callback, passing it
 * the same bean. setEndabe(false) hides the buttons once the card is no longer active.
 */
package com.drarano.noticeking.util.XunfeiVoice.controller.layout.notice;

import android.content.Intent;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.VoiceElementBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 活动与会议确认和修改模块
 */
public class ActivityAndMeetingConfirmLayoutController extends AbstractNoticeBussinessLayoutController {


    private TextView mTvCanel;
    private TextView mTvEdit;
    private TextView mTvSend;
    private View mButtonContainer;
    AiDailogBean mAiDailogBean;
    ComfirClickMission mComfirClickMission;


    public ActivityAndMeetingConfirmLayoutController(AiDailogBean aiDailogBean, ComfirClickMission comfirClickMission) {
        mAiDailogBean = aiDailogBean;
        mComfirClickMission = comfirClickMission;

    }

    /**
     * 绑定布局
     */
    @Override
    public void bindLayout(View bindView) {
        super.bindLayout(bindView);
    }


    @Override
    protected void initView(View bindView) {
        TextView titleReciever = bindView.findViewById(R.id.tv_title_reciever);
        TextView titleTime = bindView.findViewById(R.id.tv_title_time);
        TextView titleLocation = bindView.findViewById(R.id.tv_title_location);
        TextView TitleTopic = bindView.findViewById(R.id.tv_title_topic);
        TextView textReciever = bindView.findViewById(R.id.tv_text_reciever);
        TextView textTime = bindView.findViewById(R.id.tv_text_time);
        TextView textLocation = bindView.findViewById(R.id.tv_text_location);
        TextView textContent = bindView.findViewById(R.id.tv_text_content);
        // The content row starts hidden. Only the create_express case makes it visible again.
        textContent.setVisibility(View.GONE);
        mButtonContainer = bindView.findViewById(R.id.ll_button_container);
        mTvCanel = bindView.findViewById(R.id.tv_cancel);
        mTvEdit = bindView.findViewById(R.id.tv_edit);
        mTvSend = bindView.findViewById(R.id.tv_send_at_once);
        Group gourpReciever = bindView.findViewById(R.id.group_reciever);
        Group gourpTime = bindView.findViewById(R.id.group_time);
        Group groupLocation = bindView.findViewById(R.id.group_location);
        // The recipient title is set even when there is no bean. Every other row then keeps its
        // layout defaults.
        setTextValue(titleReciever, App.getContext().getString(R.string.reciever) + "：");
        if (mAiDailogBean != null) {
            String textUnderstanderStrategyType = mAiDailogBean.getTextUnderstanderStrategyType();
            String time = "";
            String location = "";
            String topic = "";
            String content = "";
            Intent intent = mAiDailogBean.getIntentToJump();
            // The map starts empty but is replaced by the extra, which becomes null if that extra
            // is missing. getNameString returns "" for both an empty map and null.
            HashMap<String, List<SearchRecvObjectBean>> rightName = new HashMap<>();
            if (intent != null) {
                rightName = (HashMap<String, List<SearchRecvObjectBean>>) intent.getSerializableExtra("intent_meeting_rightName");
                time = intent.getStringExtra("intent_meeting_time");
                location = intent.getStringExtra("intent_meeting_location");
                topic = intent.getStringExtra("intent_meeting_topic");
                content = intent.getStringExtra("intent_meeting_notice_text");
                // The raw time extra is converted only when it is non-empty. An empty time is
                // shown as it is.
                if (!TextUtils.isEmpty(time)) {
                    time = VoiceElementBean.changeTimeValueToDateString(time);
                }
            }
            // A strategy type other than these three leaves every value row unfilled. Only the
            // recipient title set above is shown.
            switch (textUnderstanderStrategyType) {
                case "create_meeting":
                    // The meeting time label is used as it is. The location label gets a
                    // full-width colon appended, like the recipient title.
                    setTextValue(titleTime, App.getContext().getString(R.string.activity_meet_time));
                    setTextValue(titleLocation, App.getContext().getString(R.string.meeting_location) + "：");
                    setTextValue(textReciever, getNameString(rightName));
                    // The topic value goes into the title-topic view, so the topic itself becomes
                    // the card's heading.
                    setTextValue(TitleTopic, topic);
                    setTextValue(textTime, time);
                    setTextValue(textLocation, location);
                    break;
                case "create_activity":
                    setTextValue(titleTime, App.getContext().getString(R.string.activity_start_time));
                    setTextValue(titleLocation, App.getContext().getString(R.string.activity_location) + "：");
                    setTextValue(textReciever, getNameString(rightName));
                    setTextValue(TitleTopic, topic);
                    setTextValue(textTime, time);
                    setTextValue(textLocation, location);
                    break;
                case "create_express":
                    // Express notices have no time or place. Both groups are hidden, and the
                    // heading becomes the info label followed by the content text.
                    gourpTime.setVisibility(View.GONE);
                    groupLocation.setVisibility(View.GONE);
                    textContent.setVisibility(View.VISIBLE);
                    setTextValue(textReciever, getNameString(rightName));
                    setTextValue(TitleTopic, App.getContext().getString(R.string.info));
                    setTextValue(textContent, content);
                    break;
            }
        }

        mTvCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button does nothing when no callback was supplied. Otherwise it passes the
                // bean the card was built from.
                if (mComfirClickMission != null) {
                    mComfirClickMission.onCanelClcik(mAiDailogBean);

                }
            }
        });
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mComfirClickMission != null) {
                    mComfirClickMission.onEditClcik(mAiDailogBean);

                }
            }
        });
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mComfirClickMission != null) {
                    mComfirClickMission.onSendAtOnceClick(mAiDailogBean);

                }
            }
        });
    }

    /**
     * 将HashMap 的人名信息转化为String
     */
    private String getNameString(HashMap<String, List<SearchRecvObjectBean>> rightName) {
        // Joins the recipient names, which are the map's keys, with commas. For keys "A" and "B"
        // the result is "A,B" or "B,A", because HashMap iteration order is not defined. Null or
        // empty input gives "".
        if (rightName == null) {
            return "";
        }
        if (rightName.size() == 0) {
            return "";
        }
        Set<String> keySet = rightName.keySet();
        Iterator<String> iterator = keySet.iterator();
        StringBuilder strBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            String currentKey = iterator.next();
            strBuilder.append(currentKey);
            // A comma is added only when another key follows, so the result never ends with a
            // comma.
            if (iterator.hasNext()) {
                strBuilder.append(",");
            }
        }
        return strBuilder.toString();
    }

    /**
     * 设置textView的内容
     */
    private void setTextValue(TextView textView, String textValue) {
        textView.setText(textValue);
    }


    /**
     * 复写父类方法
     * 显示/隐藏界面
     *
     * @param enable true: 显示，false, 隐藏
     */
    @Override
    public void setEndabe(boolean enable) {
        // The null checks cover calls made before initView has assigned the views. Passing true
        // only runs super and does not restore the hidden buttons.
        super.setEndabe(enable);
        if (!enable) {
            if (mButtonContainer != null) {
                mButtonContainer.setVisibility(View.GONE);
            }
            if (mTvCanel != null) {
                mTvCanel.setVisibility(View.GONE);
            }
            if (mTvEdit != null) {
                mTvEdit.setVisibility(View.GONE);
            }
            if (mTvSend != null) {
                mTvSend.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        // Layout inflated for this card. It must contain every id that initView looks up.
        return R.layout.item_confirm_create_meeting_and_activity;
    }

    @Override
    protected void initData() {

    }

    /**
     * Callback for the three buttons. Each method receives the same AiDailogBean that was given to
     * the constructor.
     */
    public interface ComfirClickMission {
        void onCanelClcik(AiDailogBean aiDailogBean);

        void onEditClcik(AiDailogBean aiDailogBean);

        void onSendAtOnceClick(AiDailogBean aiDailogBean);
    }
}
