/*
 * Manages the user's emergency contacts (agents) and a proxy switch, both stored on the app-wide
 * QueryPersonalInfoResponse. Edits are staged: the toggle writes isuesproxy into info, while
 * deletions and picks change tempParticipants, which modifyUrgentPerson copies into info's agent
 * list. modifyPersonalInfoRequest then sends the whole profile through MineApi. The
 * ModifyPersonalInfoResponse subscriber either commits, by saving info back to App, copying
 * tempParticipants into participants and the adapter, and updating savedProxy and savedAgents, or
 * rolls info, tempParticipants and the toggle back to the saved values. participants therefore
 * mirrors what the server last accepted, and tempParticipants holds the pending version.
 */
package com.drarano.noticeking.ui.activity.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Agent;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.request.ModifyPersonalInfoRequest;
import com.drarano.noticeking.bean.response.ModifyPersonalInfoResponse;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.AddContactNewActivity;
import com.drarano.noticeking.ui.adapter.UrgentPersonAdapter;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UrgentPersonActivity extends BaseActivity implements View.OnClickListener {
    private UrgentPersonAdapter adapter;//成员列表适配器
    /**
     * participants holds the list last accepted by the server and backs the adapter.
     * tempParticipants is the working copy that requests are built from, and it is reset to
     * participants when a request fails.
     */
    private ArrayList<GroupMember> participants;//成员列表
    private ArrayList<GroupMember> tempParticipants;//成员列表
    private ListView listview;//成员列表
    private TextView text_person;//紧急联系人个数
    /**
     * Shared profile taken from App; the toggle and contact edits change it in place before each
     * request.
     */
    private QueryPersonalInfoResponse info;
    private ImageView iv_add;
    private ToggleButton tbut;
    /**
     * Set by tapping a list item and read when the permission callback for request code 104 fires.
     */
    private String phone;//拨打电话
    /**
     * Last accepted proxy flag and agent list, written back into info when a modify request fails.
     */
    private String savedProxy;
    private List<Agent> savedAgents;

    @Override
    protected int bindLayout() {
        return R.layout.urgentperson_layout;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.mine_urgent));
        getView(R.id.linear_back).setOnClickListener(this);
        getView(R.id.urgentperson_layout_add).setOnClickListener(this);
        tbut = (ToggleButton) findViewById(R.id.urgentperson_layout_switch);
        tbut.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                // Without a profile the toggle sends no request.
                if (null == info) return;
                // Proxy flag "2" means on and "1" means off, matching the check in initView and
                // the rollback in getData.
                if (on) {
                    info.setIsuesproxy("2");
                } else {
                    info.setIsuesproxy("1");
                }

                modifyPersonalInfoRequest();
            }
        });
        iv_add = (ImageView) findViewById(R.id.urgentperson_layout_iv_add);
        text_person = (TextView) findViewById(R.id.urgentperson_layout_tv_num);
        listview = (ListView) findViewById(R.id.urgentperson_layout_listView);

        info = ((App) getActivity().getApplicationContext()).getInfoResponse();
        if (null != info) {
            // Snapshot of the loaded values, so a rejected request can restore them.
            savedProxy = info.getIsuesproxy();
            savedAgents = info.getAgent();
        }
        // Only an explicit "2" turns the switch on; a missing profile, an empty flag or any other
        // value leaves it off.
        if (null != info && !StrUtil.isEmpty(info.getIsuesproxy()) && info.getIsuesproxy().equals("2")) {
            tbut.setToggleOn();
        } else {
            tbut.setToggleOff();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forward results to PermissionGen
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs after PermissionGen reports a grant for request code 104. It still checks both phone
     * permissions before dialing phone, and otherwise shows a refusal toast.
     */
    @PermissionSuccess(requestCode = 104)
    public void doSomethingPhone() {
        List<String> perms = new ArrayList<>();
        perms.add(Manifest.permission.CALL_PHONE);
        perms.add(Manifest.permission.READ_PHONE_STATE);
        if (ActivityUtil.hasPermission(this, perms)) {
            ActivityUtil.callPhone(this, phone);
        } else {
            ToolToast.showToast(this, getString(R.string.permission_phone_1) + getString(R.string.permission_refuse));
        }

    }

    /**
     * On denial, opens the app details screen with a phone-permission message.
     */
    @PermissionFail(requestCode = 104)
    public void doFailSomethingPhone() {
        ActivityUtil.openAppDetails(this, getString(R.string.permission_phone));
    }

    private final class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListView lv = (ListView) parent;
            GroupMember member = (GroupMember) lv.getItemAtPosition(position);
            // Only records the tapped contact's number in phone; dialing happens in
            // doSomethingPhone.
            phone = member.getTargetid();

        }

    }

    /**
     * Both lists start with the same GroupMember objects built from info's agents, so each contact
     * object is shared by the two lists until one of them is cleared and refilled.
     */
    protected void initData() {

        participants = new ArrayList<>();
        tempParticipants = new ArrayList<>();

        if (null != info && null != info.getAgent()) {

            List<Agent> agents = info.getAgent();

            if (!agents.isEmpty()) {
                setUrgentPerson(agents.size());

                for (int i = 0; i < agents.size(); i++) {
                    GroupMember mem = new GroupMember();
                    mem.setPdepid("");//机构id
                    mem.setTargetid(agents.get(i).getAgphone());//号码
                    mem.setIcon(agents.get(i).getIcon());
                    mem.setName(agents.get(i).getName());
                    // Fields with no Agent counterpart get fixed values: an empty department id,
                    // role "1" and type "0" for a person.
                    mem.setRole("1");
                    mem.setTotalNum("");
                    mem.setType("0");//0个人1部门
                    participants.add(mem);
                    tempParticipants.add(mem);
                }
            } else {
                // An empty agent list, like a missing profile below, shows the add icon instead of
                // the count.
                iv_add.setVisibility(View.VISIBLE);
                text_person.setVisibility(View.GONE);
            }

        } else {
            iv_add.setVisibility(View.VISIBLE);
            text_person.setVisibility(View.GONE);
        }
        adapter = new UrgentPersonAdapter(this, participants);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new ItemClickListener());
        //当某一项紧急人被长按时删除紧急人
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Returning true consumes the long press.
                deleteListUrgent(position);
                return true;
            }
        });
    }


    private void deleteListUrgent(final int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.urgent_delete));
        builder.setPositiveButton(getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the working copy loses the item. participants and the visible list change
                // only after the server accepts the change in getData.
                tempParticipants.remove(position);
                modifyUrgentPerson();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.urgentperson_layout_add://添加紧急联系人
                // Opens the contact picker with the currently accepted list.
                AddContactNewActivity.startActivityForAddUrgencyPerson(this, participants, null);
                break;
            case R.id.linear_back://返回
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<GroupMember> groupmembers = (ArrayList<GroupMember>) data.getSerializableExtra("groupmember");

                    // A null result is ignored, and more than one picked member is rejected with
                    // the urgent_add toast. A single pick replaces the whole working list rather
                    // than being appended to it.
                    if (null == groupmembers) return;

                    if (null != groupmembers && groupmembers.size() > 1) {
                        ToolToast.showToast(this, getString(R.string.urgent_add));
                        return;
                    }
                    tempParticipants.clear();
                    tempParticipants.addAll(groupmembers);

                    modifyUrgentPerson();

                }
                break;
        }
    }

    /**
     * 修改紧急联系人
     */
    private void modifyUrgentPerson() {
        // With no profile nothing is sent, and the working list is reset to the accepted one,
        // which discards the pending edit.
        if (null == info) {
            tempParticipants.clear();
            tempParticipants.addAll(participants);
            return;
        }

        // Builds a fresh Agent list from the working copy, carrying only phone, icon and name.
        // info holds this list until the reply commits it or rolls it back.
        List<Agent> agents = new ArrayList<>();
        for (int i = 0; i < tempParticipants.size(); i++) {
            GroupMember gm = tempParticipants.get(i);

            Agent agent = new Agent();
            agent.setAgphone(gm.getTargetid());
            agent.setIcon(gm.getIcon());
            agent.setName(gm.getName());
            agents.add(agent);
        }
        info.setAgent(agents);

        modifyPersonalInfoRequest();
    }

    /**
     * @param num 紧急联系人个数
     */
    private void setUrgentPerson(int num) {
        // A count of zero or less shows the add icon. For example, num 1 hides the icon and shows
        // 1 followed by the ren string.
        if (num > 0) {
            iv_add.setVisibility(View.GONE);
            text_person.setVisibility(View.VISIBLE);
            text_person.setText(num + getString(R.string.ren));

        } else {
            iv_add.setVisibility(View.VISIBLE);
            text_person.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the whole profile, with every field copied from info, not just the changed ones. The
     * signature uses info's ufid, the login apptoken and the same timeStamp. Both callers check
     * info for null before calling.
     */
    private void modifyPersonalInfoRequest() {
        // 唯一流水号
        String seq = RandomNumberUtil.getRandomReqNo();
        // 当前时间戳
        String timeStamp = CommonUtil.getTimeStmp();
        String apptoken = getLoginResponse().getApptoken();

        ModifyPersonalInfoRequest request = new ModifyPersonalInfoRequest();
        request.setSeqid(seq);
        request.setTm(timeStamp);
        request.setUfid(info.getUfid());
        request.setAcc(info.getAcc());
        request.setIcon(info.getIcon());
        request.setName(info.getName());
        request.setSex(info.getSex());
        request.setBrith(info.getBrith());
        request.setPhone(info.getPhone());
        request.setEmail(info.getEmail());
        request.setAddr(info.getAddr());
        request.setIsuesproxy(info.getIsuesproxy());
        request.setAgent(info.getAgent());
        request.setReg(info.getReg());
        request.setSign(CommonUtil.getSign(info.getUfid(), apptoken, timeStamp));

        MineApi mineApi = new MineApi(this);
        mineApi.modifyPersonalInfo(request);


    }

    /**
     * ret "0" commits the staged state; any other value rolls it back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ModifyPersonalInfoResponse response) {
        if ("0".equals(response.getRet())) {

            ((App) getActivity().getApplicationContext()).setInfoResponse(info);
            if (null != info) {
                savedProxy = info.getIsuesproxy();
                savedAgents = info.getAgent();
            }

            participants.clear();
            participants.addAll(tempParticipants);
            // Refills the adapter's own data from the accepted list so the list view shows it.
            adapter.getAllData().clear();
            adapter.addAll(participants);

            setUrgentPerson(participants.size());
        } else {
            if (null != info) {
                info.setIsuesproxy(savedProxy);
                info.setAgent(savedAgents);
            }
            tempParticipants.clear();
            tempParticipants.addAll(participants);
            // Resets the switch to match the restored flag, undoing a toggle the server refused.
            if ("2".equals(savedProxy)) {
                tbut.setToggleOn();
            } else {
                tbut.setToggleOff();
            }
            // Shows the server's desc text for the failure.
            ToolToast.showToast(mContext, response.getDesc());
        }
    }

}
