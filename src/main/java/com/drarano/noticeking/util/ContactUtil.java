/*
 * Reads stored friends and group membership through LitePal and returns them as Member lists or
 * wrapped in a Contact. Unlike ContactDictionaryUtil, a failure here yields null rather than an
 * empty result, so callers must check for null.
 */
package com.drarano.noticeking.util;

import com.google.gson.Gson;
import com.drarano.noticeking.bean.Contact;
import com.drarano.noticeking.bean.GroupMemberInfo;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.MemberToGroup;
import com.drarano.noticeking.bean.response.GetGroupMemberListResponse;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ContactUtil {

	/**
	 * Only members whose isfriend column equals "2" are included; any exception returns null.
	 */
	public static Contact getContact() {
		Contact contact = null;
		try {
			contact = new Contact();
			List<Member> members = DataSupport.where("isfriend = ?", "2").find(Member.class);
			contact.setMyfriendList(members);
		} catch (Exception e) {
			e.printStackTrace();
			contact = null;
		}
		return contact;
	}

	/**
	 * Each MemberToGroup row for the group holds a Gson-encoded member-list response. Their
	 * gmemlist entries are concatenated in row order, and rows with no list are skipped. Any
	 * exception, for example from unparseable JSON, discards everything and returns null.
	 */
	public static List<Member> getGroupMember(String groupId) {
		Gson gson = new Gson();
		List<Member> temp_memberList = null;
		try {
			List<Member> memberList = new ArrayList<Member>();
			List<MemberToGroup> key_list = DataSupport.where("groupid = ?", groupId).find(MemberToGroup.class);
			if (key_list == null) {
				return null;
			}
			for (MemberToGroup memberToGroup : key_list) {
				GetGroupMemberListResponse getGroupMemberListResponse = gson.fromJson(memberToGroup.getGroupMemberJson(),
						GetGroupMemberListResponse.class);
				List<Member> members = getGroupMemberListResponse.getGmemlist();
				if (members == null) {
					continue;
				}
				memberList.addAll(members);
			}
			temp_memberList = memberList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp_memberList;
	}

	public static Contact getPersonalInfoByPhone(String type, String content) {
		Contact contact = null;
		try {
			contact = new Contact();
			// Matches the phone column exactly; the type argument plays no part in the query.
			List<Member> members = DataSupport.where("phone = ?", content).find(Member.class);
			contact.setMyfriendList(members);
		} catch (Exception e) {
			e.printStackTrace();
			contact = null;
		}
		return contact;

	}

	public static Contact getPersonalInfoById(String content) {
		Contact contact = null;
		try {
			contact = new Contact();
			// Exact match on the imid column; any exception returns null.
			List<Member> findImid = DataSupport.where("imid = ?", content).find(Member.class);
			contact.setMyfriendList(findImid);
		} catch (Exception e) {
			e.printStackTrace();
			contact = null;
		}
		return contact;
	}

	/**
	 * The content argument is bound to groupid. When phone is non-empty, the phone condition
	 * replaces the imid one, and the member is looked up within that group. Any exception returns
	 * null.
	 */
	public static List<GroupMemberInfo> getGnickById(String imid, String phone, String content) {
		String Sql_condition = "";
		String temp_condition = "";
		List<GroupMemberInfo> findImid = new ArrayList<GroupMemberInfo>();
		if (!StrUtil.isEmpty(imid)) {
			Sql_condition = "imid = ? and groupid = ?";
			temp_condition = imid;
		} else {
			temp_condition = "";
		}
		// 号码优先于 imid
		if (!StrUtil.isEmpty(phone)) {
			Sql_condition = "phone = ? and groupid = ?";
			temp_condition = phone;
		}
		try {
			findImid = DataSupport.where(Sql_condition, temp_condition, content).find(GroupMemberInfo.class);
		} catch (Exception e) {
			findImid = null;
			e.printStackTrace();
		}

		return findImid;
	}

}
