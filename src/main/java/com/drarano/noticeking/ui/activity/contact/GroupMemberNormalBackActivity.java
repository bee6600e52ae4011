/*
 * Subclass of GroupMemberActivity whose back press just finishes the activity.
 */
package com.drarano.noticeking.ui.activity.contact;

/**
 * 群成员页面GroupMemberActivity处理返回按钮
 */
public class GroupMemberNormalBackActivity extends GroupMemberActivity {

	@Override
	public void onBackPressed() {
		finish();
	}

}
