/*
 * Sends the app's contact, organization, group, temporary-phone and visit requests to the server
 * and hands the replies to the rest of the app. Each request comes from the caller or is built
 * here from the logged-in user's acc, ufid and app token, plus a timestamp in seconds and a
 * signature from CommonUtil.getSign. The request is wrapped by okHttpManager.constructMessage,
 * turned into JSON and posted to ConfigIP.CONTACT_URL with a numeric suffix. Most methods parse
 * the reply into a response bean and post it on the default EventBus, and on a network failure
 * they post a local bean with ret "-1" and the not_network_connection text. The three overloads
 * that take an ICommonCallBack pass it straight through, and getProtectMemberList writes to the
 * LitePal database instead of posting. Subscribers tell replies apart by bean type, by flag or by
 * event key.
 */
package com.drarano.noticeking.business.contact;

import android.content.Context;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Protect;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.bean.net.Message;
import com.drarano.noticeking.bean.request.AddChildDeptMemberRequest;
import com.drarano.noticeking.bean.request.AddChildDeptRequest;
import com.drarano.noticeking.bean.request.AddFriendRequest;
import com.drarano.noticeking.bean.request.AddGroupMemberRequest;
import com.drarano.noticeking.bean.request.AgreeAddFriendRequest;
import com.drarano.noticeking.bean.request.CheckIsAppUserRequest;
import com.drarano.noticeking.bean.request.CreateGroupByNoticeRequest;
import com.drarano.noticeking.bean.request.CreateGroupRequest;
import com.drarano.noticeking.bean.request.CreateOrganizationRequest;
import com.drarano.noticeking.bean.request.DelDeptMemberRequest;
import com.drarano.noticeking.bean.request.DelDeptRequest;
import com.drarano.noticeking.bean.request.DelFriendRequest;
import com.drarano.noticeking.bean.request.DelGroupMemberRequest;
import com.drarano.noticeking.bean.request.DelGroupRequest;
import com.drarano.noticeking.bean.request.GCreaterUpdateGNameRequest;
import com.drarano.noticeking.bean.request.GMemberUpdateGNameRequest;
import com.drarano.noticeking.bean.request.GetCostomShareListRequest;
import com.drarano.noticeking.bean.request.GetDeptInfoRequest;
import com.drarano.noticeking.bean.request.GetFriendListRequest;
import com.drarano.noticeking.bean.request.GetGroupInfoRequest;
import com.drarano.noticeking.bean.request.GetGroupListRequest;
import com.drarano.noticeking.bean.request.GetGroupMemberListRequest;
import com.drarano.noticeking.bean.request.GetIMIdRequest;
import com.drarano.noticeking.bean.request.GetMyInvitCustomListRequest;
import com.drarano.noticeking.bean.request.GetOrgMemberListRequest;
import com.drarano.noticeking.bean.request.GetOrganzitionListRequest;
import com.drarano.noticeking.bean.request.GetPersonalInfoRequest;
import com.drarano.noticeking.bean.request.GetProtectListRequest;
import com.drarano.noticeking.bean.request.GetRetrunVisitCustomListRequest;
import com.drarano.noticeking.bean.request.GetSignInfoRequest;
import com.drarano.noticeking.bean.request.InviteNewRequest;
import com.drarano.noticeking.bean.request.OrganizeInviteConfirmRequest;
import com.drarano.noticeking.bean.request.RecentPhoneEditRequest;
import com.drarano.noticeking.bean.request.RecentPhoneListRequest;
import com.drarano.noticeking.bean.request.RecentPhoneRequest;
import com.drarano.noticeking.bean.request.SaveDeptMemberDetailRequest;
import com.drarano.noticeking.bean.request.SendGroupSMSRequest;
import com.drarano.noticeking.bean.request.UpdateChildDeptNameRequest;
import com.drarano.noticeking.bean.request.UpdateDeptInfoRequest;
import com.drarano.noticeking.bean.request.UpdateGroupNameRequest;
import com.drarano.noticeking.bean.request.UpdateNickNameRequest;
import com.drarano.noticeking.bean.request.VisitDetailDataRequest;
import com.drarano.noticeking.bean.response.AddChildDeptMemberResponse;
import com.drarano.noticeking.bean.response.AddChildDeptResponse;
import com.drarano.noticeking.bean.response.AddFriendResponse;
import com.drarano.noticeking.bean.response.AddGroupMemberResponse;
import com.drarano.noticeking.bean.response.AgreeFriendResponse;
import com.drarano.noticeking.bean.response.CheckIsAppUserResponse;
import com.drarano.noticeking.bean.response.CreateGroupByNoticeResponse;
import com.drarano.noticeking.bean.response.CreateGroupResponse;
import com.drarano.noticeking.bean.response.CreateOrganizationResponse;
import com.drarano.noticeking.bean.response.DelChildDeptMemberResponse;
import com.drarano.noticeking.bean.response.DelChildDeptResponse;
import com.drarano.noticeking.bean.response.DelFriendResponse;
import com.drarano.noticeking.bean.response.DelGroupMemberResponse;
import com.drarano.noticeking.bean.response.DelGroupResponse;
import com.drarano.noticeking.bean.response.GCreaterUpdateGNameResponse;
import com.drarano.noticeking.bean.response.GMemberUpdateGNameResponse;
import com.drarano.noticeking.bean.response.GetCustomShareListResponse;
import com.drarano.noticeking.bean.response.GetDeptInfoResponse;
import com.drarano.noticeking.bean.response.GetDeptListResponse;
import com.drarano.noticeking.bean.response.GetFriendListResponse;
import com.drarano.noticeking.bean.response.GetGroupInfoResponse;
import com.drarano.noticeking.bean.response.GetGroupMemberListResponse;
import com.drarano.noticeking.bean.response.GetIMIdResponse;
import com.drarano.noticeking.bean.response.GetMyIniteCustomListResponse;
import com.drarano.noticeking.bean.response.GetOrgListResponse;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;
import com.drarano.noticeking.bean.response.GetReturnVisitCustomListResponse;
import com.drarano.noticeking.bean.response.GetSignInfoResponse;
import com.drarano.noticeking.bean.response.GroupListResponse;
import com.drarano.noticeking.bean.response.InviteNewResponse;
import com.drarano.noticeking.bean.response.OrganizeInviteConfirmResponse;
import com.drarano.noticeking.bean.response.ProtectListResponse;
import com.drarano.noticeking.bean.response.RecentMemberListRespone;
import com.drarano.noticeking.bean.response.RecentPhoneEditResponse;
import com.drarano.noticeking.bean.response.RecentPhoneResponse;
import com.drarano.noticeking.bean.response.SaveDeptMemberDetailResponse;
import com.drarano.noticeking.bean.response.SendGroupSMSResponse;
import com.drarano.noticeking.bean.response.UpdateChildDeptNameResponse;
import com.drarano.noticeking.bean.response.UpdateDeptInfoResponse;
import com.drarano.noticeking.bean.response.UpdateGroupNameResponse;
import com.drarano.noticeking.bean.response.UpdateNickNameResponse;
import com.drarano.noticeking.bean.response.VisitDetailDataResponse;
import com.drarano.noticeking.bean.response.VisitDetailDataSubmitResponse;
import com.drarano.noticeking.business.BaseApi2;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OrgnazitionUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * 通讯录相关接口
 */

public class ContactApi extends BaseApi2 {

	/**
	 * The callbacks below use this as their log tag, so the success, failure and parse-error
	 * messages from all these requests share one filter name.
	 */
	private static final String TAG = "ContactApi";

	/**
	 * The context argument is not read here. The implicit super() call runs BaseApi2's no-argument
	 * constructor. The mContext, okHttpManager and gson fields used throughout come from BaseApi2,
	 * so the failure handlers' mContext.getResources() call depends on whatever state that
	 * constructor leaves.
	 */
	public ContactApi(Context context) {

	}

	/**
	 * Posts an add-friend request and reports back only through EventBus. Subscribers to
	 * AddFriendResponse receive either the parsed server reply or the locally built
	 * network-failure bean. The request must already carry its seqid and tm, which are handed to
	 * constructMessage along with the body.
	 */
	public void addFriend(AddFriendRequest addFriendRequest) {
		// 通讯录 加好友请求
		Message message = okHttpManager.constructMessage(
				addFriendRequest.getSeqid(), addFriendRequest.getTm(),
				addFriendRequest);
		// The whole Message envelope returned by constructMessage is serialized, not the bare
		// request. A fresh Gson is used for this step, while replies are parsed with the inherited
		// gson field.
		String json = new Gson().toJson(message);
		// The numeric suffix is appended to ConfigIP.CONTACT_URL to form the endpoint. The
		// callback overload of addFriend builds the same URL, so a change to this suffix has to be
		// repeated there.
		String url = ConfigIP.CONTACT_URL + "10020004";

		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {

				MontLog.e(TAG, "添加好友成功");

				// If the body is not valid JSON for AddFriendResponse, fromJson throws and the
				// exception is only logged. Nothing is posted in that case, so a screen waiting on
				// this event gets no answer.
				try {
					AddFriendResponse data = gson.fromJson(response, AddFriendResponse.class);
					// 抛出消息
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}

			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "添加好友失败");
				// A network failure becomes a synthetic AddFriendResponse with an empty seqid, ret
				// "-1" and the localized no-network text. Subscribers therefore see the failure as
				// an ordinary response whose ret is "-1". Building the bean requires mContext to
				// be non-null when the failure arrives.
				AddFriendResponse data = new AddFriendResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}
	
	
	/**
	 * Uses the same envelope and URL as the one-argument addFriend, but hands the caller's
	 * callback to okHttpManager untouched. This method does no logging, no parsing and no EventBus
	 * post, so the caller must parse the response string itself.
	 */
	public void addFriend(AddFriendRequest addFriendRequest,ICommonCallBack callBack) {
		// 通讯录 加好友请求
		Message message = okHttpManager.constructMessage(
				addFriendRequest.getSeqid(), addFriendRequest.getTm(),
				addFriendRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020004";

		okHttpManager.postJson(url, json, callBack);
	}

	/**
	 * Sends acceptance of a friend request and posts AgreeFriendResponse for both the reply and
	 * the offline fallback. Its log text matches addFriend's, so only the bean type on the bus
	 * tells the two results apart.
	 */
	public void agreeFriend(AgreeAddFriendRequest agreeAddFriendRequest) {
		// 同意添加好友接口
		Message message = okHttpManager.constructMessage(
				agreeAddFriendRequest.getSeqid(),
				agreeAddFriendRequest.getTm(), agreeAddFriendRequest);
		String json = new Gson().toJson(message);
		// Each method has its own suffix. This one differs from addFriend's by one, and both sit
		// under the same CONTACT_URL base.
		String url = ConfigIP.CONTACT_URL + "10020005";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "添加好友成功");

				try {
					AgreeFriendResponse data = gson.fromJson(response, AgreeFriendResponse.class);
					// 抛出消息
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "添加好友失败");
				AgreeFriendResponse data = new AgreeFriendResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Deletes a friend. The reply is parsed into DelFriendResponse and posted, and a transport
	 * failure posts a DelFriendResponse with ret "-1", so one subscriber method sees both
	 * outcomes.
	 */
	public void delFriend(DelFriendRequest delFriendRequest) {
		// 删除好友请求
		Message message = okHttpManager.constructMessage(
				delFriendRequest.getSeqid(), delFriendRequest.getTm(),
				delFriendRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020006";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "删除好友成功");

				try {
					DelFriendResponse data = gson.fromJson(response,
							DelFriendResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "删除好友失败");
				DelFriendResponse data = new DelFriendResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	
	/** 查看个人信息 */
	public void getPersonalInfo(GetPersonalInfoRequest request) {

		// Fetches a profile and posts GetPersonalInfoResponse. Unlike most handlers here, it logs
		// success at info level through MontLog.i.
		Message message = okHttpManager.constructMessage(
				request.getSeqid(), request.getTm(),
				request);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020002";

		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {

				MontLog.i(TAG, "查看个人信息成功");

				try {
					GetPersonalInfoResponse data = gson.fromJson(response, GetPersonalInfoResponse.class);
					// 抛出消息
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}

			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "查看个人信息请求失败");
				// The fallback goes through a long positional constructor: after the empty seqid,
				// "-1" and the no-network text come many empty strings and one null. These
				// positions must stay aligned with GetPersonalInfoResponse's constructor, so
				// adding a field there means recounting the arguments here.
				GetPersonalInfoResponse data = new GetPersonalInfoResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection), "", "", "","","","", "", "", "", "", "", "", "", "", "", null,"","");
				EventBus.getDefault().post(data);
			}
		});
		
		
		
	}
	
	
	/**
	 * Callback variant of getPersonalInfo that targets the same URL. The caller's ICommonCallBack
	 * receives the raw response, and this method posts nothing on EventBus.
	 */
	public void getPersonalInfo(GetPersonalInfoRequest request,ICommonCallBack callBack) {

		Message message = okHttpManager.constructMessage(
				request.getSeqid(), request.getTm(),
				request);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020002";

		okHttpManager.postJson(url, json, callBack);
	}

	/**
	 * Posts a user check built by the caller and publishes CheckIsAppUserResponse. The parameter
	 * is a CheckIsAppUserRequest despite its name, and its seqid and tm come from that object.
	 */
	public void checkIsAPPUser(CheckIsAppUserRequest getPersonalInfoRequest) {
		// 查看用户是否是通知王用户
		Message message = okHttpManager.constructMessage(
				getPersonalInfoRequest.getSeqid(),
				getPersonalInfoRequest.getTm(), getPersonalInfoRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020003";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {

				MontLog.e(TAG, "查看用户是否为通知王用户成功");

				try {
					CheckIsAppUserResponse data = gson.fromJson(response, CheckIsAppUserResponse.class);
					// 抛出消息
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "查看用户是否为通知王用户失败");
				// In the offline bean, the trailing empty string fills the last constructor slot,
				// so that field is an empty string rather than null.
				CheckIsAppUserResponse data = new CheckIsAppUserResponse("",
						"-1", mContext.getResources().getString(
								R.string.not_network_connection), "");
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Creates an organization from the caller's request and posts CreateOrganizationResponse for
	 * both the parsed reply and the offline fallback. The fallback's extra field is an empty
	 * string.
	 */
	public void createOrganization(
			CreateOrganizationRequest createOrganizationRequest) {
		// 创建组织机构
		Message message = okHttpManager.constructMessage(
				createOrganizationRequest.getSeqid(),
				createOrganizationRequest.getTm(), createOrganizationRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10030001";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "创建组织机构成功");

				try {
					CreateOrganizationResponse data = gson.fromJson(response,
							CreateOrganizationResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "创建组织机构失败");
				CreateOrganizationResponse data = new CreateOrganizationResponse(
						"", "-1", mContext.getResources().getString(
								R.string.not_network_connection), "");
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Adds a sub-department and posts AddChildDeptResponse. The failure bean fills its two extra
	 * constructor slots with empty strings.
	 */
	public void addChildDept(AddChildDeptRequest addChildDeptRequest) {
		// 添加子机构
		Message message = okHttpManager.constructMessage(
				addChildDeptRequest.getSeqid(), addChildDeptRequest.getTm(),
				addChildDeptRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10030002";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "添加子机构成功");

				try {
					AddChildDeptResponse data = gson.fromJson(response,
							AddChildDeptResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "添加子机构请求失败");
				AddChildDeptResponse data = new AddChildDeptResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection), "", "");
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Deletes a sub-department. The request type is DelDeptRequest but the posted bean is
	 * DelChildDeptResponse, so subscribers must listen for the latter.
	 */
	public void delChildDept(DelDeptRequest delChildDeptRequest) {
		// 删除子机构
		Message message = okHttpManager.constructMessage(
				delChildDeptRequest.getSeqid(), delChildDeptRequest.getTm(),
				delChildDeptRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10030003";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "删除子机构成功");

				try {
					DelChildDeptResponse data = gson.fromJson(response,
							DelChildDeptResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "删除子机构请求失败");
				DelChildDeptResponse data = new DelChildDeptResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Renames a sub-department and posts UpdateChildDeptNameResponse in both outcomes. The offline
	 * bean carries only seqid, ret and description.
	 */
	public void updateChildDeptName(
			UpdateChildDeptNameRequest updateChildDeptNameRequest) {
		// 修改子机构名称
		Message message = okHttpManager.constructMessage(
				updateChildDeptNameRequest.getSeqid(),
				updateChildDeptNameRequest.getTm(), updateChildDeptNameRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10030004";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "修改子机构名称成功");

				try {
					UpdateChildDeptNameResponse data = gson.fromJson(response,
							UpdateChildDeptNameResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "修改子机构名称失败");
				UpdateChildDeptNameResponse data = new UpdateChildDeptNameResponse(
						"", "-1", mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Adds members to a sub-department. Subscribers receive AddChildDeptMemberResponse whether the
	 * server answered or the network failed.
	 */
	public void addChildDeptMember(AddChildDeptMemberRequest addChildDeptMemberRequest) {
		// 添加子机构成员
		Message message = okHttpManager.constructMessage(
				addChildDeptMemberRequest.getSeqid(),
				addChildDeptMemberRequest.getTm(), addChildDeptMemberRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10030005";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "添加子机构成员成功");

				try {
					AddChildDeptMemberResponse data = gson.fromJson(response,
							AddChildDeptMemberResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "添加子机构成员失败");
				AddChildDeptMemberResponse data = new AddChildDeptMemberResponse(
						"", "-1", mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Removes a department member and posts DelChildDeptMemberResponse, whose name differs from
	 * the DelDeptMemberRequest it answers.
	 */
	public void delDeptMember(DelDeptMemberRequest delChildDeptMemberRequest) {
		// 删除子机构成员
		Message message = okHttpManager.constructMessage(
				delChildDeptMemberRequest.getSeqid(),
				delChildDeptMemberRequest.getTm(), delChildDeptMemberRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10030006";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "删除子机构成员成功");

				try {
					DelChildDeptMemberResponse data = gson.fromJson(response,
							DelChildDeptMemberResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "删除子机构成员失败");
				DelChildDeptMemberResponse data = new DelChildDeptMemberResponse(
						"", "-1", mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Saves edited member details for a department and posts SaveDeptMemberDetailResponse.
	 */
	public void saveDeptMemberDetail(SaveDeptMemberDetailRequest saveDeptMemberDetailRequest) {
		// 更新机构成员详情
		Message message = okHttpManager.constructMessage(
				saveDeptMemberDetailRequest.getSeqid(),
				saveDeptMemberDetailRequest.getTm(), saveDeptMemberDetailRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10030012";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "更新机构成员详情请求成功");

				try {
					SaveDeptMemberDetailResponse data = gson.fromJson(response,
							SaveDeptMemberDetailResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "更新机构成员详情请求失败");
				SaveDeptMemberDetailResponse data = new SaveDeptMemberDetailResponse(
						"", "-1", mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Unlike most methods here, the result is not posted bare but wrapped in
	 * Event.GetOrganizationListEvent together with key and orgid. Both are final so the anonymous
	 * callback can capture them, and they reach the subscriber unchanged, which lets replies to
	 * different calls be told apart.
	 */
	public void getOrganizationList(GetOrganzitionListRequest getOrganzitionListRequest
			,final String key,final String orgid) {
		// 同步组织机构架构
		Message message = okHttpManager.constructMessage(
				getOrganzitionListRequest.getSeqid(),
				getOrganzitionListRequest.getTm(), getOrganzitionListRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10030007";

		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "同步组织机构架构成功:" + response);

				try {
					GetDeptListResponse data = gson.fromJson(response, GetDeptListResponse.class);

					// The parsed GetDeptListResponse travels inside the event, so a subscriber to
					// GetDeptListResponse itself does not receive it from this method.
					EventBus.getDefault().post(
							new Event.GetOrganizationListEvent(key, data,orgid));
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}

			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "同步组织机构架构失败:" + arg1);
				// On network failure the same wrapper is posted, so the subscriber still receives
				// the key and orgid it asked with. The two nulls and the empty string fill the
				// remaining GetDeptListResponse constructor slots.
				GetDeptListResponse data = new GetDeptListResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection), null, null,"");
				EventBus.getDefault().post(
						new Event.GetOrganizationListEvent(key, data,orgid));
			}
		});
	}

	
	/**
	 * 同步所有组织机构架构
	 * @param isCreateNewOrg 是否是创建新组织
	 */
	public void getUserOrgAndmenber(boolean isCreateNewOrg){
		
		// Builds its own signed request from login state instead of taking one from the caller. It
		// posts the parsed GetDeptListResponse directly, not wrapped in an event.
		GetOrganzitionListRequest getOrganzitionListRequest = createGetOrganzitionListRequest();	
				
		Message message = okHttpManager.constructMessage(
				getOrganzitionListRequest.getSeqid(),
				getOrganzitionListRequest.getTm(), getOrganzitionListRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10030016";

		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "同步所有组织机构架构成功:" + response);

				try {
					GetDeptListResponse data = gson.fromJson(response, GetDeptListResponse.class);
					// The anonymous callback can capture isCreateNewOrg only because the parameter
					// is never reassigned. Copying it onto the response tells subscribers which
					// flow started the sync. Gson returns null for an empty body; in that case
					// this call throws and the catch below only logs.
					data.setCreateNewOrg(isCreateNewOrg);
					EventBus.getDefault().post(data);

				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}

			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "同步组织机构架构失败:" + arg1);
				// The failure path posts a bare GetDeptListResponse without calling
				// setCreateNewOrg, so here the flag keeps whatever value the bean's constructor
				// leaves.
				GetDeptListResponse data = new GetDeptListResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection), null, null,"");
				EventBus.getDefault().post(data);
			}
		});
	}
	/**
	 * Assembles the request for the full organization sync. tm is the current time in whole
	 * seconds as a string (1234567 ms / 1000 gives "1234"), and the same tm is fed to
	 * CommonUtil.getSign with ufid and the app token, so the timestamp and signature match.
	 * getLoginResonse() is read three times and must return a login response, so this works only
	 * after login.
	 */
	private GetOrganzitionListRequest createGetOrganzitionListRequest() {
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = String.valueOf(System.currentTimeMillis() / 1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
		String appToken = LoginResponseUtil.getLoginResonse().getApptoken();
		String ufid = LoginResponseUtil.getLoginResonse().getUfid();
		String sign = CommonUtil.getSign(ufid, appToken, tm);

		// The literal strings "0", "100" and "1" are positional constructor arguments. Their order
		// must match GetOrganzitionListRequest's constructor.
		GetOrganzitionListRequest getOrganzitionListRequest = new GetOrganzitionListRequest(
				seqid, tm, ufid, acc, "0", "100", "1", sign);

		return getOrganzitionListRequest;
	}

	
	//同步保护号码
	public void getProtectMemberList(){
		
		// Synchronizes Protect records into the local LitePal table and posts nothing on EventBus.
		// A network failure is only logged, so the stored rows stay as they were.
		GetProtectListRequest getOrganzitionListRequest = createGetProtectListRequest();	
		
		Message message = okHttpManager.constructMessage(
				getOrganzitionListRequest.getSeqid(),
				getOrganzitionListRequest.getTm(), getOrganzitionListRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10030021";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "同步保护号码成功:" + response);

				try {
					ProtectListResponse data = gson.fromJson(response, ProtectListResponse.class);
					
					// Parsing and reading the list happen before anything is deleted. A malformed
					// body, or an empty one for which fromJson returns null, therefore throws
					// first and leaves the previously stored rows untouched.
					List<Protect> memberList = data.getProTectList();
					/*
					 * 将member 保存到数据库
					 * 1。 先清空
					 * 2.  保存 
					 */		
					DataSupport.deleteAll(Protect.class);

					// Saving sits in its own try block after deleteAll has already run. If saveAll
					// throws, the error is logged and the table stays empty until the next
					// successful sync.
					try {
						DataSupport.saveAll(memberList);
					} catch (Exception e) {
						MontLog.e(TAG, "Protect 保存数据库失败。");
						e.printStackTrace();
					}

				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "同步保护号码失败:" + arg1);
			}
		});
	}

	/**
	 * Uses the same signing recipe as createGetOrganzitionListRequest but fills the request
	 * through setters, scoped to the root organization id from OrgnazitionUtil. count is fixed at
	 * "10000" and index at "1", with no parameter to change either.
	 */
	private GetProtectListRequest createGetProtectListRequest() {
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = String.valueOf(System.currentTimeMillis() / 1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
		String orgId = OrgnazitionUtil.getOrgnazitionRootId();
		String appToken = LoginResponseUtil.getLoginResonse().getApptoken();
		String ufid = LoginResponseUtil.getLoginResonse().getUfid();
		String sign = CommonUtil.getSign(ufid, appToken, tm);

		GetProtectListRequest getProtectListRequest = new GetProtectListRequest();
		getProtectListRequest.setSeqid(seqid);
		getProtectListRequest.setTm(tm);
		getProtectListRequest.setUfid(ufid);
		getProtectListRequest.setAcc(acc);
		getProtectListRequest.setSign(sign);
		getProtectListRequest.setOrgId(orgId);
		getProtectListRequest.setCount("10000");
		getProtectListRequest.setIndex("1");

		return getProtectListRequest;
	}
	
	/**
	 * Searches organization members. The caller supplies seqid, count, index and orgId, while tm
	 * and sign are derived here. page becomes a string by concatenation, so page 3 is sent as "3".
	 * Keywords are added through setKeywords rather than the constructor call.
	 */
	public void getOrgMemberListSearch(String seqid,int page,String orgId,String count,String index,String keywords) {
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String appToken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, appToken, tm);
        GetOrgMemberListRequest getOrgMemberListRequest = new GetOrgMemberListRequest(seqid,tm,ufid,acc,count,index,sign,orgId,""+page);
        getOrgMemberListRequest.setKeywords(keywords);

        Message message = okHttpManager.constructMessage(
                getOrgMemberListRequest.getSeqid(),
                getOrgMemberListRequest.getTm(), getOrgMemberListRequest);
        String json = new Gson().toJson(message);
        String url = ConfigIP.CONTACT_URL + "10030008";
        okHttpManager.postJson(url, json, new ICommonCallBack() {

            @Override
            public void onSuccess(Call arg0, String response) {
                MontLog.e(TAG, "搜索组织成员列表成功");

                try {
                    GetOrgListResponse data = gson.fromJson(response, GetOrgListResponse.class);
                    EventBus.getDefault().post(data);
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call arg0, Object arg1) {
                MontLog.e(TAG, "搜索组织成员列表失败");
                // The offline GetOrgListResponse passes null and an empty string for its trailing
                // arguments, so it carries no member data.
                GetOrgListResponse data = new GetOrgListResponse("", "-1",
                        mContext.getResources().getString(
                                R.string.not_network_connection), null, "");
                EventBus.getDefault().post(data);
            }
        });
    }

	/**
	 * Fetches one department's details and posts GetDeptInfoResponse. The offline fallback fills
	 * its five extra constructor slots with empty strings.
	 */
	public void getDeptInfo(GetDeptInfoRequest getDeptInfoRequest) {
		// 获取机构详情
		Message message = okHttpManager.constructMessage(
				getDeptInfoRequest.getSeqid(), getDeptInfoRequest.getTm(),
				getDeptInfoRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10030009";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "获取机构详情成功");

				try {
					GetDeptInfoResponse data = gson.fromJson(response,
							GetDeptInfoResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "获取机构详情失败");
				GetDeptInfoResponse data = new GetDeptInfoResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection), "", "", "", "", "");
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Writes updated department details and posts UpdateDeptInfoResponse for either the reply or
	 * the no-network fallback.
	 */
	public void updateDeptInfo(UpdateDeptInfoRequest updateDeptInfoRequest) {
		// 更新机构详情
		Message message = okHttpManager.constructMessage(
				updateDeptInfoRequest.getSeqid(),
				updateDeptInfoRequest.getTm(), updateDeptInfoRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10030010";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "更新机构详情成功");

				try {
					UpdateDeptInfoResponse data = gson.fromJson(response,
							UpdateDeptInfoResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "更新机构详情失败");
				UpdateDeptInfoResponse data = new UpdateDeptInfoResponse("",
						"-1", mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Creates a group and posts CreateGroupResponse. In the offline case its fourth constructor
	 * argument is an empty string.
	 */
	public void createGroup(CreateGroupRequest createGroupRequest) {
		// 创建群组
		Message message = okHttpManager.constructMessage(
				createGroupRequest.getSeqid(), createGroupRequest.getTm(),
				createGroupRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10040001";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "创建群组成功");

				try {
					CreateGroupResponse data = gson.fromJson(response,
							CreateGroupResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "创建群组失败");
				CreateGroupResponse data = new CreateGroupResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection), "");
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Dissolves a group and posts DelGroupResponse. delGroupOut posts the same bean type, so a
	 * subscriber to that type receives both and cannot tell from the type alone which call
	 * produced it.
	 */
	public void delGroup(DelGroupRequest delGroupRequest) {
		// 解散群组
		Message message = okHttpManager.constructMessage(
				delGroupRequest.getSeqid(), delGroupRequest.getTm(),
				delGroupRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10040002";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "解散群组成功");

				try {
					DelGroupResponse data = gson.fromJson(response,
							DelGroupResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "解散群组失败");
				DelGroupResponse data = new DelGroupResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Despite its name, this method sends an UpdateGroupNameRequest and posts
	 * UpdateGroupNameResponse.
	 */
	public void updateGroupInfo(UpdateGroupNameRequest updateGroupNameRequest) {
		// 修改群组名称
		Message message = okHttpManager.constructMessage(
				updateGroupNameRequest.getSeqid(),
				updateGroupNameRequest.getTm(), updateGroupNameRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10040003";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "修改群名称成功");

				try {
					UpdateGroupNameResponse data = gson.fromJson(response,
							UpdateGroupNameResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "修改群名称失败");
				UpdateGroupNameResponse data = new UpdateGroupNameResponse("",
						"-1", mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Adds group members. The success log includes the whole response body, and the offline bean
	 * passes null for its last constructor argument.
	 */
	public void addGroupMember(AddGroupMemberRequest addGroupMemberRequest) {
		// 添加群成员
		Message message = okHttpManager.constructMessage(
				addGroupMemberRequest.getSeqid(), addGroupMemberRequest.getTm(),
				addGroupMemberRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10040010";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "添加群成员成功" + response);

				try {
					AddGroupMemberResponse data = gson.fromJson(response,
							AddGroupMemberResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "添加群成员失败");
				AddGroupMemberResponse data = new AddGroupMemberResponse("",
						"-1", mContext.getResources().getString(
								R.string.not_network_connection), null);
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Posts GMemberUpdateGNameResponse in both outcomes. gCreaterUpdateGName has the same shape
	 * but a different request, URL suffix and bean type, so the two can be changed independently.
	 */
	public void gMemberUpdateGName(
			GMemberUpdateGNameRequest gMemberUpdateGNameRequest) {
		// 群成员修改群中自己的昵称
		Message message = okHttpManager.constructMessage(
				gMemberUpdateGNameRequest.getSeqid(),
				gMemberUpdateGNameRequest.getTm(), gMemberUpdateGNameRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10040011";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "群成员修改自己的昵称成功");

				try {
					GMemberUpdateGNameResponse data = gson.fromJson(response,
							GMemberUpdateGNameResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "群成员修改自己的昵称失败");
				GMemberUpdateGNameResponse data = new GMemberUpdateGNameResponse(
						"", "-1", mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}
	
	/**
	 * Posts GCreaterUpdateGNameResponse. On failure the bean carries only an empty seqid, "-1" and
	 * the no-network text.
	 */
	public void gCreaterUpdateGName(
			GCreaterUpdateGNameRequest gCreaterUpdateGNameRequest) {
		// 群主修改群成员的昵称
		Message message = okHttpManager.constructMessage(
				gCreaterUpdateGNameRequest.getSeqid(),
				gCreaterUpdateGNameRequest.getTm(), gCreaterUpdateGNameRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10040012";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "群主修改群成员的昵称成功");

				try {
					GCreaterUpdateGNameResponse data = gson.fromJson(response,
							GCreaterUpdateGNameResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "群主修改群成员的昵称失败");
				GCreaterUpdateGNameResponse data = new GCreaterUpdateGNameResponse(
						"", "-1", mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Removes group members and posts DelGroupMemberResponse. The offline bean passes null for its
	 * trailing argument.
	 */
	public void delGroupMember(DelGroupMemberRequest delGroupMemberRequest) {
		// 删除群成员
		Message message = okHttpManager.constructMessage(
				delGroupMemberRequest.getSeqid(),
				delGroupMemberRequest.getTm(), delGroupMemberRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10040005";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "删除群成员成功");

				try {
					DelGroupMemberResponse data = gson.fromJson(response,
							DelGroupMemberResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "删除群成员失败");
				DelGroupMemberResponse data = new DelGroupMemberResponse("",
						"-1", mContext.getResources().getString(
								R.string.not_network_connection), null);
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Fetches the group list. Subscribers listen for GroupListResponse, a name without the Get
	 * prefix that the request type has.
	 */
	public void getGroupList(GetGroupListRequest getGroupListRequest) {
		// 获取群组列表
		Message message = okHttpManager.constructMessage(
				getGroupListRequest.getSeqid(), getGroupListRequest.getTm(),
				getGroupListRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10040006";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "获取群组列表成功");

				try {
					GroupListResponse data = gson.fromJson(response,
							GroupListResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "获取群组列表失败");
				GroupListResponse data = new GroupListResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection), null);
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Builds and sends a paged member-list request for one group. The page size is the literal
	 * "50" and page is converted by concatenation, so page 2 is sent as "2". keywords goes
	 * straight into the constructor. seqid comes from the caller rather than from
	 * RandomNumberUtil.
	 */
	public void getGroupMemberList(String seqid,int page, String groupId,String keywords) {
		// 获取群组成员列表
		String tm = String.valueOf(System.currentTimeMillis()/1000);
		// These reads require a stored login response, and the signature covers ufid, the app
		// token and this call's tm.
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
		String appToken = LoginResponseUtil.getLoginResonse().getApptoken();
		String ufid = LoginResponseUtil.getLoginResonse().getUfid();
		String sign = CommonUtil.getSign(ufid,appToken,tm);
		
		GetGroupMemberListRequest getGroupMemberListRequest = new GetGroupMemberListRequest(seqid,tm,ufid,acc,groupId,sign,"50",""+page,keywords);
		
		Message message = okHttpManager.constructMessage(getGroupMemberListRequest.getSeqid(), getGroupMemberListRequest.getTm(),
				getGroupMemberListRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10040008";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "获取群组成员列表成功");

				try {
					GetGroupMemberListResponse data = gson.fromJson(response,
							GetGroupMemberListResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "获取群组成员列表失败");
				GetGroupMemberListResponse data = new GetGroupMemberListResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection), null,"","");
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Shares GetGroupMemberListRequest and GetGroupMemberListResponse with getGroupMemberList but
	 * posts to a different URL suffix, so subscribers receive results from both methods through
	 * the same type.
	 */
	public void getGroupMemberListSearch(String  seqid,int page,String groupid,String keywords) {
		String tm = String.valueOf(System.currentTimeMillis()/1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
		String appToken = LoginResponseUtil.getLoginResonse().getApptoken();
		String ufid = LoginResponseUtil.getLoginResonse().getUfid();
		String sign = CommonUtil.getSign(ufid,appToken,tm);
		// Where getGroupMemberList passes "50", page and keywords, this constructor call gets
		// "100", ""+1 (that is "1") and "1". setKeywords on the next line then supplies the
		// caller's keywords.
		GetGroupMemberListRequest getGroupMemberListRequest = new GetGroupMemberListRequest(seqid,tm,ufid,acc,groupid,sign,"100",""+1,"1");
		getGroupMemberListRequest.setKeywords(keywords);

		Message message = okHttpManager.constructMessage(
				getGroupMemberListRequest.getSeqid(),
				getGroupMemberListRequest.getTm(), getGroupMemberListRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10040009";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "搜索群成员列表成功");

				try {
					GetGroupMemberListResponse data = gson.fromJson(response,
							GetGroupMemberListResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "搜索群成员列表失败");
				GetGroupMemberListResponse data = new GetGroupMemberListResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection), null,"","");
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Leaves a group. It reuses DelGroupRequest and DelGroupResponse from delGroup with a
	 * different URL suffix, so both calls post the same bean type.
	 */
	public void delGroupOut(DelGroupRequest delGroupRequest) {
		// 退出群组
		Message message = okHttpManager.constructMessage(
				delGroupRequest.getSeqid(), delGroupRequest.getTm(),
				delGroupRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10040015";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "退出群组成功");

				try {
					DelGroupResponse data = gson.fromJson(response,
							DelGroupResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "退出群组失败");
				DelGroupResponse data = new DelGroupResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Syncs the friend list. Like getOrganizationList, it wraps the reply in
	 * Event.GetFriendListEvent with the caller's key and a null third argument on both success and
	 * network failure. A parse failure posts nothing.
	 */
	public void getFriendList(GetFriendListRequest getFriendListRequest,final String key) {
		// 同步好友列表
		Message message = okHttpManager.constructMessage(
				getFriendListRequest.getSeqid(), getFriendListRequest.getTm(),
				getFriendListRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020007";

		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {

				MontLog.e(TAG, "同步好友列表成功");

				try {
					GetFriendListResponse data = gson.fromJson(response,
							GetFriendListResponse.class);
					EventBus.getDefault().post(
							new Event.GetFriendListEvent(key, data, null));
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "同步好友列表失败");
				GetFriendListResponse data = new GetFriendListResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection), null);
				EventBus.getDefault().post(
						new Event.GetFriendListEvent(key, data, null));
			}
		});
	}

	/**
	 * Changes a friend's remark and posts UpdateNickNameResponse. Its callback parameters are
	 * named call and o instead of arg0 and arg1, but they play the same roles.
	 */
	public void updateNickName(
			UpdateNickNameRequest updateNickNameRequest) {
		// 修改好友备注
		Message message = okHttpManager.constructMessage(
				updateNickNameRequest.getSeqid(),
				updateNickNameRequest.getTm(), updateNickNameRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020008";
		okHttpManager.postJson(url, json, new ICommonCallBack() {
			@Override
			public void onSuccess(Call call, String response) {

				MontLog.e(TAG, "修改好友备注成功");

				try {
					UpdateNickNameResponse data = gson.fromJson(response,
							UpdateNickNameResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call call, Object o) {
				MontLog.e(TAG, "修改好友备注失败");
				UpdateNickNameResponse data = new UpdateNickNameResponse("",
						"-1", mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}
	/**
	 * Builds the request from login state: a fresh seqid from RandomNumberUtil, tm in seconds, and
	 * a sign over ufid, app token and tm. The result is posted as InviteNewResponse.
	 */
	public void inviteNew(String nick,String phone) {
		// 邀请新用户
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = String.valueOf(System.currentTimeMillis() / 1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
		String appToken = LoginResponseUtil.getLoginResonse().getApptoken();
		String ufid = LoginResponseUtil.getLoginResonse().getUfid();
		String sign = CommonUtil.getSign(ufid, appToken, tm);
		InviteNewRequest inviteNewRequest = new InviteNewRequest(seqid,tm,ufid,acc,phone,sign);
		// nick is applied through a setter after construction because the constructor call carries
		// only phone among the invitee fields.
		inviteNewRequest.setNick(nick);
		
		Message message = okHttpManager.constructMessage(
				inviteNewRequest.getSeqid(), inviteNewRequest.getTm(),
				inviteNewRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020009";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "邀请新用户成功");

				try {
					InviteNewResponse data = gson.fromJson(response,
							InviteNewResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "邀请新用户失败");
				InviteNewResponse data = new InviteNewResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}
	
	/**
	 * Uses the same request and URL as the two-argument inviteNew and builds a new signed request
	 * on each call. The raw callback is passed through, so nothing is parsed or posted here.
	 */
	public void inviteNew(String nick,String phone,ICommonCallBack callBack) {
		// 邀请新用户
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = String.valueOf(System.currentTimeMillis() / 1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
		String appToken = LoginResponseUtil.getLoginResonse().getApptoken();
		String ufid = LoginResponseUtil.getLoginResonse().getUfid();
		String sign = CommonUtil.getSign(ufid, appToken, tm);
		InviteNewRequest inviteNewRequest = new InviteNewRequest(seqid,tm,ufid,acc,phone,sign);
		inviteNewRequest.setNick(nick);
		
		Message message = okHttpManager.constructMessage(
				inviteNewRequest.getSeqid(), inviteNewRequest.getTm(),
				inviteNewRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020009";
		okHttpManager.postJson(url, json, callBack);
	}

	/**
	 * 邀请组织成员
	 * @param personId
	 * @param ifmsg
	 */
	public void getOrganizeInviteConfirm(String personId,String ifmsg){
		
		// Builds a signed confirmation request for personId, passing ifmsg through unchanged. Both
		// callbacks post OrganizeInviteConfirmResponse.
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = String.valueOf(System.currentTimeMillis() / 1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
		String appToken = LoginResponseUtil.getLoginResonse().getApptoken();
		String ufid = LoginResponseUtil.getLoginResonse().getUfid();
		String sign = CommonUtil.getSign(ufid, appToken, tm);
		OrganizeInviteConfirmRequest request = new OrganizeInviteConfirmRequest(seqid,tm,ufid,acc,sign,personId,ifmsg);
		
		Message message = okHttpManager.constructMessage(
				request.getSeqid(), request.getTm(),
				request);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10030017";

		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {

				MontLog.e(TAG, "组织成员邀请成功");

				try {
					OrganizeInviteConfirmResponse data = gson.fromJson(response, OrganizeInviteConfirmResponse.class);
					// 抛出消息
					
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}

			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "组织成员邀请失败");
				OrganizeInviteConfirmResponse data = new OrganizeInviteConfirmResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
		
	}

	/**
	 * Asks for a user's IM id and posts GetIMIdResponse. The offline bean leaves its two extra
	 * fields as empty strings.
	 */
	public void getIMId(GetIMIdRequest getIMIdRequest) {
		// 获取用户imid
		Message message = okHttpManager.constructMessage(
				getIMIdRequest.getSeqid(), getIMIdRequest.getTm(),
				getIMIdRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020010";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "获取用户imid成功");

				try {
					GetIMIdResponse data = gson.fromJson(response,
							GetIMIdResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "获取用户imid失败");
				GetIMIdResponse data = new GetIMIdResponse("", "-1",
						mContext.getResources().getString(
								R.string.not_network_connection), "", "");
				EventBus.getDefault().post(data);
			}
		});
	}

	public void getGroupInfo(GetGroupInfoRequest getGroupInfoRequest) {
		//	查询群属性
		Message message = okHttpManager.constructMessage(getGroupInfoRequest.getSeqid(),getGroupInfoRequest.getTm(),getGroupInfoRequest);
		// From here on, requests are serialized with the inherited gson instead of a fresh Gson.
		String json = gson.toJson(message);
		String url = ConfigIP.CONTACT_URL + "10040014";
		okHttpManager.postJson(url, json, new ICommonCallBack() {
			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "查询群属性成功 : "+response);
				try {
					// An empty body is skipped instead of parsed, so an empty success reply
					// produces no event at all. Without this check fromJson would return null for
					// it.
					if(!StrUtil.isEmpty(response)){
						GetGroupInfoResponse data = gson.fromJson(response, GetGroupInfoResponse.class);
						EventBus.getDefault().post(data);
					}
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "查询群属性失败: "+arg1);
				// The failure bean is built with the no-argument constructor and then given only
				// desc and ret "-1". Any field not set here keeps what the constructor leaves.
				GetGroupInfoResponse data = new GetGroupInfoResponse();
				data.setDesc(mContext.getResources().getString(R.string.not_network_connection));
				data.setRet("-1");
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Turns a notice into a group from the caller's request. The full URL is logged at info level
	 * before sending, and the reply is posted as CreateGroupByNoticeResponse.
	 */
	public void createGroupByNotice(CreateGroupByNoticeRequest createGroupByNoticeRequest) {
		//	通知成群
		Message message = okHttpManager.constructMessage(createGroupByNoticeRequest.getSeqid(),createGroupByNoticeRequest.getTm(),createGroupByNoticeRequest);
		String json = gson.toJson(message);
		String url = ConfigIP.CONTACT_URL + "10040013";
		MontLog.i(TAG, "通知成群url  : "+url);

		okHttpManager.postJson(url, json, new ICommonCallBack() {
			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "通知成群成功 : "+response);
				try {
					if(!StrUtil.isEmpty(response)){
						CreateGroupByNoticeResponse data = gson.fromJson(response, CreateGroupByNoticeResponse.class);
						EventBus.getDefault().post(data);
					}
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "通知成群失败: "+arg1);
				CreateGroupByNoticeResponse data = new CreateGroupByNoticeResponse();
				data.setDesc(mContext.getResources().getString(R.string.not_network_connection));
				data.setRet("-1");
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Sends one SMS text to the phones given as a single string. That string is passed through
	 * unchanged, so its format is the caller's responsibility.
	 */
	public void sendGroupSMS(String phones, String content) {
		//	群组发送短信
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = String.valueOf(System.currentTimeMillis()  / 1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid,apptoken,tm);
        
		final SendGroupSMSRequest sendGroupSMSRequest = new SendGroupSMSRequest(seqid,tm,ufid,acc,sign,phones,content);
		
		Message message = okHttpManager.constructMessage(seqid,tm,sendGroupSMSRequest);
		String json = gson.toJson(message);
		String url = ConfigIP.CONTACT_URL + "10040017";
		MontLog.i(TAG, "发群短信url: "+url);
		okHttpManager.postJson(url, json, new ICommonCallBack() {
			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "发群短信成功: "+response);
				try {
					if(!StrUtil.isEmpty(response)){
						SendGroupSMSResponse data = gson.fromJson(response, SendGroupSMSResponse.class);
						EventBus.getDefault().post(data);
					}
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "发群短信失败: "+arg1);
				// Unlike the earlier handlers, the offline bean carries this request's seqid
				// instead of an empty string. The callback can read seqid because the local
				// variable is effectively final.
				SendGroupSMSResponse data = new SendGroupSMSResponse(seqid,"-1",mContext.getResources().getString(R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}




	/**
	 * Sends membesrAdd as the phones of a RecentPhoneRequest. It posts a RecentPhoneResponse with
	 * flag 0, the same type DeleteRecentPhoneList posts with flag 1, so subscribers read the flag
	 * to know which operation finished.
	 */
	public void AddRecentPhoneList(List<RecentMember> membesrAdd) {
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = String.valueOf(System.currentTimeMillis()  / 1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid,apptoken,tm);
        // The request is filled through setters, so seqid, sign and tm set here are the same
        // values passed to constructMessage below.
        RecentPhoneRequest recentPhoneRequest = new RecentPhoneRequest();
        recentPhoneRequest.setSeqid(seqid);
        recentPhoneRequest.setSign(sign);
        recentPhoneRequest.setTm(tm);
        recentPhoneRequest.setUfid(ufid);
        recentPhoneRequest.setAcc(acc);
        recentPhoneRequest.setPhones(membesrAdd);
		
		Message message = okHttpManager.constructMessage(seqid,tm,recentPhoneRequest);
		String json = gson.toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020019";
		okHttpManager.postJson(url, json, new ICommonCallBack() {
			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "添加临时手机号码成功 "+response);
				try {
					if(!StrUtil.isEmpty(response)){
						RecentPhoneResponse data = gson.fromJson(response, RecentPhoneResponse.class);
						data.setFlag(0);
						EventBus.getDefault().post(data);
					}
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}
			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "添加临时手机号码失败 "+arg1);

				RecentPhoneResponse data = new RecentPhoneResponse(seqid,"-1",mContext.getResources().getString(R.string.not_network_connection));
				// The fallback is flagged 0 as well, so the add/delete distinction also holds when
				// the network fails.
				data.setFlag(0);
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Edits one temporary contact. oldPhone is sent through setPhone and phone through
	 * setNewPhone, so swapping the arguments swaps those fields. tempEmail and tempName are sent
	 * as given.
	 */
	public void editRecentPhoneList(String oldPhone,String phone,String tempEmail,String tempName) {
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = String.valueOf(System.currentTimeMillis()  / 1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid,apptoken,tm);
        RecentPhoneEditRequest recentPhoneEditRequest = new RecentPhoneEditRequest();
        recentPhoneEditRequest.setSign(sign);
        recentPhoneEditRequest.setSeqid(seqid);
        recentPhoneEditRequest.setTm(tm);
        recentPhoneEditRequest.setUfid(ufid);
        recentPhoneEditRequest.setAcc(acc);
        recentPhoneEditRequest.setPhone(oldPhone);
        recentPhoneEditRequest.setNewPhone(phone);
        recentPhoneEditRequest.setTempEmail(tempEmail);
        recentPhoneEditRequest.setTempName(tempName);

		Message message = okHttpManager.constructMessage(seqid,tm, recentPhoneEditRequest);
		String json = gson.toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020023";
		okHttpManager.postJson(url, json, new ICommonCallBack() {
			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "编辑临时联系人成功 "+response);
				try {
					if(!StrUtil.isEmpty(response)){
						RecentPhoneEditResponse data = gson.fromJson(response, RecentPhoneEditResponse.class);
						EventBus.getDefault().post(data);
					}
				} catch (Exception e) {
					MontLog.e(TAG, "编辑临时联系人 数据解析失败" + e);
				}
			}
			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "编辑临时联系人失败 "+arg1);
				RecentPhoneEditResponse data = new RecentPhoneEditResponse(seqid,"-1",mContext.getResources().getString(R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Mirrors AddRecentPhoneList with the same request type and a different URL suffix. Both the
	 * reply and the fallback are flagged 1.
	 */
	public void DeleteRecentPhoneList(List<RecentMember> membesrAdd) {
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = String.valueOf(System.currentTimeMillis()  / 1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
		String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
		String ufid = LoginResponseUtil.getLoginResonse().getUfid();
		String sign = CommonUtil.getSign(ufid,apptoken,tm);
		RecentPhoneRequest recentPhoneRequest = new RecentPhoneRequest();
		recentPhoneRequest.setSeqid(seqid);
		recentPhoneRequest.setSign(sign);
		recentPhoneRequest.setTm(tm);
		recentPhoneRequest.setUfid(ufid);
		recentPhoneRequest.setAcc(acc);
		recentPhoneRequest.setPhones(membesrAdd);

		Message message = okHttpManager.constructMessage(seqid,tm,recentPhoneRequest);
		String json = gson.toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020020";
		okHttpManager.postJson(url, json, new ICommonCallBack() {
			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "删除临时手机号码成功 "+response);
				try {
					if(!StrUtil.isEmpty(response)){
						RecentPhoneResponse data = gson.fromJson(response, RecentPhoneResponse.class);
						data.setFlag(1);
						EventBus.getDefault().post(data);
					}
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}
			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "删除临时手机号码失败 "+arg1);
				RecentPhoneResponse data = new RecentPhoneResponse(seqid,"-1",mContext.getResources().getString(R.string.not_network_connection));
				data.setFlag(1);
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Pages through the temporary phone list with the caller's count, index and seqid, and posts
	 * RecentMemberListRespone. The offline bean also carries the caller's seqid.
	 */
	public void GetRecentPhoneList(String count, String index,String seqid) {
		String tm = String.valueOf(System.currentTimeMillis()  / 1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
		String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
		String ufid = LoginResponseUtil.getLoginResonse().getUfid();
		String sign = CommonUtil.getSign(ufid,apptoken,tm);
		RecentPhoneListRequest recentPhoneListRequest = new RecentPhoneListRequest();
		recentPhoneListRequest.setSeqid(seqid);
		recentPhoneListRequest.setSign(sign);
		recentPhoneListRequest.setTm(tm);
		recentPhoneListRequest.setUfid(ufid);
		recentPhoneListRequest.setAcc(acc);
		// phone is set to an empty string rather than left unset, so the field is present in the
		// serialized request.
		recentPhoneListRequest.setPhone("");
		recentPhoneListRequest.setCount(count);
		recentPhoneListRequest.setIndex(index);

		Message message = okHttpManager.constructMessage(seqid,tm, recentPhoneListRequest);
		String json = gson.toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020021";
		okHttpManager.postJson(url, json, new ICommonCallBack() {
			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "获取临时手机号码成功 "+response);
				try {
					if(!StrUtil.isEmpty(response)){
						RecentMemberListRespone data = gson.fromJson(response, RecentMemberListRespone.class);
						EventBus.getDefault().post(data);
					}
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}
			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "获取临时手机号码失败 "+arg1);
				RecentMemberListRespone data = new RecentMemberListRespone(seqid,"-1",mContext.getResources().getString(R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Requests sign information for one phone and posts GetSignInfoResponse. The offline bean
	 * carries this call's seqid.
	 */
	public void GetSignInfo(String phone) {
		//	获取前缀签名信息
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = String.valueOf(System.currentTimeMillis() / 1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
		String appToken = LoginResponseUtil.getLoginResonse().getApptoken();
		String ufid = LoginResponseUtil.getLoginResonse().getUfid();
		String sign = CommonUtil.getSign(ufid, appToken, tm);

		final GetSignInfoRequest getSignInfoRequest = new GetSignInfoRequest(seqid,tm,ufid,acc,sign,phone);

		Message message = okHttpManager.constructMessage(seqid,tm,getSignInfoRequest);
		String json = gson.toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020022";
		okHttpManager.postJson(url, json, new ICommonCallBack() {
			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "获取前缀签名信息成功 "+response);
				try {
					if(!StrUtil.isEmpty(response)){
						GetSignInfoResponse data = gson.fromJson(response, GetSignInfoResponse.class);
						EventBus.getDefault().post(data);
					}
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "获取前缀签名信息失败 "+arg1);
				GetSignInfoResponse data = new GetSignInfoResponse(seqid,"-1",mContext.getResources().getString(R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Gets its request from CreateGetCustomShareListRequest, so the seqid and tm read back here
	 * are those the builder generated. The result is posted as GetCustomShareListResponse.
	 */
	public void getCustomShareList(String groupId) {
		GetCostomShareListRequest getCostomShareListRequest=CreateGetCustomShareListRequest(groupId);
    		Message message = okHttpManager.constructMessage(getCostomShareListRequest.getSeqid(),getCostomShareListRequest.getTm(), getCostomShareListRequest);
    		String json = gson.toJson(message);
    		String url = ConfigIP.CONTACT_URL + "10040020";
    		okHttpManager.postJson(url, json, new ICommonCallBack() {
    	    	@Override
    	    	public void onSuccess(Call arg0, String response) {
    	    		MontLog.e(TAG, "获取客户册共享人员列表成功 "+response);
    	    		try {
    	    			if(!StrUtil.isEmpty(response)){
    	    				GetCustomShareListResponse getCustomShareListResponse = gson.fromJson(response, GetCustomShareListResponse.class);
    	    				EventBus.getDefault().post(getCustomShareListResponse);
    	    			}
    	    		} catch (Exception e) {
    	    			MontLog.e(TAG, "数据解析失败" + e);
    	    		}
    	    	}

		@Override
		public void onFailure(Call arg0, Object arg1) {
			MontLog.e(TAG, "获取客户册共享人员列表失败 "+arg1);
			GetCustomShareListResponse data = new GetCustomShareListResponse("","-1",mContext.getResources().getString(R.string.not_network_connection));
			EventBus.getDefault().post(data);
		}
	});
}


	/**
	 * Follows the other builders: random seqid, tm in seconds, and a sign over ufid, app token and
	 * tm. Only groupid is specific to this request.
	 */
	private GetCostomShareListRequest CreateGetCustomShareListRequest(String groupId) {
		String seqid = RandomNumberUtil.getRandomReqNo();
	    String tm = String.valueOf(System.currentTimeMillis() / 1000);
	    String acc = LoginResponseUtil.getLoginResonse().getAcc();
	    String appToken = LoginResponseUtil.getLoginResonse().getApptoken();
	    String ufid = LoginResponseUtil.getLoginResonse().getUfid();
	    String sign = CommonUtil.getSign(ufid, appToken, tm);
		GetCostomShareListRequest getCostomShareListRequest=new GetCostomShareListRequest();
		getCostomShareListRequest.setSeqid(seqid);
		getCostomShareListRequest.setTm(tm);
		getCostomShareListRequest.setUfid(ufid);
		getCostomShareListRequest.setAcc(acc);
		getCostomShareListRequest.setSign(sign);
		getCostomShareListRequest.setGroupid(groupId);
		
		return getCostomShareListRequest;
	}

	/**
	 * Takes index before count, while GetRecentPhoneList takes count before index. Both are passed
	 * through as strings, and the result is posted as GetMyIniteCustomListResponse.
	 */
	public void requestMyInviteCutsomList(String index,String count) {
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = String.valueOf(System.currentTimeMillis() / 1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
		String appToken = LoginResponseUtil.getLoginResonse().getApptoken();
		String ufid = LoginResponseUtil.getLoginResonse().getUfid();
		String sign = CommonUtil.getSign(ufid, appToken, tm);
		GetMyInvitCustomListRequest getMyIniteCustomListRequest=new GetMyInvitCustomListRequest();
		getMyIniteCustomListRequest.setSeqid(seqid);
		getMyIniteCustomListRequest.setTm(tm);
		getMyIniteCustomListRequest.setUfid(ufid);
		getMyIniteCustomListRequest.setAcc(acc);
		getMyIniteCustomListRequest.setSign(sign);
		getMyIniteCustomListRequest.setCount(count);
		getMyIniteCustomListRequest.setIndex(index);

		Message message = okHttpManager.constructMessage(getMyIniteCustomListRequest.getSeqid(),getMyIniteCustomListRequest.getTm(),getMyIniteCustomListRequest);
		String json = gson.toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020026";
			okHttpManager.postJson(url, json, new ICommonCallBack() {
				@Override
				public void onSuccess(Call arg0, String response) {
					MontLog.e(TAG, "获取邀请列表成功 "+response);
					try {
						if(!StrUtil.isEmpty(response)){
							GetMyIniteCustomListResponse getMyIniteCustomListResponse = gson.fromJson(response, GetMyIniteCustomListResponse.class);
							EventBus.getDefault().post(getMyIniteCustomListResponse);
						}
					} catch (Exception e) {
						MontLog.e(TAG, "数据解析失败" + e);
					}
				}

				@Override
				public void onFailure(Call arg0, Object arg1) {
					MontLog.e(TAG, "获取邀请列表失败 "+arg1);
					GetMyIniteCustomListResponse data = new GetMyIniteCustomListResponse("","-1",mContext.getResources().getString(R.string.not_network_connection));
					EventBus.getDefault().post(data);
				}
			});
	}
	/**
	 * Same shape as requestMyInviteCutsomList, with its own request type, URL suffix and
	 * GetReturnVisitCustomListResponse bean. The offline bean has an empty seqid.
	 */
	public void requestRetrunVisitCustomList(String index,String count) {
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = String.valueOf(System.currentTimeMillis() / 1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
		String appToken = LoginResponseUtil.getLoginResonse().getApptoken();
		String ufid = LoginResponseUtil.getLoginResonse().getUfid();
		String sign = CommonUtil.getSign(ufid, appToken, tm);
		GetRetrunVisitCustomListRequest getRetrunVisitCustomListRequest=new GetRetrunVisitCustomListRequest();
		getRetrunVisitCustomListRequest.setSeqid(seqid);
		getRetrunVisitCustomListRequest.setTm(tm);
		getRetrunVisitCustomListRequest.setUfid(ufid);
		getRetrunVisitCustomListRequest.setAcc(acc);
		getRetrunVisitCustomListRequest.setSign(sign);
		getRetrunVisitCustomListRequest.setCount(count);
		getRetrunVisitCustomListRequest.setIndex(index);

		Message message = okHttpManager.constructMessage(getRetrunVisitCustomListRequest.getSeqid(),getRetrunVisitCustomListRequest.getTm(),getRetrunVisitCustomListRequest);
		String json = gson.toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020027";
		okHttpManager.postJson(url, json, new ICommonCallBack() {
			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "获取回访列表成功 "+response);
				try {
					if(!StrUtil.isEmpty(response)){
						GetReturnVisitCustomListResponse getRetrunVisitCustomListResponse = gson.fromJson(response, GetReturnVisitCustomListResponse.class);
						EventBus.getDefault().post(getRetrunVisitCustomListResponse);
					}
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "获取回访列表失败 "+arg1);
				GetReturnVisitCustomListResponse data = new GetReturnVisitCustomListResponse("","-1",mContext.getResources().getString(R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}

	/**
	 * Fetches visit detail pages for visitPhone. Unlike its neighbours it serializes with a fresh
	 * Gson and parses without an empty-body check, so an empty reply makes fromJson return null
	 * before the post.
	 */
	public void getVisitDetailData(String visitPhone,String index,String count) {
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = String.valueOf(System.currentTimeMillis() / 1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
		String appToken = LoginResponseUtil.getLoginResonse().getApptoken();
		String ufid = LoginResponseUtil.getLoginResonse().getUfid();
		String sign = CommonUtil.getSign(ufid, appToken, tm);

		VisitDetailDataRequest visitDetailDataRequest = new VisitDetailDataRequest();
		visitDetailDataRequest.setSeqid(seqid);
		visitDetailDataRequest.setTm(tm);
		visitDetailDataRequest.setUfid(ufid);
		visitDetailDataRequest.setAcc(acc);
		visitDetailDataRequest.setSign(sign);
		visitDetailDataRequest.setCount(count);
		visitDetailDataRequest.setIndex(index);
		visitDetailDataRequest.setVisitPhone(visitPhone);
		Message message = okHttpManager.constructMessage(visitDetailDataRequest.getSeqid(), visitDetailDataRequest.getTm(),
				visitDetailDataRequest);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020028";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "获取获取回访详情成功"+response);

				try {
					VisitDetailDataResponse data = gson.fromJson(response, VisitDetailDataResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "获取获取回访详情失败");
				VisitDetailDataResponse data = new VisitDetailDataResponse("", "-1",
						mContext.getResources().getString(R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}
	public void submitVisitDetailData(String content) {
		// The StringBuffer only assembles the opening of a JSON object by hand; no request bean is
		// used for this endpoint.
		StringBuffer sb = new StringBuffer();
		String seqid = RandomNumberUtil.getRandomReqNo();
		String tm = String.valueOf(System.currentTimeMillis() / 1000);
		String acc = LoginResponseUtil.getLoginResonse().getAcc();
		String appToken = LoginResponseUtil.getLoginResonse().getApptoken();
		String ufid = LoginResponseUtil.getLoginResonse().getUfid();
		String sign = CommonUtil.getSign(ufid, appToken, tm);

		// 手动拼接请求头字段，后面直接接上调用方给出的 JSON 内容
		String head = sb.append("{").append("\"seqid\"").append(":").append("\""+seqid +"\"")
				.append(",").append("\"tm\"").append(":").append("\""+tm+"\"")
				.append(",").append("\"acc\"").append(":").append("\""+acc+"\"")
				.append(",").append("\"ufid\"").append(":").append("\""+ufid+"\"")
				.append(",").append("\"sign\"").append(":").append("\""+sign+"\"")
				.append(",").toString();


		// content is appended right after the trailing comma, so it must supply the remaining
		// "key":value pairs and the closing brace. For example, content "x":1} gives
		// {"seqid":"…","tm":"…","acc":"…","ufid":"…","sign":"…","x":1}. The header values are
		// placed between quotes as they are.
		head += content;

		// constructMessage2 receives the assembled string instead of a bean, and the resulting
		// Message is then serialized with Gson like the other requests.
		Message message = okHttpManager.constructMessage2(seqid, tm, head);
		String json = new Gson().toJson(message);
		String url = ConfigIP.CONTACT_URL + "10020029";
		okHttpManager.postJson(url, json, new ICommonCallBack() {

			@Override
			public void onSuccess(Call arg0, String response) {
				MontLog.e(TAG, "提交回访详情成功"+response);

				try {
					// The reply is parsed as VisitDetailDataSubmitResponse, a different type from
					// getVisitDetailData's reply, so fetch and submit results go to different
					// subscriber methods.
					VisitDetailDataSubmitResponse data = gson.fromJson(response, VisitDetailDataSubmitResponse.class);
					EventBus.getDefault().post(data);
				} catch (Exception e) {
					MontLog.e(TAG, "数据解析失败" + e);
				}
			}

			@Override
			public void onFailure(Call arg0, Object arg1) {
				MontLog.e(TAG, "提交回访详情失败");
				VisitDetailDataSubmitResponse data = new VisitDetailDataSubmitResponse("", "-1",
						mContext.getResources().getString(R.string.not_network_connection));
				EventBus.getDefault().post(data);
			}
		});
	}
}
