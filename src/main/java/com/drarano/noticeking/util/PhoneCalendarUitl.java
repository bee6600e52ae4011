/*
 * Writes notice reminders into the device calendar through the CalendarContract content provider.
 * addCalendarEvent first resolves a calendar id, creating a local calendar account when the
 * provider has none. It then inserts an event and, when asked, an alert reminder.
 * deleteCalendarEvent later removes events by exact title, so the title is the only link back to
 * an event. The provider calls need the calendar read and write permissions.
 */
package com.drarano.noticeking.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PhoneCalendarUitl {
	//日历提醒相关
	private static String CALENDER_URL = "content://com.android.calendar/calendars";
	private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
	private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";
	static PhoneCalendarUitl instence;
	private static String CALENDARS_ACCOUNT_TYPE = "com.android.boohee";
	private static String CALENDARS_NAME = "tzw";
	private static String CALENDARS_ACCOUNT_NAME = "account@calendar.example";
	private static String CALENDARS_DISPLAY_NAME = "通知王账户";

	public PhoneCalendarUitl() {

	};
	/**
	 * 添加一个日历, 返回该日历的id**/
	private static long addCalendarAccount(Context context) {
		TimeZone timeZone = TimeZone.getDefault();
		ContentValues value = new ContentValues();
		value.put(Calendars.NAME, CALENDARS_NAME);
		value.put(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
		value.put(Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
		value.put(Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
		value.put(Calendars.VISIBLE, 1);
		value.put(Calendars.CALENDAR_COLOR, Color.BLUE);
		value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
		value.put(Calendars.SYNC_EVENTS, 1);
		value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
		value.put(Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
		value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

		// Inserting into Calendars is only allowed for a sync adapter, so the URI carries
		// CALLER_IS_SYNCADAPTER together with the same account name and type written above.
		Uri uri = Uri.parse(CALENDER_URL);
		uri = uri.buildUpon()
				.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
				.appendQueryParameter(Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE).build();
		uri = context.getContentResolver().insert(uri, value);
		// A null insert result becomes -1, the failure value that checkAndAddCalendarAccount tests
		// for.
		return uri == null ? -1 : ContentUris.parseId(uri);
	}  

	/**
	 * 添加日历事件
	 * @param context
	 * @param title 提醒标题
	 * @param description 提醒内容
	 * @param reminderTime 提醒事件(毫秒)
	 */
	public static void addCalendarEvent(Context context, String title, String description,
										long reminderTime, long endTime,int previousDate,String address){
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(reminderTime);
		Date d = mCalendar.getTime();
		long start = d.getTime();

		// Without an end time the event lasts ten minutes, so reminderTime 1,000,000 gives end
		// 1,600,000; a non-zero endTime is used unchanged.
		mCalendar.setTimeInMillis(reminderTime + 10 * 60 * 1000);
		Date d2 = mCalendar.getTime();
		long end;
		if(endTime==0){
			end = d2.getTime();
		}else{
			mCalendar.setTimeInMillis(endTime);
			Date d3 = mCalendar.getTime();
			end = d3.getTime();
		}
		
		ContentValues event = new ContentValues();
		event.put("title", title);
		event.put("description", description);
		
		// The event targets the calendar id from checkAndAddCalendarAccount.
		int calId = checkAndAddCalendarAccount(context);
		if (calId < 0) { //获取日历账户失败直接返回
			return;
		}
		event.put("calendar_id", calId);
		event.put(CalendarContract.Events.DTSTART, start);
		event.put(CalendarContract.Events.DTEND, end);
		event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
		// The event time zone is fixed instead of coming from the device, unlike the calendar,
		// which stores TimeZone.getDefault.
		event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");  //时区

		//添加事件   
		Uri newEvent=null;

		if (!TextUtils.isEmpty(address)) {
			event.put(CalendarContract.Events.EVENT_LOCATION, address);
		}
		try {
			// An insert failure is logged and handled like a null result, so no reminder is added.
			newEvent = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (newEvent == null) {  //添加日历事件失败直接返回
			return ;
		}

		//事件提醒的设定  
		if (previousDate > 0) {
			// A reminder row is written only for a positive previousDate, counted in minutes
			// before the start; with 0 or less the event keeps HAS_ALARM set but has no reminder
			// row.
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
			values.put(CalendarContract.Reminders.MINUTES, previousDate);// 提前previousDate分钟有提醒  
			values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
			Uri uri = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);
			if (uri == null) { // 添加事件提醒失败直接返回
				return;
			}
		}
	}
	
	/**
	 * 删除指定的闹钟事件
	 * @param context 上下文
	 * @param title 指定闹钟的标题名称
	 * **/
	public static void deleteCalendarEvent(Context context,String title){
		if (context == null) {
			return;
		} 
		// The query has no selection, so every event the provider returns is scanned, not only
		// events in this app's calendar.
		Cursor eCursor = context.getContentResolver()
				.query(Uri.parse(CALENDER_EVENT_URL),
						null, null, null, null);
		if(eCursor == null){
			if(eCursor!=null){
				eCursor.close();
				eCursor=null;
			}
			return;
		}
		
		try {
			if(eCursor.getCount()>0){
				 eCursor.moveToFirst();
				 while(!eCursor.isAfterLast()){
					 String eventTitle = eCursor.getString(eCursor.getColumnIndex("title"));
					 // An empty title matches nothing; otherwise every event with exactly this
					 // title is deleted, and a delete count of -1 ends the scan early.
					 if (!TextUtils.isEmpty(title)&&title.equals(eventTitle)) {
						 // Calendars._ID and Events._ID are the same "_id" column name, so this
						 // reads the event id.
						 int eventId = eCursor.getInt(eCursor.getColumnIndex(CalendarContract.Calendars._ID));
						 Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), eventId);
						 int rows = context.getContentResolver().delete(deleteUri, null, null);
						 if (rows == -1) { //事件删除失败
							 return;
						 }
					}
					 eCursor.moveToNext();
				 }
			}
		} finally{
			if(eCursor != null){
				eCursor.close();
			}
		}
	} 
	 
	/**
	 * 添加日历之前检查是否存在，未存在则添加日历账户后在获取相关的id值
	 * @return 日历账户id , 或者出错时候返回 -1
	 */
	private static int checkAndAddCalendarAccount(Context context) {
		int oldId = -1;
		try{
			// An exception during the lookup counts as no calendar and leads to creating one.
			oldId = checkCalendarAccount(context);
		}catch(Exception e){
			e.printStackTrace();
		}
		if (oldId >= 0) {
			return oldId;
		} else {
			long addId = addCalendarAccount(context);
			if (addId >= 0) {
				// After a successful insert the id is looked up again instead of being taken from
				// addId, so the result is whatever checkCalendarAccount returns.
				return checkCalendarAccount(context);
			} else {
				return -1;
			}
		}
	}

	/**
	 * 此方法用于检查该应用的日历帐户信息
	 *@return 返回该账户id
	 */
	private static int checkCalendarAccount(Context context) {
		// No selection is used, so this returns the first calendar row of any account, which can
		// belong to an account other than the one added here.
		Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null,
				null, null, null);
		if(cursor == null){
			if(cursor!=null){
				cursor.close();
				cursor=null;
			}
			return -1;
		}
		try {
			int count = cursor.getCount();
			if (count > 0) {  //存在现有账户，取第一个账户的id返回
				cursor.moveToFirst();
				return cursor.getInt(cursor.getColumnIndex(Calendars._ID));
			} else {
				return -1;
			}
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
}
