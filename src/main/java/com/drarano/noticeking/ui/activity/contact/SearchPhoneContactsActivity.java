/*
 * Filters the device's phone contacts by name or number as the user types, either for browsing or
 * for picking a contact. startActivity picks the mode. Browsing opens the screen normally with
 * call buttons shown; picking opens it for a result, with call buttons hidden and a different
 * hint. Each text change runs onSearch, which refills resultcontactsModels, the list the
 * RecyclerView adapter renders, from the cell-phone entries ContactNameUitls finds. Back and
 * cancel both call cancelSearch, which hides the keyboard, clears the search and finishes.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.PhoneContactsModel;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.SearchPhoneContactAdapter;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录搜索界面
 */
public class SearchPhoneContactsActivity extends BaseActivity {

    private RecyclerView mRecyclerViewSearch;
    private EditText mEetSearch;
    private SearchPhoneContactAdapter mSearchAdapter;

    private List<PhoneContactsModel> resultcontactsModels = new ArrayList<>();

    private InputMethodManager imm = null;
    private LinearLayout mRvSecond;

    /**
     * Mode codes passed through the "search_type" extra; the adapter also receives the chosen
     * mode.
     */
    public static final int SEARCH_TYPE_CHOOSE_CONTACT = 590;
    public static final int SEARCH_TYPE_SCAN_CONTACT = 591;
    private int searchType = SEARCH_TYPE_SCAN_CONTACT;
    private static final String INTENT_SEARCH_TYPE = "search_type";
    public static final String INTENT_RESULT_CONTACT = "intent_contact_result";

    /**
     * @param activity
     * @param searchType  SEARCH_TYPE_SCAN_CONTACT 浏览联系人；SEARCH_TYPE_CHOOSE_CONTACT 选择联系人并返回结果
     * @param requestCode 选择联系人时的请求码
     */
    public static void startActivity(Activity activity, int searchType, int requestCode) {
        Intent intent = new Intent(activity, SearchPhoneContactsActivity.class);
        intent.putExtra(INTENT_SEARCH_TYPE, searchType);
        if (searchType == SEARCH_TYPE_SCAN_CONTACT) {
            activity.startActivity(intent);
        } else if (searchType == SEARCH_TYPE_CHOOSE_CONTACT) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_search_phone_contacts;
    }

    @Override
    protected void initView() {
        handlerIntent();
        mRvSecond = getView(R.id.rv_second);
        mRecyclerViewSearch = getView(R.id.recyclerview_search);
        mRecyclerViewSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSearchAdapter = new SearchPhoneContactAdapter(this, resultcontactsModels, searchType);
        mRecyclerViewSearch.setAdapter(mSearchAdapter);
        if (searchType == SEARCH_TYPE_SCAN_CONTACT) {
            mSearchAdapter.setCallPhoneVisible(true);

        } else {
            mSearchAdapter.setCallPhoneVisible(false);

        }
        mEetSearch = getView(R.id.edit_text_search_content);
        mEetSearch.setFilters(new InputFilter[]{new MaxTextLengthFilter(20, getString(R.string.max_search_input))});
        if (searchType == SEARCH_TYPE_SCAN_CONTACT) {
            mEetSearch.setHint(getString(R.string.search_phone));
        } else {
            mEetSearch.setHint(getString(R.string.search_contact_hint));
        }

        initListener();
    }

    private void handlerIntent() {
        // A missing extra falls back to browsing mode.
        searchType = getIntent().getIntExtra(INTENT_SEARCH_TYPE, SEARCH_TYPE_SCAN_CONTACT);
    }

    private void initListener() {
        //触摸事件
        mEetSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取焦点并显示输入法
                mEetSearch.requestFocus();
                // The input method manager is fetched once and reused here and by cancelSearch.
                if (imm == null) {
                    imm = (InputMethodManager) mEetSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);

                // With no results the list background is set to color 0, which is transparent.
                if (resultcontactsModels.size() == 0)
                    mRecyclerViewSearch.setBackgroundColor(0);
                // Returning true consumes the touch, so the EditText's own touch handling does not
                // run; focus and the keyboard come only from the code above.
                return true;
            }
        });

        //搜索事件
        mEetSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!mEetSearch.getText().toString().equals("") && mEetSearch.getText() != null) {
                        // The keyboard action starts no search, because searching already happens
                        // as the text changes; it only reports an empty result as a toast.
                        if (resultcontactsModels != null && resultcontactsModels.size() <= 0) {
                            ToolToast.showToast(getActivity(), String.format(getString(R.string.search_toast), mEetSearch.getText().toString()));
                        }
                    } else {
                        ToolToast.showToast(getActivity(), getString(R.string.search_content_tip));
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        mEetSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number = mEetSearch.getText().toString().trim();
                // Digit-only text shorter than three characters clears the results instead of
                // searching. For example, "13" shows nothing, while "138" or any text containing a
                // letter such as "a" is searched at once.
                if (Validator.isNum(number)) {//全是数字的时候
                    if (number.length() < 3) {//数字小于3位时
                        resultcontactsModels.clear();
                        mSearchAdapter.notifyDataSetChanged();
                    } else {
                        onSearch(number);
                    }
                } else {//不全是数字的时候
                    onSearch(number);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //back按钮点击监听
        mRvSecond.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelSearch(v);
            }
        });
        //cancel按钮点击事件
        TextView search_cancel = getView(R.id.text_view_cancel);
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSearch(v);
            }
        });
        //删除按钮
        getView(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the text and the shared result list, then redraws the adapter.
                mEetSearch.setText("");
                resultcontactsModels.clear();
                mSearchAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 按姓名和手机号搜索
     *
     * @param input 搜索关键字
     */
    public void onSearch(String input) {
        mRecyclerViewSearch.setVisibility(View.VISIBLE);
        resultcontactsModels.clear();
        // Starts empty, so input rejected by checkSearchRule ends with no results rather than the
        // earlier ones.
        List<SearchRecvObjectBean> temListBeans = new ArrayList<>();
        if (ContactNameUitls.checkSearchRule(input)) {
            // Only the cell-phone type is requested, and each hit is converted below into a
            // PhoneContactsModel for the adapter.
            temListBeans = ContactNameUitls.searchAllNameFliterType(input, new String[]{
                    SearchRecvObjectBean.TYPE_CELL_PHONE,
                    });
        }
        for (int i = 0; i < temListBeans.size(); i++) {
            PhoneContactsModel contactsModel = ContactNameUitls.converSearchContactToPhoneContactsModel(temListBeans.get(i));
            resultcontactsModels.add(contactsModel);
        }
        if (resultcontactsModels.size() == 0) {
            mRecyclerViewSearch.setBackgroundColor(0);//背景设为透明
        }
        mSearchAdapter.notifyDataSetChanged();
    }

    private void cancelSearch(View v) {
        if (imm == null) {
            imm = (InputMethodManager) mEetSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // The keyboard is closed using the window token of the tapped view before the screen
        // finishes.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//关闭输入法
        mRvSecond.setVisibility(View.GONE);
        mEetSearch.setText("");
        resultcontactsModels.clear();
        finish();
    }

    @Override
    protected void destroy() {
    }

    @Override
    protected void initData() {
    }

}
