/*
 * Lists the custom groups of type "2" that the logged-in user created and lets the user pick one
 * to hand back to the caller. initData keeps only the groups whose creator matches the login ufid,
 * then gives them to ChooseGroupAdapter together with the shared choosedList. Row clicks and the
 * adapter's select callback both go through select(). select() keeps at most one GroupMember in
 * choosedList and records the tapped index in position. The finish button returns
 * groups.get(position) as the "group" extra with RESULT_OK, and only does so when choosedList is
 * non-empty.
 */
package com.drarano.noticeking.ui.activity.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.ChooseGroupAdapter;
import com.drarano.noticeking.ui.view.clicklistener.OnSelectClickListener;
import com.drarano.noticeking.util.GroupUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义组页面
 */
public class ChooseCustomeActivity extends BaseActivity implements View.OnClickListener, OnSelectClickListener {
    private String groupType = "2"; // 2表示自定义组
    private ListView listView_mygroup;
    private ChooseGroupAdapter myGroupAdapter;
    private ArrayList<Group> groups;
    /**
     * Shared by reference with the adapter, and holds zero or one entry because select() clears it
     * before adding; a non-empty list is what the finish button treats as "a group is chosen".
     */
    private List<GroupMember> choosedList;
    /**
     * Overwritten on every select call, deselecting included, so the finish button relies on
     * choosedList rather than this index to know whether a selection exists.
     */
    private int position= 0;//点击的组的下标，用于生成返回的数据

    @Override
    protected void initView() {
        LinearLayout linear_back = getView(R.id.linear_back);

        TextView tv_title = getView(R.id.tv_title);
        tv_title.setText(getString(R.string.contact_my_comstom));

        LinearLayout linear_right = getView(R.id.linear_right);

        TextView tv_right = getView(R.id.tv_right);
        tv_right.setText(getString(R.string.finish));

        linear_back.setOnClickListener(this);
        linear_right.setOnClickListener(this);

        listView_mygroup = getView(R.id.listView_mygroup);
    }

    @Override
    protected void initData() {
        groups = new ArrayList<>();
        String ufid = getLoginResponse().getUfid();
        List<Group> group = GroupUtil.getGroup(groupType);
        if (group != null && group.size() > 0) {
            for (Group group1 : group) {
                // Groups created by other users are dropped, so the list can be empty even when
                // GroupUtil returns groups.
                if (group1.getCreater().equals(ufid)) {
                    groups.add(group1);
                }
            }
        }
        choosedList = new ArrayList<>();
        // The adapter gets the same choosedList instance, so the clear and add in select() are
        // visible to it once notifyDataSetChanged runs.
        myGroupAdapter = new ChooseGroupAdapter(this, groups, choosedList, this, "1");
        listView_mygroup.setAdapter(myGroupAdapter);
        listView_mygroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(view, position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.linear_right:
                if (choosedList != null && choosedList.size() > 0) {
                    Intent intent = new Intent();
                    // The caller receives the Group itself, not the GroupMember built in select().
                    intent.putExtra("group", groups.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToolToast.showToast(this, getString(R.string.ocr_add_group_select));
                }
                break;
        }
    }

    @Override
    public void onSelectClick(View view) {
        // The view's tag is cast to int as the row index, so the adapter must tag the view with an
        // Integer position before this callback fires.
        select(view, (int) view.getTag());
    }

    /**
     * Toggles one row. For example, tapping unselected row 2 leaves choosedList holding one member
     * built from groups[2] and position at 2; tapping row 2 again leaves choosedList empty.
     */
    private void select(View view, int position) {
        this.position = position;
        ImageView iv_selected = view.findViewById(R.id.iv_selected);
        // Clearing first makes the choice single: selecting a new row drops any earlier member.
        choosedList.clear();
        if (iv_selected.isSelected()) {
            iv_selected.setImageResource(R.drawable.circle_icon);
        } else {
            Group group = groups.get(position);
            iv_selected.setImageResource(R.drawable.queding);
            // Copies the group's id, name, count, icon and visibility into a GroupMember; role
            // "4", type "3" and an empty pdepid are fixed values.
            GroupMember groupMember = new GroupMember();
            groupMember.setTargetid(group.getGroupid());
            groupMember.setRole("4");
            groupMember.setName(group.getGname());
            groupMember.setType("3");
            groupMember.setPdepid("");
            groupMember.setTotalNum(group.getCount());
            groupMember.setIcon(group.getGroupurl());
            groupMember.setVisible(group.getVisible());
            choosedList.add(groupMember);
        }
        // The selected flag is flipped after the branch, because the branch reads the old state to
        // decide which icon to show.
        iv_selected.setSelected(!iv_selected.isSelected());
        myGroupAdapter.notifyDataSetChanged();
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_choose_custome;
    }

    @Override
    protected void destroy() {

    }
}
