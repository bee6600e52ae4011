/*
 * Shows the device's phone contacts in an alphabetical list with a letter side bar and a search
 * box, and lets the user tick contacts into phoneContactList, the shared selection that a
 * horizontal strip displays and that is handed back when the page closes. Contacts load on a
 * background thread from PhoneContactsUtil and are then passed to the main thread, which fills the
 * lists and the letter positions before handler message 100 refreshes both adapters and the side
 * bar. The search box filters newcontactsModels into resultcontactsModels, the list the main
 * adapter shows. Each selection change goes through setTv_right, which recomputes totalnum, the
 * count that onSelectClick checks against maxsize.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.PhoneContactsModel;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.controller.ChooseContactSettingsController;
import com.drarano.noticeking.ui.adapter.ChoosePhoneContactAdapter;
import com.drarano.noticeking.ui.adapter.RecycleViewAdapter;
import com.drarano.noticeking.ui.view.CenterEditText;
import com.drarano.noticeking.ui.view.SideBar;
import com.drarano.noticeking.ui.view.WrapContentLinearLayoutManager;
import com.drarano.noticeking.ui.view.clicklistener.OnDetailClickListener;
import com.drarano.noticeking.ui.view.clicklistener.OnSelectClickListener;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.PhoneContactsUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 通讯录---我的手机联系人
 */
public class ChoosePhoneContactsActivity extends BaseActivity implements OnSelectClickListener, OnDetailClickListener {
    private static final String TAG = "ChoosePhoneContactsActivity";
    private Context mContext;
    private CenterEditText et_search;//搜索框
    private RecyclerView recyclerView,recyclerview_choose;
    /**
     * Full loaded contact list without the first loaded entry; searches always filter from this
     * list.
     */
    private List<PhoneContactsModel> newcontactsModels = new ArrayList<>();
    /**
     * Contacts currently shown. The main adapter is given this same list object, so it is cleared
     * and refilled in place and never reassigned.
     */
    private List<PhoneContactsModel> resultcontactsModels = new ArrayList<>();
    private ChoosePhoneContactAdapter adapter;
    /**
     * Replaced by the background load and passed to the side bar when message 100 arrives.
     */
    private List<String> indexList = null;
    private SideBar sideBar;
    private TextView dialog;
    private List<PhoneContactsModel> modelList;
    /**
     * move and mIndex carry a pending scroll target from moveToPosition to RecyclerViewListener,
     * which finishes the scroll on the next scroll event.
     */
    private boolean move = false;
    private int mIndex = 0;
    /**
     * Pixel offset passed to scrollBy, so the target item ends up this far below the top of the
     * list.
     */
    private static final int tagItemHeight = 60; //索引列表中每个tag的高度
    private WrapContentLinearLayoutManager mLinearLayoutManager;
    private InputMethodManager imm = null;
    /**
     * Request code for the search screen; onActivityResult only accepts results that carry it.
     */
    private static final int REQUEST_SEARCH_CONTACT = 803;//通讯录
    /**
     * 页面选择类型
     */
    private String choosetype = null;
    /**
     * 选择最大数量
     */
    private int maxsize = 2000;
    /**
     * 已经选中的成员数量
     */
    private int choosednumber = 0;
    /**
     * 部门及成员选中的个数
     * 包含
     * 成员个数，人员个数，部门下级人数
     */
    private int totalnum = 0;
    /**
     * When this is true and choosetype is "2", selection has no limit and the finish label shows
     * no maximum.
     */
    private boolean isall = false;

    /**
     * Selection list from the "phonecontact" extra, shared by both adapters and returned on finish
     * or back. When it is null, onSelectClick and setTv_right return at once.
     */
    private List<GroupMember> phoneContactList;
    private LinearLayout tv_back, linear_right;
    private TextView tv_right;
    private RecycleViewAdapter mAdapter;
    /**
     * Members already chosen on the previous page; initMaxSize copies their targetids into
     * phoneStrList.
     */
    private List<GroupMember> choosedMember;
    private View mLinearSelectPeople;

    private String[] allNames;
    /**
     * One single-entry map per recorded position, in list order, mapping the list position to its
     * side-bar letter.
     */
    private List<Map<Integer, String>> sortLetters = new ArrayList<>();

    private ChooseContactSettingsController mSettingsController;

    /**
     * 所选联系人集合
     */
    private List<String> phoneStrList;

    /**
     * Created on the main thread with the activity, so both messages run there. Message 100
     * follows a successful load; message 101 only closes the progress dialog when nothing was
     * loaded.
     */
    private Handler mHandle =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                mAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
                sideBar.setSTR(indexList);
                hideProgressDialog();
            } else if (msg.what == 101) {
                hideProgressDialog();
            }
            return false;
        }
    });

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermissionGen, which calls the method annotated for request code
        // 101.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs on a successful grant; it checks the permission again and shows a toast if contacts
     * still cannot be read.
     */
    @PermissionSuccess(requestCode = 101)
    public void doSomething() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add("android.permission.READ_CONTACTS");
        if (!ActivityUtil.hasPermission(this, permissionList)) {
            ToolToast.showToast(this, getString(R.string.permission_contact)+ getString(R.string.permission_refuse));
        }
    }

    /**
     * Runs when the grant fails; hands the contacts permission text to
     * ActivityUtil.openAppDetails.
     */
    @PermissionFail(requestCode = 101)
    public void doFailSomething() {
        ActivityUtil.openAppDetails(this, getString(R.string.permission_contacts));
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_choose_phone_contacts;
    }

    @Override
    protected void initData() {

    }

    /**
     * Linear scan of sortLetters that returns the first position whose letter equals sectionIndex,
     * or -1. Example: [{0:#},{3:A},{7:B}] with "B" gives 7. For "#" the earliest "#" entry wins.
     */
    public int getPositionForSection(String sectionIndex) {
        for (Map<Integer, String> pm : sortLetters) {
            Iterator iterator = pm.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) iterator.next();
                if (sectionIndex.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return -1;
    }

    @Override
    protected void initView() {

        // Must exist before initMaxSize runs, because initMaxSize asks it for the limit.
        mSettingsController = new ChooseContactSettingsController();
        // Asks for READ_CONTACTS under code 101. The contact load below starts whatever the
        // outcome.
        PermissionGen.with(this)
                .addRequestCode(101)
                .permissions(
                        Manifest.permission.READ_CONTACTS)
                .request();
        mContext = getActivity();
        // Every extra must be read before initMaxSize, which depends on choosetype and
        // choosedMember.
        isall = getIntent().getBooleanExtra("isall", false);
        phoneContactList = (List<GroupMember>) getIntent().getSerializableExtra("phonecontact");
        choosedMember = (List<GroupMember>) getIntent().getSerializableExtra("choosedmember");
        choosetype = getIntent().getStringExtra("choosetype");
        initMaxSize();
        tv_back = (LinearLayout) getView(R.id.linear_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title_title = (TextView) getView(R.id.tv_title);
        title_title.setText(getString(R.string.contact_my_contact));
        //右上角放大镜
        linear_right = (LinearLayout) getView(R.id.linear_right);
        ImageView iv_right = (ImageView) getView(R.id.iv_right);
        iv_right.setImageResource(R.drawable.search_notice);
        linear_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen; a picked contact comes back through onActivityResult.
                SearchPhoneContactsActivity.startActivity(ChoosePhoneContactsActivity.this, 590, REQUEST_SEARCH_CONTACT);
            }
        });
        //右上
        tv_right = (TextView) findViewById(R.id.tv_finish);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the selection and the computed totalnum to the controller. The cast
                // requires the intent's list to be an ArrayList.
                mSettingsController.returnResultToCreateNoticeActivity((ArrayList<GroupMember>) phoneContactList,totalnum);
            }
        });
        //已经选中的View
        mLinearSelectPeople = getView(R.id.layout_select_people_list);
        mLinearSelectPeople.setVisibility(View.GONE);
        //搜索框
        et_search = (CenterEditText) getView(R.id.et_search);
        // Focuses the search box and forces the soft keyboard. Returning true consumes the touch.
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {

                et_search.requestFocus();
                if (imm == null) {
                    imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                int count = resultcontactsModels.size();
                return true;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text restores the full list.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    MontLog.i(TAG, getString(R.string.search_content_tip));
                    resultcontactsModels.clear();
                    resultcontactsModels.addAll(newcontactsModels);
                    adapter.notifyDataSetChanged();
                } else {
                    String search_info = et_search.getText().toString().trim();
                    // Numeric queries shorter than three digits also show everything. For example,
                    // "13" lists all contacts while "138" filters; a non-numeric query such as "A"
                    // filters at any length.
                    if (Validator.isNum(search_info)) {//如果是数字
                        int length = search_info.length();
                        if (length < 3) {
                            resultcontactsModels.clear();
                            resultcontactsModels.addAll(newcontactsModels);
                            adapter.notifyDataSetChanged();
                        } else {
                            onSearch(search_info);
                        }
                    } else {
                        onSearch(search_info);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //初始化已选中集合
        recyclerview_choose = (RecyclerView) getView(R.id.recyclerview_choose);

        // Horizontal strip of selected members. Passing this as the detail listener routes a tap
        // on an item to onDetailClick.
        LinearLayoutManager linearlayoutManager1 = new LinearLayoutManager(this);
        linearlayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_choose.setLayoutManager(linearlayoutManager1);
        mAdapter = new RecycleViewAdapter(mContext, phoneContactList, this);
        recyclerview_choose.setAdapter(mAdapter);
        //初始化右侧ABCD导航列表
        indexList = new ArrayList<>();
        sideBar = (SideBar) findViewById(R.id.sideBar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // Jumps the list so the first contact with the touched letter sits at the top. Letters
        // that have no recorded position do nothing.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = getPositionForSection(s);
                if (position != -1) {
                    mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
                    return;
                }
            }
        });
        // Stays on screen until message 100 or message 101 hides it.
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                modelList = PhoneContactsUtil.getNewcontactsModels();
                indexList = PhoneContactsUtil.getIndexList();
                allNames = PhoneContactsUtil.getAllNames();
                // No contacts: message 101 closes the dialog and leaves the lists empty.
                if (modelList == null || modelList.size() <= 0) {
                    mHandle.obtainMessage(101).sendToTarget();
                    return;
                }
                // Works on a copy, dropping the first loaded entry so that it is never shown or
                // indexed.
                final List<PhoneContactsModel> loadedModels = new ArrayList<>(modelList);
                loadedModels.remove(loadedModels.get(0));
                final List<Map<Integer, String>> loadedLetters = new ArrayList<>();
                //获取字母首次出现的位置
                for (int i = 0; i < loadedModels.size(); i++) {
                    if (Validator.isEn(loadedModels.get(i).getSortLetters())) {
                        if (i > 0) {
                            if (!loadedModels.get(i).getSortLetters().equals(loadedModels.get(i - 1).getSortLetters())) {
                                Map<Integer, String> sortMap = new HashMap<>();
                                sortMap.put(i, loadedModels.get(i).getSortLetters());
                                loadedLetters.add(sortMap);
                            }
                        } else if (i == 0) {
                            Map<Integer, String> sortMap = new HashMap<>();
                            sortMap.put(i, loadedModels.get(i).getSortLetters());
                            loadedLetters.add(sortMap);
                        }

                    } else {
                        Map<Integer, String> sortMap = new HashMap<>();
                        sortMap.put(i, "#");
                        loadedLetters.add(sortMap);
                    }
                }
                // The lists and sortLetters are filled on the main thread together with the
                // refresh, so the side bar never reads a partly filled sortLetters.
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        newcontactsModels.addAll(loadedModels);
                        resultcontactsModels.addAll(loadedModels);
                        sortLetters.addAll(loadedLetters);
                        // dispatchMessage runs the callback at once inside this runnable, so the
                        // refresh happens right after the lists are filled.
                        mHandle.dispatchMessage(mHandle.obtainMessage(100));
                    }
                });
            }
        }).start();
        //联系人列表
        recyclerView = (RecyclerView) getView(R.id.recyclerview);
        // Assigned after the side-bar listener is set; that listener only runs on a touch, after
        // initView has finished.
        mLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // Gets the displayed list, the selection, the locked preselected numbers (null when none
        // were passed) and this as the handler for select clicks.
        adapter = new ChoosePhoneContactAdapter(this, resultcontactsModels, phoneContactList,phoneStrList,this);
        recyclerView.setAdapter(adapter);
        // Completes the second step of moveToPosition when the target was below the visible range.
        recyclerView.setOnScrollListener(new RecyclerViewListener());

        // Sets the initial count label and strip visibility from the preselected list.
        setTv_right();
    }

    /**
     * Counts the preselected members, then takes the limit from the controller for choosetype. A
     * "MaxLength" extra overrides it; for example, "50" sets maxsize to 50, and non-numeric text
     * throws NumberFormatException. phoneStrList is only built when choosedMember is present.
     */
    private void initMaxSize() {
        //显示已经选中的人
        if (choosedMember != null) {
            choosednumber = choosedMember.size();
            phoneStrList = new ArrayList<>();
            for (GroupMember groupMember : choosedMember) {
                phoneStrList.add(groupMember.getTargetid());
            }
        } else {
            choosednumber = 0;
        }
        /**
         * 限制最大值
         */
        String intent_maxLength = getIntent().getStringExtra("MaxLength");
        maxsize = mSettingsController.getMaxSizeByChooseType(choosetype, choosednumber);
        if (!TextUtils.isEmpty(intent_maxLength)) {
            maxsize = Integer.valueOf(intent_maxLength);
        }
    }
    /**
     * 搜索
     */
    public void onSearch(String search_info) {
        // Case-sensitive substring match on name or phone number. For example, "138" keeps a
        // contact whose phone number is "13812345678".
        resultcontactsModels.clear();
        /**
         * 名字和号码
         */
        for (int i = 0; i < newcontactsModels.size(); i++) {
            String name = newcontactsModels.get(i).getName();
            String phone = newcontactsModels.get(i).getPhone();
            if (name.contains(search_info) || phone.contains(search_info)) {
                resultcontactsModels.add(newcontactsModels.get(i));
            }
        }
        int countNumber = resultcontactsModels.size();
        adapter.notifyDataSetChanged();
    }

    /**
     * 选中或取消选中联系人
     */
    @Override
    public void onSelectClick(View view) {
        // The tag is the item's index in resultcontactsModels.
        int position = (Integer) view.getTag();
        if (phoneContactList == null) {
            return;
        }
        // Preselected numbers, compared after Validator.addMobile, cannot be toggled, so a click
        // on them does nothing.
        if (phoneStrList != null && phoneStrList.size() > 0
                && phoneStrList.indexOf(Validator.addMobile(resultcontactsModels.get(position).getPhone())) != -1) {
            //已经存在的不能添加或者去除
        } else {
            ImageView iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            if (iv_selected.isSelected()) {
                iv_selected.setImageResource(R.drawable.circle_icon);
                // Deselect removes every entry with the same targetid except type "5" entries; i--
                // keeps the loop on the element that shifted into the removed slot.
                for (int i = 0; i < phoneContactList.size(); i++) {
                    GroupMember member = phoneContactList.get(i);
                    if (member.getType().equals("5")) {
                        continue;
                    }
                    if (member.getTargetid().equals(Validator.addMobile(resultcontactsModels.get(position).getPhone()))) {
                        phoneContactList.remove(i);
                        i--;
                    }
                }
            } else {
                //超过最大数量时，不能选择
                if (choosetype.equals("2") && isall) {

                } else if (totalnum >= maxsize) {
                    ToolToast.showToast(getApplicationContext(), String.format(getString(R.string.select_people_max), maxsize + ""));
                    return;
                }
                iv_selected.setImageResource(R.drawable.queding);
                PhoneContactsModel phoneContactsModel = resultcontactsModels.get(position);
                // New selections are stored with role "1" and type "0", so setTv_right counts each
                // as one person.
                GroupMember groupMember = new GroupMember();
                groupMember.setName(phoneContactsModel.getName());
                groupMember.setTargetid(Validator.addMobile(phoneContactsModel.getPhone()));
                groupMember.setRole("1");
                groupMember.setType("0");
                groupMember.setPdepid("");
                phoneContactList.add(groupMember);
            }
            // Flips the selected state after the icon change, then recounts so the next limit
            // check uses the new total.
            iv_selected.setSelected(!iv_selected.isSelected());
            setTv_right();
        }
    }

    /**
     * After moveToPosition has scrolled a far target into view, the first scroll event shifts that
     * item's top to tagItemHeight. For example, with mIndex 40 and item 35 first visible, the
     * sixth child (index 5) is measured.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                move = false;
                int n = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.scrollBy(0, top - tagItemHeight);
                }

            }
        }
    }

    /**
     * Three cases: a target above or at the first visible item is scrolled to directly; a visible
     * target is offset at once; a target below the view is scrolled into view and the offset is
     * left to RecyclerViewListener.
     */
    private void moveToPosition(int n) {
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top - tagItemHeight);

        } else {
            recyclerView.scrollToPosition(n);
            move = true;
            mIndex = n;
        }
    }

    /**
     * 移除已选中的联系人
     */
    @Override
    public void onDetailClick(View view) {
        // The tag is an index into phoneContactList. The main list is refreshed so the tick
        // disappears, and setTv_right refreshes the strip.
        int position = (Integer) view.getTag();
        phoneContactList.remove(position);
        adapter.notifyDataSetChanged();
        setTv_right();
    }

    /**
     * 刷新显示已经选中的人数
     */
    private void setTv_right() {
        if (phoneContactList == null) {
            return;
        }
        int size = phoneContactList.size();
        //选中总数量等于，群组里的人总数 + 部门里的人总数 + 成员数量
        totalnum = size;
        for (GroupMember groupMember : phoneContactList) {
            String role = groupMember.getRole();
            if (null == role || "".equals(role)) {
                continue;
            }
            //群或者部门
            if ("2".equals(role) || "4".equals(role)) {
                String totalNum = groupMember.getTotalNum();
                if (null == totalNum || "".equals(totalNum)) {
                    continue;
                }
                totalnum--;
                totalnum += Integer.valueOf(totalNum);
            }
        }
        // A zero total greys the label and hides the selected strip.
        if (totalnum <= 0) {
            if (choosetype.equals("2") && isall) {
                tv_right.setText(getString(R.string.finish) + "(0)");
            } else {
                tv_right.setText(getString(R.string.finish) + "(0/" + maxsize + ")");
            }
            tv_right.setTextColor(getResources().getColor(R.color.line_color));
            mLinearSelectPeople.setVisibility(View.GONE);
        } else {
            if (choosetype.equals("2") && isall) {
                tv_right.setText(getString(R.string.finish) + "(" + String.valueOf(totalnum) + ")");
            } else {
                tv_right.setText(getString(R.string.finish) + "(" + String.valueOf(totalnum) + "/" + maxsize + ")");
            }
            tv_right.setTextColor(getResources().getColor(R.color.white));
            mLinearSelectPeople.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onBackPressed() {
        // Saves the selection through onSlideBack before closing, so leaving by back also returns
        // it.
        onSlideBack();
        ChoosePhoneContactsActivity.this.finish();
    }

    @Override
    public void onSlideBack() {
        //把当前页面已选中的位置数据做保存
        mSettingsController.retunSelectResultToLastPage(ChoosePhoneContactsActivity.this,
                "update_phonecontact", (Serializable) phoneContactList, et_search);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SEARCH_CONTACT && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Bundle extras = data.getBundleExtra("intent_contact_result");
            Serializable response = extras.getSerializable("intent_contact_result");
            // Only an ordinary GroupMember is accepted; any other result is ignored.
            if (!(response instanceof GroupMember)) {

                //如果不是普通联系人
                return;
            }
            GroupMember groupMember = (GroupMember) response;
            if (groupMember == null) {

                return;
            }
            //去重复

            for (int i = 0; i < phoneContactList.size(); i++) {
                GroupMember member = phoneContactList.get(i);
                if (member.getTargetid().equals(groupMember.getTargetid())
                        && member.getName().equals(groupMember.getName())) {

                    return;
                }
            }
            //叠加上
            phoneContactList.add(groupMember);
            adapter.notifyDataSetChanged();
            setTv_right();
        }
    }

    @Override
    protected void destroy() {
        // Releases the controller's event-bus registration when the page is destroyed.
        mSettingsController.unRegistEventBus();
    }
}
