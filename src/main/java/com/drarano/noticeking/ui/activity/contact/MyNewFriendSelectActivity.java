/*
 * Lets the user pick people from a recent-contacts list and keeps the picks in a shared list of
 * GroupMember objects, which is shown in a horizontal strip. On start, cached recent members for
 * the logged-in user are read from the local database and shown reversed, and a server request for
 * up to 500 is sent. The EventBus handler saves and displays that reply. Tapping a row toggles a
 * type "5" member in participantList, subject to the MaxLength limit and skipping phones already
 * chosen. After each change, setTv_right recomputes the weighted count and the finish label;
 * finish hands the list to the controller, and back returns it as "selectNewFirend".
 */
package com.drarano.noticeking.ui.activity.contact;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.bean.response.RecentMemberListRespone;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.controller.ChooseContactSettingsController;
import com.drarano.noticeking.ui.adapter.MyRecentAdapter;
import com.drarano.noticeking.ui.adapter.RecycleViewAdapter;
import com.drarano.noticeking.ui.view.clicklistener.OnDetailClickListener;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.RecentMemberDbUtil;
import com.drarano.noticeking.util.ToolToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 最近添加
 */
public class MyNewFriendSelectActivity extends BaseActivity implements View.OnClickListener, OnDetailClickListener {

    private static final String TAG = "MyNewFriendSelectActivity";
    protected View linearRight;
    protected View linearBack;
    protected TextView tvRight;
    private TextView tvNum;
    private View mLinearSelectPeople;
    protected TextView tvTitle;//标题
    private ImageView iv_right;
    private ListView addPhoneList;
    private MyRecentAdapter myAddPhoneAdapter;
    private List<RecentMember> myAddPhoneList;
    private String ufid = "";
    /**
     * Weighted head count set only by setTv_right; it is checked against maxSize when adding and
     * passed along on finish.
     */
    private int totalnum = 0;
    private ContactApi contactApi;

    private RecyclerView recyclerview_choose;
    /**
     * Members passed in the "choosedmember" extra; their targets become rows that cannot be
     * toggled here.
     */
    private List<GroupMember> mChoosedMember;
    /**
     * List from the "newfriend" extra, held by reference by both adapters and changed in place by
     * row taps and strip taps; when it is null, no selection is possible.
     */
    private List<GroupMember> participantList;//已选择成员
    private List<String> mDisSelectAblePhoneList;
    private RecycleViewAdapter mAdapter;

    /**
     * 最多可选人数
     */
    private String maxSize;
    private ChooseContactSettingsController mContactSettingsController;


    @Override
    protected int bindLayout() {
        return R.layout.activity_my_new_friend_select;
    }

    @Override
    protected void initView() {
        mContactSettingsController = new ChooseContactSettingsController();
        /**
         * 头部
         * */
        linearBack = getView(R.id.linear_back);
        tvTitle = (TextView) getView(R.id.tv_title);
        linearBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.contact_my_new_friend));
        linearRight = getView(R.id.linear_right);
        iv_right = (ImageView) getView(R.id.iv_right);
        iv_right.setImageResource(R.drawable.search_notice);
        iv_right.setOnClickListener(this);
        linearRight.setOnClickListener(this);
        linearRight.setVisibility(View.GONE);
        tvRight = (TextView) findViewById(R.id.tv_finish);
        tvRight.setOnClickListener(this);
        tvRight.setText(getString(R.string.finish));
        mLinearSelectPeople = getView(R.id.layout_select_people_list);
        mLinearSelectPeople.setVisibility(View.GONE);
        linearRight.setOnClickListener(this);
        getView(R.id.layout_new_friend_ll).setVisibility(View.GONE);


        // This id keys both the database read below and the save of server results.
        ufid = LoginResponseUtil.getLoginResonse().getUfid();

        contactApi = new ContactApi(this);

        myAddPhoneList = new ArrayList<>();

        // A missing extra yields null: no disabled rows for the first, selection switched off for
        // the second.
        mChoosedMember = (List<GroupMember>) getIntent().getSerializableExtra("choosedmember");
        participantList = (ArrayList<GroupMember>) getIntent().getSerializableExtra("newfriend");
        maxSize = getIntent().getStringExtra("MaxLength");

        mDisSelectAblePhoneList = new ArrayList<>();

        // Targets are compared with RecentMember phones in onItemClick, so a phone already chosen
        // elsewhere cannot be added twice.
        if (mChoosedMember != null) {//已经选过的记录
            for (GroupMember mem : mChoosedMember) {
                mDisSelectAblePhoneList.add(mem.getTargetid());
            }
        }

        addPhoneList = (ListView) getView(R.id.layout_new_friend_list);
        myAddPhoneAdapter = new MyRecentAdapter(this, myAddPhoneList, participantList, mDisSelectAblePhoneList);
        addPhoneList.setAdapter(myAddPhoneAdapter);

        // Cached data fills the list at once, before the network reply replaces it.
        List<RecentMember> phones = RecentMemberDbUtil.getRecentMembers(ufid);

        reverse(phones);

        addPhoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (participantList == null) {
                    return;
                }
                // A row whose phone is in the disabled list ignores the tap entirely, and its icon
                // state is left unchanged.
                if (mDisSelectAblePhoneList != null && mDisSelectAblePhoneList.size() > 0) {
                    int _index = mDisSelectAblePhoneList.indexOf(myAddPhoneAdapter.getAllData().get(position).getPhone());
                    if (_index != -1) {
                        return;
                    }
                }

                final RecentMember f = myAddPhoneAdapter.getAllData().get(position);
                ImageView iv_select = (ImageView) view.findViewById(R.id.iv_selected);
                // The icon view's selected flag holds the toggle state. Deselecting removes
                // entries of type "5" whose targetid equals this phone.
                if (iv_select.isSelected()) {//选中状态
                    iv_select.setImageResource(R.drawable.circle_icon);
                    for (int i = 0; i < participantList.size(); i++) {
                        GroupMember mem = participantList.get(i);
                        if (mem.getType().equals("5") && mem.getTargetid().equals(f.getPhone())) {
                            participantList.remove(i);
                        }
                    }

                } else {//未选中状态

                    // The limit compares against the weighted total, not the list size: with
                    // MaxLength "10" and totalnum 10, a toast is shown and nothing is added.
                    if (maxSize != null) {
                        int _maxSize = Integer.parseInt(maxSize);
                        if (totalnum >= _maxSize) {
                            ToolToast.showToast(getApplicationContext(), "只能选择" + _maxSize + "人");
                            return;
                        }
                    }

                    iv_select.setImageResource(R.drawable.queding);

                    // Name falls back to the phone when blank, and type "5" is the marker the
                    // deselect branch matches on.
                    GroupMember f1 = new GroupMember();
                    f1.setTargetid(f.getPhone());
                    f1.setIcon("");
                    String nn = f.getName();
                    f1.setName((TextUtils.isEmpty(nn)) ? f.getPhone() : nn);
                    f1.setRole("1");
                    f1.setType("5");
                    f1.setPdepid("");

                    participantList.add(f1);
                }
                // Flips only after a branch completes; the early returns above leave the icon as
                // it was.
                iv_select.setSelected(!iv_select.isSelected());
                setTv_right();
            }
        });

        recyclerview_choose = (RecyclerView) getView(R.id.recyclerview_choose);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_choose.setLayoutManager(layoutManager);

        // Shares participantList with the row adapter; taps on a chip come back through
        // onDetailClick.
        mAdapter = new RecycleViewAdapter(mContext, participantList, this);
        recyclerview_choose.setAdapter(mAdapter);
        setTv_right();

        // Asynchronous; the reply arrives later in RecentPhoneList.
        getRecentPhone("500");
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDetailClick(View v) {
        // The tag carries the chip's position in participantList, so removal is by index before
        // the count and strip are refreshed.
        int select_p = (Integer) v.getTag();
        participantList.remove(select_p);
        mAdapter.notifyDataSetChanged();
        setTv_right();
    }

    @Override
    protected void destroy() {
        if (myAddPhoneAdapter != null) {
            // Drops the row adapter's EventBus subscription when the activity is torn down.
            myAddPhoneAdapter.unRegistEventBus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                onBackPressed();
                break;
            case R.id.tv_finish:

                // Hands back the current selection together with the weighted total from the last
                // setTv_right call.
                mContactSettingsController.returnResultToCreateNoticeActivity((ArrayList<GroupMember>) participantList, totalnum);
                break;
            default:
                break;
        }
    }

    /**
     * num is the requested count as a string; each call gets a new random request number.
     */
    private void getRecentPhone(String num) {
        String reqNo = RandomNumberUtil.getRandomReqNo();

        contactApi.GetRecentPhoneList(num, "1", reqNo);

    }

    /**
     * ThreadMode.MAIN delivers this on the UI thread, so it can update the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RecentPhoneList(RecentMemberListRespone respone) {
        boolean isSuccess = respone.isSuccess();
        if (isSuccess) {
            List<RecentMember> list = respone.getPhones();

            // A successful but empty or null list keeps the cached rows on screen; a non-empty one
            // is saved for this ufid and then shown reversed.
            if (list != null && list.size() > 0) {
                RecentMemberDbUtil.saveRecentMemberWithThread(list, ufid);
                reverse(list);
            }
        } else {
            // On failure the server's description is shown and the list is left unchanged.
            ToolToast.showToast(mContext, respone.getDesc());
        }
    }


    /**
     * 反转集合
     **/
    private void reverse(List<RecentMember> list) {
        // A null list becomes empty, so the adapter is simply cleared. Collections.reverse works
        // in place, so the caller's list is reversed too.
        if (list == null) {
            list = new ArrayList<>();
        }
        Collections.reverse(list);
        myAddPhoneAdapter.clear();
        myAddPhoneAdapter.addAll(list);

    }

    private void setTv_right() {

        if (participantList == null) {
            return;
        }
        // Starts at one per member; a member whose role is "2" or "4" with a non-empty totalNum
        // counts as that number instead. Example: three members, one with role "2" and totalNum
        // "12", gives 3 - 1 + 12 = 14.
        totalnum = participantList.size();

        for (GroupMember gm : participantList) {
            String _type = gm.getRole();
            if (_type != null && !"".equals(_type)) {
                if ("2".equals(_type) || "4".equals(_type)) {
                    String total = gm.getTotalNum();
                    if (total != null && !"".equals(total)) {
                        totalnum = totalnum - 1;
                        totalnum += Integer.valueOf(total);
                    }
                }
            }
        }


        // Zero shows "(0)" or "(0/max)" in line_color and hides the strip; otherwise the label
        // reads, for example, "(14/20)" in white and the strip is shown.
        if (totalnum <= 0) {
            if (maxSize == null) {
                tvRight.setText(getString(R.string.finish) + "(0)");
            } else {
                tvRight.setText(getString(R.string.finish) + "(0/" + maxSize + ")");
            }
            tvRight.setTextColor(getResources().getColor(R.color.line_color));

            mLinearSelectPeople.setVisibility(View.GONE);
        } else {
            if (maxSize == null) {
                tvRight.setText(getString(R.string.finish) + "(" + String.valueOf(totalnum) + ")");
            } else {
                tvRight.setText(getString(R.string.finish) + "(" + String.valueOf(totalnum) + "/" + maxSize + ")");
            }
            tvRight.setTextColor(getResources().getColor(R.color.white));

            mLinearSelectPeople.setVisibility(View.VISIBLE);
        }

        // Refreshes the strip so it matches participantList after any change.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onBackPressed() {
        onSlideBack();
        finish();
    }

    @Override
    public void onSlideBack() {
        // With no list there is nothing to return, so the activity just closes.
        if (participantList == null) {
            finish();
            return;
        }
        mContactSettingsController.retunSelectResultToLastPage(this, "selectNewFirend", (Serializable) participantList, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the controller's EventBus registration after the base teardown.
        mContactSettingsController.unRegistEventBus();
    }
}
