/*
 * Shows short messages through two shared, reused Toast objects: one at the default position for
 * every showToast overload, and a separate one fixed at the screen center. Reusing a toast and
 * only changing its text and duration makes a new message replace the one on screen instead of
 * queueing behind it. Every toast is built from App.getContext(), and the context argument is not
 * used.
 */
package com.drarano.noticeking.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.drarano.noticeking.App;

public class ToolToast {
	
	/**
	 * Created on first use and shared by all showToast overloads, so each call sets the duration
	 * it needs.
	 */
	private static Toast toast;
	/**
	 * Kept apart from toast so its CENTER gravity never moves the ordinary messages.
	 */
	private static Toast centertoast;
	/**
	 * 带内容
	 * @param act
	 *            上下文
	 * @param content
	 *            要显示的内容
	 */
	public static void showToast(Context act, String content) {
		if (toast == null) {
			toast = Toast.makeText(App.getContext(), content, Toast.LENGTH_SHORT);
			toast.setText(content);
		} else {
			// Duration is reset because a long overload may have left this shared toast at
			// LENGTH_LONG.
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setText(content);
		}
		
		toast.show();
	}

	/**
	 * 带内容
	 * @param act
	 *            上下文
	 * @param obj
	 *            要显示的内容
	 */
	public static void showToast(Context act, Object obj) {
		String content = "";
		// A null object shows an empty toast instead of throwing.
		if (obj == null) {
			content = "";
		}else {
			content = obj.toString();
		}
		if (toast == null) {
			toast = Toast.makeText(App.getContext(), content, Toast.LENGTH_SHORT);
			toast.setText(content);
		} else {
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setText(content);
		}

		toast.show();
	}

	/**
	 * 带内容
	 * @param act
	 *            上下文
	 * @param obj
	 *            要显示的内容
	 * @param isLong
	 *            是否长时间显示
	 */
	public static void showToast(Context act, Object obj, boolean isLong) {
		String content = "";
		if (obj == null) {
			content = "";
		}else {
			content = obj.toString();
		}
		if (isLong) {
			if (toast == null) {
				// makeText already sets the text, so only the reuse branch calls setText.
				toast = Toast.makeText(App.getContext(), content, Toast.LENGTH_LONG);
			} else {
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setText(content);
			}
			toast.show();
		} else {
			// The short case goes through the String overload, which resets the duration to
			// LENGTH_SHORT.
			showToast(App.getContext(), content);
		}
	}

	/**
	 * 带内容
	 * @param act
	 *            上下文
	 * @param content
	 *            要显示的内容
	 * @param isLong
	 *            是否长时间显示
	 */
	public static void showToast(Context act, String content, boolean isLong) {
		if (isLong) {
			if (toast == null) {
				toast = Toast.makeText(App.getContext(), content, Toast.LENGTH_LONG);
			} else {
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setText(content);
			}
			toast.show();
		} else {
			showToast(App.getContext(), content);
		}
	}
	
	/**
	 * 带内容
	 * @param act
	 *            上下文
	 * @param content
	 *            要显示的内容
	 */
	public static void showToastAtCenter(Context act, String content) {
		if (centertoast == null) {
			centertoast = Toast.makeText(App.getContext(), content, Toast.LENGTH_SHORT);
			centertoast.setGravity(Gravity.CENTER, 0, 0);
			centertoast.setText(content);
		} else {
			centertoast.setGravity(Gravity.CENTER, 0, 0);
			centertoast.setDuration(Toast.LENGTH_SHORT);
			centertoast.setText(content);
		}
		
		centertoast.show();
	}
	
}
