package com.drarano.noticeking.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.PhoneContactsModel;
import com.drarano.noticeking.bean.SmsModel;
import com.drarano.noticeking.common.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * @Description: Sms相关
 */
public class SmsUtil {
	private static final String TAG = "SmsUtil";

	/**
	 * Base SMS URI, so queries on it cover every box, not only received messages.
	 */
	private static Uri SMS_INBOX = Uri.parse("content://sms/");
	/**
	 * Avatar index per number with "+86" removed, shared across calls. Values are "1" to "6".
	 */
	public static final Map<String, String> icon = new HashMap<>();

	/**
	 * Contact cache filled by getPeopleInPhone. Each map holds "peopleName" and "phoneNum".
	 */
	public static ArrayList<HashMap<String, String>> nameMapList = new ArrayList<>();// 存储所有电话和联系人的对应表
	private static int PAGESIZW = 20;
	private static int SMSSIZW = 20;

	/**
	 * Reads every SMS, newest first. Returns null when the provider gives no cursor. Rows with an
	 * empty person column get a name from the cached contact list.
	 */
	public static List<SmsModel> getSmsFromPhone() {
		List<SmsModel> mSmsModel = new ArrayList<>();

		ContentResolver cr = App.getContext().getContentResolver();
		String[] projection = new String[] { "body" };
		// 获取手机内部短信
		Cursor cur = cr.query(SMS_INBOX, null, null, null, "date desc");
		if (null == cur)
			return null;
		else {

			while (cur.moveToNext()) {
				String _id = cur.getString(cur.getColumnIndex("_id"));
				String thread_id = cur.getString(cur.getColumnIndex("thread_id"));
				String address = cur.getString(cur.getColumnIndex("address"));
				String peopleName = cur.getString(cur.getColumnIndex("person"));
				long date = cur.getLong(cur.getColumnIndex("date"));
				String read = cur.getString(cur.getColumnIndex("read"));
				String status = cur.getString(cur.getColumnIndex("status"));
				String type = cur.getString(cur.getColumnIndex("type"));
				String body = cur.getString(cur.getColumnIndex("body"));

				SmsModel smsModel = new SmsModel();
				smsModel.setModel_id(_id);
				smsModel.setThread_id(thread_id);
				smsModel.setAddress(address);
				if (StrUtil.isEmpty(peopleName)) {
					peopleName = getPeopleNameFromPerson(getPeopleInPhone(), address);
				}
				smsModel.setPerson(peopleName);
				smsModel.setDate(date);
				smsModel.setRead(read);
				smsModel.setStatus(status);
				smsModel.setType(type);
				smsModel.setBody(body);
				mSmsModel.add(smsModel);
			}
		}
		cur.close();
		return mSmsModel;

	}

	/**
	 * 获取联系人
	 * @param list
	 * @param num
	 * @return
	 */
	public static String getPeopleNameFromPerson(List<HashMap<String, String>> list, String num) {
		if (StrUtil.isEmpty(num)) {
			return "";
		}
		String name = "";
		for (int j = 0; j < list.size(); j++) {
			HashMap<String, String> hashMap = list.get(j);
			String peopleName = hashMap.get("peopleName");
			String phoneNum = hashMap.get("phoneNum");

			if (phoneNum.equals(num) || ("+86" + phoneNum).equals(num) || phoneNum.equals("+86" + num)) {
				name = peopleName;
			}
			// A contact with an empty name does not stop the search, so a later match can still
			// supply the name.
			if (!StrUtil.isEmpty(name))
				break;
		}
		return name;
	}

	/**
	 * 获取手机通讯录联系人及电话号码
	 */
	public static ArrayList<HashMap<String, String>> getPeopleInPhone() {

		// A non-empty cache is returned as-is, so contacts added later are not picked up here. An
		// empty contact book is re-queried on every call.
		if (nameMapList.size() > 0) {
			return nameMapList;
		}

		List<PhoneContactsModel> phoneContacts = PhoneContactsUtil.getContactDataDB();
		for (int j = 0; j < phoneContacts.size(); j++) {
			HashMap<String, String> hashMap = new HashMap<>();
			hashMap.put("peopleName", phoneContacts.get(j).getName());
			hashMap.put("phoneNum", phoneContacts.get(j).getPhone());
			// 连系人对应的电话号码,把姓名和电话存入HashMap中
			nameMapList.add(hashMap);
		}
		return nameMapList;
	}
	/**
	 * 通过联系人名字查询对应偶的电话号码可能为多个号码
	 * 
	 * @param context
	 * @param name
	 * @return 返回用户电话号码的数组
	 */
	private static Set<String> getPhoneByName(Context context, String name) {
		// 电话号码的集合
		Set<String> phones = new HashSet<String>();
		ContentResolver contentResolver = context.getContentResolver();
		// The name is wrapped in % so LIKE matches it anywhere in the display name, e.g. "Li" also
		// matches "Alice".
		String[] selectArgs = new String[] { "%" + name + "%" };
		// 查询姓名 是name的联系人，返回联系人_id
		String selection = ContactsContract.Contacts.DISPLAY_NAME + " like ? ";
		Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, selection, selectArgs, null);
		while (cursor != null && cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			if (!StrUtil.isEmpty(id)) {
				// 通过上面查询出来的_id，查询此联系人的电话号码
				String selection2 = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id;
				Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				        selection2, null, null);
				while (phoneCursor != null && phoneCursor.moveToNext()) {
					String phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					if (!StrUtil.isEmpty(phone)) {
						phones.add(phone);
					}
				}
				if (phoneCursor != null) {
					phoneCursor.close();
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return phones;
	}

	// 根据号码查询联系人姓名
	public static String getNameByAddress(String address) {
		// 根据address查询联系人表
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
		// Returns the first matching display name, or the address itself when no contact matches.
		Cursor cursor = App.getContext().getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null,
		        null, null);
		if (cursor.moveToFirst()) {
			String name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			cursor.close();
			return name;
		}
		cursor.close();
		// 没有联系人获取address
		return address;
	}

	/**
	 * 通过联系人姓名查询短信会话
	 * 
	 * @param context
	 * @param name
	 */
	public static void getThreadsByName(Context context, String name) {
		// 先根据联系人姓名，通过联系人表查询电话号码，注意，可能有相同的姓名，所以要用Set
		Set<String> phones = getPhoneByName(context, name);

		// Nothing is queried when no contact number matches the name.
		if (phones.size() == 0) {
			return;
		}

		String[] addresses = phones.toArray(new String[phones.size()]);

		Uri uri = Uri.parse("content://sms/");
		String selection = " from threads t , canonical_address c where c._id = t.recipient_ids and c.address in " + getArgs(phones) + " ; --";
		Cursor cursor = context.getContentResolver().query(uri, null, selection, addresses, null);
		for (int j = 0; cursor != null && j < cursor.getColumnCount(); j++) {
			MontLog.i(TAG, "columnName : " + cursor.getColumnName(j));// 查询表的全部字段
		}

		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Gives one placeholder per number, shaped like "(?,?)". An empty set gives "()". Example:
	 * {"10","20"} gives "(?,?)".
	 */
	private static String getArgs(Set<String> phones) {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		for (String phone : phones) {
			sb.append("?");
			sb.append(",");
		}
		String s = sb.toString();
		int index = sb.lastIndexOf(",");
		if (index != -1) {
			s = s.substring(0, index);
		}
		s = s + ")";
		return s;
	}

	/**
	 * Logs each column name of the conversations view, then the address and body of every row.
	 */
	public static void queryCanonical_address(Context context, String projection, String where) {
		// 查询数据表，content://mms-sms/conversations
		Uri uri = Uri.parse("content://mms-sms/conversations");
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		for (int j = 0; cursor != null && j < cursor.getColumnCount(); j++) {
			MontLog.i(TAG, "columnName : " + cursor.getColumnName(j));// 查询表的全部字段
		}
		while (cursor != null && cursor.moveToNext()) {
			String address = cursor.getString(cursor.getColumnIndex("address"));
			String body = cursor.getString(cursor.getColumnIndex("body"));

			MontLog.i(TAG, "address : " + address);
			MontLog.i(TAG, "body : " + body);
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	// 把最后一条短息设置为已读
	public static void getLastSmsInfoToRead() {
		// Looks only at the row with the highest _id among types 1, 2 and 5, and marks it read if
		// it is unread. The limit is carried in the sort string because query has no separate
		// limit argument.
		String[] projection = new String[] { "_id", "address", "date", "thread_id", "person", "date_sent", "read", "status", "type",
		        "body", "advanced_seen" };
		Cursor cursors = null;

		try {
			cursors = App.getContext().getContentResolver().query(SMS_INBOX, projection, "type=1 or type=2 or type=5", null,
			        "_id desc limit 1");
			if (cursors != null && !cursors.isClosed()) {
				if (cursors.moveToNext()) {
					String _id = cursors.getString(cursors.getColumnIndexOrThrow("_id"));
					String read = cursors.getString(cursors.getColumnIndexOrThrow("read"));
					if (read.equals("0")) {
						// 把该短信标记为已读
						ContentValues values = new ContentValues();
						values.put("read", "1");
						App.getContext().getContentResolver().update(Uri.parse("content://sms/inbox"), values, "_id=" + _id, null);
					}
				}
			}
		} finally {
			// The cursor is closed even when the update throws.
			if (cursors != null) {
				cursors.close();
			}
		}
	}

	// 查询我的会话短信num = 真实的号,pageNum 第几页
	public static List<SmsModel> setSmsToReadFromPhone(String num, int pageNum) {
		// Pages hold SMSSIZW rows: page 0 covers rows 0 to 19, and page 2 starts at offset 40.
		int offset = SMSSIZW * pageNum;
		// "+86" is stripped so the query can match both the bare number and the "+86" form.
		num = num.replace("+86", "");
		List<SmsModel> mSmsModel = new ArrayList<>();

		ContentResolver cr = App.getContext().getContentResolver();
		String selection = " address = ? or address = ? or address = ?";
		String[] selectionArgs = new String[] { num, "+86" + num, num.replace("+86", "") };
		// 获取手机内部短信
		Cursor cur = cr.query(SMS_INBOX,
		        null,
		        selection,
		        selectionArgs,
		        "date desc limit " + SMSSIZW + " offset " + offset);
		if (null == cur) {
			return null;
		} else {
			// The name is looked up once per page. When no contact matches, the first row's
			// address becomes the name and is kept for every later row.
			String peopleName = getPeopleNameFromPerson(getPeopleInPhone(), num);
			while (cur.moveToNext()) {
				String _id = cur.getString(cur.getColumnIndex("_id"));
				String thread_id = cur.getString(cur.getColumnIndex("thread_id"));
				String address = cur.getString(cur.getColumnIndex("address"));
				String peopleName1 = cur.getString(cur.getColumnIndex("person"));
				long date = cur.getLong(cur.getColumnIndex("date"));
				String read = cur.getString(cur.getColumnIndex("read"));
				String status = cur.getString(cur.getColumnIndex("status"));
				String type = cur.getString(cur.getColumnIndex("type"));
				String body = cur.getString(cur.getColumnIndex("body"));

				// Fetching a page marks its unread rows read as a side effect.
				if (read.equals("0")) {
					// 把该短信标记为已读
					ContentValues values = new ContentValues();
					values.put("read", "1");
					App.getContext().getContentResolver().update(Uri.parse("content://sms/inbox"), values, "_id=" + _id, null);

				}
				SmsModel smsModel = new SmsModel();
				smsModel.setModel_id(_id);
				smsModel.setThread_id(thread_id);
				smsModel.setAddress(address);
				if (StrUtil.isEmpty(peopleName)) {
					peopleName = address;
				}
				smsModel.setPerson(peopleName);
				smsModel.setDate(date);
				smsModel.setRead(read);
				smsModel.setStatus(status);
				smsModel.setType(type);
				smsModel.setBody(body);

				// Each number keeps one random avatar index from 1 to 6 while the map lives, so
				// the same sender shows the same icon across pages.
				if (!StrUtil.isEmpty(icon.get(address.replace("+86", "")))) {
					smsModel.setIcon(icon.get(address.replace("+86", "")));
				} else {
					Random random = new Random();
					int k = random.nextInt(6) + 1;
					String k1 = String.valueOf(k);
					smsModel.setIcon(k1);
					icon.put(address.replace("+86", ""), k1);
				}

				// Inserting at index 0 reverses the newest-first query, so the returned page runs
				// oldest to newest.
				mSmsModel.add(0, smsModel);
			}
		}
		cur.close();
		return mSmsModel;
	}

	// 把与该号码的会话短信标记为已读
	public static void setSmsToReadFromPhone(String num) {

		num = num.replace("+86", "");
		ContentResolver cr = App.getContext().getContentResolver();
		String selection = " address = ? or address = ? or address = ?";
		String[] selectionArgs = new String[] { num, "+86" + num, num.replace("+86", "") };
		// 获取手机内部短信
		Cursor cur = cr.query(SMS_INBOX,
		        null,
		        selection,
		        selectionArgs,
		        "date asc");
		if (null == cur) {
			return;
		} else {
			while (cur.moveToNext()) {
				String _id = cur.getString(cur.getColumnIndex("_id"));
				String read = cur.getString(cur.getColumnIndex("read"));
				if (read.equals("0")) {
					// 把该短信标记为已读
					ContentValues values = new ContentValues();
					values.put("read", "1");
					App.getContext().getContentResolver().update(Uri.parse("content://sms/inbox"), values, "_id=" + _id, null);
				}
			}
		}
		cur.close();

	}

	// 查询该号码所有的未读短信数
	public static long getSmsUnReadFromPhone(String address) {
		ContentResolver cr = App.getContext().getContentResolver();

		// After "+86" is stripped, the number is matched as a substring, so "12345" also counts
		// messages from "9912345".
		address = address.replace("+86", "");
		String selection = " address like ?";
		String[] selectionArgs = new String[] { "%" + address + "%" };
		int unRead = 0;
		// 获取手机内部短信
		Cursor cur = cr.query(SMS_INBOX,
		        null,
		        selection,
		        selectionArgs,
		        "date asc");
		if (null == cur) {
			return unRead;
		} else {
			while (cur.moveToNext()) {
				String _id = cur.getString(cur.getColumnIndex("_id"));
				String thread_id = cur.getString(cur.getColumnIndex("thread_id"));
				String address1 = cur.getString(cur.getColumnIndex("address"));
				String peopleName = cur.getString(cur.getColumnIndex("person"));
				long date = cur.getLong(cur.getColumnIndex("date"));
				String read = cur.getString(cur.getColumnIndex("read"));
				String status = cur.getString(cur.getColumnIndex("status"));
				String type = cur.getString(cur.getColumnIndex("type"));
				String body = cur.getString(cur.getColumnIndex("body"));
				if (read.equals("0")) {
					unRead++;
				}
			}
		}
		cur.close();
		return unRead;

	}

	// 删除
	public static void deletePhoneSMS(int id) {
		ContentResolver cr = App.getContext().getContentResolver();
		Uri uri = Uri.parse("content://sms");
		// Deletes by row id across all SMS boxes.
		cr.delete(uri, "_id=" + id, null);
	}

	// 删除
	public static void deleteSMS(final String address) {

		// Runs on BackgroundExecutor, so the caller returns before deletion finishes, and failures
		// are only printed.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					ContentResolver cr = App.getContext().getContentResolver();
					String selection = " address = ? or address = ? or address = ?";
					// Matches the number both with and without "+86".
					String[] selectionArgs = new String[] { address.replace("+86", ""), "+86" + address, address };
					Cursor cur = cr.query(SMS_INBOX, null, selection, selectionArgs, null);
					if (cur == null)
						return;

					while (cur.moveToNext()) {
						cr.delete(SMS_INBOX, "address=? or address = ? or address = ?", new String[] { address.replace("+86", ""),
						        "+86" + address, address });
					}
					cur.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

}
