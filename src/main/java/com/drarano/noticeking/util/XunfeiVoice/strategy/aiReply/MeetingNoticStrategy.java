/*
 * Turns a voice dialog about creating a meeting into either an immediate server request or an
 * intent that opens the meeting-creation screen prefilled. handlerAiReply passes each reply to the
 * inherited handlerAnserBean and stores it. On a backend session end, it waits for name searches,
 * attaches the jump intent, clears hasTrimedName and sets isFinish. sendNoticeAtOnce builds a
 * CreateMeetingNoticeRequest from the shared slots in mVoiceElementBean and the logged-in account
 * and passes it to NoticeApi. Templates may name a contact instead of a name.
 */
package com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.Alm;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.controler.history.LocationHistoryController;
import com.drarano.noticeking.ui.activity.notice.create.CreateMeetingNoticeNewActivity;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.VoiceElementBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactSearchManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MeetingNoticStrategy extends BaseActAndMeetingNoticeStrategy {
    private static final String TAG = "MeetingNoticStrategy";
    public static final String STRATEGY_TYPE = "create_meeting";

    //用户的回复内容（用于生成跳转 意图使用）
    private com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean meetingAnswerBean;

    public MeetingNoticStrategy(Context context, List<SearchRecvObjectBean> contactMap) {
        super(context, contactMap);
        // noticeType "1" marks notices from this strategy as meetings.
        noticeType= "1";
        setDefaultPhoto();
    }

    @Override
    public void sendNoticeAtOnce() {
        MontLog.d(TAG,"立刻发送 会议 通知");
        CreateMeetingNoticeRequest request = createMeetingNoticeRequest();
        NoticeApi noticeApi = new NoticeApi(App.getContext());
        noticeApi.createMeetingNotice(request);
    }
    private CreateMeetingNoticeRequest createMeetingNoticeRequest(){
        String seqid= RandomNumberUtil.getRandomReqNo();
        String tm= CommonUtil.getTimeStmp();
        String acc= LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        // The sign is computed from ufid, apptoken and the same tm that the request carries, so
        // both must come from this one call to getTimeStmp.
        String sign = CommonUtil.getSign(ufid, apptoken, tm);
        // The title goes through StrUtil.handleStr, while content is the raw content slot, or the
        // raw topic when content is empty.
        String title = StrUtil.handleStr(mVoiceElementBean.getMeetingTopic());//标题
        String content=TextUtils.isEmpty(mVoiceElementBean.getContent())?mVoiceElementBean.getMeetingTopic():mVoiceElementBean.getContent();//内容
        String starttm=null;//开始时间
        String endtm=null;//结束时间
        // When no time slot was recognized, date is null. Otherwise its datetime value must be
        // non-null. If the date is null or does not parse, starttm and endtm stay null.
        Date date=mVoiceElementBean.getTimeBean()==null?null:VoiceElementBean.getDate(mVoiceElementBean.getTimeBean().getDatetimeValue().getSuggestDatetime());
        // Start and end are derived as in the activity strategy: the start is formatted first, and
        // the end is the same calendar offset by 60. Both stay null without a parsed date.
        if(date!=null){
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            String startTime = DateUtil.getYYYYMMDDHHmmByCalendar_(cal);
            String endTime = DateUtil.getYYYYMMDDHHmmByCalendar_(DateUtil.getIntCalendar(cal, 60));
            starttm = DateUtil.getSecondByStr_(StrUtil.handleStr(startTime));
            endtm = DateUtil.getSecondByStr_(StrUtil.handleStr(endTime));
        }

        // Voice gives no coordinates, so lonlat stays empty and the spoken place goes only into
        // detailaddr.
        String longitudeAndLatitude="" ;//经纬度
        String locationName = mVoiceElementBean.getLocation();//地址
        List<Alm> alms = new ArrayList<>(0);//会议提醒
        String chargeacc=LoginResponseUtil.getLoginResonse().getUfid();//主持人
        // This writes back to the shared posterurl field, so after one build a null poster stays
        // an empty string for later calls.
        posterurl= posterurl==null?"": posterurl;//海报
        String meetid="";//会议ID
        CreateMeetingNoticeRequest request = new CreateMeetingNoticeRequest();


        request.setSeqid(seqid);
        request.setTm(tm);
        request.setUfid(ufid);
        request.setAcc(acc);
        request.setSign(sign);

        request.setMeetid(meetid);
        request.setTitle(title);
        request.setContent(content);
        request.setStarttm(starttm);
        request.setEndtm(endtm);
        request.setLocation("");
        request.setLonlat(longitudeAndLatitude);
        request.setDetailaddr(locationName);

        ContactSearchManager contactSearchManager=new ContactSearchManager();

        //保存位置记录
        LocationHistoryController locationHistoryController = new LocationHistoryController();
        // Building the request also stores the spoken location in the history with the literal
        // type "1" and no coordinates.
        locationHistoryController.getSaveController().saveLocation(longitudeAndLatitude, "", mVoiceElementBean.getLocation(), "1");

        // Notification, urgency and marking flags are fixed values, reminders are an empty list,
        // and the host is the caller's own ufid.
        request.setNtfphone(1+"");
        request.setAlms(alms);
        request.setNoticeurg("1");
        request.setNtytitular("1");
        request.setCorpid("0");
        request.setDepid("0");
        request.setChargeacc(chargeacc);
        request.setParticipants(getSenderMember());//与会人
        request.setNtfyapp("2");
        request.setNtfysms("2");
        request.setPosterurl(posterurl);
        request.setWaytype("1");
        request.setDevice("2");

        return request;
    }

    @Override
    public AiDailogBean handlerAiReply(AnserBean anserBean) {
        AiDailogBean aiDailogBean=  handlerAnserBean(anserBean);
        // The reply must be stored before checkMissIsFinish runs, because getJumpIntent reads
        // meetingAnswerBean to choose its extras.
        meetingAnswerBean=anserBean;
        checkMissIsFinish(anserBean,aiDailogBean,mVoiceElementBean);
        aiDailogBean.setItemType(456);
        return aiDailogBean;
    }

    private void checkMissIsFinish(AnserBean anserBean, AiDailogBean aiDailogBean, VoiceElementBean voiceElementBean){
        if(anserBean.isSessionIsEnd()){//后台认为 语义完整 设置当前语义完整
            //等待 这条语音中所有人名（语音回复时）线程 查找完毕数据
            waitNameSearchFinish();
            // The intent is built only after waitNameSearchFinish returns. hasTrimedName is
            // cleared and isFinish is set last, so isMissionFinish turns true only once the intent
            // is attached.
            aiDailogBean.setIntentToJump(getJumpIntent());
            aiDailogBean.setCategorySuccess(true);
            hasTrimedName=false;
            isFinish=true;

        }
    }

    /**
     * Used by the three template branches: the notice text is the topic, and the time is added
     * only when the time slot has a non-empty value.
     */
    private void onceCompleteInfo(VoiceElementBean voiceElementBean, android.content.Intent intent, String	 text){
        intent.putExtra("intent_meeting_notice_text", voiceElementBean.getMeetingTopic());
        if(voiceElementBean.getTimeBean()!=null&&!TextUtils.isEmpty(voiceElementBean.getTimeBean().getValue())){
            intent.putExtra("intent_meeting_time", voiceElementBean.getTimeBean().getDatetimeValue().getSuggestDatetime());
        }
    }


    @Override
    public boolean isMissionFinish() {
        return isFinish;
    }

    @Override
    public Intent getJumpIntent() {
        Intent intent=new android.content.Intent(mContext, CreateMeetingNoticeNewActivity.class);
        intent.putExtra("intent_meeting_location",mVoiceElementBean.getLocation());
        intent.putExtra("intent_meeting_topic",mVoiceElementBean.getMeetingTopic());
        intent.putExtra("intent_meeting_rightName",contactMap);
        // Location, topic and contactMap are always present; before any reply has been handled,
        // the intent carries only these.
        if(meetingAnswerBean==null){
            return intent;
        }
        // The branch depends on substrings of the first semantic result's template, which must
        // exist. Either "name" or "contact" satisfies the person check, so a template with
        // contact, location and rightNow takes the second branch. A template without location
        // falls to the else branch, which uses content as the notice text, or the topic when
        // content is empty.
        String fillterContent=meetingAnswerBean.getSemantic().get(0).getTemplate();

        String text = meetingAnswerBean.getText();

        if((fillterContent.contains("name")||fillterContent.contains("contact"))&&fillterContent.contains("location")&&fillterContent.contains("time")


        ){
            onceCompleteInfo(mVoiceElementBean,intent,text);
            //有人名 有地点，没时间，走立即发送
        }else if((fillterContent.contains("name")||fillterContent.contains("contact"))&&fillterContent.contains("location")&&fillterContent.contains("rightNow")
               ){
            onceCompleteInfo(mVoiceElementBean,intent,text);
            //有人名 有地点，没时间，走稍后提醒
        }else if((fillterContent.contains("name")||fillterContent.contains("contact"))&&fillterContent.contains("location")&&fillterContent.contains("holdOn")
                ){
            onceCompleteInfo(mVoiceElementBean,intent,text);
        }else{
            if(mVoiceElementBean.getTimeBean()!=null&&!TextUtils.isEmpty(mVoiceElementBean.getTimeBean().getValue())){
                intent.putExtra("intent_meeting_time",mVoiceElementBean.getTimeBean().getDatetimeValue().getSuggestDatetime());
            }else if((mVoiceElementBean.getRightNow()!=null&&!TextUtils.isEmpty(mVoiceElementBean.getRightNow()))||mVoiceElementBean.getHoldOn()!=null&&!TextUtils.isEmpty(mVoiceElementBean.getHoldOn())){

            }
            if(!TextUtils.isEmpty(mVoiceElementBean.getContent())){
                intent.putExtra("intent_meeting_notice_text",mVoiceElementBean.getContent());
            }else{
                intent.putExtra("intent_meeting_notice_text",mVoiceElementBean.getMeetingTopic());
            }
        }
        return intent;
    }

    @Override
    public String getStategyType() {
        return STRATEGY_TYPE;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

}
