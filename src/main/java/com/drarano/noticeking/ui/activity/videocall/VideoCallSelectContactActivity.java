/*
 * Contact picker for video calls, built on VoiceSearchContactActivity. startActivityVideoCall
 * turns the people already in the call into GroupMember objects and passes them with a selection
 * limit and a voice-button flag. initView reads them into contactOnLineList, which
 * addNewSelectedMenber uses to reject people who are already in the call. Both search paths keep
 * only five person types, and the recent-contact list drops group and department entries.
 * returnResult turns the selection into UserParams under "intent_result_contact_list", the key
 * StartMutiVideoActivity reads.
 */
package com.drarano.noticeking.ui.activity.videocall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.controler.videoCall.VideoCallStartController;
import com.drarano.noticeking.ui.activity.notice.VoiceSearchContactActivity;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactSearchManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoCallSelectContactActivity extends VoiceSearchContactActivity {
	
	private static final String INTENT_CONTACT_ON_LINE = "intent_contact_on_line";

	private VideoCallStartController mController ;
	/**
	 * People already in the call, matched by targetId in addNewSelectedMenber; filled once in
	 * initView.
	 */
	ArrayList<GroupMember> contactOnLineList = new ArrayList<>();
		
	public static void startActivityVideoCall(Activity context,ArrayList<UserParams> contactOnLineList,int maxSelect,int requestCode, boolean isForwardMessage){

		Intent intent = new Intent(context,VideoCallSelectContactActivity.class);
		
		Bundle bundle = new Bundle();
		VideoCallStartController controller = new VideoCallStartController();
		ArrayList<GroupMember> contactList = new ArrayList<>();
		// Each caller-side UserParams is converted, so an empty list means nothing is marked as in
		// the call.
		for (int i = 0; i < contactOnLineList.size(); i++) {
			contactList.add(controller.converteUserParmsToGroupMember(contactOnLineList.get(i)));
		}
		bundle.putSerializable(INTENT_CONTACT_ON_LINE, contactList);	//初始化选中联系人
		bundle.putInt("key_select_max", maxSelect);	//允许最大选择个数
		bundle.putBoolean("key_is_no_voice", isForwardMessage);	//不显示语音按钮
		intent.putExtras(bundle);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void initView() {
		super.initView();
		mController = new VideoCallStartController();
		@SuppressWarnings("unchecked")
		ArrayList<GroupMember> list = (ArrayList<GroupMember>) getIntent().getSerializableExtra
				(INTENT_CONTACT_ON_LINE);
		contactOnLineList.addAll(list);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		// A non-empty in-call list means people are being invited into a running call, so the
		// invite title is used; an empty list means a new call.
		if(list!=null&&list.size()>0){
			tvTitle.setText(R.string.invite_by_msg);
		}else{
			tvTitle.setText(R.string.call_invite);
		}


		EditText editText = (EditText) findViewById(R.id.edit_content);
		editText.setHint(R.string.hint_video_call_select);

		// The finish button text is replaced before the recent list is reloaded with this class's
		// filtering.
		finishText = getString(R.string.start_call_phone);
		tvFinish.setText(finishText);

		initLastContactList();
	}

	@Override
	protected void initLastContactList() {
		super.initLastContactList();
		// Removing at index i shifts the next item into slot i, so i-- rechecks that slot. E.g.
		// [group, dept, person]: group is removed, i returns to 0, dept is removed, and person is
		// kept.
		for (int i = 0; i < mLastNameList.size(); i++) {
			SearchRecvObjectBean bean = (SearchRecvObjectBean) mLastNameList.get(i);
			if(SearchRecvObjectBean.TYPE_ORG_DEPT.equals(bean.getType())
					|| SearchRecvObjectBean.TYPE_GROUP.equals(bean.getType())){
				mLastNameList.remove(bean);
				i--;
			}
		}
	}


	@Override
	protected boolean getContactInfo(HashMap<String, List<SearchRecvObjectBean>> resultMaps, String mTemp) {
		List<SearchRecvObjectBean> resultBeans;
		boolean isExactMatch = false;
		
		String[] fliterChar = new String[]{
				SearchRecvObjectBean.TYPE_CELL_PHONE,  //电话号码
				SearchRecvObjectBean.TYPE_GROUP_MANBER,  //群成员
				SearchRecvObjectBean.TYPE_MY_FRIEND, //好友
				SearchRecvObjectBean.TYPE_NEW_FRIEND, //新好友
				SearchRecvObjectBean.TYPE_ORG_DEPT_MENBER, //通讯录人员
		};		

		// An exact database name match is tried first. Any hit after filtering is stored under the
		// typed text and reported as exact (true).
		resultBeans = ContactNameUitls.searchNameFromDatabaseByName(mTemp, true, true);

		resultBeans = ContactNameUitls.fliterSearchBeanByType(resultBeans,fliterChar);

		if (resultBeans.size() > 0) {
			resultMaps.put(mTemp, resultBeans);
			isExactMatch = true;
		} else {
			// Falls back to a broader search. Replacing values for existing keys inside the keySet
			// loop does not change the key set, so the iteration is not disturbed.
			HashMap<String, List<SearchRecvObjectBean>> searchMaps = ContactNameUitls.searchContact(mTemp, null);
			//过滤
			for(String name : searchMaps.keySet()){
				
				resultBeans = searchMaps.get(name);
				
				resultBeans = ContactNameUitls.fliterSearchBeanByType(resultBeans,fliterChar);
				
				searchMaps.put(name, resultBeans);
			}
			resultMaps.putAll(searchMaps);
		}
		return isExactMatch;
	}
	
	@Override
	public void SingleStringSearchContact(String searchContent, boolean isVoiceSearch) {
		
		// Spaces are removed before the empty check, so input made only of spaces returns without
		// searching.
		searchContent = searchContent.replace(" ", "");
		if (TextUtils.isEmpty(searchContent) || !ContactNameUitls.checkSearchRule(searchContent)) {
			return;
		}
		
		List<SearchRecvObjectBean> results;
		results = mVoiceSearchBussinessController.singleStringSearchContact(searchContent);
		
		String[] fliterChar = new String[]{
				SearchRecvObjectBean.TYPE_CELL_PHONE,  //电话号码
				SearchRecvObjectBean.TYPE_GROUP_MANBER,  //群成员
				SearchRecvObjectBean.TYPE_MY_FRIEND, //好友
				SearchRecvObjectBean.TYPE_NEW_FRIEND, //新好友
				SearchRecvObjectBean.TYPE_ORG_DEPT_MENBER, //通讯录人员
		};
		// The same five person types as getContactInfo, so typed and voice results match.
		results  = ContactNameUitls.fliterSearchBeanByType(results,fliterChar);
		
		List<GroupMember> arrayList = converSearchBeanToGroupMenber(results);
		
		addSearchReslut(arrayList, isVoiceSearch);
		
	}
	
	@Override
	protected boolean addNewSelectedMenber(GroupMember menber) {
		String name = menber.getName();
		String targetId = menber.getTargetid();
		String selfPhone = LoginResponseUtil.getLoginResonse().getPhone();
		String selfName = LoginResponseUtil.getLoginResonse().getName();
		
		// The in-call check runs first, so a person already in the call gets that toast even if it
		// is the user.
		for (int i = 0; i < contactOnLineList.size(); i++) {
			if(targetId.equals(contactOnLineList.get(i).getTargetid())){
				ToolToast.showToastAtCenter(mContext, getString(R.string.contact_is_on_call));
				return false;
			}
		}
		
		// This compares the user's phone with targetId, so a self pick is caught only when
		// targetId holds the phone number.
		if (selfPhone.equals(targetId)) {	//将自己选中不能被选择
			ToolToast.showToastAtCenter(mContext, getString(R.string.can_not_select_self));
			return false;
		}
		
		return super.addNewSelectedMenber(menber);
	};
	
	@Override
	public void returnResult() {
		// A negative maxSelect turns off the limit. With max 8 and 9 selected, a toast names 8 and
		// the screen stays open.
		if (maxSelect >= 0 && this.maxSelect < mSelectedList.size()) {
			ToolToast.showToast(mContext, String.format(getString(R.string.add_phone_most), maxSelect + ""));
			return;
		}
		
		ArrayList<GroupMember> tempSelectedList = mSelectedList;
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		ArrayList<UserParams> targetList = new ArrayList<>();
		ContactSearchManager searchManager = new ContactSearchManager();
		for (int i = 0; i < tempSelectedList.size(); i++) {
			GroupMember member = tempSelectedList.get(i);
			//保存最近联系记录
			if(tempSelectedList.size() <= 20){
				searchManager.saveLastContactName(member);
			}

			UserParams target = mController.convertGroupMenberToUserParams(member);
			// If the user appears in the result, their ufid is blanked to an empty string rather
			// than the entry being removed.
			if(LoginResponseUtil.getLoginResonse().getUfid().equals(target.getUfid())){
				target.setUfid("");
			}

			targetList.add(target);
		}
		bundle.putSerializable("intent_result_contact_list", targetList);
		
		intent.putExtras(bundle);
		intent.putExtra("totalnum", mTotalnum);
		setResult(RESULT_OK,intent);
		finish();
	}
}
