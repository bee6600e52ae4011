/*
 * Intent extra key plus integer codes that mark which screen started an activity; the codes skip
 * 2.
 */
package com.drarano.noticeking.util;

public class ActivityToConstant {
	// thow Activity
	public static final String ACTIVITYTOFLAG = "ACTIVITYTOFLAG";

	public static final int ACTIVITYPHONE = 0;
	public static final int ACTIVITYNEWFRIEND = 1;
	public static final int ACTIVITYCUSTOMS = 3;
	public static final int ADD_NEW_PHONE = 4;

}
