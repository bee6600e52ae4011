/*
 * Runs the voice dialogue for an express notice. It reports which slot, the recipient name or the
 * content, is still missing, and when the assistant gives no answer it supplies a local prompt
 * from the help texts. When the session ends it marks the mission finished and builds an intent
 * for CreateExpressNoticeNewActivity. sendNoticeAtOnce skips that screen and, for authorised
 * users, sends a signed request through NoticeApi. State is shared through inherited fields such
 * as mVoiceElementBean, contactMap, posterurl and isFinish.
 */
package com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.CreateExpressNoticeRequest;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.ui.activity.notice.create.CreateExpressNoticeNewActivity;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.UserAccessUtil;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.VoiceElementBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.help.VoiceSlotHelpTextBean;

import java.util.List;

public class NormalNoticeStrategy extends AbstractXunfeiNoticeStrategy {
    private static final String TAG = "NormalNoticeStrategy";
    public static final String STRATEGY_TYPE = "create_express";

    public NormalNoticeStrategy(Context context, List<SearchRecvObjectBean> emergencyGroupContactBeans) {
        super( context, emergencyGroupContactBeans );
        // Every instance sets the inherited noticeType to "3" and then applies the base class's
        // default photo.
        noticeType = "3";
        setDefaultPhoto();
    }

    /**
     * 查询还有什么必要信息缺失
     * @return
     * [0] "true"/"false" 是否齐全, [1] 首个缺失的槽位 "name","content" 或 "null"
     */
    @Override
    public String[] refreshSlotLostResult() {
        //[0] 是否检测如果缺失某个槽位,立马返回
        //[1] 记录首检测到的缺失值
       if (mVoiceElementBean.getNameInfo() == null
               || TextUtils.isEmpty( mVoiceElementBean.getNameInfo().getValue() )){
           // Name is checked before content, so when both are empty the result is
           // {"false","name"}; a name object whose value is empty also counts as missing.
           return new String[]{"false","name"};
       }
       if (mVoiceElementBean.getContent() == null || TextUtils.isEmpty( mVoiceElementBean.getContent() )) {
            return new String[]{"false", "content"};
        }
        return new String[]{"true","null"};
    }

    @Override
    protected String generateLocalAnswer(String inputType) {
        // Only the first "state_no_response" help text for this strategy type and input type is
        // used.
        List<VoiceSlotHelpTextBean> lostHelpList = mHelpTextManager.getSlotHelpList( getStategyType(), inputType, "state_no_response" );
        if (lostHelpList.size() > 0) {
            lastLocalAnswer = lostHelpList.get( 0 ).getText();
        }
        // If no help text is found, lastLocalAnswer is returned unchanged, so the previous prompt
        // is repeated.
        return lastLocalAnswer;
    }

    @Override
    public void sendNoticeAtOnce() {
        MontLog.d( TAG, "立刻发送普通通知" );
        // Without authorisation nothing is sent and the user only sees a toast; any exception
        // while showing it is printed and swallowed.
        if (UserAccessUtil.isAuth()) {
            CreateExpressNoticeRequest request = getCreateExpressNoticeRequest();
            NoticeApi noticeApi = new NoticeApi( App.getContext() );
            noticeApi.createExpressNotice( request );
        } else {
            try {
                ToolToast.showToast( App.getContext(), mContext.getString( R.string.alter_send_express_without_right) );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private CreateExpressNoticeRequest getCreateExpressNoticeRequest() {
        CreateExpressNoticeRequest request = new CreateExpressNoticeRequest();
        String reqNo = RandomNumberUtil.getRandomReqNo();
        // One timestamp goes both into the request and into the signature built from Ufid and
        // apptoken, so the two match.
        String tm = CommonUtil.getTimeStmp();
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();

        String Ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign( Ufid, apptoken, tm );

        //组装数据
        String context = mVoiceElementBean.getContent();

        request.setTm( tm );
        request.setAcc( acc );
        request.setSeqid( reqNo );
        request.setUfid( Ufid );
        request.setSign( sign );
        request.setContent( context );

        // Content is cut only when it is longer than 20 characters, and then to its first 19. A
        // 25-character text gives a 19-character title, while a 20-character text is kept whole.
        // Content must be non-null here because length() is called on it.
        if (context.length() > 20) {
            request.setTitle( context.substring( 0, 19 ) );
        } else {
            request.setTitle( context );
        }
        request.setNtfyapp( "2" );
        request.setNtfysms( "2" );
        request.setNtfyvoice( "1" );
        // A null posterurl is sent as an empty string, and the template fields below are also sent
        // empty.
        request.setPosterurl( null == posterurl ? "" : posterurl );
        request.setLangtype( "" + App.LANGUAGE_TYPE );
        request.setParticipants( getSenderMember() );
        request.setWaytype( "1" );
        request.setRmsTmplId( "" );
        request.setTmplRange( "" );
        request.setTmplid( "" );
        request.setTmpltype( "" );
        return request;
    }


    @Override
    public AiDailogBean handlerAiReply(AnserBean jsonBean) {
        // The base class first turns the answer into a dialogue bean, and then the end-of-session
        // check may add the jump intent. The item type is set to 456 in every case.
        AiDailogBean dailogBean = handlerAnserBean( jsonBean );
        checkMissIsFinish( jsonBean, dailogBean, mVoiceElementBean );
        dailogBean.setItemType(456);

        return dailogBean;
    }

    private void checkMissIsFinish(AnserBean jsonBean, AiDailogBean dailogBean, VoiceElementBean eleBean) {
        // waitNameSearchFinish runs before getJumpIntent, so the intent holding contactMap is
        // built only after that wait returns. Once set, isFinish is never reset in this class.
        if (jsonBean.isSessionIsEnd()) {
            waitNameSearchFinish();
            dailogBean.setIntentToJump( getJumpIntent() );
            dailogBean.setCategorySuccess( true );
            isFinish = true;
        }
    }

    @Override
    public boolean isMissionFinish() {
        return isFinish;
    }


    @Override
    public Intent getJumpIntent() {
        // Passes the collected contact map and the spoken content to the express-notice screen
        // under these two extra keys.
        Intent intent = new Intent( mContext, CreateExpressNoticeNewActivity.class );
        intent.putExtra( "intent_meeting_rightName", contactMap );
        intent.putExtra( "intent_meeting_notice_text", mVoiceElementBean.getContent() );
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
