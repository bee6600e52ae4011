/*
 * Renames a group or customer record that arrives as a serialized Group extra. initData picks
 * group or customer wording from the Group's visible value and prefills the editor with the
 * current name. The confirm button sends a signed UpdateGroupNameRequest with the trimmed text
 * through ContactApi. The reply arrives as an EventBus event on the main thread: on ret 0 a
 * GetGroupEvent with type 1 and the new name is posted and the screen closes; otherwise a failure
 * toast appears.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.request.UpdateGroupNameRequest;
import com.drarano.noticeking.bean.response.UpdateGroupNameResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.NoEmojiEditText;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateGroupNameActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout linear_back;
	private TextView tv_title;
	private NoEmojiEditText edit_group;// 群组名称

	private ImageView iv_group_clear;// remove
	private LinearLayout linear_right;
	private TextView tv_right;

	/**
	 * Null when the extra is missing; initData then stops early, and confirm does nothing.
	 */
	private Group group;

	private ContactApi contactApi;

	private String typeStr = "";

	private static final String TAG = "UpdateGroupNameActivity";

	@Override
	protected int bindLayout() {
		return R.layout.activity_update_group_name;
	}

	@Override
	protected void initView() {
		contactApi = new ContactApi( getActivity( ) );
		linear_back = (LinearLayout) getView(R.id.linear_back);
		tv_title = (TextView) getView(R.id.tv_title);
		linear_right = (LinearLayout) getView(R.id.linear_right);
		tv_right = (TextView) getView(R.id.tv_right);
		edit_group = (NoEmojiEditText) getView(R.id.edit_group);
		iv_group_clear = (ImageView)getView(R.id.iv_group_clear);

		linear_back.setOnClickListener(this);
		linear_right.setOnClickListener(this);
		iv_group_clear.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_right.setText(getString(R.string.confirm));

		group = (Group) getIntent().getSerializableExtra("group");
		if (group == null){
			return;
		}

		String visible = group.getVisible();

		// A null visible falls back to the group wording, the same as 1; a value other than 1 or 2
		// leaves the title, label and hint unchanged.
		if (null != visible) {
			if ("1".equals(visible)) {
				typeStr = getString(R.string.group);
				tv_title.setText(getString(R.string.modify_group_name)); // 修改群组名称
				((TextView) getView(R.id.text_groupname)).setText(getString(R.string.subtitle_create_group_name1)); // 群组名称：
				edit_group.setHint(getString(R.string.input_group_name));// 请输入群组名称
			} else if ("2".equals(visible)) {
				typeStr = getString(R.string.client);
				tv_title.setText(getString(R.string.modfity_customer_name)); // 修改客户名称
				((TextView) getView(R.id.text_groupname)).setText(getString(R.string.customer_name)+":"); // 客户名称：
				edit_group.setHint(getString(R.string.input_customer_name));// 请输入客户名称
			}
		} else {
			typeStr = getString(R.string.group);
			tv_title.setText(getString(R.string.modify_group_name)); // 修改群组名称
			((TextView) getView(R.id.text_groupname)).setText(getString(R.string.subtitle_create_group_name1)); // 群组名称：
			edit_group.setHint(getString(R.string.input_group_name));// 请输入群组名称
		}

		edit_group.setText(group.getGname());
		// Places the cursor after the current name.
		edit_group.setSelection(group.getGname().length());
		if (0 >= edit_group.getText().length()) {
			iv_group_clear.setVisibility(View.GONE);
		} else {
			iv_group_clear.setVisibility(View.VISIBLE);
		}

		// Keeps the clear icon in step with the text: hidden when the field is empty, shown
		// otherwise.
		edit_group.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (0 >= edit_group.getText().length()) {
					iv_group_clear.setVisibility(View.GONE);
				} else {
					iv_group_clear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.linear_back:
				finish();
				break;
			case R.id.linear_right:
				if (group == null) {
					break;
				}

				// The text is trimmed, so input of only spaces counts as empty and shows the
				// prompt toast instead of sending.
				if(edit_group.getText().toString().trim().length()>0)
				{
					updateGroupInfo();
				}
				else
				{
					String visible = group.getVisible();
					if (null != visible) {
						if ("1".equals(visible)) {
							ToolToast.showToast(getApplicationContext(), getString(R.string.input_group_name));
						} else if ("2".equals(visible)) {
							ToolToast.showToast(getApplicationContext(), getString(R.string.input_customer_name));
						} 
					} else {
						ToolToast.showToast(getApplicationContext(), getString(R.string.input_group_name));
					}
				}
				break;
			case R.id.iv_group_clear:
				edit_group.setText("");
				break;
			default:
				break;
		}
	}

	/**
	 * reqtime is whole seconds since the epoch, signed together with the logged-in ufid and
	 * apptoken. The name is trimmed the same way as the check in onClick, and the group's id and
	 * visible value are passed through unchanged.
	 */
	private UpdateGroupNameRequest createUpdateGroupNameRequest() {
		String reqno = RandomNumberUtil.getRandomReqNo();
		String reqtime = String.valueOf(System.currentTimeMillis() / 1000);
		String acc = getLoginResponse().getAcc();
		String apptoken = getLoginResponse().getApptoken();
		String gName = edit_group.getText().toString().trim();
		String tAuthenticator = getLoginResponse().getUfid();
		String Authenticator = CommonUtil.getSign(tAuthenticator, apptoken, reqtime);
		String groupId = group.getGroupid();
		String visible = group.getVisible();
		return new UpdateGroupNameRequest(reqno, reqtime, tAuthenticator, acc, groupId, gName, null, Authenticator,
				visible);
	}

	/**
	 * 向服务器发送请求，更新群名称
	 */
	private void updateGroupInfo() {
		UpdateGroupNameRequest request = createUpdateGroupNameRequest();
		MontLog.i(TAG, "UpdateGroupNameResponse:" + request);
		contactApi.updateGroupInfo(request);
	}

	/**
	 * 调用服务接口，更新群名称
	 * 
	 * @param updateGroupNameResponse
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateGroupInfoResult(UpdateGroupNameResponse updateGroupNameResponse) {
		String ret = updateGroupNameResponse.getRet();
		String desc = updateGroupNameResponse.getDesc();
		if (ret != null && "0".equals(ret)) {
			// The event carries the trimmed name, matching what was sent.
			EventBus.getDefault().post(new Event.GetGroupEvent("1",edit_group.getText().toString().trim(),""));
			if (group.getVisible() != null) {
				if ("1".equals(group.getVisible())) {
				} else {
				}
			}
			finish();
		} else {
			// A null desc is replaced with an empty string so the toast does not end in the text
			// "null".
			ToolToast.showToast(getActivity(), getString(R.string.modify_name_fail) + (desc != null ? desc : ""));
		}
	}

	@Override
	protected void destroy() {
	}
}
