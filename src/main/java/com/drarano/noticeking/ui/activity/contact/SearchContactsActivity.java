/*
 * Lets the user type a keyword and lists matching people returned by
 * ContactNameUitls.searchAllNameFliterType across four contact types: cell phone, my friends,
 * organization department members and new friends. Both the keyboard search action and every text
 * change lead to onSearch, which refills the shared allSearchMember list in place and switches
 * between the result list and the no-result panel. initData sets the adapter on the recycler that
 * initView creates, so initView has to run first. Tapping a row either opens the contact's detail
 * (invite-friend flag) or returns the chosen contact as a SelectMember result and closes the
 * screen.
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
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.PhoneContactsModel;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.bean.SelectMember;
import com.drarano.noticeking.bean.response.GetOrgListResponse;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.controler.contact.SearchContactController;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.SearchContactAdapter;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.PhoneContactsUtil;
import com.drarano.noticeking.util.RecentMemberDbUtil;
import com.drarano.noticeking.util.Validator;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 搜索联系人
 */
public class SearchContactsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SearchContactsActivity";
    /**
     * Values compared against the "flag" intent extra that initData reads.
     */
    public static final String INTENT_FLAG_INVITE_FRIEND = "1";
    public static final String INTENT_FLAG_CHOOSE_GROUP = "2";
    public static final String INTENT_FLAG_ADD_GROUP = "3";
    private TextView text_no_contacts;
    private EditText edit_text_search_content;
    private LinearLayout linear_no_contacts;
    // flag == 1 时点击跳转联系人详情，否则返回选中的联系人
    private String flag = "";
    private RecyclerView recycler;
    private SearchContactController mSearchContactController;
    /**
     * Phone address book entries; the background task in initData replaces this reference when
     * loading ends, and getPhoneContacts reads it.
     */
    private List<PhoneContactsModel> phoneContactsList;

    private SearchContactAdapter adapter;
    /**
     * Result list shared with the adapter: it is cleared and refilled in place and not reassigned
     * until onDestroy, so notifyDataSetChanged is all the adapter needs to see new results.
     */
    private ArrayList<SearchRecvObjectBean> allSearchMember;

    @Override
    protected int bindLayout() {
        return R.layout.activity_search_contacts;
    }

    @Override
    protected void initView() {
        mSearchContactController = new SearchContactController(this);
        edit_text_search_content = (EditText) getView(R.id.edit_text_search_content);
        edit_text_search_content.setHint(getString(R.string.search_contact_hint1));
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
        // Start with the list visible, the no-result panel hidden and its text empty.
        clearUI();
        // 增加点击回调
        edit_text_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Search, Done and Next all trigger a search; returning true marks the action as
                // handled, and any other action is passed on by returning false.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE
                        || i == EditorInfo.IME_ACTION_NEXT) {
                    // Empty text resets the results instead of searching.
                    if (edit_text_search_content.getText().toString().equals("")
                            || edit_text_search_content.getText() == null) {
                        Log.i(TAG, getString(R.string.search_content_tip));
                        allSearchMember.clear();
                        adapter.notifyDataSetChanged();
                        clearUI();
                    } else {
                        String keyWord = edit_text_search_content.getText().toString().trim();
                        // When Validator.isNum accepts the keyword, it is searched only once it
                        // has at least 3 characters, so "13" does nothing while "138" searches;
                        // other keywords are searched at any length.
                        if (Validator.isNum(keyWord)) {
                            if (keyWord.length() >= 3) {
                                onSearch(keyWord);
                            }
                        } else {
                            onSearch(keyWord);
                        }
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
                // text is searched only if ContactNameUitls.checkSearchRule accepts it, so results
                // follow typing.
                if (edit_text_search_content.getText().toString().trim().length() == 0) {
                    allSearchMember.clear();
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
        // When the extra is absent, flag becomes null; the equality checks below put the constant
        // first, so null simply means the non-invite mode.
        flag = getIntent().getStringExtra("flag");
        phoneContactsList = new ArrayList<>();
        // Phone contacts load off the UI thread; until the load finishes, phoneContactsList is
        // still the empty list created just above.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                phoneContactsList = PhoneContactsUtil.getNewcontactsModels();
            }
        });
        allSearchMember = new ArrayList<>();
        adapter = new SearchContactAdapter(this, allSearchMember);
        // Only invite-friend mode shows the call-phone control in rows.
        if (INTENT_FLAG_INVITE_FRIEND.equals(flag)) {
            adapter.setCallPhoneVisible(true);
        } else {
            adapter.setCallPhoneVisible(false);
        }
        recycler.setAdapter(adapter);
        adapter.setClickListener(new SearchContactAdapter.ClickListener() {
            @Override
            public void OnClickListener(View view, int i) {
                // Invite mode hands the list and position to the controller to open the detail and
                // leaves this screen open; every other mode converts the tapped result, returns it
                // under "SelectMember" with RESULT_OK and finishes.
                if(INTENT_FLAG_INVITE_FRIEND.equals(flag)){
                    mSearchContactController.jumpToContactDetail(allSearchMember,i);
                }else {
                    Intent intent = new Intent();
                    SelectMember selectedMember = ContactNameUitls.converSearchContactToSelectMember(allSearchMember.get(i));
                    intent.putExtra("SelectMember",selectedMember);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that comes before initData has created the lists or the
        // adapter.
        if (phoneContactsList != null) {
            phoneContactsList.clear();
        }
        phoneContactsList = null;
        if (allSearchMember != null) {
            allSearchMember.clear();
        }
        allSearchMember = null;
        if (adapter != null){
            // Detaches the adapter from the event bus so it stops receiving events after the
            // screen is gone.
            adapter.unRegistEventBus();
        }
    }

    /**
     * 搜索，根据输入的内容查找
     *
     * @param searchContent 输入的搜索内容
     */
    public void onSearch(String searchContent) {
        // Old results are cleared and the adapter notified before the new query, so the list only
        // ever shows matches for the latest keyword.
        showProgressDialog();
        allSearchMember.clear();
        adapter.notifyDataSetChanged();
        // 按类型查找匹配的联系人
        String[] searchTypes ={SearchRecvObjectBean.TYPE_CELL_PHONE,
                               SearchRecvObjectBean.TYPE_MY_FRIEND,
                               SearchRecvObjectBean.TYPE_ORG_DEPT_MENBER,
                               SearchRecvObjectBean.TYPE_NEW_FRIEND};
        // The search returns synchronously, so the progress dialog is shown and hidden within this
        // one call; matches of all four types arrive as a single list.
        List<SearchRecvObjectBean> searchRecvObjectBeans = ContactNameUitls.searchAllNameFliterType(searchContent, searchTypes);
        allSearchMember.addAll(searchRecvObjectBeans);
        // No matches: hide the list and show search_toast formatted with the raw field text, so
        // typing "abc" puts "abc" into the message.
        if (allSearchMember.size() <= 0) {
            linear_no_contacts.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
            text_no_contacts.setText(String.format(getResources().getString(R.string.search_toast),
                    edit_text_search_content.getText().toString()));

        } else {
            // 清空无结果界面
            clearUI();
        }
        hideProgressDialog();
        adapter.notifyDataSetChanged();
    }

    /**
     * 获得我的好友中传过来的关键字对应的好友
     *
     */
    public void getFriend(String s) {
        // LitePal binds the keyword to the three placeholders, and the surrounding % signs turn
        // each LIKE into a contains match on phone, fnick or name.
        List<Member> members = DataSupport.where("phone like ? or fnick like ? or name like ?", "%" + s + "%", "%" + s + "%", "%" + s + "%").find(Member.class);
        for (int i = 0; i < members.size(); i++) {
            String name = members.get(i).getName();
            String phone = members.get(i).getPhone();
            String fnick = members.get(i).getFnick();
            // Each returned row is checked again in Java with String.contains on the same three
            // fields.
            if (name.contains(s) || phone.contains(s) || fnick.contains(s)) {
                SelectMember selectGroupMember = new SelectMember();
                selectGroupMember.setAcc(members.get(i).getAcc());
                selectGroupMember.setName(name);
                selectGroupMember.setFnick(fnick);
                selectGroupMember.setIcon(members.get(i).getIcon());
                // Whichever flag is set, the phone is copied and role "6" is assigned.
                if (INTENT_FLAG_ADD_GROUP.equals(flag)) {
                    selectGroupMember.setPhone(members.get(i).getPhone());
                    selectGroupMember.setRole("6");
                } else if (INTENT_FLAG_CHOOSE_GROUP.equals(flag)) {
                    selectGroupMember.setPhone(members.get(i).getPhone());
                    selectGroupMember.setRole("6");
                } else {
                    selectGroupMember.setPhone(members.get(i).getPhone());
                    selectGroupMember.setRole("6");
                }
            }
        }
    }

    /**
     * 获得我的通讯录中传过来的关键字对应的联系人
     *
     */
    public void getPhoneContacts(String s) {
        // 匹配手机通讯录中的联系人
        for (int i = 0; i < phoneContactsList.size(); i++) {
            // Only the first entry is skipped when its phone is null; later entries are read
            // without that check.
            if (i == 0) {
                if (phoneContactsList.get(i).getPhone() == null) {
                    continue;
                }

            }
            String name = phoneContactsList.get(i).getName();
            String phone = phoneContactsList.get(i).getPhone();
            // For address book matches the phone number also serves as acc, with role "1".
            if (name.contains(s) || phone.contains(s)) {
                SelectMember selectGroupMember = new SelectMember();
                selectGroupMember.setAcc(phone);
                selectGroupMember.setName(name);
                selectGroupMember.setPhone(phone);
                selectGroupMember.setRole("1");
            }
        }
    }

    /**
     * 获得最近联系人中传过来的关键字对应的联系人
     *
     */
    public void getMyNewFriend(String s) {
        // 最近联系人列表
        List<RecentMember> recentMembers = RecentMemberDbUtil.getRecentMembers(getLoginResponse().getUfid());
        // Recent members are looked up by the logged-in user's ufid; a null or empty result skips
        // the loop.
        if (recentMembers != null && recentMembers.size() > 0) {
            for (int i = 0; i < recentMembers.size(); i++) {
                String name = recentMembers.get(i).getName();
                String phone = recentMembers.get(i).getPhone();
                if (name.contains(s) || phone.contains(s)) {
                    SelectMember selectGroupMember = new SelectMember();
                    selectGroupMember.setAcc(phone);
                    selectGroupMember.setName(name);
                    selectGroupMember.setPhone(phone);
                    selectGroupMember.setRole("1");
                }
            }

        }
    }

    /**
     * 获得企业通讯录中传过来的关键字对应的联系人
     *
     * @param orgListResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(GetOrgListResponse orgListResponse) {
        // ThreadMode.MAIN makes the bus deliver this on the main thread, which allows reading the
        // EditText below.
        if (orgListResponse == null) {
            return;
        }
        String ret = orgListResponse.getRet();
        // Only a ret of "0" with a non-empty member list is processed.
        if (ret != null && "0".equals(ret) && orgListResponse.getMbr() != null && orgListResponse.getMbr().size() > 0) {
            List<DeptMember> mbr = orgListResponse.getMbr();
            for (int i = 0; i < mbr.size(); i++) {
                String name = mbr.get(i).getName();
                String phone = mbr.get(i).getPhone();
                String fnick = mbr.get(i).getFnick();
                // The keyword is the current trimmed field text, read again for each member.
                String strname = edit_text_search_content.getText().toString().trim();
                if (name.contains(strname) || phone.contains(strname) || fnick.contains(strname)) {
                    SelectMember selectGroupMember = new SelectMember();
                    selectGroupMember.setAcc(mbr.get(i).getAcc());
                    selectGroupMember.setName(name);
                    selectGroupMember.setPhone(phone);
                    selectGroupMember.setFnick(fnick);
                    selectGroupMember.setIcon(mbr.get(i).getIcon());
                    // Department members are given role "3".
                    selectGroupMember.setRole("3");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // iv_back has no break, so it falls through and, like cancel, finishes the activity.
            case R.id.iv_back:
            // 点击返回图标
            case R.id.text_view_cancel:
                // 取消
                finish();
                break;
            case R.id.iv_clear:
                // 删除关键字
                edit_text_search_content.setText("");
                allSearchMember.clear();
                adapter.notifyDataSetChanged();
                clearUI();
                break;
            default:
                break;
        }
    }

    /**
     * 清空UI显示
     */
    private void clearUI() {
        // Restores the default state: list shown, no-result panel hidden and its message emptied.
        linear_no_contacts.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
        text_no_contacts.setText("");
    }
}
