/*
 * Shows the device's phone contacts in a list with a letter side bar, pull-to-refresh, search,
 * import and export to a file. Opening the screen or pulling to refresh requests contact
 * permissions under code 101, and PermissionGen routes the result to doSomethingContacts or
 * doFailSomethingContacts. On success the contacts are loaded on a background thread, which also
 * builds the letter-to-row index in sortLetters, then the list is bound on the main thread through
 * mHandler. Touching a side bar letter looks up that index to scroll the list, and export asks for
 * storage permission under code 102 before writing newcontactsModels out. The fields
 * newcontactsModels, indexList and sortLetters are written by the background load and read by the
 * main thread afterwards.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.PhoneContactsModel;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.ui.adapter.PhoneContactAdapter;
import com.drarano.noticeking.ui.view.SideBar;
import com.drarano.noticeking.ui.view.clicklistener.OnDetailClickListener;
import com.drarano.noticeking.ui.view.clicklistener.OnSelectClickListener;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.ContactDictionaryUtil;
import com.drarano.noticeking.util.PhoneContactsUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 类名称：PhoneContactsActivity<br>
 * 类描述：
 * 联系人管理
 */
public class PhoneContactsActivity extends OutPutFileActivity implements OnSelectClickListener, OnDetailClickListener {

    private static final String TAG = "PhoneContactsActivity";

    private View rv_first;
    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayout linear_back;
    private TextView tv_title;
    private LinearLayout linear_right;
    private ImageView tv_right;

    private SideBar sideBar;
    private TextView dialog;
    private RecyclerView recyclerView;
    private PhoneContactAdapter contactsAdapter;
    private LinearLayout ll_tip;

    /**
     * Rows shown by the adapter; the background load replaces this list, and its indices are the
     * positions stored in sortLetters and read back by onSelectClick.
     */
    private List<PhoneContactsModel> newcontactsModels = new ArrayList<PhoneContactsModel>();
    /**
     * Letters handed to the side bar after a load; initData sets it to an empty list if it is
     * still null.
     */
    private List<String> indexList = null;

    /**
     * Set by pull-to-refresh so the next load calls refreshContact and rebuilds the letter index;
     * cleared on the main thread once the load has been applied.
     */
    private boolean mIsRefresh;

    /**
     * 实现首页不滑动,Item滑动到该位置效果
     */
    private boolean move = false;
    /**
     * Row that moveToPosition could not reach in one step; RecyclerViewListener reads it after the
     * scroll to finish placing the row.
     */
    private int mIndex = 0;
    private LinearLayoutManager mLinearLayoutManager;

    // 滑动到该条item的标志位置
    private static final int tagItemHeight = 60;

    private String[] allNames;

    /**
     * Letter index as one single-entry map per section, row position to letter, in row order;
     * letters A,A,B,1 give [{0:A},{2:B},{3:#}].
     */
    private List<Map<Integer, String>> sortLetters = null;
    /**
     * A value of 0 means no count has been recorded in this process, which forces the index to be
     * rebuilt.
     */
    private static int oldcontans;

    @Override
    protected int bindLayout() {
        return R.layout.activity_phone_contacts;
    }

    @Override
    protected void initView() {
        // The parent's setup runs first; tvOut and isOut, used below, belong to the parent class.
        super.initView();

        rv_first = getView(R.id.rv_first);
        linear_back = (LinearLayout) getView(R.id.linear_back);
        // In export mode the back button only leaves that mode through cancel() instead of closing
        // the screen.
        linear_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 判断是否为导出功能
                if (!isOut) {
                    finish();
                } else {
                    // 点击导出后直接返回
                    cancel();
                }
            }
        });
        tv_title = (TextView) getView(R.id.tv_title);
        tv_title.setText(getString(R.string.contact_my_contact));
        linear_right = (LinearLayout) getView(R.id.linear_right);
        tv_right = (ImageView) getView(R.id.iv_right);
        tv_right.setImageResource(R.drawable.search_notice);
        // The search icon takes the same path as a detail click, opening the contact search
        // screen.
        linear_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDetailClick(v);
            }
        });

        sideBar = (SideBar) findViewById(R.id.sideBar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = getPositionForSection(s);
                // -1 means the letter has no row in the index, so the list stays where it is;
                // offset 0 puts the first row of that letter at the very top.
                if (position != -1) {
                    mLinearLayoutManager.scrollToPositionWithOffset(position, 0);

                }
            }
        });

        ll_tip = (LinearLayout) findViewById(R.id.activity_phone_contacts_ll_tip);
        TextView tv_pre = (TextView) getView(R.id.activity_phone_contacts_tv_pre);
        // The tip reads as the no-permission message followed by a bold blue "click" word; tapping
        // it requests the permissions again.
        tv_pre.setText(
                Html.fromHtml(PhoneContactsActivity.this.getString(R.string.no_permission_phone_contacts) + ",<font " +
                        "color=\"#459AFE\" ><strong>" +
                        getString(R.string.click) + "</strong></font>"));

        mRefreshLayout = (SwipeRefreshLayout) getView(R.id.refresh);
        // 配置下拉刷新圆圈颜色
        int rgb = Color.rgb(47, 223, 189);
        mRefreshLayout.setColorSchemeColors(rgb);
        // The flag is set before requesting so the success callback reloads from the device; both
        // permission callbacks stop the spinner.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefresh = true;
                permissionGen();
            }
        });
        recyclerView = (RecyclerView) getView(R.id.recyclerview);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        tv_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击重新授权
                permissionGen();
            }
        });
        // Export needs contact access and at least one loaded contact before storage permission is
        // asked under code 102; with no contacts only a toast is shown.
        tvOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<String> permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.READ_CONTACTS);
                if (ActivityUtil.hasPermission(PhoneContactsActivity.this.mContext, permissionList)) {
                    if (newcontactsModels != null && newcontactsModels.size() > 0) {
                        PermissionGen.with(PhoneContactsActivity.this)
                                .addRequestCode(102)
                                .permissions(
                                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ).request();
                    } else {
                        ToolToast.showToast(getActivity(), getString(R.string.phone_add_outputed_no));
                    }

                } else {
                    //手机通讯录的权限未申请，则申请
                    permissionGen();
                }


            }
        });

        // The import button opens AddPhoneActivity only once contact read access is held,
        // otherwise it requests permissions instead.
        getView(R.id.activity_phone_contacts_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<String> permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.READ_CONTACTS);
                if (ActivityUtil.hasPermission(PhoneContactsActivity.this.mContext, permissionList)) {
                    forward(AddPhoneActivity.class);
                } else {
                    //手机通讯录的权限未申请，则申请
                    permissionGen();
                }


            }
        });
    }

    /**
     * 根据字母获取第一个此字母出现的位置
     */
    public int getPositionForSection(String str) {
        // Scans the maps in index order and returns the first key whose letter matches; because
        // sections were added in row order this is the first row of that letter, e.g. "#" in
        // [{0:A},{2:B},{3:#},{4:#}] gives 3. Returns -1 when the index is not built yet or lacks
        // the letter.
        if (sortLetters != null) {
            for (Map<Integer, String> map : sortLetters) {
                for (Map.Entry<Integer, String> entry : map.entrySet()) {
                    if (str.equals(entry.getValue())) {
                        return entry.getKey();
                    }
                }
            }
        }

        return -1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method annotated with the matching
        // request code, 101 or 102.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs when the code-101 request succeeds; both read and write contact permissions are checked
     * again before anything is loaded.
     */
    @PermissionSuccess(requestCode = 101)
    public void doSomethingContacts() {

        mRefreshLayout.setRefreshing(false);


        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_CONTACTS);
        permissionList.add(Manifest.permission.WRITE_CONTACTS);

        if (ActivityUtil.hasPermission(PhoneContactsActivity.this, permissionList)) {
            //手机通讯录的权限已申请，显示内容
            showProgressDialog();
            // Created here on the main thread and captured by the background task for saving and
            // reading the cached index.
            final ToolSharedPreference toolSharedPreference = new ToolSharedPreference(App.getContext());
            //开启异步线程加载通讯录信息
            BackgroundExecutor.execute(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {

                    // 是否时刷新操作
                    if (mIsRefresh) {
                        // Only a refresh reloads from the device before the getters below are
                        // read.
                        PhoneContactsUtil.refreshContact();
                    }
                    // The list, side bar letters and names all come from PhoneContactsUtil's
                    // current data.
                    newcontactsModels = PhoneContactsUtil.getNewcontactsModels();
                    indexList = PhoneContactsUtil.getIndexList();
                    allNames = PhoneContactsUtil.getAllNames();

                    if (newcontactsModels != null && newcontactsModels.size() > 0) {
                        // 如果第一条无号码则删除
                        while (!newcontactsModels.isEmpty() && (newcontactsModels.get(0).getPhone() == null || newcontactsModels.get(0).getPhone().equals(""))) {
                            newcontactsModels.remove(0);
                        }
                        // oldcontans is static, so the contact count outlives this activity. The
                        // index is rebuilt and saved on a refresh, when no count is stored yet or
                        // when the count has changed; otherwise the saved copy under "sortLetters"
                        // is read back.
                        if (mIsRefresh || oldcontans == 0 || oldcontans != newcontactsModels.size()) {
                            // The count is recorded before building so a later load with the same
                            // count reads the saved index instead.
                            oldcontans = newcontactsModels.size();
                            sortLetters = new ArrayList<Map<Integer, String>>();
                            Map<Integer, String> map;
                            map = null;

                            // English letters add a section only where a row's letter differs from
                            // the previous row, while every non-English row adds its own "#"
                            // entry; letters A,A,B,1,2 give {0:A},{2:B},{3:#},{4:#}.
                            for (int j = 0; j < newcontactsModels.size(); j++) {
                                if (Validator.isEn(newcontactsModels.get(j).getSortLetters())) {
                                    // 首字母为英文
                                    if (j > 0) {
                                        if (!newcontactsModels.get(j).getSortLetters().equals(
                                                newcontactsModels.get(j - 1).getSortLetters())) {
                                            // 不是相同的放入集合
                                            map = new HashMap<Integer, String>();
                                            map.put(j,newcontactsModels.get(j).getSortLetters());
                                            sortLetters.add(map);
                                        }
                                    }
                                    // 第一条数据
                                    else if (j == 0) {
                                        // 不是相同的放入集合
                                        map = new HashMap<Integer, String>();
                                        map.put(j, newcontactsModels.get(j).getSortLetters());

                                        sortLetters.add(map);
                                    }
                                } else {
                                    // 首字母不为英文
                                    map = new HashMap<Integer, String>();
                                    map.put(j, "#");
                                    sortLetters.add(map);
                                }
                            }
                            // Saving under "sortLetters" lets a later load with an unchanged count
                            // skip this loop.
                            toolSharedPreference.saveObject(App.getContext(), "sortLetters", sortLetters);
                        } else {
                            // The saved object is cast back to the index type; a missing entry
                            // yields null, handled just below.
                            sortLetters = (List<Map<Integer, String>>) toolSharedPreference.readObject(PhoneContactsActivity.this, "sortLetters");
                            // With nothing saved, the index is rebuilt the same way as above and
                            // saved.
                            if (sortLetters == null) {
                                // 无缓存时重排统计数据
                                oldcontans = newcontactsModels.size();
                                sortLetters = new ArrayList<Map<Integer, String>>();
                                Map<Integer, String> map;
                                map = null;

                                for (int j = 0; j < newcontactsModels.size(); j++) {
                                    if (Validator.isEn(newcontactsModels.get(j).getSortLetters())) {
                                        // 首字母为英文
                                        if (j > 0) {
                                            if (!newcontactsModels.get(j).getSortLetters().equals(
                                                    newcontactsModels.get(j - 1).getSortLetters())) {
                                                // 不是相同的放入集合
                                                map = new HashMap<Integer, String>();
                                                map.put(j, newcontactsModels.get(j).getSortLetters());
                                                sortLetters.add(map);
                                            }
                                        }
                                        // 第一条数据
                                        else if (j == 0) {
                                            // 不是相同的放入集合
                                            map = new HashMap<Integer, String>();
                                            map.put(j, newcontactsModels.get(j).getSortLetters());
                                            sortLetters.add(map);
                                        }
                                    } else {
                                        // 首字母不为英文
                                        map = new HashMap<Integer, String>();
                                        map.put(j, "#");
                                        sortLetters.add(map);
                                    }
                                }
                                toolSharedPreference.saveObject(App.getContext(), "sortLetters", sortLetters);
                            }
                        }

                    }

                    // 回到主线程刷新界面
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();

                            // The refresh flag is cleared so the next plain open reuses the cached
                            // index.
                            mIsRefresh = false;
                            if (newcontactsModels != null && newcontactsModels.size() > 0) {
                                // A single row without a phone counts as no contacts and shows the
                                // tip instead of the list.
                                if ((newcontactsModels.get(0).getPhone() == null
                                        || newcontactsModels.get(0).getPhone().equals(""))
                                        && newcontactsModels.size() == 1) {

                                    //无通讯录信息，添加没有通讯录到界面
                                    recyclerView.setVisibility(View.GONE);
                                    ll_tip.setVisibility(View.VISIBLE);

                                } else {
                                    //有通讯录信息，直接显示通讯录内容

                                    ll_tip.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // A leading row without a phone is removed before it reaches
                                    // the adapter.
                                    if (newcontactsModels.get(0).getPhone() == null
                                            || newcontactsModels.get(0).getPhone().equals("")) {
                                        newcontactsModels.remove(0);
                                    }

                                    // This activity is passed as both the select and the detail
                                    // listener, so row taps arrive in onSelectClick and
                                    // onDetailClick.
                                    contactsAdapter = new PhoneContactAdapter(PhoneContactsActivity.this,
                                            newcontactsModels, null,
                                            PhoneContactsActivity.this, PhoneContactsActivity.this);
                                    recyclerView.setAdapter(contactsAdapter);
                                    // The scroll listener finishes moves started by
                                    // moveToPosition.
                                    recyclerView.setOnScrollListener(new RecyclerViewListener());
                                    // The side bar shows only the letters from indexList.
                                    sideBar.setSTR(indexList);

                                }
                            } else {
                                //无通讯录信息，添加没有通讯录到界面
                                recyclerView.setVisibility(View.GONE);
                                ll_tip.setVisibility(View.VISIBLE);
                                TextView viewById = (TextView) getView(R.id.activity_phone_contacts_tv_pre);
                                viewById.setText(getString(R.string.no_phone_contacts));


                            }

                        }
                    });

                    // 更新智能搜联系人信息
                    ContactNameUitls.setContactInforHasRefresh(true, ContactDictionaryUtil.convertPhoneContactModelToSearchRecvObjectBean(newcontactsModels));
                }
            });


        } else {
            // Without both contact permissions the tip replaces the list.
            ll_tip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when the code-101 request is refused; it stops the refresh spinner and shows the
     * permission tip.
     */
    @PermissionFail(requestCode = 101)
    public void doFailSomethingContacts() {
        mRefreshLayout.setRefreshing(false);

        ll_tip.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }


    /**
     * Runs when the code-102 storage request succeeds; the loaded list is written out only if both
     * storage permissions are held.
     */
    @PermissionSuccess(requestCode = 102)
    public void doSomethingSDCard() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (ActivityUtil.hasPermission(PhoneContactsActivity.this, permissionList)) {
            // 执行任务
            outContactToFile(newcontactsModels);
        } else {
            // The toast joins two permission strings into one message.
            ToolToast.showToast(this,
                    getString(R.string.permission_open_camera) + getString(R.string.permission_refuse));
        }


    }

    @PermissionFail(requestCode = 102)
    public void doFailSomethingSDCard() {
        // A refused storage request opens the app's settings page with the write-storage message.
        ActivityUtil.openAppDetails(PhoneContactsActivity.this, getString(R.string.permission_write_storage));
    }

    @Override
    protected void initData() {
        // Contacts are requested as soon as the screen opens; the list fills in when the code-101
        // callback runs.
        permissionGen();
        // An empty list keeps indexList non-null before any load completes.
        if (indexList == null) {
            indexList = new ArrayList<String>();
        }
    }


    /**
     * Requests both contact permissions together under code 101, the code whose callbacks load or
     * hide the list.
     */
    private void permissionGen() {
        PermissionGen.with(PhoneContactsActivity.this)
                .addRequestCode(101)
                .permissions(
                        android.Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS
                ).request();

    }

    /**
     * 选择点击
     */
    @Override
    public void onSelectClick(View view) {

        // The clicked view's tag is read as the row position in newcontactsModels.
        int position = (int) view.getTag();
        //添加没有动画
        Intent intent = new Intent(mContext, ProfileActivity_phonecotact.class);
        // Only the phone and name of the row go to the profile screen, under the keys "phoneTemp"
        // and "nameTemp".
        intent.putExtra("phoneTemp", newcontactsModels.get(position).getPhone());
        intent.putExtra("nameTemp", newcontactsModels.get(position).getName());
        startActivity(intent);

    }

    @Override
    protected void destroy() {

    }

    /**
     * 检索点击
     */
    @Override
    public void onDetailClick(View view) {
        // Opens the contact search screen through its static starter with the arguments 591 and 0.
        SearchPhoneContactsActivity.startActivity(this, 591, 0);
    }

    /**
     * 移动到制定的item
     */
    private void moveToPosition(int n) {
        // Three cases depend on where row n is relative to the visible range: above it, inside it,
        // or below it.
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            // Scrolling by the row's top minus 60 leaves the row 60 pixels below the list top; a
            // top of 300 scrolls by 240.
            recyclerView.scrollBy(0, top - tagItemHeight);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            recyclerView.scrollToPosition(n);
            //这里这个变量是用在RecyclerView滚动监听里面的
            move = true;
            // A row below the screen only becomes visible at the bottom, so the target is stored
            // and the listener finishes the move once the scroll happens.
            mIndex = n;
        }
    }

    /**
     * Completes the second step of moveToPosition on the first scroll after move was set.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            if (move) {
                move = false;
                //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                int n = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {

                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = recyclerView.getChildAt(n).getTop();
                    //最后的移动
                    recyclerView.scrollBy(0, top - tagItemHeight);
                }
            }
        }

    }

    /**
     * Asks for confirmation before opening SynPhoneActivity with a fade transition; cancel only
     * closes the dialog.
     */
    private void showSynPhone() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getString(R.string.syn_phone_over));
        builder.setTitle(getString(R.string.syn_phone_sure));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(PhoneContactsActivity.this, SynPhoneActivity.class);
                startActivity(intent);
                AnimUtil.anim_fade_out(PhoneContactsActivity.this);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
