/*
 * Searches groups or clients, as chosen by the "grouptype" extra, and lists the matches whose
 * visible value equals that type. Text changes and keyboard actions call onSearch, which clears
 * memberList and has find refill it from ContactNameUitls TYPE_GROUP results converted to Group.
 * memberList backs the adapter; allSearchMember, taken from the "group" extra, is only checked for
 * null to decide whether to search at all. Tapping a row in flag "1" mode opens a creator or
 * member detail screen; otherwise it returns the group as a result, and in both cases the activity
 * then finishes.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.SearchGroupAdapter;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索群组
 */
public class SearchGroupActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SearchGroupActivity";
	private TextView text_no_contacts;
	private EditText edit_text_search_content;
	private LinearLayout linear_no_contacts;
	// flag == 1 时点击跳转群详情，否则返回选中的群
	private String flag = "";
	/**
	 * Compared with Group.getVisible in find and passed on to CreaterGroupDetailActivity.
	 */
	private String groupType = "1";// 群组=1 客户=2
	private RecyclerView recycler;

	private SearchGroupAdapter adapter;
	/**
	 * Group list from the "group" intent extra; if it is absent, find returns without searching.
	 */
	private ArrayList<Group> allSearchMember;
	/**
	 * Backing list of the adapter, cleared and refilled in place.
	 */
	private List<Group> memberList;

	@Override
	protected int bindLayout() {
		return R.layout.activity_search_contacts;
	}

	@Override
	protected void initView() {
		edit_text_search_content = (EditText) getView(R.id.edit_text_search_content);
		edit_text_search_content.setHint(getString(R.string.search_contact_hint));
		// Limits the input with MaxTextLengthFilter, passing 20 and the max_search_input message.
		edit_text_search_content.setFilters(new InputFilter[] {new MaxTextLengthFilter(20,getString(R.string.max_search_input))});

		getView(R.id.iv_back).setOnClickListener(this);
		getView(R.id.text_view_cancel).setOnClickListener(this);
		getView(R.id.iv_clear).setOnClickListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recycler = (RecyclerView) findViewById(R.id.search_list);
		recycler.setLayoutManager(layoutManager);
		linear_no_contacts = (LinearLayout) getView(R.id.linear_no_contacts);
		text_no_contacts = (TextView) getView(R.id.text_no_contacts);
		text_no_contacts.setTextColor(getResources().getColor(R.color.white));
		clearUI();
        // 增加点击回调
        edit_text_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE
                        || i == EditorInfo.IME_ACTION_NEXT) {
                    // Empty text resets the results instead of searching.
                    if (edit_text_search_content.getText().toString().equals("")
                            || edit_text_search_content.getText() == null) {
                        Log.i(TAG, getString(R.string.search_content_tip));
                        memberList.clear();
                        adapter.notifyDataSetChanged();
                        clearUI();
                    } else {
                        String keyWord = edit_text_search_content.getText().toString().trim();
                        // Unlike the contact search, numeric keywords of any length are searched
                        // here.
                        onSearch(keyWord);
                    }
                    return true;
                }
                return false;

            }
        });
		edit_text_search_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that is empty after trimming resets the results; otherwise the untrimmed
                // text is searched only if checkSearchRule accepts it.
                if (edit_text_search_content.getText().toString().trim().length() == 0) {
                    memberList.clear();
                    adapter.notifyDataSetChanged();
                    clearUI();
                } else if(ContactNameUitls.checkSearchRule(s.toString())){
                    onSearch(s.toString());
                }
            }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void initData() {
        flag = getIntent().getStringExtra("flag");
        // The serializable extra is cast to ArrayList and may be null.
        allSearchMember = (ArrayList) getIntent().getSerializableExtra("group");
        // A "grouptype" extra is required, since a missing one leaves null and the equals call
        // below would throw; any value other than "1" selects the client hint.
        groupType = getIntent().getStringExtra("grouptype");
        if (groupType.equals("1")) {
            edit_text_search_content.setHint(getString(R.string.search_group));
        } else {
            edit_text_search_content.setHint(getString(R.string.search_client));
        }
        memberList = new ArrayList<>();
        adapter = new SearchGroupAdapter(this, memberList);
		recycler.setAdapter(adapter);
		adapter.setClickListener(new SearchGroupAdapter.ClickListener() {
			@Override
			public void OnClickListener(View view, int i) {
				// In flag "1" mode, visible "1" opens the creator screen only when the user's ufid
				// equals creater; visible "2" also opens it when the group is authorized by
				// another. An empty creater with visible "2" returns early, so nothing opens and
				// the screen stays; on every other path finish() closes it.
				if ("1".equals(flag)) {
					String visible = memberList.get(i).getVisible();
					String creater = memberList.get(i).getCreater();
					if ("1".equals(visible)) {
						if(getLoginResponse().getUfid().equals(creater)){ // 我是群主
							Intent groupintent = new Intent(SearchGroupActivity.this, CreaterGroupDetailActivity.class);
							groupintent.putExtra("grouptype", groupType);
							groupintent.putExtra("group", (Serializable) memberList.get(i));
							startActivity(groupintent);
						}else { // 我是群成员
							Intent groupintent = new Intent(SearchGroupActivity.this, GroupMemberDetailActivity.class);
							groupintent.putExtra("group", (Serializable) memberList.get(i));
							startActivity(groupintent);
						}
					}else if("2".equals(visible)){
						if(StrUtil.isEmpty(creater)){
							return;
						}
						if(creater.equals(getLoginResponse().getUfid()) || memberList.get(i).isAuthorizedByOther()){ // 我是群主或已被授权
							Intent groupintent = new Intent(SearchGroupActivity.this, CreaterGroupDetailActivity.class);
							groupintent.putExtra("grouptype", groupType);
							groupintent.putExtra("group", (Serializable) memberList.get(i));
							startActivity(groupintent);
						}else { // 我是群成员
							Intent groupintent = new Intent(SearchGroupActivity.this, GroupMemberDetailActivity.class);
							groupintent.putExtra("group", (Serializable) memberList.get(i));
							startActivity(groupintent);
						}
					}
				} else {
					// Other modes return the tapped group under "group" with RESULT_OK.
					Intent intent = new Intent();
					intent.putExtra("group", (Serializable) memberList.get(i));
					setResult(RESULT_OK, intent);
				} finish();
			}
		});
	}

	@Override
	protected void destroy() {

	}

	@Override
	protected void onDestroy() {
		// The lists are cleared and then nulled; the null checks cover a destroy that comes before
		// initData.
		super.onDestroy();
		if (allSearchMember != null) {
			allSearchMember.clear();
		}
		allSearchMember = null;
		
		if (memberList != null) {
			memberList.clear();
		}
		memberList = null;
	}

	/**
	 * 搜索，根据输入的内容查找
	 * 
	 * @param searchContent
	 *            输入的搜索内容
	 */
	public void onSearch(String searchContent) {
		// The dialog shown here is hidden by find on every path.
		showProgressDialog();
		memberList.clear();
		find(searchContent);
	}

	/**
	 * 查找与当前类型一致的匹配群组
	 * 
	 * @param searchContent
	 */
	private void find(String searchContent) {
		// Without the group list there is nothing to search, so the list stays empty and no
		// no-result message is shown.
		if(allSearchMember == null){
			hideProgressDialog();
			adapter.notifyDataSetChanged();
			return;
		}
		// Only TYPE_GROUP matches are requested; each one is converted and kept only if its
		// visible equals groupType, so with groupType "2" a match whose visible is "1" is dropped.
		List<SearchRecvObjectBean> searchRecvObjectBeans = ContactNameUitls.searchAllNameFliterType(searchContent, new String[]{SearchRecvObjectBean.TYPE_GROUP});
		for (int i = 0; i < searchRecvObjectBeans.size(); i++) {
			Group group = ContactNameUitls.converSearchContactToGroup(searchRecvObjectBeans.get(i));
			if (group.getVisible().equals(groupType)) {
				memberList.add(group);
			}
		}
		// No kept matches: hide the list and show search_toast formatted with the raw field text.
		if (memberList.size() <= 0) {
			linear_no_contacts.setVisibility(View.VISIBLE);
			recycler.setVisibility(View.GONE);
			text_no_contacts.setText(String.format(getResources().getString(R.string.search_toast),
					edit_text_search_content.getText().toString()));

		} else {
			// 清空无结果界面
			linear_no_contacts.setVisibility(View.GONE);
			recycler.setVisibility(View.VISIBLE);
		}
		hideProgressDialog();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// 点击返回图标
		case R.id.text_view_cancel:
			// 取消
			finish();
			break;
		case R.id.iv_clear:
			// 删除关键字
			edit_text_search_content.setText("");
			memberList.clear();
			adapter.notifyDataSetChanged();
			clearUI();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 清空或隐藏UI
	 */
	private void clearUI() {
		// Shows the list and hides the no-result panel; the panel's text is left as it is.
		linear_no_contacts.setVisibility(View.GONE);
		recycler.setVisibility(View.VISIBLE);
	}
}
