/*
 * Handles JPush callbacks for the app. Custom messages and arriving notifications both go through
 * operationMsg. It parses the extras JSON in two stages, first with fastjson and then with Gson
 * into JPushResponse, and branches on msgtype. Depending on the type, a branch posts EventBus
 * events, saves a SystemMsg row through LitePal, or starts a video call, and most branches also
 * play a sound and call notifyTip. notifyTip shows a status-bar notification only while the app is
 * in the background. Failed alias operations schedule a delayed retry, and tapping a notification
 * opens MainActivity.
 */
package com.drarano.noticeking.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.JPushResponse;
import com.drarano.noticeking.bean.SystemMsg;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.noticeSchedule.NoticeScheduleBean;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.event.AddFriendSuccessEvent;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.event.SaveCalendarEvent;
import com.drarano.noticeking.event.SystemNoticeEvent;
import com.drarano.noticeking.event.VideoCallOperation;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.videocall.VideoCallManager;
import com.drarano.noticeking.ui.activity.videocall.bean.RoomInfo;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.Foreground;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.NotificationManagerUtil;
import com.drarano.noticeking.util.SoundUtil;
import com.drarano.noticeking.util.ToolNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * 自定义消息、通知 接收器。
 */
public class PushMessageReceiver extends JPushMessageReceiver {
	/**
	 * Log tag for this receiver's callbacks; the parse-failure log in operationMsg uses its own
	 * tag instead.
	 */
	private static final String TAG = "PushMessageReceiver";

	@Override
	public void onRegister(Context context, String registrationId) {
		MontLog.e(TAG, "[onRegister] " + registrationId);
	}

	@Override
	public void onConnected(Context context, boolean isConnected) {
		MontLog.e(TAG, "[onConnected] " + isConnected);
	}

	/**
	 * 收到自定义消息的回调方法
	 * @param context
	 * @param customMessage
	 */
	@Override
	public void onMessage(Context context, CustomMessage customMessage) {
		MontLog.e(TAG, "[onMessage] " + customMessage);
		// The custom-message extra string must be a JSON object holding an "extra" key;
		// operationMsg reads the payload from there.
		operationMsg(customMessage.messageId,customMessage.extra);
	}

	@Override
	public void onNotifyMessageArrived(Context context, NotificationMessage message) {
		MontLog.e(TAG, "[onNotifyMessageArrived] " + message);
		// Notification arrivals use the same parser as custom messages, so a payload behaves the
		// same whichever channel delivers it.
		operationMsg(message.msgId,message.notificationExtras);
	}

	@Override
	public void onNotifyMessageOpened(Context context, NotificationMessage message) {
		//用户点击消息进来该方法触发
		MontLog.e(TAG, "[onNotifyMessageOpened] " + message);
		try {
			// Opens the main screen with mainparams 0 whichever notification was tapped.
			Intent intent = new Intent(context,MainActivity.class);
			intent.putExtra("mainparams",0);
			// NEW_TASK is needed because a receiver context is not an Activity. CLEAR_TOP reuses
			// an existing MainActivity and removes any activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Anything thrown while starting the activity is swallowed, so a failed launch never
			// propagates out of the callback.
			context.startActivity(intent);
		} catch (Throwable throwable) {

		}
	}

	@Override
	public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
		MontLog.e(TAG, "[onNotifyMessageDismiss] " + message);
	}

	@Override
	public void onMultiActionClicked(Context context, Intent intent) {
		MontLog.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
		// Reads the per-button extra that was attached to the notification's action buttons.
		String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

		//开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
		if (nActionExtra == null) {
			MontLog.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
			return;
		}
		// Every recognised value, and any unknown one, only produces a log line; no button
		// triggers an action here.
		if (nActionExtra.equals("my_extra1")) {
			MontLog.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
		} else if (nActionExtra.equals("my_extra2")) {
			MontLog.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
		} else if (nActionExtra.equals("my_extra3")) {
			MontLog.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
		} else {
			MontLog.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
		}
	}

	@Override
	public void onCommandResult(Context context, CmdMessage cmdMessage) {
		MontLog.e(TAG, "[onCommandResult] " + cmdMessage);
	}

	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onCheckTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		MontLog.e(TAG, "[onAliasOperatorResult] " + jPushMessage.toString());
		// The retry check runs before the superclass handling of the same result.
		retrySetOperator(context, jPushMessage);
		super.onAliasOperatorResult(context, jPushMessage);
	}

	@Override
	public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onMobileNumberOperatorResult(context, jPushMessage);
	}

	@Override
	public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
		super.onNotificationSettingsCheck(context, isOn, source);
		MontLog.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
	}

	private void retrySetOperator(Context context, JPushMessage jPushMessage) {
		// An error code of 0 means the alias was set, so nothing is retried. A retry needs a
		// nonzero code, a connected network, and one of the two codes 6002 or 6014.
		if (jPushMessage.getErrorCode() != 0) {
			if (ToolNetwork.isNetworkConnected(context)) {
				if (jPushMessage.getErrorCode() == 6002 || jPushMessage.getErrorCode() == 6014) {
					// The wait runs on a new thread so the receiver callback returns at once. The
					// result of the renewed setAlias comes back through onAliasOperatorResult, so
					// a repeat failure with the same codes schedules another attempt 30 s later.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(30000);
								// The alias is read from the login data when the thread wakes, not
								// when the failure arrived. The sequence number is 0.
								JPushInterface.setAlias(context, 0, LoginResponseUtil.getLoginResonse().getImuserid());
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
		}
	}

	/**
	 * 推送过来的消息操作
	 * @param messageId
	 * @param extra
	 */
	private void operationMsg(String messageId,String extra){
		try {
			// The outer extras are read as a map. A missing "extra" key makes toString throw, and
			// the catch at the end logs it.
			HashMap<String,Object> hashMap = JSON.parseObject(extra, HashMap.class);
			String msg = hashMap.get("extra").toString();
			MontLog.e(TAG,"push msg received");
			Gson gson = new Gson();
			// Because the message body is untyped, Gson turns a JSON object body into a
			// LinkedTreeMap and arrays into ArrayLists. That is why the body and its nested lists
			// are cast below.
			JPushResponse jPushResponse = gson.fromJson(msg, JPushResponse.class);
			LinkedTreeMap<String, String> body = (LinkedTreeMap<String, String>) jPushResponse.getMsgbody();
			String msgtype = jPushResponse.getMsgtype();
			ArrayList<LinkedTreeMap<String, String>> scheduleInfos;
			SaveCalendarEvent saveCalendarEvent;
			RefreshNoticeFragmentEvent refreshNoticeFragmentEvent;
			SystemNoticeEvent systemNoticeEvent;
			if ("notice".equals(msgtype)) {    //实时通知
				String noticetype = body.get("noticetype");        //通知类型
				String noticeid = body.get("noticeid");
				String title = body.get("title");
				String sendtime = body.get("sendtime");
				String content = body.get("content");
				String subtype = body.get("subtype");      //通知子类型
				String name = body.get("name");      //发布者名字

				//刷新通知界面
				refreshNoticeFragmentEvent = new RefreshNoticeFragmentEvent();
				// Notice type "3" with subtype "2" is sent as "302,0"; any other pair is sent as
				// "<noticetype>,0", for example "5" becomes "5,0". Tag 101 goes along with it.
				if("3".equals(noticetype) && "2".equals(subtype)){
					refreshNoticeFragmentEvent.setNoticeType("302,0");
				}else{
					refreshNoticeFragmentEvent.setNoticeType(noticetype+","+"0");
				}
				refreshNoticeFragmentEvent.setRefreshTag(101);
				EventBus.getDefault().post(refreshNoticeFragmentEvent);

				//写入系统日程
				saveCalendarEvent = new SaveCalendarEvent();
				saveCalendarEvent.setNoticeType(noticetype);
				saveCalendarEvent.setNoticeId(noticeid);
				saveCalendarEvent.setTitle(title);
				saveCalendarEvent.setSendTime(sendtime);
				saveCalendarEvent.setContent(content);
				// The calendar event carries only type, id, title, send time and content; start
				// and end times stay unset for notices.
				EventBus.getDefault().post(saveCalendarEvent);

				//系统通知
				systemNoticeEvent = new SystemNoticeEvent();
				systemNoticeEvent.setNoticeId(noticeid);
				systemNoticeEvent.setNoticeType(noticetype);
				systemNoticeEvent.setTitle(title);
				systemNoticeEvent.setSubtype(subtype);
				systemNoticeEvent.setName(name);
				systemNoticeEvent.setContent(content);
				systemNoticeEvent.setSendTime(sendtime);
				// Real-time notices are not checked against stored messages, so each delivery
				// posts all three events again.
				EventBus.getDefault().post(systemNoticeEvent);

				//声音提示
				SoundUtil.getInstance().play();
				//状态栏提示
				notifyTip(App.getContext().getString(R.string.app_name),App.getContext().getString(R.string.system_a_notice));
			}
			else if ("warn".equals(msgtype)||"normal".equals(msgtype)||"cancelmt".equals(msgtype) || "renotice".equals(msgtype)) {
				// Deduplication by push message id: if a SystemMsg with this msgid is already
				// stored, the branch returns before saving, posting, sounding or notifying.
				List<SystemMsg> list = DataSupport.where("msgid = ?", messageId).find(SystemMsg.class);
				if(list!=null && list.size()>0){
					return;
				}
				String title = body.get("title");
				String sendTime = body.get("sendtime");
				String content = body.get("content");
				String noticeid = body.get("noticeid");
				String groupid = body.get("groupid");

				SystemMsg systemMsg = new SystemMsg();
				systemMsg.setMsgtype(msgtype);
				// A missing noticeid or groupid is stored as an empty string, while the other
				// fields keep whatever the body held, null included.
				systemMsg.setNoticeid(noticeid==null?"":noticeid);
				systemMsg.setGroupid(groupid==null?"":groupid);
				systemMsg.setMsgid(messageId);
				systemMsg.setTitle(title);
				systemMsg.setContent(content);
				systemMsg.setSendtime(sendTime);
				systemMsg.setRead("1");
				// A failed save is tried once more; the result of the second attempt is not
				// checked.
				if(!systemMsg.save()){
					systemMsg.save();
				}
				// This branch passes msgtype and content to the refresh event, whereas the
				// certification, sign and friend branches post empty strings.
				Event.RefreshSystemMsgEvent refreshSystemMsgEvent = new Event.RefreshSystemMsgEvent(msgtype,content);
				EventBus.getDefault().post(refreshSystemMsgEvent);

				//声音提示
				SoundUtil.getInstance().play();
				//状态栏提示
				notifyTip(App.getContext().getString(R.string.app_name),App.getContext().getString(R.string.system_default_title));
			}
			else if("cert".equals(msgtype) || "recert".equals(msgtype) || "dmtcert".equals(msgtype)) {     //认证
				List<SystemMsg> list = DataSupport.where("msgid = ?", messageId).find(SystemMsg.class);
				if (list != null && list.size() > 0) {
					return;
				}
				// The title comes from a string resource, not from the body.
				String title = App.getContext().getString(R.string.system_auth);
				String sendTime = body.get("sendtime");
				String result = body.get("result");
				String content = body.get("content");
				String comment = content;
				String certtype = body.get("certtype");   //证件类型

				SystemMsg systemMsg = new SystemMsg();
				systemMsg.setMsgtype(msgtype);
				systemMsg.setResult(result);
				systemMsg.setMsgid(messageId);
				systemMsg.setTitle(title);
				systemMsg.setComment(comment);
				systemMsg.setContent(content);
				systemMsg.setSendtime(sendTime);
				systemMsg.setRead("1");
				systemMsg.setCerttype(certtype);
				if (!systemMsg.save()) {
					systemMsg.save();
				}

				// Only "cert" changes the cached profile. certtype "1" updates pacert and any
				// other non-empty certtype updates cocert. Result "1" sets the field to "4";
				// anything else sets "2" and switches BaseActivity.Validstate to "2". For example,
				// certtype "2" with result "1" gives setCocert("4").
				if ("cert".equals(msgtype)) {
					//更新个人认证信息
					QueryPersonalInfoResponse response = ((App) App.getContext()).getInfoResponse();
					if(certtype!=null && !"".equals(certtype)){
						if (certtype.equals("1")) {
							if (result.equals("1")) {
								response.setPacert("4");
							} else {
								response.setPacert("2");
								//未认证，变未验证模式
								BaseActivity.Validstate = "2";
							}
						} else {
							if (result.equals("1")) {
								response.setCocert("4");
							} else {
								response.setCocert("2");
								//未认证，变未验证模式
								BaseActivity.Validstate = "2";
							}
						}
					}
					// The cached profile object itself is posted, so subscribers see the updated
					// field values. A UI refresh event follows.
					EventBus.getDefault().post(response);
					EventBus.getDefault().post(new Event.RefreshCertUIEvent());
				}else if("recert".equals(msgtype)){
				}else if("dmtcert".equals(msgtype)){
				}

				Event.RefreshSystemMsgEvent refreshSystemMsgEvent = new Event.RefreshSystemMsgEvent("","");
				EventBus.getDefault().post(refreshSystemMsgEvent);
				//声音提示
				SoundUtil.getInstance().play();
				//状态栏提示
				notifyTip(App.getContext().getString(R.string.system_default_title),"【"+App.getContext().getString(R.string.system_auth)+"】");
			} else if("sign".equals(msgtype)) {     //签到

				List<SystemMsg> list = DataSupport.where("msgid = ?", messageId).find(SystemMsg.class);
				if (list != null && list.size() > 0) {
					return;
				}
				String title = App.getContext().getString(R.string.system_sign);
				String sendTime = body.get("sendtime");
				String result = body.get("result");
				String content = body.get("content");
				String comment = content;
				String certtype = body.get("certtype");

				SystemMsg systemMsg = new SystemMsg();
				systemMsg.setMsgtype(msgtype);
				systemMsg.setResult(result);
				systemMsg.setMsgid(messageId);
				systemMsg.setTitle(title);
				systemMsg.setComment(comment);
				systemMsg.setContent(content);
				systemMsg.setSendtime(sendTime);
				systemMsg.setRead("1");
				systemMsg.setCerttype(certtype);
				if (!systemMsg.save()) {
					systemMsg.save();
				}

				// A sign result of "2" also asks MineApi to fetch the sign list after the row is
				// saved.
				if(result.equals("2")){
					MineApi mineApi = new MineApi(App.getContext());
					mineApi.getSignList();
				}
				Event.RefreshSystemMsgEvent e = new Event.RefreshSystemMsgEvent("","");
				EventBus.getDefault().post(e);
				//声音提示
				SoundUtil.getInstance().play();
				//状态栏提示
				notifyTip(App.getContext().getString(R.string.system_default_title),"【"+App.getContext().getString(R.string.system_sign)+"】");
			}
			else if("friend".equals(msgtype) || "dep".equals(msgtype)){   //加好友
				List<SystemMsg> list = DataSupport.where("msgid = ?", messageId).find(SystemMsg.class);
				if (list != null && list.size() > 0) {
					return;
				}
				String title = body.get("title");
				String sendTime = body.get("sendtime");
				String result = body.get("result");
				String content = body.get("content");
				String incode = body.get("incode");
				String imid = body.get("imid");
				String name = body.get("name");
				SystemMsg systemMsg = new SystemMsg();
				systemMsg.setMsgtype(msgtype);
				systemMsg.setMsgid(messageId);
				systemMsg.setTitle(title);
				systemMsg.setContent(content);
				systemMsg.setSendtime(sendTime);
				systemMsg.setResult(result);
				systemMsg.setRead("1");
				systemMsg.setName(name);
				systemMsg.setIncode(incode);
				if(!systemMsg.save()){
					systemMsg.save();
				}


				//刷新系统消息页面
				Event.RefreshSystemMsgEvent refreshSystemMsgEvent = new Event.RefreshSystemMsgEvent("","");
				EventBus.getDefault().post(refreshSystemMsgEvent);

				// The friend-success event is posted only for result "2", after the system message
				// list has been told to refresh.
				if (result!=null && !"".equals(result)) {
					if("2".equals(result)) {          //加好友成功
						AddFriendSuccessEvent addFriendSuccessEvent = new AddFriendSuccessEvent();
						EventBus.getDefault().post(addFriendSuccessEvent);
					}
				}


				String tipName = "";

				// The bracketed label depends on the branch: "friend" uses system_friend and "dep"
				// uses system_dep.
				if("friend".equals(msgtype)){
					tipName = App.getContext().getString(R.string.system_friend);
				}else if("dep".equals(msgtype)){
					tipName = App.getContext().getString(R.string.system_dep);
				}

				//声音提示
				SoundUtil.getInstance().play();
				//状态栏提示
				notifyTip(App.getContext().getString(R.string.system_default_title),"【"+tipName+"】");
			}
			else if("smsuplink".equals(msgtype)){
				// Uplink SMS pushes are neither stored nor deduplicated; they only refresh the
				// list, play the sound and maybe notify.
				String content = body.get("content");
				Event.RefreshSystemMsgEvent refreshSystemMsgEvent = new Event.RefreshSystemMsgEvent(msgtype,content);
				EventBus.getDefault().post(refreshSystemMsgEvent);
				//声音提示
				SoundUtil.getInstance().play();
				//状态栏提示
				notifyTip(App.getContext().getString(R.string.app_name),App.getContext().getString(R.string.system_default_title));
			}
			else if ("schedule".equals(msgtype)) {   //发布日程
				//接收到发布日程消息，需将日程记录显示在系统日程中
				body = (LinkedTreeMap<String, String>) jPushResponse.getMsgbody();
				String noticeid = body.get("noticeid");
				// Each entry in the body's "schedules" array becomes its own calendar event, and
				// all of them share the body's noticeid.
				scheduleInfos = (ArrayList<LinkedTreeMap<String, String>>) ((LinkedTreeMap) jPushResponse.getMsgbody()).get("schedules");
				LinkedTreeMap<String, String> schedule;
				for (int i = 0; i < scheduleInfos.size(); i++) {
					schedule = scheduleInfos.get(i);
					String beginTime = schedule.get("beginTime");
					String endTime = schedule.get("endTime");
					String scheduleContent = schedule.get("scheduleContent");
					String scheduleDces = schedule.get("scheduleDces");
					String remindTime = schedule.get("remindTime");
					String ntfyapp = schedule.get("ntfyapp");
					String ntfysms = schedule.get("ntfysms");
					String ntfyphone = schedule.get("ntfyphone");
					String ntfyDate = schedule.get("ntfyDate");

					saveCalendarEvent = new SaveCalendarEvent();
					saveCalendarEvent.setNoticeType("schedule");
					saveCalendarEvent.setNoticeId(noticeid);
					saveCalendarEvent.setTitle(scheduleContent);
					saveCalendarEvent.setStarttm(beginTime);
					saveCalendarEvent.setEndtm(endTime);
					saveCalendarEvent.setContent(scheduleDces);
					// The reminder value is passed on as the string received.
					saveCalendarEvent.setAlertMinute(remindTime);     //提醒时间

					// An entry is posted only when ntfyDate equals NoticeScheduleBean.SELECT_YES.
					// This branch plays no sound and shows no tip.
					if (NoticeScheduleBean.SELECT_YES.equals(ntfyDate)) {
						EventBus.getDefault().post(saveCalendarEvent);
					}
				}
			}
			else if("videoInvite".equals(msgtype)){     //视频会议邀请
				String title = body.get("title");
				String sendtime = body.get("sendtime");
				String msgId = body.get("msgId");
				String content = body.get("content");
				String createUfid = body.get("createUfid");       //创建者ufid
				String createPhone = body.get("createPhone");     //创建者电话
				String createName = body.get("createName");       //创建者名字
				String icon = body.get("icon");                   //创建者头像
				String roomId = body.get("roomId");               //房间id
				String pwd = body.get("pwd");                     //房间密码
				String isp2p = body.get("p2p");                   //2: 是
				String shareUrl = body.get("shareUrl");           //分享地址

				// sendtime is in seconds; a missing or non-numeric value makes parseLong throw,
				// ending in the outer catch.
				long sendTime = Long.parseLong(sendtime);  //时间戳 秒

				// Invites more than 150 s old are dropped; the comparison assumes getTimeStmpLong
				// returns seconds as well. With a sendtime of 1000, a current time of 1151 gives
				// 1150 < 1151, so the invite is dropped; at 1150 it is kept.
				if(sendTime+150 < DateUtil.getTimeStmpLong()){//超过两分半钟的推送不再处理
					MontLog.e(TAG,"超过了两分半钟才收到推送");
					return;
				}else{
					MontLog.e(TAG,"两分半内的推送");
				}

				UserParams createUserParam = new UserParams();
				createUserParam.setUfid(createUfid);
				createUserParam.setPhone(createPhone);
				createUserParam.setIcon(icon);
				createUserParam.setName(createName);
				// The creator is always marked visitor "1", whatever the room list says.
				createUserParam.setVisitor("1");

				RoomInfo roomInfo = new RoomInfo();
				roomInfo.setRoomId(roomId);
				roomInfo.setRoomPassword(pwd);
				roomInfo.setRoomUrl(shareUrl);

				// A p2p value of "2" starts a one-to-one call with only the creator; any other
				// value, including a missing one, builds the multi-party list from roomUsers.
				if("2".equals(isp2p)){
					VideoCallManager.receiveP2PVideo(App.getContext(),roomInfo,createUserParam,true);
				}else{
					ArrayList<LinkedTreeMap<String, String>> userArray = (ArrayList<LinkedTreeMap<String, String>>) ((LinkedTreeMap) jPushResponse.getMsgbody()).get("roomUsers");
					ArrayList<UserParams> userParams = new ArrayList<>();
					for (int i = 0; i < userArray.size(); i++) {
						LinkedTreeMap<String, String> userData = userArray.get(i);
						String ufid = userData.get("ufid");
						String phone = userData.get("phone");
						String name = userData.get("name");
						String ufpage = userData.get("icon");
						String visitor = userData.get("visitor");

						UserParams userParams_ = new UserParams();
						userParams_.setUfid(ufid);
						userParams_.setPhone(phone);
						userParams_.setIcon(ufpage);
						userParams_.setName(name);
						userParams_.setVisitor(visitor);
						// The current user and the creator are skipped, matched by ufid or by
						// phone. Empty values never count as a match, so a user with neither field
						// set is kept.
						if((!TextUtils.isEmpty(userParams_.getUfid()) && userParams_.getUfid().equals(LoginResponseUtil.getLoginResonse().getUfid()))
								|| (!TextUtils.isEmpty(userParams_.getPhone()) && userParams_.getPhone().equals(LoginResponseUtil.getLoginResonse().getPhone()))
								|| (!TextUtils.isEmpty(userParams_.getUfid()) && userParams_.getUfid().equals(createUfid))
								|| (!TextUtils.isEmpty(userParams_.getPhone()) && userParams_.getPhone().equals(createPhone))
						){
							continue;
						}
						userParams.add(userParams_);
					}
					// The creator is put first, ahead of the remaining participants.
					userParams.add(0,createUserParam);
					VideoCallManager.receiveMultiVideo(App.getContext(),roomInfo,userParams,true);
				}
			}else if("operation".equals(msgtype)){//视频会议参会操作
				String title = body.get("title");
				String sendtime = body.get("sendtime");
				String msgId = body.get("msgId");
				String content = body.get("content");
				String fromUfid = body.get("fromUfid");
				String fromPhone = body.get("fromPhone");
				String operation = body.get("operation");
				String roomId = body.get("roomId");

				// Unlike the invite, an operation keeps every listed room user, including the
				// current user, and hands them to subscribers through VideoCallOperation.
				ArrayList<LinkedTreeMap<String, String>> userArray = (ArrayList<LinkedTreeMap<String, String>>) ((LinkedTreeMap) jPushResponse.getMsgbody()).get("roomUsers");
				ArrayList<UserParams> userParams = new ArrayList<>();
				for (int i = 0; i < userArray.size(); i++) {
					LinkedTreeMap<String, String> userData = userArray.get(i);
					String ufid = userData.get("ufid");
					String phone = userData.get("phone");
					String name = userData.get("name");
					String ufpage = userData.get("icon");
					String visitor = userData.get("visitor");
					UserParams userParams_ = new UserParams();
					userParams_.setUfid(ufid);
					userParams_.setPhone(phone);
					userParams_.setIcon(ufpage);
					userParams_.setName(name);
					userParams_.setVisitor(visitor);
					userParams.add(userParams_);
				}
				VideoCallOperation videoCallOperation = new VideoCallOperation();
				videoCallOperation.setRoomId(roomId);
				videoCallOperation.setFromUfid(fromUfid);
				videoCallOperation.setFromPhone(fromPhone);
				videoCallOperation.setOperation(operation);
				videoCallOperation.setRoomUsers(userParams);
				EventBus.getDefault().post(videoCallOperation);
			}
		}catch (Exception e){
			MontLog.e("MessageEvent","解析错误: " + e);
			e.printStackTrace();
		}
	}

	/**
	 * 当程序不在前台运行时，通过NotificationManagerUtil发出通知
	 * @param notifyTitle   消息标题
	 * @param notifyMsg     消息内容
	 */
	private void notifyTip(String notifyTitle, String notifyMsg) {
		// In the foreground the events posted earlier are the only sign of the message; no
		// status-bar notification is shown.
		if(Foreground.get().isForeground()){          //程序在前台运行
			return;
		}

		//创建一个通知
		NotificationManagerUtil.getInstance().CustomNotify(notifyTitle,notifyMsg,notifyTitle+":"+notifyMsg);

	}
}
