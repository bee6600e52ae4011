package com.drarano.noticeking.controler.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.ui.activity.contact.ProfileActivityMynewfriend;
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_friend;
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_org;
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_phonecotact;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;

import java.util.ArrayList;

/**
 * Opens the profile screen that matches the type of a tapped search result. jumpToContactDetail
 * picks the screen by comparing the item's type with four SearchRecvObjectBean constants. Friend,
 * phone-contact and organization-member results pass the account, recvid and name as extras, and
 * organization members also pass orgid. New-friend results instead pass a RecentMember built from
 * name and recvid. A type matching none of the four starts nothing.
 */
public class SearchContactController {
	Activity mActivity;

	/**
	 * 构造方法.
	 *
	 * @param mActivity the m activity
	 */
	
	public SearchContactController(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 *根据点击进入的通讯录详情.
	 */
	public void jumpToContactDetail(ArrayList<SearchRecvObjectBean> datas, int i) {
		// i must be a valid index into datas and the item's type must be non-null, since
		// getType().equals is called on it.
		Intent intent;
		if (datas.get(i).getType().equals(SearchRecvObjectBean.TYPE_MY_FRIEND)) {
			intent = new Intent();
			intent.setClass(mActivity, ProfileActivity_friend.class);
			intent.putExtra("acc", datas.get(i).getAcc());
			// The recvid goes out as the phone extra, as in the new-friend branch, where it
			// becomes the RecentMember phone.
			intent.putExtra("phoneTemp", datas.get(i).getRecvid());
			intent.putExtra("nameTemp", datas.get(i).getName());
			mActivity.startActivity(intent);
		} else if (datas.get(i).getType().equals(SearchRecvObjectBean.TYPE_CELL_PHONE)) {
			intent = new Intent();
			intent.setClass(mActivity, ProfileActivity_phonecotact.class);
			intent.putExtra("acc", datas.get(i).getAcc());
			intent.putExtra("phoneTemp", datas.get(i).getRecvid());
			intent.putExtra("nameTemp", datas.get(i).getName());
			mActivity.startActivity(intent);
		}else if (datas.get(i).getType().equals(SearchRecvObjectBean.TYPE_ORG_DEPT_MENBER)) {
			intent = new Intent();
			intent.setClass(mActivity, ProfileActivity_org.class);
			intent.putExtra("acc", datas.get(i).getAcc());
			intent.putExtra("phoneTemp", datas.get(i).getRecvid());
			intent.putExtra("nameTemp", datas.get(i).getName());
			intent.putExtra("orgid", datas.get(i).getOrgid());
			mActivity.startActivity(intent);
		}else if (datas.get(i).getType().equals(SearchRecvObjectBean.TYPE_NEW_FRIEND)) {
			intent = new Intent();
			intent.setClass(mActivity, ProfileActivityMynewfriend.class);
			Bundle b = new Bundle();
			
			// Only name and phone are set on this RecentMember.
			RecentMember rm = new RecentMember();
			rm.setName(datas.get(i).getName());
			rm.setPhone(datas.get(i).getRecvid());
			b.putSerializable("RecentMember", rm);
			intent.putExtras(b);
			mActivity.startActivity(intent);
		}
	}

}
