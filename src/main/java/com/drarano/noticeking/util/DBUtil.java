/*
 * Wipes the app's local data: it empties a fixed list of LitePal tables, clears a set of named
 * preference stores (some scoped to the signed-in phone number), resets the contact-name change
 * history and finally calls LoginResponseUtil.setLoginResponse. Everything runs in that order on
 * the caller's thread.
 */
package com.drarano.noticeking.util;

import android.content.Context;

import com.drarano.noticeking.bean.CacheActivityNotice;
import com.drarano.noticeking.bean.CacheExpressNotice;
import com.drarano.noticeking.bean.CacheFileNotice;
import com.drarano.noticeking.bean.CacheMeetNotice;
import com.drarano.noticeking.bean.CopyPhoneStringBean;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.GroupMemberInfo;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.MemberToGroup;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.Parsms;
import com.drarano.noticeking.bean.ParsmsInfo;
import com.drarano.noticeking.bean.Protect;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.bean.SmsModel;
import com.drarano.noticeking.bean.Song;
import com.drarano.noticeking.bean.SqlGroup;
import com.drarano.noticeking.bean.SystemMsg;
import com.drarano.noticeking.bean.noticeSchedule.NoticeScheduleBean;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.bean.response.LivePlayResp;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.QueryActivityNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.bean.voice.CacheVoiceNotice;
import com.drarano.noticeking.bean.voice.VoiceTemplate;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import org.litepal.crud.DataSupport;

/**
 * Static helpers only, with no state of its own, so every effect lands in the database and
 * preference stores it touches.
 */
public class DBUtil {

    /**
     * Each DataSupport.deleteAll call without conditions removes every row of that model's table.
     * The calls run one after another with no enclosing transaction, so a failure partway leaves
     * the earlier tables already emptied.
     */
    public static void deleteAllData(Context context) {
        DataSupport.deleteAll(Song.class);
        DataSupport.deleteAll(LoginResponse.class);
        DataSupport.deleteAll(Notice.class);
        DataSupport.deleteAll(Dept.class);
        DataSupport.deleteAll(DeptMember.class);
        DataSupport.deleteAll(Member.class);
        DataSupport.deleteAll(SqlGroup.class);
        DataSupport.deleteAll(MemberToGroup.class);
        DataSupport.deleteAll(QueryPersonalInfoResponse.class);
        DataSupport.deleteAll(QueryMeetingNoticeDetailResponse.class);
        DataSupport.deleteAll(LivePlayResp.class);
        DataSupport.deleteAll(QueryActivityNoticeDetailResponse.class);
        DataSupport.deleteAll(Protect.class);
        DataSupport.deleteAll(GroupMember.class);
        DataSupport.deleteAll(SmsModel.class);
        DataSupport.deleteAll(GroupMemberInfo.class);
        DataSupport.deleteAll(SystemMsg.class);
        DataSupport.deleteAll(RecentMember.class);
        DataSupport.deleteAll(CacheActivityNotice.class);
        DataSupport.deleteAll(CacheMeetNotice.class);
        DataSupport.deleteAll(CacheFileNotice.class);
        DataSupport.deleteAll(CacheExpressNotice.class);
        DataSupport.deleteAll(CacheVoiceNotice.class);
        DataSupport.deleteAll(VoiceTemplate.class);
        DataSupport.deleteAll(FileBean.class);
        DataSupport.deleteAll(NoticeScheduleBean.class);
        DataSupport.deleteAll(SearchRecvObjectBean.class);
        DataSupport.deleteAll(RichTemplate.class);
        DataSupport.deleteAll(CopyPhoneStringBean.class);
        DataSupport.deleteAll(ParsmsInfo.class);
        DataSupport.deleteAll(Parsms.class);

        // Fixed-name stores come first. Later ones are scoped per user by appending the phone
        // number, so key_last_location with phone 12345 becomes key_last_location12345.
        clear(context, "KEY_CACHE_PREFERENCE");
        clear(context, "sendFileNoticeDetail");
        clear(context, "sendExpressNoticeDetail");
        clear(context, "receFileNoticeDetail");
        clear(context, "key_notice_activity_schedule");
        clear(context, "key_notice_meeting_schedule");
        // getLoginResonse is read again for each key, and getPhone is called on its result. A null
        // result would throw before the remaining stores, the name history and the final reset are
        // handled. These keys depend on what getLoginResonse returns after the LoginResponse table
        // was emptied above.
        clear(context, "key_notice_activity_schedule" + LoginResponseUtil.getLoginResonse().getPhone());
        clear(context, "key_notice_meeting_schedule" + LoginResponseUtil.getLoginResonse().getPhone());
        clear(context, "key_last_contact_name" + LoginResponseUtil.getLoginResonse().getPhone());
        clear(context, "key_last_location" + LoginResponseUtil.getLoginResonse().getPhone());
        clear(context, "key_location_history" + LoginResponseUtil.getLoginResonse().getPhone());
        clear(context, "key_express_history" + LoginResponseUtil.getLoginResonse().getPhone());

        //删除所有名称更改的历史记录
        ContactNameUitls.clearAllNameListSetting();
        // Called last, after the phone number has already been used to build the per-user keys
        // above.
        LoginResponseUtil.setLoginResponse();
    }


    /**
     * Builds a ToolSharedPreference for the given key on the application context rather than the
     * caller's context, then calls Clear on it. A new helper object is made per call and not kept.
     */
    private static void clear(Context context, String key) {
        new ToolSharedPreference(context.getApplicationContext(), key).Clear();
    }
}
