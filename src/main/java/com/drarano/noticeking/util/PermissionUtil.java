/*
 * Checks that every permission in an array is granted, either through PackageManager or through
 * ContextCompat. Both methods log and return false at the first permission that is not granted; an
 * empty array returns true.
 */
package com.drarano.noticeking.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 应用权限相关工具类
 */
public class PermissionUtil {
	
	private static final String TAG = "PermissionUitil";
	/**
	 * 通过{@link android.content.pm.PackageManager} 方式检查权限
	 * @param context
	 * @param permissions 权限数组
	 * @return
	 */
	public static boolean checkPermissionByPackManager(Context context , String[] permissions){
		// checkPermission asks about this package by its name, while the ContextCompat variant
		// below checks the calling process.
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		for(String permission:permissions){
			if(PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission,packageName)){
				
			}else {
				MontLog.e(TAG , "required permission not granted . permission = "+permission);
				return  false;
			}
		}
		
		return true;
	}
	
	/**
	 * 检查特定方面的权限
	 * @param context
	 * @param permissions 待检查的权限组
	 * @return
	 */
	public static boolean checkPermissionByContextCompat(Context context , String[] permissions){
		for (String  permissionStr : permissions){
			if(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,permissionStr)){
			}else {
				MontLog.e(TAG , "required permission not granted . permission = "+permissionStr);
				return  false ;
			}
		}
		return true;
	}
	
}
