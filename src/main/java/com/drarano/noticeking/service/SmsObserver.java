/*
 * Watches SMS content changes; for any change not reported on the raw URI, it reads the newest
 * inbox message and posts its six-digit code to the handler as message 101, with the code as obj.
 * The code is an empty string when the body holds none, and the cursor is closed whether or not it
 * had rows.
 */
package com.drarano.noticeking.service;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信消息数据库变化
 * 获取最新的一条短信，并且解析其中的6位动态密码，回传出来
 */
@Deprecated
public class SmsObserver extends ContentObserver
{

	private Handler handler = null;

	private Cursor cursor = null;

	private Context context;

	public SmsObserver(Handler handler, Context context)
	{
		super(handler);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange, Uri uri)
	{
		super.onChange(selfChange, uri);


		if (uri.toString().equals("content://sms/raw"))
		{
			return;
		}

		cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"_id", "address", "read", "body",}, null, null,
				"date desc");

		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			int bodyColumn = cursor.getColumnIndex("body");
			String content = cursor.getString(bodyColumn);
			String dynamicCode = getDynamicCode(content);
			handler.obtainMessage(101, dynamicCode).sendToTarget();
		}

		if (cursor != null)
		{
			cursor.close();
		}
	}

	/**
	 * 匹配短信中的动态密码
	 */
	public static String getDynamicCode(String str)
	{
		// Digit runs are cut into non-overlapping groups of six and the last group wins: "12345678
		// and 654321" yields "654321", while a body with no six-digit run yields "".
		String dynamicCodeReg = "(\\d{6})";
		Pattern p = Pattern.compile(dynamicCodeReg);
		Matcher m = p.matcher(str);
		String code = "";
		while (m.find())
		{
			if (m.group(0).length() == 6)
			{
				code = m.group(0);
			}
		}
		return code;
	}

}
