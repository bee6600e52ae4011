/*
 * Reads runtime facts about the device and the installed app: display metrics and screen size,
 * version name and code, the channel from manifest meta-data, free and total memory, and device
 * identifiers from the analytics SDK. Most lookups go through the application context from App,
 * and failures are logged and turned into defaults ("" for the name, -1 for the code, 0 for total
 * memory, a fixed fallback for the channel). One DisplayMetrics object is shared across calls.
 */
package com.drarano.noticeking.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.drarano.noticeking.App;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 运行环境
 *
 */
public final class SystemEnv {
	private static final String TAG = "SystemEnv";

	/**
	 * Every getDisplayMetrics call overwrites this instance and returns it, so a reference kept by
	 * a caller changes on the next call.
	 */
	private static DisplayMetrics mDisplayMetrics;

	static {
		mDisplayMetrics = new DisplayMetrics();
	}

	public static DisplayMetrics getDisplayMetrics() {
		WindowManager wm = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(mDisplayMetrics);
		return mDisplayMetrics;
	}

	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Width and height are in pixels for the default display.
		return display.getWidth();
	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * 获取版本名
	 *
	 * @return 当前应用的版本名称
	 */
	public static String getVersionName() {
		PackageManager packageManager = App.getContext().getPackageManager();
		PackageInfo packageInfo;
		String versionName = "";
		try {
			packageInfo = packageManager.getPackageInfo(App.getContext().getPackageName(), 0);
			// versionName from the package info may itself be null; "" is returned only when the
			// package lookup fails.
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			MontLog.e(TAG, "获取应用程序版本失败，原因：" + e.getMessage());
		}
		return versionName;
	}

	/**
	 * 获取版本号
	 *
	 * @return 当前应用的版本号
	 */
	public static int getVersionCode() {
		PackageManager packageManager = App.getContext().getPackageManager();
		PackageInfo packageInfo;
		int versionCode = -1;
		try {
			packageInfo = packageManager.getPackageInfo(App.getContext().getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			MontLog.e(TAG, "获取应用程序版本失败，原因：" + e.getMessage());
		}
		return versionCode;
	}

	public static String getChannel() {
		try {
			PackageManager packageManager = App.getContext().getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
					App.getContext().getPackageName(), PackageManager.GET_META_DATA);
			// Missing meta-data throws and is caught, so a missing bundle, a missing key, an empty
			// value or any exception all give the fixed fallback string.
			String channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
			if (!TextUtils.isEmpty(channelName)) {
				return channelName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "MWTZW";
	}

	/**
	 * 获取当前可用内存大小，单位为KB
	 *
	 * @return 可用内存大小，单位为KB
	 */
	public static long getUnusedMemory(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// availMem is in bytes; dividing by 1024 gives KB.
		return memoryInfo.availMem / 1024;
	}

	/**
	 * 获取总内存大小，单位为KB
	 *
	 * @return 总内存大小，单位为KB
	 */
	public static long getTotalMemory() {
		BufferedReader reader = null;
		long totalMemory = 0;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
			String line = reader.readLine();
			// Only the first line of /proc/meminfo is read, and the number between ':' and 'k' is
			// taken: "MemTotal:  3809632 kB" gives 3809632. A value beyond the int range fails to
			// parse and gives 0.
			totalMemory = Integer.parseInt(line.substring(line.indexOf(':') + 1, line.indexOf('k')).trim());
		} catch (Exception e) {
			MontLog.e(TAG, "获取总内存失败，原因：" + e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					MontLog.e(TAG, "流关闭失败，原因：" + e.getMessage());
				}
			}
		}
		return totalMemory;
	}

	public static String[] getUmengDeviceInfo(Context context) {
		String[] deviceInfo = new String[2];
		if (context != null) {
			try {
				// Both entries stay null when the context is null or either call throws.
				deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
				deviceInfo[1] = DeviceConfig.getMac(context);
			} catch (Exception e) {
			}
		}
		// The JSON-style string is only logged; the caller gets the two-element array.
		String result = "{" + "\"device_id\":\"" + deviceInfo[0] + "\"," + "\"mac\":\""
				+ deviceInfo[1] + "\"}";
		MontLog.e(TAG, result);
		return deviceInfo;
	}
}
