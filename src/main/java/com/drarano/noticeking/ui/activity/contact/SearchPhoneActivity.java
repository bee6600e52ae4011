/*
 * Searches the contact data on the device as the user types and, when nothing local matches a
 * digits-only entry, asks the server for the account registered to that number. Typing drives
 * onSearch and searchPhoneByDatabase, which fill phoneContactAdapter's rows and switch the empty
 * view on or off. Pressing the keyboard's search, next or done key calls getPersonalInfo, which
 * builds a signed request stamped with a fresh seqid. The reply arrives through
 * getPersonalInfoResult on the main thread and is matched against that seqid. It then becomes the
 * single row of searchAdapter or, for numeric input with no local matches, opens
 * ProfileActivity_phonecotact for the typed number.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.PhoneContactsModel;
import com.drarano.noticeking.bean.request.GetPersonalInfoRequest;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.AddFriend_SearchPhoneContactAdapter;
import com.drarano.noticeking.ui.adapter.SearchPhoneAdapter;
import com.drarano.noticeking.ui.view.ListViewForScrollView;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ContactDictionaryUtil;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索手机号添加朋友控制类
 */
public class SearchPhoneActivity extends BaseActivity {

    private static final String TAG = "SearchPhoneActivity";
    /**
     * 呼叫联系人搜索标记
     */
    private String mIsChooseContact;
    private EditText et_search;
    private TextView search_cancel;
    /**
     * Rows built from a server reply; it holds at most one entry, which is then copied into
     * searchAdapter.
     */
    private ArrayList<SearchRecvObjectBean> memberList;
    private SearchPhoneAdapter searchAdapter;
    private ListViewForScrollView listview;
    private TextView tip_data;
    /**
     * 暂无联系电话
     */
    private TextView text_no_contacts;
    private MyThread myThread;
    /**
     * 联系人姓名列表
     */
    private ListViewForScrollView phoneContaceListview;
    private AddFriend_SearchPhoneContactAdapter phoneContactAdapter;
    private List<PhoneContactsModel> newcontactsModels = new ArrayList<PhoneContactsModel>();

    /**
     * Local matches shown by phoneContactAdapter; getPersonalInfoResult reads its size to decide
     * whether anything matched on the device.
     */
    private List<SearchRecvObjectBean> resultcontactsModels = new ArrayList<SearchRecvObjectBean>();
    private ContactApi contactApi;
    /**
     * Request number of the latest lookup; replies carrying any other number are ignored.
     */
    private String seqid = "";
    private View mEmptyView;

    /**
     * 处理传递过来的数据
     */
    private void handlerIntent() {
        // Read before the adapters are built, because initView uses it to configure searchAdapter.
        mIsChooseContact = getIntent().getStringExtra("flag");
    }


    @Override
    protected void initView() {
        handlerIntent();
        contactApi = new ContactApi(getActivity());

        et_search = getView(R.id.edit_text_search_content);
        et_search.setHint(getString(R.string.search_phone_to_add_friend));
        // Caps the search text at 20 characters and shows the max_search_input message when input
        // is cut.
        et_search.setFilters(new InputFilter[]{new MaxTextLengthFilter(20, getString(R.string.max_search_input))});

        tip_data = getView(R.id.tip_data);
        tip_data.setVisibility(View.GONE);

        memberList = new ArrayList<>();
        searchAdapter = new SearchPhoneAdapter(this, memberList);
        // Only the exact string "1" hides the call button; a missing extra or any other value
        // leaves it visible.
        if ("1".equals(mIsChooseContact)) {
            searchAdapter.setPhonCallVisible(false);
        } else {
            searchAdapter.setPhonCallVisible(true);
        }

        listview = getView(R.id.listview);
        listview.setAdapter(searchAdapter);
        phoneContactAdapter = new AddFriend_SearchPhoneContactAdapter(this, resultcontactsModels);
        phoneContaceListview = getView(R.id.phoneContaceListview);
        phoneContaceListview.setAdapter(phoneContactAdapter);
        text_no_contacts = getView(R.id.text_no_contacts);
        text_no_contacts.setTextColor(getResources().getColor(R.color.white));

        mEmptyView = findViewById(R.id.fl_empty_layout);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Any of these three keyboard actions is handled and consumed; other actions
                // return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!et_search.getText().toString().equals("") && et_search.getText() != null) {
                        // 本地联系人和搜索结果都为空时，按手机号查询用户信息
                        if ((phoneContactAdapter.getAllData() == null || phoneContactAdapter.getAllData().size() == 0) && (searchAdapter.getAllData() == null || searchAdapter.getAllData().size() == 0)) {
                            String phone = et_search.getText().toString();
                            // The pattern needs one or more characters, all of them digits, so
                            // "13800" is looked up while "138-00" or "138a" is never sent.
                            if(phone.matches("[\\d]+")) {
                                getPersonalInfo(phone);
                            }
                        }
                    } else {
                        Log.i(TAG, getString(R.string.search_content_tip));
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear done by iv_clear, which then takes
                // the empty-input branch of onSearch.
                onSearch(s.toString());
            }
        });

        getView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_cancel = (TextView) getView(R.id.text_view_cancel);
        search_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //删除
        getView(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged first, so onSearch has already cleared
                // both adapters and hidden the empty view before the lines below run.
                et_search.setText("");
                memberList.clear();
                searchAdapter.clear();
                searchAdapter.notifyDataSetChanged();
                tip_data.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 按号码和名称搜索
     *
     * @param input 搜索关键字
     */
    public void onSearch(String input) {
        // Empty input resets both result lists and hides the tip and the empty view. Non-empty
        // input is searched only when ContactNameUitls.checkSearchRule accepts it, so rejected
        // text leaves the previous results on screen.
        if (TextUtils.isEmpty(input)) {
            searchAdapter.getAllData().clear();
            searchAdapter.notifyDataSetChanged();
            tip_data.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);

            phoneContactAdapter.getAllData().clear();
            phoneContactAdapter.notifyDataSetChanged();
        } else {
            if (ContactNameUitls.checkSearchRule(input)) {
                // 查询号码
                searchPhoneByDatabase(input);
            }
        }
    }

    /**
     * 搜索本地联系人
     *
     * @param search
     */
    private void searchPhoneByDatabase(String search) {

        // The three type constants are passed as the filter to the name search; its results
        // replace all earlier local rows.
        List<SearchRecvObjectBean> temListBeans = ContactNameUitls.searchAllNameFliterType(search, new String[]{SearchRecvObjectBean.TYPE_ORG_DEPT_MENBER, SearchRecvObjectBean.TYPE_NEW_FRIEND, SearchRecvObjectBean.TYPE_CELL_PHONE});
        phoneContactAdapter.getAllData().clear();
        // Server rows are dropped as well, so a reply for an earlier number does not stay on
        // screen once the text changes; a new server row appears only after the next keyboard
        // action.
        searchAdapter.getAllData().clear();
        for (int i = 0; i < temListBeans.size(); i++) {

            SearchRecvObjectBean contactsModel = temListBeans.get(i);
            phoneContactAdapter.getAllData().add(contactsModel);
        }
        phoneContactAdapter.notifyDataSetChanged();
        // The empty layout shows only when no local contact matched.
        if (phoneContactAdapter.getAllData().size() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        // The server list was just cleared, so this branch runs on every search: it hides the
        // server list and the tip and fills text_no_contacts with search_toast formatted around
        // the current text.
        if (searchAdapter.getAllData().size() <= 0) {
            text_no_contacts.setText(String.format(getString(R.string.search_toast), et_search.getText().toString()));
            listview.setVisibility(View.GONE);
            tip_data.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.VISIBLE);
        }

        searchAdapter.notifyDataSetChanged();
    }


    @Override
    protected int bindLayout() {
        return R.layout.activity_search_phone;
    }

    @Override
    protected void initData() {

    }

    private class MyThread extends Thread {
        volatile boolean isStop = false;

        public void run() {
            while (!isStop) {
                String name = et_search.getText().toString().trim();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        newcontactsModels = null;
        if (searchAdapter != null) {
            searchAdapter.unRegistEventBus();
        }
    }

    @Override
    protected void destroy() {
    }

    /**
     * 搜索手机号的基本信息接口
     *
     * @param phone
     */
    private void getPersonalInfo(String phone) {
        // Building the request first updates seqid before the call goes out, so the reply can be
        // matched in getPersonalInfoResult.
        GetPersonalInfoRequest getPersonalInfoRequest = createGetPersonalInfoRequest(phone);
        MontLog.i(TAG, "GetPersonalInfoRequest:" + getPersonalInfoRequest);
        contactApi.getPersonalInfo(getPersonalInfoRequest);
    }

    private GetPersonalInfoRequest createGetPersonalInfoRequest(String phone) {
        // Each lookup gets a new random request number that replaces the previous one, so only the
        // reply to the most recent lookup passes the check in getPersonalInfoResult.
        seqid = RandomNumberUtil.getRandomReqNo();
        // Seconds since the epoch as text, e.g. 1234567 ms becomes "1234"; the same value goes
        // into the request and into the signature.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        // The signature is computed only from ufid, apptoken and the timestamp; the searched phone
        // and acc are not passed to getSign.
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);

        // Arguments in order: request number, timestamp, ufid, acc, the searched phone, three
        // empty strings, then the signature.
        return new GetPersonalInfoRequest(
                seqid,
                timestamp,
                ufid,
                acc,
                phone,
                "",
                "",
                "",
                sign);
    }

    /**
     * 获取搜索手机号的基本信息
     *
     * @param result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPersonalInfoResult(GetPersonalInfoResponse result) {
        // Replies are delivered through EventBus on the main thread; a null reply, or one whose
        // seqid differs from the latest request, is dropped without changing the screen.
        if (null == result)
            return;
        if (!seqid.equals(result.getSeqid())) {
            return;
        }
        String ret = result.getRet();
        String desc = result.getDesc();
        // A ret of "0" is the success path. Any other code clears the server list, and for
        // non-numeric input desc becomes the toast text.
        if ("0".equals(ret)) {
            memberList.clear();
            // A row is built only when both phone and name are present. Otherwise memberList stays
            // empty.
            if (!TextUtils.isEmpty(result.getPhone()) && !TextUtils.isEmpty(result.getName())) {
                Member member = new Member(
                        result.getAcc(),
                        result.getUfid(),
                        result.getPhone(),
                        result.getName(),
                        result.getFriendnk(),
                        result.getGnick(),
                        result.getOrgname(),
                        result.getIcon(),
                        result.getSex(),
                        result.getImid(),
                        result.getReg(),
                        result.getInvite(),
                        result.getBrith(),
                        result.getEmail(),
                        result.getAddr(),
                        result.getIsfriend(),
                        result.getIsuesproxy());
                memberList.clear();
                // 构造bean
                SearchRecvObjectBean bean = ContactDictionaryUtil.convertMemberToSearchOjectBean(member);
                memberList.add(bean);

                // searchAdapter's data is replaced rather than appended to, so it holds exactly
                // this one row.
                searchAdapter.clear();
                searchAdapter.addAll(memberList);

            }
            // When there is no usable row and no local matches either, numeric input opens the
            // phone contact profile screen with the typed text as both phone and name, while other
            // input only shows the no-result message.
            if (memberList.size() <= 0) {
                tip_data.setVisibility(View.GONE);
                if (resultcontactsModels.size() <= 0) {
                    if (Validator.isNum(et_search.getText().toString())) {
                        Intent intent = new Intent(mContext, ProfileActivity_phonecotact.class);
                        intent.putExtra("phoneTemp", et_search.getText().toString());
                        intent.putExtra("nameTemp", et_search.getText().toString());
                        mContext.startActivity(intent);
                    } else {
                        text_no_contacts.setText(String.format(getString(R.string.search_toast), et_search.getText().toString()));
                        listview.setVisibility(View.GONE);
                    }
                }
            } else {
                // A server match hides the empty layout and shows both the list and tip_data.
                mEmptyView.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                tip_data.setVisibility(View.VISIBLE);
            }


        } else {
            // This failure path works like the empty success path, except that non-numeric input
            // also shows the server's desc as a toast.
            memberList.clear();
            searchAdapter.clear();
            searchAdapter.notifyDataSetChanged();

            tip_data.setVisibility(View.GONE);
            if (resultcontactsModels.size() <= 0) {
                if (Validator.isNum(et_search.getText().toString())) {
                    Intent intent = new Intent(mContext, ProfileActivity_phonecotact.class);
                    intent.putExtra("phoneTemp", et_search.getText().toString());
                    intent.putExtra("nameTemp", et_search.getText().toString());
                    mContext.startActivity(intent);
                } else {
                    ToolToast.showToast(getActivity(), desc);
                    text_no_contacts.setText(String.format(getString(R.string.search_toast), et_search.getText().toString()));
                    listview.setVisibility(View.GONE);
                }
            }
        }
    }

}
