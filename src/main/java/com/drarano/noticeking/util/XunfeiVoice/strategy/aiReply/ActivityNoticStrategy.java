/*
 * Turns a voice dialog about creating an activity into either an immediate server request or an
 * intent that opens the activity-creation screen prefilled. handlerAiReply passes each reply to
 * the inherited handlerAnserBean and keeps the reply. When the backend ends the session, it waits
 * for name searches, attaches the jump intent and sets isFinish. sendNoticeAtOnce instead builds a
 * CreateActivityNoticeRequest from the shared slots in mVoiceElementBean plus the logged-in
 * account and hands it to NoticeApi. getJumpIntent reads the stored reply, so it adds time and
 * text extras only after at least one reply has been handled.
 */
package com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.request.CreateActivityNoticeRequest;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.controler.history.LocationHistoryController;
import com.drarano.noticeking.ui.activity.notice.create.CreateActivityNoticeNewActivity;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.VoiceElementBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityNoticStrategy extends BaseActAndMeetingNoticeStrategy {

    private static final String TAG = "ActivityNoticStrategy";
    public static final String STRATEGY_TYPE = "create_activity";
    //用户的回复内容（用于生成跳转 意图使用）
    private com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean activityAnserBean;

    /**
     * noticeType "2" marks this strategy's notices as activities and is also the type written to
     * the location history when a request is built.
     */
    public ActivityNoticStrategy(Context context, List<SearchRecvObjectBean> contactMap) {
        super(context, contactMap);
        noticeType = "2";
        setDefaultPhoto();
    }

    @Override
    public void sendNoticeAtOnce() {
        CreateActivityNoticeRequest   request = createCreateActivityRequest();
        NoticeApi noticeApi = new NoticeApi(App.getContext());
        noticeApi.createActivityNotice(request);
    }

    private CreateActivityNoticeRequest createCreateActivityRequest(){

        CreateActivityNoticeRequest request=new CreateActivityNoticeRequest();

        // The sign is computed from ufid, apptoken and the same tm that is sent, so both must come
        // from this one call to getTimeStmp.
        String seqid= RandomNumberUtil.getRandomReqNo();
        String tm= CommonUtil.getTimeStmp();
        String acc= LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, tm);

        request.setSeqid(seqid);

        request.setTm(tm);
        request.setAcc(acc);
        request.setUfid(ufid);
        request.setSign(sign);

        // Content falls back to the topic when no separate content was recognized, so a reply with
        // topic "team hike" and no content sends "team hike" as both title and content.
        String title = mVoiceElementBean.getMeetingTopic();//标题

        String content=TextUtils.isEmpty(mVoiceElementBean.getContent())?mVoiceElementBean.getMeetingTopic():mVoiceElementBean.getContent();//内容
        String starttm=null;//开始时间
        String endtm=null;//结束时间
        // When no time slot was recognized, date is null. Otherwise its datetime value must be
        // non-null, since that is not checked here.
        Date date=mVoiceElementBean.getTimeBean()==null?null:VoiceElementBean.getDate(mVoiceElementBean.getTimeBean().getDatetimeValue().getSuggestDatetime());

        // The start string is formatted before getIntCalendar is called, so it does not depend on
        // what that call does to cal; the end is the same calendar offset by 60. Without a parsed
        // date, both starttm and endtm stay null.
        if(date!=null){
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            String startTime = DateUtil.getYYYYMMDDHHmmByCalendar_(cal);
            String endTime = DateUtil.getYYYYMMDDHHmmByCalendar_(DateUtil.getIntCalendar(cal, 60));
            starttm = DateUtil.getSecondByStr_(StrUtil.handleStr(startTime));
            endtm = DateUtil.getSecondByStr_(StrUtil.handleStr(endTime));
        }

        String activeid="" ;//活动ID

        // Voice gives no coordinates, so lonlat stays empty, the spoken place goes only into
        // detailaddr and location is sent as an empty string.
        String longitudeAndLatitude="";
        String locationName = mVoiceElementBean.getLocation();//地址


        request.setActiveid(activeid);
        request.setTitle(title);
        request.setContent(content);
        request.setStarttm(starttm);
        request.setEndtm(endtm);
        request.setLonlat(longitudeAndLatitude);
        request.setDetailaddr(locationName);
        request.setLocation("");
        // Building the request also records the spoken place in the location history, tagged with
        // noticeType and with an empty coordinate string.
        LocationHistoryController locationHistoryController = new LocationHistoryController();
        locationHistoryController.getSaveController().saveLocation(longitudeAndLatitude, "", locationName, noticeType);


        request.setFiles(new ArrayList<>());

        String contact= LoginResponseUtil.getLoginResonse().getPhone()+" "+ LoginResponseUtil.getLoginResonse().getName();
        request.setContact(contact);

        // The registration deadline equals the computed end time, so it is null whenever no time
        // slot was recognized.
        String deadtm=endtm;//截止报名时间
        request.setDeadtm(deadtm);

        String enrollfalg= StrUtil.isEmpty("")?"221111":"";//是否报名
        request.setEnrollfalg(enrollfalg);

        request.setParticipants(getSenderMember());//与会人，被通知人员
        request.setAlms(new ArrayList<>(0));//会议提醒



        String livetype="" ;//直播类型
        String livestream=1+"";//直播开关
        request.setLivetype(livetype);
        request.setLivestream(livestream);



        // Notification, marking and urgency flags are fixed values that do not depend on anything
        // spoken; chargeacc is the caller's own ufid.
        String ntfyapp="2";//APP Push
        String ntfysms="2";//短信通知
        String ntfphone="1";
        String ntytitular="1";//重点标记
        String corpid="0";
        String depid="0";
        String chargeacc=LoginResponseUtil.getLoginResonse().getUfid();
        String noticeurg="1";
        request.setNtfyapp(ntfyapp);
        request.setNtfysms(ntfysms);
        request.setNtfphone(ntfphone);
        request.setNtytitular(ntytitular);
        request.setCorpid(corpid);
        request.setDepid(depid);
        request.setChargeacc(chargeacc);
        request.setNoticeurg(noticeurg);
        request.setLivehosts(new ArrayList<>());

        // A null posterurl is sent as an empty string here without writing back to the field.
        request.setPosterurl(posterurl==null?"":posterurl);
        request.setLangtype(""+App.LANGUAGE_TYPE);//界面语言

        request.setWaytype("1");
        request.setDevice("2");

        return request;
    }

    @Override
    public AiDailogBean handlerAiReply(AnserBean anserBean) {
        AiDailogBean aiDailogBean =   handlerAnserBean(anserBean);
        // The reply must be stored before checkMissIsFinish runs, because getJumpIntent, called
        // from there on session end, reads activityAnserBean to choose its extras.
        activityAnserBean=anserBean;
        checkMissIsFinish(anserBean,aiDailogBean,mVoiceElementBean);
        aiDailogBean.setItemType(456);
        return aiDailogBean;
    }

    private void checkMissIsFinish(AnserBean anserBean, AiDailogBean aiDailogBean, VoiceElementBean voiceElementBean){
        if(anserBean.isSessionIsEnd()){//后台认为 语义完整 设置当前语义完整
            //等待 这条语音中所有人名（语音回复时）线程 查找完毕数据
            waitNameSearchFinish();
            // The jump intent, which carries contactMap, is built only after waitNameSearchFinish
            // returns. isFinish is set last, so isMissionFinish reports true only once the intent
            // is attached.
            aiDailogBean.setIntentToJump(getJumpIntent());
            aiDailogBean.setCategorySuccess(true);
            isFinish=true;
        }
    }

    /**
     * Shared by the three template branches of getJumpIntent: the notice text is the topic, and
     * the time is added only when the time slot has a non-empty value.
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
        Intent intent=new android.content.Intent(mContext, CreateActivityNoticeNewActivity.class);
        intent.putExtra("intent_meeting_location",mVoiceElementBean.getLocation());
        intent.putExtra("intent_meeting_topic",mVoiceElementBean.getMeetingTopic());
        intent.putExtra("intent_meeting_rightName",contactMap);
        // Location, topic and contactMap are always present; before any reply has been handled,
        // the intent carries only these.
        if(activityAnserBean==null){
            return intent;
        }
        // The branch depends on substrings of the first semantic result's template, which must
        // exist. A template containing name, location and time takes the first branch. One with
        // name and time but no location falls to the else branch, which uses content as the notice
        // text, or the topic when content is empty.
        String fillterContent=activityAnserBean.getSemantic().get(0).getTemplate();
        String text = activityAnserBean.getText();
        if(fillterContent.contains("name")&&fillterContent.contains("location")&&fillterContent.contains("time")){
            onceCompleteInfo(mVoiceElementBean,intent,text);
            //有人名 有地点，没时间，走立即发送
        }else if(fillterContent.contains("name")&&fillterContent.contains("location")&&fillterContent.contains("rightNow")){
            onceCompleteInfo(mVoiceElementBean,intent,text);
            //有人名 有地点，没时间，走稍后提醒
        }else if(fillterContent.contains("name")&&fillterContent.contains("location")&&fillterContent.contains("holdOn")){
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
