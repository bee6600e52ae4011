package com.drarano.noticeking.util;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SimInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers for reading SIM details and sending SMS through a chosen SIM slot, using reflection on
 * telephony classes that are not part of the public SDK.
 */
public class SimUtil {

	/**
	 * Returns one SimInfo per row of the telephony siminfo provider. If that query throws, it
	 * falls back to at most one entry built from the current operator code. With no rows and no
	 * matching code, the list is empty.
	 */
	public static List<SimInfo> getSIMInfo(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) App.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		List<SimInfo> listSim = new ArrayList<>();
		try {
			// This provider is not a public contract, so any failure here, including a missing
			// table, drops into the operator-code fallback below.
			Uri uri = Uri.parse("content://telephony/siminfo/");
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = cr.query(uri, null, null, null, null);
			try {
			if (cursor.moveToFirst()) {
				do {
					int _id = cursor.getInt(cursor.getColumnIndex("_id"));
					int slot_index = cursor.getInt(cursor.getColumnIndex("slot_index"));
					String sim_id = cursor.getString(cursor.getColumnIndex("sim_id"));
					String display_name = cursor.getString(cursor.getColumnIndex("display_name"));
					String icc_id = cursor.getString(cursor.getColumnIndex("icc_id"));
					// getSimState has no slot argument, so every row gets the same state value.
					int isUse = telephonyManager.getSimState();
					SimInfo simInfo = new SimInfo(_id, display_name, icc_id, sim_id, isUse);
					Log.d("apipas_sim_info", simInfo.toString());
					listSim.add(simInfo);
				} while (cursor.moveToNext());
			}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			int isUse = telephonyManager.getSimState();
			String iccId = telephonyManager.getSimOperator();
			if (iccId != null) {
				// The operator code is compared against fixed lists, each mapped to a string
				// resource. A code outside all the lists adds nothing.
				if (iccId.equals("46000") || iccId.equals("46002") || iccId.equals("46004") || iccId.equals("46007")) {
					// Fallback entries use id 0 and empty icc and sim ids, because the operator
					// code alone supplies neither.
					SimInfo sim = new SimInfo(0, context.getString(R.string.china_mobile), "", "", isUse);
					listSim.add(sim);
					// 中国联通
				} else if (iccId.equals("46001") || iccId.equals("46006") || iccId.equals("46009")) {
					SimInfo sim = new SimInfo(0, context.getString(R.string.china_unicom), "", "", isUse);
					listSim.add(sim);
				} else if (iccId.equals("46003") || iccId.equals("46005") || iccId.equals("46011")) {
					SimInfo sim = new SimInfo(0, context.getString(R.string.china_telecom), "", "", isUse);
					listSim.add(sim);
				} else if (iccId.equals("46020")) {
					SimInfo sim = new SimInfo(0, context.getString(R.string.china_other), "", "", isUse);
					listSim.add(sim);
				}
			}
		}
		return listSim;
	}

	/**
	 * Looks up getSubscriberId(int) first and getSubscriberId(long) second on the runtime
	 * TelephonyManager class. Ids are collected only when the int variant was found.
	 */
	public void getSecondImsi(Context context, int simIndex, String destinationAddress, String scAddress, String text,
	        PendingIntent sentIntent, PendingIntent deliveryIntent)
	        throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Class telephonyManagerClass = tm.getClass();
		boolean isLong = true;

		Method mGetSubscriberId = null;
		try {
			// getDeclaredMethod sees only methods declared on the runtime class itself, not
			// inherited ones.
			mGetSubscriberId = telephonyManagerClass.getDeclaredMethod("getSubscriberId", int.class);
			isLong = false;
		} catch (NoSuchMethodException e) {
			try {
				mGetSubscriberId = telephonyManagerClass.getDeclaredMethod("getSubscriberId", long.class);
				isLong = true;
			} catch (NoSuchMethodException e2) {
				isLong = false;
			}
		}

		// 只处理int参数的getSubscriberId
		Set<String> mImsiSet = new HashSet<String>();
		if (!isLong && mGetSubscriberId != null) {
			// Subscription ids 0 through 8 are probed. Null results are skipped, and the set keeps
			// one copy when several ids return the same value.
			for (int subscriberId = 0; subscriberId < 9; subscriberId++) {
				Object imsi = mGetSubscriberId.invoke(tm, subscriberId);
				if (imsi != null) {
					mImsiSet.add(imsi.toString());
				}
			}
		}
	}

	/**
	 * 双卡双待手机获得imsi
	 * 
	 * @throws ClassNotFoundException
	 * @throws InvocationTargetException
	 */
	protected void getassistantImsi(Context context, int simIndex, String destinationAddress, String scAddress,
	        String text, PendingIntent sentIntent, PendingIntent deliveryIntent)
	        throws IllegalAccessException, InvocationTargetException, ClassNotFoundException, NoSuchMethodException {
		// Class.forName throws ClassNotFoundException on devices without MSimTelephonyManager, and
		// the caller receives that exception.
		Class<?> clazz;
		Method methodGetDefault;
		Object oMSimTelephonyManager = null;
		clazz = Class.forName("android.telephony.MSimTelephonyManager");
		methodGetDefault = clazz.getMethod("getDefault");
		// getDefault is static, so it is invoked with a null receiver.
		oMSimTelephonyManager = methodGetDefault.invoke(null);
		boolean isLong = true;

		Method mGetSubscriberId = null;
		try {
			mGetSubscriberId = clazz.getMethod("getSubscriberId", int.class);
			isLong = false;

		} catch (NoSuchMethodException e) {

			try {
				mGetSubscriberId = clazz.getMethod("getSubscriberId", long.class);
				isLong = true;

			} catch (NoSuchMethodException e2) {
				isLong = false;
			}
		}
		Set<String> mImsiSet = new HashSet<String>();
		// The loop variable's type follows whichever getSubscriberId variant was found, long or
		// int.
		if (isLong) {
			for (long subscriberId = 0; subscriberId < 9; subscriberId++) {
				Object imsi = mGetSubscriberId.invoke(oMSimTelephonyManager, subscriberId);
				if (imsi != null) {
					mImsiSet.add(imsi.toString());

				}
			}
		} else if (mGetSubscriberId != null) {
			for (int subscriberId = 0; subscriberId < 9; subscriberId++) {
				Object imsi = mGetSubscriberId.invoke(oMSimTelephonyManager, subscriberId);
				if (imsi != null) {
					mImsiSet.add(imsi.toString());

				}
			}
		}
	}

	/**
	 * Probes getSubscriberIdGemini on the runtime TelephonyManager class for ids 0 to 8.
	 */
	public void getSecondImsiGemini(Context context, int simIndex, String destinationAddress, String scAddress, String text,
	        PendingIntent sentIntent, PendingIntent deliveryIntent)
	        throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Class telephonyManagerClass = tm.getClass();

		Method mGetSubscriberId = null;
		try {
			mGetSubscriberId = telephonyManagerClass.getDeclaredMethod("getSubscriberIdGemini", int.class);

		} catch (NoSuchMethodException e) {
			throw e;
		}

		Set<String> mImsiSet = new HashSet<String>();
		for (int subscriberId = 0; subscriberId < 9; subscriberId++) {
			Object imsi = mGetSubscriberId.invoke(tm, subscriberId);
			if (imsi != null) {
				mImsiSet.add(imsi.toString());
			}
		}
	}

	/**
	 * 多卡发送短信
	 * 
	 * @param slot  0,1卡
	 * @param destinationAddress
	 * @param scAddress
	 * @param text
	 * @param sentIntent
	 * @param deliveryIntent
	 */
	public static boolean sendSMS(int slot, String destinationAddress, String scAddress, String text,
	        PendingIntent sentIntent, PendingIntent deliveryIntent) {
		// Slot 0 maps to the "isms" binder service and slot 1 to "isms2". Any other slot throws
		// here, is caught below, and yields false.
		try {
			String serviceName = "";
			if (slot == 0) {
				serviceName = "isms";

			} else if (slot == 1) {
				serviceName = "isms2";
			} else {
				throw new Exception("can not get service which for sim '" + slot + "', only 0,1 accepted as values");
			}
			// ServiceManager and ISms are hidden platform classes reached by reflection. Every
			// lookup or call failure is logged and turned into a false return, never thrown to the
			// caller.
			Class<?> c = Class.forName("android.os.ServiceManager");
			// 获取getService方法
			Method getService = c.getDeclaredMethod("getService", String.class);
			getService.setAccessible(true);
			// 调用方法获取短信服务
			Object target = getService.invoke(null, serviceName);

			// 获取ISms接口对象
			Class<?> extTeleClass = Class.forName("com.android.internal.telephony.ISms$Stub");
			Method asInterface = extTeleClass.getDeclaredMethod("asInterface", new Class[] { IBinder.class });
			asInterface.setAccessible(true);
			Object iExtTelephony = asInterface.invoke(null, new Object[] { target });

			// Below JELLY_BEAN_MR2, sendText takes five arguments. From that level on it takes the
			// calling package name first, so the signature must match the running release.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// 反射调用AIDL的sendText方法
				Method sendText = iExtTelephony.getClass().getMethod("sendText",
				        new Class[] { String.class, String.class, String.class, PendingIntent.class, PendingIntent.class });
				sendText.invoke(iExtTelephony,
				        new Object[] { destinationAddress, scAddress, text, sentIntent, deliveryIntent });
			} else {
				Method sendText = iExtTelephony.getClass().getMethod("sendText",
				        new Class[] { String.class, String.class, String.class, String.class, PendingIntent.class, PendingIntent.class });
				sendText.invoke(iExtTelephony, new Object[] { App.getContext().getPackageName(), destinationAddress, scAddress, text,
				        sentIntent, deliveryIntent });
			}
			// true only means sendText returned without throwing. The send and delivery outcome
			// arrives through sentIntent and deliveryIntent.
			return true;

		} catch (ClassNotFoundException e) {
			Log.e("apipas", "ClassNotFoundException:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			Log.e("apipas", "NoSuchMethodException:" + e.getMessage());
		} catch (InvocationTargetException e) {
			Log.e("apipas", "InvocationTargetException:" + e.getMessage());
		} catch (IllegalAccessException e) {
			Log.e("apipas", "IllegalAccessException:" + e.getMessage());
		} catch (Exception e) {
			Log.e("apipas", "Exception:" + e.getMessage());
		}
		return false;
	}

	public static void sendSms(int index, String destinationAddress, String scAddress, String text,
	        PendingIntent sentIntent, PendingIntent deliveryIntent) {
	}
}
