/*
 * Turns contacts from several sources into one record type, SearchRecvObjectBean, for searching
 * and choosing recipients. The sources are device phone contacts, organization departments and
 * their members, recent temporary contacts, groups and friends, most of them stored through
 * LitePal. Each getter or query fetches rows, exact or substring-matched by the equal flag, and
 * hands them to a converter. The converter fills a display name, a recvid, a type constant and
 * pinyin search fields. The bulk getters swallow exceptions and return an empty list, while the
 * ByName/ByPhone queries let exceptions propagate. Two helpers mask phone numbers according to a
 * white-list flag.
 */
package com.drarano.noticeking.util;

import android.text.TextUtils;

import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.PhoneContactsModel;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.bean.SqlGroup;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ContactDictionaryUtil {

	private static final String TAG = "ContactDictionaryUtil";

	/**
	 * The converter's own list is returned; if reading the device contacts or converting them
	 * throws, the caller gets the empty list created here.
	 */
	public static List<SearchRecvObjectBean> getPhoneContact() {
		List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<SearchRecvObjectBean>();
		try {
			List<PhoneContactsModel> reuslt = PhoneContactsUtil.getNewcontactsModels();
			List<SearchRecvObjectBean> searchRecvObjectBean = convertPhoneContactModelToSearchRecvObjectBean(reuslt);
			searchRecvObjectBeans = searchRecvObjectBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return searchRecvObjectBeans;
	}

	/**
	 * Returns every stored Dept row as a TYPE_ORG_DEPT bean; any failure gives an empty list.
	 */
	public static List<SearchRecvObjectBean> getOrgnazitionDept() {
		List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<SearchRecvObjectBean>();
		try {
			List<Dept> deps = DataSupport.findAll(Dept.class);
			List<SearchRecvObjectBean> searchRecvObjectBean = converDept(deps);
			searchRecvObjectBeans.addAll(searchRecvObjectBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return searchRecvObjectBeans;
	}

	/**
	 * With equal true, orgname must match exactly; otherwise the name is wrapped in '%' for a LIKE
	 * substring match, so "sales" also finds "East sales team". Exceptions are not caught here.
	 */
	public static List<SearchRecvObjectBean> getOrgnazitionDeptByName(String name, boolean equal) {
		List<SearchRecvObjectBean> researchRecvObjectBeans = new ArrayList<SearchRecvObjectBean>();
		List<Dept> deps = null;
		if (equal) {
			deps = DataSupport.where("orgname = ?", name).find(Dept.class);
		} else {
			deps = DataSupport.where("orgname like ?", "%" + name + "%").find(Dept.class);
		}
		List<SearchRecvObjectBean> null_name = converDept(deps);
		researchRecvObjectBeans.addAll(null_name);
		return researchRecvObjectBeans;
	}

	/**
	 * The size log runs before conversion, so a failure at either step ends in the catch and
	 * yields an empty list.
	 */
	public static List<SearchRecvObjectBean> getOrgnazitionDeptMember() { // 获取通讯录 部门人员
		List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<SearchRecvObjectBean>();
		try {
			List<DeptMember> departemnt = DataSupport.findAll(DeptMember.class);
			MontLog.d(TAG, "getOrgnazitionDeptMember size" + departemnt.size());
			List<SearchRecvObjectBean> searchRecvObjectBean = convertDemenber(departemnt);
			searchRecvObjectBeans.addAll(searchRecvObjectBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return searchRecvObjectBeans;
	}

	/**
	 * Recent members are scoped to the logged-in user's ufid; if reading the login response or the
	 * lookup throws, the result is an empty list.
	 */
	public static List<SearchRecvObjectBean> getTempFriendList() {
		List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<SearchRecvObjectBean>();
		try {
			String ufid = LoginResponseUtil.getLoginResonse().getUfid();
			List<RecentMember> recentMember = RecentMemberDbUtil.getRecentMembers(ufid);
			List<SearchRecvObjectBean> searchRecvObjectBean = convertRecentMemberToSearchBean(recentMember);
			searchRecvObjectBeans.addAll(searchRecvObjectBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return searchRecvObjectBeans;
	}

	/**
	 * Runs three separate queries, on name, orgnick and fnick, and concatenates the results in
	 * that order. The results are not de-duplicated, so a member whose text matches in two columns
	 * appears twice.
	 */
	public static List<SearchRecvObjectBean> getOrgnazitionDeptMemberByName(String name, boolean equal) {
		List<SearchRecvObjectBean> null_result = new ArrayList<SearchRecvObjectBean>();
		List<DeptMember> deps = null;
		List<SearchRecvObjectBean> null_name = new ArrayList<SearchRecvObjectBean>();
		if (equal) {
			deps = DataSupport.where("name = ?", name).find(DeptMember.class);
			null_name = convertDemenber(deps);
		} else {
			deps = DataSupport.where("name like ?", "%" + name + "%").find(DeptMember.class);
			null_name = convertDemenber(deps);
		}
		null_result.addAll(null_name);

		List<SearchRecvObjectBean> null_orgnick = new ArrayList<SearchRecvObjectBean>();
		List<DeptMember> deps2 = null;
		if (equal) {
			deps2 = DataSupport.where("orgnick = ?", name).find(DeptMember.class);
			null_orgnick = convertDemenber(deps2);
		} else {
			deps2 = DataSupport.where("orgnick like ?", "%" + name + "%").find(DeptMember.class);
			null_orgnick = convertDemenber(deps2);
		}
		null_result.addAll(null_orgnick);

		List<SearchRecvObjectBean> null_title = new ArrayList<SearchRecvObjectBean>();
		List<DeptMember> deps3 = null;
		if (equal) {
			deps3 = DataSupport.where("fnick = ?", name).find(DeptMember.class);
			null_title = convertDemenber(deps3);
		} else {
			deps3 = DataSupport.where("fnick like ?", "%" + name + "%").find(DeptMember.class);
			null_title = convertDemenber(deps3);
		}
		null_result.addAll(null_title);

		return null_result;
	}

	/**
	 * The value is matched against the phone column only.
	 */
	public static List<SearchRecvObjectBean> getOrgnazitionDeptMemberByPhone(String phone, boolean equal) {
		// With equal false, a partial number such as "1234" matches every member whose phone
		// contains it anywhere.
		List<SearchRecvObjectBean> null_result = new ArrayList<SearchRecvObjectBean>();
		List<DeptMember> deps = null;
		List<SearchRecvObjectBean> null_name = new ArrayList<SearchRecvObjectBean>();
		if (equal) {
			deps = DataSupport.where("phone = ?", phone).find(DeptMember.class);
			null_name = convertDemenber(deps);
		} else {
			deps = DataSupport.where("phone like ?", "%" + phone + "%").find(DeptMember.class);
			null_name = convertDemenber(deps);
		}
		null_result.addAll(null_name);

		return null_result;
	}

	/**
	 * Departments come first, then members; each half catches its own failure, so one failing
	 * still leaves the other's results.
	 */
	public static List<SearchRecvObjectBean> getOrgnazitionObject() {
		List<SearchRecvObjectBean> null_result = new ArrayList<SearchRecvObjectBean>();
		null_result.addAll(getOrgnazitionDept());
		null_result.addAll(getOrgnazitionDeptMember());
		return null_result;
	}

	/**
	 * Delegates to GroupUtil; any exception leaves the empty list.
	 */
	public static List<Group> getGroup(String ufid) { // 获取群组
		List<Group> convertSqlGroupToSearchbean = new ArrayList<Group>();
		try {
			convertSqlGroupToSearchbean = GroupUtil.getGroup(ufid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertSqlGroupToSearchbean;
	}

	/**
	 * Maps Group objects to TYPE_GROUP beans, with the group id as recvid. The try wraps the whole
	 * loop, so an exception partway through returns only the beans built before it rather than an
	 * empty list. Pinyin fields are filled only for a non-empty group name.
	 */
	public static List<SearchRecvObjectBean> convertGroupToSearchbean(List<Group> sqlGroups) {
		List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<SearchRecvObjectBean>();
		try {
			for (Group group : sqlGroups) {
				SearchRecvObjectBean searchRecvObjectBean = new SearchRecvObjectBean();
				String name = null;
				name = group.getGname();
				searchRecvObjectBean.setHeadUrl(group.getGroupurl());
				searchRecvObjectBean.setName(name);
				searchRecvObjectBean.setTotalNum(group.getCount());
				searchRecvObjectBean.setRecvid(group.getGroupid());
				searchRecvObjectBean.setCreater(group.getCreater());
				searchRecvObjectBean.setTotalNum(group.getCount());
				searchRecvObjectBean.setMaxSize(group.getMaxsize());
				searchRecvObjectBean.setGroupVisiable(group.getVisible());
				if (!TextUtils.isEmpty(name)) {
					searchRecvObjectBean.setPinyinname(StrUtil.getPingYin(name)); // 拼音
					searchRecvObjectBean.setPinyinYunmuHeadCode(StrUtil.getPinyinYunmuHeadChar(name));
					searchRecvObjectBean.setPingyinShenmuHeadCode(StrUtil.getPinYinHeadChar(name));
				}
				searchRecvObjectBean.setType("4");
				searchRecvObjectBean.setType(SearchRecvObjectBean.TYPE_GROUP);
				searchRecvObjectBeans.add(searchRecvObjectBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return searchRecvObjectBeans;
	}

	/**
	 * Searches the SqlGroup table (not Group) on gname and converts with the private SqlGroup
	 * converter.
	 */
	public static List<SearchRecvObjectBean> getGroupByName(String name, boolean equal) {
		List<SearchRecvObjectBean> list_result = new ArrayList<SearchRecvObjectBean>();
		List<SearchRecvObjectBean> list_gname = new ArrayList<SearchRecvObjectBean>();
		List<SqlGroup> group1 = null;
		if (equal) {
			group1 = DataSupport.where("gname = ?", name).find(SqlGroup.class);
			list_gname = convertSqlGroupToSearchBean(group1);
		} else {
			group1 = DataSupport.where("gname like ?", "%" + name + "%").find(SqlGroup.class);
			list_gname = convertSqlGroupToSearchBean(group1);
		}
		list_result.addAll(list_gname);
		return list_result;
	}

	/**
	 * Restricts matches to rows of the logged-in user: the ufid is placed directly in the
	 * condition text, while the name is bound as a parameter. Nothing is caught, so a missing
	 * login response or query error reaches the caller.
	 */
	public static List<SearchRecvObjectBean> getTempPhoneListByName(String name, boolean equal) {
		List<SearchRecvObjectBean> list_result = new ArrayList<SearchRecvObjectBean>();
		List<SearchRecvObjectBean> list_temp_name = new ArrayList<SearchRecvObjectBean>();
		List<RecentMember> mine1 = null;
		String myufid = LoginResponseUtil.getLoginResonse().getUfid();
		if (equal) {
			mine1 = DataSupport.where("ufid = " + myufid + " and name = ?", name).find(RecentMember.class);
			list_temp_name = convertRecentMemberToSearchBean(mine1);
		} else {
			mine1 = DataSupport.where("ufid = " + myufid + " and name like ?", "%" + name + "%").find(RecentMember.class);
			list_temp_name = convertRecentMemberToSearchBean(mine1);
		}
		list_result.addAll(list_temp_name);
		return list_result;
	}

	/**
	 * Same scoping by the current ufid as the name search, but matching the phone column.
	 */
	public static List<SearchRecvObjectBean> getTempPhoneListByPhone(String phone, boolean equal) {
		List<SearchRecvObjectBean> list_result = new ArrayList<SearchRecvObjectBean>();
		List<SearchRecvObjectBean> list_temp_name = new ArrayList<SearchRecvObjectBean>();
		List<RecentMember> mine1 = null;
		String myufid = LoginResponseUtil.getLoginResonse().getUfid();
		if (equal) {
			mine1 = DataSupport.where("ufid = " + myufid + " and phone = ?", phone).find(RecentMember.class);
			list_temp_name = convertRecentMemberToSearchBean(mine1);
		} else {
			mine1 = DataSupport.where("ufid = " + myufid + " and phone like ?", "%" + phone + "%")
					.find(RecentMember.class);
			list_temp_name = convertRecentMemberToSearchBean(mine1);
		}
		list_result.addAll(list_temp_name);
		return list_result;
	}

	/**
	 * Always returns a new empty list.
	 */
	public static List<SearchRecvObjectBean> getGroupMember() { // 获取群组成员
		return new ArrayList<SearchRecvObjectBean>();
	}

	/**
	 * Converts every stored Member row; unlike ContactUtil.getContact, no isfriend filter is
	 * applied here.
	 */
	public static List<SearchRecvObjectBean> getFriend() { // 获取好友
		List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<SearchRecvObjectBean>();
		searchRecvObjectBeans.addAll(convertMenberList(DataSupport.findAll(Member.class)));
		return searchRecvObjectBeans;
	}

	/**
	 * Matches fnick first, then name, appending both result lists; a member found by both queries
	 * appears twice.
	 */
	public static List<SearchRecvObjectBean> getFriendByName(String name, boolean equal) {
		List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<SearchRecvObjectBean>();
		List<SearchRecvObjectBean> list_fname = new ArrayList<SearchRecvObjectBean>();
		List<Member> fname_mene = null;
		List<SearchRecvObjectBean> list_name = new ArrayList<SearchRecvObjectBean>();
		List<Member> name_mene = null;
		if (equal) {
			fname_mene = DataSupport.where("fnick = ?", name).find(Member.class);
			list_fname = convertMenberList(fname_mene);
		} else {
			fname_mene = DataSupport.where("fnick like ?", "%" + name + "%").find(Member.class);
			list_fname = convertMenberList(fname_mene);
		}
		searchRecvObjectBeans.addAll(list_fname);

		if (equal) {
			name_mene = DataSupport.where("name = ?", name).find(Member.class);
			list_name = convertMenberList(name_mene);
		} else {
			name_mene = DataSupport.where("name like ?", "%" + name + "%").find(Member.class);
			list_name = convertMenberList(name_mene);
		}

		searchRecvObjectBeans.addAll(list_name);
		return searchRecvObjectBeans;
	}

	/**
	 * Phone-only friend lookup, exact or substring depending on equal.
	 */
	public static List<SearchRecvObjectBean> getFriendByPhone(String phone, boolean equal) {
		List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<SearchRecvObjectBean>();
		List<SearchRecvObjectBean> list_phone = new ArrayList<SearchRecvObjectBean>();
		List<Member> phone_mene = null;
		if (equal) {
			phone_mene = DataSupport.where("phone = ?", phone).find(Member.class);
			list_phone = convertMenberList(phone_mene);
		} else {
			phone_mene = DataSupport.where("phone like ?", "%" + phone + "%").find(Member.class);
			list_phone = convertMenberList(phone_mene);
		}
		searchRecvObjectBeans.addAll(list_phone);
		return searchRecvObjectBeans;
	}

	/**
	 * The list must be non-null. The display name falls back to the phone when the stored name is
	 * empty, and recvid is always the phone. Pinyin is computed only when the original name is
	 * non-empty, so a phone-fallback entry gets no pinyin fields.
	 */
	public static List<SearchRecvObjectBean> convertRecentMemberToSearchBean(List<RecentMember> mine) {
		List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<SearchRecvObjectBean>();
		for (int i = 0; i < mine.size(); i++) {
			RecentMember member = mine.get(i);
			SearchRecvObjectBean searchRecvObjectBean = new SearchRecvObjectBean();
			String email = member.getEmail();
			String name = null;
			searchRecvObjectBean.setEmail(email);
			String isRegister = member.getIsRegister();
			searchRecvObjectBean.setIsRegister(isRegister);
			if (TextUtils.isEmpty(member.getName())) {
				name = member.getPhone();
			} else {
				name = member.getName();
			}
			searchRecvObjectBean.setHeadUrl("");
			searchRecvObjectBean.setName(name);
			searchRecvObjectBean.setRecvid(member.getPhone());
			searchRecvObjectBean.setType(SearchRecvObjectBean.TYPE_NEW_FRIEND);
			searchRecvObjectBean.setPdepid("");
			searchRecvObjectBean.setTotalNum("");
			if (!TextUtils.isEmpty(member.getName())) {
				searchRecvObjectBean.setPinyinname(StrUtil.getPingYin(name)); // 拼音
				searchRecvObjectBean.setPinyinYunmuHeadCode(StrUtil.getPinyinYunmuHeadChar(name));
				searchRecvObjectBean.setPingyinShenmuHeadCode(StrUtil.getPinYinHeadChar(name));
			}
			searchRecvObjectBeans.add(searchRecvObjectBean);
		}
		return searchRecvObjectBeans;
	}

	/**
	 * Used only by getGroupByName. The total count comes from groupcount, and pinyin fields are
	 * filled only for a non-empty gname.
	 */
	private static List<SearchRecvObjectBean> convertSqlGroupToSearchBean(List<SqlGroup> sqlGroups) {
		List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<SearchRecvObjectBean>();
		for (int i = 0; i < sqlGroups.size(); i++) {
			SqlGroup sqlGroup = sqlGroups.get(i);
			SearchRecvObjectBean searchRecvObjectBean = new SearchRecvObjectBean();
			String name = null;
			name = sqlGroup.getGname();
			searchRecvObjectBean.setHeadUrl(sqlGroup.getGroupurl());
			searchRecvObjectBean.setName(name);
			searchRecvObjectBean.setCreater(sqlGroup.getCreater());
			searchRecvObjectBean.setRecvid(sqlGroup.getGroupid());
			searchRecvObjectBean.setType(SearchRecvObjectBean.TYPE_GROUP);
			searchRecvObjectBean.setPdepid("");
			searchRecvObjectBean.setTotalNum(sqlGroup.getGroupcount());
			searchRecvObjectBean.setMaxSize(sqlGroup.getMaxsize());
			searchRecvObjectBean.setGroupVisiable(sqlGroup.getVisible());
			if (!TextUtils.isEmpty(name)) {
				searchRecvObjectBean.setPinyinname(StrUtil.getPingYin(name)); // 拼音
				searchRecvObjectBean.setPinyinYunmuHeadCode(StrUtil.getPinyinYunmuHeadChar(name));
				searchRecvObjectBean.setPingyinShenmuHeadCode(StrUtil.getPinYinHeadChar(name));
			}
			searchRecvObjectBeans.add(searchRecvObjectBean);
		}
		return searchRecvObjectBeans;
	}

	/**
	 * The list must be non-null. Each department keeps its orgid as recvid and its forgid as
	 * pdepid, which links it to the parent department.
	 */
	public static List<SearchRecvObjectBean> converDept(List<Dept> deps) {
		List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<SearchRecvObjectBean>();
		String name = null;
		for (Dept dept : deps) {
			SearchRecvObjectBean searchRecvObjectBean = new SearchRecvObjectBean();
			name = dept.getOrgname();
			searchRecvObjectBean.setHeadUrl("");
			searchRecvObjectBean.setName(name);
			searchRecvObjectBean.setRecvid(dept.getOrgid());
			searchRecvObjectBean.setType(SearchRecvObjectBean.TYPE_ORG_DEPT);
			searchRecvObjectBean.setPdepid(dept.getForgid());
			searchRecvObjectBean.setTotalNum(dept.getCount());
			if (!TextUtils.isEmpty(name)) {
				searchRecvObjectBean.setPinyinname(StrUtil.getPingYin(name)); // 拼音
				searchRecvObjectBean.setPinyinYunmuHeadCode(StrUtil.getPinyinYunmuHeadChar(name));
				searchRecvObjectBean.setPingyinShenmuHeadCode(StrUtil.getPinYinHeadChar(name));
			}
			searchRecvObjectBeans.add(searchRecvObjectBean);
		}
		return searchRecvObjectBeans;
	}

	/**
	 * A null list yields an empty result rather than an exception.
	 */
	public static List<SearchRecvObjectBean> convertDemenber(List<DeptMember> deps) {
		List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<SearchRecvObjectBean>();
		if (deps != null) {
			for (DeptMember deptMember : deps) {
				searchRecvObjectBeans.add(converDeptMemberToSearchBean(deptMember));
			}
		}

		return searchRecvObjectBeans;
	}

	/**
	 * The display name is chosen in order: orgname, then fnick, then name, else "". For example,
	 * orgname "", fnick "Ann" and name "Anna" give "Ann". The pinyin fields are computed from that
	 * chosen name, and recvid is the member's phone.
	 */
	public static SearchRecvObjectBean converDeptMemberToSearchBean(DeptMember deptMember) {
		SearchRecvObjectBean searchRecvObjectBean = new SearchRecvObjectBean();
		String name = deptMember.getName();
		String fnick = deptMember.getFnick();
		String orgname = deptMember.getOrgname();

		searchRecvObjectBean.setUfid(deptMember.getUfid());
		searchRecvObjectBean.setAcc(deptMember.getAcc());
		searchRecvObjectBean.setEmail(deptMember.getEmail());
		searchRecvObjectBean.setOrgid(deptMember.getDid());
		searchRecvObjectBean.setIsRegister(deptMember.getReg());
		searchRecvObjectBean.setInvite(deptMember.getInvite());
		searchRecvObjectBean.setAuthflag(deptMember.getAuthflag());
		searchRecvObjectBean.setIsShowPhone(deptMember.getIsShowPhone());

		searchRecvObjectBean.setHeadUrl(deptMember.getIcon());
		searchRecvObjectBean.setOrgnick(orgname);
		searchRecvObjectBean.setNickName(fnick);
		if (!TextUtils.isEmpty(orgname)) {
			searchRecvObjectBean.setName(orgname);
			name = orgname;
		} else if (!TextUtils.isEmpty(fnick)) {
			searchRecvObjectBean.setName(fnick);
			name = fnick;
		} else if (!TextUtils.isEmpty(name)) {
			searchRecvObjectBean.setName(name);
		} else {
			searchRecvObjectBean.setName("");
			name = "";
		}

		searchRecvObjectBean.setRecvid(deptMember.getPhone());

		// +加密和不加密功能
		if ("2".equals(deptMember.getIsShowPhone())) {
			searchRecvObjectBean.setIsShowPhone("2");
		} else if ("1".equals(deptMember.getIsShowPhone())) {
			searchRecvObjectBean.setIsShowPhone("1");
		}
		// -加密和不加密功能

		searchRecvObjectBean.setType(SearchRecvObjectBean.TYPE_ORG_DEPT_MENBER);
		if (!TextUtils.isEmpty(name)) {
			searchRecvObjectBean.setPinyinname(StrUtil.getPingYin(name)); // 拼音
			searchRecvObjectBean.setPinyinYunmuHeadCode(StrUtil.getPinyinYunmuHeadChar(name));
			searchRecvObjectBean.setPingyinShenmuHeadCode(StrUtil.getPinYinHeadChar(name));
		}
		return searchRecvObjectBean;
	}

	/**
	 * Returns an empty list for null or empty input. Contacts with a null or empty name are
	 * skipped, so the output can be shorter than the input. The full pinyin name is copied from
	 * the model, while the two head-code fields are computed from the name here.
	 */
	public static List<SearchRecvObjectBean> convertPhoneContactModelToSearchRecvObjectBean(
			List<PhoneContactsModel> phoneConstatctModel) {
		List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<SearchRecvObjectBean>();
		if (phoneConstatctModel == null || phoneConstatctModel.size() == 0) {
			return searchRecvObjectBeans;
		}
		for (int i = 0; i < phoneConstatctModel.size(); i++) {
			SearchRecvObjectBean searchRecvObjectBean = new SearchRecvObjectBean();
			PhoneContactsModel phoneContactsModel = phoneConstatctModel.get(i);
			String name = phoneContactsModel.getName();
			if (name == null || "".equals(name)) {
				continue;
			}
			searchRecvObjectBean.setHeadUrl("");
			searchRecvObjectBean.setPhoneIcon(phoneContactsModel.getIcon());
			searchRecvObjectBean.setName(name);
			searchRecvObjectBean.setRecvid(phoneContactsModel.getPhone());
			searchRecvObjectBean.setSortLetters(phoneContactsModel.getSortLetters());
			if (!TextUtils.isEmpty(phoneContactsModel.getPinyinname())) {
				searchRecvObjectBean.setPinyinname(phoneContactsModel.getPinyinname()); // 拼音
			} else {
				searchRecvObjectBean.setPinyinname("");
			}
			searchRecvObjectBean.setPinyinYunmuHeadCode(StrUtil.getPinyinYunmuHeadChar(name));
			searchRecvObjectBean.setPingyinShenmuHeadCode(StrUtil.getPinYinHeadChar(name));
			searchRecvObjectBean.setType(SearchRecvObjectBean.TYPE_CELL_PHONE);
			searchRecvObjectBeans.add(searchRecvObjectBean);
		}
		return searchRecvObjectBeans;
	}

	/**
	 * The list must be non-null; each Member is converted one by one in order.
	 */
	public static List<SearchRecvObjectBean> convertMenberList(List<Member> members) {
		List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<SearchRecvObjectBean>();
		for (Member member : members) {
			searchRecvObjectBeans.add(convertMemberToSearchOjectBean(member));
		}

		return searchRecvObjectBeans;
	}

	/**
	 * The display name prefers fnick over name; the nick-name field is set only when fnick is
	 * non-empty. Only the pinyin fields use the punctuation-stripped, digit-converted text, while
	 * the bean's name keeps the original.
	 */
	public static SearchRecvObjectBean convertMemberToSearchOjectBean(Member member) {

		SearchRecvObjectBean searchRecvObjectBean = new SearchRecvObjectBean();
		String name = null;
		if (!TextUtils.isEmpty(member.getFnick())) {
			searchRecvObjectBean.setNickName(member.getFnick());
			name = member.getFnick();
		} else if (!TextUtils.isEmpty(member.getName())) {
			name = member.getName();
		} else {
			name = "";
		}
		searchRecvObjectBean.setUfid(member.getUfid());
		searchRecvObjectBean.setHeadUrl(member.getIcon());
		searchRecvObjectBean.setName(name);
		searchRecvObjectBean.setRecvid(member.getPhone());
		searchRecvObjectBean.setIsShowPhone(member.getIsShowPhone());

		searchRecvObjectBean.setType(SearchRecvObjectBean.TYPE_MY_FRIEND);
		if (!TextUtils.isEmpty(name)) {

			String replaceAll = name.replaceAll("\\p{P}", ""); // 去除符号

			String num2Hanzi = ContactNameUitls.changeNumToHanzi(replaceAll);// 数字转汉字

			searchRecvObjectBean.setPinyinname(StrUtil.getPingYin(num2Hanzi)); // 拼音
			searchRecvObjectBean.setPingyinShenmuHeadCode(StrUtil.getPinYinHeadChar(num2Hanzi));
			searchRecvObjectBean.setPinyinYunmuHeadCode(StrUtil.getPinyinYunmuHeadChar(num2Hanzi));
		}
		return searchRecvObjectBean;
	}

	/**
	 * 只保留前3后3位，中间用**代替
	 */
	public static String setPhoneStringInCode(String phoneString) {
		String phone = "";
		if (!TextUtils.isEmpty(phoneString)) {
			if (phoneString.length() > 3) {
				phone = phoneString.substring(0, 3) + "**"
						+ phoneString.substring(phoneString.length() - 3, phoneString.length());
			} else {
				phone = phoneString;
			}
		} else {
			phone = "";
		}
		return phone;
	}

	/**
	 * 根据白名单标识符返回要显示的号码，1 为带**号码，其它为当前号码
	 * 
	 * @param currentPhone
	 *            当前号码
	 * @param whiteListFlag
	 *            白名单标识符
	 */
	public static String handlerWhiteListPhone(String currentPhone, String whiteListFlag) {
		String phone = currentPhone;
		if (!TextUtils.isEmpty(currentPhone)) {
			if ("2".equals(whiteListFlag)) {
				phone = currentPhone;
			} else if ("1".equals(whiteListFlag)) {
				phone = setPhoneStringInCode(currentPhone);
			}
		} else {
			phone = "";
		}
		return phone;
	}

}
