/*
 * Builds request objects for notice, meeting, activity, live, template, sign-in and reminder
 * operations, and sends some of them through NoticeApi or an OkHttpManager. Each instance caches a
 * sequence number, a timestamp, the logged-in account fields and a sign computed from ufid, token
 * and timestamp. initParams fills these in the constructor and again at the start of some
 * builders; the other builders reuse whatever it last stored. So two builders of the second kind,
 * called on one instance, send the same seqid and tm. A static "longitude,latitude" string,
 * written by initLocation's callback, is shared by all instances and attached to sign-in requests.
 * The void methods other than initLocation and handleSelectAll hand their request to NoticeApi or
 * an OkHttpManager instead of returning it.
 */
package com.drarano.noticeking.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.common.event.SendLiveMinutesEvent;
import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.Attender;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.NoticeDelInfoBean;
import com.drarano.noticeking.bean.ScheduleBean;
import com.drarano.noticeking.bean.net.MessageBody;
import com.drarano.noticeking.bean.request.ActivityNoticeDetailStatuRequest;
import com.drarano.noticeking.bean.request.ActivitySignRequest;
import com.drarano.noticeking.bean.request.ActivityVerifyReportNameRequest;
import com.drarano.noticeking.bean.request.BatchDeleteNoticeRequest;
import com.drarano.noticeking.bean.request.CancelSendingNoticeRequest;
import com.drarano.noticeking.bean.request.ConfirmAttendMeetingRequest;
import com.drarano.noticeking.bean.request.CreateGroupByNoticeRequest;
import com.drarano.noticeking.bean.request.CreateNoticeSheduleRequest;
import com.drarano.noticeking.bean.request.CreateNoticeTransactionRequest;
import com.drarano.noticeking.bean.request.DeleteNoticeRequest;
import com.drarano.noticeking.bean.request.GetNoticeSheduleRequest;
import com.drarano.noticeking.bean.request.GetNoticeStateRequest;
import com.drarano.noticeking.bean.request.GetRecieverAlterSetInfoRequset;
import com.drarano.noticeking.bean.request.GetSendDetailRequest;
import com.drarano.noticeking.bean.request.LaunchUrlRequest;
import com.drarano.noticeking.bean.request.MeetingNoticeCancelRequest;
import com.drarano.noticeking.bean.request.MeetingNoticeNoticeAgainRequest;
import com.drarano.noticeking.bean.request.NoticeAlreadyReadRequest;
import com.drarano.noticeking.bean.request.NoticeSignRequest;
import com.drarano.noticeking.bean.request.PullActivityNoticeDatumRequest;
import com.drarano.noticeking.bean.request.PullMeetingSummaryAttachRequest;
import com.drarano.noticeking.bean.request.QueryActivityNoticeDetailRequest;
import com.drarano.noticeking.bean.request.QueryActivityNoticeSignRequest;
import com.drarano.noticeking.bean.request.QueryChangeNoticeFocusStateRequest;
import com.drarano.noticeking.bean.request.QueryExpressNoticeDetailRequest;
import com.drarano.noticeking.bean.request.QueryExpressNoticeDraftRequest;
import com.drarano.noticeking.bean.request.QueryExpressNoticeTemplateDescRequest;
import com.drarano.noticeking.bean.request.QueryExpressNoticeTemplateRequest;
import com.drarano.noticeking.bean.request.QueryFileLookSendDetailRequest;
import com.drarano.noticeking.bean.request.QueryKeyExpressNoticeTemplateRequest;
import com.drarano.noticeking.bean.request.QueryLiveCoverUrlRequest;
import com.drarano.noticeking.bean.request.QueryLiveInfo4GroupChatRequest;
import com.drarano.noticeking.bean.request.QueryLiveInfoRequest;
import com.drarano.noticeking.bean.request.QueryMeetingNoticeAttendMeetingRequest;
import com.drarano.noticeking.bean.request.QueryMeetingNoticeDetailRequest;
import com.drarano.noticeking.bean.request.QueryMeetingNoticeSendDetailRequest;
import com.drarano.noticeking.bean.request.QueryMeetingNoticeSignRequest;
import com.drarano.noticeking.bean.request.QueryNoticeByParamRequest;
import com.drarano.noticeking.bean.request.QueryNoticeCompanyTemplateRequest;
import com.drarano.noticeking.bean.request.QueryNoticeSummaryCommentRequest;
import com.drarano.noticeking.bean.request.QueryRichTemplateRequest;
import com.drarano.noticeking.bean.request.QuerySignSettingRequest;
import com.drarano.noticeking.bean.request.QuerySignTimesRequest;
import com.drarano.noticeking.bean.request.ReleaseNoticeSummaryCommentRequest;
import com.drarano.noticeking.bean.request.SearchSignPersionsRequest;
import com.drarano.noticeking.bean.request.SearchtNoticeStateRequest;
import com.drarano.noticeking.bean.request.SendLiveMinutesRequest;
import com.drarano.noticeking.bean.request.SetRecieverAlterSetInfoRequset;
import com.drarano.noticeking.bean.request.SignSettingRequest;
import com.drarano.noticeking.bean.request.UploadLiveUrlRequest;
import com.drarano.noticeking.bean.request.getAuthNumRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.NoticeIdBean;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.network.okhttp.OkHttpManager;
import com.drarano.noticeking.ui.adapter.AbstractAdapter;
import com.drarano.noticeking.ui.fragment.live.helper.entry.LivePlaybackVideoDataReq;
import com.drarano.noticeking.ui.fragment.locateFuntion.LocateManager;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Notice工具管理器 包括: 关注取消关注,跟细节的信息申请 等操作
 */
public class NoticeManager {
	private static final String TAG = "NoticeManager";
	/**
	 * Request sequence number, timestamp, account, user id and app token written by initParams;
	 * builders copy them straight into requests, so they hold the values from the constructor or
	 * from the latest builder that called initParams.
	 */
	private String seqid;
	private String tm;
	private String acc;
	private String ufid;
	private String token;

	/**
	 * Computed by initParams from ufid, token and tm together; because it depends on tm, the two
	 * are always refreshed in the same call so the sign corresponds to the tm sent with it.
	 */
	private String sign;

	/**
	 * Fixed count of 16 used by the summary comment, file look detail, sign time and sign person
	 * search builders; the other paging builders take count from the caller.
	 */
	private int pageSize = 16;

	/**
	 * Login snapshot read by initParams and replaced on each refresh.
	 */
	private LoginResponse response;

	/**
	 * Created in the constructor from the caller's context; the sending methods go through it,
	 * except the upload and questMeetingJoinState methods, which use an OkHttpManager.
	 */
	private NoticeApi meetingApi;

	/**
	 * Static, so shared by all instances and by every request built from them. It holds the last
	 * location as "longitude,latitude" and stays empty until initLocation's listener has run;
	 * sign-in builders copy whatever it holds at call time.
	 */
	private static String mLatAndLnt = "";

	/**
	 * Caches the common fields first, so any builder can be called straight after construction. If
	 * LoginResponseUtil returns null at that point, initParams throws NullPointerException on the
	 * getAcc call.
	 */
	public NoticeManager(Context ctx) {
		initParams();
		meetingApi = new NoticeApi(ctx);
	}

	/**
	 * 应用进入时进行一次定位
	 */
	public static void initLocation() {
		// Starts locating through LocateManager and returns at once without waiting. Each callback
		// overwrites the static mLatAndLnt, so sign-in requests built before the first callback
		// carry an empty location.
		LocateManager.getInstance().startLocate(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				double dAltitude = amapLocation.getLatitude();
				// Locale.US keeps the decimal separator a dot whatever the device locale. The
				// pattern rounds or pads to exactly six decimals, and because "#" is the only
				// integer digit, a value below one such as 0.5 formats as ".500000" with no
				// leading zero.
				DecimalFormat decimalFormat = new DecimalFormat("#.000000", DecimalFormatSymbols.getInstance(Locale.US));
				String lat = decimalFormat.format(dAltitude);
				String lng = decimalFormat.format(amapLocation.getLongitude());
				// Longitude comes first: longitude 121.4737 and latitude 31.2304 give
				// "121.473700,31.230400".
				mLatAndLnt = lng + "," + lat;
			}
		});
	}

	/**
	 * 初始化公共的参数
	 */
	private void initParams() {
		// Refreshes every cached field at once: a new sequence number, a new timestamp, the
		// current login data, and a sign built from that same ufid, token and tm. Calling it
		// between builders is what gives later requests from this instance a distinct seqid and
		// tm.
		seqid = RandomNumberUtil.getRandomReqNo();
		tm = CommonUtil.getTimeStmp();

		response = LoginResponseUtil.getLoginResonse();
		acc = response.getAcc();
		ufid = response.getUfid();
		token = response.getApptoken();
		sign = CommonUtil.getSign(ufid, token, tm);
	}

	/**
	 * Returns the seqid from the latest initParams, which is the one carried by requests built
	 * from cached fields since then. getQueryNoticeSummaryCommentRequest, createLaunchUrlResquest,
	 * the three-argument getQueryPushUrlRequest and createGetNoticeStateRequest send other seqids.
	 */
	public String getSeqid() {
		return seqid;
	}

	/**
	 * 通用基本信息注入
	 *
	 * @param msg
	 */
	private void inflateMessageBody(MessageBody msg) {
		// Sets only seqid, tm and ufid; its only caller, getConfirmAttendMeetingRequest, still
		// sets acc and sign itself.
		msg.setSeqid(seqid);
		msg.setTm(tm);
		msg.setUfid(ufid);
	}

	/**
	 * 从intent中取出通知公告
	 *
	 * @param intent
	 * @return
	 */
	public Notice getNoticeFromIntent(Intent intent) {
		// Returns null when the intent is null, when the KEY_NOTICE_DRARANO extra is missing, or
		// when the extra holds some other Serializable type. Only the last two cases are logged; a
		// null intent returns null silently.
		Notice notice = null;
		if (null != intent) {
			Serializable ser = intent.getSerializableExtra("KEY_NOTICE_DRARANO");
			if (null != ser && ser instanceof Notice) {// 通知公告对象
				notice = (Notice) ser;
			} else {
				MontLog.e(TAG, "notice is null or notice is not instanceof Notice");
			}
		}
		return notice;
	}

	/**
	 * Private overload used by queryMeetingNoticeDetail. It reads notice.getNoticeid() without a
	 * null check, so notice must be non-null, and it reuses the cached seqid, tm and sign.
	 */
	private QueryMeetingNoticeDetailRequest getQueryNoticeDetailRequest(Notice notice, String synctype) {
		QueryMeetingNoticeDetailRequest request = new QueryMeetingNoticeDetailRequest();
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setAcc(acc);
		request.setUfid(ufid);
		LoginResponseUtil.getLoginResonse();
		request.setSign(sign);
		request.setMeetid(notice.getNoticeid());
		request.setSynctype(synctype);
		return request;

	}

	/**
	 * Builds the same request as the Notice overload, for callers that hold only the meeting id;
	 * meetId is passed through unchecked.
	 */
	public QueryMeetingNoticeDetailRequest getQueryNoticeDetailRequest(String meetId, String synctype) {
		QueryMeetingNoticeDetailRequest request = new QueryMeetingNoticeDetailRequest();
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setAcc(acc);
		request.setUfid(ufid);
		LoginResponseUtil.getLoginResonse();
		request.setSign(sign);
		request.setMeetid(meetId);
		request.setSynctype(synctype);
		return request;

	}

	/**
	 * Activity counterpart of getQueryNoticeDetailRequest: the notice id goes into activeid
	 * instead of meetid, with the same cached common fields.
	 */
	public QueryActivityNoticeDetailRequest getQueryActivityNoticeDetailRequest(Notice notice, String synctype) {
		QueryActivityNoticeDetailRequest request = new QueryActivityNoticeDetailRequest();
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setActiveid(notice.getNoticeid());
		request.setSynctype(synctype);
		return request;

	}

	/**
	 * Id-only overload of the builder above, with no refresh of the cached fields.
	 */
	public QueryActivityNoticeDetailRequest getQueryActivityNoticeDetailRequest(String activeid, String synctype) {
		QueryActivityNoticeDetailRequest request = new QueryActivityNoticeDetailRequest();
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setActiveid(activeid);
		request.setSynctype(synctype);
		return request;

	}

	/**
	 * 查询通知公告详情
	 *
	 * @param intent
	 */
	public void queryMeetingNoticeDetail(Intent intent, String synctype) {
		// 1. 获取公告对象
		Notice notice = getNoticeFromIntent(intent);
		// Both guards return before any request is built, so a missing notice or an empty id sends
		// nothing and gives the caller no signal beyond the log.
		if (null == notice) {
			MontLog.e(TAG, "notice is null");
			return;
		}
		// 2. 取出公告id
		String id = notice.getNoticeid();
		if (StrUtil.isEmpty(id)) {
			MontLog.e(TAG, "notice is null or meetingId is empty");
			return;
		}
		// 3. 封装请求数据
		QueryMeetingNoticeDetailRequest request = getQueryNoticeDetailRequest(notice, synctype);
		// 4. 请求数据
		meetingApi.queryMeetingNoticeDetail(request);
	}

	/**
	 * 申请通知公告留言内容
	 *
	 * @return
	 */
	public QueryNoticeSummaryCommentRequest getQueryNoticeSummaryCommentRequest(Notice notice, String index) {
		// These locals shadow the fields, so each call gets a fresh seqid, tm and sign without
		// changing the cached values other builders use.
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = CommonUtil.getTimeStmp();
		LoginResponse loginResponse = LoginResponseUtil.getLoginResonse();
		String acc = loginResponse.getAcc();
		String ufid = loginResponse.getUfid();
		String token = loginResponse.getApptoken();
		QueryNoticeSummaryCommentRequest request = new QueryNoticeSummaryCommentRequest();
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(CommonUtil.getSign(ufid, token, tm));
		request.setSeqid(seqid);
		// This timestamp is the same tm used to compute the sign above.
		request.setTm(tm);
		request.setMeetid(notice.getNoticeid());
		// The count still comes from the pageSize field, so it is always "16".
		request.setCount(pageSize + "");
		request.setIndex(index);
		return request;
	}

	public ReleaseNoticeSummaryCommentRequest
	getReleaseNoticeSummaryCommentRequest(Notice notice, String content) {
		ReleaseNoticeSummaryCommentRequest request = new ReleaseNoticeSummaryCommentRequest();
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setMeetid(notice.getNoticeid());
		request.setContent(content);
		// from gets the current user's ufid, the same value as the ufid field, and content is
		// passed through unmodified.
		request.setFrom(ufid);
		return request;
	}

	/**
	 * 参加/取消 公告会议
	 *
	 * @param notice 公告
	 * @param reason 理由
	 * @param state
	 * @return
	 */
	public ConfirmAttendMeetingRequest getConfirmAttendMeetingRequest(Notice notice, String reason, String state) {
		// inflateMessageBody covers seqid, tm and ufid; acc and sign are added here from the
		// cache, and state is passed through as given.
		ConfirmAttendMeetingRequest request = new ConfirmAttendMeetingRequest();
		inflateMessageBody(request);
		request.setAcc(acc);
		request.setMeetid(notice.getNoticeid());
		request.setReason(reason);
		request.setSign(sign);
		request.setStatus(state);
		return request;
	}

	/**
	 * 获取直播推流地址
	 *
	 * @param notice
	 * @param h5code 是否重播 0现场直播,1直播重播,2互动课件直播
	 * @return
	 */
	public QueryLiveInfoRequest getQueryPushUrlRequest(Notice notice, String h5code) {
		// Uses the cached seqid. The overload below takes a caller-supplied seqid but still uses
		// the cached tm and sign.
		QueryLiveInfoRequest request = new QueryLiveInfoRequest();
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setMeetid(notice.getNoticeid());
		request.setFromWhere(h5code);
		return request;
	}

	public QueryLiveInfoRequest getQueryPushUrlRequest(Notice notice, String newSeqid, String h5code) {
		QueryLiveInfoRequest request = new QueryLiveInfoRequest();
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setSeqid(newSeqid);
		request.setTm(tm);
		request.setMeetid(notice.getNoticeid());
		request.setFromWhere(h5code);
		return request;
	}

	/**
	 * 新建视频会议回看请求
	 */
	public LivePlaybackVideoDataReq createLivePlaybackVideoReq(String livePlaybackVideoId) {
		// The playback video id goes into liveid; every other field is a cached common value.
		LivePlaybackVideoDataReq livePlaybackVideoDataReq = new LivePlaybackVideoDataReq();
		livePlaybackVideoDataReq.setAcc(acc);
		livePlaybackVideoDataReq.setUfid(ufid);
		livePlaybackVideoDataReq.setSign(sign);
		livePlaybackVideoDataReq.setSeqid(seqid);
		livePlaybackVideoDataReq.setTm(tm);
		livePlaybackVideoDataReq.setLiveid(livePlaybackVideoId);
		return livePlaybackVideoDataReq;
	}

	/**
	 * 获取快递公告的统计详情
	 *
	 * @return
	 */
	public QueryExpressNoticeDetailRequest getQueryExpressNoticeDetailRequest(String noticeId, String sqreuslt, int index, int count,
			String isAll) {
		// index and count are turned into decimal strings, so index 0 and count 20 become "0" and
		// "20". findstr is always empty here, and sqreuslt is stored through setSdreult.
		QueryExpressNoticeDetailRequest request = new QueryExpressNoticeDetailRequest();
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setNoticeid(noticeId);
		request.setCount(count + "");
		request.setIndex(index + "");
		request.setFindstr("");
		request.setSdreult(sqreuslt);
		request.setIsAll(isAll);
		return request;
	}

	/**
	 * 获取会议公告的统计详情
	 *
	 * @param meetId
	 * @param op
	 * @param index
	 * @param count
	 * @param isAll 是否获取全部的人 0取部分人的数据，1取全部人的信息
	 * @return
	 */
	public QueryMeetingNoticeSendDetailRequest getQueryMeetingNoticeSendDetailRequest(String meetId, String op, int index,
			int count, String isAll) {
		// op and isAll pass through unvalidated; index and count are sent as strings.
		QueryMeetingNoticeSendDetailRequest request = new QueryMeetingNoticeSendDetailRequest();
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setMeetid(meetId);
		request.setOp(op);
		request.setCount(count + "");
		request.setIndex(index + "");
		request.setIsAll(isAll);
		return request;
	}

	/**
	 * 获取企业空间文件的查阅详情
	 *
	 * @param noticeId 公告id
	 * @param op 查阅类型 0：未查阅人，1：已查阅人，3：所有人（含查阅、未查阅）
	 * @param index 开始拉取的页数位置
	 * @param isAll 是否获取全部的人 0取部分人的数据，1取全部人的信息
	 * @return
	 */
	public QueryFileLookSendDetailRequest getQueryFileLookSendDetailRequest(String noticeId, String op, int index, String isAll) {
		// count is not a parameter here: it is fixed to pageSize, so it is always "16" whatever
		// the caller wants.
		QueryFileLookSendDetailRequest fpRequest = new QueryFileLookSendDetailRequest();
		fpRequest.setSeqid(seqid);
		fpRequest.setTm(tm);
		fpRequest.setAcc(acc);
		fpRequest.setUfid(ufid);
		fpRequest.setSign(sign);
		fpRequest.setNoticeid(noticeId);
		fpRequest.setOp(op);
		fpRequest.setCount(pageSize + "");
		fpRequest.setIndex(index + "");
		fpRequest.setIsAll(isAll);
		return fpRequest;
	}

	public QueryMeetingNoticeAttendMeetingRequest getQueryMeetingNoticeAttendMeetingRequest(String meetId, String op, int index,
			int count, String isAll) {
		// Calls initParams first, so this request, and any cached-field request built on this
		// instance afterwards, carries a new seqid, tm and sign.
		initParams();
		QueryMeetingNoticeAttendMeetingRequest request = new QueryMeetingNoticeAttendMeetingRequest();
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setMeetid(meetId);
		request.setOp(op);
		request.setCount(count + "");
		request.setIndex(index + "");
		request.setIsAll(isAll);
		return request;
	}

	public QueryMeetingNoticeSignRequest getQueryMeetingNoticeSignRequest(String meetId, String op, int index, int count,
			String isAll, String starttm, String endtm) {
		// Unlike the attend-meeting builder above, this does not call initParams, so it reuses the
		// instance's last seqid and tm. starttm and endtm pass through unchanged.
		QueryMeetingNoticeSignRequest request = new QueryMeetingNoticeSignRequest();
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setMeetid(meetId);
		request.setOp(op);
		request.setCount(count + "");
		request.setIndex(index + "");
		request.setStarttm(starttm);
		request.setEndtm(endtm);
		request.setIsAll(isAll);
		return request;
	}

	/**
	 * 获取发布详情
	 *
	 * @param activeid 公告id
	 * @param op 查阅类型 0：未查阅人，1：已查阅人，3：所有人（含查阅、未查阅）
	 * @param index 开始拉取的页数位置
	 * @param isAll 是否获取全部的人 0取部分人的数据，1取全部人的信息
	 * @return
	 */
	public GetSendDetailRequest getGetSendDetailRequest(String activeid, String op, int index, int count, String isAll) {
		// count comes from the caller here, unlike getQueryFileLookSendDetailRequest, which fixes
		// it to pageSize.
		GetSendDetailRequest fpRequest = new GetSendDetailRequest();
		fpRequest.setSeqid(seqid);
		fpRequest.setTm(tm);
		fpRequest.setAcc(acc);
		fpRequest.setUfid(ufid);
		fpRequest.setSign(sign);
		fpRequest.setActiveid(activeid);
		fpRequest.setOp(op);
		fpRequest.setCount(count + "");
		fpRequest.setIndex(index + "");
		fpRequest.setIsAll(isAll);
		return fpRequest;
	}

	/**
	 * 获取报名详情
	 *
	 * @param activeid 公告id
	 * @param op 报名情况 0：未报名，1：报名中 2 取消报名
	 * @param index 开始拉取的页数位置
	 * @param isAll 是否获取全部的人 0取部分人的数据，1取全部人的信息
	 * @return
	 */
	public ActivityNoticeDetailStatuRequest getActivityNoticeDetailStatuRequest(String activeid, String op, int index,
			int count, String isAll, String starttm, String endtm) {
		// Same paging fields as getGetSendDetailRequest, plus a time window from starttm and
		// endtm; no refresh of the cached fields.
		ActivityNoticeDetailStatuRequest fpRequest = new ActivityNoticeDetailStatuRequest();
		fpRequest.setSeqid(seqid);
		fpRequest.setTm(tm);
		fpRequest.setAcc(acc);
		fpRequest.setUfid(ufid);
		fpRequest.setSign(sign);
		fpRequest.setActiveid(activeid);
		fpRequest.setOp(op);
		fpRequest.setCount(count + "");
		fpRequest.setIndex(index + "");
		fpRequest.setIsAll(isAll);
		fpRequest.setStarttm(starttm);
		fpRequest.setEndtm(endtm);
		return fpRequest;
	}

	/**
	 * 活动公告报名信息批量核实
	 */
	public ActivityVerifyReportNameRequest getActivityVerifyReportNameRequest(Notice notice, String isCheckAll, String allStatus) {
		// Refreshes the common fields first. isCheckAll and allStatus go through as given, and
		// notice must be non-null.
		initParams();
		ActivityVerifyReportNameRequest request = new ActivityVerifyReportNameRequest();
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setActiveid(notice.getNoticeid());
		request.setIscheckall(isCheckAll);
		request.setAllstatus(allStatus);
		return request;
	}

	/**
	 * 获取签到详情
	 *
	 * @param activeid 公告id
	 * @param op 签到情况 0：未签到，1：已签到，3：全部
	 * @param index 开始拉取的页数位置
	 * @param isAll 是否获取全部的人 0取部分人的数据，1取全部人的信息
	 * @return
	 */
	public QueryActivityNoticeSignRequest getQueryActivityNoticeSignRequest(String activeid, String op, int index, int count,
			String isAll, String starttm, String endtm) {
		// Uses the same field layout as the activity status builder above, with op passed through
		// unchecked.
		QueryActivityNoticeSignRequest request = new QueryActivityNoticeSignRequest();
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setActiveid(activeid);
		request.setOp(op);
		request.setCount(count + "");
		request.setIndex(index + "");
		request.setIsAll(isAll);
		request.setStarttm(starttm);
		request.setEndtm(endtm);
		return request;
	}

	/*
	 * 获取活动公告相关资料
	 */
	public PullActivityNoticeDatumRequest getPullActivityNoticeDatumRequest(Notice notice) {
		// Sends only the activity id with the cached common fields.
		PullActivityNoticeDatumRequest request = new PullActivityNoticeDatumRequest();
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setActiveid(notice.getNoticeid());
		return request;
	}

	/**
	 * 删除通知公告
	 *
	 * @param notice
	 */
	public void deleteNoticeRequest(Notice notice, String synctype) {
		// Builds the delete and sends it at once through meetingApi. The sign is recomputed here
		// from the cached ufid, token and tm, the same inputs as the cached sign.
		DeleteNoticeRequest deleteNoticeRequest = new DeleteNoticeRequest();
		deleteNoticeRequest.setTm(tm);
		deleteNoticeRequest.setSeqid(seqid);
		deleteNoticeRequest.setAcc(acc);
		deleteNoticeRequest.setUfid(ufid);
		deleteNoticeRequest.setSign(CommonUtil.getSign(ufid, token, tm));
		deleteNoticeRequest.setNoticeid(notice.getNoticeid());
		deleteNoticeRequest.setSynctype(synctype);

		meetingApi.deleteNotice(deleteNoticeRequest);
	}

	/**
	 * 删除通知公告
	 *
	 * @param notice
	 */
	public DeleteNoticeRequest getDelNoticeRequest(Notice notice, String synctype) {
		// Builds the same request as deleteNoticeRequest but returns it for the caller to send.
		DeleteNoticeRequest deleteNoticeRequest = new DeleteNoticeRequest();
		deleteNoticeRequest.setTm(tm);
		deleteNoticeRequest.setSeqid(seqid);
		deleteNoticeRequest.setAcc(acc);
		deleteNoticeRequest.setUfid(ufid);
		deleteNoticeRequest.setSign(CommonUtil.getSign(ufid, token, tm));
		deleteNoticeRequest.setNoticeid(notice.getNoticeid());
		deleteNoticeRequest.setSynctype(synctype);
		return deleteNoticeRequest;
	}

	/**
	 * 获取快递草稿详情请求
	 *
	 * @param notice
	 * @return
	 */
	public QueryExpressNoticeDraftRequest getQueryExpressNoticeDraftRequest(Notice notice) {
		// Sends only the notice id with the cached common fields.
		QueryExpressNoticeDraftRequest reqst = new QueryExpressNoticeDraftRequest();
		reqst.setAcc(acc);
		reqst.setUfid(ufid);
		reqst.setSign(sign);
		reqst.setSeqid(seqid);
		reqst.setTm(tm);
		reqst.setNoticeid(notice.getNoticeid());
		return reqst;
	}

	/**
	 * 重新发布
	 *
	 * @param notice
	 * @return
	 */
	public MeetingNoticeNoticeAgainRequest getMeetingNoticeNoticeAgainRequest(Notice notice, String ischeckall,
			String checkalltype, String checkallsubtype) {
		// Refreshes the common fields. Both nttype and noticetype are then filled from
		// notice.getNoticetype(), so the two always carry the same value.
		initParams();
		MeetingNoticeNoticeAgainRequest noticeAgain = new MeetingNoticeNoticeAgainRequest();
		noticeAgain.setAcc(acc);
		noticeAgain.setUfid(ufid);
		noticeAgain.setSign(sign);
		noticeAgain.setSeqid(seqid);
		noticeAgain.setTm(tm);
		noticeAgain.setNoticeid(notice.getNoticeid());
		noticeAgain.setNttype(notice.getNoticetype());
		noticeAgain.setIscheckall(ischeckall);
		noticeAgain.setCheckalltype(checkalltype);
		noticeAgain.setCheckallsubtype(checkallsubtype);
		noticeAgain.setNoticetype(notice.getNoticetype());
		return noticeAgain;
	}

	public NoticeSignRequest getNoticeSignRequest(Notice notice, String ischeckall) {
		// Attaches the static location as it stands at call time, which is "" if initLocation has
		// not yet delivered a fix, plus the device serial from Build.SERIAL.
		NoticeSignRequest noticeSignRequest = new NoticeSignRequest();
		noticeSignRequest.setAcc(acc);
		noticeSignRequest.setUfid(ufid);
		noticeSignRequest.setSign(sign);
		noticeSignRequest.setSeqid(seqid);
		noticeSignRequest.setTm(tm);
		noticeSignRequest.setMeetid(notice.getNoticeid());
		noticeSignRequest.setIscheckall(ischeckall);
		//config checkin Lat and Lnt
		noticeSignRequest.setCheckinlonlat(mLatAndLnt);
		String code = Build.SERIAL;
		// TextUtils.isEmpty treats null and "" alike, so devicecode is never null.
		noticeSignRequest.setDevicecode(TextUtils.isEmpty(code) ? "" : code);
		return noticeSignRequest;
	}

	public ActivitySignRequest getActivitySignRequest(Notice notice, String ischeckall) {
		// Activity form of getNoticeSignRequest: it sends activeid instead of meetid and handles
		// location and serial the same way.
		ActivitySignRequest activitySignRequest = new ActivitySignRequest();
		activitySignRequest.setAcc(acc);
		activitySignRequest.setUfid(ufid);
		activitySignRequest.setSign(sign);
		activitySignRequest.setSeqid(seqid);
		activitySignRequest.setTm(tm);
		activitySignRequest.setActiveid(notice.getNoticeid());
		activitySignRequest.setIscheckall(ischeckall);
		//config checkin Lat and Lnt
		activitySignRequest.setCheckinlonlat(mLatAndLnt);
		String code = Build.SERIAL;
		activitySignRequest.setDevicecode(TextUtils.isEmpty(code) ? "" : code);
		return activitySignRequest;
	}

	/**
	 * 请求模板数据,分页
	 *
	 * @param index
	 * @param count
	 * @param level1 快递项目 (通知公告/薪酬/教育培训/人事)
	 * @param level2 模板分类 (入职/加班/请假/补卡)
	 * @param issort 排序类型 (1:按项目排序 2:按使用热度)
	 * @return
	 */
	public QueryExpressNoticeTemplateRequest getQueryExpressNoticeTempleteRequest(int index, int count, String level1,
			String level2, String issort) {
		// index and count become strings; level1, level2 and issort pass through unchecked.
		QueryExpressNoticeTemplateRequest request = new QueryExpressNoticeTemplateRequest();
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setIndex(index + "");
		request.setIssort(issort);
		request.setLevel1(level1);
		request.setLevel2(level2);
		request.setCount(count + "");
		return request;
	}

	/**
	 * 请求模板数据,分页
	 *
	 * @param index
	 * @param count
	 * @return
	 */
	public QueryNoticeCompanyTemplateRequest getQueryCompayTempleteRequest(int index, int count,
			String auditState) {
		// startTime and endtTime are always sent empty, so only auditState and the paging values
		// vary between calls.
		QueryNoticeCompanyTemplateRequest request = new QueryNoticeCompanyTemplateRequest();
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setIndex(index + "");
		request.setCount(count + "");
		request.setAuditState(auditState);
		request.setStartTime("");
		request.setEndtTime("");
		return request;
	}

	/**
	 * 根据关键字请求模板数据
	 */
	public QueryKeyExpressNoticeTemplateRequest getKeyQueryExpressNoticeTempleteRequest(String index, String count,
			String schinfo) {
		// Unlike the other template builders, index and count arrive as strings and are stored
		// unconverted.
		QueryKeyExpressNoticeTemplateRequest request = new QueryKeyExpressNoticeTemplateRequest();
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setCount(count);
		request.setIndex(index);
		request.setSchinfo(schinfo);
		return request;
	}

	/**
	 * 获取系统模板项目介绍
	 *
	 * @return
	 */
	public QueryExpressNoticeTemplateDescRequest getQueryExpressNoticeTempleteDescRequest() {
		// Carries only the five common fields and no query arguments.
		QueryExpressNoticeTemplateDescRequest request = new QueryExpressNoticeTemplateDescRequest();
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setSeqid(seqid);
		request.setTm(tm);
		return request;
	}

	/**
	 * 请求模板数据,分页
	 *
	 * @param tpcode 模板标识
	 * @param pageSize
	 * @param sortLvl1 快递项目 (通知公告/薪酬/教育培训/人事)
	 * @param sortLvl2 模板分类 (入职/加班/请假/补卡)
	 * @param searchContent 模糊搜索的结果
	 * @return
	 */
	public QueryRichTemplateRequest getQueryRichTempleteRequest(String tpcode, int pageSize, String sortLvl1, String sortLvl2,
			String searchContent) {
		// The pageSize parameter shadows the field, so count comes from the argument, not the
		// fixed 16. tpcode is written into the index field.
		QueryRichTemplateRequest request = new QueryRichTemplateRequest();
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(sign);
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setIndex(tpcode + "");
		request.setCount(pageSize + "");
		request.setSortLvl1(sortLvl1);
		request.setSortLvl2(sortLvl2);
		request.setSearchContent(searchContent);
		return request;
	}

	/**
	 * 请求已读人数
	 * */
	public NoticeAlreadyReadRequest getNoticeAlreadyRequest(Notice notice) {
		/**
		 * 1,首先是初始化Request
		 * */
		initParams();
		// The request holds the fresh seqid, tm and sign from initParams plus the notice id, and
		// nothing else.
		NoticeAlreadyReadRequest alreadyReadRequest = new NoticeAlreadyReadRequest();
		alreadyReadRequest.setAcc(acc);
		alreadyReadRequest.setUfid(ufid);
		alreadyReadRequest.setSign(sign);
		alreadyReadRequest.setSeqid(seqid);
		alreadyReadRequest.setTm(tm);
		alreadyReadRequest.setNoticeid(notice.getNoticeid());
		return alreadyReadRequest;
	}

	/*
	 * 拉取纪要附件信息
	 */
	public PullMeetingSummaryAttachRequest getMeetingSummaryAttach(String meetId){
		// Reuses the cached fields with only the meeting id added.
		PullMeetingSummaryAttachRequest requst = new PullMeetingSummaryAttachRequest();
		requst.setSeqid(seqid);
		requst.setTm(tm);
		requst.setAcc(acc);
		requst.setUfid(ufid);
		requst.setSign(sign);
		requst.setMeetid(meetId);
		return requst;
	}

	/*
	 * 发布会议撤销请求
	 */
	public MeetingNoticeCancelRequest  getMeetingNoticeCancelRequest(Notice notice,String reason,String isnotice,String ischeckall,String checkalltype){
		// The positional arguments put the notice id before acc and sign, an order unlike the
		// other positional constructors here, so any change must follow the request class's
		// constructor order.
		return new MeetingNoticeCancelRequest(seqid,tm,ufid,notice.getNoticeid(),acc,sign,reason,isnotice,ischeckall,checkalltype);
	}

	public CreateGroupByNoticeRequest getCreateGroupByNoticeRequest(Notice note,String groupName,String isTempChat){
		// Both overloads pass the same cached fields; this one reads the id from the notice, which
		// must be non-null.
		return new CreateGroupByNoticeRequest(seqid,tm,ufid,acc,sign,groupName,isTempChat,note.getNoticeid());
	}

	public CreateGroupByNoticeRequest getCreateGroupByNoticeRequest(String noticeId, String groupName, String isTempChat){
		return new CreateGroupByNoticeRequest(seqid,tm,ufid,acc,sign,groupName,isTempChat,noticeId);
	}


	public SendLiveMinutesRequest getSendLiveMintes(SendLiveMinutesEvent event){
		// Refreshes the common fields and turns event.minute into a string with "" +, so 5 becomes
		// "5".
		initParams();
		return new SendLiveMinutesRequest(seqid,tm,ufid,acc,sign,""+event.minute,event.liveId);
	}


	/**
	 * index is converted to a string while count already is one. The sign goes into a local that
	 * shadows the field, but after initParams it is built from the same ufid, token and tm.
	 */
	public QueryNoticeByParamRequest getQueryNoticeRequest(int index, String count, String syncType,String noticetp) {
		// 1. 初始化公共参数
		initParams();
		// 2.得到基本的参数之后，组装公告请求
		QueryNoticeByParamRequest meetingsRequestEntity = new QueryNoticeByParamRequest();
		meetingsRequestEntity.setAcc(acc);
		meetingsRequestEntity.setUfid(ufid);
		meetingsRequestEntity.setCount(count);
		meetingsRequestEntity.setIndex(index + "");
		meetingsRequestEntity.setTm(tm);
		String sign = CommonUtil.getSign(ufid, token, tm);
		meetingsRequestEntity.setSign(sign);
		meetingsRequestEntity.setSynctype(syncType);
		meetingsRequestEntity.setSeqid(seqid);
		meetingsRequestEntity.setNoticetp(noticetp);
		return meetingsRequestEntity;
	}

	public UploadLiveUrlRequest getUploadLiveCoverRequest(Notice notice,String pictrueUrl){
		// Refreshes the common fields, then pairs the notice id with the picture URL as given.
		initParams();
		return new UploadLiveUrlRequest(seqid,tm,ufid,acc,sign,notice.getNoticeid(),pictrueUrl);
	}

	public QueryLiveCoverUrlRequest getQueryLiveCoverUrl(Notice notice){
		// Refreshes the common fields; the request carries only the notice id beyond them.
		initParams();
		return new QueryLiveCoverUrlRequest(seqid,tm,ufid,acc,sign,notice.getNoticeid());
	}


	public QuerySignTimesRequest getQuerySignTimeRequest(Notice notice,Attender persion,int index){
		// The attender's phone selects the person, and the fixed pageSize 16 is the count; persion
		// and notice must be non-null.
		initParams();
		return new QuerySignTimesRequest(seqid,tm,ufid,acc,sign,notice.getNoticeid(),persion.getPhone(),""+pageSize,""+index);
	}



	public SearchSignPersionsRequest getSearchSingnPersionRequest(Notice notice,int index,String name){
		// Pages with the fixed pageSize and passes name as the search text.
		initParams();
		return new SearchSignPersionsRequest(seqid,tm,ufid,acc,sign,notice.getNoticeid(),""+pageSize,""+index,name);
	}

	public CancelSendingNoticeRequest getCancelSendingNoticeRequest(Notice notice){
		// Refreshes the common fields before building the cancel request for the notice.
		initParams();
		return new CancelSendingNoticeRequest(seqid,tm,ufid,acc,sign,notice.getNoticeid());
	}


	public SignSettingRequest getSignSettingRequest(Notice notice,String needCampusRcd,String needCampusphone,String phoneInterval,String phoneStartTm,String phoneEndTm,String needParticipate,String interval,String repeatlyNotify,String signinStartTm,String signinEndTm){
		// All ten settings go as strings in constructor order after the notice id; none are
		// checked here.
		initParams();
		return new SignSettingRequest(seqid,tm,ufid,acc,sign,notice.getNoticeid(),needCampusRcd,needCampusphone,phoneInterval,phoneStartTm,phoneEndTm,needParticipate,interval,repeatlyNotify,signinStartTm,signinEndTm);
	}

	public QuerySignSettingRequest getQuerySignSettingReq(Notice notice){
		// Refreshes the common fields; only the notice id is added.
		initParams();
		return new QuerySignSettingRequest(seqid,tm,ufid,acc,sign,notice.getNoticeid());
	}

	/**
	 * Does nothing when isSelectAll is false and never deselects. Otherwise it empties listToDel,
	 * marks every adapter item selected with "1" and copies all of them in, so listToDel ends up
	 * holding the adapter's own objects. Each item must be an Attender or the cast throws
	 * ClassCastException.
	 */
	public void handleSelectAll(boolean isSelectAll, List listToDel, AbstractAdapter adapter) {
		if (isSelectAll) {
			listToDel.clear();
			List list = adapter.getAllData();
			for (int i = 0; i < list.size(); i++) {
				((Attender) list.get(i)).setSelectedState("1");
			}
			listToDel.addAll(list);
			// Redraws the list so the new selection state shows.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * startpos and count pass through as strings without conversion.
	 */
	public QueryLiveInfo4GroupChatRequest getGroupLiveReq(String groupid,String liveid,String startpos,String count){
		initParams();
		return new QueryLiveInfo4GroupChatRequest(seqid,tm,ufid,acc,sign,groupid,liveid,startpos,count);
	}

	/**
	 * initParams runs before the empty check, so even an ignored call refreshes the cached fields.
	 * A null or empty list is logged and nothing is sent; otherwise each notice id is wrapped in a
	 * NoticeDelInfoBean, in list order, and all of them go in one request.
	 */
	public void batchDelNotice(Context activity, List<Notice> list, String synctype) {
		initParams();
		if (list == null || list.size() == 0) {
			MontLog.e(TAG, "delete idlist is null or idlist.size == 0");
			return;
		}
		List<NoticeDelInfoBean> listToDel = new ArrayList<>(0);
		for (Notice notice : list) {
			listToDel.add(new NoticeDelInfoBean(notice.getNoticeid()));
		}

		BatchDeleteNoticeRequest request = new BatchDeleteNoticeRequest(seqid,tm,ufid,listToDel,acc,sign,synctype);
		meetingApi.batchDeleteNotice(request);
	}


	/**
	 * getAuthNum and getAuthState build the same request class with fresh fields and differ only
	 * in the meetingApi method that receives it.
	 */
	public void getAuthNum(){
		initParams();
		getAuthNumRequest request = new getAuthNumRequest(seqid,tm,ufid,acc,sign);
		meetingApi.getAuthNum(request);
	}

	public void getAuthState(){
		initParams();
		getAuthNumRequest request = new getAuthNumRequest(seqid,tm,ufid,acc,sign);
		meetingApi.getAuthState(request);
	}


	/**
	 * Does not refresh the cached fields; the schedule list is passed as given.
	 */
	public void craeteNoticeShedule(Context ctx,String noticeid,List<ScheduleBean> list){
		CreateNoticeSheduleRequest request = new CreateNoticeSheduleRequest(seqid,tm,ufid);
		request.setAcc(acc);
		request.setNoticeid(noticeid);
		request.setSchedules(list);
		request.setSign(sign);
		meetingApi.createNoticeShedule(request);
	}

	/**
	 * Sends with the cached fields; nothing comes back to the caller from this method.
	 */
	public void getNoticeShedule(String noticeId){
		GetNoticeSheduleRequest request = new GetNoticeSheduleRequest(seqid,tm,ufid);
		request.setAcc(acc);
		request.setSign(sign);
		request.setNoticeid(noticeId);
		meetingApi.getNoticeShedule(request);
	}

	/**
	 * 创建上传附件请求
	 * @return
	 */
	public CreateNoticeTransactionRequest createNoticeTransactionRequest(){
		// Returns a request with only the common fields set; the caller fills in the rest.
		CreateNoticeTransactionRequest request = new CreateNoticeTransactionRequest(seqid,tm,ufid);
		request.setAcc(acc);
		request.setSign(sign);
		return request;
	}

	/**
	 * 上传待办文件pre
	 */
	public void uploadNoticeTransactionFile(Context ctx, String methodName, File file,final ICommonCallBack back){
		// A new OkHttpManager is created on each call. The user is identified by ufid alone: no
		// sign or tm goes into this upload's parameters.
		OkHttpManager manager = new OkHttpManager(ctx);
		String UPLOADFILE_URL = ConfigIP.UPLOADFILE + "con_noticeAffair.hts";
		HashMap<String, Object> param = new HashMap<>();
		param.put("ufId", ufid);
		try {
			// URL-encodes the text as UTF-8, so "a b" becomes "a+b". UTF-8 is a charset every Java
			// platform must support, so the catch is not expected to run; if it did, the unencoded
			// text would be sent.
			methodName = URLEncoder.encode(methodName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		param.put("affairContent",methodName);
		param.put("method", "c_noticeAffair_pre");
		param.put("fname", file);
		param.put("filenmae", file.getName());
		param.put("device", "2");
		manager.uploadFile(UPLOADFILE_URL, param, back);
	}

	/**
	 * 快递公告上传附件接口
	 */
	public void uploadNoticeExpressFile(Context ctx, String methodName, File file,final ICommonCallBack back){
		// Same flow as uploadNoticeTransactionFile against a different endpoint and method: the
		// encoded text goes under tmpcontent, and no separate file name entry is added.
		OkHttpManager manager = new OkHttpManager(ctx);
		String UPLOADFILE_URL = ConfigIP.UPLOADFILE + "not_sendQuickAppSvt.hts";
		HashMap<String, Object> param = new HashMap<>();
		param.put("ufId", ufid);
		try {
			methodName = URLEncoder.encode(methodName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		param.put("tmpcontent",methodName);
		param.put("method", "c_QuickNotice_appPre");
		param.put("fname", file);
		param.put("device", "2");
		manager.uploadFile(UPLOADFILE_URL, param, back);
	}

	/**
	 *
	 * @param ctx
	 * @param list
	 * @param sourcetype 1:日程 2:任务 3 :知识 4:通知公告 5 文件 6 互动课件 8 直播 9:考试
	 * @param tpcode
	 * @param back
	 */
	public void setFocusState(Context ctx,List<Notice> list,String sourcetype,String tpcode,final ICommonCallBack back){
		//关注状态(取消关注传99)
		if(tpcode.equals("99")){
			// tpcode "99" selects the cancel state and any other value adds focus; tpcode must be
			// non-null because equals is called on it. The two branches differ only in the state
			// constant, both using the cached common fields.
			QueryChangeNoticeFocusStateRequest request = new QueryChangeNoticeFocusStateRequest(seqid,tm,ufid,acc,sign, QueryChangeNoticeFocusStateRequest.STATE_ATTENTION_CANCEL_FUCUS);
			request.setNoticeIdList(generateNoticeIdList(list));
			request.setSourceType(sourcetype);
			meetingApi.requestChangeNoticeFocusState(request,back);
		}else{
			QueryChangeNoticeFocusStateRequest request = new QueryChangeNoticeFocusStateRequest(seqid,tm,ufid,acc,sign, QueryChangeNoticeFocusStateRequest.STATE_ATTENTION_ADD_FOCUS);
			request.setNoticeIdList(generateNoticeIdList(list));
			request.setSourceType(sourcetype);
			meetingApi.requestChangeNoticeFocusState(request,back);
		}
	}

	/**
	 * Wraps each notice id in a NoticeIdBean in list order; the + "" turns a null id into the text
	 * "null" rather than null.
	 */
	private ArrayList<NoticeIdBean> generateNoticeIdList(List<Notice> list) {
		ArrayList<NoticeIdBean> listId = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			Notice note = list.get(i);
			NoticeIdBean value = new NoticeIdBean();
			value.setNoticeId(note.getNoticeid() + "");
			listId.add(value);
		}
		return listId;
	}

	/**
	 * 参加/取消 会议
	 * @param isJoin
	 * @param noticeId
	 * @param h5Url
	 * @param h5Type
	 * @param back
	 */
	@Deprecated
	public void getRequestMeetingJoinState(boolean isJoin,String noticeId, String h5Url, String h5Type, final ICommonCallBack back) {
		// Builds the request through createMeetJoinRequest and sends it through meetingApi, while
		// questMeetingJoinState sends a join request to the H5 service through OkHttpManager.
		ConfirmAttendMeetingRequest request = createMeetJoinRequest(isJoin,noticeId,h5Url,h5Type);
		meetingApi.confirmAttendMeeting(request,back);
	}

	/**
	 * 设置接收人的公告提醒
	 */
	public void setRecieverNoticeAlter(String noticeId,List<Notice.AlterBean> alms,final ICommonCallBack back){
		// Uses the cached fields without initParams and passes the reminder list as given.
		SetRecieverAlterSetInfoRequset requset = createSetReciverAlterRequest(noticeId,alms);
		meetingApi.setRecieverNoticeAlter(requset,back);
	}

	private SetRecieverAlterSetInfoRequset createSetReciverAlterRequest(String noticeId,List<Notice.AlterBean> alms) {
		SetRecieverAlterSetInfoRequset requset = new SetRecieverAlterSetInfoRequset();
		requset.setAcc(acc);
		requset.setUfid(ufid);
		requset.setTm(tm);
		requset.setSign(CommonUtil.getSign(ufid, token, tm));
		requset.setSeqid(seqid);
		requset.setNoticeId(noticeId);
		requset.setReceiverAlms(alms);
		return requset;
	}


	public void getReciverNoticeAlterSetInfo(String noticeId,final ICommonCallBack back){
		// The builder it calls refreshes the common fields before creating the request.
		GetRecieverAlterSetInfoRequset requset = createRecieverAlterSetInfoRequest(noticeId);
		meetingApi.getReciverNoticeAlterSetInfo(requset,back);
	}

	private GetRecieverAlterSetInfoRequset createRecieverAlterSetInfoRequest(String noticeId) {
		// After refreshing, it reads the phone from a fresh login response and fixes searchType to
		// "1".
		initParams();
		GetRecieverAlterSetInfoRequset requset = new GetRecieverAlterSetInfoRequset();
		requset.setAcc(acc);
		requset.setUfid(ufid);
		requset.setTm(tm);
		requset.setSign(CommonUtil.getSign(ufid, token, tm));
		requset.setSeqid(seqid);
		requset.setNoticeId(noticeId);
		requset.setPhone(LoginResponseUtil.getLoginResonse().getPhone());
		requset.setSearchType("1");
		return requset;
	}


	private ConfirmAttendMeetingRequest createMeetJoinRequest(boolean isJoin,String noticeId, String h5Url, String h5Type) {
		// isJoin true maps to status "2" and false to "1". reason is always empty, and h5code is
		// taken from the URL by getH5Code.
		ConfirmAttendMeetingRequest request = new ConfirmAttendMeetingRequest();
		request.setSeqid(seqid);
		request.setTm(tm);
		request.setAcc(acc);
		request.setUfid(ufid);
		request.setSign(CommonUtil.getSign(ufid, token, tm));
		request.setMeetid(noticeId);
		request.setH5code(getH5Code(h5Url));
		request.setH5type(h5Type);
		request.setReason("");
		if(isJoin){
			request.setStatus("2");
		}else{
			request.setStatus("1");
		}
		return request;
	}

	/**
	 * Returns the text after the last slash, or "" for a null or empty URL: "a/b/abc123" gives
	 * "abc123", and a URL ending in "/" gives "". A string with no slash is returned whole,
	 * because lastIndexOf gives -1 and substring then starts at 0.
	 */
	private String getH5Code(String h5Url) {
		if(TextUtils.isEmpty(h5Url)){
			return "";
		}
		return h5Url.substring(h5Url.lastIndexOf("/")+1);
	}

	/**
	 * 会议公告类型的参加/取消请求
	 */
	public void questMeetingJoinState(boolean isJoin,String noticeId, String h5Url, String h5Type, String joinCode, final ICommonCallBack back) {
		// Parameters come from JavaInterfaceParams. The request goes as a GET to the H5 service's
		// jk_returnNoticeMsg endpoint through the app-wide OkHttpManager from App, not a new one.
		HashMap<String, Object> parmas = null;
		try {
			parmas = JavaInterfaceParams.getSetJoineRequest(isJoin, noticeId, h5Url, h5Type,joinCode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = ConfigIP.H5_SERVICE + "jk_returnNoticeMsg.hts";
		OkHttpManager manager = App.getInstance().getOkHttpManager();
		manager.get(url, parmas, back);
	}

	/**
	 * 消息模式发布通知
	 * @return
	 */
	public LaunchUrlRequest createLaunchUrlResquest(){
		// Like getQueryNoticeSummaryCommentRequest, this builds its own seqid, tm and sign in
		// locals and leaves the cached fields untouched. launchTime and launchId come from the
		// LAUNCHTIME and LAUNCHID preference keys, "" when absent.
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = CommonUtil.getTimeStmp();
		LoginResponse response = LoginResponseUtil.getLoginResonse();
		String acc = response.getAcc();
		String ufid = response.getUfid();
		String sign = CommonUtil.getSign(ufid, response.getApptoken(), tm);
		ToolSharedPreference toolSharedPreference = new ToolSharedPreference(App.getContext());
		String launchTime = toolSharedPreference.getStringData("LAUNCHTIME", "");
		String launchId = toolSharedPreference.getStringData("LAUNCHID", "");
		return new LaunchUrlRequest(seqid,tm,ufid,acc,sign,launchTime,launchId);
	}

	/**
	 * 获取公告状态
	 * @param noticeid
	 * @param index
	 * @param count
	 * @return
	 */
	public GetNoticeStateRequest createGetNoticeStateRequest(String noticeid,int index,int count,String sendType,String logSeqid){
		// seqid is whatever the caller passes as logSeqid, not the cached one, while tm and sign
		// are still the cached values.
		GetNoticeStateRequest request = new GetNoticeStateRequest();
		request.setSeqid(logSeqid);
		request.setAcc(acc);
		request.setCount(count+"");
		request.setIndex(index+"");
		request.setSendType(sendType);
		request.setSign(sign);
		request.setTm(tm);
		request.setUfid(ufid);
		request.setNoticeId(noticeid);
		return request;
	}

	/**
	 * count and index arrive as strings, and keywords goes into keyWords unchanged.
	 */
	public SearchtNoticeStateRequest createSearchNoticeStateRequest(String noticeid,String count,String index,String keywords){
		SearchtNoticeStateRequest request = new SearchtNoticeStateRequest();
		request.setAcc(acc);
		request.setSeqid(seqid);
		request.setSign(sign);
		request.setTm(tm);
		request.setUfid(ufid);
		request.setNoticeId(noticeid);
		request.setCount(count);
		request.setIndex(index);
		request.setKeyWords(keywords);
		return request;
	}

	/**
	 * true gives "2" and false gives "1", the string form this class's callers use for check-all
	 * flags.
	 */
	public String getIsCheckAll(boolean checkall) {
		return checkall?"2":"1";
	}
}
